/*
 * Extends BaseScreen with a soft-key handler that can be swapped and a loading flag. Both setters
 * go through repaint, so they redraw only while the screen is shown. While loading, a centred
 * "Loading..." replaces the rows, and BaseScreen.paint still draws the title bar over it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A screen with soft keys of its own and a loading state.
 */
public class AppScreen extends BaseScreen {
    protected boolean loading;

    public AppScreen(String title) {
        super(title);
    }

    public void setCommands(SoftKeyHandler handler) {
        softKeys = handler;
        repaint();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        repaint();
    }

    protected void paintContent(Graphics g) {
        if (!loading) {
            super.paintContent(g);
            return;
        }
        g.setColor(Theme.textColour);
        g.setFont(Theme.textFont);
        g.drawString("Loading...", Device.centerX, Device.centerY, Graphics.TOP | Graphics.HCENTER);
    }
}
