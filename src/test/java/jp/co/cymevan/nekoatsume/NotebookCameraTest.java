/*
 * Plays through the notebook, cat page, album and camera screens, and checks the results three
 * ways: GMain fields, sampled frame colours, and the files the game writes. Those files are slot
 * PNGs in the files dir, the system save, external screenshots and MediaStore inserts. Helpers
 * cover the recurring gestures. visit brings cats by feeding and stepping time, menu opens a menu
 * icon and waits for its proc, shoot takes one photo, and card taps a notebook card. Each test
 * starts from afterTutorial, so its amounts and screens begin from that state.
 */
package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Notebook (J08), cat page and rename (J09), album (J10), camera into the album (J23) and screenshots (J24). */
@RunWith(RobolectricTestRunner.class)
public class NotebookCameraTest {
	/** The orange of a page arrow. */
	private static boolean arrow(Play p, int x) {
		int c = p.pixel(x, 425);
		// Orange here means red above 200, green above 100 and blue below 100. Both arrows are
		// sampled on the row y = 425.
		return Color.red(c) > 200 && Color.green(c) > 100 && Color.blue(c) < 100;
	}

	/** The blue of the menu button, where a page has its red close button instead. */
	private static boolean menuButton(Play p) {
		int c = p.pixel(30, 100);
		return Color.blue(c) > Color.red(c) + 60;
	}

	/** The green of the yard in a photo. */
	private static boolean photo(Play p, int x, int y) {
		int c = p.pixel(x, y);
		// Green must exceed red by more than 30.
		return Color.green(c) > Color.red(c) + 30;
	}

	/** Refills the dish, leaves, and comes back an hour later (set while the save is being read back). */
	private static void visit(Play p) throws Exception {
		p.tap(200, 830);
		p.frames(20);
		p.tap(215, 614);
		p.frames(40);
		// pause and resume save and reload. The 8 frames put the "away 60" step inside that reload
		// rather than after it.
		p.step("pause");
		p.step("resume");
		p.frames(8);
		p.step("away 60");
		p.until(() -> p.game().gMainProc == 3, 200);
		p.frames(20);
	}

	private static void menu(Play p, int x, int y, int proc) {
		p.frames(20);
		p.tap(70, 70);
		p.frames(20);
		p.tap(x, y);
		// Waits up to 100 frames for the target proc, then 30 more so the screen has settled
		// before any pixel check.
		p.until(() -> p.game().gMainProc == proc, 100);
		p.frames(30);
	}

	/** In the camera: the mark of cat 0 at the dish, the frame, yes, and the message closed. */
	private static void shoot(Play p) {
		// The first tap at (115, 816) selects and the second acts. (215, 614) is the yes button
		// used for every confirmation in this file.
		p.tap(115, 816);
		p.frames(10);
		p.tap(115, 816);
		p.frames(20);
		p.tap(215, 614);
		p.frames(10);
		p.tap(320, 480);
		p.frames(10);
	}

	/** Taps cat k's card, turning to page 2 first for k >= 4. */
	private static void card(Play p, int k) {
		if (k >= 4) {
			p.drag(500, 480, 100, 480);
			p.frames(30);
		}
		// Cards sit two across, 302 apart, and two down, 316 apart. For example, k = 5 gives
		// column 5 % 2 = 1 and row 5 % 4 / 2 = 0, so the tap lands at (471, 272) on page 2.
		p.tap(169 + k % 2 * 302, 272 + k % 4 / 2 * 316);
		p.frames(30);
	}

	private static File pic(Play p, int slot) {
		return new File(p.act.getFilesDir(), "nk100000_" + slot + ".png");
	}

	private static int width(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		// Decoding the PNG tells a 300-pixel camera photo from the 2-pixel filler files.
		return BitmapFactory.decodeByteArray(b, 0, b.length).getWidth();
	}

	@Test
	public void notebookListsKnownCatsFourToAPageAndUnseenOnesStayShut() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		int seen = -1, unseen = -1;
		// At most 8 visits are made. seen and unseen are reset and recomputed each round from cats
		// 1 to 5, each keeping the highest matching index, until both are found.
		for (int i = 0; i < 8 && (seen < 0 || unseen < 0); i++) {
			visit(p);
			seen = unseen = -1;
			for (int k = 1; k < 6; k++) {
				if (m.techoDataCount[k] > 0) seen = k;
				else unseen = k;
			}
		}
		assertTrue("another cat came and one has not yet", seen > 0 && unseen > 0);
		menu(p, 198, 292, 4);
		assertTrue(arrow(p, 610));
		assertFalse(arrow(p, 30));
		int c = p.pixel(263, 218);
		// A strong red with green below 80 at (263, 218) is the new mark on cat 0's card.
		assertTrue("new mark on cat 0", Color.red(c) > 200 && Color.green(c) < 80);
		p.tap(610, 425);
		p.frames(30);
		assertTrue(arrow(p, 30));
		// Cats 0 to 5 fill four cards on page 1 and two on page 2, so page 2 has no forward arrow.
		assertFalse("two pages for six cats", arrow(p, 610));
		p.drag(100, 480, 500, 480);
		p.frames(30);
		assertFalse(arrow(p, 30));
		card(p, unseen);
		assertTrue("an unseen cat opens nothing", menuButton(p));
		// card turns to page 2 itself for an index of 4 or more. This drag returns to page 1 so
		// the next card call starts from there.
		if (unseen >= 4) p.drag(100, 480, 500, 480);
		p.frames(30);
		card(p, seen);
		assertFalse("a seen cat opens its page", menuButton(p));
		p.back();
		p.frames(20);
		assertTrue(menuButton(p));
		assertEquals(4, m.gMainProc);
	}

	@Test
	public void catPageFromTheYardRenamesAndAnEmptyNameRestoresItsOwn() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		m.sysSaveData[12] = 1;
		p.frames(170);
		p.tap(320, 480);
		p.frames(20);
		p.tap(320, 480);
		p.frames(20);
		p.tap(115, 816);
		p.until(() -> m.gMainProc == 4, 100);
		p.frames(30);
		assertFalse("no arrows when opened from the yard", arrow(p, 610));
		p.tap(320, 155);
		// The name tap starts the text-input activity for a result. Its extras carry a limit of 8
		// and the current name as the starting text.
		Intent asked = shadowOf(p.act).peekNextStartedActivityForResult().intent;
		assertEquals(8, asked.getIntExtra("GETSTEINGLIMIT", 0));
		assertEquals("しろさん", asked.getStringExtra("GETSTRING"));
		p.input("タマ");
		p.frames(4);
		assertEquals("タマ", m.nekoUName[0]);
		p.frames(12);
		p.tap(320, 155);
		// An empty entry restores cat 0's own name instead of storing an empty one.
		p.input("");
		p.frames(4);
		assertEquals("しろさん", m.nekoUName[0]);
		p.frames(12);
		p.tap(320, 155);
		p.input("タマ");
		p.frames(4);
		// The rename is already written into the system save file on disk, read here as UTF-8.
		assertTrue(new String(Files.readAllBytes(new File(p.act.getFilesDir(), "savedata_system").toPath()), "UTF-8").contains("タマ"));
		assertTrue("album button", Color.red(p.pixel(560, 560)) > Color.blue(p.pixel(560, 560)) + 60);
		p.tap(523, 689);
		p.frames(10);
		assertFalse("the treasure's page covers it", Color.red(p.pixel(560, 560)) > Color.blue(p.pixel(560, 560)) + 60);
		p.back();
		// Two backs are needed before the yard, proc 3, comes back.
		p.back();
		p.until(() -> m.gMainProc == 3, 100);
	}

	@Test
	public void albumMakesBestShotSwapsAndDeletesAfterYes() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		menu(p, 198, 424, 11);
		// Two shots give cat 0 two album photos, which is why one deletion below leaves a count of
		// 1.
		shoot(p);
		shoot(p);
		p.tap(58, 60);
		p.until(() -> m.gMainProc == 3, 100);
		menu(p, 198, 292, 4);
		p.tap(169, 272);
		p.frames(30);
		p.tap(532, 586);
		p.frames(30);
		// Slot 0's bytes are kept to prove below that the drag moves the photo file itself into
		// slot 1.
		byte[] first = Files.readAllBytes(pic(p, 0).toPath());
		// The first tap only selects and leaves the best shot at 0. The second sets it.
		// techoBestShot holds the slot plus one, with 0 for none: slot 0 gives 1, after the move
		// to slot 1 it gives 2, and after deletion it gives 0.
		p.tap(169, 261);
		p.frames(12);
		assertEquals(0, m.techoBestShot[0]);
		p.tap(169, 261);
		p.frames(12);
		assertEquals(1, m.techoBestShot[0]);
		p.drag(169, 261, 471, 261);
		p.frames(10);
		assertArrayEquals(first, Files.readAllBytes(pic(p, 1).toPath()));
		assertEquals("the best shot moves with its photo", 2, m.techoBestShot[0]);
		p.tap(471, 261);
		p.frames(12);
		// Holding for 1500 ms on the selected photo brings up the delete question. (451, 614)
		// answers no and (215, 614) yes.
		p.hold(471, 261, 1500);
		p.frames(10);
		p.tap(451, 614);
		p.frames(10);
		assertTrue("no keeps it", pic(p, 1).exists());
		p.tap(471, 261);
		p.frames(12);
		p.hold(471, 261, 1500);
		p.frames(10);
		p.tap(215, 614);
		p.frames(10);
		assertFalse(pic(p, 1).exists());
		assertEquals(0, m.techoBestShot[0]);
		assertEquals(1, m.nekoPicNumber[0]);
		p.tap(58, 60);
		p.frames(30);
		p.tap(58, 60);
		p.frames(30);
		// Two backs reach the notebook, where the card's best-shot area no longer shows yard
		// green.
		assertFalse("the deleted best shot is off the notebook", photo(p, 60, 330));
	}

	@Test
	public void cameraSavesACatIntoItsAlbumAndAFullAlbumReplacesTheChosenPhoto() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		menu(p, 198, 424, 11);
		shoot(p);
		assertEquals(300, width(pic(p, 0)));
		Bitmap small = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// Slots 1 to 17 get 2-by-2 PNGs, so the album holds 18 photos and the next shot finds it
		// full.
		for (int i = 1; i < 18; i++) {
			try (FileOutputStream out = new FileOutputStream(pic(p, i))) {
				small.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		p.tap(115, 816);
		p.frames(10);
		p.tap(115, 816);
		p.frames(20);
		p.tap(215, 614);
		p.frames(10);
		// A full album writes no slot 18. After its message, the photo picked at (471, 261) and a
		// yes decide where the shot goes.
		assertFalse(pic(p, 18).exists());
		p.tap(320, 480);
		p.frames(10);
		p.tap(471, 261);
		p.frames(10);
		p.tap(215, 614);
		p.frames(10);
		// Slot 1 now holds the new 300-wide shot, and slot 2 keeps its 2-wide filler.
		assertEquals(300, width(pic(p, 1)));
		assertEquals(2, width(pic(p, 2)));
		p.tap(58, 60);
		p.until(() -> m.gMainProc == 3, 100);
	}

	@Test
	public void screenAndWideShotsGoToExternalStorageAndTheMediaStore() throws Exception {
		Play p = new Play().afterTutorial();
		GMain m = p.game();
		menu(p, 198, 424, 11);
		// Flag 20 is the one the 400-niboshi purchase sets in ShopLayoutTest. It is turned on
		// directly here before the two shots.
		m.efOn(20);
		// (298, 61) takes a screen shot and (466, 61) a wide one. Each brings two messages to
		// close.
		p.tap(298, 61);
		p.frames(10);
		p.tap(320, 480);
		p.frames(20);
		p.tap(320, 480);
		p.frames(30);
		p.tap(466, 61);
		p.frames(10);
		p.tap(320, 480);
		p.frames(20);
		p.tap(320, 480);
		p.frames(10);
		// Any log under the tag Error would mean a save failed.
		assertTrue("no save error", ShadowLog.getLogsForTag("Error").isEmpty());
		File dir = new File(Environment.getExternalStorageDirectory(), "screen shot/Neko Atsume");
		File[] shots = dir.listFiles();
		assertEquals(2, shots.length);
		int wide = 0;
		// Exactly one of the two files is 1420 pixels wide.
		for (File f : shots) wide += width(f) == 1420 ? 1 : 0;
		assertEquals(1, wide);
		List<ShadowContentResolver.InsertStatement> in = shadowOf(p.act.getContentResolver()).getInsertStatements();
		assertEquals(2, in.size());
		// Each shot is also inserted into the media store. The first goes to the external images
		// URI, and the second's DATA path names a file that exists.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, in.get(0).getUri());
		assertTrue(new File(in.get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA)).exists());
	}
}
