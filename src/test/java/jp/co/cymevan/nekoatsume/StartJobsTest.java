package jp.co.cymevan.nekoatsume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01, J02, J25, J29, J30: launch, the missing save, options, leaving and coming back, quit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private static final int WHITE = 0xffffffff;

	private static File save(Play p) {
		return new File(p.act.getFilesDir(), "savedata_system");
	}

	@Test
	public void launchShowsLogoThenLoadingGaugeThenYard() {
		Play p = new Play();
		p.until(() -> p.game().gMainProc == 1, 20);
		p.frames(12);
		assertNotEquals("logo", WHITE, p.pixel(150, 420));
		p.tap(320, 480);
		p.until(() -> p.game().gMainProc == 2, 60);
		p.frames(40);
		p.tap(215, 614);
		// the gauge's first piece lights while its last is still dark
		p.until(() -> p.pixel(90, 591) != p.pixel(540, 636), 40);
		assertEquals(2, p.game().gMainProc);
		assertNotEquals(WHITE, p.pixel(540, 636));
		p.until(() -> p.game().gMainProc == 3, 200);
		p.frames(10);
		// the two welcome notes, then the menu button
		p.tap(320, 480);
		p.tap(320, 480);
		p.tap(70, 70);
		assertEquals("menu open", 5, p.game().gButton.getLevel());
	}

	@Test
	public void noSaveDataAsksToQuitAndItsNoAsksAgain() {
		Play p = new Play();
		p.until(() -> p.game().gMainProc == 2, 400);
		p.frames(40);
		p.tap(451, 614);
		p.frames(10);
		p.tap(215, 614);
		p.until(() -> p.act.isFinishing(), 20);
		assertFalse(save(p).exists());

		Play q = new Play();
		q.until(() -> q.game().gMainProc == 2, 400);
		q.frames(40);
		q.tap(451, 614);
		q.frames(10);
		q.tap(451, 614);
		q.frames(10);
		q.tap(215, 614);
		q.until(() -> q.game().gMainProc == 3, 400);
		assertEquals(60, q.game().sysSaveData[5]);
		assertTrue(save(q).exists());
	}

	@Test
	public void optionVolumesAreSavedAndKeptAfterARestart() throws Exception {
		Play p = new Play().afterTutorial();
		p.tap(70, 70);
		p.tap(198, 556);
		p.drag(457, 420, 292, 420);
		p.drag(457, 530, 566, 530);
		assertEquals(2, p.game().sysSaveData[3]);
		assertEquals(10, p.game().sysSaveData[2]);
		p.back();
		p.back();
		p.frames(10);
		p.tap(215, 474);
		p.until(() -> p.act.isFinishing(), 20);

		Play q = new Play();
		q.until(() -> q.game().gMainProc == 3, 600);
		assertEquals(2, q.game().sysSaveData[3]);
		assertEquals(10, q.game().sysSaveData[2]);
	}

	@Test
	public void leavingSavesAndFreesImagesAndComingBackReloads() throws Exception {
		Play p = new Play().afterTutorial();
		long left = System.currentTimeMillis();
		p.controller.pause();
		byte[] b = Files.readAllBytes(save(p).toPath());
		assertTrue("last-save time", HpLib_GSystem.ConnectReadL(b, 200, 8) >= left);
		assertNull("yard background", p.game().sysImage[33]);
		p.controller.resume();
		p.frames(1);
		assertEquals(2, p.game().gMainProc);
		p.until(() -> p.game().gMainProc == 3, 200);
		assertNotNull(p.game().sysImage[33]);
	}

	@Test
	public void backOnTheYardAsksToQuit() {
		Play p = new Play().newGame();
		// the two welcome notes
		p.tap(320, 480);
		p.tap(320, 480);
		p.back();
		assertTrue(p.game().isYesNo);
		p.frames(10);
		p.tap(451, 474);
		p.frames(10);
		assertFalse(p.game().isYesNo);
		assertEquals(3, p.game().gMainProc);
		assertFalse(p.act.isFinishing());
		p.back();
		p.frames(10);
		p.tap(215, 474);
		p.until(() -> p.act.isFinishing(), 20);
	}
}
