/**
 * One chat line with a sender, a body and a silent flag; toWidget passes sender and body to a
 * LabeledTextItem row.
 */
public class ChatMessage {
    private final String sender;
    private final String body;
    private final boolean silent;

    ChatMessage(String sender, String body, boolean silent) {
        this.sender = sender;
        this.body = body;
        this.silent = silent;
    }

    Widget toWidget() {
        return new LabeledTextItem(sender, null, body, false, null);
    }

    boolean isSilent() {
        return silent;
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
