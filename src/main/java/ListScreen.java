/**
 * An AppScreen that adds only a protected listMode field.
 */
public class ListScreen extends AppScreen {
    protected int listMode;

    public ListScreen(String title) {
        super(title);
    }
}
