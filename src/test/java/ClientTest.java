/*
 * Tests the app end to end against a running server: Harness starts the server and the app signed
 * in as alice, and Harness.Peer sockets act as bob, sending protocol lines and expecting the app's
 * output. Screen work goes through Harness.ui, and results that arrive later are awaited with
 * Harness.await and a condition. All tests share one signed-in app, so a test that changes live
 * edit or the settings restores them in finally, and bob is awaited offline before each new
 * sign-in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Alice signed in from the app; Bob is the test, over a plain socket.
 */
public class ClientTest {
    @BeforeClass
    public static void signIn() throws Exception {
        Harness.startServer();
        // Bob messages alice before she signs in, and the socket closes at the end of the block,
        // so the line reaches her as offline mail for offlineMailArrivesAtSignIn.
        try (Harness.Peer bob = new Harness.Peer("bob")) {
            bob.send("MSG", "p:alice-bob", "while you were out");
        }
        Harness.startApp("alice", "secret");
        // Sign-in counts as done once home is current and four entries are loaded: Bob, Carol,
        // Dave and the Lobby room.
        Harness.await(() -> Device.current == Twogo.homeScreen && ContactEntry.size() == 4);
    }

    static List<String> rows(BaseScreen screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < screen.size(); i++) {
            Widget w = screen.getItem(i);
            // Entry rows give their visible text and other rows give their class name, so row
            // lists compare by what is shown.
            texts.add(w instanceof EntryItem ? ((EntryItem) w).getText() : w.getClass().getName());
        }
        return texts;
    }

    static String text(Object line) throws Exception {
        // Joins the line's label and its wrapped lines with spaces, e.g. label "Bob" and lines
        // "hi" and "alice" give "Bob: hi alice".
        return Harness.field(line, "label") + ": " + String.join(" ", (String[]) Harness.field(line, "lines"));
    }

    static String lastLine(BaseScreen screen) throws Exception {
        return text(screen.getItem(screen.size() - 1));
    }

    static Displayable shown() {
        return Device.lcd().getCurrent();
    }

    static void fire(BaseScreen screen, Widget row) throws Exception {
        Harness.ui(() -> {
            screen.show();
            screen.focus(row);
            // The row is focused first so FIRE acts on it and not on whichever row held focus.
            Device.canvas.keyPressed(Device.canvas.getKeyCode(Canvas.FIRE));
        });
    }

    /** Types into the input that is shown and chooses OK. */
    static void ping(String text) throws Exception {
        Harness.await(() -> shown() instanceof TextBox);
        TextBox box = (TextBox) shown();
        box.setString(text);
        // OK reaches the canvas's listener directly, just as choosing the command on the device
        // would.
        Harness.ui(() -> Device.canvas.listener.commandAction(MainCanvas.OK, box));
    }

    /** Bob signs in over a socket; the app has seen him come online. */
    static Harness.Peer signInBob() throws Exception {
        // Waiting until bob is offline lets an earlier test's socket close fully, so the online
        // check below reflects this new socket.
        Harness.await(() -> !bob().isOnline());
        Harness.Peer bob = new Harness.Peer("bob");
        Harness.await(() -> bob().isOnline());
        return bob;
    }

    static Buddy bob() {
        return ContactEntry.findBuddy("bob@chat");
    }

    @Test
    public void homeListsEntriesInOrderWithPresence() throws Exception {
        // Only the first three rows are compared because the room row comes after the contacts.
        assertEquals(List.of("Bob", "Carol", "Dave"), rows(Twogo.homeScreen).subList(0, 3));
        try (Harness.Peer bob = signInBob()) {
            assertTrue(bob().isOnline());
        }
        // Closing the socket must take bob offline again before the next test.
        Harness.await(() -> !bob().isOnline());
    }

    @Test
    public void entriesSortAddOnceAndRoomsLeave() throws Exception {
        Harness.ui(() -> {
            ContactEntry.addContact("cat@chat", 0, "carl", "p:alice-cat", 0, "0");
            // carl sorts between Bob and Carol, so the order ignores case.
            assertEquals(List.of("Bob", "carl", "Carol", "Dave", "Lobby"), rows(Twogo.homeScreen));
            ContactEntry.addBuddy("cat@chat", "Cat", "p:alice-cat");
            // The same address added again, as buddy or as contact, adds no row: the count stays 5
            // and the later name Cathy replaces carl.
            ContactEntry.addContact("cat@chat", 0, "Cathy", "p:alice-cat", 0, "1");
            assertEquals(5, ContactEntry.size());
            assertEquals("Cathy", rows(Twogo.homeScreen).get(1));
            ContactEntry.addContact("lobby", 0, "Lounge", "p:alice-lobby", 0, "1");
            // A contact sharing the room's address leaves it a room.
            assertTrue(ContactEntry.isRoom("lobby"));
            ContactEntry.remove("cat@chat");
        });
        // FIRE on the room row leaves the room, which removes it from home and from lookup.
        fire(Twogo.homeScreen, ContactEntry.findEntry("lobby").getItemWidget());
        assertFalse(rows(Twogo.homeScreen).contains("Lobby"));
        assertNull(ContactEntry.findEntry("lobby"));
    }

    @Test
    public void pingedLinesGoBothWays() throws Exception {
        try (Harness.Peer bob = signInBob()) {
            fire(Twogo.homeScreen, bob().getItemWidget());
            assertSame(bob().chat(), Device.current);
            // Opening the chat sends bob a typing notice before any text has been entered.
            assertEquals("alice@chat", bob.expect("MTS")[1]);
            ping("hello bob");
            assertEquals("hello bob", bob.expect("MSG")[3]);
            // endsWith is used because the label may begin with the time when showMailTimes is on.
            assertTrue(lastLine(bob().chat()).endsWith("Me: hello bob"));

            bob.send("MTS", "alice@chat");
            // Bob's typing notice adds an indicator row at the end; his message replaces it, so
            // the row count stays the same and typing ends.
            Harness.await(() -> bob().chat().getItem(bob().chat().size() - 1) instanceof PingingIndicator);
            int lines = bob().chat().size();
            bob.send("MSG", "p:alice-bob", "hi alice");
            Harness.await(() -> bob().chat().size() == lines && !bob().isTyping());
            assertTrue(lastLine(bob().chat()).endsWith("Bob: hi alice"));
        }
    }

    @Test
    public void offlineMailArrivesAtSignIn() throws Exception {
        boolean found = false;
        for (int i = 0; i < bob().chat().size(); i++) {
            // Offline mail lines carry the label "Offline mail", wherever they sit among the
            // chat's lines.
            found |= text(bob().chat().getItem(i)).contains("Offline mail: while you were out");
        }
        assertTrue(found);
    }

    @Test
    public void liveEditSendsNoTypingNotice() throws Exception {
        Settings.setLiveEdit(true);
        try (Harness.Peer bob = signInBob()) {
            fire(Twogo.homeScreen, bob().getItemWidget());
            ping("live");
            // Every line bob receives before the MSG must not be a typing notice.
            for (String line; !(line = bob.in.readLine()).startsWith("MSG");) {
                assertFalse(line.startsWith("MTS"));
            }
            // The typing timer still runs even though no typing notice was sent.
            assertTrue(ChatScreen.getTypingTimer(bob().chat()).isRunning());
        } finally {
            Settings.setLiveEdit(false);
        }
    }

    @Test
    public void anInvitedUserJoinsAndChats() throws Exception {
        try (Harness.Peer bob = signInBob()) {
            bob.send("CPC");
            String id = bob.expect("CPC")[1];
            bob.send("INV", id, "alice@chat");
            // Bob's invitation reaches alice's app as exactly one pending ping.
            Harness.await(() -> Twogo.pendingPings.size() == 1);
            fire(Twogo.activePings, PendingPing.get(0).getItemWidget());
            GroupPingChat group = (GroupPingChat) ChatSession.find(id);
            assertEquals("Group Ping with Bob", group.getName());
            assertSame(group.chatScreen, Device.current);
            // Alice did not make this group, so its screen has no Kick User command.
            assertFalse(group.chatScreen.commands.contains("Kick User"));
            bob.send("MSG", id, "welcome");
            // The group message is the first line on the group's screen.
            Harness.await(() -> group.chatScreen.size() == 1);
            assertTrue(lastLine(group.chatScreen).endsWith("Bob: welcome"));
            Harness.command("Ping");
            ping("thanks");
            assertEquals("thanks", bob.expect("MSG")[3]);
        }
    }

    @Test
    public void myGroupsAreNumberedOnlyTheMakerKicksAndLeavingRemoves() throws Exception {
        try (Harness.Peer bob = signInBob()) {
            Harness.ui(() -> Twogo.activePings.show());
            Harness.key('7');
            // Key 7 on active pings creates a group, and the reply opens the user picker.
            Harness.await(() -> Device.current == Twogo.userPicker);
            GroupPingChat group = (GroupPingChat) Twogo.groupPingChats.lastElement();
            assertTrue(group.getName().startsWith("My Group Ping "));
            // The number starts at character 14, just after "My Group Ping ".
            int number = Integer.parseInt(group.getName().substring(14));
            fire(Twogo.userPicker, Twogo.userPicker.getItem(0));
            assertEquals(group.chatId, bob.expect("GPC")[1]);
            Harness.command("Continue");
            assertSame(group.chatScreen, Device.current);

            bob.send("KCK", group.chatId, "alice@chat");
            bob.send("LSU", group.chatId);
            assertEquals(6, bob.expect("USR").length);
            Harness.command("Kick User");
            // Kick User fills the picker with two users, and firing the second sends KCK for this
            // group.
            Harness.await(() -> Device.current == Twogo.userPicker && Twogo.userPicker.size() == 2);
            fire(Twogo.userPicker, Twogo.userPicker.getItem(1));
            assertEquals(group.chatId, bob.expect("KCK")[1]);
            Harness.ui(() -> group.setKickEnabled(false));
            // Turning kicking off removes the command from the group's screen.
            assertFalse(group.chatScreen.commands.contains("Kick User"));

            Harness.ui(() -> Twogo.activePings.show());
            Harness.key('7');
            Harness.await(() -> Twogo.groupPingChats.lastElement() != group);
            // Group numbers count up, so the next group is one higher than this one.
            assertEquals("My Group Ping " + (number + 1), ((GroupPingChat) Twogo.groupPingChats.lastElement()).getName());

            Harness.ui(() -> group.chatScreen.show());
            Harness.command("Leave Room");
            assertFalse(Twogo.groupPingChats.contains(group));
            assertSame(Twogo.activePings, Device.current);
            // Leave Room removes the group, returns to active pings and drops the group's row
            // there.
            assertFalse(rows(Twogo.activePings).contains(group.getName()));
        }
    }

    @Test
    public void settingsAreSavedOnBackAndLoadedAtStart() throws Exception {
        // The third menu button opens the settings screen.
        fire(Twogo.mainMenu, Twogo.mainMenu.getItem(2));
        BaseScreen settings = Device.current;
        Harness.key(Device.canvas.getKeyCode(Canvas.RIGHT));
        assertTrue(Device.current instanceof ChoiceScreen);
        Harness.key(Device.canvas.getKeyCode(Canvas.DOWN));
        // DOWN and FIRE pick the next choice and return to settings; the assert below expects text
        // colour 1.
        Harness.key(Device.canvas.getKeyCode(Canvas.FIRE));
        assertSame(settings, Device.current);
        // Two more rows are changed with RIGHT; the asserts below expect live edit to be on.
        for (int i = 0; i < 2; i++) {
            Harness.key(Device.canvas.getKeyCode(Canvas.DOWN));
            Harness.key(Device.canvas.getKeyCode(Canvas.RIGHT));
        }
        Harness.command("Back");
        assertSame(Twogo.mainMenu, Device.current);
        // Back saved the settings, so running Settings.cinitclone again reads the stored values
        // back.
        Settings.cinitclone();
        try {
            assertEquals(1, Settings.getTextColour());
            assertTrue(Settings.isLiveEdit());
        } finally {
            // The defaults are restored and saved so later tests and runs start from them.
            Settings.setTextColour(0);
            Settings.setLiveEdit(false);
            Twogo.controller.saveSettings();
        }
    }

    @Test
    public void boostShowsThePictureAfterTheProgress() throws Exception {
        fire(Twogo.mainMenu, Twogo.mainMenu.getItem(1));
        Harness.await(() -> Twogo.boostScreen.size() == 1 && !Twogo.boostScreen.loading);
        assertTrue(Twogo.boostScreen.isShown() && Twogo.boostScreen.getItem(0) instanceof PictureItem);
        // Once the picture is shown, the progress has reached its maximum.
        assertEquals(Harness.field(Twogo.boostScreen, "maxValue"), Harness.field(Twogo.boostScreen, "progress"));

        long id = (Long) Harness.field(Twogo.boostScreen, "requestId");
        Image image = ((PictureItem) Twogo.boostScreen.getItem(0)).image;
        Harness.ui(() -> {
            // An image for another request id and a second image for the current id still leave a
            // single row.
            Twogo.boostScreen.onImageReceived(id + 1, image, 'M');
            Twogo.boostScreen.onImageReceived(id, image, 'S');
        });
        assertEquals(1, Twogo.boostScreen.size());
    }

    @Test
    public void aThrowingHandlerShowsAnAlertAndPauseKeepsTheScreen() throws Exception {
        // A row whose handler throws: the app must show the message in an Alert rather than end.
        EntryItem broken = ContactEntry.entryFactory.create(cmd -> {
            throw new IllegalStateException("broken handler");
        }, "Broken");
        broken.addCommand("Break");
        Harness.ui(() -> {
            Twogo.homeScreen.show();
            Twogo.homeScreen.append(broken);
            Twogo.homeScreen.focus(broken);
        });
        Harness.command("Break");
        Harness.await(() -> shown() instanceof Alert);
        assertTrue(((Alert) shown()).getString().contains("broken handler"));
        Harness.ui(() -> Twogo.homeScreen.refresh());

        Connection connection = Twogo.connection;
        // The portal menu command pauses the app; starting it again must keep home current and
        // reuse the same connection.
        Harness.ui(() -> Device.canvas.listener.commandAction(lib.Listener.portalMenu, Device.canvas));
        MIDletBridge.getMIDletAccess(Twogo.controller).startApp();
        Harness.await(() -> shown() == Device.canvas);
        assertSame(Twogo.homeScreen, Device.current);
        assertSame(connection, Twogo.connection);
    }
}
