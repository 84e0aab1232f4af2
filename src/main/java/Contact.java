/**
 * Another user of the service.
 */
public class Contact extends ContactEntry {
    private long stamp;
    /**
     * Set by recordMessage and cleared only through setActive.
     */
    private boolean active;

    /**
     * type is taken but not stored. The row is made before updateStatus, because update sets the
     * row's icon.
     */
    Contact(String address, long stamp, String displayName, ChatSession session, int type, String status) {
        this.address = address;
        this.stamp = stamp;
        this.displayName = displayName;
        chatSession = session;
        itemWidget = entryFactory.create(this, displayName);
        updateStatus(status, "", false);
    }

    public boolean isOnline() {
        // Online means any status character other than the default.
        return statusChar.charValue() != Constants.defaultStatus.charValue();
    }

    public void update() {
        // Offline contacts get the first icon whatever their type.
        itemWidget.setImage(isOnline() ? getIcon(getTypeIndex()) : Images.icons[0]);
    }

    public void setSelected(boolean flag) {
    }

    public void onCommand(String cmd) {
    }

    public void updateStamp(long stamp, String text, boolean repaint) {
        this.stamp = stamp;
    }

    public void updateStatus(String status, String text, boolean repaint) {
        // Only the first character of status is kept; text and repaint are not used here.
        statusChar = new Character(status.charAt(0));
        update();
    }

    public void updateDisplayName(String name, boolean repaint) {
        displayName = name;
        // Renames the row too, but does not repaint it.
        itemWidget.setText(name);
    }

    /**
     * A message either way keeps the contact among the active pings.
     */
    public void recordMessage(String stamp, boolean outgoing, String body) {
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getNick() {
        return displayName;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
