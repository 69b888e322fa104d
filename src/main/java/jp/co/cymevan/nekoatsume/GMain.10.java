package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {
	// タイマ・オフスクリーン・オーディオ関連
	public int gameTimer;			// ゲーム内汎用タイマ
	private int procTimer;			// 各画面用サブタイマ
	private int subProc;			// サブプロシージャ
	public HpLib_GSystem gSys;		// システムオブジェクト
	public HpLib_Graphics g;			// グラフィックオブジェクト
	public HpLib_Audio gAp;			// サウンドプレイオブジェクト
	// タッチ管理
	public GButton gButton;
	public int buttonActions;		// ボタンイベント
	// リスト・スクロール
	private int pageX;				// ページ遷移用x方向スクロール
	private GSelectList goodsList;	// 所持アイテム一覧用リスト
	private int goodsListMax;		// リストの最大数
	private boolean[] goodsListSat;	// 配置済みフラグ
	private int goodsPage, goodsCursor, oldGoodsPage, goodsMaxPage;
	private float pageMoveScale = 1.5f;	// ページ切替時のフリック速度
	private boolean isEnableArrow;	// 遷移ボタン有効フラグ
	int niwaScrollX;		// 庭ページ用スクロール
	private float hankoScale;
	public int itemListLength;	// アイテムリストサイズ
	private boolean isDispYubi;		// 指表示中フラグ
	private boolean isMainMenuOn;	// メインメニュー表示フラグ
	private int layoutingItem;		// 配置中アイテム
	private int selectedItem;			// 選択中アイテム
	public int[] sysSaveData;
	public String[] itemName;		// アイテム名リスト
	public int[] itemFileNumber;		// アイテム画像番号リスト
	public String[][] itemInfo;		// アイテム情報リスト
	public int[] itemAnimeNumber;	// アイテムアニメNOリスト
	public boolean[] itemUse;		// 個数管理フラグ
	private int[][] placePri;			// アイテム配置優先度
	private int[][][] placePos;		// アイテム配置座標
	private int[][] placeSize;		// アイテム配置サイズ
	private int[][][] cleanPosition;	// アイテムセッティング前お掃除用位置
	public int[][][] circleButton;		// 配置ボタン形状
	private int[][] itemPos;			// アイテムリスト座標
	public byte[] itemSize;			// アイテムサイズ
	public byte[] haveItem = new byte[300];			// アイテム所持記録
	public int[] setItem = new int[30];			// 配置設定アイテム
	public boolean[] isUseingItem = new boolean[30];	// 設定済みアイテム
	public int[] itemListPri;		// アイテム優先リスト
	private int[] goodsListData;		// 一覧用元リストデータ
	public short[][] nekoState;		// ネコ状態記録基本
	public boolean[] goodsHide = new boolean[30];		// アイテム非表示フラグ
	public boolean isYesNo;		// はい・いいえ表示中フラグ
	public int retYesNo;		// はい・いいえの結果
	private boolean isLayoutNow;	// 配置画面から戻る時はリストを作り直さない
	// 画像系
	public HpLib_Image[] sysImage;		// 汎用ステータス画像
	public HpLib_Image[] goodsImage;	// 汎用グッズ画像
	public HpLib_Animation[] goodsAnime;	// 汎用グッズアニメ
	public boolean[] nekoOk;	// ネコ有効フラグ


	// グッズ配置
	private void gProc_Layout() {
		int i;
		switch(subProc) {
			// 所持アイテム取得
			case 0:
				// システム画像のロード
				LoadSystemImage(3);
				// 配置画面から戻った時以外はリストを作る
				if(!isLayoutNow) {
					// 持っているアイテムを表示リストに準備
					goodsListMax = 0;
					for(i = 0; i < itemListLength; i++) {
						int iID = itemListPri[i];
						if((itemUse[iID] || haveItem[iID] != 0)) {
							// Item 95 is never listed.
							if(iID != 95) {
								goodsListData[goodsListMax] = iID;
								// 配置済みか判定
								goodsListSat[goodsListMax] = false;
								// 配置場所のうち（0と7を除く）
								for(int j = 0; j < setItem.length; j++) {
									// 置いてあるアイテムだったら使用
									if(setItem[j] == iID && j != 0 && j != 7) {
										goodsListSat[goodsListMax] = true;
									}
								}
								// 模様替えアイテム
								if(iID >= 250) {
									// 現在の部屋なら配置済み
									if(sysSaveData[14] == iID - 250) {
										goodsListSat[goodsListMax] = true;
									}
								}
								goodsListMax++;
							}
						}
					}
					pageX = 0;
					goodsPage = 0; goodsCursor = -1;
					// ページ数
					goodsMaxPage = (goodsListMax + 3) / 4;
					goodsList = new GSelectList(this, goodsMaxPage, 1, 1);
					goodsList.setPosition(-g.orgX, -g.orgY);
					goodsList.setSize(g.screenWidth, g.screenHeight);
					goodsList.setRowColumn(1, 1);
					goodsList.setStyle(0);
					goodsList.setSpace(0, 0);
					goodsList.setDrawStyle(1);
					// データの設定
					for(i = 0; i < goodsMaxPage; i++) {
						// Each entry stores its page index in column 0.
						int eex = goodsList.entryItem(-1, "ページ1");
						goodsList.setData(eex, 0, i);
					}
					goodsList.keySelect = true;
					goodsList.slowDownRate = 0.8f;
					goodsList.minSpeed = 32;
					goodsList.slipSpeed = 31;
					goodsList.moveScale = pageMoveScale;
					goodsList.startProc();
					// カーソル移動
					goodsList.setCursorPos(goodsPage);
					oldGoodsPage = 0;
					hankoScale = 1.0f;
				}
				else {
					// Coming back from the layout screen keeps the existing list and page; the
					// flag is cleared so the next entry rebuilds.
					isLayoutNow = false;
				}
				// No break follows: case 0 falls through into case 1 so the buttons are built in
				// the same frame as the list.
				subProc++;
			case 1:
				// ボタン設定
				gButton.deleteAll();
				isMainMenuOn = false;
				// 戻る
				gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);
				// ページ送り
				gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, 10, 0);
				gButton.setButton(2, 12, 12, -1, null, g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, 11, 0);
				// アイテム
				for(i = 0; i < 4; i++) {
					// Slots 0 to 3 use button ids 4 to 7 and report action 14 with the slot as
					// extra data.
					gButton.setButton(i + 4, 1000, 1000, -1, null, itemPos[i][0], itemPos[i][1], 282, 290, 14, i);
				}
				subProc++;
				// へるぷちぇっく
				setHideGoodsButton();
				if(checkFlag(3)) {
					gButton.setDisable(0);
					setAdvice(14);
					dispOnYubi(3);
				}
				if(checkFlag(4)) {
					gButton.setDisable(0);
					setAdvice(16);
					dispOnYubi(5);
				}
				break;
			case 2:
				// ページ送りボタン更新
				setHideGoodsButton();
				// 初期ページ記録
				int oldPage = goodsPage;
				// リスト処理
				goodsList.proc(gSys, true);
				// スクロールを貰う
				pageX = goodsList.movedY * g.screenWidth / g.screenHeight;
				goodsPage = goodsList.getDispRow();
				// ページが違ったらアイテムカーソル消す
				if(goodsPage != oldPage) {
					goodsCursor = -1;
					// ページ送り音
					gAp.playSE(2);
				}
				// 右と左のページボタンは完全固定の時のみ有効
				isEnableArrow = false;
				// Arrows and item taps are accepted only while the list is fully at rest.
				if(pageX == 0 && goodsList.moveSpeed == 0) {
					isEnableArrow = true;
				}

				// ボタン処理
				switch(buttonActions) {
					case 0:
						// すぐにメインメニューが出る
						createMainMenu(5);
						subProc = 10;
						break;
					case 1:
						gAp.playSE(0);
						changeGProc(3, 4, 4);
						gButton.deleteAll(5);
						gButton.setLevel(0);
						break;
					case 10:
						// 固定時のみ
						if(isEnableArrow) {
							// A negative speed moves to the previous page and a positive one to
							// the next.
							goodsList.moveSpeed = -290.0f;
							isEnableArrow = false;
						}
						break;
					case 11:
						// 固定時のみ
						if(isEnableArrow) {
							goodsList.moveSpeed = 290.0f;
							isEnableArrow = false;
						}
						break;
				}
				// 右と左のページボタンは完全固定の時のみ有効
				if(isEnableArrow) {
					switch(buttonActions) {
						// アイテム選択
						case 14:
							// The last page may be partial, so a slot past goodsListMax is
							// ignored; for example 9 goods, page 2, slot 1 gives index 9 and is
							// rejected.
							if(goodsPage * 4 + gButton.getExData(0) < goodsListMax) {
								// The first tap on a slot only moves the cursor; a second tap on
								// the same slot acts on the item.
								if(goodsCursor != gButton.getExData(0)) {
									gAp.playSE(2);
									goodsCursor = gButton.getExData(0);
								}
								else {
									selectedItem = goodsPage * 4 + goodsCursor;
									// チュートリアル中は指定のグッズのみ
									if(checkFlag(3) && goodsListData[selectedItem] != 4) {
										setAdvice(14);
									}
									else if(checkFlag(4) && goodsListData[selectedItem] != 0) {
										setAdvice(16);
									}
									// 模様替え以外
									else if(goodsListData[selectedItem] < 250) {
										// 配置済みならかたづける
										if(goodsListSat[selectedItem]) {
											gAp.playSE(6);
											setYesNo("せっち済みの%r【" + itemName[goodsListData[selectedItem]] + "】を%rかたづけますか？");
											subProc = 5;
										}
										// 未配置なら配置画面へ
										else {
											// 所持数のない個数管理アイテムは置けない
											if(!itemUse[goodsListData[selectedItem]] || haveItem[goodsListData[selectedItem]] != 0) {
												gAp.playSE(0);
												layoutingItem = goodsListData[selectedItem];
												changeGProc(12, 4, 4);
												isLayoutNow = true;
											}
										}
									}
									// 模様替え
									else {
										// Choosing the current room does nothing.
										if(sysSaveData[14] != goodsListData[selectedItem] - 250) {
											setYesNo("お部屋の模様替えをしますか？%r※模様替えをするとすべての%rグッズがかたづけられます");
											subProc = 20;
										}
									}
								}
							}
							break;
					}
				}
				break;
			case 5:
				// Waits until the dialog closes; retYesNo 0 means yes.
				if(!isYesNo) {
					subProc = 2;
					if(retYesNo == 0) {
						// かたづけ演出音
						gAp.playSE(4);
						// Cats playing at each slot that holds this item get their reward before
						// the slot is cleared.
						for(int i1 = 0; i1 < setItem.length; i1++) {
							// 同じアイテムの配置場所
							if(setItem[i1] == goodsListData[selectedItem]) {
								// 遊んでいるネコを確認
								for(int j = 0; j < 150; j++) {
									if(nekoOk[j] && isPlayingNeko(j)) {
										// 遊んでたら
										if(nekoState[j][0] == i1) {
											// お礼ニボシGet
											getOreiNiboshi(j, true);
										}
									}
								}
								// 配置解除
								setItem[i1] = -1;
								isUseingItem[i1] = false;
							}
						}
						goodsListSat[selectedItem] = false;
						// 所持数を戻す
						if(itemUse[goodsListData[selectedItem]]) {
							haveItem[goodsListData[selectedItem]]++;
						}
					}
					else {
						gAp.playSE(1);
					}
				}
				break;
			case 10:
				if(checkMainMenu()) {
					subProc = 1;
				}
				break;
			case 20:
				if(!isYesNo) {
					subProc = 2;
					if(retYesNo == 0) {
						gAp.playSE(4);
						int i1;
						// 全ての配置を解除
						for(i1 = 0; i1 < setItem.length; i1++) {
							// セットされているか
							if(setItem[i1] >= 0) {
								// 遊んでいるネコを確認
								for(int j = 0; j < 150; j++) {
									if(nekoOk[j] && isPlayingNeko(j)) {
										// 遊んでたら
										if(nekoState[j][0] == i1) {
											// お礼ニボシGet
											getOreiNiboshi(j, true);
										}
									}
								}
								setItem[i1] = -1;
								isUseingItem[i1] = false;
							}
						}
						// 選んだもの以外を未配置に
						for(i1 = 0; i1 < goodsListMax; i1++) {
							goodsListSat[i1] = false;
						}
						goodsListSat[selectedItem] = true;
						if(itemUse[goodsListData[selectedItem]]) {
							haveItem[goodsListData[selectedItem]]++;
						}
						// 変更を代入
						sysSaveData[14] = goodsListData[selectedItem] - 250;
						// セーブ処理
						saveSystemData();
					}
					else {
						gAp.playSE(1);
					}
				}
				break;
		}
	}

	// ページ送りボタンの表示切替
	private void setHideGoodsButton() {
		// With 0 pages goodsMaxPage - 1 is -1, so the next arrow stays hidden.
		if(goodsPage != 0) {
			gButton.isEnable[1] = true;
			gButton.isHide[1] = false;
		}
		else {
			gButton.isEnable[1] = false;
			gButton.isHide[1] = true;
		}
		if(goodsPage < goodsMaxPage - 1) {
			gButton.isEnable[2] = true;
			gButton.isHide[2] = false;
		}
		else {
			gButton.isEnable[2] = false;
			gButton.isHide[2] = true;
		}
	}

	// グッズ配置画面描画
	private void gDraw_Layout() {
		DrawBackTile(31);

		g.drawImage(sysImage[30], (float)(g.screenWidth - g.orgX - 28), (float)(-g.orgY + 28), 4);

		// GSelectをだす
		if(goodsList != null) goodsList.draw();

		// 前後のページを含めてグッズを描画
		for(int i = -4; i < 8; i++) {
			int snum = goodsPage * 4 + i;
			if(snum >= 0 && snum < goodsListMax) {
				int inum = goodsListData[snum];
				// i from -4 to 7 covers the previous, current and next page so neighbours slide in
				// while scrolling; (i+4)/4-1 gives page offsets of -1, 0 and +1 screen widths.
				int x = itemPos[(i + 4) % 4][0] + (((i + 4) / 4) - 1) * g.screenWidth- pageX;
				// 表示範囲内
				if(x <= g.screenWidth - g.orgX && x + 300 >= 0) {
					// 所持数0は灰色
					boolean isDark = false;
					// Greyed only when count-managed, out of stock and not placed; the filter is
					// undone below only if it was set.
					if(itemUse[inum] && haveItem[inum] == 0 && goodsListSat[snum] == false) {
						isDark = true;
						g.colorFilter(0.5f, 0.5f, 0.5f);
					}
					int y = itemPos[(i + 4) % 4][1];
					// 枠
					g.drawImage(sysImage[32], x, y,
							0);
					// ぐっず
					g.drawImage(goodsImage[itemFileNumber[inum]], x + 141 + 4, y + 145 + 10,
							3);
					// 配置済みマーク
					if(goodsListSat[snum]) {
						g.drawImage(sysImage[29], x + 141 + 4, y + 145 + 10,
								3);
					}
					// 名前
					g.setFont(24);
					g.setColor(0, 0, 0);
					g.drawString(itemName[inum], x + 141, y + 30,
							1);
					// 個数
					if(itemUse[inum]) drawItemNumber(haveItem[inum], x + 190, y + 270);
					// フィルタ解除
					if(isDark) g.backColorFilter();
				}
			}
		}

		// 区切り
		g.drawImage(sysImage[219], 26.0f, 716.0f, 0);

		// カーソルがあってたら
		if(goodsCursor >= 0) {
			String[] dInfo = new String[3];
			// The item description is split into at most three lines.
			HpLib_GSystem.setRMessage(itemInfo[goodsListData[(goodsPage * 4 + goodsCursor)]][1], dInfo);
			g.setFont(24);
			g.setColor(0, 0, 0);
			// 説明文
			for(int i = 0; i < 3; i++) {
				g.drawString(dInfo[i], 64.0f, i * 38 + 754,
						0);
			}
			// 動いてない間中はカーソルだすお
			if(pageX == 0) {
				g.drawImage(sysImage[182], (float)(itemPos[goodsCursor][0] - 2), (float)(itemPos[goodsCursor][1] - 2),
						0);
				g.setAlpha(gSys.getReturnPos(gameTimer, 16) * 16);
				// 点滅カーソル
				g.drawImage(sysImage[183], (float)(itemPos[goodsCursor][0] - 2), (float)(itemPos[goodsCursor][1] - 2),
						0);
				g.setAlpha(255);
			}
		}
		DrawPage(goodsPage + 1, goodsMaxPage);

		// ボタンをだす
		gButton.draw(0);

	}
	// アイテム個数描画
	private void drawItemNumber(int num, int x, int y) {
		drawNumberImage(11, x - 60, y, 0);
		drawNumber(num, x, y, 0);
	}


	// アイテムセットメイン
	private void gProc_LayoutMain() {
		int j;
		switch(subProc) {
			case 0:
			case 1:
				// 指情報リセット
				dispOffYubi();
				// システム画像のアンロード
				DeleteSystemImage(3);
				// システム画像のロード
				LoadSystemImage(4);
				// ボタン設定
				gButton.deleteAll();
				isMainMenuOn = false;
				// 戻る
				gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 1, 0);
				// Button ids follow placePri order for the current room, starting at 1; slots of
				// size -1 and, unless flag 20 is set, slots 7 and above get no button.
				for(int i = 0; i < placePri[sysSaveData[14]].length; i++) {
					int pNum = placePri[sysSaveData[14]][i];
					// 0-6 | 7以上はカーテンあいてないとだめ
					if(checkFlag(20) || pNum < 7) {
						if(placeSize[sysSaveData[14]][pNum] != -1) {
							int nowSize = itemSize[layoutingItem];
							// 配置場所のサイズに合うアイテムならボタンを置く
							switch(placeSize[sysSaveData[14]][pNum]) {
								case 0:
									if(nowSize == 0) {
										gButton.setButton(i + 1, circleButton[0], placePos[sysSaveData[14]][pNum][2],
												placePos[sysSaveData[14]][pNum][3], 15, pNum);
									}
									break;
								case 1:
									if(nowSize == 0) {
										gButton.setButton(i + 1, circleButton[0], placePos[sysSaveData[14]][pNum][2],
												placePos[sysSaveData[14]][pNum][3], 15, pNum);
									}
									break;
								case 2:
									if(nowSize == 1) {
										gButton.setButton(i + 1, circleButton[1], placePos[sysSaveData[14]][pNum][2],
												placePos[sysSaveData[14]][pNum][3], 15, pNum);
									}
									break;
								case 3:
									if(nowSize == 3) {
										gButton.setButton(i + 1, circleButton[0], placePos[sysSaveData[14]][pNum][2],
												placePos[sysSaveData[14]][pNum][3], 15, pNum);
									}
									break;
							}
						}
					}
				}
				if(checkFlag(3)) {
					gButton.setDisable(0);
					setAdvice(15);
					dispOnYubi(4);
				}
				if(checkFlag(4)) {
					gButton.setDisable(0);
				}
				// 指ガイド表示
				if(!isDispYubi && !checkFlag(10)) {
					dispOnYubi(6);
				}
				drugNiwasaki();
				subProc = 2;
				break;
			case 2:
				for(j = 0; j < placePos[sysSaveData[14]].length; j++) {
					int pNum = placePri[sysSaveData[14]][j];
					// 0-6 | 7以上はカーテンあいてないとだめ
					if(checkFlag(20) || pNum < 7) {
						if(placeSize[sysSaveData[14]][pNum] != -1) {
							// The same filter as in case 1 keeps j + 1 matched with the button ids
							// set there; touch areas shift with the garden scroll.
							gButton.transTouch(j + 1, -80 - niwaScrollX, 0);
						}
					}
				}
				switch(buttonActions) {
					case 1:
						gAp.playSE(1);
						changeGProc(8, 4, 4);
						break;
					case 15:
						gAp.playSE(4);
						int cPos = gButton.getExData(0);
						// データ登録をすませる
						resetSettingItem(cPos, layoutingItem);
						// After placing, the placed flags are rebuilt for the whole list, again
						// ignoring slots 0 and 7.
						for(int i = 0; i < goodsListMax; i++) {
							goodsListSat[i] = false;
							// 配置場所のうち
							for(j = 0; j < setItem.length; j++) {
								// 0と7の場所を除外
								if(j != 0 && j != 7) {
									// 置いてあるアイテムだったら使用
									if(setItem[j] == goodsListData[i]) {
										goodsListSat[i] = true;
									}
								}
							}
						}
						subProc = 5;
						procTimer = 0;
						break;
				}
				drugNiwasaki();
				break;
			case 5:
				// procTimer is reset on entry, so the screen waits 21 frames before saving and
				// leaving.
				if(procTimer > 20) {
					if(checkFlag(3)) {
						efOn(4);
						efOff(3);
					}
					else if(checkFlag(4)) {
						efOn(10);
						efOff(4);
						efOn(5);
						subProc++;
						setAdvice(17);
						// セーブ処理
						saveSystemData();
						dispOffYubi();
						break;
					}
					// セーブ処理
					saveSystemData();
					changeGProc(8, 4, 4);
				} else {
					procTimer++;
				}
				break;
		}
	}

	// セッティング処理
	private void resetSettingItem(int cPos, int layItem) {
		// The slots overlapping cPos are cleared before the new item is set.
		cleanItem(cPos);
		goodsHide[cPos] = false;
		// アニメ生成
		createGoodsAnimeOne(layItem, false);
		setItem[cPos] = layItem;
		// 所持数を減らす
		if(itemUse[layItem]) haveItem[layItem]--;
		if(cPos == 0) sysSaveData[9] = 0;
		if(cPos == 7) sysSaveData[11] = 0;
		// セーブ処理
		saveSystemData();
	}

	// 掃除機能
	private void cleanItem(int cNum) {
		// Entry [0] is the count of slots to clear and the slot indices follow it; for example {2,
		// 3, 5} clears slots 3 and 5 of the current room.
		for(int i = 0; i < cleanPosition[sysSaveData[14]][cNum][0]; i++) {
			int cPos = cleanPosition[sysSaveData[14]][cNum][i + 1];
			// 置いてあるものを片付ける
			if(setItem[cPos] >= 0) {
				if(!(cPos == 0 || cPos == 7)) {
					// アニメ解放
					if(goodsAnime[itemAnimeNumber[setItem[cPos]]] != null) {
						goodsAnime[itemAnimeNumber[setItem[cPos]]].freeData();
						goodsAnime[itemAnimeNumber[setItem[cPos]]] = null;
					}
				}
				// 壁とゆかは配列が違うと消す、でないと上書き処理のみ。
				else {
					// Slots 0 and 7 can hold the same item, and goodsAnime is indexed by
					// itemAnimeNumber of the item, so both slots share one entry; it is freed only
					// when the two slots differ, otherwise the other slot would lose its
					// animation.
					if(setItem[0] != setItem[7]) {
						if(goodsAnime[itemAnimeNumber[setItem[cPos]]] != null) {
							goodsAnime[itemAnimeNumber[setItem[cPos]]].freeData();
							goodsAnime[itemAnimeNumber[setItem[cPos]]] = null;
						}
					}
				}
				// 所持数を戻す
				if(cPos == 0 && sysSaveData[9] == 0) haveItem[setItem[cPos]]++;
				if(cPos == 7 && sysSaveData[11] == 0) haveItem[setItem[cPos]]++;
				// 遊んでいるネコを確認
				for(int j = 0; j < 150; j++) {
					if(nekoOk[j] && isPlayingNeko(j)) {
						// 遊んでたら
						if(nekoState[j][0] == cPos) {
							// お礼ニボシGet
							getOreiNiboshi(j, true);
						}
					}
				}
				setItem[cPos] = -1;
				isUseingItem[cPos] = false;
			}
		}
	}

}
