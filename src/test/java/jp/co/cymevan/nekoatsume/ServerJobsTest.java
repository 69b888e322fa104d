/*
 * Runs the server-backed menu jobs against GameServerStandIn, which is started on port 80 before
 * each test and stopped after it. The helpers chain together. fromMenu reaches a menu icon after
 * the tutorial, answer waits for a system message and closes it, and send types a password on the
 * connect screen and returns answer's text. Checks read private GMain fields through Play.field,
 * the intents Robolectric records as started, and what the server received.
 */
package jp.co.cymevan.nekoatsume;

import static jp.co.cymevan.nekoatsume.Play.field;
import static jp.co.cymevan.nekoatsume.GoldNiboshiTest.message;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GameServerStandIn;

/** J17 news, J18 password, J19 survey, J20 mail and J14 legal page, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	@Before
	public void startServer() {
		GameServerStandIn.start(80);
	}

	@After
	public void stopServer() {
		GameServerStandIn.stop();
	}

	/** Today's word as the server gives it. */
	static String todayWord() throws Exception {
		try (InputStream in = new URL("http://game-server.example/app/nekoatsume/neko_daily.php").openStream()) {
			// The daily reply is comma-separated text, and the word is its second field.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).split(",")[1];
		}
	}

	/** Yard, menu, then the menu's icon at (x, y). */
	static Play fromMenu(int x, int y) throws Exception {
		Play p = new Play().afterTutorial();
		p.tap(70, 70);
		p.frames(20);
		p.tap(x, y);
		p.frames(20);
		return p;
	}

	/** Waits for the system message, returns it and closes it. */
	static String answer(Play p) {
		// Up to 200 frames are allowed for the reply to come back and the message to show.
		p.until(() -> message(p.game()) != null, 200);
		String mes = message(p.game());
		p.tap(320, 480);
		p.frames(10);
		return mes;
	}

	/** Sends a password from the connect screen; returns the message it brings. */
	static String send(Play p, String word) {
		p.tap(320, 336);
		p.frames(5);
		p.input(word);
		return answer(p);
	}

	@Test
	public void newsShowsTodaysWordAdsAndTheBannerAndLeadsToThePassword() throws Exception {
		Play p = fromMenu(331, 688);
		GMain m = p.game();
		// Once aiKanTimer reaches 20, todayAikotoba must equal the server's word.
		p.until(() -> field(m, "aiKanTimer").equals(20), 200);
		assertEquals(todayWord(), field(m, "todayAikotoba"));
		GAppAdv ads = (GAppAdv) field(m, "gAAdv");
		// Three ads must load before their images exist. Two more frames let them draw.
		p.until(() -> ads.getAdvNumber() == 3, 200);
		p.frames(2);
		for (int i = 0; i < 3; i++) assertNotNull(ads.getAdvImage(i));
		assertEquals(View.VISIBLE, p.act.rootLayout.getVisibility());

		// The ad tap and the banner tap each start an ACTION_VIEW to a store page. They are read
		// in order from the started-activity queue.
		p.tap(476, 590);
		Intent ad = shadowOf(p.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("market://details?id=jp.co.cymevan.gekkan_1312", ad.getDataString());
		p.tap(210, 409);
		assertEquals("market://details?id=jp.co.cymevan.nekoatsume", shadowOf(p.act).getNextStartedActivity().getDataString());

		// Moving on to proc 14 hides rootLayout, which stayed visible while the news showed.
		p.tap(320, 200);
		p.frames(20);
		assertEquals(14, m.gMainProc);
		assertEquals(View.INVISIBLE, p.act.rootLayout.getVisibility());
	}

	@Test
	public void passwordsGrantOnceAndEachRefusalShowsItsMessage() throws Exception {
		Play p = fromMenu(464, 688);
		GMain m = p.game();
		// A first grant takes the tutorial's 300 niboshi to 400 and shows the reward as subProc
		// 300, closed by the next tap.
		assertEquals("【あいことば】の認証に成功しました", send(p, "にゃんこ"));
		assertEquals(400, m.sysSaveData[5]);
		assertEquals(300, field(m, "subProc"));
		p.tap(320, 480);
		// With the network off, send gets the offline message, and the screen falls back to the
		// menu's subProc 2.
		p.step("network off");
		assertEquals("ネットワークに接続されていないため通信できませんでした", send(p, "にゃんこ"));
		assertEquals("back at the menu, not the last reward", 2, field(m, "subProc"));
		p.step("network on");
		// Reusing a password is refused and an unknown one fails. Today's word grants once, taking
		// 400 to 430.
		assertEquals("この【あいことば】は使用済みです", send(p, "にゃんこ"));
		assertEquals("【あいことば】の認証に失敗しました。", send(p, "ないことば"));
		assertEquals("【今日のあいことば】の認証に成功しました", send(p, todayWord()));
		p.tap(320, 480);
		assertEquals("【今日のあいことば】のにぼしは受け取り済みです", send(p, todayWord()));
		assertEquals(430, m.sysSaveData[5]);

		// nekoPoint is set negative so the clock-reset password can be seen to bring it back to 0.
		field(m, "nekoPoint", -3600000L);
		assertEquals("アプリ内時計のリセットが完了しました", send(p, "とけいリセット"));
		assertEquals(0L, field(m, "nekoPoint"));

		// the day of the daily word and flags 40-49 come back from the save apart
		Object day = field(m, "lastDaily");
		// pause and resume reload the save. lastDaily must come back unchanged, and flags 40 to 49
		// must come back zero.
		p.step("pause");
		p.step("resume");
		p.until(() -> m.gMainProc == 3, 400);
		assertEquals(day, field(m, "lastDaily"));
		assertArrayEquals(new int[10], Arrays.copyOfRange(m.ef, 40, 50));
	}

	@Test
	public void aSurveySendsItsTextAndAnEmptyOneSendsNothing() throws Exception {
		Play p = fromMenu(464, 688);
		p.tap(320, 586);
		p.frames(10);
		// The server receives the text converted: spaces become underscores, the newline becomes a
		// bar, and ASCII symbols become full-width forms, as the expected values show.
		p.dialog("よい ゲーム!\n#1&2?", "ねこ すき");
		assertEquals("送信が完了しましたありがとうございました", answer(p));
		List<Map<String, String>> got = GameServerStandIn.receivedEnquetes();
		assertEquals(1, got.size());
		assertEquals("よい_ゲーム！｜＃1＆2？", got.get(0).get("mes"));
		assertEquals("ねこ_すき", got.get(0).get("name"));

		p.tap(320, 586);
		p.frames(10);
		// An empty message sends nothing and shows no message, so the received count stays at 1.
		p.dialog("", "ねこ");
		p.frames(40);
		assertNull(message(p.game()));
		assertEquals(1, GameServerStandIn.receivedEnquetes().size());
	}

	@Test
	public void mailShowsTheAdviceThenWritesToSupport() throws Exception {
		Play p = fromMenu(464, 688);
		p.tap(320, 743);
		p.frames(10);
		// The mail button first shows advice 25 and starts nothing. Only closing the advice starts
		// the ACTION_SENDTO intent.
		assertEquals(25, field(p.game(), "adviceNum"));
		assertNull(shadowOf(p.act).getNextStartedActivity());
		p.tap(320, 480);
		p.frames(10);
		Intent mail = shadowOf(p.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@game-studio.example", mail.getDataString());
		assertEquals("ねこあつめ お問い合わせ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void theLegalPageOpensAndClosesAndWithTheServerDownFails() throws Exception {
		Play p = new Play().afterTutorial();
		GoldNiboshiTest.openGoldShop(p);
		p.frames(30);
		p.tap(333, 788);
		// This tap in the gold shop opens the legal page. Its layout must become the content
		// view's first child and load ASCT_URL.
		GTokushou t = p.act.gToku;
		p.until(() -> t.webViewOn, 200);
		ViewGroup content = p.act.findViewById(android.R.id.content);
		assertSame(t.oLayout, content.getChildAt(0));
		assertEquals(t.ASCT_URL, shadowOf(t.webView).getLastLoadedUrl());
		t.button.performClick();
		p.frames(10);
		// Clicking close puts the game view back under the content view and returns to shop
		// subProc 101.
		assertSame(p.game(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
		assertEquals(101, field(p.game(), "subProc"));

		// With the server stopped, the same tap yields the failure message.
		GameServerStandIn.stop();
		p.tap(333, 788);
		assertEquals("通信に失敗しましたた電波状況や端末オプションをご確認下さい", answer(p));
	}
}
