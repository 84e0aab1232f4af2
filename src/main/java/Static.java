/*
 * Central table that resets and rebuilds the static state of registered classes by number. Each
 * registered class calls regClass with its number from its static block, which adds that number to
 * a shared vector handed to the Stack superclass. cinitclones(pos) runs that class's cinitclone to
 * create fresh static state, and clears(pos) runs its clears to drop that state. Calling clears
 * and then cinitclones with one number gives that class a fresh start; for 1, ContactEntry's
 * containers are set to null and then recreated empty.
 */
import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {
    /**
     * Shared by every instance, since each constructor passes this same vector. All instances
     * therefore see every number registered so far, in the order in which the classes' static
     * blocks ran.
     */
    private static Vector staticvector = new Vector();

    public Static() {
       super(staticvector);
    }

    /**
     * Called from a class's static initializer, as ConnectingScreen does with 0 and ContactEntry
     * with 1. The number must match the case that class has in both switches below. new Integer
     * boxes it, because a Vector holds only objects.
     */
    public static void regClass(int i) {
        staticvector.addElement( new Integer(i) );
    }

    public final void cinitclones( int pos ) {
        // Each case must name the same class as the case with that number in clears, or a reset
        // would rebuild a different class from the one it cleared. To add a class, give it an
        // unused number, call regClass with it in its static block, and add a case in both
        // switches.
        switch ( pos ) {
            case 0:
                // ConnectingScreen's cinitclone is empty; after clears drops its shared instance,
                // getInstance rebuilds it on demand.
                ConnectingScreen.cinitclone();
                break;
            case 1:
                // Creates a new, empty entry list, entry factory and entry map, discarding any
                // entries held before.
                ContactEntry.cinitclone();
                break;
            case 2:
                RegisteredClass02.cinitclone();
                break;
            case 3:
                RegisteredClass03.cinitclone();
                break;
            case 4:
                RegisteredClass04.cinitclone();
                break;
            case 5:
                RegisteredClass05.cinitclone();
                break;
            case 6:
                Contact.cinitclone();
                break;
            case 7:
                RegisteredClass07.cinitclone();
                break;
            case 8:
                ButtonItem.cinitclone();
                break;
            case 9:
                RegisteredClass09.cinitclone();
                break;
            case 10:
                RegisteredClass10.cinitclone();
                break;
            case 11:
                ChoiceScreen.cinitclone();
                break;
            case 12:
                Constants.cinitclone();
                break;
            case 13:
                RegisteredClass13.cinitclone();
                break;
            case 14:
                Device.cinitclone();
                break;
            case 15:
                ChoiceField.cinitclone();
                break;
            case 16:
                RegisteredClass16.cinitclone();
                break;
            case 17:
                RegisteredClass17.cinitclone();
                break;
            case 18:
                RegisteredClass18.cinitclone();
                break;
            case 19:
                RegisteredClass19.cinitclone();
                break;
            case 20:
                RegisteredClass20.cinitclone();
                break;
            case 21:
                Images.cinitclone();
                break;
            case 22:
                RegisteredClass22.cinitclone();
                break;
            case 23:
                RegisteredClass23.cinitclone();
                break;
            case 24:
                RegisteredClass24.cinitclone();
                break;
            case 25:
                RegisteredClass25.cinitclone();
                break;
            case 26:
                RegisteredClass26.cinitclone();
                break;
            case 27:
                HomeScreen.cinitclone();
                break;
            case 28:
                RegisteredClass28.cinitclone();
                break;
            case 29:
                ChatMessage.cinitclone();
                break;
            case 30:
                RegisteredClass30.cinitclone();
                break;
            case 31:
                Theme.cinitclone();
                break;
            case 32:
                TextInput.cinitclone();
                break;
            case 33:
                Clock.cinitclone();
                break;
            case 34:
                ChatSession.cinitclone();
                break;
            case 35:
                GroupPingChat.cinitclone();
                break;
            case 36:
                WrappedTextItem.cinitclone();
                break;
            case 37:
                PingingIndicator.cinitclone();
                break;
            case 38:
                RegisteredClass38.cinitclone();
                break;
            case 39:
                RegisteredClass39.cinitclone();
                break;
            case 40:
                RegisteredClass40.cinitclone();
                break;
            case 41:
                RegisteredClass41.cinitclone();
                break;
            case 42:
                RegisteredClass42.cinitclone();
                break;
            case 43:
                RegisteredClass43.cinitclone();
                break;
            case 44:
                RegisteredClass44.cinitclone();
                break;
            case 45:
                RegisteredClass45.cinitclone();
                break;
            case 46:
                RegisteredClass46.cinitclone();
                break;
            case 47:
                BaseScreen.cinitclone();
                break;
            case 48:
                Settings.cinitclone();
                break;
            case 49:
                RegisteredClass49.cinitclone();
                break;
            case 50:
                RegisteredClass50.cinitclone();
                break;
            case 51:
                RegisteredClass51.cinitclone();
                break;
            case 52:
                RegisteredClass52.cinitclone();
                break;
            case 53:
                RegisteredClass53.cinitclone();
                break;
            case 54:
                RegisteredClass54.cinitclone();
                break;
            case 55:
                Twogo.cinitclone();
                break;
            case 56:
                MessageScreen.cinitclone();
                break;
            // Numbers outside 0 to 56 fall through to this empty default and do nothing.
            default:
        }
    }

    public final void clears( int pos ) {
        // Mirrors cinitclones: the same numbers map to each class's clears. Afterwards, the
        // class's static fields hold whatever its clears leaves, such as null containers for
        // ContactEntry, until cinitclones runs for the same number.
        switch ( pos ) {
            case 0:
                // Sets the shared instance to null, so the next getInstance makes a new screen.
                ConnectingScreen.clears();
                break;
            case 1:
                // Sets the list, factory and map to null, so every ContactEntry static lookup
                // throws until cinitclone runs again.
                ContactEntry.clears();
                break;
            case 2:
                RegisteredClass02.clears();
                break;
            case 3:
                RegisteredClass03.clears();
                break;
            case 4:
                RegisteredClass04.clears();
                break;
            case 5:
                RegisteredClass05.clears();
                break;
            case 6:
                Contact.clears();
                break;
            case 7:
                RegisteredClass07.clears();
                break;
            case 8:
                ButtonItem.clears();
                break;
            case 9:
                RegisteredClass09.clears();
                break;
            case 10:
                RegisteredClass10.clears();
                break;
            case 11:
                ChoiceScreen.clears();
                break;
            case 12:
                Constants.clears();
                break;
            case 13:
                RegisteredClass13.clears();
                break;
            case 14:
                Device.clears();
                break;
            case 15:
                ChoiceField.clears();
                break;
            case 16:
                RegisteredClass16.clears();
                break;
            case 17:
                RegisteredClass17.clears();
                break;
            case 18:
                RegisteredClass18.clears();
                break;
            case 19:
                RegisteredClass19.clears();
                break;
            case 20:
                RegisteredClass20.clears();
                break;
            case 21:
                Images.clears();
                break;
            case 22:
                RegisteredClass22.clears();
                break;
            case 23:
                RegisteredClass23.clears();
                break;
            case 24:
                RegisteredClass24.clears();
                break;
            case 25:
                RegisteredClass25.clears();
                break;
            case 26:
                RegisteredClass26.clears();
                break;
            case 27:
                HomeScreen.clears();
                break;
            case 28:
                RegisteredClass28.clears();
                break;
            case 29:
                ChatMessage.clears();
                break;
            case 30:
                RegisteredClass30.clears();
                break;
            case 31:
                Theme.clears();
                break;
            case 32:
                TextInput.clears();
                break;
            case 33:
                Clock.clears();
                break;
            case 34:
                ChatSession.clears();
                break;
            case 35:
                GroupPingChat.clears();
                break;
            case 36:
                WrappedTextItem.clears();
                break;
            case 37:
                PingingIndicator.clears();
                break;
            case 38:
                RegisteredClass38.clears();
                break;
            case 39:
                RegisteredClass39.clears();
                break;
            case 40:
                RegisteredClass40.clears();
                break;
            case 41:
                RegisteredClass41.clears();
                break;
            case 42:
                RegisteredClass42.clears();
                break;
            case 43:
                RegisteredClass43.clears();
                break;
            case 44:
                RegisteredClass44.clears();
                break;
            case 45:
                RegisteredClass45.clears();
                break;
            case 46:
                RegisteredClass46.clears();
                break;
            case 47:
                BaseScreen.clears();
                break;
            case 48:
                Settings.clears();
                break;
            case 49:
                RegisteredClass49.clears();
                break;
            case 50:
                RegisteredClass50.clears();
                break;
            case 51:
                RegisteredClass51.clears();
                break;
            case 52:
                RegisteredClass52.clears();
                break;
            case 53:
                RegisteredClass53.clears();
                break;
            case 54:
                RegisteredClass54.clears();
                break;
            case 55:
                Twogo.clears();
                break;
            case 56:
                MessageScreen.clears();
                break;
            // Numbers outside 0 to 56 do nothing here as well.
            default:
        }
    }
}
