/**
 * A group ping the user was invited to; selecting it joins.
 */
public class PendingPing implements ListEntry {
    private final String id;
    private final String inviter;
    private final EntryItem row;

    PendingPing(String id, String inviter) {
        this.id = id;
        this.inviter = inviter;
        // The row names the inviter and carries a single Accept command, though onCommand treats
        // any command as acceptance.
        row = ContactEntry.entryFactory.create(this, "Group Ping from " + inviter);
        row.addCommand("Accept");
    }

    static PendingPing get(int index) {
        return (PendingPing) Twogo.pendingPings.elementAt(index);
    }

    EntryItem getItemWidget() {
        return row;
    }

    /**
     * The invitation leaves Twogo.pendingPings before the group chat is created and shown, so its
     * row is no longer listed.
     */
    public void onCommand(String cmd) {
        Twogo.pendingPings.removeElement(this);
        GroupPingChat.createPing(id, inviter).chatScreen.show();
    }
}
