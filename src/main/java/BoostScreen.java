/*
 * Screen that clears itself each time it is shown and requests one image of type 'M' for the
 * stored request id. Until that image arrives it draws a "Boosting..." label and a progress bar;
 * the image is then appended as a picture item. setRequestId stores the id and then shows the
 * screen, and progress callbacks update the bar and repaint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoostScreen extends AppScreen
  implements ImageLoadListener
{
  private long requestId;
  private int maxValue;
  private int progress;

  public BoostScreen()
  {
    super("2go");
  }

  protected void onShow()
  {
    super.onShow();
    clear();
    ImageLoader.request(requestId, 'M', this);

    setCommands(MainCanvas.getDefaultCommands());

    maxValue = 10;
    progress = 0;
    // The bar restarts at 0 of 10 until the first progress callback, and loading stays true until
    // the matching image arrives.
    loading = true;
  }

  public void setRequestId(long id)
  {
    requestId = id;
    show();
  }

  protected void paintContent(Graphics g)
  {
    if (!loading) {
      super.paintContent(g);
      return;
    }

    // The bar spans 5% to 95% of the width, e.g. 12 to 228 on a 240-pixel screen, with the label
    // centred on the middle line just above it.
    int x = MainCanvas.screenWidth * 5 / 100;
    int w = MainCanvas.screenWidth * 90 / 100;
    int y = MainCanvas.screenMiddle - (Theme.textFont.getHeight() >> 1);

    g.setColor(Theme.textColour);
    g.setFont(Theme.textFont);
    g.drawString("Boosting...", ListView.leftMargin + x, y, Graphics.TOP | Graphics.LEFT);

    UiUtil.drawProgressBar(g, x, y + Theme.textFont.getHeight(), w,
      Theme.textFont.getHeight(), Theme.textFont, progress, maxValue, true, false);
  }

  public void onImageReceived(long id, Image image, char type)
  {
    if (id != requestId)
      return;
    if (type != 'M')
      return;

    append(new PictureItem(image));
    setLoading(false);
  }

  public void onProgressUpdate(long id, char type, short progress, short total)
  {
    maxValue = total;
    // Reported progress is offset by one, so progress 0 of total 5 draws as 1 of 5. Unlike
    // onImageReceived, this does not check the id or type.
    this.progress = progress + 1;
    repaint();
  }

  public boolean isHidden()
  {
    return !isShown();
  }

  public void clearScreen()
  {
    clear();
  }
}
