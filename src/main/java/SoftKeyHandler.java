/**
 * Implementers handle one action and supply a left and a right label.
 */
public interface SoftKeyHandler {
    void onAction();

    String getLeftLabel();

    String getRightLabel();
}
