/**
 * A contact on the user's list: presence, a chat of its own, typing and unread marks.
 */
public class Buddy extends Contact {
    private boolean typing;

    Buddy(String address, String displayName, ChatSession session) {
        // Starts with stamp 0, type 0 and the default status, so a new buddy is offline; "Ping" is
        // the row's first command, so FIRE on the row pings.
        super(address, 0, displayName, session, 0, Constants.defaultStatus.toString());
        itemWidget.addCommand("Ping");
    }

    /**
     * The buddy's ChatScreen, made when first needed.
     */
    ChatScreen chat() {
        // ChatSession made a plain MessageScreen; the first call replaces it with a ChatScreen
        // whose Back goes to Twogo.homeScreen.
        if (!(chatSession.chatScreen instanceof ChatScreen)) {
            chatSession.chatScreen = new ChatScreen(this);
            chatSession.chatScreen.setBackScreen(Twogo.homeScreen);
            chatSession.chatScreen.addCommand("Ping");
        }
        return (ChatScreen) chatSession.chatScreen;
    }

    public void onCommand(String cmd) {
        // Every command, whatever its label, opens the Ping input over this buddy's chat.
        MainCanvas.sendPing(chat());
    }

    public void setStatus(char status, boolean repaint) {
        updateStatus(String.valueOf(status), "", repaint);
        // Checked first so a status change never creates a chat; isOnline already sees the new
        // status.
        if (chatSession.chatScreen instanceof ChatScreen) {
            chat().onIncomingMessage(new ChatMessage(displayName, isOnline() ? "is online" : "is offline", true));
        }
        if (repaint) {
            Twogo.contactsChanged();
        }
    }

    public void setTyping(boolean typing, boolean repaint) {
        if (typing != this.typing) {
            this.typing = typing;
            chat().setTypingVisible(typing, repaint);
        }
    }

    public boolean isTyping() {
        return typing;
    }

    public void setUnread(boolean unread) {
        itemWidget.unread = unread;
        Twogo.homeScreen.repaint();
    }
}
