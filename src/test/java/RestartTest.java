import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Dave, who has no buddies and no rooms, exits and starts the app again in the same VM.
 */
public class RestartTest {
    private static boolean hintShown() throws Exception {
        Harness.ui(() -> Twogo.activePings.show());
        return Twogo.activePings.getItem(0) instanceof WrappedTextItem;
    }

    private static GroupPingChat makeGroup() throws Exception {
        Harness.key('7');
        Harness.await(() -> Twogo.groupPingChats.size() == 1);
        return (GroupPingChat) Twogo.groupPingChats.elementAt(0);
    }

    @Test
    public void exitClearsAndAStartAgainIsClean() throws Exception {
        Harness.startServer();
        Harness.startApp("dave", "secret");
        Harness.await(() -> Device.current == Twogo.homeScreen && ContactEntry.size() == 3);
        assertTrue(hintShown());
        assertEquals("My Group Ping 1", makeGroup().getName());
        assertTrue(!hintShown());

        // As the emulator's menu starts it again: destroyApp on the old MIDlet, then a new one.
        HomeScreen old = Twogo.homeScreen;
        Harness.startApp("dave", "secret");
        Harness.await(() -> Twogo.homeScreen != old && Device.current == Twogo.homeScreen && ContactEntry.size() == 3);
        assertTrue(hintShown());
        assertEquals("My Group Ping 1", makeGroup().getName());
    }
}
