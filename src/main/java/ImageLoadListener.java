/*
 * ImageLoader calls onProgressUpdate for every part and onImageReceived after the last.
 */
import javax.microedition.lcdui.Image;

public interface ImageLoadListener {
    void onImageReceived(long id, Image image, char type);

    void onProgressUpdate(long id, char type, short progress, short total);
}
