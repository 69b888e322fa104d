package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	@Test
	public void tutorialLeadsFromShopToLayoutAndSetsTheStartingMoney() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		assertEquals(3, m.gMainProc);
		assertEquals(300, m.sysSaveData[5]);
		assertEquals(10, m.sysSaveData[6]);
		assertTrue(m.checkFlag(10));
		for (int f = 1; f <= 6; f++) assertTrue("flag " + f, !m.checkFlag(f));
		// on return しろさん (cat 0) came to the dish, the only visit so far, and is drawn there
		assertTrue(m.nekoState[0][2] > 0);
		assertEquals(0, m.nekoState[0][0]);
		assertEquals(1, m.techoDataCount[0]);
		assertTrue(m.nekoAnime[0] != null);
	}
}
