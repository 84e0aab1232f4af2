public class ListView {
    static final int leftMargin = 2;
    static final String pingPrefix = ">";
    // Set by MainCanvas from the screen width.
    static int listWidth;
}
