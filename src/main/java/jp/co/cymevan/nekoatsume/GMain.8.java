package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {

	/** 合言葉にぼしのコード */
	private int aiget_code;
	private int aiget_g_niboshi;
	private int aiget_gat_flag;
	private int aiget_s_niboshi;

	public int buttonActions;
	private int buyItem;
	private int buyingNumber;
	/** 通信結果の文字列（カンマ区切り） */
	private String conResString;

	/**
	 * 描画ツール
	 */
	public HpLib_Graphics g;
	/** サウンド制御用 */
	public HpLib_Audio gAp;
	/** ボタン */
	public GButton gButton;
	/** フェイドクラス */
	public GFad gFad;

	public GProductShop gPShop;
	public HpLib_GSystem gSys;
	public int gameTimer;
	private float hankoScale;
	/** ページ送り・選択が可能かどうか **/
	private boolean isEnableArrow;
	private boolean isMainMenuOn;

	/** ちょっと左右にスクロールさせるもの **/
	int niwaScrollX;
	HpExLib_Scroller niwasakiScreen;

	/** 旧ショップページ **/
	private int oldShopPage;
	/** ショップページで移動した分のXpos **/
	private int pageX;
	/** サブプロセスタイマー　**/
	private int procTimer;

	public int retYesNo;

	/** ショップページのリスト **/
	private GSelectList shopList;
	public int shopListMax;
	/** ショップページの最大 **/
	private int shopMaxPage;

	/** お店のシーン
	 *  0：通常のショップ
	 *  1：課金ショップ読み込み中
	 *  2：課金ショップ **/
	private int shopScene;

	/** サブプロセスＩＤ　**/
	private int subProc;

	/** ショップページの移動倍率 */
	private float pageMoveScale = 1.5f;

	/** 所持アイテム（100 は購入済み） */
	public byte[] haveItem = new byte[300];

	/** アニメーションオブジェクト **/
	public HpLib_Animation[] sysAnime;
	public int[] sysSaveData;
	public boolean isBShopNow;
	public String[] itemName;
	public int[] shopItem;
	public int[] shopCount;
	public boolean[] shopPremium;
	public int[] shopPrice;
	/** ショップページ **/
	private int shopPage;
	/** ショップカーソル */
	private int shopCursor;
	private int[][] itemPos;
	private String[] goldNiboshiName;
	private boolean isSysMes;
	public boolean isYesNo;

	public GActivity act;

	/**
	 * ショップ画面の処理
	 */
	private void gProc_Shop() {
		int i;

		// Only cases 0 and 1 break out of this switch to the shared button setup after it; every
		// other case returns. Setting subProc to 1 therefore rebuilds the normal shop buttons on
		// the next call.
		switch (subProc) {
			case 0:
				LoadSystemImage(3);
				pageX = 0;
				shopPage = 0;
				shopCursor = -1;
				// Four items per page, rounded up: 9 items give 3 pages and 0 items give 0 pages.
				shopMaxPage = (shopListMax + 3) / 4;
				shopList = new GSelectList(this, shopMaxPage, 1, 1);
				shopList.setPosition(-g.orgX, -g.orgY);
				shopList.setSize(g.screenWidth, g.screenHeight);
				shopList.setDrugRect(-g.orgX, -g.orgY, g.screenWidth, g.screenHeight);
				shopList.setRowColumn(1, 1);
				shopList.isPinchBar = false;
				shopList.setStyle(0);
				shopList.setSpace(0, 0);
				shopList.setDrawStyle(1);
				for (i = 0; i < shopMaxPage; i++) {
					int eex = shopList.entryItem(-1, "\u30da\u30fc\u30b81");
					shopList.setData(eex, 0, i);
				}
				shopList.keySelect = true;
				shopList.slowDownRate = 0.8f;
				shopList.minSpeed = 32.0f;
				shopList.slipSpeed = 31;
				shopList.moveScale = pageMoveScale;
				shopList.startProc();
				shopList.setCursorPos(shopPage);
				oldShopPage = 0;
				hankoScale = 1.0f;
				subProc = 1;
				break;
			case 1:
				break;
			case 2:
			{
				setHideShopButton();
				int oldPage = shopPage;
				// proc must run before movedY and getDispRow are read, so both reflect this
				// frame's drag.
				shopList.proc(gSys, true);
				// Converts the list's vertical offset into horizontal pixels. For example, movedY
				// 100 on a 640x1136 screen gives pageX 56.
				pageX = shopList.movedY * g.screenWidth / g.screenHeight;
				shopPage = shopList.getDispRow();
				if (shopPage != oldPage) {
					shopCursor = -1;
					gAp.playSE(2);
				}
				// ページが止まっている時だけ操作を受け付ける
				isEnableArrow = false;
				if (pageX == 0 && shopList.moveSpeed == 0.0f) {
					isEnableArrow = true;
				}
				switch (buttonActions) {
					case 0:
						createMainMenu(3);
						subProc = 10;
						break;
					case 1:
						gAp.playSE(0);
						changeGProc(3, 4, 4);
						gButton.deleteAll(5);
						gButton.setLevel(0);
						break;
					case 10:
						if (isEnableArrow && shopPage > 0) {
							// Drag offset and speed are cleared before listMove, so momentum left
							// from a swipe does not carry the page on past the arrow step.
							shopList.movedY = 0;
							shopList.moveSpeed = 0.0f;
							shopList.listMove(-1);
							pageX = 0;
							shopPage--;
							shopCursor = -1;
						}
						break;
					case 11:
						if (isEnableArrow && shopPage < shopMaxPage - 1) {
							shopList.movedY = 0;
							shopList.moveSpeed = 0.0f;
							shopList.listMove(1);
							pageX = 0;
							shopPage++;
							shopCursor = -1;
						}
						break;
					case 22:
						subProc = 99;
						procTimer = 0;
						gAp.playSE(0);
						gFad.set(0, 255, 64);
						isBShopNow = true;
						break;
					default:
						break;
				}
				if (isEnableArrow) {
					switch (buttonActions) {
						case 14:
							// The slot index is checked against the item total because the last
							// page can hold fewer than four items.
							if (shopPage * 4 + gButton.getExData(0) < shopListMax) {
								// 1回目のタップは選択のみ
								if (shopCursor != gButton.getExData(0)) {
									shopCursor = gButton.getExData(0);
									gAp.playSE(2);
									return;
								}
								// Slots are numbered 0 to 3 within a page. Page 2, slot 1 gives
								// item 9.
								buyItem = shopPage * 4 + shopCursor;
								// While flag 2 is set, only item 4 can be bought. Flag 3 blocks
								// every purchase.
								if (checkFlag(2) && shopItem[buyItem] != 4) {
									setAdvice(12);
									return;
								}
								if (checkFlag(3)) {
									setAdvice(13);
									return;
								}
								// 購入済みでなく、所持数が99を超えない場合のみ購入できる
								if (haveItem[shopItem[buyItem]] != 100 && (haveItem[shopItem[buyItem]] == 0
										|| haveItem[shopItem[buyItem]] + shopCount[buyItem] <= 99)) {
									gAp.playSE(6);
									setYesNo("\u3010" + itemName[shopItem[buyItem]]
											+ "\u3011\u3092%r\u8cfc\u5165\u3057\u307e\u3059\u304b\uff1f");
									subProc = 5;
									return;
								}
							}
							return;
						default:
							return;
					}
				}
				return;
			}
			case 5:
				if (!isYesNo) {
					subProc = 2;
					if (retYesNo == 0) {
						if (shopPremium[buyItem]) {
							// Premium items are paid from sysSaveData[6] and the rest from
							// sysSaveData[5]. Nothing is deducted when the balance is short.
							if (sysSaveData[6] < shopPrice[buyItem]) {
								gAp.playSE(6);
								setSystemMessage("\u3010\u91d1\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
								return;
							}
							sysSaveData[6] -= shopPrice[buyItem];
						} else {
							if (sysSaveData[5] < shopPrice[buyItem]) {
								gAp.playSE(6);
								setSystemMessage("\u3010\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
								return;
							}
							sysSaveData[5] -= shopPrice[buyItem];
						}
						// 個数0はグッズ、100以上はにぼし、10以上は金にぼし、それ以外は消耗品
						if (shopCount[buyItem] == 0) {
							subProc = 20;
							procTimer = 0;
							hankoScale = 1.5f;
							haveItem[shopItem[buyItem]] = 100;
							saveSystemData();
						} else if (shopCount[buyItem] >= 10) {
							if (shopCount[buyItem] >= 100) {
								sysSaveData[5] += shopCount[buyItem];
								saveSystemData();
							} else {
								sysSaveData[6] += shopCount[buyItem];
								saveSystemData();
							}
						} else {
							haveItem[shopItem[buyItem]] += shopCount[buyItem];
							saveSystemData();
						}
						dispOffYubi();
						gAp.playSE(8);
						return;
					}
					gAp.playSE(1);
				}
				return;
			case 10:
				if (checkMainMenu()) {
					subProc = 1;
				}
				return;
			case 20:
				// 購入済みハンコの演出
				switch (procTimer) {
					// Falls through on purpose, so ticks 0 to 4 each shrink the stamp by 0.1,
					// taking it from 1.5 back to 1.0. Any item numbered 250 or above also marks
					// item 250 as owned.
					case 4:
						gAp.playSE(7);
						haveItem[shopItem[buyItem]] = 100;
						if (shopItem[buyItem] >= 250) {
							haveItem[250] = 100;
						}
					case 0:
					case 1:
					case 2:
					case 3:
						hankoScale -= 0.1f;
						break;
					case 30:
						hankoScale = 1.0f;
						gAp.playSE(6);
						if (shopItem[buyItem] == 95) {
							setSystemMessage("\u3010\u306b\u308f\u3055\u304d\u3011\u3092\u62e1\u5f35\u3057\u307e\u3057\u305f\uff01");
							efOn(20);
							efOn(21);
							niwasakiScreen.scrollX = niwaScrollX;
						} else {
							setSystemMessage("\u3010" + itemName[shopItem[buyItem]]
									+ "\u3011\u3092%r\u8cb7\u3044\u307e\u3057\u305f\uff01");
							if (!checkFlag(10)) {
								dispOnYubi(2);
							}
						}
						saveSystemData();
						subProc = 22;
						break;
					default:
						break;
				}
				// Incremented after the switch, so the tick-30 branch runs on the 31st call after
				// entering case 20.
				procTimer++;
				return;
			case 22:
				if (!isSysMes) {
					if (checkFlag(2)) {
						efOff(2);
						efOn(3);
						setAdvice(13);
						gButton.setEnable(0);
					}
					subProc = 2;
				}
				return;
			case 99:
				// 課金ショップへ
				if (procTimer > 5) {
					gPShop = new GProductShop(this, 8, null);
					gPShop.startGetItemList();
					subProc = 100;
					gButton.deleteAll();
					shopScene = 1;
					gFad.set(0, 0, 64);
					return;
				}
				procTimer++;
				return;
			case 100:
				// Item-list results are only handled while the activity is in the foreground.
				if (!act.nowUnActivity) {
					switch (gPShop.retState) {
						case 0:
							subProc = 101;
							gButton.deleteAll();
							gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 1, 0);
							for (int i1 = 0; i1 < 4; i1++) {
								gButton.setButton(i1 + 4, 1000, 1000, -1, null, itemPos[i1][0], itemPos[i1][1], 282,
										290, 14, i1);
							}
							gButton.setButton(9, 206, 206, -1, null, 36, 740, 594, 97, 25, 0);
							shopScene = 2;
							return;
						case 1:
							gAp.playSE(6);
							setSystemMessage("\u30a2\u30a4\u30c6\u30e0\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u306b\u5931\u6557%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
							subProc = 105;
							return;
						default:
							return;
					}
				}
				return;
			case 101:
				switch (buttonActions) {
					case 1:
						isBShopNow = false;
						subProc = 110;
						procTimer = 0;
						gFad.set(0, 255, 64);
						return;
					case 14:
						buyingNumber = gButton.getExData(0);
						gPShop.startBuyCoin(buyingNumber);
						subProc = 102;
						return;
					case 25:
						subProc = 120;
						return;
					default:
						return;
				}
			case 102:
			{
				int ret = gPShop.waitBuyCoin();
				// A negative result means the purchase is still pending, so the state stays at
				// 102.
				if (ret >= 0) {
					switch (ret) {
						case 1:
							subProc = 101;
							setSystemMessage(goldNiboshiName[buyingNumber]
									+ "\u3092%r\u8cfc\u5165\u3057\u307e\u3057\u305f\uff01");
							return;
						default:
							subProc = 129;
							setSystemMessage("\u8cfc\u5165\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
							return;
					}
				}
				return;
			}
			case 105:
				if (!isSysMes) {
					subProc = 110;
					procTimer = 0;
					gFad.set(0, 255, 64);
				}
				return;
			case 110:
				// 通常のショップへ戻る
				if (procTimer > 5) {
					subProc = 1;
					return;
				}
				procTimer++;
				return;
			case 120:
			{
				int sret = act.gToku.checkAndShowWebview();
				if (sret == 2) {
					subProc = 129;
					setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
					return;
				}
				subProc = 121;
				return;
			}
			case 121:
				if (!act.gToku.showWeb) {
					if (act.gToku.isOffLineError) {
						act.gToku.isOffLineError = false;
						subProc = 129;
						setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
						return;
					}
					subProc = 122;
					procTimer = 0;
				}
				return;
			case 122:
				// Holds for one frame after the web view closes before the main view is restored.
				if (procTimer > 0) {
					act.gToku.reMainView(this);
					subProc = 101;
				}
				procTimer++;
				return;
			case 129:
				if (!isSysMes) {
					subProc = 101;
				}
				return;
			default:
				return;
		}

		// 通常のショップ画面のボタン設定
		gFad.set(0, 0, 64);
		shopScene = 0;
		gButton.deleteAll();
		isMainMenuOn = false;
		gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);
		gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, 10, 0);
		gButton.rendaEnable[1] = true;
		gButton.setButton(2, 12, 12, -1, null, g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, 11, 0);
		gButton.rendaEnable[2] = true;
		for (i = 0; i < 4; i++) {
			gButton.setButton(i + 4, 1000, 1000, -1, null, itemPos[i][0], itemPos[i][1], 282, 290, 14, i);
		}
		gButton.setButton(9, 128, 128, -1, null, 114 - g.orgX, 10 - g.orgY, 168, 102, 22, 0);
		subProc = 2;
		setHideShopButton();
		if (checkFlag(2)) {
			gButton.setDisable(0);
			gButton.setDisable(9);
			setAdvice(12);
			dispOnYubi(1);
		}
	}

	/**
	 * The pending callback is removed from the handler before the reference is dropped, so it
	 * cannot fire later.
	 */
	private void removeHanderRunnable() {
		if (act.connectRunnable != null) {
			if (act.connectHandler != null) act.connectHandler.removeCallbacks(act.connectRunnable);
			act.connectRunnable = null;
		}
	}

	/**
	 * 通信結果から次の数値を取り出す
	 */
	private int getConResNextInt() {
		// Returns 0 when no comma is left or the field does not parse. A field that fails to parse
		// is not consumed, so the next call reads it again. A final field without a trailing comma
		// is never returned.
		int i = 0;
		String str = conResString;
		int pos = str.indexOf(",");
		if (pos >= 0) {
			String numStr = str.substring(0, pos);
			try {
				i = Integer.parseInt(numStr);
			} catch (Exception e) {
				return i;
			}
			conResString = str.substring(pos + 1);
		}
		return i;
	}

	/**
	 * 通信結果から次の文字列を取り出す
	 */
	private String getConResNextString() {
		String str = conResString;
		int pos = str.indexOf(",");
		String s;
		// Returns null when no comma is left. A final field without a trailing comma is never
		// returned.
		if (pos < 0) {
			s = null;
		} else {
			s = str.substring(0, pos);
			conResString = str.substring(pos + 1);
		}
		return s;
	}

	/**
	 * 合言葉にぼしを受け取れるなら加算する
	 */
	private boolean getCheckAikotobaNiboshi() {
		// Codes of 100 or more are refused when aiget_gat_flag is nonzero. Codes 1 to 99 are
		// granted once each, tracked by flag code+500. Code 0 is always granted.
		boolean received = false;
		if (aiget_code >= 100) {
			if (aiget_gat_flag != 0) {
				return received;
			}
		} else if (aiget_code != 0) {
			if (checkFlag(aiget_code + 500)) {
				return received;
			}
			efOn(aiget_code + 500);
		}
		sysSaveData[5] += aiget_s_niboshi;
		sysSaveData[6] += aiget_g_niboshi;
		saveSystemData();
		return true;
	}

	public void drawKirarin() {
		// Restarts the sparkle every 300 frames, and the animation is drawn every frame.
		if (gameTimer % 300 == 0) {
			sysAnime[1].setAnime(1, 10);
		}
		sysAnime[1].proc();
		sysAnime[1].DrawAnimetion(g, 114 - g.orgX, 10 - g.orgY, 0, 0);
	}

	/**
	 * Buttons 1 and 2 are the page arrows. Each is hidden and disabled at its end of the page
	 * range.
	 */
	private void setHideShopButton() {
		if (shopPage != 0) {
			gButton.isEnable[1] = true;
			gButton.isHide[1] = false;
		}
		else {
			gButton.isEnable[1] = false;
			gButton.isHide[1] = true;
		}

		if (shopPage < shopMaxPage-1) {
			gButton.isEnable[2] = true;
			gButton.isHide[2] = false;
		}
		else {
			gButton.isEnable[2] = false;
			gButton.isHide[2] = true;
		}
	}

	public void getCoin(String productID) {
		// Credits only the first of the four products whose ID matches. An unknown ID adds
		// nothing.
		for (int n5 = 0;n5<4;n5++) {
			if (gPShop.itemProduct[n5].equals(productID) == true) {
				sysSaveData[6] += gPShop.payItemGPoint[n5]; //ここでお金を加えてあげる
				saveSystemData();
				break;
			}
		}
	}
}
