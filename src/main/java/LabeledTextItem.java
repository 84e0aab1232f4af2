/*
 * List item drawing an optional label, an optional icon and wrapped text. The first text line sits
 * beside the label and icon, and the remaining lines start at the left margin. The text is wrapped
 * once at construction, and both measureHeight and paint read that lines array.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LabeledTextItem extends ListItem
{
  private String label;
  private Image icon;
  private String[] lines;
  private boolean showSeparator;
  // Colour of the text lines; the label stays in palette colour 0.
  int colour = Colors.palette[0];

  public LabeledTextItem(String label, Image icon, String text, boolean separator, ListView list)
  {
    // Store everything you need to layout and paint.
    this.label = label;
    this.icon = icon;
    // Wrapping allows for the label width so the first line fits after it. paint reads lines[0],
    // so at least one line is needed.
    lines = UiUtil.wrapAfterLabel(text, Theme.textFont, label, Theme.labelFont, 2, ListView.listWidth - 2);
    showSeparator = separator;
  }

  protected int measureHeight()
  {
    // Two pixels of padding around one label-font line, plus one text-font line per extra wrapped
    // line. For example, label height 14, text height 12 and 3 lines give 2+14+2+24 = 42.
    int height = 2 + Theme.labelFont.getHeight() + 2 + (lines.length - 1) * Theme.textFont.getHeight();

    if (icon != null) {
      // Image is internally centered on left.
      int imageHeight = 2 + icon.getHeight() + 2;
      if (imageHeight > height)
        height = imageHeight;
    }

    return height;
  }

  public void paint(Graphics g, int listWidth, int verticalOffset)
  {
    int x = 2;
    int y = 2;

    // Draw label (if any).
    if (label != null) {
      g.setColor(Colors.palette[0]);
      g.setFont(Theme.labelFont);
      g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
      x += Theme.labelFont.stringWidth(label) + 2;
    }

    // Draw icon (if any).
    if (icon != null) {
      // The icon is centred on the middle of the label line, not on the whole item.
      g.drawImage(icon, x, 2 + (Theme.labelFont.getHeight() >> 1), Graphics.VCENTER | Graphics.LEFT);
      x += icon.getWidth() + 2;
    }

    // Draw lines.
    g.setColor(colour);
    g.setFont(Theme.textFont);
    g.drawString(lines[0], x, y, Graphics.TOP | Graphics.LEFT);
    // Continuation lines return to the left margin, one text line below.
    x = 2;
    y += g.getFont().getHeight();
    for (int i = 1; i < lines.length; i++) {
      g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
      y += g.getFont().getHeight();
    }

    // Draw separator.
    if (showSeparator) {
      g.setColor(Theme.lineColor);
      // The separator runs across the full list width at y = verticalOffset.
      g.drawLine(0, verticalOffset, listWidth, verticalOffset);
    }
  }
}
