/**
 * A home-screen entry for a chat room that always reports itself online and carries a Leave Room
 * command; any command sends CRP with the room address and removes the entry.
 */
public class Room extends ContactEntry {
    Room(String id, String displayName) {
        address = id;
        this.displayName = displayName;
        itemWidget = entryFactory.create(this, displayName);
        itemWidget.addCommand("Leave Room");
        update();
    }

    public boolean isOnline() {
        return true;
    }

    public void update() {
        itemWidget.setImage(getIcon(getTypeIndex()));
    }

    public void setSelected(boolean flag) {
    }

    public void onCommand(String cmd) {
        Twogo.connection.send("CRP", address);
        remove(address);
    }
}
