/*
 * Holds the screen size for the rest of the UI, forwards keys and taps to Device.current and
 * paints it. Commands come back to commandAction, where OK from a text box sends the ping, canvas
 * soft keys go back or run the screen's handler, and any other command goes by label to the entry
 * stored for it in targets. refresh rebuilds those commands only when the screen, its labels or
 * the focused row's commands change.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import lib.Listener;

/**
 * The one Canvas. It draws the current screen and offers its commands: the soft keys, the screen's
 * string commands and those of the focused row, all through one Listener.
 */
public class MainCanvas extends Canvas implements CommandListener, SoftKeyHandler {
    static final Command OK = new Command("OK", Command.OK, 1);
    static final Command CANCEL = new Command("Cancel", Command.CANCEL, 2);
    static int screenWidth;
    static int screenMiddle;
    /**
     * The chat that the open Ping text box sends to; set by sendPing.
     */
    private static MessageScreen pingScreen;

    final Listener listener = new Listener();
    // Each command on the canvas and the entry its label goes to (the canvas for soft keys).
    final Hashtable targets = new Hashtable();
    private String commandsKey;

    MainCanvas() {
        screenWidth = getWidth();
        screenMiddle = getHeight() / 2;
        ListView.listWidth = screenWidth - 4;
        listener.setCommandListener(this);
        // Canvas commands go to the Listener, which is given this as its own command listener.
        setCommandListener(listener);
        // portalMenu is never put in targets, so refresh never removes it.
        addCommand(Listener.portalMenu);
    }

    static SoftKeyHandler getDefaultCommands() {
        return Device.canvas;
    }

    public String getLeftLabel() {
        return Device.current.backScreen != null ? "Back" : null;
    }

    public String getRightLabel() {
        return "Menu";
    }

    public void onAction() {
        Twogo.mainMenu.show();
    }

    /**
     * Shows the chat and opens the Ping input over it; OK sends the text.
     */
    static void sendPing(MessageScreen screen) {
        pingScreen = screen;
        screen.show();
        // The text box reports to the canvas's Listener, so OK and Cancel reach commandAction with
        // a displayable other than the canvas.
        input("Ping", "", 500, Device.canvas.listener);
    }

    static void input(String title, String text, int maxSize, CommandListener l) {
        TextBox box = new TextBox(title, text, maxSize, TextField.ANY);
        box.addCommand(OK);
        box.addCommand(CANCEL);
        box.setCommandListener(l);
        Device.lcd().setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        // Any command not from the canvas comes from the text box; Cancel just returns to the
        // canvas.
        if (d != this) {
            if (c == OK) {
                String text = ((TextBox) d).getString();
                Twogo.connection.send("MSG", pingScreen.chatId, text);
                // A ChatScreen records the line through sendMessage; other chats get a line
                // stamped with the time, from Me, in the Settings text colour.
                if (pingScreen instanceof ChatScreen) {
                    ((ChatScreen) pingScreen).sendMessage(text);
                } else {
                    pingScreen.addLine(Clock.now(), "Me", text, Settings.getTextColour(), false);
                }
            }
            Device.lcd().setCurrent(this);
        } else if (targets.get(c) == this) {
            // The soft keys are told apart by type: the left one is made with BACK and the right
            // one with SCREEN.
            if (c.getCommandType() == Command.BACK) {
                Device.current.goBack();
            } else {
                Device.current.softKeys.onAction();
            }
        } else {
            ((ListEntry) targets.get(c)).onCommand(c.getLabel());
        }
    }

    /**
     * Puts the current screen's commands on the canvas, when they changed, and repaints.
     */
    void refresh() {
        BaseScreen s = Device.current;
        Widget row = s.getItem(s.focusIndex);
        SoftKeyHandler keys = s.softKeys;
        // Without a handler of its own, the screen gets the canvas's left label but no right one.
        String left = s.showSoftKeys ? (keys != null ? keys : this).getLeftLabel() : null;
        String right = s.showSoftKeys && keys != null ? keys.getRightLabel() : null;
        MessageScreen chat = s instanceof MessageScreen ? (MessageScreen) s : null;
        EntryItem entry = row instanceof EntryItem ? (EntryItem) row : null;
        // Vector.toString lists the labels, so adding or removing a command, moving focus or
        // changing screens changes the key; an unchanged key leaves the canvas commands alone.
        String key = "" + s + left + right + (chat != null ? chat.commands : null) + entry
            + (entry != null ? entry.commands : null);
        if (!key.equals(commandsKey)) {
            commandsKey = key;
            // Removes every command added by the previous rebuild before the map is cleared.
            for (Enumeration e = targets.keys(); e.hasMoreElements();) {
                removeCommand((Command) e.nextElement());
            }
            targets.clear();
            if (left != null) {
                add(new Command(left, Command.BACK, 1), this);
            }
            if (right != null) {
                add(new Command(right, Command.SCREEN, 1), this);
            }
            if (chat != null) {
                add(chat.commands, chat.owner);
            }
            if (entry != null) {
                add(entry.commands, entry.owner);
            }
        }
        repaint();
    }

    private void add(Vector labels, ListEntry owner) {
        for (int i = 0; i < labels.size(); i++) {
            // ITEM commands numbered from priority 2 keep their list order after the soft keys at
            // 1.
            add(new Command((String) labels.elementAt(i), Command.ITEM, 2 + i), owner);
        }
    }

    private void add(Command c, Object target) {
        targets.put(c, target);
        addCommand(c);
    }

    protected void paint(Graphics g) {
        if (Device.current != null) {
            Device.current.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        Device.current.handleKey(keyCode, getGameAction(keyCode));
    }

    protected void pointerPressed(int x, int y) {
        // Only y is used; the row under it is chosen and fired.
        Device.current.tap(y);
    }
}
