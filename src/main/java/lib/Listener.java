/*
 * Routes commands: the shared portal-menu command triggers a pause, and any other command goes to
 * a replaceable delegate, with anything it throws reported rather than rethrown.
 */
package lib;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class Listener implements CommandListener{
	private CommandListener delegate;
	public static final Command portalMenu= new Command("DEMOPORTAL MENU", Command.EXIT, 8);
	public void commandAction(Command cmd, Displayable disp) {
		// Compared by reference, so only this exact Command instance pauses.
		if(cmd==portalMenu) {Display.mc.pause();return;}
		// With no delegate set, other commands are ignored.
		if(delegate!=null)try{
			delegate.commandAction(cmd, disp);
		}catch(final Throwable err){
			// Catching Throwable keeps delegate errors from reaching the caller.
			Display.mc.showError(err,delegate);
		}
	}
	public void setCommandListener(final CommandListener cl){
		delegate=cl;
	}

}
