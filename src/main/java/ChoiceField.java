/*
 * A form row showing "label: < option >" for one of its options; selected indexes the options, and
 * step moves it with wrap-around.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled value picked from options; left and right step through them.
 */
public class ChoiceField extends ListItem {
    final String label;
    final Vector options = new Vector();
    int selected;

    public ChoiceField(String label) {
        this.label = label;
    }

    public void addOption(String option) {
        options.addElement(option);
    }

    public void setText(String text) {
        selected = options.indexOf(text);
    }

    public String getText() {
        return (String) options.elementAt(selected);
    }

    public int getSelectedIndex() {
        return selected;
    }

    void step(int by) {
        // Adding the size keeps the sum non-negative before %: three options, selected 0 and
        // step(-1) give (0 - 1 + 3) % 3 = 2.
        selected = (selected + by + options.size()) % options.size();
    }

    protected int measureHeight() {
        return Theme.textFont.getHeight() + 4;
    }

    public void paint(Graphics g, int listWidth, int verticalOffset) {
        g.setColor(Theme.textColour);
        g.setFont(Theme.textFont);
        g.drawString(label + ": < " + getText() + " >", ListView.leftMargin, 2, Graphics.TOP | Graphics.LEFT);
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
