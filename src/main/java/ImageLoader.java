import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

/**
 * Asks the server for an image (IMG) and gathers its parts (IMP) for the one listener that asked.
 */
public class ImageLoader {
    private static ImageLoadListener listener;
    private static ByteArrayOutputStream data;

    static void request(long id, char type, ImageLoadListener l) {
        listener = l;
        data = new ByteArrayOutputStream();
        Twogo.connection.send("IMG", String.valueOf(id), String.valueOf(type));
    }

    /**
     * IMP: id, type, part, total, hex of the part's bytes.
     */
    static void receive(String[] f) {
        long id = Long.parseLong(f[1]);
        char type = f[2].charAt(0);
        short part = Short.parseShort(f[3]);
        short total = Short.parseShort(f[4]);
        byte[] bytes = Connection.fromHex(f[5]);
        data.write(bytes, 0, bytes.length);
        listener.onProgressUpdate(id, type, part, total);
        if (part == total - 1) {
            bytes = data.toByteArray();
            listener.onImageReceived(id, Image.createImage(bytes, 0, bytes.length), type);
        }
    }
}
