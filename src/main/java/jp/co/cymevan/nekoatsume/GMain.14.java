package jp.co.cymevan.nekoatsume;

import android.content.Intent;
import android.net.Uri;
import java.net.URLEncoder;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader{

	// Activityへの参照
	public GActivity	act;

	// SYSTEM
	public HpLib_GSystem	gSys;
	public HpLib_Graphics	g;
	public HpLib_Audio		gAp;
	public GButton			gButton;
	
	private GAppAdv				gAAdv;
	public GConnectAsyncRequest	gconReq;
	public GConnectAsyncRequest	gDailyReq;
	public String				connectGETURL;
	public String				connectENQURL;

	private boolean				isMainMenuOn;

	String	appVersion;

	public int	gameTimer;
	public int	buttonActions;
	
	private int	procTimer;
	private int	subProc;
	private int nextSubProc;

	// 全体的な変数
	public int[]	sysSaveData;

	// IMAGE
	public HpLib_Image[]	sysImage;

	private int[]	bgmBarData;
	private int[]	seBarData;
	
	public boolean isNoRestart;
	
	private boolean isNewsNow;
	
	private int aiget_kind;
	private int aiget_code;
	private int aiget_s_niboshi;
	private int aiget_g_niboshi;
	private int aiget_gat_flag;
	
	private String conResString;

	private String lastDaily;
	
	private String todayAikotoba;
	private int todayGetPoint;
	private String todaySign;

	private int	aiKanTimer;
	
	private int[] kanbanAnime;
	private int[] kanbanNAnime;
	private HpLib_Image kanbanNekoImg;

	private long nekoPoint;
	
	private boolean isSysMes;

	private int	adviceNum;

	// 設定画面の音量バー描画
	private void gSubDraw_Option() {
		
		g.drawImage(sysImage[189],bgmBarData[0]-146,bgmBarData[1]+14,0);
		g.drawImage(sysImage[186],bgmBarData[0]-20,bgmBarData[1]+6,0);
		// The fill width is 33 px per volume step, so volume 3 fills 99 px. The knob follows the
		// fill's end, shifted 20 px left.
		g.drawRegion(sysImage[187],0,0,sysSaveData[3]*33,51,bgmBarData[0]-20,bgmBarData[1]+6,0);
		g.drawImage(sysImage[188],bgmBarData[0]-40+(sysSaveData[3]*33),bgmBarData[1]-8,0);

		g.drawImage(sysImage[190],seBarData[0]-146,seBarData[1]+14,0);
		g.drawImage(sysImage[186],seBarData[0]-20,seBarData[1]+6,0);
		g.drawRegion(sysImage[187],0,0,sysSaveData[2]*33,51,seBarData[0]-20,seBarData[1]+6,0);
		g.drawImage(sysImage[188],seBarData[0]-40+(sysSaveData[2]*33),seBarData[1]-8,0);
		
	}
	
	// お知らせ画面の処理
	private void gSubProc_News(){
		
		// Null is turned into empty so the check below cannot throw. Empty means the daily word is
		// not parsed yet.
		if (todayAikotoba == null) {
			todayAikotoba = "";
		}
		
		if (todayAikotoba.equals("")) {
			if (gDailyReq != null) {
				if (!gDailyReq.isActive) {
					conResString = gDailyReq.result;
					gDailyReq = null;
					getTodayAikotoba();
				}
			}
		}else{
			// The sign animation advances one step per frame once the word is known, stopping at
			// the last entry.
			aiKanTimer++;
			if (aiKanTimer > 20) {
				aiKanTimer = 20;
			}
		}
		
		if (!isSysMes) {
			switch (buttonActions) {
			
			case 1:
				gAp.playSE(1);
				isNewsNow = false;
				dispOffNend();

				gButton.deleteAll(5);
				gButton.setLevel(0);

				// Subtracting the origin keeps the back button 10 px from the screen corner.
				gButton.setButton(0, 152, 152, -1, null, 10-g.orgX, 10-g.orgY, 122, 128, 0, 0);
				break;
				
			case 27://RATE
				dispOffNend();
				gAp.playSE(7);
				
				Uri uri = Uri.parse("market://details?id=jp.co.cymevan.nekoatsume");
				
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				act.startActivity(intent);
				break;
				
			case 28://MSG
				dispOffNend();
				gAp.playSE(7);
					
				if (appInstalledOrNot("com.twitter.android")) {
					
					Intent intentFB = new Intent(Intent.ACTION_SEND);
					try {
						// The hash sign is encoded so it stays in the message and is not read as a
						// URI fragment.
						String shapr = URLEncoder.encode("#", "UTF-8");
	
						uri = Uri.parse("twitter://post?message= "+ shapr + "ねこあつめ  http://www.game-studio.example/games/neko/index.html");
						intent = new Intent(Intent.ACTION_VIEW,uri);
	
						act.startActivity(intent);
					} catch (Exception e) {
						
					}
				}else{
					
					setSystemMessage("ツイッターアプリが%r確認できませんでした");
				}
				break;
				
			case 29:
				
				// The button's extra data is an ad index. It is range-checked before the URL is
				// fetched.
				if (gButton.getExData(0) >= 0) {
					if (gButton.getExData(0) < gAAdv.getAdvNumber()) {
						String goUrl = gAAdv.getAppUrl(gButton.getExData(0));
						if (goUrl != null) {
							gAp.playSE(0);
							uri = Uri.parse(goUrl);
							intent = new Intent(Intent.ACTION_VIEW, uri);
							act.startActivity(intent);
						}
					}
				}
				break;
			
			case 41:
				// The button only works after the sign has animated 15 steps.
				if (aiKanTimer >= 15) {
					isNewsNow = false;
					dispOffNend();
					gButton.deleteAll(5);
					gButton.setLevel(0);
					
					gAp.playSE(0);
					
					changeGProc(14, 4, 4);
					gButton.deleteAll(5);
					gButton.setLevel(0);
				}
				break;
			}
		}
	}
	
	// お知らせ画面の描画
	private void gSubDraw_News() {
		
		drawKanbanNeko(0);
		g.drawImage(sysImage[166], 320, 282, 1);
		drawKanbanNeko(1);

		
		HpLib_Image advImg = null;
		int num = gAAdv.getAdvNumber();
		int i;
		
		for (i = 0; i < num; i++) {
			advImg = gAAdv.getAdvImage(i);
			if (advImg != null) {
				// The three slots start at x 90 and sit 157 px apart.
				g.drawImage(advImg, 90 + 157*i, 518, 0);
			}
		}
		// A negative count means the ads are still loading. Otherwise, slots past the count up to
		// 3 get a placeholder.
		if (num >= 0) {
			
			for (i = num; i < 3; i++) {
				g.drawImage(sysImage[18],90 + 157*i, 518, 0);
			}
		}else{
			//ローディング中
			
			for (i = 0; i < 3; i++) {
				// Spinners turn 9 degrees per frame, one turn every 40 frames.
				g.draw3DImage(sysImage[127], 90 + 157*i + (72), 590, 3, (360-gameTimer*9)%360);
			}
		}
	}

	// 看板とネコの描画（pri：描画順）
	private void drawKanbanNeko(int pri) {
		
		if (aiKanTimer != 0) {
			//看板の表示

			if (pri == 0) {
				g.drawImage(sysImage[165], 188, 113+kanbanAnime[aiKanTimer], 0);
				g.setFont(30);
				g.setColor(0,0,0);
				
				g.draw3DString(
						todayAikotoba, 316, 219+kanbanAnime[aiKanTimer],
						3,
						3.4f
						);
			}

			// kanbanNAnime holds a pair per timer step: the draw layer, then the cat's y offset.
			// With aiKanTimer capped at 20, this array needs at least 42 entries and kanbanAnime
			// at least 21.
			if (kanbanNAnime[(aiKanTimer * 2) + 0] == pri) {
				//ネコの表示
				g.drawImage(kanbanNekoImg, 356, 241+kanbanNAnime[(aiKanTimer*2) + 1], 0);
			}
		}
	}

	// 通信結果から今日のあいことばを取得
	private void getTodayAikotoba() {
		todayAikotoba = "";
		
		if (conResString != null) {
			if (!conResString.equals("")) {
				
				// The leading 1 means a word follows. The reads must keep the server's order:
				// word, point, sign.
				if (getConResNextInt() == 1) {
					todayAikotoba = getConResNextString();
					todayGetPoint = getConResNextInt();
					todaySign = getConResNextString();
				}
			}
		}
	}

	// 通信画面（あいことば・アンケート・お問い合わせ）の処理
	private void gProc_Connect() {
		
		String addKey;
		
		switch (subProc) {
		// Case 0 falls through on purpose, so the first frame both advances and builds the
		// buttons, leaving subProc at 2.
		case 0:
			subProc++;
		case 1:
			gButton.deleteAll();
			
			isMainMenuOn = false;
			
			gButton.setButton(0, 152, 152, -1, null, 10-g.orgX, 10-g.orgY, 122, 128, 0, 0);
			gButton.setButton(1, 16, 16, -1, null, 199, 300, 242, 72, 38, 0);
			gButton.setButton(2, 16, 16, -1, null, 199, 550, 242, 72, 39, 0);
			gButton.setButton(3, 1000, 1000, -1, null, 123, 723, 394, 40, 40, 0);
			subProc++;
			break;
			
		case 2:
			isNoRestart = false;
			gButton.setEnable(1);
			switch (buttonActions) {
			case 0:
				createMainMenu(37);
				subProc = 10;
				break;
				
			case 1:
				gAp.playSE(0);
				
				changeGProc(3, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
	
			case 38://あいことば
				aikotobaStart();
				subProc = 200;
				gButton.setDisable(1);
				break;
				
			case 39:
				enqueteStart();
				subProc = 500;
				gButton.setDisable(1);
				break;
				
			case 40:
				subProc = 100;
				setAdvice(25);
				break;
			}
			break;
			
		case 10:
			if (checkMainMenu()) {
				subProc = 1;
			}
			break;
			
		case 100:
			// Mail opens only after the advice closes. isNoRestart is set before leaving the app.
			if (adviceNum <= 0) {
				isNoRestart = true;
				
				Uri uri = Uri.parse("mailto:support@game-studio.example");
				
		        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		        intent.putExtra(Intent.EXTRA_SUBJECT, "ねこあつめ お問い合わせ");
		        act.startActivity(intent);
		        
		        subProc = 2;
			}
			break;
		
			
		case 200:
			
			// The input screen's result is read only after the activity has returned or the view
			// is suspended.
			if (!act.nowUnActivity || isSuspend) {
				subProc = 201;
				procTimer = 0;
			}
			break;
			
		case 201:
			
			// One frame is waited before reading the input string.
			if (procTimer > 0) {

				isNoRestart = false;
				
				if (act.actInputString != null) {
					if (!act.actInputString.equals("")) {
						
						// The query is connectGETURL plus the word and the current counters from
						// save slots 5 and 6.
						addKey = connectGETURL;
						
						addKey += "aiko=" + act.actInputString;
						addKey += "&sn=" + sysSaveData[5];
						addKey += "&gn=" + sysSaveData[6];
						
						if (!connectStart(addKey)) {
							subProc = 290;
						}else{
							subProc++;
						}
					}else{
						subProc = 2;
					}
				}else{
					subProc = 2;
				}
				
			}else{
				procTimer++;
			}
			break;
			
		case 202:
			
			if (gconReq != null) {
				if (!gconReq.isActive) {
					conResString = gconReq.result;
					gconReq = null;
									
					if (conResString != null) {
						if (!conResString.equals("")) {

							// 0 rejects the word, 2 is the daily word, and any other value is
							// followed by a kind field.
							int aiRet = getConResNextInt();
							
							if (aiRet == 0) {
								//不正の場合
								
								subProc = 210;
								
							}else if (aiRet == 2) {
								
								//毎日のあいことば
								String serverDay	= getConResNextString();
								int todayPoint		= getConResNextInt();
								int todayGPoint		= getConResNextInt();
								
								// The daily reward is granted once per server day. Both counters
								// go into save slots 5 and 6 and are saved before the message
								// shows.
								if (serverDay.equals(lastDaily)) {
									//すでに取っている
									
									nextSubProc = 2;
									subProc = 240;
									
								}else{
									aiget_s_niboshi = todayPoint;
									aiget_g_niboshi = todayGPoint;
									lastDaily = serverDay;
									
									sysSaveData[5] += aiget_s_niboshi;
									sysSaveData[6] += aiget_g_niboshi;
									
									saveSystemData();
									
									gAp.playSE(7);
									
									setSystemMessage("【今日のあいことば】の認証に%r成功しました");
									
									nextSubProc = 300;
									subProc = 211;
								}
								
							}else{
								// Both kinds read the same four fields in the same order. Kind 0
								// is rejected when getCheckAikotobaNiboshi returns false. Kind 1
								// only clears nekoPoint and saves.
								aiget_kind = getConResNextInt();
								
								if (aiget_kind == 0) {
									
									aiget_s_niboshi = getConResNextInt();
									aiget_g_niboshi = getConResNextInt();
									aiget_code = getConResNextInt();
									aiget_gat_flag = getConResNextInt();
									
									if (!getCheckAikotobaNiboshi()) {
										//使用済み
										subProc = 220;
									}else{
										gAp.playSE(7);
										setSystemMessage("【あいことば】の認証に%r成功しました");
										
										nextSubProc = 300;
										subProc = 211;
									}
									
								}else if (aiget_kind == 1) {
									
									aiget_s_niboshi = getConResNextInt();
									aiget_g_niboshi = getConResNextInt();
									aiget_code = getConResNextInt();
									aiget_gat_flag = getConResNextInt();
									
									gAp.playSE(7);
									
									nekoPoint = 0;
									saveSystemData();
									
									setSystemMessage("アプリ内時計のリセットが%r完了しました");
									
									subProc = 211;
									nextSubProc = 2;
								}
							}
						}else{
							subProc = 210;
						}
					}else{
						subProc = 210;
					}
				}
			}
			break;
			
		case 210:
			setSystemMessage("【あいことば】の認証に%r失敗しました。");
			subProc = 211;
			nextSubProc = 2;
			break;
			
		// The result message states end here. Each one sets nextSubProc or keeps the value already
		// set, and this step jumps there only after the message is dismissed.
		case 211:
			if (!isSysMes) {
				subProc = nextSubProc;
			}
			break;
			
		case 220:
			setSystemMessage("この【あいことば】は%r使用済みです");
			subProc = 211;
			nextSubProc = 2;
			break;
			
		case 230:
			setSystemMessage("【あいことば】の認証に%r成功しました");
			subProc = 211;
			break;
			
		case 240: //すでに取っている
			setSystemMessage("【今日のあいことば】の%rにぼしは受け取り済みです");
			subProc = 211;
			break;
			
		case 290: // 通信できなかった
			setSystemMessage("ネットワークに接続%rされていないため%r通信できませんでした");
			subProc = 211;
			break;
			
		case 300:
			
			// Clicks are ignored until procTimer passes 5, so the tap that closed the message
			// cannot also close this screen.
			if (procTimer > 5) {
	            if (gSys.checkClick()) {
	            	gAp.playSE(9);
					subProc = 2;
		        }
			}else{
				procTimer++;
			}
			break;
			
		//---------------- アンケート関連
			
		case 500:
			if (!act.nowUnActivity || isSuspend) {
				subProc = 501;
				procTimer = 0;
			}
			break;
			
		case 501:
			if (procTimer > 0) {
				
				isNoRestart = false;
				
				// An empty survey returns to the menu without sending anything.
				if (act.enqueteData.equals("")) {
					subProc = 2;
				}else{
					
					// Newlines, spaces and URL-special characters become full-width or other
					// harmless characters, so the message cannot split or end the query parameters
					// it is appended to.
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "\n", "｜");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, " ", "_");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "&", "＆");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "%", "％");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "#", "＃");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "?", "？");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "!", "！");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "\"", "”");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "+", "＋");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "-", "－");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, ";", "；");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "@", "＠");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "/", "／");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "\\", "￥");									
					
					addKey = connectENQURL;
					
					addKey += "os=" + 0;
					addKey += "&ver=" + appVersion;
					addKey += "&sn=" + sysSaveData[5];
					addKey += "&gn=" + sysSaveData[6];

					addKey += "&name=" + act.nickName;
					addKey += "&mes=" + act.enqueteData;
										
					if (!connectStart(addKey)) {
						subProc = 290;
					}else{
						subProc++;
					}
				}
			}else{
				procTimer++;
			}
			break;
			
		case 502:
			if (gconReq != null) {
				if (!gconReq.isActive) {
					conResString = gconReq.result;
					gconReq = null;
					
					
					if (conResString != null) {
						if (!conResString.equals("")) {							
							// Only a leading 0 counts as sent. Any other value, an empty reply or
							// a null reply shows the same error.
							if (getConResNextInt() == 0) {
								setSystemMessage("送信が完了しました%rありがとうございました");
							}else{
								setSystemMessage("通信エラーにより%r送信できませんでした");
							}
							
						}else{
							setSystemMessage("通信エラーにより%r送信できませんでした");
						}
					}else{
						setSystemMessage("通信エラーにより%r送信できませんでした");
					}
					
					nextSubProc = 2;
					subProc = 211;
				}
			}
			break;
		}
	}

}
