/*
 * A framed button row: FIRE hands it to its ItemListener, and it paints a rounded frame with the
 * text on the left and detailText, when set, on the right.
 */
import javax.microedition.lcdui.Graphics;

public class ButtonItem extends ListItem {
    public String detailText;
    final String text;
    private final ItemListener listener;

    public ButtonItem(String text, ItemListener listener) {
        this.text = text;
        this.listener = listener;
    }

    void onFire() {
        listener.onSelect(this);
    }

    protected int measureHeight() {
        // Text height plus 8 leaves margins around the frame, which starts at y 1 and ends 2
        // pixels above the row's bottom.
        return Theme.textFont.getHeight() + 8;
    }

    public void paint(Graphics g, int listWidth, int verticalOffset) {
        g.setColor(Theme.lineColor);
        UiUtil.drawRoundedFrame(g, 2, 1, listWidth - 5, measureHeight() - 3, 6, 6);
        g.setColor(Theme.textColour);
        g.setFont(Theme.textFont);
        g.drawString(text, 8, 4, Graphics.TOP | Graphics.LEFT);
        if (detailText != null) {
            g.drawString(detailText, listWidth - 8, 4, Graphics.TOP | Graphics.RIGHT);
        }
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
