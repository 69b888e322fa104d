package jp.co.cymevan.adventure;

import jp.co.cymevan.library.ytcustom.HpLib_GSystem;

/**
 * A viewport (x, y, w, h) over a larger canvas. Content is drawn at view position - scroll, so a
 * drag inside the viewport moves the scroll against the finger and the content with it; after
 * release the last speed carries on, multiplied by the friction every frame. Dragging a scroll bar
 * moves its thumb with the finger. scrollX stays in [0, canvasW - w], scrollY in [0, canvasH - h].
 */
public class HpExLib_Scroller {
	public float scrollX;
	public float scrollY;
	public int scrollVBarX, scrollVBarY, scrollVBarH;
	public int sliderY, sliderH;

	// つまみの最小の高さ (両端の部品2つ分)
	private static final int SLIDER_MIN = 24;

	private HpLib_GSystem gSys;
	private int x, y, w, h;
	private int canvasW, canvasH;
	private float friction;
	private int scrollVBarW;
	private int hBarX, hBarY, hBarW, hBarH;

	private float speedX, speedY;
	// ドラッグ中のポインタと種類 (0:画面 1:縦バー 2:横バー)、-1 はドラッグなし
	private int dragPP = -1;
	private int dragKind;
	private int oldX, oldY;

	public HpExLib_Scroller(HpLib_GSystem gSys, int x, int y, int w, int h, int canvasW, int canvasH, float friction) {
		this.gSys = gSys;
		this.friction = friction;
		setCanvas(x, y, w, h, canvasW, canvasH);
	}

	public void setCanvas(int x, int y, int w, int h, int canvasW, int canvasH) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.canvasW = canvasW;
		this.canvasH = canvasH;
		clamp();
	}

	public void setScrollVBar(int x, int y, int w, int h) {
		scrollVBarX = x;
		scrollVBarY = y;
		scrollVBarW = w;
		scrollVBarH = h;
		clamp();
	}

	public void setScrollHBar(int x, int y, int w, int h) {
		hBarX = x;
		hBarY = y;
		hBarW = w;
		hBarH = h;
	}

	public void proc() {
		int pp = -1;
		int kind = 0;
		if (gSys.checkStartRect(x, y, w, h)) {
			pp = gSys.ctPP;
		} else if (scrollVBarH > 0 && gSys.checkStartRect(scrollVBarX, scrollVBarY, scrollVBarW, scrollVBarH)) {
			pp = gSys.ctPP;
			kind = 1;
		} else if (hBarW > 0 && gSys.checkStartRect(hBarX, hBarY, hBarW, hBarH)) {
			pp = gSys.ctPP;
			kind = 2;
		}

		if (pp >= 0) {
			int ex = gSys.ppEx[pp];
			int ey = gSys.ppEy[pp];
			speedX = 0;
			speedY = 0;
			// The first frame of a drag only records where the finger is.
			if (pp == dragPP && kind == dragKind) {
				int dx = ex - oldX;
				int dy = ey - oldY;
				if (kind == 0) {
					speedX = -dx;
					speedY = -dy;
				} else if (kind == 1) {
					if (scrollVBarH - sliderH > 0) {
						scrollY += (float) dy * (canvasH - h) / (scrollVBarH - sliderH);
					}
				} else {
					int thumbW = barThumb(hBarW, w, canvasW);
					if (hBarW - thumbW > 0) {
						scrollX += (float) dx * (canvasW - w) / (hBarW - thumbW);
					}
				}
			}
			dragPP = pp;
			dragKind = kind;
			oldX = ex;
			oldY = ey;
			scrollX += speedX;
			scrollY += speedY;
		} else {
			dragPP = -1;
			scrollX += speedX;
			scrollY += speedY;
			speedX *= friction;
			speedY *= friction;
			if (Math.abs(speedX) < 0.5f) {
				speedX = 0;
			}
			if (Math.abs(speedY) < 0.5f) {
				speedY = 0;
			}
		}
		clamp();
	}

	private static int barThumb(int barLength, int view, int canvas) {
		if (canvas <= view) {
			return barLength;
		}
		return Math.min(barLength, Math.max(SLIDER_MIN, barLength * view / canvas));
	}

	// Keeps the scroll inside the canvas and sets the thumb of the vertical bar to match it.
	private void clamp() {
		float maxX = Math.max(0, canvasW - w);
		float maxY = Math.max(0, canvasH - h);
		if (scrollX < 0 || scrollX > maxX) {
			scrollX = Math.max(0, Math.min(maxX, scrollX));
			speedX = 0;
		}
		if (scrollY < 0 || scrollY > maxY) {
			scrollY = Math.max(0, Math.min(maxY, scrollY));
			speedY = 0;
		}
		sliderH = barThumb(scrollVBarH, h, canvasH);
		sliderY = (maxY > 0) ? (int) ((scrollVBarH - sliderH) * scrollY / maxY) : 0;
	}
}
