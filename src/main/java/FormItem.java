/*
 * Adapts items with their own sizes to Widget: the layout height sets the row's spacing, and
 * getHeight is passed to paint.
 */
import javax.microedition.lcdui.Graphics;

public abstract class FormItem extends Widget {
    public abstract int getHeight();

    public abstract int getLayoutHeight();

    public abstract void paint(Graphics g, int width, int height, boolean selected);

    int height() {
        return getLayoutHeight();
    }

    void draw(Graphics g, int width, boolean focused) {
        paint(g, width, getHeight(), focused);
    }
}
