package platform;

import unnamed.Main;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Platform glue between the Cube MIDlet and the phone's Display.
 */
public class AlertDisplay {

    public static Main midlet;
    public static Manager manager = new Manager();

    /**
     * Started by every startApp(): builds the UI once and shows the game.
     */
    public static class Manager {
        public void start() {
            try {
                midlet.show();
            } catch (MIDletStateChangeException e) {
                exit(1);
            }
        }
    }

    public static void setCurrent(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    /**
     * Shows the alert; dismissing it returns to the current screen.
     */
    public static void showAlert(Alert alert) {
        Display.getDisplay(midlet).setCurrent(alert);
    }

    /**
     * Ends the MIDlet once, though Main asks twice on Exit.
     */
    public static void exit(int status) {
        if (midlet != null) {
            midlet.notifyDestroyed();
            midlet = null;
        }
    }
}
