/*
 * Test support that runs the chat server as a child Java process on a free local port, launches
 * the Twogo MIDlet in this JVM against that server, and lets tests drive the app and join as extra
 * users. startServer must run first, because it sets the shared port that startApp and Peer
 * connect to. Tests act on the app only through ui, which runs each step on the event thread and
 * rethrows its failure in the test thread; await polls for results that arrive asynchronously.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.microedition.lcdui.Command;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server and the real MIDlet (Headless, in this JVM), and signs in peers over
 * plain sockets.
 */
class Harness {
    /**
     * Set by startServer and read by startApp and Peer; it is zero until startServer has run.
     */
    static int port;

    static void startServer() throws Exception {
        // Binding port 0 makes the system choose a free port; the socket is closed so that the
        // server process can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Java runs the source file directly; headless AWT is needed because the server draws an
        // image off screen.
        Process server = new ProcessBuilder("java", "-Djava.awt.headless=true", "stubs/ChatServer.java",
            String.valueOf(port), "stubs/users.txt").inheritIO().start();
        // Kills the server when the test JVM exits, so no process is left holding the port.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // The server takes time to start, so this retries until a connection is accepted.
        await(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Starts Twogo from the shipped JAD, pointed at the test's server and signed in as user. */
    static void startApp(String user, String password) throws Exception {
        // In each pattern, .* stops at the line end, so only that attribute's value is replaced.
        String jad = new String(Files.readAllBytes(Paths.get("Twogo.jad")), StandardCharsets.UTF_8)
            .replaceAll("Chat-Server: .*", "Chat-Server: socket://127.0.0.1:" + port)
            .replaceAll("Chat-User: .*", "Chat-User: " + user)
            .replaceAll("Chat-Password: .*", "Chat-Password: " + password);
        File file = File.createTempFile("twogo", ".jad");
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        // The system class loader puts the app's classes in the same static state the tests read,
        // such as Twogo and Device.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
            file.getPath(), "Twogo" });
    }

    /**
     * Polls up to 200 times, 50 ms apart, so about 10 seconds, then checks once more before
     * failing.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs the action on the event thread, where the app handles keys, commands and messages. */
    static void ui(Action action) throws Exception {
        // A lambda cannot assign a local variable, so the array carries the throwable out of the
        // event thread.
        Throwable[] failed = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Device.lcd().callSerially(() -> {
            try {
                action.run();
            } catch (Throwable e) {
                failed[0] = e;
            }
            done.countDown();
        });
        // Fails if the event thread has not run the action within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        if (failed[0] instanceof Exception) {
            throw (Exception) failed[0];
        } else if (failed[0] != null) {
            throw (Error) failed[0];
        }
    }

    static void key(int keyCode) throws Exception {
        ui(() -> Device.canvas.keyPressed(keyCode));
    }

    /** Chooses the command with this label on the canvas, as the phone's menu would. */
    static void command(String label) throws Exception {
        ui(() -> {
            // Looks up the command by its label among the keys of targets; if no label matches,
            // the AssertionError below is thrown on the event thread and rethrown by ui.
            for (Enumeration e = Device.canvas.targets.keys(); e.hasMoreElements();) {
                Command c = (Command) e.nextElement();
                if (c.getLabel().equals(label)) {
                    Device.canvas.listener.commandAction(c, Device.canvas);
                    return;
                }
            }
            throw new AssertionError("no command " + label);
        });
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * is not found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Another user, signed in over a plain socket. */
    static class Peer implements AutoCloseable {
        final Socket socket;
        final BufferedReader in;
        final PrintWriter out;

        /**
         * Signs in as the server expects: it reads the CHL nonce, sends LOG with the lowercase hex
         * HMAC-SHA1 of that nonce under the password fixed in code, and waits for OK. If the
         * server rejects the login and closes, expect throws instead.
         */
        Peer(String user) throws Exception {
            socket = new Socket("127.0.0.1", port);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(expect("CHL")[1].getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            send("LOG", user, hex.toString());
            expect("OK");
        }

        void send(String... fields) {
            // Uses print with \n instead of println, so the line ending does not depend on the
            // platform.
            out.print(String.join("\t", fields) + "\n");
            out.flush();
        }

        /** Reads up to the next line with this verb. */
        String[] expect(String verb) throws Exception {
            for (String line; (line = in.readLine()) != null;) {
                // The verb must be followed by a tab or end the line, so OK does not match a
                // longer verb. Lines with other verbs are skipped, and split with -1 keeps empty
                // trailing fields.
                if (line.startsWith(verb + "\t") || line.equals(verb)) {
                    return line.split("\t", -1);
                }
            }
            throw new AssertionError("closed before " + verb);
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
