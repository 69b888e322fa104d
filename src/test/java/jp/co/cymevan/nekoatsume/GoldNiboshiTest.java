package jp.co.cymevan.nekoatsume;

import static jp.co.cymevan.nekoatsume.Play.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jp.co.cymevan.nekoatsume.util.IabHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: buying gold niboshi from the shop through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoldNiboshiTest {
	@After
	public void resetBilling() {
		IabHelper.testPaid = false;
		IabHelper.testInventoryFails = false;
	}

	/** The system message on screen, lines joined, or null. */
	static String message(GMain m) {
		return (Boolean) field(m, "isSysMes") ? String.join("", (String[]) field(m, "systemMoji")) : null;
	}

	/** From the yard to the shop, then its BUY GOLD button. */
	static void openGoldShop(Play p) {
		p.tap(70, 70);
		p.frames(20);
		p.tap(321, 326);
		p.frames(60);
		p.tap(198, 60);
	}

	@Test
	public void aFailedListAndAnUnpaidPurchaseCreditNothingAndReturnToTheShop() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		IabHelper.testInventoryFails = true;
		openGoldShop(p);
		p.frames(40);
		assertEquals("アイテムリストの取得に失敗電波状況や端末オプションをご確認下さい", message(m));
		p.tap(320, 480);
		p.frames(20);
		assertEquals(2, field(m, "subProc"));
		assertFalse(m.isBShopNow);

		IabHelper.testInventoryFails = false;
		p.tap(198, 60);
		p.frames(30);
		assertEquals(101, field(m, "subProc"));
		p.tap(471, 263);
		p.frames(80);
		assertEquals("購入できませんでした。", message(m));
		assertEquals(10, m.sysSaveData[6]);
		p.tap(320, 480);
		p.frames(5);
		p.tap(70, 70);
		p.frames(20);
		assertEquals(6, m.gMainProc);
		assertEquals(2, field(m, "subProc"));
		assertEquals(10, m.sysSaveData[6]);
	}

	@Test
	public void aPaidPurchaseCreditsThePackOnceAndSavesIt() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		IabHelper.testPaid = true;
		openGoldShop(p);
		p.frames(30);
		p.tap(471, 263);
		p.frames(80);
		assertEquals("120金にぼしを購入しました！", message(m));
		assertEquals(130, m.sysSaveData[6]);
		p.tap(320, 480);
		p.frames(20);
		assertEquals(130, m.sysSaveData[6]);

		// Leaving from the gold-niboshi scene saves nothing, so the next start shows what the purchase saved.
		p.controller.pause();
		Play next = new Play();
		next.until(() -> next.game().gMainProc == 3, 600);
		assertEquals(130, next.game().sysSaveData[6]);
	}
}
