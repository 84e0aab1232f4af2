/*
 * Keeps a chat's lines on a list screen capped at maxLines, together with a Vector of command
 * strings whose every change repaints the screen. All the add methods end in line, which builds a
 * LabeledTextItem in a palette colour, inserts it, trims the oldest line on overflow and, when
 * notify is set and there is a peer, marks that peer unread. Showing the screen clears the mark
 * again.
 */
import java.util.Vector;

/**
 * A chat's lines, newest last, with string commands that go to the owner.
 */
public class MessageScreen extends ListScreen {
    final Vector commands = new Vector();
    ListEntry owner;
    String chatId;
    private final int maxLines;
    private final Buddy peer;

    public MessageScreen(String title, int maxLines, Buddy peer, Buddy owner) {
        super(title);
        this.maxLines = maxLines;
        this.peer = peer;
        // chatId is copied once from the owner's chat session; with a null owner it stays null.
        this.owner = owner;
        if (owner != null) {
            chatId = owner.chatSession.chatId;
        }
    }

    public void insertLine(int index, String time, String nick, String body, int colour, boolean notify) {
        // With Settings.showMailTimes on, the time and nick share one label, e.g. "12:05 Bob";
        // with it off, the label is the nick alone.
        line(index, Settings.showMailTimes ? time + " " + nick : nick, body, colour, notify);
    }

    public void addLine(String time, String nick, String body, int colour, boolean notify) {
        insertLine(size(), time, nick, body, colour, notify);
    }

    public void addText(String text, int colour, boolean notify) {
        line(size(), null, text, colour, notify);
    }

    public void addStatusLine(String prefix, String body, boolean notify) {
        line(size(), prefix, body, 9, notify);
    }

    private void line(int index, String label, String body, int colour, boolean notify) {
        LabeledTextItem item = new LabeledTextItem(label, null, body, false, null);
        item.colour = Colors.palette[colour];
        insert(index, item);
        // Only one line is dropped per insert: with maxLines 50, inserting the 51st line removes
        // index 0, the oldest, so the count stays at the cap.
        if (size() > maxLines) {
            removeAt(0, true);
        }
        if (notify && peer != null) {
            peer.setUnread(true);
        }
    }

    public void addCommand(String cmd) {
        commands.addElement(cmd);
        repaint();
    }

    public void removeCommand(String cmd) {
        commands.removeElement(cmd);
        repaint();
    }

    protected void onShow() {
        // Opening the chat counts as reading it, so the unread mark that a notifying line set on
        // the peer is cleared.
        if (peer != null) {
            peer.setUnread(false);
        }
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
