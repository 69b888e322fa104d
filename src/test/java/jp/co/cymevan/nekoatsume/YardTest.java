package jp.co.cymevan.nekoatsume;

import static jp.co.cymevan.nekoatsume.Play.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The yard after the tutorial (issue 6): drawing and scrolling, the food dish, time away, treasures and gifts.
 * After the tutorial しろさん (cat 0) sits at the dish it emptied and the ball lies on place 4. In the data a cat
 * drawn for a toy always comes (しろさん never plays with the ball), so the first five minutes away with food out
 * bring one of cats 1-5 (to the ball, or else to the dish) for 5-14 ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class YardTest {
	@Test
	public void yardDrawsGoodsAndCatsAndScrollsOnceExtended() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		Bitmap f = m.getFrameBitmap();
		int ball = f.getPixel(370, 355), cat = f.getPixel(117, 810);
		assertTrue("ball on place 4", Color.red(ball) > 120 && Color.green(ball) < 80);
		assertTrue("white cat beside the dish", Color.red(cat) > 220 && Color.green(cat) > 220 && Color.blue(cat) > 220);
		p.drag(100, 500, 600, 500);
		assertEquals("no scrolling before the extension", 780, m.niwaScrollX);
		// shop: 5 gold niboshi for 250 niboshi (page 4), then the yard extension, item 95 (page 3)
		for (String s : ("tap 70 70;wait 20;tap 331 292;wait 60;tap 610 425;wait 30;tap 610 425;wait 30;tap 610 425;wait 30;"
				+ "tap 471 263;wait 10;tap 471 263;wait 20;tap 215 474;wait 30;tap 45 425;wait 30;tap 471 560;wait 10;"
				+ "tap 471 560;wait 20;tap 215 474;wait 50;tap 320 480;wait 20;back;wait 60;tap 320 480;wait 20").split(";")) p.step(s);
		assertEquals(3, m.gMainProc);
		assertTrue(m.checkFlag(20));
		p.drag(100, 500, 600, 500);
		p.frames(30);
		assertTrue("the yard follows the finger", m.niwaScrollX <= 780 - 500);
		// the second dish place (7), now in view, has no food: its hint tells so
		p.tap(526 - m.niwaScrollX, 350);
		assertTrue((Boolean) field(m, "isSysMes"));
	}

	@Test
	public void dishShowsItsStateAndRefillsFromStock() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		p.tap(215, 860);
		p.frames(20);
		assertTrue((Boolean) field(m, "fDrawFoodState"));
		assertTrue(m.gButton.isEnable[13]);
		p.tap(215, 614);
		p.frames(40);
		assertEquals(0, m.sysSaveData[9]);
		assertEquals(0, saved(p, 9));
		// buy two cans (page 1, second cell), put one in the dish (layout page 1, third cell)
		for (String s : ("tap 70 70;wait 20;tap 331 292;wait 60;tap 471 263;wait 10;tap 471 263;wait 20;tap 215 474;wait 30;"
				+ "tap 471 263;wait 10;tap 471 263;wait 20;tap 215 474;wait 30;tap 70 70;wait 20;tap 464 292;wait 60;"
				+ "tap 169 560;wait 10;tap 169 560;wait 40;tap 215 860;wait 60;back;wait 40").split(";")) p.step(s);
		assertEquals(1, m.setItem[0]);
		assertEquals(1, m.haveItem[1]);
		away(p, 5);
		assertTrue("the can was eaten from", m.sysSaveData[9] > 0);
		p.tap(215, 860);
		p.frames(20);
		p.tap(215, 614);
		p.frames(40);
		assertEquals(0, m.haveItem[1]);
		assertEquals(0, m.sysSaveData[9]);
		assertEquals(0, saved(p, 9));
		// none left: yes is disabled, a tap on it does nothing, no closes the question
		p.tap(215, 860);
		p.frames(20);
		assertFalse(m.gButton.isEnable[13]);
		p.tap(215, 614);
		p.frames(20);
		assertTrue(m.isYesNo);
		p.tap(450, 614);
		p.frames(20);
		assertFalse(m.isYesNo);
		assertEquals(1, m.setItem[0]);
		assertEquals(0, m.haveItem[1]);
	}

	@Test
	public void timeAwayBringsCatsToTheGoodsTheyLikeWhileFoodLasts() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		away(p, 120);
		assertEquals("しろさん went home", 0, m.nekoState[0][2]);
		assertEquals(1, m.oreiCount);
		for (int c = 1; c <= 5; c++) assertEquals("no food, no cats", 0, m.techoDataCount[c]);
		p.tap(215, 860);
		p.frames(20);
		p.tap(215, 614);
		p.frames(40);
		long before = System.currentTimeMillis();
		away(p, 90);
		int came = 0;
		for (int c = 1; c <= 5; c++) {
			if (m.techoDataCount[c] > 0) {
				came++;
				assertTrue(m.lastComeTime[c] >= before);
			}
		}
		assertTrue(came >= 1);
		assertTrue("who came first has left a gift", m.oreiCount >= 2);
		assertNotEquals("しろさん does not play with the ball", 4, m.nekoState[0][2] > 0 ? m.nekoState[0][0] : -1);
	}

	@Test
	public void aCatWithManyVisitsBringsATreasure() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		p.tap(215, 860);
		p.frames(20);
		p.tap(215, 614);
		p.frames(40);
		// a notebook of old friends: at this many visits the next visit surely earns the cat's treasure
		for (int c = 1; c <= 5; c++) m.techoDataCount[c] = 9999;
		away(p, 10);
		p.until(() -> (Integer) field(m, "subProc") == 51, 300);
		int cat = m.getTakara;
		assertEquals(330, m.takaraAnimePosX);
		assertFalse(m.checkFlag(100 + m.nekoTakaraID[cat]));
		p.frames(12);
		p.tap(320, 480);
		assertTrue(m.checkFlag(100 + m.nekoTakaraID[cat]));
		assertEquals(0, m.sysSaveData[12]);
		assertEquals(0, saved(p, 12));
		p.frames(12);
		p.tap(320, 480);
		p.frames(10);
		assertEquals(2, (int) (Integer) field(m, "subProc"));
	}

	@Test
	public void giftsAreListedAndReceivedOneOrAll() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		p.tap(215, 860);
		p.frames(20);
		p.tap(215, 614);
		p.frames(40);
		assertEquals("しろさん leaves a gift when the dish is refilled", 1, m.oreiCount);
		away(p, 90);
		int n = m.oreiCount, niboshi = m.sysSaveData[5], gold = m.sysSaveData[6];
		assertTrue(n >= 2);
		p.tap(485, 924);
		p.frames(40);
		assertEquals(7, m.gMainProc);
		// the newest gift is on top
		niboshi += m.oreiData[n - 1][2];
		gold += m.oreiData[n - 1][3];
		p.tap(284, 291);
		p.frames(10);
		assertEquals(n - 1, m.oreiCount);
		assertEquals(niboshi, m.sysSaveData[5]);
		assertEquals(niboshi, saved(p, 5));
		for (int i = 0; i < n - 1; i++) {
			niboshi += m.oreiData[i][2];
			gold += m.oreiData[i][3];
		}
		p.tap(320, 825);
		p.frames(10);
		assertEquals(0, m.oreiCount);
		assertEquals(niboshi, saved(p, 5));
		assertEquals(gold, saved(p, 6));
		assertFalse(m.gButton.isEnable[1]);
	}

	/** Leaves the app for the given minutes and waits until the yard is back. */
	static void away(Play p, int minutes) throws Exception {
		p.step("pause");
		p.step("away " + minutes);
		p.step("resume");
		p.until(() -> p.game().gMainProc == 3 && (Integer) field(p.game(), "subProc") >= 2, 400);
		p.frames(10);
	}

	/** sysSaveData[i] as written in the save file. */
	static int saved(Play p, int i) throws Exception {
		return ByteBuffer.wrap(Files.readAllBytes(p.act.getFileStreamPath("savedata_system").toPath())).getInt(i * 4);
	}
}
