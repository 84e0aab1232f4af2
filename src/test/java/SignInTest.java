/*
 * Signs in with a wrong password, then checks that the server's reason stays on the connecting
 * screen and that pressing '#' drops the connection.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignInTest {
    @Test
    public void wrongPasswordLeavesTheReasonAndHashCancels() throws Exception {
        Harness.startServer();
        Harness.startApp("alice", "wrong");
        Harness.await(() -> "Wrong user name or password".equals(statusMessage()));
        assertEquals(ConnectingScreen.getInstance(), Device.current);
        Harness.key('#');
        Harness.await(() -> Twogo.connection == null);
    }

    /**
     * Wraps the checked reflection exception, because the BooleanSupplier given to await cannot
     * throw one.
     */
    private static Object statusMessage() {
        try {
            return Harness.field(ConnectingScreen.getInstance(), "statusMessage");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
