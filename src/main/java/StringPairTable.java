/**
 * Parallel-array lookup table: setData installs key and value arrays, and getValueForKey returns
 * the value at the first key equal to the argument, or null if none matches. size reports 0 before
 * any data is set, but getKey and getValueForKey need data set first.
 */
public class StringPairTable {
    private String[] keys;
    private String[] values;
    private final Catalog owner;

    private StringPairTable(Catalog owner) {
        this.owner = owner;
        keys = null;
        values = null;
    }

    public void setData(String[] keys, String[] values) {
        this.keys = keys;
        this.values = values;
    }

    public String getKey(int index) {
        return keys[index];
    }

    public int size() {
        return keys == null ? 0 : keys.length;
    }

    public String getValueForKey(String key) {
        for (int i = 0; i < keys.length; ++i)
            if (keys[i].equals(key))
                return values[i];
        return null;
    }

    StringPairTable(Catalog owner, ConstructorMarker marker) {
        this(owner);
    }
}
