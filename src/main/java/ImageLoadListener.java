import javax.microedition.lcdui.Image;

public interface ImageLoadListener {
    void onImageReceived(long id, Image i, char t);

    void onProgressUpdate(long id, char t, short progress, short total);
}
