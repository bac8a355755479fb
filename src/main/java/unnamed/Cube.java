/*
 * Runs a turn-based game for Player.colorCount players on a Canvas, where every move places a
 * piece at board.cells[plan][row][column] and each of the three indices runs from 0 to 2. The game
 * logic runs inside drawScreen, and the GameTimer repaints every 100 ms. Each paint moves the
 * static state machine on: -1 is the splash screen, 0 the title, 1 sets up a new game, 2 is play
 * and 3 is the end screen. keyPressed only records choices in static fields (selectedPlan,
 * selectedRow, selectedColumn, awaitingDrop, moveSubmitted), and the next paint acts on them. Main
 * switches state to 1 and sets humanCount from its start commands.
 */
package unnamed;

import platform.AlertDisplay;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cube extends javax.microedition.lcdui.Canvas implements
        Runnable {

    public static int screenWidth;
    public static int screenHeight;
    public Timer timer;
    public GameTimer gameTimer;
    /* Globals */
    public static Board board;
    /**
     * Holds -1 while no one has won, and is compared with the mover right after each
     * board.checkWin call.
     */
    public static int winner = -1;
    /**
     * Set once a plan has been chosen and the piece is not yet placed; for a CPU player it marks
     * the second step of its move.
     */
    public static boolean awaitingDrop = false;
    /**
     * Set by keyPressed when a cell key is pressed, and consumed and cleared by the next state-2
     * paint.
     */
    public static boolean moveSubmitted = false;
    public static int selectedRow, selectedColumn, selectedPlan;
    /**
     * Players whose index is below this count are human and the rest are CPU.
     */
    public static int humanCount = 1; // could be anywhere from 1 to 4

    /**
     * Advances after each placed piece and wraps back to 0 at Player.colorCount.
     */
    public static int currentPlayer = 0;
    /**
     * Reaching 27 ends the game, which equals three plans of nine cells each.
     */
    public static int numMoves;
    public static int[][] winningLine = new int[3][3];
    public static Player[] players = new Player[Player.colorCount];
    /**
     * All states draw into backImage through this Graphics and then copy the whole image to the
     * screen in a single drawImage.
     */
    public Graphics bufferGraphics;
    public Image backImage;
    public static int state;
    /**
     * Counts splash paints; after 20 of them the title appears, which is about two seconds at the
     * timer's 100 ms rate.
     */
    public static int splashTicks = 0;
    public boolean startPressed = false;
    public Font font;
    public static String text;

    private Display display = null;
    public static Random random = new Random();

    /**
     * Cell sizes come from the smaller screen side minus one. For a 176x208 screen, min is 175, so
     * cellWidth is 43 and cellHeight is 17, and the board is 172 by 170.
     */
    public Cube(Display display) {
        this.display = display;

        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // Calculate dimensions for the board
        Board.cellWidth = Math.min(screenWidth - 1, screenHeight - 1) / 4;
        Board.cellHeight = Math.min(screenWidth - 1, screenHeight - 1) / 10;
        Board.boardWidth = 4 * Board.cellWidth;
        Board.boardHeight = 10 * Board.cellHeight;
        backImage = Image.createImage(screenWidth, screenHeight);
        bufferGraphics = backImage.getGraphics();
        // Starts on the splash screen; the timer scheduled below begins repainting at once and
        // then every 100 ms.
        state = -1;

        // Initialize the timer
        timer = new Timer();
        gameTimer = new GameTimer(this);
        timer.schedule(gameTimer, 0, 100);
    }

    /**
     * Required method of the Screen interface to produce the visual output.
     */
    public void paint(Graphics g) {
        this.drawScreen(g);
    }

    /**
     * Each state has its own if block, and a block that changes state lets the later blocks run in
     * the same call. A splash that ends draws the title in the same paint, and state 1 flows
     * straight into the first state-2 paint.
     */
    public void drawScreen(Graphics g) {

        // For drawing
        if (state == -1) {
            // Simple splash screen
            bufferGraphics.setColor(255, 255, 255);
            bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
            bufferGraphics.setColor(0, 0, 0);
            bufferGraphics.drawString("Bluefin", screenWidth / 2,
                    screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
            bufferGraphics.drawString("Softworks", screenWidth / 2,
                    screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);

            // Until 20 ticks have passed, the splash stays up unless FIRE is pressed.
            if (splashTicks < 20) {
                splashTicks++;
            } else {
                state = 0;
            }

            if (startPressed) {
                state = 0;
            }

            g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        // The title stays until Main sets state to 1 through one of its start commands.
        if (state == 0) {
            bufferGraphics.setColor(0, 0, 0);
            bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
            font = Font.getDefaultFont();
            bufferGraphics.setColor(255, 255, 255);
            text = "Alex Sample's";
            bufferGraphics.drawString(text, screenWidth / 2, screenHeight / 2 - 10,
                    Graphics.HCENTER | Graphics.BASELINE);
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            text = "CUBE";
            bufferGraphics.setColor(Player.COLORS[0][0],
                    Player.COLORS[0][1], Player.COLORS[0][2]);
            // The word is centred using the width of the large font, and each letter is drawn at
            // that left edge plus the width of the letters before it, in player colours 0 to 3 in
            // turn.
            bufferGraphics.drawString("C", (screenWidth - font.stringWidth(text)) / 2,
                    screenHeight / 2 + 10, Graphics.LEFT | Graphics.BASELINE);
            bufferGraphics.setColor(Player.COLORS[1][0],
                    Player.COLORS[1][1], Player.COLORS[1][2]);
            bufferGraphics.drawString("U", (screenWidth - font.stringWidth(text)) / 2 + font.stringWidth("C"),
                    screenHeight / 2 + 10, Graphics.LEFT | Graphics.BASELINE);
            bufferGraphics.setColor(Player.COLORS[2][0],
                    Player.COLORS[2][1], Player.COLORS[2][2]);
            bufferGraphics.drawString("B", (screenWidth - font.stringWidth(text)) / 2 + font.stringWidth("CU"),
                    screenHeight / 2 + 10, Graphics.LEFT | Graphics.BASELINE);
            bufferGraphics.setColor(Player.COLORS[3][0], Player.COLORS[3][1], Player.COLORS[3][2]);
            bufferGraphics.drawString("E", (screenWidth - font.stringWidth(text)) / 2 + font.stringWidth("CUB"),
                    screenHeight / 2 + 10,
                    Graphics.LEFT | Graphics.BASELINE);

            g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        if (state == 1) {

            // Initialize board
            board = new Board();

            // The previous game's winner opens the next game, so winner must be read before it is
            // reset to -1 below.
            if (winner != -1) { // before reinitializing winner
                currentPlayer = winner;
            }
            numMoves = 0;
            winner = -1;

            // With humanCount 2, players 0 and 1 are human and all later indices are CPU.
            for (int i = 0; i < Player.colorCount; i++) {
                if (i < humanCount) {
                    players[i] = new Player(true);
                } else {
                    players[i] = new Player(false);
                }

            }
            state = 2;
        }

        // state is playing
        if (state == 2) {

            // On a human turn only flags are checked; the actual input comes from keyPressed
            // between paints.
            if (players[currentPlayer].isHuman) {
                // Piece dropped by select
                if (awaitingDrop) {
                    // Rejects the chosen plan if the player used it on their last move while more
                    // than one plan is still open, or if it already holds 9 pieces. For example,
                    // with lastPlan 1 and three open plans, pressing 5 for plan 1 is undone here,
                    // but if plan 1 is the only open plan it is accepted.
                    if ((selectedPlan == players[currentPlayer].lastPlan && Board.openPlans > 1)
                            || board.sliceCounts[selectedPlan] >= 9) {
                        awaitingDrop = false;
                    }
                }
                if (moveSubmitted) {
                    // An occupied cell is ignored: moveSubmitted is still cleared below and
                    // awaitingDrop stays true, so the player picks another cell in the same plan.
                    if (board.cells[selectedPlan][selectedRow][selectedColumn] == -1) {
                        awaitingDrop = false;
                        board.cells[selectedPlan][selectedRow][selectedColumn] = currentPlayer;
                        players[currentPlayer].lastPlan = selectedPlan;
                        // checkWin runs before currentPlayer advances, so the winner test below
                        // compares against the player who just moved.
                        board.checkWin(currentPlayer, selectedRow, selectedColumn, selectedPlan);
                        if (winner == currentPlayer) {
                            // Entering state 3 does not stop the bookkeeping below, so counts and
                            // the turn still advance for this move.
                            state = 3;
                        }
                        currentPlayer++;
                        numMoves++;
                        board.sliceCounts[selectedPlan]++;
                        // openPlans drops exactly once per plan, at the moment that plan's count
                        // reaches 9.
                        if (board.sliceCounts[selectedPlan] == 9) {
                            board.openPlans--;
                        }

                        if (numMoves >= 27) {
                            state = 3;
                        }

                        if (currentPlayer >= Player.colorCount) {
                            currentPlayer = 0;
                        }
                    }
                    moveSubmitted = false;
                }
            } // if is CPU's turn
            else {

                // Each CPU step sleeps 500 ms on the painting thread, so a CPU move spans at least
                // two paints and about a second.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                // First CPU step: chooseMove is called again until it yields an empty cell, and
                // the loop does not end until one is found.
                if (!awaitingDrop) {
                    // get a free cell for the current player
                    players[currentPlayer].chooseMove();
                    while (board.cells[players[currentPlayer].selectedPlan][players[currentPlayer].selectedRow][players[currentPlayer].selectedColumn] != -1) {
                        players[currentPlayer].chooseMove();
                    }

                    awaitingDrop = true;
                    // Mirrors the CPU's plan into the shared selectedPlan field, which a human's
                    // plan choice also sets.
                    selectedPlan = players[currentPlayer].selectedPlan;

                } else {
                    // second step of CPU's move
                    if (board.cells[players[currentPlayer].selectedPlan][players[currentPlayer].selectedRow][players[currentPlayer].selectedColumn] == -1) {
                        // Second CPU step, on the next paint: the cell chosen in the first step is
                        // checked again and then claimed.
                        board.cells[players[currentPlayer].selectedPlan][players[currentPlayer].selectedRow][players[currentPlayer].selectedColumn] = currentPlayer;

                        players[currentPlayer].lastPlan = players[currentPlayer].selectedPlan;
                        board.checkWin(currentPlayer,
                                players[currentPlayer].selectedRow,
                                players[currentPlayer].selectedColumn,
                                players[currentPlayer].selectedPlan);

                        if (winner == currentPlayer) {
                            state = 3;
                        }
                        board.sliceCounts[players[currentPlayer].selectedPlan]++;
                        if (board.sliceCounts[players[currentPlayer].selectedPlan] == 9) {
                            board.openPlans--;
                        }

                        currentPlayer++;
                        numMoves++;

                        if (numMoves >= 27) {
                            state = 3;
                        }

                        if (currentPlayer >= Player.colorCount) {
                            currentPlayer = 0;
                        }
                        // Clearing this makes the next CPU paint start a fresh choice, for
                        // whichever player is now current.
                        awaitingDrop = false;
                    }
                }

            }

            // Execute the timed repaint
            bufferGraphics.setColor(0, 0, 0);
            // The board is redrawn after the move logic, so a piece placed during this paint
            // already shows.
            bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
            board.paintBoard(bufferGraphics);
            g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);

        } else if (state == 3) {

            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
            }
            bufferGraphics.setColor(0, 0, 0);
            bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
            // A win is shown by the board's highlighted painting; otherwise DRAW is laid out
            // letter by letter in the same way as the title.
            if (winner != -1) { // a player won
                board.paintHighlighted(bufferGraphics);
            } else {
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
                text = "DRAW";
                bufferGraphics.setColor(Player.COLORS[0][0],
                        Player.COLORS[0][1], Player.COLORS[0][2]);
                bufferGraphics.drawString("D", (screenWidth - font.stringWidth(text)) / 2,
                        screenHeight / 2 - 10, Graphics.LEFT | Graphics.BASELINE);
                bufferGraphics.setColor(Player.COLORS[1][0],
                        Player.COLORS[1][1], Player.COLORS[1][2]);
                bufferGraphics.drawString("R", (screenWidth - font.stringWidth(text)) / 2 + font.stringWidth("D"),
                        screenHeight / 2 - 10, Graphics.LEFT | Graphics.BASELINE);
                bufferGraphics.setColor(Player.COLORS[2][0],
                        Player.COLORS[2][1], Player.COLORS[2][2]);
                bufferGraphics.drawString("A", (screenWidth - font.stringWidth(text)) / 2 + font.stringWidth("DR"),
                        screenHeight / 2 - 10, Graphics.LEFT | Graphics.BASELINE);
                bufferGraphics.setColor(Player.COLORS[3][0], Player.COLORS[3][1], Player.COLORS[3][2]);
                bufferGraphics.drawString("W", (screenWidth - font.stringWidth(text)) / 2 + font.stringWidth("DRA"),
                        screenHeight / 2 - 10,
                        Graphics.LEFT | Graphics.BASELINE);
                font = Font.getDefaultFont();
                text = "Thanks for playing!";
                bufferGraphics.setColor(255, 255, 255);
                bufferGraphics.drawString(text, screenWidth / 2, screenHeight / 2 + 10,
                        Graphics.HCENTER | Graphics.BASELINE);
            }
            g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Called when the application is destroyed; nothing to release.
     */
    public void pauseGame() {
    }

    /**
     * Makes this canvas the current screen and queues a paint, which drives the state machine
     * forward.
     */
    public void showScreen() {
        AlertDisplay.setCurrent(this);
        this.repaint();
    }

    /**
     * Each run requests a repaint and queues itself again with callSerially, so once started it
     * repaints on every pass of the event thread.
     */
    public void run() {
        // This thread only exists to run the call to to the display
        // so the screen can be repainted.
        this.repaint();
        display.callSerially(this);
    }

    /**
     * Keys are only acted on in state 2 on a human turn and in the splash state; they are ignored
     * during CPU turns and in states 0, 1 and 3.
     */
    public void keyPressed(int keyCode) {
        if (state == 2) {
            // First key picks the plan from the middle keypad column: 2 gives plan 0, 5 gives plan
            // 1 and 8 gives plan 2.
            if (!awaitingDrop && players[currentPlayer].isHuman) {
                switch (keyCode) {
                    case KEY_NUM2:
                        selectedPlan = 0;
                        awaitingDrop = true;
                        break;
                    case KEY_NUM5:
                        selectedPlan = 1;
                        awaitingDrop = true;
                        break;
                    case KEY_NUM8:
                        selectedPlan = 2;
                        awaitingDrop = true;
                        break;
                }
            } else if (awaitingDrop && players[currentPlayer].isHuman) {
                // Second key picks the cell: for keys 1 to 9, column is (key-1)/3 and row is
                // (key-1)%3, so key 6 gives row 2, column 1.
                switch (keyCode) {
                    case KEY_NUM1:
                        selectedRow = 0;
                        selectedColumn = 0;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM2:
                        selectedRow = 1;
                        selectedColumn = 0;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM3:
                        selectedRow = 2;
                        selectedColumn = 0;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM4:
                        selectedRow = 0;
                        selectedColumn = 1;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM5:
                        selectedRow = 1;
                        selectedColumn = 1;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM6:
                        selectedRow = 2;
                        selectedColumn = 1;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM7:
                        selectedRow = 0;
                        selectedColumn = 2;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM8:
                        selectedRow = 1;
                        selectedColumn = 2;
                        moveSubmitted = true;
                        break;
                    case KEY_NUM9:
                        selectedRow = 2;
                        selectedColumn = 2;
                        moveSubmitted = true;
                        break;
                    // Key 0 cancels the plan choice so a different plan can be picked.
                    case KEY_NUM0:
                        awaitingDrop = false;
                        break;
                }

            }

        } // if state is startup splash
        else if (state == -1) {
            // FIRE on the splash sets startPressed, which the next paint turns into state 0.
            if (this.getGameAction(keyCode) == FIRE) {
                startPressed = true;
            }
        }
    }

}
