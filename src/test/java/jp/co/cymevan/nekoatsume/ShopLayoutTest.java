/*
 * Runs the shop, exchange and layout flows from the yard after the tutorial, reading results from
 * GMain. sysSaveData[5] holds niboshi, sysSaveData[6] gold, haveItem item counts and setItem
 * placements. open reaches a menu icon and waits for its proc, and buy taps a cell twice and
 * answers yes when asked.
 */
package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop (J11), niboshi exchange (J12) and layout (J16), each from the yard after the tutorial (300 niboshi, 10 gold). */
@RunWith(RobolectricTestRunner.class)
public class ShopLayoutTest {
	static Play open(int x, int y, int proc) throws Exception {
		Play p = new Play().afterTutorial();
		p.tap(70, 70);
		p.frames(20);
		p.tap(x, y);
		p.until(() -> p.game().gMainProc == proc, 100);
		p.frames(20);
		return p;
	}

	/** Taps a cell twice (select, then act) and answers yes if a question comes up. */
	static void buy(Play p, int x, int y) {
		p.tap(x, y);
		p.frames(10);
		p.tap(x, y);
		p.frames(20);
		// (215, 474) is yes. A refused purchase asks nothing, so the tap is skipped.
		if (p.game().isYesNo) p.tap(215, 474);
		p.frames(45);
	}

	@Test
	public void shopSellsFoodAndGoodsButNotBeyondTheMoneyOrTheStock() throws Exception {
		Play p = open(321, 326, 6);
		GMain m = p.game();
		// Putting haveItem[1] at 99 leaves no room, so the can cell must ask nothing.
		m.haveItem[1] = 99;
		// A single tap only selects, so no question comes up yet.
		p.tap(170, 260);
		assertFalse(m.isYesNo);
		buy(p, 170, 260);
		// The first food costs 30, so 300 becomes 270.
		assertEquals(270, m.sysSaveData[5]);
		assertEquals(1, m.haveItem[98]);
		p.tap(470, 260);
		p.frames(10);
		p.tap(470, 260);
		p.frames(20);
		assertFalse("99 cans: no room for one more", m.isYesNo);
		p.tap(610, 425);
		p.frames(30);
		p.tap(610, 425);
		p.frames(30);
		buy(p, 470, 560);
		assertEquals("the yard extension costs 400", 270, m.sysSaveData[5]);
		assertEquals(0, m.haveItem[95]);
		// The yard extension was refused with 270 niboshi. This tap closes the refusal message.
		p.tap(320, 480);
		p.tap(45, 425);
		p.frames(30);
		buy(p, 170, 260);
		// Back one page, the first cell costs 80, taking 270 to 190.
		assertEquals(190, m.sysSaveData[5]);
		assertEquals(100, m.haveItem[3]);
	}

	@Test
	public void exchangeTurnsGoldIntoNiboshiThatPayForTheYardExtension() throws Exception {
		Play p = open(321, 326, 6);
		GMain m = p.game();
		for (int i = 0; i < 3; i++) {
			p.tap(610, 425);
			p.frames(30);
		}
		// On the fourth page, 5 gold becomes 250 niboshi: gold goes from 10 to 5 and niboshi from
		// 300 to 550.
		buy(p, 470, 260);
		assertEquals(550, m.sysSaveData[5]);
		assertEquals(5, m.sysSaveData[6]);
		p.tap(45, 425);
		p.frames(30);
		buy(p, 470, 260);
		assertEquals("the cushion costs 8 gold", 5, m.sysSaveData[6]);
		p.tap(320, 480);
		buy(p, 470, 560);
		// With 550 niboshi the extension goes through: 550 - 400 = 150, and flag 20 is set.
		assertEquals(150, m.sysSaveData[5]);
		assertTrue(m.checkFlag(20));
	}

	@Test
	public void layoutPutsAwayPlacesAndChangesTheRoom() throws Exception {
		Play p = open(454, 326, 8);
		GMain m = p.game();
		// setItem[4] starts at 4. Putting the item away sets it to -1, and placing it at (410,
		// 540) through proc 12 sets setItem[2] to 4.
		assertEquals(4, m.setItem[4]);
		p.tap(610, 425);
		p.frames(30);
		buy(p, 470, 260);
		assertEquals(-1, m.setItem[4]);
		p.tap(470, 260);
		p.until(() -> m.gMainProc == 12, 100);
		p.frames(20);
		p.tap(410, 540);
		p.until(() -> m.gMainProc == 8, 100);
		p.frames(20);
		assertEquals(4, m.setItem[2]);
		// Changing the room sets sysSaveData[14] to 1 and clears placements, so setItem[2] and
		// setItem[0] both become -1.
		buy(p, 470, 560);
		assertEquals(1, m.sysSaveData[14]);
		assertEquals(-1, m.setItem[2]);
		assertEquals(-1, m.setItem[0]);
	}
}
