package jp.co.cymevan.nekoatsume;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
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

	/** The colour of the frame at a design point. */
	int pixel(int x, int y) {
		HpLib_Graphics g = game().getGraphics();
		return game().getFrameBitmap().getPixel((int) ((x + g.orgX) * g.screenScale), (int) ((y + g.orgY) * g.screenScale));
	}

	/** A private field of the game, read (or written, with a value) for the checks. */
	static Object field(GMain m, String name, Object... value) {
		try {
			Field f = GMain.class.getDeclaredField(name);
			f.setAccessible(true);
			if (value.length > 0) f.set(m, value[0]);
			return f.get(m);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
