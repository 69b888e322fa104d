package jp.co.cymevan.nekoatsume;

import java.util.function.BooleanSupplier;
import start.Start;

/** Shared test fixture: a player who starts the game the way a new player does. */
class Play extends Start.Player {
	/** First start: waits through the logo and the load, answers yes to "no save data", waits for the yard. */
	Play newGame() {
		until(() -> game().gMainProc == 2, 400);
		frames(40);
		tap(215, 614);
		until(() -> game().gMainProc == 3, 400);
		frames(20);
		return this;
	}

	/**
	 * The first-run tutorial as a player plays it: advice, menu, shop (buys item 4 on page 2), layout (places it,
	 * then the food dish), leaves the app and comes back, and reads the last advice pages.
	 */
	Play afterTutorial() throws Exception {
		newGame();
		for (String s : TUTORIAL.split(";")) step(s);
		return this;
	}

	static final String TUTORIAL = "wait 60;tap 320 480;wait 10;tap 320 480;wait 10;tap 70 70;wait 20;tap 321 326;wait 60;"
		+ "tap 320 480;wait 10;tap 610 425;wait 30;tap 470 560;wait 10;tap 470 560;wait 20;tap 215 474;wait 30;"
		+ "tap 320 480;wait 30;tap 320 480;wait 30;tap 70 70;wait 20;tap 454 326;wait 60;tap 320 480;wait 30;"
		+ "tap 610 425;wait 30;tap 470 260;wait 10;tap 470 260;wait 40;tap 320 480;wait 30;tap 370 390;wait 60;"
		+ "tap 320 480;wait 30;tap 45 425;wait 30;tap 170 260;wait 10;tap 170 260;wait 40;tap 320 480;wait 30;"
		+ "tap 215 860;wait 60;pause;wait 10;resume;wait 200;tap 320 480;wait 30;tap 320 480;wait 30;tap 320 480;wait 30";

	/** Runs frames until the condition holds; fails after max frames. */
	void until(BooleanSupplier done, int max) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i >= max) throw new AssertionError("timed out at proc " + game().gMainProc);
			frames(1);
		}
	}
}
