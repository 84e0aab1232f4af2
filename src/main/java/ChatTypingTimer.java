/**
 * Stops its owner's typing timer when it runs; that timer is this same object, created by
 * ChatScreen.onShow, so a single firing ends it.
 */
public class ChatTypingTimer extends TaskTimer {

    private final ChatScreen owner;

    ChatTypingTimer( ChatScreen owner, int interval, String identifier ) {
        super( interval, identifier );
        this.owner = owner;
    }

    public void run() {
        ChatScreen.getTypingTimer( owner ).stop();
    }
}
