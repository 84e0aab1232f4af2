/**
 * Receives the text that a TextInput's OK confirms, together with the context object that input
 * was opened with.
 */
public interface TextInputListener {
    void onSelectText(Object o, String s);
}
