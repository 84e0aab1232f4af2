/**
 * Appends text to a screen as a wrapped text row.
 */
public class InfoText {
    static void addTo(String text, BaseScreen screen) {
        screen.append(new WrappedTextItem(text));
    }
}
