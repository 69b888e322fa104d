package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.library.ytcustom.HpLib_Graphics;

/**
 * Screen fades: each layer is a black cover whose alpha moves toward its target by step each
 * proc(). Step 0 jumps to the target at once.
 */
public class GFad {

	private GMain gMain;
	private int alpha[];
	private int target[];
	private int step[];

	public GFad(GMain gMain, int layers) {
		this.gMain	= gMain;
		alpha		= new int[layers];
		target		= new int[layers];
		step		= new int[layers];
	}

	public void set(int layer, int targetAlpha, int step) {
		target[layer] = targetAlpha;
		this.step[layer] = step;
		if (step == 0) {
			alpha[layer] = targetAlpha;
		}
	}

	public void proc() {
		for (int i = 0; i < alpha.length; i++) {
			if (alpha[i] < target[i]) {
				alpha[i] = Math.min(alpha[i] + step[i], target[i]);
			} else if (alpha[i] > target[i]) {
				alpha[i] = Math.max(alpha[i] - step[i], target[i]);
			}
		}
	}

	/**
	 * Covers the whole screen with black at the layer's alpha. The colour is restored afterwards
	 * with alpha 255.
	 */
	public void draw(int layer) {
		if (alpha[layer] <= 0) {
			return;
		}
		HpLib_Graphics g = gMain.g;
		int r = g.getColorValue(0);
		int gr = g.getColorValue(1);
		int b = g.getColorValue(2);
		g.setColor(0, 0, 0, alpha[layer]);
		g.fillRect(-g.orgX, -g.orgY, g.screenWidth, g.screenHeight);
		g.setColor(r, gr, b, 255);
	}
}
