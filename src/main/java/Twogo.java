/*
 * Runs the app's life cycle and its side of the server protocol. The static block registers slot
 * 55 and builds the screens. The constructor rebuilds every slot through Static.cinitAll when an
 * earlier destroyApp cleared them, then adds the main menu. startApp opens the connection only
 * when none exists and animates the connecting screen with the frames timer until OK or ERR stops
 * it. receive dispatches each server message on its verb.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: starts the connection, answers what the server sends, and keeps the app's screens.
 */
public class Twogo extends lib.Display implements ItemListener, TextInputListener {
    static Twogo controller;
    static Connection connection;
    static HomeScreen homeScreen;
    static ListScreen mainMenu;
    static ActivePingsScreen activePings;
    static BoostScreen boostScreen;
    static Catalog userPicker;
    static TextInput renameDialog;
    static Vector pendingPings;
    static Vector groupPingChats;
    /**
     * While it runs, it advances the connecting animation every 300 ms on the event thread.
     */
    private static TaskTimer frames;

    static {
        Static.regClass(55);
        cinitclone();
    }

    public Twogo() {
        // Started again in the same VM after destroyApp cleared every slot.
        if (homeScreen == null) {
            new Static().cinitAll();
        }
        controller = this;
        mainMenu = new ListScreen("Menu");
        mainMenu.append(new ButtonItem("Active Pings", this));
        mainMenu.append(new ButtonItem("Boost", this));
        mainMenu.append(new ButtonItem("Settings", this));
        // Back on the menu leads home, and Back on Boost leads to the menu; boostScreen already
        // exists because cinitclone built it.
        mainMenu.setBackScreen(homeScreen);
        boostScreen.setBackScreen(mainMenu);
        renameDialog = new TextInput("Rename Group", 30, this, null);
    }

    protected void startApp() {
        // startApp runs again when a paused app resumes, and this check keeps the existing
        // connection instead of opening a second one.
        if (connection == null) {
            ConnectingScreen.getInstance().setMessage("Connecting");
            ConnectingScreen.getInstance().show();
            frames.start();
            // The server address comes from the Chat-Server application property.
            connection = new Connection(getAppProperty("Chat-Server"));
        }
        Device.lcd().setCurrent(Device.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        frames.stop();
        if (connection != null) {
            connection.close();
        }
        // clearAll nulls every registered slot, including this class's fields, which is why the
        // constructor checks homeScreen.
        new Static().clearAll();
    }

    /**
     * State 2: the user cancelled while connecting.
     */
    void setState(byte state) {
        // Any other state is ignored.
        if (state == 2) {
            destroyApp(true);
            notifyDestroyed();
        }
    }

    void saveSettings() {
        // Writes the fields in the exact order Settings.cinitclone reads them, so a new setting
        // must go in at the same place in both. Record 1 is added on the first save and
        // overwritten after that. roomsNickname must not be null, since writeUTF of null throws,
        // and any failure surfaces as a RuntimeException.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(Settings.getTextColour());
            out.writeInt(Settings.getTextSize());
            out.writeBoolean(Settings.showMailTimes);
            out.writeUTF(Settings.roomsNickname);
            out.writeBoolean(Settings.isLiveEdit());
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    static void contactsChanged() {
        homeScreen.refresh();
        // Active pings is re-shown only when it is already visible, to redraw its rows, never to
        // bring it forward.
        if (activePings.isShown()) {
            activePings.show();
        }
    }

    static void alert(int kind, int level) {
        // The vibration lasts 50 times kind times level milliseconds: kind 2 and level 3 give 300
        // ms.
        Device.lcd().vibrate(50 * kind * level);
    }

    /**
     * The main menu.
     */
    public void onSelect(Widget w) {
        // The button's position decides: 0 is Active Pings, 1 is Boost, and any other index opens
        // Settings.
        int i = mainMenu.indexOf(w);
        if (i == 0) {
            activePings.show();
        } else if (i == 1) {
            // Boost only sends BST here; the screen changes when the server's BST reply sets its
            // request id.
            connection.send("BST");
        } else {
            new SettingsScreen().show();
        }
    }

    /**
     * The rename dialog's OK.
     */
    public void onSelectText(Object group, String name) {
        // The context given to the rename dialog's open must be a GroupPingChat, whose chat id is
        // sent with the new name in RNG.
        connection.send("RNG", ((GroupPingChat) group).chatId, name);
    }

    /**
     * One message from the server (the verbs are in the README).
     */
    static void receive(String[] f) throws java.io.IOException {
        // Interning makes the verb the same object as the string literals below, so == compares
        // correctly; an unknown verb matches nothing and is ignored.
        String verb = f[0].intern();
        if (verb == "CHL") {
            // Answers the login challenge with an HMAC keyed with the password's UTF-8 bytes over
            // the challenge text, sent as hex in LOG with the user name.
            Hmac mac = new Hmac(new HashDigest(), 64);
            mac.init(controller.getAppProperty("Chat-Password").getBytes("UTF-8"));
            mac.update(f[1].getBytes("UTF-8"));
            connection.send("LOG", controller.getAppProperty("Chat-User"), Connection.hex(mac.doFinal()));
        } else if (verb == "OK") {
            // Login succeeded, so the connecting animation stops and home is shown.
            frames.stop();
            homeScreen.show();
        } else if (verb == "ERR") {
            // The error text replaces the connecting message, and the animation stops.
            frames.stop();
            ConnectingScreen.getInstance().setMessage(f[1]);
        } else if (verb == "BUD") {
            ContactEntry.addBuddy(f[1], f[2], f[3]);
        } else if (verb == "CON") {
            // f[2] must parse as a long and f[5] as an int, or a NumberFormatException ends this
            // call.
            ContactEntry.addContact(f[1], Long.parseLong(f[2]), f[3], f[4], Integer.parseInt(f[5]), f[6]);
        } else if (verb == "ROM") {
            ContactEntry.addRoom(f[1], f[2]);
        } else if (verb == "PRS") {
            ContactEntry.findBuddy(f[1]).setStatus(f[2].charAt(0), true);
        } else if (verb == "MTS") {
            ContactEntry.findBuddy(f[1]).setTyping(true, true);
        } else if (verb == "OFM") {
            ContactEntry.findBuddy(f[1]).chat().appendOfflineMail(f[3], f[2]);
        } else if (verb == "MSG") {
            // A group message goes straight onto its screen with the current time and the sender's
            // display name, without notifying; any other message goes to the sender's one-to-one
            // chat.
            ChatSession session = ChatSession.find(f[1]);
            if (session instanceof GroupPingChat) {
                session.chatScreen.addLine(Clock.now(), ContactEntry.findEntry(f[2]).getDisplayName(), f[3], 0, false);
            } else {
                ContactEntry.findBuddy(f[2]).chat().appendMessage(f[3], 0);
            }
        } else if (verb == "CPC") {
            // This answers a group the user asked to create: the maker may kick, loading ends, and
            // the user picker opens to invite people into the group, with commands leading to the
            // group's chat or to active pings.
            GroupPingChat group = GroupPingChat.createMyGroup(f[1]);
            group.setKickEnabled(true);
            activePings.setLoading(false);
            userPicker.showInvite(f[1]);
            userPicker.setCommands(new BackContinueCommands(group.chatScreen, activePings));
        } else if (verb == "GPC") {
            // An invitation becomes a pending ping row, and contactsChanged redraws home and, when
            // it is visible, active pings.
            pendingPings.addElement(new PendingPing(f[1], f[2]));
            contactsChanged();
        } else if (verb == "USR") {
            userPicker.setUsers(f);
        } else if (verb == "KCK") {
            ChatSession.find(f[1]).close();
        } else if (verb == "RNG") {
            ((GroupPingChat) ChatSession.find(f[1])).rename(f[2]);
        } else if (verb == "BST") {
            // The boost screen keeps the request id parsed from the reply.
            boostScreen.setRequestId(Long.parseLong(f[1]));
        } else if (verb == "IMP") {
            ImageLoader.receive(f);
        }
    }

    static void cinitclone() {
        // Runs at class load and again through Static.cinitAll after clears, so these exist before
        // the constructor links the menu to them.
        homeScreen = new HomeScreen();
        activePings = new ActivePingsScreen();
        boostScreen = new BoostScreen();
        userPicker = new Catalog();
        pendingPings = new Vector();
        groupPingChats = new Vector();
        frames = new TaskTimer(300, "frames") {
            public void run() {
                ConnectingScreen.getInstance().nextFrame();
            }
        };
    }

    /**
     * Nulls every field so that a later start in the same VM rebuilds them; the constructor reads
     * a null homeScreen as the sign.
     */
    static void clears() {
        controller = null;
        connection = null;
        homeScreen = null;
        mainMenu = null;
        activePings = null;
        boostScreen = null;
        userPicker = null;
        renameDialog = null;
        pendingPings = null;
        groupPingChats = null;
        frames = null;
    }
}
