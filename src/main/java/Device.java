/**
 * The phone: the one canvas, the screen on it, its size.
 */
public class Device {
    /**
     * Made when Device loads, and centerX and centerY are taken from its size at that time.
     */
    static MainCanvas canvas;
    static BaseScreen current;
    static int centerX;
    static int centerY;

    static {
        Static.regClass(14);
        cinitclone();
    }

    static boolean hasPointer() {
        return canvas.hasPointerEvents();
    }

    static void display(BaseScreen screen) {
        // onHide runs only for a different screen; showing the current one again calls onShow
        // alone.
        if (current != null && current != screen) {
            current.onHide();
        }
        current = screen;
        screen.onShow();
        // refresh puts the new screen's commands on the canvas and repaints it.
        canvas.refresh();
    }

    static javax.microedition.lcdui.Display lcd() {
        return javax.microedition.lcdui.Display.getDisplay(lib.Display.mc);
    }

    static void cinitclone() {
        canvas = new MainCanvas();
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;
    }

    static void clears() {
        canvas = null;
        current = null;
    }
}
