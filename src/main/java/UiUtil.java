/*
 * Wraps text and draws small shapes for list rows. Both wrap entry points feed one greedy loop,
 * which measures the growing substring with the given font and starts a new line when it grows
 * wider than the limit; the first line may have a narrower limit than the rest. drawProgressBar
 * outlines a bar, fills the share progress/max of it and can write the percent below.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class UiUtil {
    /**
     * Lines of text that fit width less margin.
     */
    static String[] wrapText(String text, Font font, int margin, int width) {
        return wrap(text, font, width - margin, width - margin);
    }

    /**
     * Like wrapText, but the first line follows the label and a gap. Always at least one line.
     */
    static String[] wrapAfterLabel(String text, Font font, String label, Font labelFont, int gap, int width) {
        // With no label the first line gets the full width; otherwise it loses the label's width
        // and the gap.
        return wrap(text, font, label == null ? width : width - labelFont.stringWidth(label) - gap, width);
    }

    private static String[] wrap(String text, Font font, int firstWidth, int width) {
        Vector lines = new Vector();
        int start = 0;
        int space = -1;
        int limit = firstWidth;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                space = i;
            }
            // i > start keeps at least one character on each line, so a limit narrower than one
            // character still moves forward.
            if (i > start && font.substringWidth(text, start, i + 1 - start) > limit) {
                // Break at the last space of the line, or inside a word longer than the line.
                int end = space > start ? space : i;
                lines.addElement(text.substring(start, end));
                // A break at a space drops that space. With a limit that fits "hello wor", the
                // text "hello world" overflows at "hello worl", and the break gives "hello" while
                // the next line starts at "world".
                start = space > start ? end + 1 : end;
                // i is set to one before start, so the loop's increment rescans from the new
                // line's first character.
                i = start - 1;
                space = -1;
                limit = width;
            }
        }
        // The remainder always becomes the last line, so empty text yields one empty line.
        lines.addElement(text.substring(start));
        return toArray(lines);
    }

    static String[] toArray(Vector v) {
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    static void drawProgressBar(Graphics g, int x, int y, int w, int h, Font font, int progress, int max,
        boolean showPercent, boolean highlight) {
        g.drawRect(x, y, w, h);
        // max must not be 0. With w 100, progress 3 and max 8, integer division fills 37 pixels
        // and shows "37%".
        g.fillRect(x, y, w * progress / max, h);
        if (showPercent) {
            g.setFont(font);
            g.drawString(100 * progress / max + "%", x + w / 2, y + h + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    static void drawRoundedFrame(Graphics g, int x, int y, int w, int h, int arcWidth, int arcHeight) {
        g.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
    }
}
