/**
 * Shared string tables and the default status character, built by cinitclone when the class loads
 * and set to null by clears; Contact treats any status equal to defaultStatus as offline.
 */
public class Constants {
    static String[] addressTypes;
    static Character defaultStatus;
    static String[] loadingFrames;
    static String[] textColourNames;
    static String[] textSizeNames;

    static {
        Static.regClass(12);
        cinitclone();
    }

    static void cinitclone() {
        addressTypes = new String[] { "@chat", "@mobile", "@web", "@mail", "@" };
        defaultStatus = new Character('0');
        loadingFrames = new String[] { "", ".", "..", "..." };
        // Kept in the same order as Colors.palette.
        textColourNames = new String[] { "Black", "Red", "Green", "Blue", "Purple", "Orange", "Teal", "Pink",
            "Brown", "Grey" };
        textSizeNames = new String[] { "Small", "Medium", "Large" };
    }

    static void clears() {
        addressTypes = loadingFrames = textColourNames = textSizeNames = null;
        defaultStatus = null;
    }
}
