package unnamed;

import platform.AlertDisplay;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet that builds the game canvas and its menu; the start commands reset the game through
 * Cube.state.
 */
public class Main extends MIDlet implements CommandListener {

    private Display display;
    private Cube game;
    private Command exitCommand;
    private Command onePlayerCommand;
    private Command twoPlayerCommand;
    private Command threePlayerCommand;
    private Command fourPlayerCommand;
    private Command objectiveCommand;
    private Command howToPlayCommand;
    private Command creditsCommand;
    private Command websiteCommand;
    private boolean initialized;

    /**
     * Command priorities 1 to 9 set the menu order. The Display must exist before Cube is created,
     * because Cube keeps it for callSerially.
     */
    public void initUi() {
        exitCommand = new Command("Exit", Command.SCREEN, 1);
        onePlayerCommand = new Command("1P Start", Command.SCREEN, 2);
        twoPlayerCommand = new Command("2P Start", Command.SCREEN, 3);
        threePlayerCommand = new Command("3P Start", Command.SCREEN, 4);
        fourPlayerCommand = new Command("4P Start", Command.SCREEN, 5);
        objectiveCommand = new Command("Objective", Command.SCREEN, 6);
        howToPlayCommand = new Command("How to play", Command.SCREEN, 7);
        creditsCommand = new Command("Credits", Command.SCREEN, 8);
        websiteCommand = new Command("Website", Command.SCREEN, 9);
        display = Display.getDisplay(this);
        game = new Cube(display);
        // Assembly of the GUI
        game.addCommand(exitCommand);
        game.addCommand(onePlayerCommand);
        game.addCommand(twoPlayerCommand);
        game.addCommand(threePlayerCommand);
        game.addCommand(fourPlayerCommand);
        game.addCommand(objectiveCommand);
        game.addCommand(howToPlayCommand);
        game.addCommand(creditsCommand);
        game.addCommand(websiteCommand);
        game.setCommandListener(this);
    }

    /**
     * Initializes the UI on the first call and shows the game screen.
     */
    public void show() throws MIDletStateChangeException {
        // The canvas and its repaint timer are created only once, so later show calls reuse the
        // running game.
        if (!initialized) {
            initialized = true;
            initUi();
        }
        game.showScreen();
    }

    /**
     * Method started when the midlet is put on pause.
     */
    public void pauseApp() {
        game.repaint();
    }

    /**
     * Method called when the midlet destroy signal is sent.
     */
    public void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        // stop the game
        game.pauseGame();
        AlertDisplay.exit(4);
    }

    /**
     * Handle the UI commands Handle the actions of the keys.
     */
    public void commandAction(Command cmd, Displayable d) {

        if (cmd == exitCommand) {
            try {
                // Close the game and leave the midlet
                destroyApp(false);
                AlertDisplay.exit(4);
            } catch (MIDletStateChangeException e) {
            }
        } else if (cmd == onePlayerCommand) {
            // State 1 makes the next paint build a new board and players, with the first
            // humanCount seats human.
            game.state = 1;
            game.humanCount = 1;
        } else if (cmd == twoPlayerCommand) {
            game.state = 1;
            game.humanCount = 2;
        } else if (cmd == threePlayerCommand) {
            game.state = 1;
            game.humanCount = 3;
        } else if (cmd == fourPlayerCommand) {
            game.state = 1;
            game.humanCount = 4;
        }
        // text display : credits + help + about
        else if (cmd == creditsCommand) {
            // ShowText page index per command: credits 0, website 1, objective 2, how to play 3.
            ShowText.show(display, 0);
        } else if (cmd == howToPlayCommand) {
            ShowText.show(display, 3);
        } else if (cmd == objectiveCommand) {
            ShowText.show(display, 2);
        } else if (cmd == websiteCommand) {
            ShowText.show(display, 1);
        }

    }

    /**
     * Called to start up the application. This method is called by the system
     * to start up the application (following creation either - initially or
     * after being paused - by the application manager).
     */
    public void startApp() {
        AlertDisplay.manager.start();
    }

    public Main() {
        super();
        // Set in the constructor, which runs before startApp, so AlertDisplay can reach this
        // MIDlet.
        AlertDisplay.midlet = this;
    }
}
