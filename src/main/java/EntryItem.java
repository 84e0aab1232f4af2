/*
 * A list row with an icon, text and an unread mark, owned by a ListEntry. While the row has focus,
 * MainCanvas.refresh puts its commands on the menu and sends each chosen label to the owner.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list row: icon and text. Its string commands go back to the owner; FIRE runs the first.
 */
public class EntryItem extends ListItem {
    final ListEntry owner;
    final Vector commands = new Vector();
    boolean unread;
    private String text;
    private Image image;

    EntryItem(ListEntry owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void addCommand(String cmd) {
        commands.addElement(cmd);
    }

    public void removeCommand(String cmd) {
        commands.removeElement(cmd);
    }

    void onFire() {
        // A row with no commands ignores FIRE.
        if (commands.size() > 0) {
            owner.onCommand((String) commands.elementAt(0));
        }
    }

    protected int measureHeight() {
        return Theme.textFont.getHeight() + 4;
    }

    public void paint(Graphics g, int listWidth, int verticalOffset) {
        int h = measureHeight();
        if (image != null) {
            // The icon is vertically centred on the left margin, and the text starts 16 pixels to
            // its right.
            g.drawImage(image, ListView.leftMargin, h / 2, Graphics.VCENTER | Graphics.LEFT);
        }
        g.setColor(Theme.textColour);
        g.setFont(Theme.textFont);
        g.drawString(text, ListView.leftMargin + 16, 2, Graphics.TOP | Graphics.LEFT);
        if (unread) {
            // The unread mark is a 5 by 5 square near the right edge, in the text colour.
            g.fillRect(listWidth - 8, h / 2 - 2, 5, 5);
        }
    }
}
