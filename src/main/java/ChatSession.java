/*
 * Keeps every live session in a static table by chat id. The constructor adds itself, find looks
 * one up, obtain makes a session named after its id when none exists, and release drops it. Each
 * session owns a MessageScreen that goes back to the active pings and a roster row, and both get
 * the same three commands. close removes the session from Twogo.groupPingChats and the table,
 * leaves its screen if it is shown, and calls Twogo.contactsChanged.
 */
import java.util.Hashtable;

/**
 * A conversation the server knows by id: a buddy's chat or a group ping.
 */
public class ChatSession implements ListEntry {
    private static Hashtable sessions;

    static {
        Static.regClass(34);
        cinitclone();
    }

    public MessageScreen chatScreen;
    public EntryItem rosterEntry;
    public String title;
    public String chatId;

    public ChatSession(String name, String id) {
        title = name;
        chatId = id;
        chatScreen = new MessageScreen(name, 1000, null, null);
        chatScreen.owner = this;
        chatScreen.chatId = id;
        chatScreen.setBackScreen(Twogo.activePings);
        rosterEntry = ContactEntry.entryFactory.create(this, name);
        String[] commands = { "Ping", "List Users", "Leave Room" };
        for (int i = 0; i < commands.length; i++) {
            chatScreen.addCommand(commands[i]);
            rosterEntry.addCommand(commands[i]);
        }
        // A second session with the same id replaces the first in the table.
        sessions.put(id, this);
    }

    public String getName() {
        return title;
    }

    public EntryItem getItemWidget() {
        return rosterEntry;
    }

    public void onCommand(String cmd) {
    }

    public void close() {
        Twogo.groupPingChats.removeElement(this);
        release(this);
        if (chatScreen.isShown()) {
            chatScreen.goBack();
        }
        Twogo.contactsChanged();
    }

    public static ChatSession find(String id) {
        return (ChatSession) sessions.get(id);
    }

    public static ChatSession obtain(String id) {
        ChatSession s = find(id);
        return s != null ? s : new ChatSession(id, id);
    }

    public static void release(ChatSession s) {
        if (s != null) {
            sessions.remove(s.chatId);
        }
    }

    static void cinitclone() {
        sessions = new Hashtable();
    }

    static void clears() {
        sessions = null;
    }
}
