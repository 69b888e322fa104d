package jp.co.cymevan.nekoatsume;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {

	public GActivity act;

	public HpLib_Graphics g;
	public HpLib_GSystem gSys;
	public HpLib_Audio gAp;
	public GButton gButton;

	public int ef[] = new int[50];

	public HpLib_Image sysImage[];

	public int sysSaveData[];

	public String strPos[];

	public int helpData_kind[][];
	public int helpData_height[][];
	public int helpDataHeight[];

	private int dNumColor[];
	private int dNumSize[];

	private int keyState;
	private int keyOldState;

	public int buttonActions;
	private int backLevel;

	private boolean isSystemEnableTouch;
	public boolean isYesNo;

	public int yesNoY;
	public int retYesNo;

	private String yesNoMoji[];
	private int yesNoPos[];

	private int backRGB[];

	public void setStrPos(String str, byte[] buffer) {
		// Characters not in strPos leave their byte untouched; buffer needs str.length() bytes.
		for (int i = 0; i < str.length(); i++) {
			String c = str.substring(i, i + 1);
			for (int j = 0; j < strPos.length; j++) {
				if (c.equals(strPos[j])) {
					buffer[i] = (byte) j;
					break;
				}
			}
		}
	}

	public void drawNumber(int number, float x, float y, int kind) {
		drawNumber(number, x, y, kind, 1.0f);
	}

	public void drawNumber(int num, float x, float y, int col, float scale) {
		// Digits are stored lowest first; twelve slots are more than any int needs.
		int dNum[] = new int[12];
		int length = 0;

		int i;
		for (i = 0; i < dNum.length; i++) {
			dNum[i] = num % 10;
			// length ends as minus the total advance, so the number ends at x; with advance 20,
			// 305 is drawn at x-60, x-40 and x-20.
			length -= dNumSize[col * 3 + 2];
			num = num / 10;
			if (num == 0) {
				break;
			}
		}

		g.setImageScale(scale);
		for (; i >= 0; i--) {
			g.drawRegion(sysImage[dNumColor[col]], dNumSize[col * 3 + 0] * dNum[i], 0, dNumSize[col * 3 + 0] - 1, dNumSize[col * 3 + 1], length + x, y, 8);
			length += dNumSize[col * 3 + 2];
		}
		g.setImageScale(1.0f);
	}

	public void drawNumberImage(int number, float x, float y, int kind) {
		g.drawRegion(sysImage[dNumColor[kind]], dNumSize[kind * 3 + 0] * number, 0, dNumSize[kind * 3 + 0], dNumSize[kind * 3 + 1], x, y, 12);
	}

	public int gameTimer;

	public void BgmIn(String bgmname) {
		if (gAp.nowPlayingBGM != null) {
			// The same track only gets its volume reset instead of restarting.
			if (gAp.nowPlayingBGM.equals(bgmname)) {
				gAp.setBGMVolumeVolume(100, 0);
			} else {
				gAp.playBGM(bgmname, 0);
			}
		} else {
			gAp.playBGM(bgmname, 0);
		}
	}

	public boolean PUSH_BACK() {
		// True only on the frame the back bit goes from clear to set.
		return (keyState & 0x1000000) != 0 && (keyOldState & 0x1000000) == 0;
	}


	public void setSystemMessage(String mes) {
		isSysMes = true;
		HpLib_GSystem.setRMessage(mes, systemMoji);
		isSystemEnableTouch = false;
	}

	private void gProc_SysMes() {
		if (isSysMes) {
			if (gSys.checkClick()) {
				isSysMes = false;
			}
			// Touch stays off for everything else while a message shows, unless
			// isSystemEnableTouch is set.
			gSys.isEnableTouch = false;

			if (isSystemEnableTouch) {
				gSys.isEnableTouch = true;
			}
		}
	}

	private void gDraw_SysMes() {
		if (!isSysMes) {
			return;
		}

		g.drawImage(sysImage[220], yesNoPos[0], yesNoPos[1], 0);

		g.setFont(30);
		g.setColor(0, 0, 0, 255);

		for (int i = 0; i < 4; i++) {
			if (!systemMoji[i].equals("")) {
				g.drawString(systemMoji[i], yesNoPos[0] + 48, yesNoPos[1] + 36 + i * 36, 0);
			}
		}

		g.drawImage(sysImage[10], yesNoPos[0] + 440, yesNoPos[1] + 130 + gSys.getReturnPos(gameTimer / 2, 8), 0);
	}

	private boolean isSysMes;

	private String systemMoji[];

	private int adviceNum;

	/**
	 * Halved values: 40, 140, 520, 700 and 570.
	 */
	private static final int helpPos[] = { 80 / 2, 280 / 2, 1040 / 2, 1400 / 2, 1140 / 2 };


	private void setAdvice(int num) {
		adviceNum = num;
	}

	private void gProc_Advice() {
		if (adviceNum == 0) return;

		if (gSys.checkClick()) {
			// adviceNum is cleared before the switch, so a case may open the next advice; 17 sets
			// itself again and stays open.
			int i = adviceNum;
			adviceNum = 0;

			switch (i) {
			case 10:
				efOn(1);
				setAdvice(11);
				break;
			case 11:
				efOn(2);
				break;
			case 17:
				adviceNum = 17;
				break;
			case 18:
				setAdvice(19);
				sysSaveData[5] = 300;
				sysSaveData[6] = 10;
				break;
			case 19:
				efOff(5);
				efOff(6);

				saveSystemData();
				break;
			}

		}

		// Touch is blocked every frame an advice is open, after its own click test.
		gSys.isEnableTouch = false;
	}

	private void gDraw_Advice() {
		if (adviceNum == 0) return;

		// The window is 60 pixels taller than the help text and centred on y 480.
		DrawLineWindow(40 * 2, 480 - (60 + helpDataHeight[adviceNum]) / 2, 240 * 2, (60 + helpDataHeight[adviceNum]));
		int y = 480 - (60 + helpDataHeight[adviceNum]) / 2 + 15 * 2;
		for (int j = 0; j < 100; j++) {
			// A negative kind ends the entries, which are at most 100.
			if (helpData_kind[adviceNum][j] < 0) break;

			DrawHelpData(helpData_kind[adviceNum][j] + 1, (adviceNum << 16) + j, 35 * 2, y, 240 * 2);
			y += helpData_height[adviceNum][j];
		}
	}

	private boolean fDrawYesNo;
	private int yesNoWait;	

	public void setYesNo(String mes) {
		setYesNo(mes, 0);
	}

	public void setYesNo(String mes, int yy) {
		isYesNo = true;
		yesNoY = yy;
		HpLib_GSystem.setRMessage(mes, yesNoMoji);
		retYesNo = 0;

		// The button level is saved here and restored when either answer is taken.
		backLevel = gButton.getLevel();
		gButton.setLevel(10);
		gButton.setButton(13, 17, 17, -1, null, yesNoPos[2], yesNoPos[3] + yesNoY, 85 * 2, 54 * 2, 12, 0);
		gButton.setButton(14, 15, 15, -1, null, yesNoPos[4], yesNoPos[5] + yesNoY, 101 * 2, 54 * 2, 12, 1);

		yesNoWait = 5;
	}

	public void gProc_YesNo() {
		fDrawYesNo = false;
		if (!isYesNo) return;

		fDrawYesNo = true;
		// For the first five frames buttonActions is not read at all.
		if (yesNoWait > 0) {
			yesNoWait--;
			return;
		}
		switch (buttonActions) {
		case 1:
			gButton.setLevel(backLevel);
			retYesNo = 1;
			isYesNo = false;

			gButton.delete(13);
			gButton.delete(14);
			break;
		case 12:
			gButton.setLevel(backLevel);
			retYesNo = gButton.getExData(0);
			isYesNo = false;

			gButton.delete(13);
			gButton.delete(14);
			break;
		}
	}

	public void gDraw_YesNo() {
		// fDrawYesNo is set only by gProc_YesNo and cleared here, so the dialog draws only after a
		// process step that frame.
		if (!isYesNo || !fDrawYesNo) return;

		g.setColor(0, 0, 0, 64);
		g.fillAll();

		g.setColor(0, 0, 0, 255);
		g.drawImage(sysImage[220], yesNoPos[0], yesNoPos[1] + yesNoY, 0);

		g.setFont(30);
		for (int i = 0; i < 4; i++) {
			if (!yesNoMoji[i].equals("")) {
				g.drawString(yesNoMoji[i], yesNoPos[0] + 48, yesNoPos[1] + 36 + i * 36 + yesNoY, 0);
			}
		}

		fDrawYesNo = false;
	}


	private void DrawLineWindow(int x, int y, int w, int h) {
		int imageNum = 126;
		int dx = 80;
		int dy = 80;
		int dx2 = dx;
		// Always true, so inner tiles are 79 pixels against 80-pixel borders.
		if (dx2 >= dx) dx2 = dx - 1;
		int dy2 = dy;
		if (dy2 >= dy) dy2 = dy - 1;

		// Rows and columns round up, so the fill can pass the inner edge; the frame drawn next
		// covers it.
		for (int j = 0; j < (h - (dy * 2) + dy2 - 1) / dy2; j++) {
			for (int i = 0; i < (w - (dx * 2) + dx2 - 1) / dx2; i++) {
				g.drawRegion(sysImage[imageNum], dx, dy, dx2, dy2, x + dx + i * dx2, y + dy + j * dy2, 0);
			}
		}
		DrawSuperScaleWindow(sysImage[imageNum], x, y, w, h, dx, dx2, dx, dy, dy2, dy);
	}

	public void DrawSuperScaleWindow(HpLib_Image img, int x, int y, int w, int h, int left1, int center1, int right1, int top1, int center2, int bottom1) {
		int anc = 0;

		int leftx = x + left1;
		int topy = y + top1;

		int i;
		// Edges repeat whole center tiles, then one partial piece; with w 480, sides 80 and center
		// 79, that is four tiles and a 4-pixel piece.
		for (i = 0; i < (w - (left1 + right1)) / center1; i++) {
			g.drawRegion(img, left1, 0, center1, top1, leftx, y, anc);
			g.drawRegion(img, left1, img.height - bottom1, center1, bottom1, leftx, y + h - bottom1, anc);
			leftx += center1;
		}
		int sukima = (w - (left1 + right1)) % center1;
		if (sukima > 0) {
			g.drawRegion(img, left1, 0, sukima, top1, leftx, y, anc);
			g.drawRegion(img, left1, img.height - bottom1, sukima, bottom1, leftx, y + h - bottom1, anc);

			leftx += sukima;
		}

		for (i = 0; i < (h - (top1 + bottom1)) / center2; i++) {
			g.drawRegion(img, 0, top1, left1, center2, x, topy, anc);
			g.drawRegion(img, img.width - right1, top1, right1, center2, x + w - right1, topy, anc);
			topy += center2;
		}
		sukima = (h - (top1 + bottom1)) % center2;
		if (sukima > 0) {
			g.drawRegion(img, 0, top1, left1, sukima, x, topy, anc);
			g.drawRegion(img, img.width - right1, top1, right1, sukima, x + w - right1, topy, anc);

			topy += sukima;
		}


		// Narrower than both corners: each shrinks, so w 100 with 80-pixel corners gives 50 and
		// 50.
		if (w < left1 + right1) {
			int lenTmp = left1 + right1 - w;
			left1 = left1 - lenTmp / 2;
			right1 = w - left1;

			leftx = x + left1;
		}
		if (h < top1 + bottom1) {
			int lenTmp = top1 + bottom1 - h;
			top1 = top1 - lenTmp / 2;
			bottom1 = h - top1;

			topy = y + top1;
		}

		// Corners go last and overlap the edge ends.
		g.drawRegion(img, 0, 0, left1, top1, x, y, anc);
		g.drawRegion(img, img.width - right1, 0, right1, top1, leftx, y, anc);
		g.drawRegion(img, 0, img.height - bottom1, left1, bottom1, x, topy, anc);
		g.drawRegion(img, img.width - right1, img.height - bottom1, right1, bottom1, leftx, topy, anc);
	}

	public void goToMarket() {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.co.cymevan.nekoatsume"));

		try {
			act.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// "@cc" followed by a hex RGB value switches the colour, "@cb" restores the previous one
	private void DrawScString(String moji, float x, float y, int anc) {
		int leng = 0;

		while (true) {
			int i = moji.indexOf("@");
			if (i < 0) {
				g.drawString(moji, leng + x, y, anc);
				break;
			}
			if (i > 0) {
				g.drawString(moji.substring(0, i), leng + x, y, anc);
				leng += g.stringWidth(moji.substring(0, i));

				moji = moji.substring(i);
			}
			// Any other code draws the "@" itself and scans on from the next character.
			String str = moji.substring(1, 3);

			if (str.equals("cc")) {
				// Only one earlier colour is kept, so a second "@cc" before "@cb" overwrites it.
				backRGB[0] = g.getColorValue(0);
				backRGB[1] = g.getColorValue(1);
				backRGB[2] = g.getColorValue(2);

				int[] rgb = new int[3];
				rgb[0] = Integer.parseInt(moji.substring(3, 5), 16);
				rgb[1] = Integer.parseInt(moji.substring(5, 7), 16);
				rgb[2] = Integer.parseInt(moji.substring(7, 9), 16);

				g.setColor(rgb[0], rgb[1], rgb[2]);
				moji = moji.substring(10);
			} else if (str.equals("cb")) {
				g.setColor(backRGB[0], backRGB[1], backRGB[2]);

				moji = moji.substring(4);
			} else {
				g.drawString(moji.substring(0, 1), leng + x, y, anc);
				leng += g.stringWidth(moji.substring(0, 1));

				moji = moji.substring(1);
			}
		}

	}

	public boolean efOn(int id) {
		ef[id / 32] |= (1 << (id % 32));
		return false;
	}
	public boolean efOff(int id) {
		ef[id / 32] &= ~(1 << (id % 32));
		return false;
	}
	public boolean checkFlag(int flag) {
		// Flag 0 always passes; a negative flag passes when that bit is clear.
		if (flag == 0) return true;

		if (flag > 0) {
			// ef holds 50 words, so ids run 0 to 1599.
			return (ef[flag / 32] & (1 << (flag % 32))) != 0;
		} else {
			flag *= -1;
			return !((ef[flag / 32] & (1 << (flag % 32))) != 0);
		}
	}


	private int debugLogCount;
	private String debugLog[];

	private void addDebugLog(String moji) {
		// Logging stops at 100 entries; later ones are dropped.
		if (debugLogCount != 100) {
			debugLog[debugLogCount] = moji;
			debugLogCount++;
		}
	}

	private HpExLib_Scroller debugLogScreen;

	private void createDebugLogScreen() {
		debugLogScreen = new HpExLib_Scroller(gSys, helpPos[0], helpPos[1], helpPos[2], helpPos[3], helpPos[2], 1000, 0.95f);
		// 32 pixels per line plus 150, at least the view height.
		int h = debugLogCount * 32 + 150;
		if (h < helpPos[3]) h = helpPos[3];
		debugLogScreen.setCanvas(helpPos[0], helpPos[1], helpPos[2], helpPos[3], helpPos[2], h);
		debugLogScreen.setScrollVBar(helpPos[4], helpPos[1], 60, helpPos[3]);
	}

	private void DrawDebugLogScreen() {
		DrawLineWindow(helpPos[0], helpPos[1], helpPos[2], helpPos[3]);
		g.clipRect(helpPos[0], helpPos[1] + 13, helpPos[2], helpPos[3] - 28);
		for (int i = 0; i < debugLogCount; i++) {
			g.drawString(debugLog[i], helpPos[0] + 40, helpPos[1] + i * 34 - debugLogScreen.scrollY + 32.0f, 0);
		}
		g.clearClip();
		GSelectList.DrawSlider(this, debugLogScreen.scrollVBarX + 20, debugLogScreen.scrollVBarY, debugLogScreen.scrollVBarH, debugLogScreen.sliderY, debugLogScreen.sliderH);
	}

	private int checkTouchCount() {
		int count = 0;
		for (int i = 0; i < 4; i++) {
			if (gSys.checkTouchRectOne(i, -g.orgX, -g.orgY, g.screenWidth, g.screenHeight)) {
				count++;
			}
		}
		return count;
	}

	private void dispOnNend() {
		if (!isVisibleNow) {
			// A pending change is cancelled so only the last posted visibility wins.
			if (act.nendRunnable != null) {
				act.nendHandler.removeCallbacks(act.nendRunnable);
				act.nendRunnable = null;
			}
			act.nendHandler.post(act.nendRunnable = new Runnable() {

				public void run() {
					act.rootLayout.setVisibility(View.VISIBLE);
					// The flags change only when the handler runs, so calls before then post
					// again.
					isVisibleNow = true;
					isInvisibleNow = false;
				}
			});
		}
	}

	private void dispOffNend() {
		if (!isInvisibleNow) {
			if (act.nendRunnable != null) {
				act.nendHandler.removeCallbacks(act.nendRunnable);
				act.nendRunnable = null;
			}
			act.nendHandler.post(act.nendRunnable = new Runnable() {

				public void run() {
					act.rootLayout.setVisibility(View.INVISIBLE);
					isVisibleNow = false;
					isInvisibleNow = true;
				}
			});
		}
	}

	private boolean isVisibleNow, isInvisibleNow;

}
