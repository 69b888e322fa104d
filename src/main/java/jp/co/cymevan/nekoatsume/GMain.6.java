package jp.co.cymevan.nekoatsume;

import android.graphics.Rect;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {
	public GActivity act;
	public HpLib_GSystem gSys;
	public HpLib_Graphics g;		
	public HpLib_Audio gAp;

	private boolean isMainMenuOn;		
	public int buttonActions;
	public int retYesNo;
	private int selectedNeko;
	private int selectedList;	
	public int[] techoEntryed; 	
	public int[] techoBestShot; 	
	private int isTechoDetail;  	
	public int[] techoDataCount; 	
	public boolean isNoRestart;
	private int techoListMax;
	private int[] techoListData;
	private int techoCursor;
	private int techoPage;
	private int techoMaxPage;
	boolean pageDrug;
	private int subProc;	
	private int oldTechoPage;
	private boolean techoSlided;
	public boolean isYesNo;
	private int procTimer;
	public int[] nekoPicNumber; 
	public String[] nekoName;
	public String[] nekoUName;
	public boolean[] nekoOk;
	private int techoScene; 
	private int pageX;
	private float pageMoveScale = 1.5f;
	private GSelectList techoList;
	GSelectList albumList;
	public GButton gButton;
	public GFad gFad;
	private boolean isEnableArrow;
	public short[] nekoTakaraID; 
	int[] takaraNumFromID;
	int checkTakara;
	private HpLib_Image[] techoPicture;
	private HpLib_Image[] takaraImage;
	HpLib_Image getTakaraImage;
	private int techoTkX;
	private int techoTkY;

	private int deletePicNumber;
	private int deleteSelectPic;

	private int[][] techoPos;
	int albumMaxPage;
	int albumPage;
	int albumCursor;
	private int[][] albumPos;
	private static final int [] albumSize = {286,242,246,164};
	
	private HpLib_Image[] albumImage;
	int albumMoveTime;
	private int moveCursorNumber;
	private int movePicNumber;
	
	/**
	 * Returns null when the file cannot be read, so callers must accept a missing picture.
	 */
	private HpLib_Image getPictureImage(String fName) {
		byte[] buf = loadBufferFromSd(fName);
		if (buf == null){
			return null;
		}
		return gSys.createImage(buf, 0, buf.length);
	}
	/**
	 * Frame step for the cat notebook, driven by subProc: 0 loads, 1–2 show the list, 99–101 the
	 * detail page, 199–205 the album, 300–301 renaming, and 10 the main menu.
	 */
	private void gProc_Techou() {

		switch (subProc) {
		case 0:
			LoadSystemImage(6);

			gSys.loadResourceData(0, "img_takara");
			// Only empty slots are filled, so treasure images from an earlier visit are kept.
			for(int i=0;i<34;i++){
				if (takaraImage[i] == null){
					takaraImage[i] = gSys.createResImage(0, i);
				}
			}
			gSys.resFree(0);

			techoListMax = 0;
			// techoListData maps list position to cat number for the cats whose nekoOk is set.
			// Each old best-shot image is freed before it is replaced, so none is leaked.
			for (int i = 0; i < 150; i++) {
				if (nekoOk[i] == true) {

					techoListData[techoListMax] = i;

					if (techoPicture[i] != null) {
						gSys.freeImage(techoPicture[i]);
						techoPicture[i] = null;
					}
					techoPicture[i] = getBestShot(i);

					techoListMax++;
				}
			}

			pageX = 0;
			techoPage = 0;
			techoCursor = -1;
			// Four cats per page, rounded up; for example 9 cats give (9+3)/4 = 3 pages, and no
			// cats give 0 pages.
			techoMaxPage = (techoListMax + 3) / 4;

			techoList = new GSelectList(this, techoMaxPage, 1, 1);
			techoList.setPosition(-g.orgX,-g.orgY);
			techoList.setSize((int) g.screenWidth, (int)(g.screenHeight));
			techoList.setRowColumn(1, 1);
			techoList.setStyle(0);
			techoList.setSpace(0, 0);
			techoList.setDrawStyle(1);

			for (int i = 0; i < techoMaxPage; i++) {
				int eex = techoList.entryItem(-1, "ページ1");
				techoList.setData(eex, 0, i);
			}
			techoList.keySelect = true;
			techoList.slowDownRate = 0.8f;
			techoList.minSpeed = 32f;
			techoList.slipSpeed = 31;
			techoList.moveScale = pageMoveScale;
			techoList.startProc();
			techoList.setCursorPos(techoPage);
			oldTechoPage = 0;

			// A preset isTechoDetail opens that cat's page directly. procTimer = 4 makes state 99
			// finish on the next frame, with no fade-out.
			if (isTechoDetail >= 0){
				selectedNeko = isTechoDetail;
				setGetUseItemBest(selectedNeko);
				subProc = 99; 
				procTimer = 4;
				techoScene = 1;
				return;
			}

			// falls through to set up the list page buttons

		case 1:
			techoScene = 0;
			gButton.deleteAll();
			isMainMenuOn = false;

			gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);

			gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380,
					90, 90, 10, 0);

			gButton.setButton(2, 12, 12, -1, null,
					(int) g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, 11,
					0);

			for (int i = 0; i < 4; i++) {
				gButton.setButton(i + 4, 1000, 1000, -1, null, techoPos[i][0], techoPos[i][1], 282, 308, 14, i);
			}
			
			setHideTechoButton();
			subProc = 2;
			break;

		case 2: {
			setHideTechoButton();

			int oldPage = techoPage;
			techoList.proc(gSys, true);
			// movedY is scaled by the screen aspect to get a horizontal page offset.
			pageX = techoList.movedY * (int) g.screenWidth / (int) g.screenHeight;
			techoPage = techoList.getDispRow();

			if (techoPage != oldPage) {
				techoCursor = -1;
				gAp.playSE(2);
			}

			isEnableArrow = false;
			// Arrows and cell taps work only once the page has stopped: zero offset and zero
			// speed.
			if (pageX == 0) {
				if (techoList.moveSpeed == 0) {
					isEnableArrow = true;
				}
			}

			switch (buttonActions) {
			case 0:
				createMainMenu(2);
				subProc = 10;
				break;
			case 1:
				gAp.playSE(0);
				changeGProc(3, 4, 4);

				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 10:
				if (isEnableArrow) {
					techoList.moveSpeed = -290f;
					isEnableArrow = false;
				}
				break;
			case 11:
				if (isEnableArrow) {
					techoList.moveSpeed = 290f;
					isEnableArrow = false;
				}
				break;
			}

			if (isEnableArrow) {
				switch (buttonActions) {
				case 14:

					// The index is page * 4 + cell, so page 2, cell 3 gives 11. The bound check
					// skips empty cells on the last page.
					selectedList = techoPage * 4 + gButton.getExData(0);

					if (selectedList < techoListMax) {
						selectedNeko = techoListData[selectedList];
						if (techoDataCount[selectedNeko] != 0) {
							setGetUseItemBest(selectedNeko);
							gAp.playSE(0);

							gFad.set(0, 255, 64);
							subProc = 99; 
							// The fade runs for five frames in state 99 before the detail page is
							// built.
							procTimer = 0;
						}
					}

					break;
				}
			}
			break;
		}

		case 10: 
			if (checkMainMenu() == true) {
				subProc = 1;
			}
			break;

		case 99: 
			if (procTimer < 5) {
				procTimer++;
				if (procTimer == 5) {

					if (getTakaraImage != null) {
						gSys.freeImage(getTakaraImage);
						getTakaraImage = null;
					}

					for (int i = 0; i < 18; i++) {
						if (albumImage[i] != null) {
							gSys.freeImage(albumImage[i]);
							albumImage[i] = null;
						}
					}

					techoScene = 1;
					gFad.set(0, 0, 64);
					subProc = 100; 

					gButton.deleteAll();

					gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX,
							10 - g.orgY, 122, 128, 1, 0);

					// Previous and next arrows appear only when the page was opened from the list,
					// and each is removed at its end of the list.
					if (isTechoDetail < 0) {
						gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, 10, 0);
						gButton.setButton(2, 12, 12, -1, null, (int) g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, 11, 0);

						if (getTechoNext(-1) < 0) {
							gButton.delete(1);
						}
						if (getTechoNext(+1) < 0) {
							gButton.delete(2);
						}
					}

					gButton.setButton(3, 200, 200, -1, null, 476, 527, 112,
							118, 23, 0);

					gButton.setButton(4, 1000, 1000, -1, null, 170, 120, 300,
							70, 31, 0);

					gButton.setButton(5, 1000, 1000, -1, null, techoTkX,
							techoTkY, 126, 112, 36, 0);
				}
			}
			break;

		case 100: 

			// A value of exactly 1 becomes 3 the first time the detail page is shown.
			if (techoEntryed[selectedNeko] == 1) {
				techoEntryed[selectedNeko] |= 2;
			}

			// techoSlided allows one page turn per touch and is cleared on release.
			if (!gSys.checkTouch()) {
				techoSlided = false;
			}

			if (techoSlided == false) {
				if (isTechoDetail < 0) {
					if (gSys.checkSlide(50, 1000, -300, 300, 200)) {
						buttonActions = 10;
						techoSlided = true;
					} else if (gSys.checkSlide(-1000, -50, -300, 300, 200)) {
						buttonActions = 11;
						techoSlided = true;
					}
				}
			}

			switch (buttonActions) {
			case 1:
				gAp.playSE(1);
				// A detail page opened directly leaves the notebook; otherwise it returns to the
				// list.
				if (isTechoDetail >= 0) {
					changeGProc(3, 4, 4);
					break;
				}
				subProc = 1; 
				break;
			case 10: 
				int i = getTechoNext(-1);
				if (i >= 0) {
					selectedList = i;
					selectedNeko = techoListData[selectedList];
					gAp.playSE(2);

					gButton.setButton(2, 12, 12, -1, null,
							(int) g.screenWidth - g.orgX - 90 + 21 + 13, 380,
							90, 90, 11, 0);
					if (getTechoNext(-1) < 0) {
						gButton.delete(1);
					}

					setGetUseItemBest(selectedNeko);
				}
				break;
			case 11: 
				int k = getTechoNext(+1);
				if (k >= 0) {
					selectedList = k;
					selectedNeko = techoListData[selectedList];
					gAp.playSE(2);

					gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, 10, 0);
					if (getTechoNext(1) < 0) {
						gButton.delete(2);
					}

					setGetUseItemBest(selectedNeko);
				}
				break;
			case 23:
				gAp.playSE(0);
				gFad.set(0, 255, 64);
				subProc = 199;
				procTimer = 0;
				break;

			case 31: 
				gAp.playSE(0);
				renameStart(nekoUName[selectedNeko]);
				subProc = 300;
				break;
				
			case 36: 
				// The treasure opens only when flag 100 + its ID is set.
				if (checkFlag(100 + nekoTakaraID[selectedNeko])) {
					gAp.playSE(0);
					checkTakara = takaraNumFromID[nekoTakaraID[selectedNeko]];
					subProc = 101;
					procTimer = 0;
				}
				break;
			}
			break;

		case 101: 
			switch (buttonActions) {
			case 1:
				gAp.playSE(1);
				checkTakara = -1;
				subProc = 100;
				break;
			}
			break;

		case 199: 
			if (procTimer < 5) {
				procTimer++;
				if (procTimer == 5) {
					techoScene = 2;
					gFad.set(0, 0, 64);
					subProc = 200;

					gButton.deleteAll();

					gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 1, 0);

					reSortAlbum(selectedNeko);
					loadAlbum(selectedNeko);
					albumPage = 0;
					setAlbumPageList(selectedNeko);

					// Album cells carry 1-based ex data, 1 to 6.
					for (int i = 0; i < 6; i++) {
						gButton.setButton(i + 1, 1000, 1000, -1, null,
								albumPos[i][0], albumPos[i][1], albumSize[0],
								albumSize[1], 24, i + 1);
					}
					albumCursor = -1;
				}
			}
			break;

		case 200: 
			pageDrug = true;
			if (albumCursor >= 0) {
				// long press on the selected picture asks to delete it
				for (int i = albumCursor; i < albumCursor + 1; i++) {
					int picNumber = i + albumPage * 6;
					if (((nekoPicNumber[selectedNeko] & (1 << picNumber)) != 0)) {
						if (gSys.checkStartRect(albumPos[picNumber % 6][0], albumPos[picNumber % 6][1], albumSize[0], albumSize[1])) {
							if (gSys.checkTouchRectOne(gSys.ctPP, albumPos[picNumber % 6][0], albumPos[picNumber % 6][1], albumSize[0], albumSize[1])) {
								if (Math.abs(gSys.ppEx[gSys.ctPP] - gSys.ppSx[gSys.ctPP]) <= 20) {
									if (Math.abs(gSys.ppEy[gSys.ctPP] - gSys.ppSy[gSys.ctPP]) <= 20) {
										if(System.currentTimeMillis() - gSys.ppTimer[gSys.ctPP] >= 1300){
											deletePicNumber = picNumber;
											gAp.playSE(6);
											setYesNo("この写真を消去しますか？", 140);
											deleteSelectPic = picNumber;
											subProc = 205; 
										}
									}
								}
							}
							break;
						}
					}
				}
				
				// dragging the selected picture starts moving it
				for (int i = albumCursor; i < albumCursor + 1; i++) {
					int picNumber = i + albumPage * 6;
					if (((nekoPicNumber[selectedNeko] & (1 << picNumber)) != 0)) {
						if (gSys.checkStartRect(albumPos[picNumber % 6][0], albumPos[picNumber % 6][1],
								albumSize[0], albumSize[1])) {

							// A touch that starts on the selected picture stops page dragging.
							// Moving more than 20 px starts moving the picture.
							pageDrug = false;

							if (Math.abs(gSys.ppEx[gSys.ctPP] - gSys.ppSx[gSys.ctPP]) <= 20) {
								if (Math.abs(gSys.ppEy[gSys.ctPP] - gSys.ppSy[gSys.ctPP]) <= 20) {
									break;
								}
							}

							subProc = 201;
							pageX = 0;
							albumList.moveSpeed = 0;
							albumMoveTime = 0;
							movePicNumber = picNumber;
							moveCursorNumber = gSys.ctPP;
							break;
						}
					}
				}
			}
			
			// The checks above may already have switched to state 201 or 205, so the list is not
			// run again here.
			if (subProc == 200) {
				if (pageDrug) {
					int oldPage = albumPage;
					albumList.proc(gSys, true);
					pageX = albumList.movedY * (int)g.screenWidth / (int)g.screenHeight;
					albumPage = albumList.getDispRow();

					if (albumPage != oldPage) {
						albumCursor = -1;
						gAp.playSE(2);
					}

					isEnableArrow = false;
					if (pageX == 0) {
						if (albumList.moveSpeed == 0) {
							isEnableArrow = true;
						}
					}
				}

				if (isEnableArrow == true) {

					switch (buttonActions) {
					case 1: 
						gAp.playSE(1);
						gFad.set(0, 255, 64);
						subProc = 99; 
						procTimer = 0;
						break;
					case 24: 
						// Bit = slot - 1 + page * 6. techoBestShot holds that bit index + 1, with
						// 0 meaning none. Tapping the selected picture again makes it the best
						// shot, or clears the best shot if it already was.
						if ((nekoPicNumber[selectedNeko] & (1 << (gButton.getExData(0) - 1 + albumPage * 6))) != 0) {

							if ((gButton.getExData(0) - 1) != albumCursor) {
								gAp.playSE(0);
								albumCursor = gButton.getExData(0) - 1;
							} else {

								if (techoBestShot[selectedNeko] != gButton.getExData(0) + albumPage * 6) {

									techoBestShot[selectedNeko] = gButton.getExData(0) + albumPage * 6;
									gAp.playSE(7);
									saveSystemData();

									if (techoPicture[selectedNeko] != null) {
										gSys.freeImage(techoPicture[selectedNeko]);
										techoPicture[selectedNeko] = null;
									}
									techoPicture[selectedNeko] = getBestShot(selectedNeko);

								} else {

									if (techoPicture[selectedNeko] != null) {
										gSys.freeImage(techoPicture[selectedNeko]);
										techoPicture[selectedNeko] = null;
									}
									techoBestShot[selectedNeko] = 0;
									gAp.playSE(1);
									saveSystemData();
								}
							}
						}
						break;
					}
				}
			}
			break;
			
		case 201: 
			// Below 100 the picture is being dragged. At 100 or more a page turn is still
			// animating.
			if (albumMoveTime < 100) {
				if (!gSys.checkTouchRectOne(moveCursorNumber, -g.orgX, -g.orgY, (int)g.screenWidth, (int)g.screenHeight)) {
					// released: swap the dragged picture with the one under the touch point
					for (int i = 0; i < 6; i++) {
						int picNumber = i + albumPage * 6;
						if ((nekoPicNumber[selectedNeko] & (1 << picNumber)) == 0) continue;
						
						// A 3×3 rectangle around the release point is tested against each filled
						// cell.
						Rect recA = new Rect(gSys.ppEx[moveCursorNumber] - 1, gSys.ppEy[moveCursorNumber] - 1, gSys.ppEx[moveCursorNumber] + 2, gSys.ppEy[moveCursorNumber] + 2);
						Rect recB = new Rect(albumPos[i][0], albumPos[i][1], albumPos[i][0] + albumSize[0], albumPos[i][1] + albumSize[1]);
						if(!gSys.checkHitRect(recA, recB))continue;
						if(picNumber == movePicNumber)break;

						// swap files through a temporary slot
						renameFile(getPicName(selectedNeko, picNumber), getPicName(selectedNeko, 999));
						renameFile(getPicName(selectedNeko, movePicNumber), getPicName(selectedNeko, picNumber));
						renameFile(getPicName(selectedNeko, 999), getPicName(selectedNeko, movePicNumber));
						gAp.playSE(0);
						loadAlbum(selectedNeko);
						
						// The best-shot mark follows its picture through the swap.
						if (techoBestShot[selectedNeko] == picNumber + 1) {
							techoBestShot[selectedNeko] = movePicNumber + 1;
						} else if (techoBestShot[selectedNeko] == movePicNumber + 1) {
							techoBestShot[selectedNeko] = picNumber + 1;
						}
						albumCursor = -1;
						break;
					}
					subProc = 200;
				}else{
					// holding near a screen edge turns the page
					if (albumPage > 0) {
						if (gSys.checkTouchRect(-g.orgX, -g.orgY, 100, (int)g.screenHeight)) {
							albumMoveTime++;
							if (albumMoveTime > 17) {
								albumList.moveSpeed = -290f;
								albumMoveTime = 100;
							}
							break;
						}
					}
					if (albumPage + 1 <= albumMaxPage - 1) {
						if (gSys.checkTouchRect(-g.orgX + (int)g.screenWidth - 100, -g.orgY, 100, (int)g.screenHeight)) {
							albumMoveTime++;
							if (albumMoveTime > 17) {
								albumList.moveSpeed = 290f;
								albumMoveTime = 100;
							}
							break;
						}
					}
					// The counter restarts whenever the touch leaves both edge zones.
					albumMoveTime = 0;
				}
			}else{
				albumMoveTime++;
				albumList.moveMath(false);
				pageX = albumList.movedY * (int)g.screenWidth / (int)g.screenHeight;
				albumPage = albumList.getDispRow();
				if (pageX == 0) {
					if (albumList.moveSpeed == 0) {
						// Once the page has settled, dragging resumes with the same touch.
						albumMoveTime = 0;
						gAp.playSE(0);
					}
				}
			}
			break;
 
		case 205: 
			if(!isYesNo){
				subProc = 200;
				if (retYesNo == 0) {
					gAp.playSE(0);

					// deleteSelectPic is the 0-based bit index, hence the +1 when comparing with
					// the best shot.
					removeFile(getPicName(selectedNeko, deleteSelectPic));

					if (techoBestShot[selectedNeko] == deleteSelectPic + 1) {
						techoBestShot[selectedNeko] = 0;
					}

					// The pictures are re-sorted and the pages rebuilt, because deleting can lower
					// the page count.
					reSortAlbum(selectedNeko);
					loadAlbum(selectedNeko);
					albumCursor = -1;

					setAlbumPageList(selectedNeko);

				} else {
					gAp.playSE(1);
					albumCursor = -1;
				}
			}
			break;
		case 300: 
			// Stays in this state while act.nowUnActivity is set and isSuspend is not.
			if (act.nowUnActivity && !isSuspend) {
				return;
			}

			subProc = 301;
			procTimer = 0;

			break;
			
		case 301: 
			// Waits one extra frame before reading the entered text.
			if (procTimer > 0) {

				isNoRestart = false;

				// Null or empty input restores the default name.
				if (act.actInputString == null || act.actInputString.equals("")) {
					act.actInputString = nekoName[selectedNeko];
				}
				nekoUName[selectedNeko] = act.actInputString;
				saveSystemData();

				subProc = 100;
			} else {
				procTimer++;
			}
			break;
		}
	}
	
	private void setAlbumPageList(int nNum) {

		int albumPictureNumber = 0;

		for (int i = 0; i < 18; i++) {
			if ((nekoPicNumber[nNum] & (1 << i)) != 0) {
				albumPictureNumber++;
			}
		}

		// Six pictures per page from an 18-bit mask, so at most 3 pages; for example 7 pictures
		// give 2 pages.
		albumMaxPage = (albumPictureNumber + 5) / 6;

		// If the current page is now past the end, step back one page. With no pictures left,
		// clamp to page 0.
		if (albumPage >= albumMaxPage) {
			albumPage--;
		}
		if (albumPage < 0) {
			albumPage = 0;
		}

		albumList = new GSelectList(this, albumMaxPage, 1, 1);
		albumList.setPosition(-g.orgX, -g.orgY);
		albumList.setSize((int)g.screenWidth, (int)g.screenHeight);
		albumList.setRowColumn(1, 1);
		albumList.setStyle(0);
		albumList.setSpace(0, 0);
		albumList.setDrawStyle(1);

		for (int i = 0; i < albumMaxPage; i++) {
			int eex = albumList.entryItem(-1, "ページ1");
			albumList.setData(eex, 0, i);
		}
		albumList.keySelect = true;
		albumList.slowDownRate = 1f;
		albumList.minSpeed = 32f;
		albumList.slipSpeed = 31;
		albumList.moveScale = pageMoveScale;
		albumList.startProc();
		// The cursor and the shown row are both set to albumPage, so the rebuilt list opens on the
		// current page.
		albumList.setCursorPos(albumPage);
		albumList.setDispRow(albumPage);
	}
}
