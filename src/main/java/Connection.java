/*
 * The constructor starts a thread that opens the url, reads UTF-8 characters up to each newline,
 * splits the line on tabs and posts it through callSerially, so Twogo.receive runs on the event
 * thread. When the stream ends or fails, a null Line is posted to reset the buddies, unless close
 * came first. send writes one tab-joined line and flushes. hex and fromHex map each byte to two
 * lowercase hex digits and back.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The line to the chat server: one message a line, fields separated by a tab. A reader thread hands
 * each line to Twogo.receive on the event thread, where keys and commands are handled too.
 */
public class Connection implements Runnable {
    private final String url;
    private StreamConnection socket;
    private InputStream in;
    private OutputStream out;
    /**
     * Set by close before the socket closes, so the reader's ending is not reported as a dropped
     * line.
     */
    private boolean closed;

    Connection(String url) {
        this.url = url;
        new Thread(this).start();
    }

    public void run() {
        try {
            socket = (StreamConnection) Connector.open(url);
            out = socket.openOutputStream();
            in = socket.openInputStream();
            Reader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c; (c = reader.read()) != -1;) {
                if (c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Device.lcd().callSerially(new Line(split(line.toString())));
                line.setLength(0);
            }
        } catch (IOException e) {
            // The line dropped.
        }
        if (!closed) {
            Device.lcd().callSerially(new Line(null));
        }
    }

    private static class Line implements Runnable {
        private final String[] fields;

        Line(String[] fields) {
            this.fields = fields;
        }

        /**
         * Null fields: the line dropped.
         */
        public void run() {
            try {
                if (fields != null) {
                    Twogo.receive(fields);
                } else {
                    // A dropped line resets the buddies and refreshes the contact list.
                    ContactEntry.resetBuddies();
                    Twogo.contactsChanged();
                }
            } catch (Exception e) {
                // Errors from handling a line are shown rather than thrown out of callSerially.
                lib.Display.mc.showError(e, null);
            }
        }
    }

    void send(String verb, String arg) {
        send(verb + "\t" + arg);
    }

    void send(String verb, String arg, String arg2) {
        send(verb + "\t" + arg + "\t" + arg2);
    }

    /**
     * synchronized so lines sent from different threads never interleave; a failed write becomes a
     * RuntimeException.
     */
    synchronized void send(String line) {
        try {
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    void close() {
        closed = true;
        try {
            if (socket != null) {
                in.close();
                out.close();
                socket.close();
            }
        } catch (IOException e) {
            // Closed already.
        }
    }

    static String[] split(String line) {
        Vector fields = new Vector();
        int start = 0;
        // Example: "MSG\tabc\t" gives MSG, abc and an empty last field; a line without tabs gives
        // one field.
        for (int i; (i = line.indexOf('\t', start)) >= 0; start = i + 1) {
            fields.addElement(line.substring(start, i));
        }
        fields.addElement(line.substring(start));
        return UiUtil.toArray(fields);
    }

    static String hex(byte[] bytes) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing 0x100 forces three hex digits, so substring(1) keeps two with a leading zero:
            // byte 0x0A gives 10a, then 0a.
            s.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1));
        }
        return s.toString();
    }

    static byte[] fromHex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two characters a byte: ff parses to 255, and the cast makes it -1.
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
