package jp.co.cymevan.nekoatsume;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {

	public HpLib_Graphics g;
	public HpLib_Audio gAp;
	public GButton gButton;
	public GProductShop gPShop;
	public HpLib_GSystem gSys;
	public GActivity act;
	
	//画像
	public HpLib_Image[] sysImage;
	
	public int gameTimer;
	private int subProc;
	
	public int buttonActions;
	private boolean isMainMenuOn;

	
	public int oreiCount;
	public short oreiData[][];
	//0:種　1:ニボシver 2:得られるKP　3:得られる経験値

	
	
	private int pageX;
	
	//ニボシにゃんこ図鑑
	public HpLib_Image[] goodsImage;
	public String[] itemName;
	public String[][] itemInfo;
	public int[] itemFileNumber;
	public byte[] haveItem = new byte[300];  //所持数
	



	private GSelectList shopList;

	private String[] goldNiboshiName;
	public GConnectAsyncRequest gconReq;
	private int buyingNumber;
	
	

	public int[] shopItem;
	public int[] shopCount;
	public boolean[] shopPremium;
	public int[] shopPrice;
	
	public int shopListMax;
	private int shopPage;
	private int shopScene;
	private int shopCursor;
	private int    shopMaxPage;
	
	private int[][] itemPos;
	
	public int[] sysSaveData; 
	/*
	 * 5:KP
	 * 6:経験値
	 */
	
	
	
	private float hankoScale;
	
	private int[] gNiboshiImgNum;


	
	
	public String[] nekoUName;
	
	

	

	
	/**
	 * ニボシ　DRAW
	 */
	private void gDraw_Niboshi(){
		DrawBackTile(173);
		g.drawImage(sysImage[170],g.screenWidth - g.orgX - 28, -g.orgY + 28,4);
		if(oreiList!=null)oreiList.draw();
		
		
		DrawNiboshiCount();
	}
	
	
	
	private GSelectList oreiList;
	private void gProc_Niboshi(){
		switch(subProc){
			case 0:
				int i;
				oreiList = new GSelectList(this,100,1,1);
				oreiList.setPosition(26, 120);
				oreiList.setSize(520, 214);
				oreiList.setRowColumn(3, 1);
				oreiList.setStyle(1);
				oreiList.setSpace(12,12);
				oreiList.setDrawStyle(0);
				
				// Rows are entered newest first, and each row stores its index into oreiData so a
				// tap can find the entry it shows.
				for(i = oreiCount-1;i>=0; i--){
	                int eex=oreiList.entryItem(-1,nekoUName[oreiData[i][0]]);
	                oreiList.setData(eex,0,i);
				}
	            oreiList.keySelect = true;
	            oreiList.startProc();
	            oreiList.setCursorPos(0);
	            oreiList.setPinchMinHeight(60);
	            oreiList.setCustomArea(150, 138, 216, 67);
	            
	            subProc=1;
	            break;
			// Case 1 breaks instead of returning, so it falls through to the button setup below
			// and then moves to subProc 2. Returning from the main menu sets subProc 1 to rebuild
			// the buttons this way.
			case 1:
				break;
			case 2:
				if(oreiList!=null){
					oreiList.proc(gSys);
					int ret = oreiList.checkTouchSelect(gSys);
		            if(ret>=0){
						gAp.playSE(9);
		                int dNum =oreiList.getData(ret,0);
		                // Index 5 is KP and index 6 is experience. Columns 2 and 3 of the entry
		                // hold the amounts it grants.
		                sysSaveData[5]+=oreiData[dNum][2];
		                sysSaveData[6]+=oreiData[dNum][3];
		                deleteOreiData(dNum);
		                if(oreiCount!=0){
		                    // After a removal the list is rebuilt from oreiData, so each row's
		                    // stored index again matches the current entries.
		                    oreiList.deleteAllItem();
			                for(i = oreiCount-1;i>=0; i--){
			                    int eex=oreiList.entryItem(-1,nekoUName[oreiData[i][0]]);
			                    oreiList.setData(eex,0,i);
			                }
			                oreiList.listMove(0);

		                }else{
		                    oreiList.freeData();
		                    oreiList = null;
		                    //ボタン無効
		                    gButton.setDisable(1);

		                }
		                saveSystemData();
		            }
				}
				

				switch(buttonActions){
				case 0:
		            createMainMenu(4);
					subProc=10;
					break;
				case 1:
	                gAp.playSE(0);
	                changeGProc(3,4,4);
	                gButton.deleteAll(5);
	                gButton.setLevel(0);
	                break;
				case 16:
					gAp.playSE(9);
					for(i=0;i<oreiCount;i++){
						sysSaveData[5] += oreiData[i][2];
						sysSaveData[6] += oreiData[i][3];
					}
					oreiCount=0; 
					
		            if(oreiList!=null){
		            	oreiList.freeData();
		            	oreiList=null;
		            }
		            gButton.setDisable(1);
		            
					saveSystemData();
					break;
				}
				// Returning here skips the button setup, which only runs when entering from case 0
				// or case 1.
				return;
				
			case 10:
				if(checkMainMenu()){
					subProc=1;
				}
				return;
			default:
				return;
		}

		//ボタン設定
		gButton.deleteAll();
		isMainMenuOn = false;
		gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);
		gButton.setButton(1, 172, 172, -1, null, 131, 790, 378, 71, 16, 0);
		// With nothing left to collect, button 1 starts disabled.
		if(oreiCount==0){
			gButton.setDisable(1);
		}
		subProc=2;
	}
	
	

	
	
	/**
	 * SHOP　DRAW
	 */
	private void gDraw_Shop(){
		DrawBackTile(132);
		g.drawImage(sysImage[131],g.screenWidth - g.orgX - 28, -g.orgY + 28,4);
		int i;
		if(shopScene==0){
			if(shopList!=null)shopList.draw();
			// i runs from -4 to 7 to cover the previous, current and next page of four items each,
			// so neighbours stay visible while pageX slides. For example, i=-3 uses slot 1 and is
			// shifted one screen width to the left.
			for(i=-4;i<8;i++){
				int snum = shopPage*4+i;
				if(snum<0 || snum>=shopListMax)continue;
				
				int inum= shopItem[snum];
				int x = itemPos[(i+4)%4][0] + (((i+4)/4)-1)*g.screenWidth - pageX;
				// The 300 px wide panel is skipped when it lies wholly off screen.
				if(x>g.screenWidth-g.orgX ||x+760*300/760<0)continue;
				int y = itemPos[(i+4)%4][1];
                g.drawImage(sysImage[shopPremium[snum]?134:133],x,y,
                		0);
                
				
				// Item 95 is drawn without the 4/10 px offset used for every other item.
				if(inum==95){
	                g.drawImage(goodsImage[itemFileNumber[inum]],x + 141,y+145, 
	                		3);
				}else{
	                g.drawImage(goodsImage[itemFileNumber[inum]],x + 141 + 4,y+145 + 10, 
	                		3);
				}
				
				//ハンコ
	            if(haveItem[inum]==100){
	                g.drawImage(sysImage[130],x + 141+4,y +145 + 10,
	                		3);
	            }else if(haveItem[inum]!=0 && 
	            		haveItem[inum]+shopCount[snum] > 99){
	            	g.drawImage(sysImage[129],x + 141+4,y +145 + 10,
	                		3);
	            }
	            
				
				g.setFont(24);
				g.setColor(0,0,0);
		        g.drawString(itemName[inum],
		        		x + 141, y + 30,
		        		1);
				
				
		        drawNumber(shopPrice[snum],
		        		x + 220, y + 268,
		        		shopPremium[snum]?1:2 );
		        
			}
	        

		    //商品の説明=================================
	        g.drawImage(sysImage[219],26,716,
	        		0);
			if(shopCursor>=0){
		        String[] dInfo = new String[3];
		        // shopCursor is a slot on the current page (0 to 3), so the item is
		        // shopPage*4+shopCursor.
		        HpLib_GSystem.setRMessage(itemInfo[shopItem[shopPage*4+shopCursor]][0],dInfo);
		        
				g.setFont(24);
				g.setColor(0,0,0);
		        for(i=0;i<3;i++){
			        g.drawString(dInfo[i],
			        		64, i*38 + 754,0);
		        }
	        
				//選択枠
				if(pageX==0){
					g.drawImage(sysImage[182],
							itemPos[shopCursor][0] - 2, itemPos[shopCursor][1] - 2,
							0);
					g.setAlpha(gSys.getReturnPos(gameTimer ,16)*16);
					g.drawImage(sysImage[183],
							itemPos[shopCursor][0] - 2, itemPos[shopCursor][1] - 2,
							0);				
					// Alpha is restored so that later drawing is opaque.
					g.setAlpha(255);
				}
			}
			//ハンコ
	        if(subProc>=20 && subProc<=22){
	            int x = itemPos[(shopCursor+4)%4][0];
	            int y = itemPos[(shopCursor+4)%4][1];
	            
	            g.setImageScale(hankoScale);
	            g.drawImage(sysImage[130],x + 141+4,y +145 + 10,
	            		19);
	            g.setImageScale(1);
	        }

	        DrawPage(shopPage+1,shopMaxPage);
	        
		}else if(shopScene==2){
			for(i=0;i<4;i++){
				int x = itemPos[(i+4)%4][0];
				int y = itemPos[(i+4)%4][1];
				

				g.drawImage(sysImage[135],x,y,
						0);//エリア
		        g.drawImage(sysImage[gNiboshiImgNum[i]],x + 141+4,y +145 + 10,
		        		3);
		        

				g.setColor(0,0,0,255);
                g.setFont(30);
                g.drawString(goldNiboshiName[i],x + 141 + 4,y + 44,
                		3);



		        //値段
				int j;
	            int mLen = gPShop.priceString[i].length();
	            
	            for(j=0;j<mLen;j++){
	            	// Each character takes a 24 px cell, centred on the panel. "￥120" has 4
	            	// characters, so it starts 48 px left of centre. Characters that are not
	            	// digits or currency signs make parseInt throw and are skipped.
	            	if(gPShop.priceString[i].substring(j, j + 1).equals("￥") ||
	            			gPShop.priceString[i].substring(j, j + 1).equals("\\") 	){
	                    drawNumberImage(12,
	                    		x + 141 + 10 - mLen*24/2 + j*24 + 24, y + 290 - 20,0);
	                }else{
	                	try{
	                    drawNumber(Integer.parseInt(gPShop.priceString[i].substring(j, j + 1)),
	                    		x + 141+12 - mLen*24/2 + j*24 + 24, y + 290 - 24,0);
	                	}catch(Exception ex){}
	                }
	                
		        }
				
			}
			
	        //選択枠
			if(subProc==102){
				g.drawImage(sysImage[182],
						itemPos[buyingNumber][0] - 2, itemPos[buyingNumber][1] - 2,
						0);
				g.setAlpha(gSys.getReturnPos(gameTimer ,16)*16);
				g.drawImage(sysImage[183],
						itemPos[buyingNumber][0] - 2, itemPos[buyingNumber][1] - 2,
						0);				
				g.setAlpha(255);
			}
			
			
			if(act.gToku.isWebView){
				// The flag is cleared first, so showWebview runs once per request.
				act.gToku.isWebView=false;
				act.gToku.showWebview();
			}
		}

		//ボタンより下層
		if((act.nowUnActivity && subProc!=200) ||
				gconReq!=null){
			// The scale pulses around 1. A position of 20 gives 1.2.
			float s = 1 + gSys.getReturnPos(gameTimer,20)/(float)100;
			g.setImageScale(s);
			g.drawImage(sysImage[218],
					320,480,
					19);
			g.setImageScale(1);
		}
		
		
		DrawNiboshiCount();
		
		gButton.draw(0);
	}
	
	
	
	
	
	
	private void DrawPage(int nowPage,int maxPage){
		g.drawImage(sysImage[217],
				g.screenWidth - g.orgX - 18,
				g.screenHeight - g.orgY - 8,
				12);
		drawNumber(nowPage,g.screenWidth - g.orgX - 28 - 118 - 86 + 8,g.screenHeight - g.orgY - 8,0);
		drawNumberImage(10,g.screenWidth - g.orgX - 28 - 118 - 50 + 8,g.screenHeight - g.orgY - 8,0);
		drawNumber(maxPage,g.screenWidth - g.orgX - 28 - 118,g.screenHeight - g.orgY - 8,0);

	}
}
