/*
 * Keeps a screen's title, its rows, the focused row index and a back screen, and draws them while
 * Device has the screen current. Changes call repaint, which refreshes the canvas only while this
 * is Device.current, so a hidden screen shows its changes when it is next displayed. Keys and taps
 * move focus or fire the focused row. paint scrolls that row into view and records each row's top
 * and visibility, which tap then reads.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen drawn on the one MainCanvas: a title bar, then its rows, one of them focused.
 */
public class BaseScreen {
    static boolean shortcutsDisabled;

    static {
        Static.regClass(47);
        cinitclone();
    }

    protected String title;
    protected boolean showSoftKeys = true;
    protected int focusIndex;
    BaseScreen backScreen;
    SoftKeyHandler softKeys;
    private final Vector items = new Vector();
    /**
     * Content pixels above the view; kept between paints and changed only when the focused row
     * would leave the view.
     */
    private int scroll;

    public BaseScreen(String title) {
        this.title = title;
    }

    public void setBackScreen(BaseScreen screen) {
        backScreen = screen;
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public void show() {
        Device.display(this);
    }

    protected void onShow() {
    }

    public void onHide() {
    }

    public boolean isShown() {
        return Device.current == this;
    }

    public void repaint() {
        if (isShown()) {
            Device.canvas.refresh();
        }
    }

    /**
     * The back screen is set before show, so the Back label read during the refresh that show
     * triggers is already right.
     */
    protected void openScreen(BaseScreen screen) {
        screen.setBackScreen(this);
        screen.show();
    }

    protected void goBack() {
        if (backScreen != null) {
            Device.display(backScreen);
        }
    }

    //
    // Rows
    //

    public void insert(int index, Widget w) {
        items.insertElementAt(w, index);
        repaint();
    }

    public void append(Widget w) {
        insert(items.size(), w);
    }

    public int size() {
        return items.size();
    }

    public Widget getItem(int index) {
        // Out-of-range indexes give null, so focusIndex can be passed on an empty screen.
        return index < 0 || index >= items.size() ? null : (Widget) items.elementAt(index);
    }

    public int indexOf(Widget w) {
        return items.indexOf(w);
    }

    public void removeAt(int index, boolean repaint) {
        items.removeElementAt(index);
        // Example: with three rows and focus 2, removing one leaves focus 1; an empty list gives
        // 0.
        if (focusIndex >= items.size()) {
            focusIndex = Math.max(0, items.size() - 1);
        }
        if (repaint) {
            repaint();
        }
    }

    public void clear() {
        items.removeAllElements();
        focusIndex = 0;
        repaint();
    }

    public void focus(Widget w) {
        // A row not on the screen gives indexOf -1, so focus falls back to the first row.
        focusIndex = Math.max(0, indexOf(w));
        repaint();
    }

    public void scrollTo(int index) {
        focusIndex = index;
        repaint();
    }

    //
    // Keys
    //

    public void handleKey(int key, int gameAction) {
        // Taken before focus moves; only FIRE uses it, and FIRE leaves focus where it is.
        Widget w = getItem(focusIndex);
        if (gameAction == Canvas.UP && focusIndex > 0) {
            focusIndex--;
        } else if (gameAction == Canvas.DOWN && focusIndex < size() - 1) {
            focusIndex++;
        } else if (gameAction == Canvas.LEFT) {
            onLeftKey();
        } else if (gameAction == Canvas.RIGHT) {
            onRightKey(key);
        } else if (gameAction == Canvas.FIRE && w != null) {
            w.onFire();
        }
        repaint();
    }

    /**
     * top and visible come from the last paint, so rows partly out of view never match.
     */
    void tap(int y) {
        for (int i = 0; i < size(); i++) {
            Widget w = getItem(i);
            if (w.visible && y >= w.top && y < w.top + w.height()) {
                focusIndex = i;
                handleKey(0, Canvas.FIRE);
                return;
            }
        }
    }

    public void onLeftKey() {
        if (getItem(focusIndex) instanceof ChoiceField) {
            ((ChoiceField) getItem(focusIndex)).step(-1);
        }
    }

    public void onRightKey(int key) {
        if (getItem(focusIndex) instanceof ChoiceField) {
            ((ChoiceField) getItem(focusIndex)).step(1);
        }
    }

    //
    // Rendering
    //

    void paint(Graphics g) {
        int top = Theme.labelFont.getHeight() + 4;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, MainCanvas.screenWidth, Device.canvas.getHeight());
        // Rows go first so the title bar drawn next covers any row scrolled above the content
        // area.
        paintContent(g);
        g.setColor(0x335599);
        g.fillRect(0, 0, MainCanvas.screenWidth, top);
        g.setColor(0xFFFFFF);
        g.setFont(Theme.labelFont);
        g.drawString(title, ListView.leftMargin, 2, Graphics.TOP | Graphics.LEFT);
        paintFooter(g);
    }

    /**
     * Draws the rows, scrolled so that the focused one is in view.
     */
    protected void paintContent(Graphics g) {
        int top = Theme.labelFont.getHeight() + 4;
        int view = Device.canvas.getHeight() - top;
        // Offset of the focused row: the sum of the heights of the rows above it.
        int y = 0;
        for (int i = 0; i < focusIndex && i < size(); i++) {
            y += getItem(i).height();
        }
        Widget focused = getItem(focusIndex);
        // Example: rows 20 high, top 20 and canvas 100 give a view of 80; focus 5 gives y 100, and
        // 100 + 20 > 0 + 80 sets scroll to 40, so the row is drawn from 80 to 100.
        if (y < scroll) {
            scroll = y;
        } else if (focused != null && y + focused.height() > scroll + view) {
            scroll = y + focused.height() - view;
        }
        y = top - scroll;
        for (int i = 0; i < size(); i++) {
            Widget w = getItem(i);
            int h = w.height();
            w.top = y;
            // Only a row wholly inside the content area counts as visible.
            w.visible = y >= top && y + h <= top + view;
            // Each widget draws from its own origin; the translate is undone before the next row.
            g.translate(0, y);
            if (w == focused) {
                g.setColor(0xDDEEFF);
                g.fillRect(0, 0, MainCanvas.screenWidth, h);
            }
            w.draw(g, MainCanvas.screenWidth, w == focused);
            g.translate(0, -y);
            y += h;
        }
    }

    protected void paintFooter(Graphics g) {
    }

    /**
     * A bar statusFont high plus 2 at the bottom, with each non-null label at the left, centre or
     * right.
     */
    protected void drawFooter(Graphics g, String left, String middle, String right, boolean highlight) {
        int h = Theme.statusFont.getHeight() + 2;
        int y = Device.canvas.getHeight() - h;
        int w = MainCanvas.screenWidth;
        g.setColor(0x335599);
        g.fillRect(0, y, w, h);
        g.setColor(0xFFFFFF);
        g.setFont(Theme.statusFont);
        if (left != null) {
            g.drawString(left, 2, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        if (middle != null) {
            g.drawString(middle, w / 2, y + 1, Graphics.TOP | Graphics.HCENTER);
        }
        if (right != null) {
            g.drawString(right, w - 2, y + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }

    static void cinitclone() {
        shortcutsDisabled = false;
    }

    static void clears() {
        shortcutsDisabled = false;
    }
}
