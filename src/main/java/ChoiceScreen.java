/**
 * Every option of a ChoiceField; choosing one sets the field and returns.
 */
public class ChoiceScreen extends ListScreen implements ItemListener {
    private final ChoiceField field;

    public ChoiceScreen(ChoiceField field) {
        super(field.label);
        this.field = field;
        for (int i = 0; i < field.options.size(); i++) {
            append(new ButtonItem((String) field.options.elementAt(i), this));
        }
        focusIndex = field.getSelectedIndex();
    }

    public void onSelect(Widget w) {
        field.selected = indexOf(w);
        goBack();
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
