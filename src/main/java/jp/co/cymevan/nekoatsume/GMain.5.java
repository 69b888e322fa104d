package jp.co.cymevan.nekoatsume;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.NetworkInfo;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {
	// 変数宣言
	// 共通する変数、倉庫／ボタン関連の変数
	public byte[] haveItem = new byte[300]; // ネコ缶、オモチャ個数
	public int[] setItem = new int[30]; // 各ポジションに設置しているアイテム番号
	public boolean[] isUseingItem = new boolean[30]; // 各ポジションでアイテムが使われているか
	// ネコ関連の変数
	public short nekoState[][];

	// 倉庫画面情報関連
	public boolean[] goodsHide = new boolean[30]; // アイテムを非表示にするか
	// メインメニュー関連
	public String connectUrls; // 接続するUrl
	public String connectDailyUrls;
	public String connectDayURL;
	public int gameTimer;
	int niwaScrollX;
	HpExLib_Scroller niwasakiScreen;
	int checkTakara;
	int getTakara;
	HpLib_Image getTakaraImage;
	String[] takaraName;
	float takaraAnimeAlpha;
	int takaraAnimePosX;

	public int buttonActions;

	private int subProc;
	private boolean isMainMenuOn;

	private boolean[] isDispFoodEx;
	private int[] haikeiImageNum;
	private int[][] mainMenuData;
	private int[][] placePri;
	private int[][][] placePos;
	private int[][] engawaPos;

	// 通常画面の描画を行う関数
	private void gDraw_Main() {
		DrawNiwasaki(true);

		gFad.draw(2);

		if ((subProc >= 50) && (subProc < 60)) {
			if (getTakara < 100) {
				if (takaraNekoAnime != null) takaraNekoAnime.DrawAnimetion(g,takaraAnimePosX,640,0, 0);
			} else {
				if (takaraAnimeAlpha > 0) {
					g.colorFilter(takaraAnimeAlpha,takaraAnimeAlpha,takaraAnimeAlpha);
					if (takaraNekoAnime != null) takaraNekoAnime.DrawAnimetion(g,320,640,0, 0);
					g.backColorFilter();
				}
			}
			if (subProc == 52) {
				g.drawImage(sysImage[198], 320, 200, 1);
				g.drawImage(getTakaraImage, 320, 370, 3);
				g.setFont(24);
				g.drawString(takaraName[checkTakara], 320, 230, 1);
				g.drawImage(sysImage[220],yesNoPos[0],680,0);
				for (int i = 0;i < 4;i++) {
					if (systemMoji[i].equals("")) continue;
					g.drawString(systemMoji[i], yesNoPos[0] + 48, (36*i) + (716 + 2), 0);
				}
				sysAnime[0].DrawAnimetion(g, 320, 330, 0, 0);
			}
		} else {
			DrawNiboshiCount();
			if (isDebugLog) DrawDebugLogScreen();
		}
	}


	private void drugNiwasaki() {
		if (checkFlag(20)) {
			niwasakiScreen.proc();
			niwaScrollX = (int)niwasakiScreen.scrollX;
		}
	}

	// 庭描画関数
	private void DrawNiwasaki(boolean isSystem) {
		if (pictureAddX != 0) g.setTranslate(pictureAddX, 0);
		// Background is a 4×3 grid of 510 px tiles starting 80 px left of the scroll position; the
		// bottom is anchored 1138 px above the screen bottom.
		int dx = -80 - niwaScrollX;
		int dy = (g.screenHeight - g.orgY - 1138);
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 4; i++) {
				g.drawImage(sysImage[haikeiImageNum[i+(j*4)]], dx + (i * 510), dy + (j * 510), 0);
			}
		}
		// 庭に配置されている、おもちゃとネコ缶Zオーダーが小さい順に描画
		int pNum;
		// Positions are drawn in placePri order for the current layout, so later entries overlap
		// earlier ones.
		for (int i = 0; i < placePri[sysSaveData[14]].length; i++) {
			pNum = placePri[sysSaveData[14]][i];
			boolean isUseing = isUseingItem[pNum];

			if (pNum == 0) {
				// A food state of -2 draws the dish with its in-use loops even when no cat is
				// eating.
				if (checkFoodState(0) == -2) isUseing = true;
				if (checkFlag(10)) {
					if ((setItem[0] < 0) && (isDispFoodEx[0]) && isSystem) {
						g.drawImage(sysImage[20],dx + placePos[sysSaveData[14]][pNum][2] - 42,placePos[sysSaveData[14]][pNum][3] + gSys.getReturnPos(gameTimer, 10) - 5,8);
					}
				}
			} else if (pNum == 7) {
				if (checkFoodState(1) == -2) isUseing = true;
				if (checkFlag(10)) {
					// The prompt over position 7 also needs flag 20, unlike position 0.
					if ((setItem[7] < 0) && (isDispFoodEx[1]) && isSystem) {
						if (checkFlag(20)) {
							g.drawImage(sysImage[20],dx + placePos[sysSaveData[14]][pNum][2] - 42,placePos[sysSaveData[14]][pNum][3] + gSys.getReturnPos(gameTimer, 10) - 5,8);
						}
					}
				}
			}
			if (setItem[pNum] >= 0) {
				// グッズ(おもちゃ、エサ皿)のアニメがあれば、庭に描画
				HpLib_Animation gAnime = goodsAnime[itemAnimeNumber[setItem[pNum]]];
				if (gAnime != null) {
					// おもちゃ下部描画
					if (isUseing) { // アイテムが使用中の場合、ループ(２)へ変更
						gAnime.setAnimeLoop(2);
					} else { // アイテムが未使用の場合、ループ(０)へ変更
						gAnime.setAnimeLoop(0);
					}
					gAnime.SetAnimeTime(gameTimer/2);
					if (!goodsHide[pNum])
						gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[14]][pNum][0], placePos[sysSaveData[14]][pNum][1], 0, 0);
					// ネコ遊びで利用されているか
					if (isUseing) {
						DrawPlayingNeko(pNum,-dx);
						gAnime.setAnimeLoop(3); // 上部アニメ
					} else {
						gAnime.setAnimeLoop(1); // 上部アニメ
					}
					// The time is set again because setAnimeLoop was just changed.
					gAnime.SetAnimeTime(gameTimer/2);
					if (!goodsHide[pNum])
						gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[14]][pNum][0], placePos[sysSaveData[14]][pNum][1], 0, 0);
				}
			}
			// The veranda image is drawn right after the item at draw-order index
			// engawaPos[..][2], so later items cover it; a negative x disables it.
			if ((engawaPos[sysSaveData[14]][2] == i)&&(engawaPos[sysSaveData[14]][0] >= 0)) {
				if (sysImage[45]!= null) g.drawImage(sysImage[45], dx + engawaPos[sysSaveData[14]][0], dy + engawaPos[sysSaveData[14]][1], 0);
			}
		}
		// Undoes the translate from the start; both must stay paired.
		if (pictureAddX != 0) g.setTranslate(-pictureAddX, 0);
	}

	// アイテムが使用中は遊んでいるネコを描く
	private void DrawPlayingNeko(int pNum, int addX) {
		// グッズ使用中ポジション数でループ
		for (int j = 0; j < itemPPNumber[setItem[pNum]]; j++) {
			// ネコの数分ループ
			for (int i = 0; i < 150; i++) {
				// このポジションのこの枠で遊んでいるネコなら
				if ((isPlayingNeko(i))&&(nekoState[i][0] == pNum)&&(nekoState[i][1] == j)&&(nekoAnime[i] != null)) {
					if (!isStopAnime) {
						// Cat animations advance only on even frames, at half the game speed.
						if ((gameTimer & 1) == 0) {
							nekoAnime[i].SetAnimeTime(gameTimer/2);
							nekoAnime[i].proc();
						}
					}
					// グッズのフレーム矩形からネコを描く位置を決める
					if (goodsAnime[itemAnimeNumber[setItem[pNum]]] != null) {
						// Slot j uses frame rect j+4 of the goods animation as the cat anchor.
						Rect rData = goodsAnime[itemAnimeNumber[setItem[pNum]]].GetFlameRect(nekoState[i][1]+4, 0, 0);
						if (rData == null) {
							rData = goodsAnime[itemAnimeNumber[setItem[pNum]]].GetFlameRect(nekoState[i][1]+4, 0, 0);
						}

						nekoAnime[i].DrawAnimetion(g, placePos[sysSaveData[14]][pNum][0] + rData.left, placePos[sysSaveData[14]][pNum][1]  + rData.top, addX, 0);
					}
				}
			}
		}
	}

	// えさの状態について描画
	private void DrawFoodState() {
		DrawLineWindow(170, 160, 300, 260);
		int fKind = setItem[drawFoodStateNum];
		g.drawImage(goodsImage[itemFileNumber[fKind]], 320, 250, 1);
		g.setFont(28);
		g.setColor(0, 0, 0);
		g.drawString(itemName[fKind], 320, 180, 1);
		if (itemUse[fKind]) {
			drawItemNumber(haveItem[fKind], 440, 360);
		}
		// Position 0 reads food count 0; any other position reads count 1.
		DrawGauge(200, 370, 240, checkFoodCount((drawFoodStateNum != 0 ? 1 : 0)));
	}

	// 食べた量や量の状態を描く
	private void DrawGauge(int x, int y, int size, float par) {
		int i;
		for (i = 0;i < (size - 60)/32;i++) g.drawRegion(sysImage[13], 32, 0, 33, 22, x+30+(i*32), y, 0);
		if ((size - 60)%32 > 0)g.drawRegion(sysImage[13], 32, 0, (size - 60)%32, 22, x+30+(i*32), y, 0);
		g.drawRegion(sysImage[13], 0, 0, 32, 22, x, y, 0);
		g.drawRegion(sysImage[13], 64, 0, 32, 22, x+size, y, 4);

		float nSize = (size-12);
		nSize *= par;
		int fillW = (int)nSize;
		x += 6;
		if (fillW != 0) {
			// Fills under 50 px are too short for the caps and middle, so they are drawn as two
			// half caps instead.
			if (fillW >= 50) {
				for (i = 0;i < (fillW - 60)/32;i++) g.drawRegion(sysImage[14], 32, 0, 33, 22, x+30+(i*32), y, 0);
				if ((fillW - 60)%32 > 0)g.drawRegion(sysImage[14], 32, 0, (fillW - 60)%32, 22, x+30+(i*32), y, 0);
				g.drawRegion(sysImage[14], 0, 0, 32, 22, x, y, 0);
				g.drawRegion(sysImage[14], 64, 0, 32, 22, x+fillW, y, 4);
			} else {
				// This gives a minimum visible fill of 3 px, drawn as two 1 px halves.
				if (fillW < 2) fillW = 2;
				fillW++;
				g.drawRegion(sysImage[14], 0, 0, fillW/2, 22, x, y, 0);
				g.drawRegion(sysImage[14], 96-(fillW/2), 0, fillW/2, 22, x+fillW-1, y, 4);
			}
		}
	}

	public HpLib_Image[] sysImage;
	public HpLib_Animation takaraNekoAnime;
	public HpLib_Animation[] sysAnime;
	public HpLib_Animation[] goodsAnime;
	public HpLib_Animation[] nekoAnime;

	public int[] sysSaveData;
	public String[] itemName;
	public int[] itemFileNumber;
	public boolean[] itemUse;
	public int[] itemAnimeNumber;
	public int[] itemPPNumber;
	public HpLib_Image[] goodsImage;

	private boolean isDispYubi;
	private int yubiAction;

	// 指アイコン
	private void dispOnYubi(int action) {
		isDispYubi = true;
		yubiAction = action;
	}

	// 指を消す
	private void dispOffYubi() {
		isDispYubi = false;
	}

	private void createMainMenu(int nowAction) {
		gAp.playSE(6);
		gButton.delete(0);
		int dx = 10 - g.orgX;
		int dy = 10 - g.orgY;
		gButton.setLevel(5);

		gButton.setButton(10, 148, 148, -1, null, dx, dy, 122, 128, 1, 0);

		for (int i = 0;i < mainMenuData.length;i++) {
			// Menu buttons form a 3-column grid 133×132 px apart; for example i=4 lands at x=273,
			// y=363.
			gButton.setButton(i+11, mainMenuData[i][0], mainMenuData[i][0], -1, null, (i%3)*133+140, (i/3)*132+294-63, 116, 122, mainMenuData[i][1], 0);
			if (mainMenuData[i][1] == nowAction) {
				gButton.isEnable[i+11] = false;
			}
			if (checkFlag(2)) {
				// Under flag 2 only entries 1 and 6 stay enabled; continue also skips the flag 3
				// check for them.
				if ((i == 1)||(i == 6)) continue;
				gButton.isEnable[i+11] = false;
			}
			if (checkFlag(3)) {
				// Under flag 3 only entries 2 and 6 stay enabled.
				if (!((i == 2)||(i == 6))) {
					gButton.isEnable[i+11] = false;
				}
			}
		}
		isMainMenuOn = true;
	}

	private int pictureAddX;

	// 煮干しの数を描画
	private void DrawNiboshiCount() {
		g.drawImage(sysImage[144], 8, g.screenHeight - g.orgY - 50, 0);
		drawNumber(sysSaveData[5], 160, g.screenHeight - g.orgY - 50 + 38, 5);
		g.drawImage(sysImage[145], 160 + 18, g.screenHeight - g.orgY - 50, 0);
		drawNumber(sysSaveData[6], 341, g.screenHeight - g.orgY - 50 + 38, 4);
	}

	private boolean isOptionNow;
	private boolean isNewsNow;
	private String todayAikotoba;


	// メインメニューのボタン選択動作をチェックする関数
	private boolean checkMainMenu() {
		boolean isBack = false;
		switch (buttonActions) {
			// 戻る
			case 1:
				gAp.playSE(1);
				isBack = true;
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 2:
				gAp.playSE(0);
				changeGProc(4, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 3:
				gAp.playSE(0);
				changeGProc(6, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				dispOffYubi();
				break;
			case 4:
				gAp.playSE(0);
				changeGProc(7, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 5:
				gAp.playSE(0);
				changeGProc(8, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				dispOffYubi();
				break;
			case 6:
				gAp.playSE(0);
				changeGProc(11, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 7:
				gAp.playSE(0);
				isOptionNow = true;
				isMainMenuOn = false;
				gButton.deleteAll(5);
				isBack = true;
				gButton.setLevel(0);
				gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 96, 102, 1, 0);
				break;
			case 8:
				gAp.playSE(0);
				changeGProc(10, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 9:
				gAp.playSE(0);
				changeGProc(3, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			// Opens the daily news screen on button level 5; the connection starts before the
			// buttons are built.
			case 26:
				todayAikotoba = "";
				connectStartDaily(connectDayURL);
				gAAdv.startConnect(3);
				gAp.playSE(0);
				isNewsNow = true;
				isMainMenuOn = false;
				gButton.deleteAll(5);
				isBack = true;
				gButton.setLevel(5);
				gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 96, 102, 1, 0);
				gButton.setButton(1, 163, 163, -1, null, 115, 326, 190, 166, 27, 0);
				gButton.setButton(2, 164, 164, -1, null, 335, 326, 190, 166, 28, 0);
				gButton.setButton(3, 1000, 1000, -1, null, 90, 518, 144, 144, 29, 0);
				gButton.setButton(4, 1000, 1000, -1, null, 247, 518, 144, 144, 29, 1);
				gButton.setButton(5, 1000, 1000, -1, null, 404, 518, 144, 144, 29, 2);
				gButton.setButton(6, 1000, 1000, -1, null,190, 110, 260, 180, 41, 0);
				// Button 7 is disabled when that package is not installed.
				if (!appInstalledOrNot("com.twitter.android")) {
					gButton.setDisable(7);
				}
				aiKanTimer = 0;
				dispOnNend();
				break;
			case 35:
				gAp.playSE(0);
				changeGProc(13, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 37:
				gAp.playSE(0);
				changeGProc(14, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			default:
				break;
		}
		return isBack;
	}

	// 広告画面表時のタイマー関連
	private int aiKanTimer;

	public GFad gFad;
	public GButton gButton;

	private GAppAdv gAAdv;

	// 指定されたパッケージ名のアプリがインストールされているか確認
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = act.getPackageManager();
		boolean app_installed = false;
		try {
			// Any exception, including the not-found case, counts as not installed.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (Exception e) {
		}
		return app_installed;
	}

	public HpLib_Graphics g;

	public HpLib_GSystem gSys;
	public HpLib_Audio gAp;

	private boolean isDebugLog;
	private boolean isStopAnime;
	public GActivity act;
	int drawFoodStateNum;

	/* 通信関連のクラス、変数 */
	public GConnectAsyncRequest gconReq; // 通信接続のインスタンス
	public GConnectAsyncRequest gDailyReq;

	private int yesNoPos[];

	/**
	 * Returns false and posts nothing when there is no connected network.
	 */
	private boolean connectStartDaily(String url) {
		boolean success = false;
		NetworkInfo nInfo = act.cm.getActiveNetworkInfo();
		if((nInfo == null) || (nInfo.isConnected() == false)){
			// 接続未完了の時は戻る
		} else {
			success = true;
			// The URL is kept in a field because the runnable reads it only when it runs.
			connectDailyUrls = url;
			removeHanderRunnable();
			// gDailyReq stays null until the posted runnable runs on the handler thread.
			gDailyReq = null;
			act.connectHandler.post(act.connectRunnable=new Runnable(){
			public void run(){
				gDailyReq = new GConnectAsyncRequest();
				gDailyReq.isActive = true;
				gDailyReq.execute(connectDailyUrls, "aikotoba_connect");
			}
			});
		}
		return success;
	}

	// 連携クラス関数(接続)
	private boolean connectStart(String url) {
		boolean success = false;
		NetworkInfo nInfo = act.cm.getActiveNetworkInfo();
		if((nInfo == null) || (nInfo.isConnected() == false)){
			// 接続未完了の時は戻る
		} else {
			success = true;
			connectUrls = url;
			removeHanderRunnable();
			gconReq = null;
			act.connectHandler.post(act.connectRunnable=new Runnable(){
			public void run(){
				gconReq = new GConnectAsyncRequest();
				gconReq.isActive = true;
				gconReq.execute(connectUrls, "aikotoba_connect");
			}
			});
		}
		return success;
	}

	private String[] systemMoji;

	public int[] techoBestShot;

	/**
	 * 指定したネコのベストショットを返します。無い場合はnullを返します。
	 * @param nNum
	 */
	private HpLib_Image getBestShot(int nNum) {
		HpLib_Image image;

			// A stored value of 0 means no best shot; other values are the picture index plus 1.
			if (techoBestShot[nNum] == 0) {
				image = null;
			} else {
				image = getPictureImage(getPicName(nNum, techoBestShot[nNum]-1));
				if (image == null) {
					// Clears a best shot whose image can't be loaded, so later calls return null
					// without loading again.
					techoBestShot[nNum] = 0;
				}
			}

		return image;
	}
}
