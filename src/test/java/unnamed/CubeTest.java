/*
 * Runs the MIDlet inside MicroEmulator's headless phone and checks it through the game's static
 * fields. Tests run in name order, so jobA to jobH form one session that shares the started MIDlet
 * and the state each job leaves behind. Most jobs drive the phone as a player would: newGame fires
 * a start command, press types number keys, and waitUntil polls fields of Cube, Board and Player.
 * The computer-play and win jobs instead build a fresh Board, set cells directly and call
 * Player.chooseMove or Board.checkWin.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.CommandUI;

import platform.AlertDisplay;

/**
 * Plays the MIDlet in MicroEmulator's headless phone, one job after another.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CubeTest {

    // 27 moves of four colours in turn, a plan key and a square key each, with no line of three
    private static final String DRAW_GAME = "23 82 57 25 81 51 88 84 56 85 24 54 26 22 55 21 53 89 28 86 87 29 59 52 27 58 83";

    /**
     * Set once in startMidlet and shared by every job, because a single MIDlet instance lives for
     * the whole run.
     */
    private static Main main;
    private static DisplayAccess phone;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Loads the MIDlet through the system class loader, so Cube, Board and AlertDisplay here
        // are the same classes the running game writes to.
        Headless.main(new String[] {"--appclassloader", "system", "unnamed.Main"});
        // The launch returns before the MIDlet is ready, so the test polls for it to appear in
        // AlertDisplay.midlet.
        waitUntil("the MIDlet", () -> AlertDisplay.midlet != null);
        main = AlertDisplay.midlet;
        // Gives access to the current screen, its commands and key presses.
        phone = MIDletBridge.getMIDletAccess(main).getDisplayAccess();
        waitUntil("the game screen", () -> phone.getCurrent() instanceof Cube);
    }

    /**
     * Must run first: state -1 is the splash, and the title (state 0) is expected only after more
     * than a second.
     */
    @Test
    public void jobA_startShowsSplashThenTitle() throws Exception {
        long start = System.currentTimeMillis();
        assertEquals(-1, Cube.state);
        waitUntil("the title", () -> Cube.state == 0);
        assertTrue(System.currentTimeMillis() - start > 1000);
        waitUntil("CUBE", () -> "CUBE".equals(Cube.text));
    }

    /**
     * In "2P Start", colours 0 and 1 are human and colours 2 and 3 go to the computer.
     */
    @Test
    public void jobB_newGameLetsTheComputerPlayTheOtherColours() throws Exception {
        newGame("2P Start");
        assertEquals(0, Cube.numMoves);
        assertTrue(Cube.players[0].isHuman && Cube.players[1].isHuman);
        assertTrue(!Cube.players[2].isHuman && !Cube.players[3].isHuman);
    }

    /**
     * The assertions expect the final plan key 2 and square key 3 to put a piece on plan 0, row 2,
     * column 0, and play to pass to the next colour.
     */
    @Test
    public void jobC_humanPicksPlanThenSquare() throws Exception {
        newGame("4P Start");
        int colour = Cube.currentPlayer;
        press("80 23");
        assertEquals(colour, Board.cells[0][2][0]);
        assertEquals(1, Cube.numMoves);
        assertEquals((colour + 1) % 4, Cube.currentPlayer);
    }

    /**
     * Keys 2, 5 and 8 pick plans 0, 1 and 2. Square key 5 is row 1, column 1, 4 is row 0, column
     * 1, and 6 is row 2, column 1. After four moves the first colour tries plan 0 again, which it
     * used last. Next it tries a taken square, and after that a plan whose count is forced to 9.
     * With one open plan left, its last plan is allowed.
     */
    @Test
    public void jobC_refusesLastPlanFullPlanAndOccupiedSquare() throws Exception {
        newGame("4P Start");
        int first = Cube.currentPlayer;
        int second = (first + 1) % 4;
        press("25 55 85 21 2");
        assertTrue("its last plan", !Cube.awaitingDrop);
        press("55");
        assertEquals("an occupied square", second, Board.cells[1][1][1]);
        press("4");
        assertEquals(first, Board.cells[1][0][1]);
        Board.sliceCounts[2] = 9;
        press("8");
        assertTrue("a full plan", !Cube.awaitingDrop);
        Board.sliceCounts[0] = 9;
        Board.openPlans = 1;
        press("56");
        assertEquals("its last plan, the only one left", second, Board.cells[1][2][1]);
    }

    /**
     * Cell value -1 is an empty square. Colour 1 holds two squares of plan 1, row 0. The job
     * checks that the computer shows plan 1 as selected before the piece lands.
     */
    @Test
    public void jobD_computerShowsPlanThenCompletesItsLine() throws Exception {
        Cube.currentPlayer = 0; // the human colour starts
        newGame("1P Start");
        Board.cells[1][0][0] = 1;
        Board.cells[1][0][1] = 1;
        press("89");
        waitUntil("the computer's plan", () -> Cube.currentPlayer == 1 && Cube.awaitingDrop);
        assertEquals(1, Cube.selectedPlan);
        assertEquals(-1, Board.cells[1][0][2]);
        waitUntil("the computer's piece", () -> Cube.state == 3);
        assertEquals(1, Board.cells[1][0][2]);
        assertEquals(1, Cube.winner);
    }

    /**
     * new Board() resets the static cells. chooseMove only selects and never places, so each later
     * call sees the same board. The order tested is its own line, then a block (plan 2 is barred
     * by lastPlan), then building next to its own piece.
     */
    @Test
    public void jobD_computerCompletesThenBlocksThenBuilds() {
        new Board();
        Cube.currentPlayer = 2;
        Player computer = new Player(false);
        Board.cells[0][0][0] = 3;
        Board.cells[0][1][0] = 3;
        Board.cells[2][0][2] = 2;
        Board.cells[2][1][2] = 2;
        computer.chooseMove();
        assertMove("its own line", computer, 2, 2, 2);
        computer.lastPlan = 2;
        computer.chooseMove();
        assertMove("the other colour's line", computer, 0, 2, 0);
        new Board();
        Board.cells[0][0][0] = 2;
        computer.chooseMove();
        assertMove("a line to build", computer, 1, 0, 0);
    }

    /**
     * For each of the 49 lines, each of its three squares is left empty in turn, and that square
     * must be chosen.
     */
    @Test
    public void jobD_computerCompletesEveryLineFromEachOfItsSquares() {
        Cube.currentPlayer = 2;
        Player computer = new Player(false);
        for (int[][] line : lines()) {
            for (int last = 0; last < 3; last++) {
                new Board();
                for (int[] square : line) {
                    Board.cells[square[0]][square[1]][square[2]] = 2;
                }
                Board.cells[line[last][0]][line[last][1]][line[last][2]] = -1;
                computer.chooseMove();
                assertMove(Arrays.deepToString(line) + " missing " + last, computer,
                        line[last][0], line[last][1], line[last][2]);
            }
        }
    }

    /**
     * With no line in reach on an empty board, the chosen plan must differ from lastPlan for each
     * of the three plans.
     */
    @Test
    public void jobD_computerWithNoLineKeepsOutOfItsLastPlan() {
        Random random = Cube.random;
        Cube.random = new Random() {
            public int nextInt() {
                return 0; // never takes a better square, always a worse one
            }
        };
        try {
            Player computer = new Player(false);
            for (int plan = 0; plan < 3; plan++) {
                new Board();
                computer.lastPlan = plan;
                computer.chooseMove();
                assertTrue("plan " + computer.selectedPlan + " after " + plan, computer.selectedPlan != plan);
            }
        } finally {
            // Restored so that later jobs get the real generator again.
            Cube.random = random;
        }
    }

    /**
     * The arguments go in the order colour, row, column, plan, which is why line[last][0] comes
     * last. The win must be found from whichever square is placed last.
     */
    @Test
    public void jobE_checkWinFindsEveryLineFromEachOfItsSquares() {
        for (int[][] line : lines()) {
            for (int last = 0; last < 3; last++) {
                Board board = new Board();
                for (int[] square : line) {
                    Board.cells[square[0]][square[1]][square[2]] = 0;
                }
                Cube.winner = -1;
                board.checkWin(0, line[last][1], line[last][2], line[last][0]);
                assertEquals(Arrays.deepToString(line) + " ending on " + last, 0, Cube.winner);
            }
        }
    }

    /**
     * The starting colour plays 25, 55 and 85, the centre square of each plan, so it stands in a
     * vertical line. The other colours fill corners.
     */
    @Test
    public void jobE_lineOfThreeWinsAndItsColourStartsNext() throws Exception {
        newGame("4P Start");
        int winner = Cube.currentPlayer;
        press("25 21 23 27 55 51 53 57 85");
        waitUntil("the win", () -> Cube.state == 3);
        assertEquals(winner, Cube.winner);
        // The screen is sampled only after one full blink cycle, back to the starting phase.
        boolean shown = Board.blink;
        waitUntil("the blink", () -> Board.blink != shown);
        waitUntil("the blink back", () -> Board.blink == shown);
        int[] colour = Player.COLORS[winner];
        assertEquals("white board lines", 0, pixels(0xffffff));
        assertTrue(pixels(colour[0] << 16 | colour[1] << 8 | colour[2]) > 100);
        // The winner of the last game must open the new one.
        newGame("4P Start");
        assertEquals(winner, Cube.currentPlayer);
    }

    /**
     * Finishes only when all 27 squares are full, and it must end with no winner.
     */
    @Test
    public void jobF_fullBoardWithoutALineIsADraw() throws Exception {
        newGame("4P Start");
        press(DRAW_GAME);
        waitUntil("the draw", () -> Cube.state == 3);
        assertEquals(27, Cube.numMoves);
        assertEquals(-1, Cube.winner);
        waitUntil("DRAW", () -> "Thanks for playing!".equals(Cube.text));
    }

    /**
     * Each entry gives the command label, the alert title and a piece of its text. Dismissing the
     * alert must bring back the game screen.
     */
    @Test
    public void jobG_helpTextsShowThenReturnToTheGame() throws Exception {
        String[][] texts = {{"Objective", "Objective", "objective"}, {"How to play", "How to Play", "keys"},
                {"Credits", "Credits", "Sam Rivers"}, {"Website", "Website", "http://"}};
        for (String[] text : texts) {
            command(text[0]);
            waitUntil(text[0], () -> phone.getCurrent() instanceof Alert);
            Alert alert = (Alert) phone.getCurrent();
            assertEquals(text[1], alert.getTitle());
            assertTrue(alert.getString().contains(text[2]));
            phone.commandAction(Alert.DISMISS_COMMAND, alert);
            waitUntil("the game after " + text[0], () -> phone.getCurrent() instanceof Cube);
        }
    }

    /**
     * Named to sort last, because it ends the MIDlet for any job after it. A null context shows
     * the MIDlet was destroyed.
     */
    @Test
    public void jobH_exitEndsTheMidlet() throws Exception {
        command("Exit");
        assertNull(MIDletBridge.getMIDletContext(main));
    }

    /**
     * State 2 means a game is in play.
     */
    private static void newGame(String label) throws Exception {
        command(label);
        waitUntil(label, () -> Cube.state == 2);
    }

    /**
     * Labels must match exactly. Only commands of the current screen are searched, so a start
     * command fails while an alert is showing.
     */
    private static void command(String label) {
        for (Object ui : phone.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                phone.commandAction(command, phone.getCurrent());
                return;
            }
        }
        fail("no command " + label);
    }

    /** Presses the phone's number keys, a game tick apart; spaces are skipped. */
    private static void press(String keys) throws InterruptedException {
        for (char key : keys.replace(" ", "").toCharArray()) {
            phone.keyPressed(key);
            Thread.sleep(250);
        }
    }

    /** Counts the pixels of this colour that the phone shows on the game screen. */
    private static int pixels(int rgb) {
        // Reads the emulator's rendered frame rather than the game's own drawing.
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        int[] data = screen.getDisplayImage().getData();
        int width = screen.getDisplayImage().getWidth();
        // The game area starts at this offset inside the device image, so each scan starts there.
        int left = screen.getDisplayPaintable().x;
        int top = screen.getDisplayPaintable().y;
        int count = 0;
        for (int y = top; y < top + Cube.screenHeight; y++) {
            for (int x = left; x < left + Cube.screenWidth; x++) {
                // The alpha byte is masked off so that only RGB is compared.
                count += (data[y * width + x] & 0xffffff) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    /** Every line of three, once: from one end, a step of -1, 0 or +1 on each axis (level, row, column). */
    private static List<int[][]> lines() {
        List<int[][]> lines = new ArrayList<>();
        // Digits of start and step in base 3 give level, row and column (scale 1, 3, 9). A step
        // digit minus 1 gives the direction. For example, start 0 and step 26 give digits 2, 2, 2,
        // a direction of +1 on each axis, and squares (0,0,0), (1,1,1), (2,2,2).
        for (int start = 0; start < 27; start++) {
            for (int step = 0; step < 27; step++) {
                int[][] line = new int[3][3];
                // Step 13 has all three digits at 1, which is no movement, so it is excluded.
                // Steps 14 to 26 are the 13 directions kept.
                boolean inside = step > 13; // each line once: step 26 - s walks it backwards
                for (int square = 0; square < 3; square++) {
                    for (int axis = 0, scale = 1; axis < 3; axis++, scale *= 3) {
                        line[square][axis] = start / scale % 3 + square * (step / scale % 3 - 1);
                        inside &= line[square][axis] >= 0 && line[square][axis] < 3;
                    }
                }
                if (inside) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /**
     * Compared as one string so that a failure shows plan, row and column together.
     */
    private static void assertMove(String what, Player player, int plan, int row, int column) {
        assertEquals(what, plan + " " + row + " " + column,
                player.selectedPlan + " " + player.selectedRow + " " + player.selectedColumn);
    }

    /**
     * Polls every 20 ms and fails after 10 seconds, because the game updates on its own thread.
     */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited too long for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
