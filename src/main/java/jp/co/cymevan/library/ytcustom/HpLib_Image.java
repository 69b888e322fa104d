package jp.co.cymevan.library.ytcustom;

import android.graphics.Bitmap;

/**
 * An image for HpLib_Graphics. Assets are authored at design scale, so one pixel is one design unit.
 */
public class HpLib_Image {
	public Bitmap bitmap;
	public int width;
	public int height;

	public HpLib_Image(Bitmap b) {
		bitmap = b;
		width = b.getWidth();
		height = b.getHeight();
	}
}
