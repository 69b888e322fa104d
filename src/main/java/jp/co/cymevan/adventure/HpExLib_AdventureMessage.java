package jp.co.cymevan.adventure;

import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;

/**
 * Message window: a title and text split into lines at "%r", typed a few characters per frame and
 * shown a page of rows at a time. A tap completes the page, then turns it, and after the last page
 * closes the window.
 */
public class HpExLib_AdventureMessage {
	public int defaultColor;
	public int fontSize = 24;
	public boolean isDraw;
	public HpExLib_Adventure gAd;

	private HpLib_Graphics g;
	private int rows;
	private int x, y, titleX;
	private int width;
	private int lineHeight;
	private int[] color = new int[32];

	private String title = "";
	private String[] lines = new String[0];
	private int page;
	private int typed;
	private boolean isWaiting;

	/**
	 * @param rows 表示行数
	 * @param x ウインドウ左上X
	 * @param y ウインドウ左上Y
	 * @param width ウインドウ幅
	 * @param lineHeight 行の高さ
	 */
	public HpExLib_AdventureMessage(HpLib_Graphics g, HpLib_Audio ap, int rows, int x, int y, int width, int lineHeight) {
		this.g = g;
		this.rows = rows;
		this.width = width;
		this.lineHeight = lineHeight;
		setPosition(x, y, x);
		color[0] = 0xffffffff;
	}

	public void setColor(int index, int argb) {
		if (index >= 0 && index < color.length) {
			color[index] = argb;
		}
	}

	public void setPosition(int x, int y, int titleX) {
		this.x = x;
		this.y = y;
		this.titleX = titleX;
	}

	public void setMessage(String title, String message) {
		this.title = (title == null) ? "" : title;
		lines = (message == null) ? new String[0] : message.split("%r");
		page = 0;
		typed = 0;
		isWaiting = false;
		isDraw = true;
	}

	/**
	 * Types n characters of the page; force shows the rest of it at once, or if it is already
	 * complete turns the page or closes the window (the event then goes on at its next mainProc).
	 */
	public void messageProc(int n, boolean force) {
		if (!isDraw) {
			return;
		}
		if (isWaiting) {
			if (force) {
				if ((page + 1) * rows < lines.length) {
					page++;
					typed = 0;
					isWaiting = false;
				} else {
					isDraw = false;
					isWaiting = false;
				}
			}
			return;
		}
		typed = force ? pageLength() : typed + n;
		if (typed >= pageLength()) {
			typed = pageLength();
			isWaiting = checkCustomScript(true);
		}
	}

	private int pageLength() {
		int len = 0;
		for (int i = page * rows; i < lines.length && i < (page + 1) * rows; i++) {
			len += lines[i].length();
		}
		return len;
	}

	/**
	 * Hook for inline script tags; res is whether the page may wait for input.
	 */
	public boolean checkCustomScript(boolean res) {
		return res;
	}

	public boolean isMessageWaiting() {
		return isWaiting;
	}

	public void drawMessage() {
		if (!isDraw) {
			return;
		}
		int h = (rows + 1) * lineHeight + 16;
		g.setColor(0, 0, 0, 160);
		g.fillRect(x, y, width, h);
		int c = color[(defaultColor >= 0 && defaultColor < color.length) ? defaultColor : 0];
		g.setColor((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, 255);
		g.drawRect(x, y, width, h);
		g.setFont(fontSize);
		g.drawString(title, titleX, y + 8, 0);
		int left = typed;
		for (int i = 0; i < rows && page * rows + i < lines.length && left > 0; i++) {
			String s = lines[page * rows + i];
			g.drawString(s.substring(0, Math.min(left, s.length())), x + 16, y + 8 + (i + 1) * lineHeight, 0);
			left -= s.length();
		}
		g.setAlpha(255);
	}

	// The window is drawn afresh each frame with g, so nothing has to be rebuilt after a suspend.
	public void resume() {
	}
}
