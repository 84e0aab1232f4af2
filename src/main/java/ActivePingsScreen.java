/*
 * Lists the user's active pings in one screen: room entries, then pending pings, then active
 * buddies, then group ping chats, with the group ping button added last. Each show clears the list
 * and rebuilds it. The group ping dialog is reached by the 7 key or, on pointer devices, by
 * selecting the button. Either path shows a loading state and sends a request on the connection.
 */
import javax.microedition.lcdui.Canvas;

public class ActivePingsScreen extends ListScreen implements ItemListener {
    private ButtonItem groupPingButton;

    public ActivePingsScreen() {
        super( "Active Pings" );
        String label = "Push 7 for Group Ping";
        // The label follows the trigger: onSelect acts on the button only on pointer devices, so
        // other devices are told to use the 7 key.
        if ( Device.hasPointer() ) {
            label = "Start a group ping";
        }
        groupPingButton = new ButtonItem( label, this );
        groupPingButton.detailText = "";
        listMode = 3;
    }

    /**
     * Every show lists the pings anew.
     */
    protected void onShow() {
        clear();
        refreshPings();
    }

    /**
     * Appends without clearing first, so callers must clear the list, as onShow does, or rows
     * repeat. The ContactEntry loops run to the map size, and positions with no list entry give
     * null, which fails the instanceof and null checks.
     */
    public void refreshPings() {
        for ( int i = 0; i < ContactEntry.size(); i++ ) {
            ContactEntry entry = ContactEntry.getEntryAt(i);
            if (entry instanceof Room) {
                append(entry.getItemWidget());
            }
        }
        for ( int i = 0; i < Twogo.pendingPings.size(); i++ ) {
            append(PendingPing.get(i).getItemWidget());
        }
        for ( int i = 0; i < ContactEntry.size(); i++ ) {
            Buddy entry = ContactEntry.getBuddyAt(i);
            if ( entry != null && entry.isActive() ) {
                append( entry.getItemWidget() );
            }
        }
        for ( int i = 0; i < Twogo.groupPingChats.size(); i++ ) {
            GroupPingChat next = ( GroupPingChat ) Twogo.groupPingChats.elementAt(i);
            append( next.getItemWidget() );
        }
        // Checked before the button is added, so the hint shows only when no ping rows were
        // appended.
        if ( size() == 0 ) {
            InfoText.addTo( "You have no active pings. You can start a ping from your friends list, 2go Rooms or start a group ping below:", this );
        }
        append( groupPingButton );
        setBackScreen( Twogo.homeScreen );
    }

    public void handleKey( int key, int gameAction ) {
        // The '7' key matches the button label. It is ignored while shortcuts are disabled.
        if ( !BaseScreen.shortcutsDisabled && key == Canvas.KEY_NUM7 ) {
            openGroupPingDialog();
            return;
        }
        super.handleKey( key, gameAction );
    }

    public void onSelect( Widget ref ) {
        // Without a pointer, selecting the button does nothing; the 7 key is the way in.
        if ( ref == groupPingButton && Device.hasPointer() ) {
            openGroupPingDialog();
            return;
        }
    }

    private void openGroupPingDialog() {
        // The loading state is set before the request is sent, so the screen shows it is busy
        // while waiting.
        setLoading( true );
        Twogo.connection.send( "CPC" );
    }
}
