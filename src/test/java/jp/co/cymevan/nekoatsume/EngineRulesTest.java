package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.co.cymevan.adventure.HpExLib_Button;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import org.junit.Test;

/** Rules of the engine that the jobs rest on: the save buffer and a button's tap, hold and drag. */
public class EngineRulesTest {
	@Test
	public void saveBufferKeepsNegativeValuesAndCutsLongNames() {
		byte[] b = new byte[80];
		HpLib_GSystem.ConnectWrite(-1, b, 0, 4);
		HpLib_GSystem.ConnectWrite(-2, b, 4, 2);
		HpLib_GSystem.ConnectWrite(-3, b, 6, 1);
		HpLib_GSystem.ConnectWriteL(-5L, b, 8, 8);
		HpLib_GSystem.ConnectWriteString("たまタマ玉たまタマ玉たま", b, 16);
		b[46] = 9;
		HpLib_GSystem.ConnectWriteString(null, b, 46);
		// the game reads 2- and 1-byte fields back through (short) and (byte)
		assertEquals(-1, HpLib_GSystem.ConnectRead(b, 0, 4));
		assertEquals(-2, (short) HpLib_GSystem.ConnectRead(b, 4, 2));
		assertEquals(-3, (byte) HpLib_GSystem.ConnectRead(b, 6, 1));
		assertEquals(-5L, HpLib_GSystem.ConnectReadL(b, 8, 8));
		// a name has 30 bytes with its length byte: cut on a character, 9 of 3 bytes
		assertEquals("たまタマ玉たまタマ", HpLib_GSystem.ConnectReadString(b, 16));
		assertEquals("", HpLib_GSystem.ConnectReadString(b, 46));
	}

	private final HpLib_GSystem gSys = new HpLib_GSystem(null, 40);
	private final HpExLib_Button button = new HpExLib_Button(null, gSys) {
		public boolean PUSH_DOWN() { return false; }
		public boolean PUSH_UP() { return false; }
		public boolean PUSH_RIGHT() { return false; }
		public boolean PUSH_LEFT() { return false; }
		public boolean PUSH_START() { return false; }
		public void soundIn(int seKind, int seList) { }
	};

	/** Runs n frames as GMain does (touch is enabled again before each) and returns the last action seen, or -1. */
	private int frames(int n) {
		int action = -1;
		for (int i = 0; i < n; i++) {
			gSys.touchFrame();
			gSys.enableTouch();
			int a = button.proc();
			if (a >= 0) {
				action = a;
			}
		}
		return action;
	}

	@Test
	public void buttonTellsTapFromHoldAndDrag() {
		button.setButton(0, null, null, null, null, 100, 100, 100, 100, 7, 0);
		button.setLongTouch(0, 20);
		frames(12);
		// a tap: down and up between two frames still counts
		gSys.setTouch(0, true, 150, 150);
		gSys.setTouch(0, false, 150, 150);
		assertEquals(7, frames(2));
		assertEquals(false, button.isLongTouchEntry);
		frames(12);
		// a hold fires before the finger lifts
		gSys.setTouch(0, true, 150, 150);
		assertEquals(-1, frames(20));
		assertEquals(7, frames(1));
		assertTrue(button.isLongTouchEntry);
		gSys.setTouch(0, false, 150, 150);
		frames(12);
		// a drag off the button fires nothing
		gSys.setTouch(0, true, 150, 150);
		for (int x = 150; x < 400; x += 50) {
			gSys.setTouch(0, true, x, 150);
			assertEquals(-1, frames(1));
		}
		gSys.setTouch(0, false, 400, 150);
		assertEquals(-1, frames(2));
	}
}
