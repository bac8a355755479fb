/*
 * Timer task that repaints its canvas on each run, driving Cube's 100 ms paint loop.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class GameTimer extends TimerTask {

    public Canvas canvas;

    public GameTimer(Canvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.repaint();
    }
}
