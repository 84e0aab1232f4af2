/**
 * The user's entries, in the order ContactEntry keeps them.
 */
public class HomeScreen extends ListScreen {
    static String defaultStamp;

    static {
        Static.regClass(27);
        cinitclone();
    }

    public HomeScreen() {
        super("Sampleclient");
        // The canvas as handler gives Back when there is a back screen and Menu for the main menu.
        setCommands(MainCanvas.getDefaultCommands());
    }

    public void refresh() {
        Widget focused = getItem(focusIndex);
        clear();
        for (int i = 0; i < ContactEntry.size(); i++) {
            append(ContactEntry.getEntryAt(i).getItemWidget());
        }
        // Focus returns to the same row object after the rebuild, or to the first row if that row
        // is gone.
        focus(focused);
    }

    static void cinitclone() {
        defaultStamp = "";
    }

    static void clears() {
        defaultStamp = null;
    }
}
