import javax.microedition.lcdui.Font;

/**
 * Fonts, sized by the Text Size setting, and colours.
 */
public class Theme {
    static Font textFont;
    static Font labelFont;
    static Font tagFont;
    static Font nickFont;
    static Font statusFont;
    static int textColour;
    static int lineColor;

    static {
        Static.regClass(31);
        cinitclone();
    }

    static void cinitclone() {
        int size = new int[] { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE }[Settings.getTextSize()];
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size);
        nickFont = labelFont;
        tagFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        statusFont = tagFont;
        textColour = Colors.palette[0];
        lineColor = 0x999999;
    }

    /**
     * Fonts and colours stay: WrappedTextItem's set-up copies them and may run before this slot's.
     */
    static void clears() {
    }
}
