package jp.co.cymevan.nekoatsume;
import java.util.Random;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {

	public  HpLib_GSystem	gSys;
	public  HpLib_Audio		gAp;	//サウンド再生
	public  HpLib_Graphics	g;
	public	Random 			rnd;
	public  GFad			gFad;
	public  GButton			gButton;

	public	int				gMainProc, gNextProc;
	private int				subProc;				//サブプロセス管理
	public  int				buttonActions;
	private int				procTimer;
	
	private boolean			isDebugLogOk=false;
	private boolean 		isRestartNow=false;
	private boolean 		isRestart=false;
	

	/*
	###########################################################################################
	#### ゲーム固有の変数達
	###########################################################################################
	 */
	public	byte[]					haveItem=new byte[300];		//持ってるアイテムの数
	public	int[]					setItem=new int[30];		//セットされているアイテムList
	public	boolean[]				isUseingItem=new boolean[30];
	public	boolean[]				goodsHide=new boolean[30];	//グッズの表示/非表示
	
	public	short[][]				nekoState;					//ねこの状態
			
	//システム画像
	public	HpLib_Animation[]		sysAnime;
	public	HpLib_Animation[]		nekoAnime;  //アニメーション
	
	public	int[][][]				circleButton;
	
	//セーブデータ
	public	int[]					sysSaveData;
	
	public	String[]				itemName;
	
	public	int[][]					itemPlayPlace;
	
	public	int[][][]				ppNekoAnimeData;
	public	int[]					ppNekoAnimeDataNumber;	
	
	public	boolean[]				nekoOk;
	public	String[]				nekoImageFile;
	public	short[]					nekoImageNumber;
	public	short[]					nekoTakaraID;
	
	int[]							takaraImgNum;
	int[]							takaraNumFromID;
	
	int		checkTakara;
	int		drawFoodStateNum;
	int		getTakara;
	
	private boolean[]				isDispFoodEx;
	
	private boolean					isDeleteImage;
	private boolean					fDrawFoodState;
	private int						debugLogDispCount;
	private boolean					isDebugLog;
	private int						isTechoDetail;
	private int[][][]				placePos;
	public	int[]					techoDataCount;
	public	String[]				nekoUName;
	public	int[]					techoEntryed;
	public	int[][]					techoDataUseItemCount;
	
	private int[]					pictureOneNeko;
	
	private String[]				systemMoji;
	private int  					adviceNum;
	public	boolean					isYesNo;
	public	int						retYesNo;
	public	int						oreiCount;
	int								isCameraOne;
	private boolean					isMainMenuOn;
	
	HpExLib_Scroller				niwasakiScreen;
	private HpExLib_Scroller		debugLogScreen;
	
	HpLib_Image						getTakaraImage;
	public	HpLib_Animation			takaraNekoAnime;

	float							takaraAnimeAlpha;
	int								takaraAnimePosX;
	int								niwaScrollX;
	
	private boolean isUsingItem(int area,int pos) {
		// All per-cat arrays need at least 150 entries.
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i) && nekoState[i][0]==area && nekoState[i][1]==pos){
				return true;
			}
		}
		return false;
	}
	
	public boolean isPlayingNeko(int nekoNum){
		return nekoState[nekoNum][2]>0;
	}
	
	public boolean isBihindeNeko(int nekoNum){
		return nekoState[nekoNum][3]>0 || nekoState[nekoNum][2]>0;
	}
	
	public void setNekoPlay(int nekoNum,int aPos,int iPos,int time,int useFood){
		nekoState[nekoNum][0]=(short) aPos;
		nekoState[nekoNum][1]=(short) iPos;
		nekoState[nekoNum][2]=(short) time;
		
		nekoState[nekoNum][6]=(short) time;
		// The item in place when play started is recorded, so a later change to setItem does not
		// alter it.
		nekoState[nekoNum][7]=(short) setItem[aPos];
		
		techoDataCount[nekoNum]++;
		// The visit count is capped at 9999.
		if(techoDataCount[nekoNum]>9999){
			techoDataCount[nekoNum]=9999;
		}
		
		techoDataUseItemCount[nekoNum][setItem[aPos]]++;
		// When one item count passes 99, every nonzero count in the first 100 entries drops by
		// one. The top count stays at 99 and the others keep their gaps.
		if(techoDataUseItemCount[nekoNum][setItem[aPos]]>99){
			for(int i=0;i<100;i++){
				if(techoDataUseItemCount[nekoNum][i]>0){
					techoDataUseItemCount[nekoNum][i]--;
				}
			}
		}
		
		//見る場所決定
		int useItem=setItem[aPos];
		nekoState[nekoNum][4]=(short) itemPlayPlace[useItem][iPos];
		// The action is picked at random from 0 up to one below the number of actions for the
		// chosen play place.
		nekoState[nekoNum][5]=(short) rnd.nextInt(ppNekoAnimeDataNumber[nekoState[nekoNum][4]]);
		if(aPos==0){
			while(checkFoodCount(0)>0){
				sysSaveData[9]++;
			}
		}

		//拾えるかチェック
		if(sysSaveData[12]<=0 && !checkFlag(100+nekoTakaraID[nekoNum])){
			// The drop chance in percent is 2.5 plus a tenth of the visits past a threshold of 10,
			// or 4 for index 100 and up. It is multiplied by 100 and compared with nextInt(10000).
			// Example: 30 visits give 2.5+20/10=4.5; a place above 7 makes it 5.175; food 2 makes
			// it 6.21. That becomes 621, a 6.21% chance.
			float tValue=techoDataCount[nekoNum]-((nekoNum<100)?10:4);

			if(tValue>=0){
				tValue=(float) (2.5+(tValue/10));
				if(aPos>7) tValue=(float) (tValue*1.15);
				if(useFood==2 ||useFood==3) tValue*=1.2f;
				if(useFood==0) tValue*=0.2f;
				// Food 4 doubles the chance and adds 10: 4.5 becomes 19, so 1900 out of 10000.
				if(useFood==4) tValue=(float) (tValue*2+10);
				tValue*=100;

				if(rnd.nextInt(10000)<tValue){
					// This is saved right away, so the pending treasure stays stored until it is
					// claimed.
					sysSaveData[12]=nekoNum+1;
					saveSystemData();
				}
			}
		}
	}
	
	/**
	 * Returns the first playing cat at the given play place, or -1 if none.
	 */
	private int isUsingItemFromID(int plID) {
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i) && nekoState[i][4]==plID){
				return i;
			}
		}
		return -1;
	}
	
	private void setItemAnime() {
		for(int i=0;i<setItem.length;i++){
			// A negative setItem marks an empty slot and is skipped.
			if(setItem[i]>=0){
				isUseingItem[i]=checkUseingItem(i, true);
			}
		}
	}
	
	private int checkPlayingNeko() {
		int count=0;
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i)){
				count++;
			}
		}
		return count;
	}
	
	private boolean checkUseingItem(int iPNum,boolean doLoad) {
		boolean isUsing=false;
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i) && nekoState[i][0]==iPNum){
				isUsing=true;
				if(doLoad){
					loadPlayingNeko(i,iPNum);
					// Bit 0 marks the cat as seen in the notebook.
					techoEntryed[i]|=1;
				}
			}
		}
		return isUsing;
	}
	
	private void loadPlayingNeko(int nekoNum,int pNum) {
		// Any previous animation is freed before it is replaced. Resource slot 0 is loaded and
		// freed around each read.
		if(nekoAnime[nekoNum]!=null){
			nekoAnime[nekoNum].freeData();
			nekoAnime[nekoNum]=null;
		}
		
		nekoAnime[nekoNum] = new HpLib_Animation(gSys);
		int	useItem=nekoState[nekoNum][4];
		int	actionNum=nekoState[nekoNum][5];
		
		// Index 100 and up uses the special sheets by nekoImageNumber and ignores the play place
		// and action.
		if(nekoNum>=100){
			gSys.loadResourceData(0,"img_neko_special");
			nekoAnime[nekoNum].SetImage(gSys.createResImage(0,nekoImageNumber[nekoNum]));
			gSys.resFree(0);
			
			gSys.loadResourceData(0,"anm_neko_special");
			nekoAnime[nekoNum].SetAnimeData(gSys.getResourceDataBuffer(0,nekoImageNumber[nekoNum]),0);
			gSys.resFree(0);
			
			// Cat 108 away from the food slot uses loop mode 1 and hides the goods it sits on.
			if(nekoNum==108 && pNum!=0){
				nekoAnime[nekoNum].setAnimeLoop(1);
				goodsHide[pNum]=true;
			}else{
				nekoAnime[nekoNum].setAnimeLoop(0);
			}
		}else{
			gSys.loadResourceData(0,nekoImageFile[nekoNum]);
			nekoAnime[nekoNum].SetImage(gSys.createResImage(0,ppNekoAnimeData[useItem][actionNum][0]));
			gSys.resFree(0);
			
			gSys.loadResourceData(0,"anm_neko");
			nekoAnime[nekoNum].SetAnimeData(gSys.getResourceDataBuffer(0,ppNekoAnimeData[useItem][actionNum][0]),0);
			gSys.resFree(0);
			
	        nekoAnime[nekoNum].setAnimeLoop(ppNekoAnimeData[useItem][actionNum][1]);
		}
	}
	
	private void loadTakaraNeko(int nekoNum) {
		if(takaraNekoAnime!=null){
			takaraNekoAnime.freeData();
			takaraNekoAnime=null;
		}
		
		takaraNekoAnime = new HpLib_Animation(gSys);
		
		if(nekoNum>=100){
			gSys.loadResourceData(0,"img_neko_special");
			takaraNekoAnime.SetImage(gSys.createResImage(0,nekoImageNumber[nekoNum]));
			gSys.resFree(0);
			gSys.loadResourceData(0,"anm_neko_special");
			takaraNekoAnime.SetAnimeData(gSys.getResourceDataBuffer(0,nekoImageNumber[nekoNum]),0);
			gSys.resFree(0);
			takaraNekoAnime.setAnimeLoop(2);
		}else{
			gSys.loadResourceData(0,nekoImageFile[nekoNum]);
			takaraNekoAnime.SetImage(gSys.createResImage(0,38));
			gSys.resFree(0);
			
			gSys.loadResourceData(0,"anm_neko");
			takaraNekoAnime.SetAnimeData(gSys.getResourceDataBuffer(0,38),0);
			gSys.resFree(0);
			
			takaraNekoAnime.setAnimeLoop(0);
		}
	}
	
	private void gProc_Main() {
		switch(subProc){
		case 0:
			// With no break, case 0 does the one-time loading and then falls into case 1. Case 1
			// rebuilds the buttons whenever the screen is re-entered.
			DeleteSystemImage(0);
			LoadSystemImage(4);
			BgmIn("bgm_main");
			
			dispOffNend();			
		case 1:
			gButton.deleteAll();
			isMainMenuOn=false;
			gButton.setButton(0,152,152,-1,null,10-g.orgX,10-g.orgY,122,128,0,0);
			
			//フードアイテム
			if(setItem[0]>=0){
				gButton.setButton(1,circleButton[0],
						placePos[sysSaveData[14]][0][2],
						placePos[sysSaveData[14]][0][3],
						30,0);
			}
			//水アイテム
			if(setItem[7]>=0){
				gButton.setButton(3,circleButton[0],
						placePos[sysSaveData[14]][7][2],
						placePos[sysSaveData[14]][7][3],
						30,1);
			}
			
			if(checkFlag(10)){
				if(setItem[0]<0 && isDispFoodEx[0]){
					// A food or water slot with nothing set gets a hint button with action 42.
					// Pressing it deletes button exData*2+1, so 0 gives 1 (food) and 1 gives 3
					// (water).
					gButton.setButton(1,1000,1000,-1,null,
							placePos[sysSaveData[14]][0][2]-42-10,
							placePos[sysSaveData[14]][0][3]-102-10,104,122,
							42,0);
				}
				if(setItem[7]<0 && isDispFoodEx[1] && checkFlag(20)){
					gButton.setButton(3,1000,1000,-1,null,
							placePos[sysSaveData[14]][7][2]-42-10,
							placePos[sysSaveData[14]][7][3]-102-10,104,122,
							42,1);
				}
			}
			if(oreiCount>0){
				gButton.setButton(2,167,167,-1,null,370,g.screenHeight-g.orgY-70,230,68,4,0);
			}

			subProc=2;
			if(checkFlag(21)){
				efOff(21);
				setAdvice(20);
			}
			
			if(!checkFlag(1) && !checkFlag(10)){
				setAdvice(10);
				dispOnYubi(0);
			}
			if(checkFlag(5)){
				efOff(1);
				setAdvice(18);
			}

			if(checkFlag(10)){
				SetShotPoint(true);
			}
			isTechoDetail=-1;
			isCameraOne=-1;
			break;
		case 2:
			// Deleting image data resets all data and restarts main proc 2 from subProc 0.
			if(isDeleteImage){
				isRestart=false;
				isRestartNow=true;
				gMainProc=2;
				gNextProc=2;
				subProc=0;
				procTimer=0;
				gButton.deleteAll();
				allDataReset();
			}

			// Holding two or more touches for more than 40 frames in a row toggles the debug log.
			// Any other frame resets the count.
			if(checkTouchCount()>=2 && isDebugLogOk){
				debugLogDispCount++;
			}else{
				debugLogDispCount=0;
			}
			if(debugLogDispCount>40){
				if(!isDebugLog){
					isDebugLog=true;
					createDebugLogScreen();
				}else{
					isDebugLog=false;
					debugLogScreen=null;
				}
				debugLogDispCount=0;
			}
			// While the debug log is shown, the rest of the screen logic is skipped.
			if(isDebugLog){
				debugLogScreen.proc();
				break;
			}

			//ドラッグチェック効果
			if(checkFlag(2) && buttonActions<0 && gSys.checkClick()){
				setAdvice(11);
			}
			
			if(checkFlag(30)){
				efOff(30);
				setAdvice(21);
			}else if(checkFlag(31)){
				efOff(31);
				setAdvice(22);
			}
			
			//にわさきドラッグ処理
			gButton.transTouch(1,-80-niwaScrollX, 0);
			gButton.transTouch(3,-80-niwaScrollX, 0);
			for(int i=12;i<32;i++){
				gButton.transTouch(i,-80-niwaScrollX, 0);
			}
			
			// A pending treasure is shown only while no advice is on screen. The scroll is saved
			// first because all buttons are deleted.
			if(adviceNum==0 && sysSaveData[12]>0){
				niwaScrollX=(int) niwasakiScreen.scrollX;
				gButton.deleteAll();
		
				//たから取得
				getTakara=sysSaveData[12]-1;
				checkTakara=takaraNumFromID[nekoTakaraID[getTakara]];
				HpLib_GSystem.setRMessage(nekoUName[getTakara]+"から%r【たからもの】をもらいました", systemMoji);
				loadTakaraNeko(getTakara);
				
				if(getTakaraImage!=null){
					gSys.freeImage(getTakaraImage);
					getTakaraImage=null;
				}
				
				gSys.loadResourceData(0,"img_takara");
				getTakaraImage=gSys.createResImage(0,takaraImgNum[checkTakara]);
				gSys.resFree(0);
				
				gSys.loadResourceData(0,"anm_sys_anime");
				gSys.loadResourceData(1,"img_sys_anime");
				sysAnime[0]=new HpLib_Animation(gSys);
				sysAnime[0].initData();
				sysAnime[0].SetAnimeData(gSys.getResourceDataBuffer(0,0),0);
				sysAnime[0].image[0]=gSys.createResImage(1,0);
				gSys.resFree(1);
				gSys.resFree(0);
				
				// Regular cats slide from x=900 to 330 at 5 per frame after 40 frames, which takes
				// 114 frames. Special cats fade in at 0.03 per frame after 80 frames, reaching 1
				// after 34 frames.
				if(getTakara<100){
					takaraAnimePosX=900;
				}else{
					takaraAnimePosX=320;
					takaraAnimeAlpha=0;
				}
				subProc=50;
				procTimer=0;
				gFad.set(2,232,5);
				break;
			}
			
			switch(buttonActions){
			case 0:
				createMainMenu(9);
				subProc=10;
				break;
			case 1:
				gAp.playSE(6);
				setYesNo("アプリを終了しますか？");
				subProc=5;
				break;
			case 4:
				gAp.playSE(0);
				changeGProc(7,4,4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case 21:
				if(gButton.isLongTouchEntry){
					gAp.playSE(0);
					isCameraOne=gButton.getExData(0);
					changeGProc(11,0,0);
					gButton.deleteAll(5);
					gButton.setLevel(0);
				}else{
					int nNum=pictureOneNeko[gButton.getExData(0)];
					gAp.playSE(0);
					isTechoDetail=nNum;
					changeGProc(4,4,4);
					gButton.setLevel(0);
				}
				break;
			case 30:
				if(gButton.getExData(0)==0){
					// Item 0, or food state -2, gets the refill wording. Otherwise the text offers
					// to replace it.
					if(setItem[0]==0 || checkFoodState(0)==-2){
						setYesNo(itemName[setItem[0]]+"を%r補充しますか？", 140);
					}else{
						setYesNo(itemName[setItem[0]]+"を%r新しくしますか？", 140);
					}
					// With none of a nonzero item left, button 13 is disabled.
					if(setItem[0]!=0 && haveItem[setItem[0]]==0) gButton.setDisable(13);
					fDrawFoodState=true;
					drawFoodStateNum=0;
				}else{
					if(setItem[7]==0 || checkFoodState(1)==-2){
						setYesNo(itemName[setItem[7]]+"を%r補充しますか？", 140);
					}else{
						setYesNo(itemName[setItem[7]]+"を%r新しくしますか？", 140);
					}
					if(setItem[7]!=0 && haveItem[setItem[7]]==0) gButton.setDisable(13);
					fDrawFoodState=true;
					drawFoodStateNum=7;
				}
				subProc=20;
				gAp.playSE(6);
				break;
			case 42:
				isDispFoodEx[gButton.getExData(0)]=false;
				gButton.delete((gButton.getExData(0)*2)+1);
				setSystemMessage("ゴハンがせっちされていません");
				break;
			default:
				break;
			}
			if(buttonActions<0){
				drugNiwasaki();
			}
			break;
			
		case 5:
			if(!isYesNo){
				if(retYesNo==0){
					subProc=6;
					procTimer=0;
					gFad.set(0,255,64);
				}else{
					subProc=2;
					gAp.playSE(1);
				}
			}
			break;
		case 6:
			procTimer++;
			if(procTimer>4){
				this.exit();
			}
			break;
		case 10:
			if(checkMainMenu()){
				subProc=1;
			}
			break;
			
		case 20:
			if(!isYesNo){
				fDrawFoodState=false;
				if(retYesNo==0){
					subProc=21;
					procTimer=0;
					gFad.set(0,255,64);
				}else{
					subProc=1;
					gAp.playSE(1);
				}
			}
			break;
			
		case 21:
			// The reset waits 6 frames for the fade to cover the screen.
			if(procTimer>5){
				resetSettingItem(drawFoodStateNum,setItem[drawFoodStateNum]);
				subProc=1;
				//サウンド再生
				gAp.playSE(4);
				procTimer=0;
				gFad.set(0,0,64);
			}else{
				procTimer++;
			}
			break;
			
		case 50:
			if(takaraNekoAnime!=null){
				takaraNekoAnime.proc();
			}
			procTimer++;
			
			if(getTakara<100){
				if(procTimer>40){
					takaraAnimePosX-=5;
					if(takaraAnimePosX<=330){
						takaraAnimePosX=330;
						subProc=51;
						procTimer=0;
						if(takaraNekoAnime!=null){
							takaraNekoAnime.setAnimeLoop(1);
						}
					}
				}
			}else{
				if(procTimer>80){
					takaraAnimeAlpha+=0.03f;
					if(takaraAnimeAlpha>=1){
						takaraAnimeAlpha=1;
						subProc=51;
						procTimer=0;
					}
				}
			}
			break;
			
		case 51:
			procTimer++;
			// Clicks are ignored for the first 10 frames so a held tap does not skip ahead.
			if(procTimer>10){
				if(gSys.checkClick()){
					gAp.playSE(7);
					subProc=52;
					procTimer=0;
					efOn(100+nekoTakaraID[getTakara]);
					// The treasure flag is set and the pending value is cleared and saved
					// together.
					sysSaveData[12]=0;
					saveSystemData();
				}
			}
			break;
			
		case 52:
			sysAnime[0].proc();
			procTimer++;
			if(procTimer>10){
				if(gSys.checkClick()){
					if(takaraNekoAnime!=null){
						takaraNekoAnime.freeData();
						takaraNekoAnime=null;
					}
					if(getTakaraImage!=null){
						gSys.freeImage(getTakaraImage);
						getTakaraImage=null;
					}
					sysAnime[0].freeData();
					
					gFad.set(2,0,64);
					subProc=1;
				}
			}
			break;
		default: break;
		}
	}
	
}
