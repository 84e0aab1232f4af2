/**
 * Makes the EntryItem row for a list entry, with the entry as its owner.
 */
public class EntryFactory {
    EntryItem create(ListEntry owner, String text) {
        return new EntryItem(owner, text);
    }
}
