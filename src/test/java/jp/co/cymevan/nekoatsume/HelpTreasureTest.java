/*
 * Drives the game frame by frame through the Play fixture and checks help and the treasure list
 * only by sampling colours of the rendered frame. Help is reached through ShopLayoutTest.open,
 * which plays the tutorial first. The treasure test sets a save value and lets frames run until
 * flag 100 is set, then goes through the menu.
 */
package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help (J22) and the treasure list (J21), read from the screen the player sees. */
@RunWith(RobolectricTestRunner.class)
public class HelpTreasureTest {
	/** True where the frame shows the blue of a help title or of a scroll bar's thumb. */
	static boolean blue(Play p, int x, int y) {
		int c = p.pixel(x, y);
		// Blue must beat red by more than 60. For example, (40, 80, 200) passes and (150, 150,
		// 200) does not.
		return Color.blue(c) > Color.red(c) + 60;
	}

	@Test
	public void helpTitlesOpenAndCloseTheirSectionsAndTheListScrolls() throws Exception {
		Play p = ShopLayoutTest.open(464, 556, 10);
		assertTrue(blue(p, 510, 300));
		p.tap(200, 220);
		// The first title tap pushes title 1 away from (510, 300). A second tap on the same title
		// brings it back.
		assertFalse("section 0 open pushes title 1 down", blue(p, 510, 300));
		p.tap(200, 220);
		assertTrue(blue(p, 510, 300));
		assertTrue(blue(p, 600, 150));
		// The 20 frames after the drag let the scroll's momentum finish before the thumb's old
		// spot at (600, 150) is sampled.
		p.drag(300, 700, 300, 300);
		p.frames(20);
		assertFalse(blue(p, 600, 150));
	}

	@Test
	public void treasureFromACatShowsItsDetailOthersStayUnknown() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		// With save slot 12 at 1, the 170 frames and one tap must end with flag 100 set.
		m.sysSaveData[12] = 1;
		p.frames(170);
		p.tap(320, 480);
		p.frames(20);
		assertTrue(m.checkFlag(100));
		p.tap(320, 480);
		p.frames(20);
		p.tap(70, 70);
		p.frames(20);
		p.tap(331, 556);
		p.until(() -> m.gMainProc == 13, 100);
		p.frames(20);
		p.tap(92, 200);
		// Back is expected to close only the detail opened by the tap above, so the proc stays at
		// 13.
		p.back();
		p.frames(10);
		assertEquals("back closes the detail only", 13, m.gMainProc);
		p.tap(224, 200);
		assertTrue(blue(p, 600, 130));
		p.drag(300, 800, 300, 400);
		p.frames(20);
		assertFalse(blue(p, 600, 130));
		p.back();
		p.until(() -> m.gMainProc == 3, 100);
	}
}
