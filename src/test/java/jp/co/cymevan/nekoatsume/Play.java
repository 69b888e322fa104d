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

	/** A new game, then the first-run tutorial as a player plays it (start/tutorial.txt). */
	Play afterTutorial() throws Exception {
		newGame();
		step("play start/tutorial.txt");
		return this;
	}

	/** Runs frames until the condition holds; fails after max frames. */
	void until(BooleanSupplier done, int max) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i >= max) throw new AssertionError("timed out at proc " + game().gMainProc);
			frames(1);
		}
	}
}
