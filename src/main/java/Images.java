import javax.microedition.lcdui.Image;

public class Images {
    static Image[] icons;

    static {
        Static.regClass(21);
        cinitclone();
    }

    /**
     * The art is not held here: every icon is a blank placeholder.
     */
    static void cinitclone() {
        icons = new Image[36];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = Image.createImage(12, 12);
        }
    }

    static void clears() {
        icons = null;
    }
}
