/*
 * Connects the coin shop to in-app billing through the activity's IabHelper and flags shared on
 * gMain.act. startGetItemList posts an inventory query that fills priceString and turns the first
 * unconsumed purchase into coins. In test mode, getPriceString fills the same arrays with fixed
 * values instead. startBuyCoin then posts a purchase flow for the product chosen by index, and the
 * caller polls waitBuyCoin until the activity clears nowUnActivity. Because startBuyCoin reads
 * payItemString, one of the two list methods must run before it.
 */
package jp.co.cymevan.nekoatsume;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.nekoatsume.util.IabHelper;
import jp.co.cymevan.nekoatsume.util.IabResult;
import jp.co.cymevan.nekoatsume.util.Inventory;
import jp.co.cymevan.nekoatsume.util.Purchase;

public class GProductShop {
	public static final int CTYPE_GOOGLE		= 0;
	public static final int CTYPE_TEIKOKU		= 1;
	public static final int CTYPE_AMAZON		= 2;
	public static final int CTYPE_HITPOINT		= 8;
	public static final int CTYPE_TEST			= 10;
	
	public static final int pointLimit = 1000;

	
	private GMain gMain;
	private HpLib_Graphics g;
	
	private int connectType;
	
	public List<String> skuList;


	public Set<String> skuSet = new HashSet<String>();

	/**
	 * Parallel arrays indexed by product number with ten slots; the list methods fill only the
	 * first itemProduct.length entries, which is four.
	 */
	public int payItemPoint[];
	public int payItemPay[];
	public String payItemString[];
	public String priceString[];
	public int payItemCount;

	public String buyProductCode;
	public int testCodeNumber;
	public String retMessage;
	public int retState;
	public Inventory saveInventory;
	Bundle skuDetails;
	
	public int timeOutCount;
	
	/**
	 * payItemGPoint and itemProduct are parallel: index i pairs a product id with the point value
	 * that startBuyCoin stores as amazonPurchingPoint.
	 */
	public int payItemGPoint[] = {50, 120, 200, 300};
	public String itemProduct[] = {"nekoatsume_1", "nekoatsume_2", "nekoatsume_3", "nekoatsume_4"};
	
	public String retItemGList = null;

	public int langnum = 0;
	/**
	 * Four progress labels that drawProgress cycles through.
	 */
	private String cStr[] = {"通信中", "[通信中]", "[[通信中]]", "[[[通信中]]]"};

	public GProductShop(GMain gMain, int connectType, String retItemGList) {
		this.gMain			= gMain;
		this.g				= gMain.g;
		this.connectType	= connectType;
		this.retItemGList	= retItemGList;
		
		payItemString	= new String[10];
		payItemPoint	= new int[10];
		payItemPay		= new int[10];
		priceString		= new String[10];
		
		buyProductCode	= "";
		testCodeNumber	= 20;
		retMessage		= "";

	}

	public void startGetItemList() {
		switch (connectType) {
		case CTYPE_HITPOINT:
			// Marks the activity busy; the query callback clears the flag on both failure and
			// success, so polling it tells when the result is in.
			gMain.act.nowUnActivity = true;
			gMain.act.retCoin = -1;
			retItemGList = null;
			// skuList is rebuilt on each call from itemProduct, so the query covers exactly these
			// product ids.
			skuList = new ArrayList<String>();
			
			for (int i = 0; i < itemProduct.length; i++) {
				payItemString[i] = itemProduct[i];
				skuList.add(itemProduct[i]);
			}


			
			removeShopHandler();
			timeOutCount = 30 * 30;
			gMain.act.drawProgressFlg = true;

			// The query is started from the activity's shop handler, and the posted Runnable is
			// also kept in shopRunnable.
			gMain.act.shopHandler.post(gMain.act.shopRunnable = new Runnable() {
				@Override public void run() {
					gMain.act.mHelper.queryInventoryAsync(true, skuList, new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result, Inventory inv) {
							
							// retState reports the outcome: 1 when the query fails, 0 after prices
							// and pending purchases are processed.
							if (result.isFailure()) {
								retState = 1;
								gMain.act.nowUnActivity = false;
							} else {
								for (int i = 0; i < itemProduct.length; i++) {
									// Prices are read in itemProduct order, so priceString[i]
									// matches payItemString[i].
									priceString[i] = inv.getSkuDetails(itemProduct[i]).getPrice();
								}
				                
				                saveInventory = inv;
								
								/// 未消費の購入があればコインに変換して消費する
								for (int i = 0; i < itemProduct.length; i++) {
									Purchase pointsPruchase = inv.getPurchase(itemProduct[i]);
									if (pointsPruchase != null) {
										gMain.getCoin(pointsPruchase.getSku());
										gMain.act.mHelper.consumeAsync(pointsPruchase, gMain.act.mConsumeFinishedListener);
										// Stops at the first unconsumed purchase, so with
										// nekoatsume_1 and nekoatsume_3 both pending, only
										// nekoatsume_1 is credited and consumed by this query.
										break;
									}
								}
				
								
				                retState = 0;
								gMain.act.nowUnActivity = false;

				            }
						}});
					}
			});
			break;

		case CTYPE_TEST:
			gMain.act.nowUnActivity = false;
			break;
		}
	}

	public void removeShopHandler() {
	}


	public void getPriceString() {
		switch (connectType) {
		case CTYPE_TEST:
			// Test mode fills four slots with a placeholder price and the same ids and points that
			// the billing path uses.
			payItemCount = 4;
			
			for (int i = 0; i < payItemCount; i++) {
				priceString[i] = "XXX円";
				payItemString[i] = itemProduct[i];
				payItemPoint[i] = payItemGPoint[i];
			}
			break;
		}
	}
	
	public void startBuyCoin(int productNumber) {

		gMain.act.nowUnActivity = true;
		// retCoin -1 means no result yet; the purchase listener or the test branch sets the real
		// value.
		gMain.act.retCoin = -1;
		gMain.act.itemID = null;
		gMain.act.respons = null;
		gMain.act.pattern = null;

		buyProductCode = "";
		// An index of 10 or more leaves buyProductCode empty, so the billing branch starts no
		// purchase flow.
		if (productNumber < 10) {
			buyProductCode = payItemString[productNumber];
			gMain.act.amazonPurchingPoint = payItemGPoint[productNumber];
		}

		gMain.act.shopHandler.post(gMain.act.shopRunnable = new Runnable() {
			@Override public void run() {
				switch (connectType) {
					case CTYPE_HITPOINT:
						if (!buyProductCode.equals("")) {
			                // The purchase result goes to the activity's
			                // mPurchaseFinishedListener, not back into this class.
			                gMain.act.mHelper.launchPurchaseFlow(gMain.act, buyProductCode, 10001, gMain.act.mPurchaseFinishedListener);			
						}
						break;
						
					case CTYPE_TEST:
						// Test mode resolves at once with retCoin 2 and clears the busy flag
						// without contacting billing.
						gMain.act.retCoin = 2;
				
						if (gMain.act.retCoin == 1) {
							if (!buyProductCode.equals("")) {
								gMain.act.getCoin = 111;
							} else {
								gMain.act.getCoin = 50;
							}
						} else {
							int		retCoin = gMain.act.retCoin;
						}

						gMain.act.nowUnActivity = false;
						break;
				}
			}
		});
	}


	public int waitBuyCoin() {
		String str;
		
		// Returns -1 while the activity is still busy; once the flag clears, the call blocks its
		// thread for about 1.5 seconds and then returns retCoin.
		if (gMain.act.nowUnActivity) {
		} else {
			//通信が終わっているので、handlerを破棄し結果に従う
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			
			removeShopHandler();

			//1000ミリ秒待たせる
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			//Amazon以外でretCoinが0なら課金不可のメッセージをセットする
			if (gMain.isAmazon == false) {
				switch (gMain.act.retCoin) {
				case 0:
						str = getErrorMessage("TEST_NO_BILLING");
						SetMessage(str);
					break;
				default:
					break;
				}
			}
			
			return gMain.act.retCoin;
		}
		return -1;

		
	}

	
	private String getErrorMessage(String code) {
		return null;
	}
	private void SetMessage(String mes) {
		retMessage = mes;
	}
	public void savePayLog() {
	}
	
	
	public void drawProgress() {
		if (gMain.act.drawProgressFlg) {
			// (gameTimer / 4) & 3 moves to the next label every four ticks and wraps after four,
			// e.g. gameTimer 13 gives 3 and gameTimer 16 gives 0.
			g.drawString(cStr[gMain.gameTimer / 4 & 3], 480.0f, 320.0f, 3);
		}
	}
}
