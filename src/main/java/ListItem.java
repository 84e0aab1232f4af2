/*
 * Adapts rows with measureHeight and paint to Widget; draw ignores the focus flag and passes an
 * offset of 0.
 */
import javax.microedition.lcdui.Graphics;

public abstract class ListItem extends Widget {
    protected abstract int measureHeight();

    public abstract void paint(Graphics g, int listWidth, int verticalOffset);

    int height() {
        return measureHeight();
    }

    void draw(Graphics g, int width, boolean focused) {
        paint(g, width, 0);
    }
}
