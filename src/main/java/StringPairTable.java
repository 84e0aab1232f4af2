public class StringPairTable {
    private String[] keys;
    private String[] values;
    private final Catalog owner;

    private StringPairTable(Catalog o) {
        owner = o;
        keys = null;
        values = null;
    }

    public void setData(String[] k, String[] v) {
        // The arrays are kept as given, not copied.
        keys = k;
        values = v;
    }

    public String getKey(int index) {
        return keys[index];
    }

    public int size() {
        return keys == null ? 0 : keys.length;
    }

    /**
     * keys and values are parallel arrays; the first equal key wins, and setData must have been
     * called first.
     */
    public String getValueForKey(String key) {
        for (int i = 0; i < keys.length; ++i)
            if (keys[i].equals(key))
                return values[i];
        return null;
    }

    StringPairTable(Catalog o, ConstructorMarker marker) {
        this(o);
    }
}
