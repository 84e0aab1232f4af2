/**
 * Soft-key handler offering Continue on the right, and Back on the left only when a previous
 * screen was given. Its action re-shows the owner screen, and hiding does nothing.
 */
public final class BackContinueCommands
  implements SoftKeyHandler
{
  private final AppScreen owner;
  private final AppScreen previous;

  BackContinueCommands(AppScreen owner, AppScreen previous)
  {
    this.owner = owner;
    this.previous = previous;
  }

  public void onHide()
  {
  }

  public void onAction()
  {
    owner.show();
  }

  public String getLeftLabel()
  {
    if (previous != null) {
      return "Back";
    }
    return null;
  }

  public String getRightLabel()
  {
    return "Continue";
  }
}
