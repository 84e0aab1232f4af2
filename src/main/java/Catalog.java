/*
 * Lists users as button rows from key/value pairs, with addresses as keys and names as values,
 * kept in a StringPairTable whose order matches the rows. Invite mode fills it straight from the
 * buddy list. List and kick modes first send LSU and fill only when setUsers gets the reply.
 * Choosing a row sends INV or KCK for the stored chat id, and mode 0 ignores the choice.
 */
import java.util.Vector;

/**
 * The user picker: buddies to invite, or a group's members to list or kick.
 */
public class Catalog extends ListScreen implements ItemListener {
    // Mode 0 only lists the members.
    private static final int INVITE = 1, KICK = 2;
    private final StringPairTable table = new StringPairTable(this, null);
    private String chatId;
    private int mode;

    public Catalog() {
        super("Users");
    }

    public void showInvite(String id) {
        Vector keys = new Vector(), values = new Vector();
        for (int i = 0; i < ContactEntry.size(); i++) {
            Buddy b = ContactEntry.getBuddyAt(i);
            if (b != null) {
                keys.addElement(b.getAddress());
                values.addElement(b.getDisplayName());
            }
        }
        chatId = id;
        mode = INVITE;
        fill(UiUtil.toArray(keys), UiUtil.toArray(values));
    }

    public void showUsers(String id, int mode) {
        chatId = id;
        this.mode = mode;
        Twogo.connection.send("LSU", id);
    }

    public void showKick(String id) {
        showUsers(id, KICK);
    }

    /**
     * USR: id, then an address and a name for each member.
     */
    void setUsers(String[] f) {
        // Pairs start at f[2]; six fields give two members, and an odd last field is dropped.
        String[] keys = new String[(f.length - 2) / 2], values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = f[2 + 2 * i];
            values[i] = f[3 + 2 * i];
        }
        fill(keys, values);
    }

    private void fill(String[] keys, String[] values) {
        table.setData(keys, values);
        // No soft-key handler, so only the canvas's Back label shows.
        softKeys = null;
        clear();
        for (int i = 0; i < table.size(); i++) {
            append(new ButtonItem(table.getValueForKey(table.getKey(i)), this));
        }
        // Back returns to whichever screen was current before this one is shown.
        setBackScreen(Device.current);
        show();
    }

    public void onSelect(Widget w) {
        String address = table.getKey(indexOf(w));
        if (mode == INVITE) {
            Twogo.connection.send("INV", chatId, address);
            ((ButtonItem) w).detailText = "Invited";
            repaint();
        } else if (mode == KICK) {
            Twogo.connection.send("KCK", chatId, address);
            goBack();
        }
    }
}
