package lib;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base of the portal library: the running MIDlet, the portal menu's pause, and errors shown
 * in an Alert instead of ending the app.
 */
public abstract class Display extends MIDlet {
    public static Display mc;

    protected Display() {
        mc = this;
    }

    public void pause() {
        pauseApp();
        notifyPaused();
    }

    public void showError(Throwable err, CommandListener from) {
        javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(this);
        d.setCurrent(new Alert("Error", err.toString(), null, AlertType.ERROR),
            from instanceof Displayable ? (Displayable) from : d.getCurrent());
    }
}
