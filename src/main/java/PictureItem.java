/*
 * Draws one image as a list row, centred across the list width and 2 pixels below the row's top,
 * reserving the image height plus 4 so 2 pixels stay free above and below.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PictureItem extends ListItem {
    final Image image;

    public PictureItem(Image image) {
        this.image = image;
    }

    protected int measureHeight() {
        return image.getHeight() + 4;
    }

    public void paint(Graphics g, int listWidth, int verticalOffset) {
        g.drawImage(image, listWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
    }
}
