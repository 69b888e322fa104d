/*
 * Each draw call saves the canvas, applies begin()'s mapping, draws with the state left by earlier
 * setters (colour, alpha, font, colour filter, image scale, clip, translation) and then restores
 * the canvas, so no transform or rotation carries over into the next call. The setter state itself
 * persists across calls and frames, so a setter must run before the draws it is meant to affect.
 * Shapes and text share one Paint, while images use their own. The view shows the finished frame
 * in onDraw through getFrame, and the capture methods copy it into the view's captureBitmap array.
 */
package jp.co.cymevan.library.ytcustom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws in design units into the frame Bitmap of physical size; Canvas stands in for the OpenGL renderer.
 * Anchors are a bit set: 1 HCENTER, 2 VCENTER, 4 RIGHT, 8 BOTTOM (0 = left/top); images scale about the anchor point.
 */
public class HpLib_Graphics {
	// 画面情報================
	public int orgX;				// デザイン領域(640x960)の画面内での位置
	public int orgY;
	public int screenWidth;			// 画面全体の大きさ（デザイン単位）
	public int screenHeight;
	public float screenScale;		// デザイン1単位あたりの物理ピクセル数
	public float[] colorFilter = { 1, 1, 1 };	// 画像描画時のRGB乗数

	/**
	 * Holds the filter that was in force before the last colorFilter call. Only one level is kept,
	 * so after two colorFilter calls, backColorFilter returns to the first call's values, not the
	 * original ones.
	 */
	private float[] backFilter = { 1, 1, 1 };
	private Bitmap frame;
	private Canvas canvas;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int red, green, blue;
	private int alpha = 255;
	private int clearColor = Color.BLACK;
	private float imageScale = 1;
	private int transX, transY;
	/**
	 * Null means no clip. The rectangle is in design coordinates relative to the design area and
	 * is applied before the translation, so setTranslate never moves it.
	 */
	private Rect clip;
	/**
	 * These two rectangles are reused by every drawBitmap call.
	 */
	private Rect src = new Rect();
	private RectF dst = new RectF();

	public HpLib_Graphics(int physW, int physH, int w, int h) {
		// The whole design area fits, with the spare room split evenly on the longer side. For
		// example, 1080x1920 with a 640x960 design gives scale min(1.6875, 2.0) = 1.6875, a screen
		// of 640x1138, orgX 0 and orgY (1138 - 960) / 2 = 89.
		screenScale = Math.min(physW / (float) w, physH / (float) h);
		screenWidth = Math.round(physW / screenScale);
		screenHeight = Math.round(physH / screenScale);
		orgX = (screenWidth - w) / 2;
		orgY = (screenHeight - h) / 2;
		frame = Bitmap.createBitmap(physW, physH, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
		paint.setStrokeWidth(1);
		paint.setTextSize(24);
	}

	/**
	 * Returns the live bitmap, not a copy, and it keeps changing as later frames draw into it.
	 */
	Bitmap getFrame() {
		return frame;
	}

	// Design units, the clip, then the translation.
	private int begin() {
		// Each caller passes the returned count to restoreToCount, which removes the scale, the
		// clip and any rotation again.
		int save = canvas.save();
		canvas.scale(screenScale, screenScale);
		canvas.translate(orgX, orgY);
		if (clip != null) canvas.clipRect(clip);
		canvas.translate(transX, transY);
		return save;
	}

	// ------
	// 色・状態
	// ------
	public void setClearColor(int r, int g, int b) {
		clearColor = Color.rgb(r, g, b);
	}

	public void clear() {
		// This skips begin(), so it fills the whole physical frame whatever the clip or
		// translation. SRC mode replaces the pixels, alpha included, instead of blending with
		// them.
		canvas.drawColor(clearColor, PorterDuff.Mode.SRC);
	}

	public void setColor(int r, int g, int b) {
		red = r;
		green = g;
		blue = b;
	}

	public void setColor(int r, int g, int b, int a) {
		setColor(r, g, b);
		setAlpha(a);
	}

	public void setColor(int rgb) {
		// Takes 0xRRGGBB and drops any top byte, so 0x80FF8000 gives 255, 128, 0.
		setColor(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff);
	}

	public int getColorOfRGB(int r, int g, int b) {
		return (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
	}

	public int getColorValue(int i) {
		// Any index other than 0 or 1 returns blue.
		return i == 0 ? red : i == 1 ? green : blue;
	}

	public void setAlpha(int a) {
		// Clamped to the range 0..255, so 300 becomes 255. This one value is used by shapes, text
		// and images alike.
		alpha = Math.max(0, Math.min(255, a));
	}

	private Paint color(Paint.Style style) {
		paint.setStyle(style);
		// The style and colour are set again on every use, but the text size set by setFont stays
		// in effect.
		paint.setColor(Color.argb(alpha, red, green, blue));
		return paint;
	}

	public void colorFilter(float r, float g, float b) {
		System.arraycopy(colorFilter, 0, backFilter, 0, 3);
		colorFilter[0] = r;
		colorFilter[1] = g;
		colorFilter[2] = b;
	}

	public void backColorFilter() {
		System.arraycopy(backFilter, 0, colorFilter, 0, 3);
	}

	public void setImageScale(float s) {
		imageScale = s;
	}

	public void setTranslate(int dx, int dy) {
		// The offsets add up across calls and nothing here resets them, so a caller undoes a shift
		// by passing the negated offsets.
		transX += dx;
		transY += dy;
	}

	public void clipRect(int x, int y, int w, int h) {
		clip = new Rect(x, y, x + w, y + h);
	}

	public void clearClip() {
		clip = null;
	}

	// ------
	// 図形
	// ------
	public void fillAll() {
		int save = begin();
		// drawPaint covers the current clip: the whole frame when there is no clip, otherwise only
		// the clip rectangle.
		canvas.drawPaint(color(Paint.Style.FILL));
		canvas.restoreToCount(save);
	}

	public void fillRect(float x, float y, float w, float h) {
		int save = begin();
		canvas.drawRect(x, y, x + w, y + h, color(Paint.Style.FILL));
		canvas.restoreToCount(save);
	}

	public void drawRect(float x, float y, float w, float h) {
		int save = begin();
		// The stroke width of 1 is in design units, so the line comes out screenScale physical
		// pixels wide.
		canvas.drawRect(x, y, x + w, y + h, color(Paint.Style.STROKE));
		canvas.restoreToCount(save);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		int save = begin();
		canvas.drawLine(x1, y1, x2, y2, color(Paint.Style.STROKE));
		canvas.restoreToCount(save);
	}

	// n vertices of a circle, 3 floats (x, y, z) per vertex.
	public void getCircleVertexs(float[] out, int n, float cx, float cy, float r) {
		for (int i = 0; i < n; i++) {
			// The angle goes up in equal steps from 0. For n = 4 the points are (cx+r, cy), (cx,
			// cy+r), (cx-r, cy) and (cx, cy-r), which runs clockwise on screen because y points
			// down.
			double a = Math.PI * 2 * i / n;
			out[i * 3] = cx + (float) (r * Math.cos(a));
			out[i * 3 + 1] = cy + (float) (r * Math.sin(a));
			out[i * 3 + 2] = 0;
		}
	}

	// ------
	// 文字
	// ------
	public void setFont(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		// The width uses the current text size in design units, and its fractional part is
		// truncated.
		return (int) paint.measureText(s);
	}

	public void drawString(String s, float x, float y, int anchor) {
		drawText(s, x, y, anchor, 0);
	}

	public void draw3DString(String s, int x, int y, int anchor, float angle) {
		drawText(s, x, y, anchor, angle);
	}

	private void drawText(String s, float x, float y, int anchor, float angle) {
		if (s == null) return;
		Paint p = color(Paint.Style.FILL);
		Paint.FontMetrics fm = p.getFontMetrics();
		float w = p.measureText(s);
		// HCENTER is tested before RIGHT, so anchor 5 centres the text. For example, text 100 wide
		// with anchor 1 at x = 320 starts at 270.
		float left = x - ((anchor & 1) != 0 ? w / 2 : (anchor & 4) != 0 ? w : 0);
		// Ascent is negative, so with anchor 0 the baseline drops by the ascent and the top of the
		// text lands at y. BOTTOM puts the descent line at y, and VCENTER puts the middle of the
		// ascent..descent span at y.
		float base = y - ((anchor & 2) != 0 ? (fm.ascent + fm.descent) / 2 : (anchor & 8) != 0 ? fm.descent : fm.ascent);
		int save = begin();
		// The text turns about the anchor point (x, y), not its corner, by an angle in degrees;
		// drawString passes 0.
		canvas.rotate(angle, x, y);
		canvas.drawText(s, left, base, p);
		canvas.restoreToCount(save);
	}

	// ------
	// 画像（nullや解放済みの画像は描かない）
	// ------
	public void drawImage(HpLib_Image img, float x, float y, int anchor) {
		if (img != null) drawBitmap(img, 0, 0, img.width, img.height, x, y, img.width, img.height, anchor, 0);
	}

	public void draw3DImage(HpLib_Image img, int x, int y, int anchor, int angle) {
		if (img != null) drawBitmap(img, 0, 0, img.width, img.height, x, y, img.width, img.height, anchor, angle);
	}

	public void drawRegion(HpLib_Image img, int sx, int sy, int sw, int sh, float dx, float dy, int anchor) {
		drawBitmap(img, sx, sy, sw, sh, dx, dy, sw, sh, anchor, 0);
	}

	public void drawScaleImage(HpLib_Image img, int x, int y, int w, int h, int anchor) {
		if (img != null) drawBitmap(img, 0, 0, img.width, img.height, x, y, w, h, anchor, 0);
	}

	public void drawScaleRegion(HpLib_Image img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int anchor) {
		drawBitmap(img, sx, sy, sw, sh, dx, dy, dw, dh, anchor, 0);
	}

	private void drawBitmap(HpLib_Image img, int sx, int sy, int sw, int sh, float x, float y, float w, float h, int anchor, float angle) {
		// Null or recycled bitmaps and empty source sizes draw nothing.
		if (img == null || img.bitmap == null || img.bitmap.isRecycled() || sw <= 0 || sh <= 0) return;
		// For example, a 100x50 region with imageScale 2 and anchor 3 at (320, 480) covers
		// 220..420 across and 430..530 down.
		w *= imageScale;
		h *= imageScale;
		float left = x - ((anchor & 1) != 0 ? w / 2 : (anchor & 4) != 0 ? w : 0);
		float top = y - ((anchor & 2) != 0 ? h / 2 : (anchor & 8) != 0 ? h : 0);
		float r = colorFilter[0], g = colorFilter[1], b = colorFilter[2];
		// This diagonal matrix multiplies R, G and B by the filter and keeps alpha as it is. When
		// all three are 1, no filter is set at all.
		imagePaint.setColorFilter(r == 1 && g == 1 && b == 1 ? null : new ColorMatrixColorFilter(new float[] {
				r, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, b, 0, 0, 0, 0, 0, 1, 0 }));
		imagePaint.setAlpha(alpha);
		src.set(sx, sy, sx + sw, sy + sh);
		dst.set(left, top, left + w, top + h);
		int save = begin();
		canvas.rotate(angle, x, y);
		canvas.drawBitmap(img.bitmap, src, dst, imagePaint);
		canvas.restoreToCount(save);
	}

	// ------
	// 画面の撮影（物理ピクセル。最後に描き終えたフレーム）
	// ------
	public void capture(HpLib_OpenGLView view) {
		capture(view, 0);
	}

	public void capture(HpLib_OpenGLView view, int slot) {
		// The copy is immutable, so later frames leave it unchanged, and slot indexes the view's
		// array of 3.
		view.captureBitmap[slot] = frame.copy(Bitmap.Config.ARGB_8888, false);
	}

	// x, y are design coordinates plus orgX/orgY.
	public void captureCut(HpLib_OpenGLView view, int x, int y, int w, int h) {
		int fw = frame.getWidth();
		int fh = frame.getHeight();
		// The bounds are clamped to the frame, and r and b to at least one pixel past l and t. For
		// example, at scale 1.6875, x 0, y 89, w 640 and h 960 give 0, 150, 1080, 1770. The result
		// always goes to slot 0.
		int l = Math.max(0, Math.min(fw - 1, Math.round(x * screenScale)));
		int t = Math.max(0, Math.min(fh - 1, Math.round(y * screenScale)));
		int r = Math.max(l + 1, Math.min(fw, Math.round((x + w) * screenScale)));
		int b = Math.max(t + 1, Math.min(fh, Math.round((y + h) * screenScale)));
		view.captureBitmap[0] = Bitmap.createBitmap(frame, l, t, r - l, b - t);
	}
}
