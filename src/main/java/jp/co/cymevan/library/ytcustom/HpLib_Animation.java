package jp.co.cymevan.library.ytcustom;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import android.graphics.Rect;

/**
 * Frame animation drawn from image[0]. The data is UTF-8 text, one command per line ('#' starts a
 * comment):
 *   loop                     starts the next loop (loops are numbered 0,1,2,... in order)
 *   frame T SX SY W H DX DY  a frame of T ticks: source rect of image[0], drawn at (DX,DY) from the origin
 *   rect I L T R B           frame rect #I of the preceding frame, relative to the origin
 */
public class HpLib_Animation {
	public HpLib_Image[] image = new HpLib_Image[1];

	private HpLib_GSystem gSys;
	private int[][][] frame = new int[0][][];	// [loop][frame] = {T, SX, SY, W, H, DX, DY}
	private Rect[][][] rect = new Rect[0][][];	// [loop][frame][I]
	int[] loopLength = new int[0];
	private int loop;
	private int time;

	public HpLib_Animation(HpLib_GSystem gSys) {
		this.gSys = gSys;
	}

	public void initData() {
		image = new HpLib_Image[1];
		SetAnimeData(null, 0);
	}

	public void SetImage(HpLib_Image img) {
		image[0] = img;
	}

	public void SetAnimeData(byte[] data, int offset) {
		ArrayList<ArrayList<int[]>> frames = new ArrayList<ArrayList<int[]>>();
		ArrayList<ArrayList<Rect[]>> rects = new ArrayList<ArrayList<Rect[]>>();
		String text = data == null ? "" : new String(data, offset, data.length - offset, StandardCharsets.UTF_8);
		for (String line : text.split("\n")) {
			int c = line.indexOf('#');
			String[] w = (c >= 0 ? line.substring(0, c) : line).trim().split("\\s+");
			if (w[0].equals("loop") || (w[0].equals("frame") && frames.isEmpty())) {
				frames.add(new ArrayList<int[]>());
				rects.add(new ArrayList<Rect[]>());
			}
			if (w[0].equals("frame") && w.length >= 8) {
				int[] f = new int[7];
				for (int i = 0; i < 7; i++) f[i] = Integer.parseInt(w[i + 1]);
				f[0] = Math.max(f[0], 1);
				frames.get(frames.size() - 1).add(f);
				rects.get(rects.size() - 1).add(new Rect[0]);
			} else if (w[0].equals("rect") && w.length >= 6 && !frames.isEmpty()) {
				ArrayList<Rect[]> r = rects.get(rects.size() - 1);
				if (r.isEmpty()) continue;
				int i = Integer.parseInt(w[1]);
				Rect[] fr = r.get(r.size() - 1);
				if (i >= fr.length) {
					Rect[] n = new Rect[i + 1];
					System.arraycopy(fr, 0, n, 0, fr.length);
					r.set(r.size() - 1, fr = n);
				}
				fr[i] = new Rect(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
			}
		}
		frame = new int[frames.size()][][];
		rect = new Rect[frames.size()][][];
		loopLength = new int[frames.size()];
		for (int l = 0; l < frames.size(); l++) {
			frame[l] = frames.get(l).toArray(new int[0][]);
			rect[l] = rects.get(l).toArray(new Rect[0][]);
			for (int[] f : frame[l]) loopLength[l] += f[0];
		}
		loop = 0;
		time = 0;
	}

	/** An out-of-range loop is clamped; the time goes back to 0. */
	public void setAnimeLoop(int n) {
		loop = Math.max(0, Math.min(n, frame.length - 1));
		time = 0;
	}

	public void setAnime(int n, int unused) {
		setAnimeLoop(n);
	}

	public void SetAnimeTime(int t) {
		int len = loop < loopLength.length ? loopLength[loop] : 0;
		time = len > 0 ? Math.floorMod(t, len) : 0;
	}

	public void proc() {
		SetAnimeTime(time + 1);
	}

	// Index of the frame shown at the current time, or -1 if the loop has none.
	private int nowFrame() {
		if (loop >= frame.length) return -1;
		int t = time;
		for (int i = 0; i < frame[loop].length; i++) {
			t -= frame[loop][i][0];
			if (t < 0) return i;
		}
		return -1;
	}

	/** Draws the current frame with the origin at (x - offX, y - offY). */
	public void DrawAnimetion(HpLib_Graphics g, int x, int y, int offX, int offY) {
		int i = nowFrame();
		if (i < 0 || image[0] == null) return;
		int[] f = frame[loop][i];
		g.drawRegion(image[0], f[1], f[2], f[3], f[4], x - offX + f[5], y - offY + f[6], 0);
	}

	/** Frame rect #index of the current frame moved by (dx,dy), or null. */
	public Rect GetFlameRect(int index, int dx, int dy) {
		int i = nowFrame();
		if (i < 0 || index < 0 || index >= rect[loop][i].length || rect[loop][i][index] == null) return null;
		Rect r = new Rect(rect[loop][i][index]);
		r.offset(dx, dy);
		return r;
	}

	public void freeData() {
		for (int i = 0; i < image.length; i++) {
			gSys.freeImage(image[i]);
			image[i] = null;
		}
		SetAnimeData(null, 0);
	}
}
