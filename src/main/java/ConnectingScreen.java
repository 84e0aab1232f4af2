/*
 * Full-screen progress display shown while connecting: a status message followed by a cycling
 * animation frame and, until the user cancels, a '# to cancel' hint. One shared instance is
 * created on first use and is dropped by clears. Pressing '#' once replaces the message and
 * switches the controller state. show clears the cancelling flag, so the hint and the key work
 * again the next time the screen is displayed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ConnectingScreen extends BaseScreen {
    private static ConnectingScreen instance;

    private String statusMessage;
    private byte frameIndex;
    /**
     * Set by the first '#' press and cleared by show; it hides the hint and blocks repeat presses.
     */
    private boolean cancelling;

    static {
        // Registers under index 0, the number Static uses to reach this class's cinitclone and
        // clears.
        Static.regClass(0);
        cinitclone();
    }

    public static ConnectingScreen getInstance() {
        if (instance == null) {
            instance = new ConnectingScreen();
        }
        return instance;
    }

    private ConnectingScreen() {
        super( "Sampleclient 2go" );
        statusMessage = "";
        frameIndex = 0;
        this.showSoftKeys = false;
        setBackScreen( null );
    }


    //
    // Interface
    //

    public void setMessage( String message ) {
        statusMessage = message;
        repaint();
    }

    public void show() {
        cancelling = false;
        super.show();
    }

    public void handleKey( int key, int gameAction ) {
        // The '#' key matches the hint. The flag stops a second press from repeating the state
        // change.
        if ( key == Canvas.KEY_POUND && !cancelling ) {
            cancelling = true;
            setMessage( "Please Wait" );
            Twogo.controller.setState( (byte)2 );
        }
    }

    public void nextFrame() {
        frameIndex++;
        // Wraps to the first frame after the last one; with four frames the index goes from 3 to 4
        // and is reset to 0.
        if ( frameIndex >= Constants.loadingFrames.length ) {
            frameIndex = 0;
        }
        repaint();
    }


    //
    // Rendering
    //

    protected void paintContent( Graphics g ) {
        int y = Device.centerY;
        g.setColor( Theme.textColour );
        g.setFont( Theme.textFont );
        g.drawString( statusMessage + Constants.loadingFrames[frameIndex], Device.centerX, y, Graphics.HCENTER | Graphics.TOP );
        if ( !cancelling ) {
            y += Theme.textFont.getHeight();
            g.drawString( "# to cancel", Device.centerX, y, Graphics.HCENTER | Graphics.TOP );
        }
    }

    protected void paintFooter( Graphics g ) {
        super.drawFooter( g, null, null, "© sampleclient.example Inc.", false );
    }


    //
    // Tidy up
    //

    public static void clears() {
        // Drops the shared instance, so the next getInstance builds a new screen.
        instance = null;
    }

    public static void cinitclone() {
    }
}
