/*
 * One-line list item showing an optional ping prefix, the pinger's nickname in a framed rounded
 * box, and "is pinging...". The prefix is copied from ListView into a static field on every
 * construction, and clears() nulls it.
 */
import javax.microedition.lcdui.Graphics;

public class PingingIndicator extends ListItem
{
  private static String pingPrefix;
  private Contact pinger;

  static {
    Static.regClass(37);
    cinitclone();
  }

  public PingingIndicator(Contact pinger)
  {
    this.pinger = pinger;

    // The prefix is refreshed per instance, so a prefix nulled by clears() is restored when the
    // next indicator is created.
    initPrefix();
  }

  public static void initPrefix()
  {
    pingPrefix = ListView.pingPrefix;
  }

  protected int measureHeight()
  {
    return 1 + Theme.tagFont.getHeight() + 1;
  }

  public void paint(Graphics g, int listWidth, int verticalOffset)
  {
    int x = 0;
    int y = 0;

    if (Settings.showPingPrefix) {
      g.setColor(Colors.palette[9]);
      g.drawString(pingPrefix, x, y, Graphics.TOP | Graphics.LEFT);
      // The prefix width is measured with whatever font the Graphics already holds, since no font
      // is set before the prefix is drawn.
      x += g.getFont().stringWidth(pingPrefix);
    }

    x++;

    // Dark grey box behind the pinger's name.
    g.setColor(3355443);
    // The box is the nick width plus 6 pixels wide, and the same height as measureHeight.
    g.fillRoundRect(x, y, 3 + Theme.nickFont.stringWidth(pinger.getNick()) + 2 + 1,
      1 + Theme.tagFont.getHeight() + 1, 2, 2);

    g.setColor(Theme.lineColor);
    UiUtil.drawRoundedFrame(g, x, y, 3 + Theme.nickFont.stringWidth(pinger.getNick()) + 2 + 1,
      1 + Theme.tagFont.getHeight() + 1, 2, 2);

    x += 3;

    g.setFont(Theme.nickFont);
    g.setColor(Colors.palette[0]);
    g.drawString(pinger.getNick(), x, y, Graphics.TOP | Graphics.LEFT);
    // Moves past the nick to 2 pixels beyond the box's right edge before drawing the status text.
    x += Theme.nickFont.stringWidth(pinger.getNick()) + 2 + 1 + 2;

    g.setFont(Theme.statusFont);
    g.drawString("is pinging...", x, y, Graphics.TOP | Graphics.LEFT);
  }

  public static void cinitclone() {
  }

  public static void clears() {
    pingPrefix = null;
  }
}
