/*
 * Shows one of four fixed help texts in an alert, picked by index from two parallel arrays.
 */
package unnamed;

import platform.AlertDisplay;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public class ShowText {

	/**
	 * TITLES[i] and DESCRIPTIONS[i] belong together; both arrays must keep the same length and
	 * order.
	 */
	private static final String[] TITLES = {"Credits", "Website", "Objective", "How to Play"};
	private static final String[] DESCRIPTIONS = { 
		"Game created by Sam Rivers \n\nUser feedback matters! Please e-mail any bug "+
			"reports, comments or suggestions to support@cubegames.example\n\n"+
			"Cube is a \u00a9 2003 by Sam Rivers",
		"http://games.cubegames.example",
		"Cube's objective is simple: make a line of three pieces of the same colour "+
			"(it can be in the same plan or spread across all three of them). However, "+
			"notice that you can't play two consecutive times in the same plan (unless "+
			"that's the only one with available squares).",
		"The plans where you can play will have your colour. You can select one of them "+
			"by pressing the following keys: 8 (bottom), 5 (middle) and 2 (top). If you "+
			"wish to cancel your plan selection, press 0. After selecting the plan, you "+
			"can use the keys 1 to 9 to select your position in the respective board "+
			"(7 for the lower left, 8 for the bottom... all the way till 3 for the upper "+
			"right)."};

	/**
	 * Only the static show method is used; no instances.
	 */
	private ShowText() {}
	
	/**
	 * opt must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException before an alert is
	 * shown.
	 */
	public static void show(Display d, int opt) {
		Alert alert = new Alert(TITLES[opt]);
	    // Alert.FOREVER keeps the alert up until the user dismisses it.
	    alert.setTimeout(Alert.FOREVER);
	    alert.setString(DESCRIPTIONS[opt]);
	    AlertDisplay.showAlert(alert);
	}
}
