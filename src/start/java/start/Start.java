package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.nekoatsume.GActivity;
import jp.co.cymevan.nekoatsume.GMain;
import jp.co.cymevan.nekoatsume.InputEditText;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.GameServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs GActivity under Robolectric with the stand-in server, plays the script named by
 * -Dscript (one command a line, see start/demo.txt), prints the proc and the money after each step and writes
 * the screenshots asked for into -Dshots.
 */
public class Start {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Run.class);
		r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void play() throws Exception {
			GameServerStandIn.start(80);
			try {
				Player p = new Player();
				List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script", "start/demo.txt")));
				int n = 0;
				for (String line : lines) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) continue;
					p.step(line);
					System.out.println(String.format("%3d %-32s proc=%d niboshi=%d gold=%d", ++n, line,
						p.game().gMainProc, p.game().sysSaveData[5], p.game().sysSaveData[6]));
				}
			} finally {
				GameServerStandIn.stop();
			}
		}
	}

	/** Drives GActivity like a player: touches in design coordinates, frames, keys, pause/resume, screenshots. */
	public static class Player {
		public final ActivityController<GActivity> controller = Robolectric.buildActivity(GActivity.class).setup();
		public final GActivity act = controller.get();
		private final File shots = new File(System.getProperty("shots", "target/shots"));

		public GMain game() { return act.gMain; }

		/** Runs n frames of the game (one frame is 25 ms of the main looper, kept in step with the wall clock that the game reads). */
		public void frames(int n) {
			for (int i = 0; i < n; i++) {
				long wait = lastFrame + 25 - System.currentTimeMillis();
				if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { throw new RuntimeException(e); }
				lastFrame = System.currentTimeMillis();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			}
		}

		private long lastFrame;

		/** One pointer event at design coordinates. */
		public void touch(int action, float x, float y) {
			HpLib_Graphics g = game().getGraphics();
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, action, (x + g.orgX) * g.screenScale, (y + g.orgY) * g.screenScale, 0);
			game().dispatchTouchEvent(e);
			e.recycle();
		}

		public void tap(int x, int y) {
			touch(MotionEvent.ACTION_DOWN, x, y);
			frames(2);
			touch(MotionEvent.ACTION_UP, x, y);
			frames(2);
		}

		public void hold(int x, int y, int ms) {
			touch(MotionEvent.ACTION_DOWN, x, y);
			frames(Math.max(1, ms / 25));
			touch(MotionEvent.ACTION_UP, x, y);
			frames(2);
		}

		public void drag(int x1, int y1, int x2, int y2) {
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			frames(1);
			for (int i = 1; i <= 10; i++) {
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
				frames(1);
			}
			touch(MotionEvent.ACTION_UP, x2, y2);
			frames(2);
		}

		public void back() {
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			frames(2);
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			frames(2);
		}

		/** Answers the open InputEditText with text (null cancels). */
		public void input(String text) {
			Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
			if (text == null) {
				shadowOf(act).receiveResult(asked, Activity.RESULT_CANCELED, null);
			} else {
				shadowOf(act).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(InputEditText.RESULT_STRING, text));
			}
			frames(2);
		}

		/** Fills the survey box's fields in order and presses OK. */
		public void dialog(String... texts) {
			Dialog d = ShadowDialog.getLatestDialog();
			int[] k = {0};
			fill(d.getWindow().getDecorView(), texts, k);
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			frames(2);
		}

		private void fill(View v, String[] texts, int[] k) {
			if (v instanceof EditText && k[0] < texts.length) ((EditText) v).setText(texts[k[0]++]);
			if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), texts, k);
		}

		/** Clicks the Android view (a button of the web page's layout, say) whose text is the given text. */
		private boolean press(View v, String text) {
			if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v.performClick();
			if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (press(((ViewGroup) v).getChildAt(i), text)) return true;
			return false;
		}

		private final NetworkInfo NETWORK = act.cm.getActiveNetworkInfo();

		/** Writes the current frame to shots/name.png. */
		public File shot(String name) throws Exception {
			shots.mkdirs();
			File f = new File(shots, name + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				game().getFrameBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return f;
		}

		public void step(String line) throws Exception {
			String[] a = line.split("\\s+", 2);
			String[] v = a.length > 1 ? a[1].split("\\s+") : new String[0];
			switch (a[0]) {
			case "tap": tap(i(v[0]), i(v[1])); break;
			case "hold": hold(i(v[0]), i(v[1]), i(v[2])); break;
			case "drag": drag(i(v[0]), i(v[1]), i(v[2]), i(v[3])); break;
			case "wait": frames(i(v[0])); break;
			case "back": back(); break;
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); frames(1); break;
			case "away": away(i(v[0])); break;
			case "input": input(a.length > 1 ? a[1] : null); break;
			case "dialog": dialog(a[1].split("\\|")); break;
			case "shot": System.out.println("    screenshot " + shot(v[0])); break;
			case "press": press(act.getWindow().getDecorView(), a[1]); frames(2); break;
			case "play": for (String l : Files.readAllLines(Paths.get(v[0]))) if (!l.isBlank() && !l.trim().startsWith("#")) step(l.trim()); break;
			case "network": shadowOf(act.cm).setActiveNetworkInfo(v[0].equals("off") ? null : NETWORK); break;
			default: throw new IllegalArgumentException("unknown command: " + line);
			}
		}

		/**
		 * Moves the last-save time back by the given minutes, in the game and in its save files: a resume reloads
		 * the save (GMain.gProc_Load) before it counts the time away (MathNeko).
		 */
		public void away(int minutes) throws Exception {
			long ms = minutes * 60000L;
			game().sysSaveLongData[0] -= ms;
			for (String name : new String[] {"savedata_system", "savedata_backup"}) {
				File f = act.getFileStreamPath(name);
				if (!f.exists()) continue;
				byte[] b = Files.readAllBytes(f.toPath());
				HpLib_GSystem.ConnectWriteL(HpLib_GSystem.ConnectReadL(b, 200, 8) - ms, b, 200, 8);
				Files.write(f.toPath(), b);
			}
		}

		private static int i(String s) { return Integer.parseInt(s); }
	}
}
