package jp.co.cymevan.library.ytcustom;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * Touch and key state, images, resource packs, save files and byte helpers. Touch events arrive from
 * the view through setTouch at any time; touchFrame turns them into the state of one frame.
 */
public class HpLib_GSystem {
	public static final int PP_MAX = 4;

	public Activity act;
	public int fps;

	// タッチ情報================
	public boolean isEnableTouch = true;
	public int ctPP;						// 最後に判定に合ったポインタ
	public int[] ppSx = new int[PP_MAX];	// タッチ開始位置
	public int[] ppSy = new int[PP_MAX];
	public int[] ppEx = new int[PP_MAX];	// 現在位置（離した後も残る）
	public int[] ppEy = new int[PP_MAX];
	public int[] ppOldX = new int[PP_MAX];	// 前フレームの位置
	public int[] ppOldY = new int[PP_MAX];
	public int[] ppClickY = new int[PP_MAX];
	public long[] ppTimer = new long[PP_MAX];	// タッチ開始時刻(ms)、離している間は0
	private boolean[] ppDown = new boolean[PP_MAX];
	private boolean[] ppRelease = new boolean[PP_MAX];	// このフレームで離した
	// Events since the last frame: {pointer, down, x, y, time}.
	private ArrayList<long[]> touchQueue = new ArrayList<long[]>();

	private int keyNow;
	private int keyPushed;
	private int keyState;
	private boolean isDebugRect;

	// Resource pack per slot (an assets folder), and the images wrapped from the caller's bitmaps.
	private String[] resPack = new String[2];
	private Set<HpLib_Image> wrapImage = Collections.newSetFromMap(new WeakHashMap<HpLib_Image, Boolean>());

	public HpLib_GSystem(Activity act, int fps) {
		this.act = act;
		this.fps = fps;
	}

	// ------
	// タッチ・キー入力
	// ------
	public synchronized void setTouch(int pointer, boolean down, int x, int y) {
		if (pointer < 0 || pointer >= PP_MAX) return;
		touchQueue.add(new long[] { pointer, down ? 1 : 0, x, y, System.currentTimeMillis() });
	}

	public synchronized void setKey(int bits, boolean down) {
		if (down) {
			keyNow |= bits;
			keyPushed |= bits;
		} else {
			keyNow &= ~bits;
		}
	}

	/**
	 * Builds this frame's state. Each pointer changes between up and down at most once per frame; a
	 * later change waits in the queue for the next frame, so a press and release that arrive
	 * together still give one frame down and then one release. Keys pressed and let go between two
	 * frames likewise show as down for one frame.
	 */
	public synchronized void touchFrame() {
		boolean[] changed = new boolean[PP_MAX];
		boolean[] held = new boolean[PP_MAX];
		for (int i = 0; i < PP_MAX; i++) {
			ppOldX[i] = ppEx[i];
			ppOldY[i] = ppEy[i];
			ppRelease[i] = false;
		}
		for (int n = 0; n < touchQueue.size(); n++) {
			long[] e = touchQueue.get(n);
			int p = (int) e[0];
			boolean down = e[1] != 0;
			if (held[p] || (changed[p] && down != ppDown[p])) {
				held[p] = true;
				continue;
			}
			touchQueue.remove(n--);
			if (down && !ppDown[p]) {
				ppDown[p] = true;
				ppTimer[p] = e[4];
				ppSx[p] = ppEx[p] = ppOldX[p] = (int) e[2];
				ppSy[p] = ppEy[p] = ppOldY[p] = (int) e[3];
				changed[p] = true;
			} else if (down) {
				ppEx[p] = (int) e[2];
				ppEy[p] = (int) e[3];
			} else if (ppDown[p]) {
				ppDown[p] = false;
				ppRelease[p] = true;
				ppTimer[p] = 0;
				ppEx[p] = (int) e[2];
				ppEy[p] = ppClickY[p] = (int) e[3];
				changed[p] = true;
			}
		}
		keyState = keyNow | keyPushed;
		keyPushed = 0;
	}

	public int getKeyPadState() {
		return keyState;
	}

	public void enableTouch() {
		isEnableTouch = true;
	}

	public void disableTouch() {
		isEnableTouch = false;
	}

	public void setDebugRect(boolean flag) {
		isDebugRect = flag;
	}

	private static boolean inRect(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	// state: ppDown (held now) or ppRelease (let go this frame)
	private boolean checkAny(boolean[] state) {
		if (!isEnableTouch) return false;
		for (int i = 0; i < PP_MAX; i++) {
			if (state[i]) {
				ctPP = i;
				return true;
			}
		}
		return false;
	}

	// px,py: ppEx/ppEy (current or release point) or ppSx/ppSy (start point)
	private boolean checkRect(boolean[] state, int[] px, int[] py, int x, int y, int w, int h) {
		if (!isEnableTouch) return false;
		for (int i = 0; i < PP_MAX; i++) {
			if (state[i] && inRect(px[i], py[i], x, y, w, h)) {
				ctPP = i;
				return true;
			}
		}
		return false;
	}

	/** 離した瞬間（どこでも） */
	public boolean checkClick() {
		return checkAny(ppRelease);
	}

	/** 押している間（どこでも） */
	public boolean checkTouch() {
		return checkAny(ppDown);
	}

	public boolean checkClickRect(int x, int y, int w, int h) {
		return checkRect(ppRelease, ppEx, ppEy, x, y, w, h);
	}

	public boolean checkPushRect(int x, int y, int w, int h) {
		return checkRect(ppRelease, ppEx, ppEy, x, y, w, h);
	}

	public boolean checkTouchRect(int x, int y, int w, int h) {
		return checkRect(ppDown, ppEx, ppEy, x, y, w, h);
	}

	/** タッチ中で、開始位置(ppSx,ppSy)が矩形内 */
	public boolean checkStartRect(int x, int y, int w, int h) {
		return checkRect(ppDown, ppSx, ppSy, x, y, w, h);
	}

	/** 0:未タッチ 1:タッチ 2:タップ */
	public int checkTouchTapRect(int x, int y, int w, int h) {
		if (checkRect(ppRelease, ppEx, ppEy, x, y, w, h)) return 2;
		if (checkRect(ppDown, ppEx, ppEy, x, y, w, h)) return 1;
		return 0;
	}

	public boolean checkTouchRectOne(int pointer, int x, int y, int w, int h) {
		if (!isEnableTouch || pointer < 0 || pointer >= PP_MAX) return false;
		if (!ppDown[pointer] || !inRect(ppEx[pointer], ppEy[pointer], x, y, w, h)) return false;
		ctPP = pointer;
		return true;
	}

	/**
	 * A pointer is down and has moved from its start by dx in [minDx,maxDx] and dy in [minDy,maxDy].
	 * The last argument (a time in ms) is not used, so slow swipes count too.
	 */
	public boolean checkSlide(int minDx, int maxDx, int minDy, int maxDy, int time) {
		if (!isEnableTouch) return false;
		for (int i = 0; i < PP_MAX; i++) {
			int dx = ppEx[i] - ppSx[i];
			int dy = ppEy[i] - ppSy[i];
			if (ppDown[i] && dx >= minDx && dx <= maxDx && dy >= minDy && dy <= maxDy) {
				ctPP = i;
				return true;
			}
		}
		return false;
	}

	// Even-odd rule over the points poly[0..n-1] (a closing point repeating poly[0] is harmless).
	private static boolean inPolygon(int[][] poly, int n, int px, int py) {
		boolean in = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			int[] a = poly[i], b = poly[j];
			if ((a[1] > py) != (b[1] > py)
					&& px < a[0] + (double) (b[0] - a[0]) * (py - a[1]) / (b[1] - a[1])) {
				in = !in;
			}
		}
		return in;
	}

	// The polygon is moved by (tx,ty).
	private boolean checkPolygon(boolean[] state, int[][] poly, int n, int tx, int ty) {
		if (!isEnableTouch || poly == null) return false;
		for (int i = 0; i < PP_MAX; i++) {
			if (state[i] && inPolygon(poly, n, ppEx[i] - tx, ppEy[i] - ty)) {
				ctPP = i;
				return true;
			}
		}
		return false;
	}

	public boolean checkClickPolygon(int[][] poly, int n, int tx, int ty) {
		return checkPolygon(ppRelease, poly, n, tx, ty);
	}

	public boolean checkTouchPolygon(int[][] poly, int n, int tx, int ty) {
		return checkPolygon(ppDown, poly, n, tx, ty);
	}

	public boolean checkHitRect(Rect a, Rect b) {
		return Rect.intersects(a, b);
	}

	/** 往復: 0からnまで上がって0に戻る */
	public int getReturnPos(int t, int n) {
		if (n <= 0) return 0;
		int m = Math.floorMod(t, n * 2);
		return m <= n ? m : n * 2 - m;
	}

	// ------
	// 画像
	// ------
	/** res/drawable-nodpi/name.png */
	public HpLib_Image createResIDImage(String name) {
		Resources res = act.getResources();
		int id = res.getIdentifier(name, "drawable", act.getPackageName());
		if (id == 0) return null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		Bitmap b = BitmapFactory.decodeResource(res, id, opt);
		return b == null ? null : new HpLib_Image(b);
	}

	public HpLib_Image createImage(byte[] data, int off, int len) {
		if (data == null) return null;
		Bitmap b = BitmapFactory.decodeByteArray(data, off, len);
		return b == null ? null : new HpLib_Image(b);
	}

	/** The bitmap stays the caller's: freeImage does not recycle it. */
	public HpLib_Image createImage(Bitmap bmp) {
		HpLib_Image img = new HpLib_Image(bmp);
		wrapImage.add(img);
		return img;
	}

	public void freeImage(HpLib_Image img) {
		if (img == null) return;
		if (!wrapImage.remove(img) && img.bitmap != null) img.bitmap.recycle();
	}

	// ------
	// リソースパック（assets/<pack>/<i>.png, <i>.txt）
	// ------
	public void loadResourceData(int slot, String pack) {
		resPack[slot] = pack;
	}

	public void resFree(int slot) {
		resPack[slot] = null;
	}

	public HpLib_Image createResImage(int slot, int index) {
		return createPackImage(resPack[slot], index);
	}

	public byte[] getResourceDataBuffer(int slot, int index) {
		return getPackData(resPack[slot], index);
	}

	HpLib_Image createPackImage(String pack, int index) {
		byte[] b = readAsset(pack, index + ".png");
		return b == null ? null : createImage(b, 0, b.length);
	}

	byte[] getPackData(String pack, int index) {
		byte[] b = readAsset(pack, index + ".txt");
		return b != null ? b : readAsset(pack, index + ".png");
	}

	private byte[] readAsset(String pack, String name) {
		if (pack == null) return null;
		try (InputStream in = act.getAssets().open(pack + "/" + name)) {
			return in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	// ------
	// ファイル（アプリ専用領域）
	// ------
	/**
	 * Reads the file into buf (a shorter file leaves the rest 0). A missing file gives false, or with
	 * create is made as buf.length zero bytes and gives true.
	 */
	public boolean LoadDataFile(String name, byte[] buf, boolean create) {
		try (FileInputStream in = act.openFileInput(name)) {
			int n = 0, r;
			while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) n += r;
			Arrays.fill(buf, n, buf.length, (byte) 0);
			return true;
		} catch (FileNotFoundException e) {
			if (!create) return false;
			Arrays.fill(buf, (byte) 0);
			SaveDataFile(name, buf);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void SaveDataFile(String name, byte[] buf) {
		try (FileOutputStream out = act.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ------
	// バイト列（ビッグエンディアン）
	// ------
	public static void ConnectWrite(int v, byte[] b, int pos, int size) {
		for (int i = size - 1; i >= 0; i--, v >>= 8) b[pos + i] = (byte) v;
	}

	/** 4 bytes give a signed int, 1 and 2 bytes an unsigned value. */
	public static int ConnectRead(byte[] b, int pos, int size) {
		int v = 0;
		for (int i = 0; i < size; i++) v = (v << 8) | (b[pos + i] & 0xff);
		return v;
	}

	public static void ConnectWriteL(long v, byte[] b, int pos, int size) {
		for (int i = size - 1; i >= 0; i--, v >>= 8) b[pos + i] = (byte) v;
	}

	public static long ConnectReadL(byte[] b, int pos, int size) {
		long v = 0;
		for (int i = 0; i < size; i++) v = (v << 8) | (b[pos + i] & 0xff);
		return v;
	}

	private static final int STRING_MAX = 30;	// length byte included

	/** A length byte, then UTF-8 bytes; at most 30 bytes in all (cut on a character). null is "". */
	public static void ConnectWriteString(String s, byte[] b, int pos) {
		int len = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
				byte[] c = new String(Character.toChars(s.codePointAt(i))).getBytes(StandardCharsets.UTF_8);
				if (len + c.length > STRING_MAX - 1) break;
				System.arraycopy(c, 0, b, pos + 1 + len, c.length);
				len += c.length;
			}
		}
		b[pos] = (byte) len;
	}

	public static String ConnectReadString(byte[] b, int pos) {
		int len = Math.min(b[pos] & 0xff, Math.min(STRING_MAX - 1, b.length - pos - 1));
		return new String(b, pos + 1, Math.max(len, 0), StandardCharsets.UTF_8);
	}

	// ------
	// 文字列
	// ------
	/** mesを"%r"で行に分ける。使わない行は""、入りきらない行は捨てる */
	public static void setRMessage(String mes, String[] out) {
		String[] line = (mes == null ? "" : mes).split("%r", -1);
		for (int i = 0; i < out.length; i++) {
			out[i] = i < line.length ? line[i] : "";
		}
	}

	public static String strSwap(String s, String from, String to) {
		if (s == null || from == null || from.isEmpty()) return s;
		return s.replace(from, to == null ? "" : to);
	}
}
