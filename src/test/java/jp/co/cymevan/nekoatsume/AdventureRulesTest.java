package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import jp.co.cymevan.adventure.HpExLib_Adventure;
import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the event interpreter and the scroller that the loaders and the yard rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdventureRulesTest {
	@Test
	public void missingEventFileOrLabelPlaysNothing() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		HpExLib_Adventure evt = new HpExLib_Adventure(new HpLib_GSystem(act, 40), 0, null, 0, null, null, new int[50], null, null, null);
		evt.setEventer("evt00_data", "ENTRY_01_NEKO");
		assertEquals(1, evt.getPlayingCount());
		evt.setEventer("evt00_data", "ENTRY_99_NONE");
		assertEquals(0, evt.getPlayingCount());
		evt.mainProc();
		evt.setEventer("evt99_none", "ENTRY_01_NEKO");
		assertEquals(0, evt.getPlayingCount());
	}

	@Test
	public void scrollerStaysInsideItsCanvas() {
		HpLib_GSystem gSys = new HpLib_GSystem(null, 40);
		HpExLib_Scroller s = new HpExLib_Scroller(gSys, 0, 0, 640, 960, 1420, 1900, 0.64f);
		s.setScrollVBar(600, 0, 40, 960);
		// a fast drag up and left carries on past the far corner, and stops there
		drag(gSys, s, 620, 940, 0, 0);
		assertEquals(780, s.scrollX, 0);
		assertEquals(940, s.scrollY, 0);
		assertEquals(960, s.sliderY + s.sliderH);
		drag(gSys, s, 0, 0, 620, 940);
		assertEquals(0, s.scrollX, 0);
		assertEquals(0, s.scrollY, 0);
		assertEquals(0, s.sliderY);
	}

	// In four steps, then 30 frames of the drag's momentum.
	private static void drag(HpLib_GSystem gSys, HpExLib_Scroller s, int x1, int y1, int x2, int y2) {
		for (int i = 0; i <= 4; i++) {
			gSys.setTouch(0, true, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			gSys.touchFrame();
			s.proc();
		}
		gSys.setTouch(0, false, x2, y2);
		for (int i = 0; i < 30; i++) {
			gSys.touchFrame();
			s.proc();
		}
	}
}
