/*
 * Form item that wraps a string to the screen width at construction and paints each line in one
 * font and colour, with 2-pixel gaps. Its height is computed on first request and then cached. The
 * static defaults are read from Theme by the static initializer and reset by clears().
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WrappedTextItem extends FormItem
{
  private static Font defaultFont;

  private static int defaultColor;

  private Font font;

  private int color;
  private String[] lines;

  static {
    Static.regClass(36);
    cinitclone();
  }

  public WrappedTextItem(String text)
  {
    this(defaultFont, text);
  }

  public WrappedTextItem(Font f, String text)
  {
    // Null text is rejected. A null font falls back to the default font, which is itself null
    // after clears() until cinitclone runs again.
    if (text == null) {
      throw new IllegalArgumentException();
    }

    if (f == null) {
      font = defaultFont;
    } else {
      font = f;
    }
    color = defaultColor;
    lines = UiUtil.wrapText(text, font, 2, MainCanvas.screenWidth - 2);
  }

  public int getHeight()
  {
    if (itemHeight == -1) {
      computeHeight();
    }
    return itemHeight;
  }

  public int getLayoutHeight()
  {
    if (paddedHeight == -1) {
      computeHeight();
    }
    return paddedHeight;
  }

  public int getWidth()
  {
    return -1;
  }

  protected void computeHeight()
  {
    // Two pixels at the top and bottom plus 2 between lines; e.g. 3 lines of a 12-pixel font give
    // 2+36+4+2 = 44.
    itemHeight = 2 + font.getHeight() * lines.length + 2 * (lines.length - 1) + 2;

    paddedHeight = itemHeight;
  }
  /**
   * A value of -1 marks a height not yet computed.
   */
  private int itemHeight = -1;
  private int paddedHeight = -1;

  public void paint(Graphics g, int width, int height, boolean selected)
  {
    g.setColor(color);
    g.setFont(font);

    int y = 2;
    for (int i = 0; i < lines.length; i++) {
      g.drawString(lines[i], 2, y, Graphics.TOP | Graphics.LEFT);
      // Uses the same per-line step as computeHeight, so the last line ends 2 pixels above the
      // item's bottom.
      y += font.getHeight() + 2;
    }
  }

  public static void cinitclone()
  {
    defaultFont = Theme.textFont;
    defaultColor = Theme.textColour;
  }

  public static void clears()
  {
    defaultFont = null;

    defaultColor = 0;
  }
}
