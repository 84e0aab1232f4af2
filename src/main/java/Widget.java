import javax.microedition.lcdui.Graphics;

/**
 * One row of a screen. The screen lays rows out top to bottom; top and visible are set when it paints.
 */
public abstract class Widget {
    int top;
    boolean visible;

    public boolean isVisible() {
        return visible;
    }

    abstract int height();

    abstract void draw(Graphics g, int width, boolean focused);

    void onFire() {
    }
}
