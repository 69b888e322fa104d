package jp.co.cymevan.nekoatsume;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {

	// メインアクティビティ
	public GActivity act;
	
	// システムクラス
	public HpLib_GSystem gSys;
	
	// グラフィックスクラス
	public HpLib_Graphics g;
	
	// ボタン管理クラス
	public GButton gButton;
	
	// オーディオ管理クラス
	public HpLib_Audio gAp;
	
	// 進行用変数
	int isCameraOne;
	public int buttonActions;
	
	// タイマー変数
	private int procTimer;
	
	// サブ進行番号
	private int subProc;
	
	// 庭のスクロール位置
	int niwaScrollX;
	
	// スクロールの保管値
	int oldNiwaScrollX;
	public int retYesNo;
	
	// 各種フラグ
	boolean cameraDrug;
	
	// カメラ関連変数
	private boolean isMainMenuOn, isNoShutter, isSysMes, isStopAnime;
	public boolean isYesNo;
	private int photoMode;
	private Bitmap tempBmp;
	private HpLib_Image tempPicture;
	private int pictureOneNeko[];
	private float pictureOneData[][];
	private int pictureAddX, shotPoint, shotNumber, deletePicNumber;
	private float dcsX, dcsY;
	int capturedX[];
	
	// アルバム管理変数
	GSelectList albumList;
	int albumCursor,albumPage;
	private int pageX;
	private boolean isEnableArrow;
	private int albumPos[][];
	/**
	 * Only the first two entries are used, as the width and height of each album photo button.
	 */
	private static final int[] albumSize = { 286, 242, 246, 164};

	/*
	 * カメラ画面の管理
	 */
	private void gProc_Camera() {

		// Step number flow: 0 setup, 1 rebuild buttons, 2 input. 50/55 capture the whole screen.
		// 60/65/61/62/63/64 capture the frame and save it to the album. 100-106 make the wide
		// capture. 51/70 wait on messages.
		switch (subProc) {

		case 0:
			// すべてのボタンをデリート
			gButton.deleteAll();

			// システム画像をセット
			LoadSystemImage(4);

			// 操作を有効にする
			isMainMenuOn = false;
			subProc = 1;
			photoMode = 0;
			break;

		case 1:

			// ゲーム画面に戻る
			
			for (int i=0; i<3; i++) {
				// Frees every capture and temporary image before the camera buttons are rebuilt.
				// Each one is set to null so it is not freed twice.
				if (captureBitmap[i]!=null) {
					captureBitmap[i].recycle();
					captureBitmap[i] = null;
				}
			}
			
			if (tempPicture!=null) {
				gSys.freeImage(tempPicture);
				tempPicture = null;
			}
			
			if (tempBmp!=null) {
				tempBmp.recycle();
				tempBmp = null;
			}

			pictureAddX = 0;
			
			// すべてのボタンをデリート
			isMainMenuOn = false;
			gButton.deleteAll();
			setModeCamera(photoMode);
			gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
					96, 102, 1,
					0);
			gButton.setButton(0, 1000, 1000, -1, null, 10 - g.orgX + 120,
					10 - g.orgY, 96, 102,
					18, 0);
			gButton.setButton(1, 1000, 1000, -1, null, 10 - g.orgX + 240,
					10 - g.orgY, 96, 102,
					19, 0);
			if (checkFlag(20)){
				gButton.setButton(2, 1000, 1000, -1, null, 10 - g.orgX + 360,
						10 - g.orgY, 192, 102,
						34, 0);
			}

			// カメラ操作を有効にする
			isNoShutter = false;
			subProc = 2;
			break;
			
		case 2:

			// 位置調整の場合
			if (photoMode == 2) {
				if (gSys.checkTouch()) {
					cameraDrug = false;
					// Unblocks the shutter on touch, except during the same frame's action 21.
					if (buttonActions!=21) isNoShutter = false;
				}
				// スタートタッチの判定
				if (gSys.checkStartRect((int) pictureOneData[shotNumber][0],
						(int) pictureOneData[shotNumber][1],
						(int) pictureOneData[shotNumber][2],
						(int) pictureOneData[shotNumber][3])) {
					
					if (!cameraDrug) {
						dcsX = gSys.ppSx[gSys.ctPP];
						dcsY = gSys.ppSy[gSys.ctPP];
					}
					cameraDrug = true;
					
					// 0.10秒以上経っていれば移動処理
					if (System.currentTimeMillis()-gSys.ppTimer[gSys.ctPP]>100) {
						pictureOneData[shotNumber][0] += (gSys.ppEx[gSys.ctPP]-gSys.ppSx[gSys.ctPP])/2.0F;
						pictureOneData[shotNumber][1] += (gSys.ppEy[gSys.ctPP]-gSys.ppSy[gSys.ctPP])/2.0F;
						// Clamps x to -80..420. Clamps y so the frame stays between the top and
						// bottom screen edges.
						if (pictureOneData[shotNumber][0]<-80.0F)
							pictureOneData[shotNumber][0]=-80.0F;
						if (pictureOneData[shotNumber][0]>420.0F)
							pictureOneData[shotNumber][0]=420.0F;
						if (pictureOneData[shotNumber][1]<-g.orgY)
							pictureOneData[shotNumber][1]=-g.orgY;
						if (pictureOneData[shotNumber][1]>g.screenHeight-g.orgY-pictureOneData[shotNumber][3])
							pictureOneData[shotNumber][1]=g.screenHeight-g.orgY-pictureOneData[shotNumber][3];
						gButton.setButton(12, 1000, 1000, -1, null,
								(int)pictureOneData[shotNumber][0],(int)pictureOneData[shotNumber][1],
								(int)	pictureOneData[shotNumber][2], (int)	pictureOneData[shotNumber][3], 21,0);
			
						// A touch that moved less than 16 px and is under 500 ms old sets button
						// 12's enableTimer to 11.
						if (Math.abs(dcsX - gSys.ppSx[gSys.ctPP])<16 &&
									Math.abs(dcsY - gSys.ppSy[gSys.ctPP])<16 &&
									System.currentTimeMillis()-gSys.ppTimer[gSys.ctPP]<500) {
							gButton.enableTimer[12] = 11;
						}
						gSys.ppSx[gSys.ctPP] = gSys.ppEx[gSys.ctPP];
						gSys.ppSy[gSys.ctPP] = gSys.ppEy[gSys.ctPP];
					}
				}
			} else if (photoMode == 0) {
				cameraDrug = false;
				
				for (int i=12;i<32;i++) {
					gButton.transTouch(i, -80-niwaScrollX, 0); 
				}
				
			}

			// A pending isCameraOne forces action 21. That enters position adjust for that frame,
			// with the shutter blocked until the touch is released.
			if (isCameraOne>=0) buttonActions = 21;
			
			switch (buttonActions) {
			
			case 1:
				if (photoMode == 2) {
					subProc = 1;
					photoMode = 0;
				} else {
					gAp.playSE(1);
					changeGProc(3,4 , 4);
				}
				break;

			case 18:
				// 通常モード
				gAp.playSE(0);
				setModeCamera(0);
				break;

			case 19:
				// 全画面撮影モード
				gAp.playSE(0);
				setModeCamera(1);
				break;

			case 20:
				// 全画面撮影
				gAp.playSE(10);
				subProc = 50;
				gButton.deleteAll();
				procTimer = 0;
				isStopAnime = true;
				break;

			case 21:
				if (photoMode==0) {
					// 位置調整モード
					gAp.playSE(0);
					if (isCameraOne>=0) {
						// タッチ解除まで操作無効
						shotNumber = isCameraOne;
						isCameraOne = -1;
						isNoShutter = true;
					} else {
						shotNumber = gButton.getExData(0);
					}
					photoMode = 2;
					gButton.deleteAll();
					setModeCamera(photoMode);
					gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
							96, 102,
							1, 0);
					gButton.setButton(0, 1000, 1000, -1, null, 10 - g.orgX + 120,
							10 - g.orgY, 96, 102,
							18, 0);
					gButton.setButton(1, 1000, 1000, -1, null, 10 - g.orgX + 240,
							10 - g.orgY, 96, 102,
							19, 0);
					if (checkFlag(20))
						gButton.setButton(2, 1000, 1000, -1, null, 10 - g.orgX + 360,
								10 - g.orgY, 192, 102,
								34, 0);
				} else if (!isNoShutter) {
					// 位置調整画面からシャッター
					gAp.playSE(10);
					subProc = 60;
					isStopAnime = true;
					gButton.deleteAll();
					pictureAddX = 0;
					// Moves the crop so the 300-wide frame stays within orgX..orgX+640. For
					// example, with orgX 0 and x -30, pictureAddX is 30.
					if (pictureOneData[shotNumber][0]+g.orgX < 0)
						pictureAddX = -((int) pictureOneData[shotNumber][0]+g.orgX);
					else if (pictureOneData[shotNumber][0]+300 > g.orgX+640)
						pictureAddX = -((int) pictureOneData[shotNumber][0]+300-(g.orgX+640));
					procTimer = 0;
				}
				break;

			case 33:

				// ワイド撮影開始
				gAp.playSE(10);
				subProc = 100;
				gButton.deleteAll();
				procTimer = 0;
				isStopAnime = true;
				oldNiwaScrollX = niwaScrollX;
				niwaScrollX = 0;
				break;
				
			case 34:
				// ワイド撮影モード
				gAp.playSE(0);
				setModeCamera(3);
				break;
			}

			// The garden scrolls only when no button fired and the frame is not being dragged.
			if (buttonActions<0 && !cameraDrug) drugNiwasaki();
			break;
			
		case 50:

			// 数フレーム待ってから処理
			if (procTimer < 3) { 
				procTimer++;
				return; 
			}
			
			isStopAnime = false;
			
			// 表示画面を撮影
			g.capture(this);
			subProc = 55;
			break;
			
		case 51:
			// While the message is shown, captures are freed and the step stays at 51. Once the
			// message is closed, it returns to step 1.
			if (isSysMes) {
				for (int i=0; i<3; i++) {
					if (captureBitmap[i]!=null) {
						captureBitmap[i].recycle();
						captureBitmap[i] = null;
					}
				}
				break;
			}
			subProc = 1;
			break;
			
		case 55:
			if (!saveBitmapToSd(captureBitmap[0], null)) {
				subProc = 51;
				setSystemMessage("写真の保存に失敗しました");
			} else {
				subProc = 51;
				setSystemMessage("写真を保存しました%r写真、ギャラリーアプリ等で%r見ることができます");
				gAp.playSE(7);
			}
			break;
			
		case 60:
			// 数フレーム待ってから処理
			if (procTimer<3) { procTimer++; return; }
			isStopAnime = false;
			// 指定した写真を撮影
			g.captureCut(this, (int) pictureOneData[shotNumber][0]+g.orgX+pictureAddX,
					(int) pictureOneData[shotNumber][1]+g.orgY,
					(int)pictureOneData[shotNumber][2], (int)pictureOneData[shotNumber][3]);
			subProc = 65;
			break;
			
		case 65:
			
			// tempBmp takes over the captured bitmap. It is freed when step 1 runs again.
			tempBmp = captureBitmap[0];
			tempPicture = gSys.createImage(tempBmp);
			// フレームを作る
			gAp.playSE(6);
			setYesNo("アルバムに保存しますか？",150);
			subProc = 61;
			pictureAddX = 0;
			break;
			
		case 61:
			
			if (!isYesNo) {
				
				// はい
				if (retYesNo==0) {
					gAp.playSE(0);
					
					int pNum = checkNextPicNumber(pictureOneNeko[shotNumber]);
					// 18 means slots 0..17 all have files, so the user must pick one to replace.
					if (pNum==18) {
						
						subProc = 62;
						setSystemMessage("アルバムがいっぱいです%r入れ替える写真を%r選んでください");
						
					} else {
						
						// ファイルを保存
						if (saveBitmapToSd(tempBmp, getPicName(pictureOneNeko[shotNumber], pNum))==false) {
							photoMode = 0;
							subProc = 51;
							setSystemMessage("写真の保存に失敗しました");
						} else {
							gAp.playSE(7);
							photoMode = 0;
							subProc = 70;
							setSystemMessage("アルバムに保存しました");
						}
					}
					
				// いいえ
				} else {
					
					gAp.playSE(1);
					
					photoMode = 2;
					subProc = 2;
					isMainMenuOn = false;
					gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
							96, 102,
							1, 0);
					gButton.setButton(12, 1000, 1000, -1, null,
							(int)pictureOneData[shotNumber][0],(int)pictureOneData[shotNumber][1],
							(int)	pictureOneData[shotNumber][2], (int)	pictureOneData[shotNumber][3],
							21, 0);
					isNoShutter = false;
					
				}
				
			}
			break;
			
		case 62:
			
			if (!isSysMes) {
				
				loadAlbum(pictureOneNeko[shotNumber]);
				albumPage = 0;albumCursor =-1;
				setAlbumPageList(pictureOneNeko[shotNumber]);
				for (int i=0; i<6; i++) {
					gButton.setButton(13+i, 1000, 1000, -1, null,
							albumPos[i][0],albumPos[i][1],
						albumSize[0], albumSize[1], 32, i);
				}
				gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
						96, 102,
						1, 0);
				subProc = 63;

			}
			break;

		case 63:
			
			int oldPage = albumPage;
			albumList.proc(gSys, true);
			// Converts the list's vertical movement into a horizontal page offset using the
			// screen's width-to-height ratio.
			pageX = albumList.movedY*g.screenWidth/g.screenHeight;
			albumPage = albumList.getDispRow();
			if (albumPage!=oldPage) {
				albumCursor=-1;
				gAp.playSE(2);
			}
			isEnableArrow = false;
			// The page arrows work only while the list is neither offset nor moving.
			if (pageX==0 && albumList.moveSpeed==0) isEnableArrow = true;
			
			switch (buttonActions) {
			case 1:
				gAp.playSE(1);
				photoMode = 0;
				subProc = 1;
				break;
			case 32:
				gAp.playSE(0);

				// The slot index on the page plus 6 per page. For example, slot 2 on page 1 gives
				// 8.
				deletePicNumber = gButton.getExData(0)+albumPage*6;
				
				// フレームを作る
				gAp.playSE(6);
				
				setYesNo("この写真を消去しますか？",140);
				subProc = 64;
				
				break;
				
			}
			break;
			
		case 64:
			if (!isYesNo) {
				// はい
				if (retYesNo==0) {
					gAp.playSE(0);
					// ファイルを保存
					if (saveBitmapToSd(tempBmp, getPicName(pictureOneNeko[shotNumber], deletePicNumber))==false) {
						photoMode = 0;
						subProc = 51;
						setSystemMessage("写真の保存に失敗しました");
					} else {
						photoMode = 0;
						subProc = 1;
						gAp.playSE(7);
					}
					
				// いいえ
				} else {
					
					photoMode = 0;
					for (int i=0; i<6; i++) {
						gButton.setButton(13+i, 1000, 1000, -1, null,
								albumPos[i][0],albumPos[i][1],
								albumSize[0], albumSize[1], 32, i);
					}
					gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
							96, 102,
							1, 0);
					subProc = 63;
					gAp.playSE(1);

				}
			}
			
			break;
		case 70:
			
			switch (buttonActions) {
			case 28:
				subProc = 71;
				break;
			}
			// Once the message closes, the button level is reset and the camera screen is rebuilt.
			if (!isSysMes) {
				// ゲーム画面に戻る
				gButton.setLevel(0);
				subProc = 1;
			}
			break;
			
		
		case 100:
		case 102:
		case 104:
			
			// Waits until procTimer reaches 3 before each capture, after buttons were deleted and
			// animation stopped.
			if (procTimer<3) { procTimer++; return; }
			// Slots 100, 102 and 104 map to indices 0, 1 and 2. Each capture's scaled scroll
			// position is kept so that step 106 can paste it at the matching x.
			capturedX[(subProc-100)/2] = (int) (niwaScrollX*g.screenScale);
			g.capture(this, (subProc-100)/2);
			subProc++;
			procTimer = 0;
			break;
		
		case 101:
		case 103:
		case 105:
			procTimer = 0;
			subProc++;
			// The scroll goes 0, then 640, then 1280 capped to 780. So the three captures start at
			// 0, 640 and 780 (before scaling), and step 105 stays at 780.
			niwaScrollX+=640;
			if (niwaScrollX>780) niwaScrollX = 780;
			break;
			
		case 106:
			// The width works out to screenWidth + 780. With screenWidth 640 that is 1420: the
			// last capture's offset of 780 plus one 640-wide screen.
			float sizeX = (float)g.screenWidth-640+ 640+ 770+10;
			float sizeY = (float)g.screenHeight;
			sizeX*=g.screenScale;
			sizeY*=g.screenScale;
			Bitmap newbitmap = Bitmap.createBitmap((int)sizeX,(int)sizeY,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newbitmap);
			for (int i=0; i<3; i++) {
				canvas.drawBitmap(captureBitmap[i],(float)  capturedX[i], 0f, null);
			}
			
			
			if (!saveBitmapToSd(newbitmap, null)) {
				subProc = 51;
				setSystemMessage("写真の保存に失敗しました");
			} else {
				subProc = 51;
				setSystemMessage("写真を保存しました%rギャラリーアプリ等で%r見ることができます");
				gAp.playSE(7);
				
				for (int i=0; i<3; i++) {
					if (captureBitmap[i]!=null) {
						captureBitmap[i].recycle();
						captureBitmap[i] = null;
					}
				}
				newbitmap.recycle();
				isStopAnime = false;
			}
			break;
		}
	}
	
	private String getPicName(int nNum, int pNum) {
		
		// 番号が負なら空いている次の番号を使う
		if (pNum<0) {
			// For example, nNum 5 and pNum 3 give "nk100005_3". A negative pNum asks for the next
			// free slot. That call only ever passes 0..17 back in, so it cannot recurse further.
			return "nk"+(nNum+100000)+"_"+checkNextPicNumber(nNum);
		} else {
			return "nk"+(nNum+100000)+"_"+pNum;
		}
		
	}
	
	private int checkNextPicNumber(int nNum) {
		
		// Returns the first slot from 0 to 17 whose "<name>.png" is missing from the
		// getFileStreamPath("") folder, or 18 if none is missing.
		String filePath = act.getFileStreamPath("").getAbsolutePath() + "/";
		String fileName="";
		int i;
		File fFile;
		for (i=0; i<18; i++) {
			fileName = getPicName(nNum, i)+".png";
			fFile = new File(filePath+fileName);
			if (!fFile.exists()) break;
			
		}
		
		return i;
	}

	
	private void setModeCamera(int mode) {
		
		photoMode = mode;
		if (mode==0) {
			// 【通常モードへセット】
			
			// 全画面ボタン解放
			gButton.delete(11);
			
			// 猫顔ボタン解放
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// カメラX位置セット
			SetShotPoint(false);
			
		// 位置決め
		} else if (mode==2) {
			
			// 【位置調整モードへセット】
			
			// 猫顔ボタン解放
			gButton.delete(11);
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// カメラX位置セット
			shotPoint = 1;
			// Shifts the stored x by the same -80-niwaScrollX offset that normal mode applies to
			// buttons 12..31.
			pictureOneData[shotNumber][0] += (float)(-80-niwaScrollX);
			
			gButton.setButton(12, 1000, 1000, -1, null,
					(int)pictureOneData[shotNumber][0],(int)pictureOneData[shotNumber][1],
					(int)	pictureOneData[shotNumber][2], (int)	pictureOneData[shotNumber][3],
					21, 0);
		} else if (mode==1) {

			// 【全画面撮影モードへセット】
			
			// 猫顔ボタン解放
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// 全画面ボタン
			gButton.setButton(11, 1000, 1000, -1, null, -g.orgX, -g.orgY,
					g.screenWidth, g.screenHeight,
					20, 0);
			
		} else if (mode==3) {

			// 【ワイド撮影モードへセット】
			
			// 猫顔ボタン解放
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// 全画面ボタン
			gButton.setButton(11, 1000, 1000, -1, null, -g.orgX, -g.orgY,
					g.screenWidth, g.screenHeight,
					33, 0);
			
		}

	}

}
