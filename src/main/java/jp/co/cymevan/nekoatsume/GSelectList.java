/*
 * Draws the rows of a scrollable reward list on top of HpLib_SelectList, which supplies the
 * cursor, row data and scroll geometry. drawButtonUnder clips drawing to the button area.
 * drawButton paints each row in style 1 from gMain's oreiData tables. drawButtonUpper lifts that
 * clip and adds a scroll bar through DrawSlider, while the list-level hooks draw nothing.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_SelectList;

public class GSelectList extends HpLib_SelectList {
	
	private GMain gMain;
	private HpLib_Graphics g;
	
	public GSelectList(GMain gMain, int setRow, int clipStartPos, int clipSize) {
		super(setRow, clipStartPos, clipSize);
		this.gMain = gMain;
		this.g = gMain.g;
	}


	public void drawButtonUnder(int x, int y, int bw, int bh) {
		// The clip reaches 16 pixels above and below the button, so a button of height bh keeps bh
		// + 32 pixels visible.
		g.clipRect(x, y - 16, bw, bh + 32);
	}

	public void drawButton(String buttonName[], int mPos[], int mOpt[], int x, int y, int bw, int bh, boolean canControl) {
		// Only style 1 draws anything; rows in other styles stay blank.
		switch (getStyel()) {
		case 1:
			g.drawImage(gMain.sysImage[GMainHeader.sysimg_niboshi_window], x, y, 0);
			
			g.setFont(30);
			g.setColor(0, 0, 0);
			g.drawString(buttonName[0], x + 152, y + 46, 3);

			// The row's first data value selects an oreiData entry. Column 0 indexes techoEntryed
			// and nekoFaceNumber, column 1 indexes itemFileNumber, and columns 2 and 3 hold the
			// counter values.
			int oreiNum = getData(getDrawingNumber(), 0);
			int nekoNum = gMain.oreiData[oreiNum][0];
			// A face whose techoEntryed value is 0 is drawn at 20% brightness; backColorFilter
			// undoes the filter right after the face, so later images are unaffected.
			if (gMain.techoEntryed[nekoNum] == 0) g.colorFilter(0.2f, 0.2f, 0.2f);

			g.drawImage(gMain.faceImage[gMain.nekoFaceNumber[nekoNum]], x + 74, y + 110, 3);
			
			if (gMain.techoEntryed[nekoNum] == 0) g.backColorFilter();
			
			g.drawImage(gMain.goodsImage[gMain.itemFileNumber[gMain.oreiData[oreiNum][1]]], x + 400, y + 80, 3);

			// A positive column 2 value shows the plain counter with that number; zero or less
			// shows the gold counter with column 3.
			if (gMain.oreiData[oreiNum][2] > 0) {
				g.drawImage(gMain.sysImage[GMainHeader.sysimg_niboshi_counter], x + 124, y + 81, 0);
				gMain.drawNumber(gMain.oreiData[oreiNum][2], x + 124 + 136, y + 81 + 46, 2);
			} else {
				g.drawImage(gMain.sysImage[GMainHeader.sysimg_niboshi_counter_gold], x + 124, y + 81, 0);
				gMain.drawNumber(gMain.oreiData[oreiNum][3], x + 124 + 136, y + 81 + 46, 1);
			}

			// The claim button is tinted only while the touched row is the cursor row; the same
			// check restores the filter after the button is drawn.
			if (isTouchButtonNow && getCursorPos() == getDrawingNumber()) {
				g.colorFilter(0.8f, 0.8f, 0.95f);
			}

			g.drawImage(gMain.sysImage[GMainHeader.sysimg_niboshi_uketori], x + 150, y + 148, 0);

			if (isTouchButtonNow && getCursorPos() == getDrawingNumber()) {
				g.backColorFilter();
			}
			
			break;
		}
	}

	public void drawButtonUpper(int x, int y, int bw, int bh) {
		g.clearClip();
		
		// The slider appears only when the list has more rows than fit in view.
		if (allRow > row) {
			DrawSlider(gMain, x + bw + 30, y, listHeight, getPinchY(), getPinchHeight());
		}
	}

	public void drawListUnder(int x, int y, int lw, int lh) {
	}

	public void drawList(String menu[], int mPos[], int mOpt[],
			int x, int y, int lw, int lh, boolean canControl) {
	}

	public void drawListUpper(int x, int y, int lw, int lh) {
	}
	
	public int getDispRow() {
		return dispRow;
	}


	/**
	 * @param gMain
	 * @param x　スライダを描画するX位置
	 * @param aY　リスト全体の位置Y
	 * @param aH　リスト全体の高さ
	 * @param sY　スライダーの位置Y
	 * @param sH　スライダーの高さ
	 */
	public static void DrawSlider(GMain gMain, int		x,					//スライダの横位置。つまんはこの中央を通る
										int		aY,					//リスト全体の一番上のY
										int		aH,					//リスト全体の高さ
										int		sY,					//スライダー位置のY 一番上が0
										int		sH
										) {
		HpLib_Graphics	g = gMain.g;

		int		ii, jj;
		int		zure = 10;
		
		int		scrollBarHeight = 12;
		
		// Shifting x by 10 moves both track and knob right of the given position.
		x += 10;
		
		// The track is a 25-pixel top cap, 25-pixel middle tiles, a partial tile and a 25-pixel
		// bottom cap; for aH = 310, (310 - 50) / 25 gives 10 full tiles and the remainder of 10 is
		// drawn from an 11-pixel strip.
		g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar_frame], 0, 0, 22, 26, x, aY, 1);

		for (ii = 0; ii < (aH - 50) / 25; ii++) {
			g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar_frame], 0, 25, 22, 26, x, aY + ii * 25 + 25 , 1);
		}
		jj = (aH - 50) % 25;
		if (jj > 0) {
			g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar_frame], 0, 25, 22, jj + 1, x, aY + ii * 25 + 25 , 1);
		}
		
		g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar_frame], 0, 215, 22, 25, x, aY + aH - 25, 1);

		//つまみの中間部分を描く
		for (ii = 0; ii < (sH - scrollBarHeight * 2) / scrollBarHeight; ii++) {
			// The knob body is tiled in 12-pixel strips between two 12-pixel end caps; for sH =
			// 65, (65 - 24) / 12 gives 3 strips and a remainder of 5 drawn 6 pixels tall.
			g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar], 0, scrollBarHeight, 22, 13, x, aY + sY + ii * scrollBarHeight + scrollBarHeight, 1);
		}
		jj = (sH - scrollBarHeight * 2) % scrollBarHeight;
		if (jj > 0) {
			g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar], 0, scrollBarHeight, 22, jj + 1, x, aY + sY + ii * scrollBarHeight + scrollBarHeight, 1);
		}

		//つまみの終端を描く
		g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar], 0, 0, 22, scrollBarHeight, x, aY + sY, 1);
		// The caps are drawn after the body so they sit on top of it; the bottom cap comes from
		// row 228 of the bar image.
		g.drawRegion(gMain.sysImage[GMainHeader.sysimg_help_bar], 0, 228, 22, scrollBarHeight, x, aY + sY + sH - scrollBarHeight, 1);


		//つまみの中央を描く
		g.drawImage(gMain.sysImage[GMainHeader.sysimg_settei_tsumami], x + 11 - zure, aY + sY + sH / 2, 3);
	}
}
