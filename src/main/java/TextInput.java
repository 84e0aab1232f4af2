/*
 * A list row that shows a label and its text and edits the text through MainCanvas.input, with
 * this object's Listener as the command target. The Listener forwards commands to commandAction.
 * On OK, the TextBox contents replace the text and go to the TextInputListener along with the
 * context. After any command, the display returns to the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import lib.Listener;

/**
 * A labelled text; FIRE, or open, edits it in a TextBox whose OK hands the text to the listener.
 */
public class TextInput extends ListItem implements CommandListener {
    private final String label;
    private final int maxSize;
    private final TextInputListener listener;
    private final Listener commands = new Listener();
    private Object context;
    private String text = "";

    public TextInput(String label, int maxSize, TextInputListener listener, Object context) {
        this.label = label;
        this.maxSize = maxSize;
        this.listener = listener;
        this.context = context;
        commands.setCommandListener(this);
    }

    /**
     * One line is all this item draws.
     */
    public void setSingleLine(boolean singleLine) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The given context replaces the stored one, so the listener receives whatever object the
     * latest open was given; onFire reuses the stored one.
     */
    public void open(Object context) {
        this.context = context;
        MainCanvas.input(label, text, maxSize, commands);
    }

    void onFire() {
        open(context);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == MainCanvas.OK) {
            text = ((TextBox) d).getString();
            listener.onSelectText(context, text);
        }
        // This runs for every command, so OK and any other command alike close the box and bring
        // back the main canvas.
        Device.lcd().setCurrent(Device.canvas);
    }

    protected int measureHeight() {
        return Theme.textFont.getHeight() + 4;
    }

    public void paint(Graphics g, int listWidth, int verticalOffset) {
        g.setColor(Theme.textColour);
        g.setFont(Theme.textFont);
        g.drawString(label + " " + text, ListView.leftMargin, 2, Graphics.TOP | Graphics.LEFT);
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
