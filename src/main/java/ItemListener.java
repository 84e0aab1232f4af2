/**
 * Told which row was chosen; ButtonItem calls it on FIRE.
 */
public interface ItemListener {
    void onSelect(Widget w);
}
