/*
 * Base for list entries (buddies, contacts and rooms), plus a static registry of all entries. The
 * registry keeps two views in step on every add and remove: a map keyed by lowercased address for
 * lookups, and a vector ordered by each entry's widget text for positional access. The add methods
 * create an entry only for an address not yet present. Buddies and contacts also get a chat
 * session obtained from the session id, and every add notifies that contacts changed. The
 * containers are created by cinitclone, which the static block runs, and are set to null by
 * clears.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public abstract class ContactEntry implements ListEntry
{

    protected String address;
    protected String displayName;
    public Character statusChar;
    public ChatSession chatSession;
    protected EntryItem itemWidget;

    static
    {
        Static.regClass( 1 );
        cinitclone();
    }

    public static Image getIcon( int i )
    {
        // Values 0 to 5 each pick a fixed icon from the shared image table, and any other value
        // falls back to the first icon.
        switch ( i )
        {
        case 0:
            return Images.icons[13];
        case 1:
            return Images.icons[14];
        case 2:
            return Images.icons[15];
        case 3:
            return Images.icons[16];
        case 4:
            return Images.icons[17];
        case 5:
            return Images.icons[35];

        default:
            return Images.icons[0];

        }
    }

    protected ContactEntry()
    {
    }

    public abstract boolean isOnline();

    public EntryItem getItemWidget()
    {
        return itemWidget;
    }

    public String getUserName()
    {
        // Returns the part before the first '@'. An address without '@' gives indexOf -1, and
        // substring then throws StringIndexOutOfBoundsException.
        return address.substring( 0, address.indexOf( "@" ) );
    }

    public int getTypeIndex()
    {
        return typeIndexOf( address );
    }

    public static int typeIndexOf( String address )
    {
        int i = 0;
        // Returns the index of the first address type contained in the address. The bound check
        // stops at the last index, so an address matching none of them gets length-1, for example
        // 2 when there are three types. An index of 0 for an address starting with '_' becomes 5.
        while ( address.indexOf( Constants.addressTypes[i] ) == -1 && i < Constants.addressTypes.length - 1 )
        {
            i++;
        }
        if ( i == 0 && address.startsWith( "_" ) )
        {
            i = 5;
        }
        return i;
    }

    public abstract void update();

    public abstract void setSelected( boolean flag );

    public String getAddress()
    {
        return address;
    }

    public void setSession( String s )
    {
        chatSession = ChatSession.find( s );
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public final static ContactEntry getEntryAt( int pos )
    {
        // Out-of-range positions on either side give null rather than throwing.
        if ( pos < 0 )
            return null;
        if ( pos >= entryList.size() )
            return null;
        return ( ContactEntry ) entryList.elementAt( pos );
    }

    public final static ContactEntry findEntry( String address )
    {
        String lowerAddress = address.toLowerCase();
        return ( ContactEntry ) entryMap.get( lowerAddress );
    }

    public final static Buddy getBuddyAt( int pos )
    {
        // Positions past the end give null, and so do entries of other kinds; a negative pos is
        // not checked and must not be passed.
        if ( pos >= entryList.size() )
            return null;
        if ( entryList.elementAt( pos ) instanceof Buddy )
            return ( Buddy ) entryList.elementAt( pos );
        else
            return null;
    }

    public final static Buddy findBuddy( String address )
    {
        String lowerAddress = address.toLowerCase();
        ContactEntry contactEntry = ( ContactEntry ) entryMap
            .get( lowerAddress );
        if ( contactEntry instanceof Buddy ) return ( Buddy ) contactEntry;
        else return null;
    }

    public final static Contact getContactAt( int pos )
    {
        if ( pos >= entryList.size() )
            return null;
        if ( entryList.elementAt( pos ) instanceof Contact )
            return ( Contact ) entryList.elementAt( pos );
        else
            return null;
    }

    public final static Contact findContact( String address )
    {
        String lowerAddress = address.toLowerCase();
        ContactEntry contactEntry = ( ContactEntry ) entryMap
            .get( lowerAddress );
        if ( contactEntry instanceof Contact ) return ( Contact ) contactEntry;
        else return null;
    }

    public final static boolean isRoom( String address )
    {
        String lowerAddress = address.toLowerCase();
        ContactEntry contactEntry = ( ContactEntry ) entryMap
            .get( lowerAddress );
        if ( contactEntry != null )
            return contactEntry instanceof Room;
        else
            return false;
    }

    public final static String getAddressByDisplayName( String display )
    {
        // Only buddy entries are searched, by exact case-sensitive match on display name; the
        // first match wins, and no match gives null.
        for ( int i = 0; i < entryList.size(); i++ )
        {
            ContactEntry contactEntry = getBuddyAt( i );
            if ( contactEntry != null && contactEntry.getDisplayName().equals( display ) )
                return contactEntry.getAddress();
        }
        return null;
    }

    public final static void addContact( String address, long stamp,
        String displayName, String session, int type, String status )
    {
        String lowerAddress = address.toLowerCase();
        Contact contact = findContact( lowerAddress );
        // A room with this address stays as it is. A known contact (a buddy too) is updated in
        // place. It is not re-sorted, and the home screen is not refreshed.
        if ( contact == null && entryMap.containsKey( lowerAddress ) ) return;
        if ( contact == null )
        {
            // The new contact goes into the map and is then placed in sorted position, so the two
            // views stay the same size.
            ChatSession chatSession = ChatSession.obtain( session );
            contact = new Contact( lowerAddress, stamp, displayName, chatSession, type,
                status );
            entryMap.put( lowerAddress, contact );
            insertSorted( contact );
            Twogo.contactsChanged();
            Twogo.homeScreen.refresh();
        } else
        {
            contact.updateStamp( stamp, "", false );
            contact.updateStatus( status, "", false );
            contact.updateDisplayName( displayName, false );
        }
    }

    public final static void addBuddy( String address, String displayName,
        String session )
    {
        String lowerAddress = address.toLowerCase();
        // An entry of any kind already stored under this address blocks the add.
        if ( entryMap.containsKey( lowerAddress ) ) return;

        ChatSession chatSession = ChatSession.obtain( session );
        Buddy buddy = new Buddy(
            lowerAddress, displayName, chatSession );
        entryMap.put( lowerAddress, buddy );
        insertSorted( buddy );
        Twogo.contactsChanged();
        Twogo.homeScreen.refresh();
    }

    private final static void insertSorted( ContactEntry entry )
    {
        int i = 0;
        ContactEntry existing;
        // Linear scan for the first entry whose lowercased widget text sorts after the new one, so
        // entries with equal text stay ahead of it. For example, with ann and cat listed, Bob goes
        // in at 1, between them. Each entry's item widget must already exist, since its text is
        // read here.
        while ( ( existing = getEntryAt( i ) ) != null )
        {
            String existingText = existing.getItemWidget().getText().toLowerCase();
            String entryText = entry.getItemWidget().getText().toLowerCase();
            if ( existingText.compareTo( entryText ) > 0 )
            {
                entryList.insertElementAt( entry, i );
                return;
            }
            i++;
        }
        entryList.addElement( entry );
    }

    public final static void addRoom( String id, String displayName )
    {
        String lowerId = id.toLowerCase();
        if ( entryMap.containsKey( lowerId ) ) return;

        Room room = new Room(
            lowerId, displayName );
        entryMap.put( lowerId, room );
        insertSorted( room );
        // Unlike addContact and addBuddy, this does not refresh the home screen.
        Twogo.contactsChanged();
    }

    public final static void remove( String address )
    {
        // Any exception in the block is caught and ignored, so remove never throws to its caller.
        try
        {
            // The key is used as given, not lowercased, so callers must pass the stored lowercase
            // address.
            ContactEntry entry = ( ContactEntry ) entryMap.get( address );
            if ( entry != null )
            {
                // Counts the other entries that share this chat session. The session is released
                // only when none do, so a shared session survives until its last entry is removed.
                int count = 0;
                for ( int i = 0; i < entryMap.size(); i++ )
                {
                    ContactEntry other = getEntryAt( i );
                    if ( other != entry && entry.chatSession == other.chatSession )
                    {
                        count++;
                    }
                }
                if ( count == 0 )
                {
                    ChatSession.release( entry.chatSession );
                }
            }
            // Removing the value the map returns keeps the vector in step. An unknown address
            // removes nothing, but the listeners are still notified.
            entryList.removeElement( entryMap.remove( address ) );
            Twogo.contactsChanged();
            Twogo.homeScreen.refresh();
        } catch ( Exception e )
        {
        }
    }

    public final static void resetBuddies()
    {
        // Resets every buddy to the default status with typing off; the entries stay listed.
        for ( int i = 0; i < entryMap.size(); i++ )
        {
            Buddy buddy = getBuddyAt( i );
            if ( buddy != null )
            {
                buddy.setStatus(
                    Constants.defaultStatus.charValue(), false );
                buddy.setTyping( false, false );
            }
        }
    }

    public final static int size()
    {
        // Returns the map's size; loops elsewhere use it as the vector's length, which holds while
        // both are changed together.
        return entryMap.size();
    }

    public final static void clear()
    {
        entryMap.clear();
        entryList.removeAllElements();
    }

    /**
     * These fields have no initializers. Static initializers run in source order, and the static
     * block above has already run cinitclone, so an initializer here would run afterwards and
     * overwrite what it set.
     */
    private static Vector entryList;
    public static EntryFactory entryFactory;
    private static Hashtable entryMap;


    public static void cinitclone( )
    {
        entryList = new Vector();
        entryFactory = new EntryFactory();
        entryMap = new Hashtable();
    }

    public static void clears( )
    {
        // After this, every static lookup throws NullPointerException until cinitclone runs again.
        entryList = null;
        entryFactory = null;
        entryMap = null;
    }
}
