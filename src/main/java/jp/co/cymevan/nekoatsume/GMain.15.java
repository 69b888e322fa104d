package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

// This file shows part of the class GMain. This part handles drawing the connection
// window, game-proc switching and fades, loading and freeing images and animations,
// and reading and writing save data. The members below are declared elsewhere in
// the class and are used by this code:
//   public void loadSnowDayNiwasaki(boolean isMustLoad)
//   private void DrawBackTile(int tileImage)
//   public void drawNumber(int num, float x, float y, int color)
//   private void DrawLineWindow(int x, int y, int w, int h)
//   public boolean efOn(int num)
//   public boolean checkFlag(int num)
public class GMain extends HpLib_OpenGLView implements GMainHeader {
	//***********************************************************
	//変数宣言
	//***********************************************************
	public int gNextProc;			// 次のProc番号
	public int gameTimer;		// 全体フレームカウンター
	
	int niwaScrollX;
	public int ef[] = new int[50];
	public byte haveItem[] = new byte[300];
	public int setItem[] = new int[30];
	public long sysSaveLongData[];
	private long nekoPoint;
	public int oreiCount;

	private int subProc;				// サブ処理分岐
	private int gProcChangeTimer;	// フェードアウトタイマー
	private int fadInTime;

	private boolean comeChangeProc;
	private int comeChangeTimer;
	
	public boolean isNowLoadingInitData;
	private String lastDaily;
	public HpLib_GSystem gSys;
	
	// ゲーム内使用変数 
	public GButton gButton;
	
	public SwfAnime[] swfObject;
	public HpLib_Image sysImage[];
	public HpLib_Animation sysAnime[];
	public HpLib_Animation goodsAnime[];
	public int sysSaveData[];
	public int[] itemAnimeNumber;
	public int[] nekoPicNumber;
	public long[] lastComeTime;
	public HpLib_Graphics g;
	public String sobjName[];
	public byte sobjPos[][];
	public GEvent gEvt;
	public GFad gFad;
	public short nekoState[][];
	public short oreiData[][];
	public int techoDataCount[];
	public int techoDataPicture[];
	public int techoDataUseItemCount[][];
	public int techoBestShot[];
	public String nekoUName[];
	public int techoEntryed[];

	private boolean isRestartNow = false;
	public GActivity act;
	public GConnectAsyncRequest gconReq;
	public String[][] sysImageName;
	public short[][] sysImageSet;
	public int[] sysUseImage;
	
	private int useItemBest[];
	
	private int aiget_g_niboshi;
	private int aiget_s_niboshi;
	private void gDraw_Connect() {
		DrawBackTile(173);

		g.drawImage(sysImage[19],g.screenWidth-g.orgX-28,-g.orgY+28,4);

		DrawLineWindow(50, 170, 540, 240);
		g.setFont(30);
		g.setColor(0, 0, 0);
		g.drawString("「あいことば」を送信します",320,206,1);
		g.setFont(26);
		g.setColor(20, 20, 180);
		g.drawString("詳しくはヘルプをご確認ください",320,244,1);
		DrawLineWindow(50, 450, 540, 360);
		g.setFont(30);
		g.setColor(0, 0, 0);
		g.drawString("ねこあつめへのご意見・ご要望",320,486,1);
		g.setFont(26);
		g.drawString("返信をお送りすることはできません",320,660,1);
		g.drawString("お問い合わせはこちらまで",320,694,1);
		g.setColor(20, 20, 180);
		g.drawString("E-mail: support@mail.example",320,728,1);
		g.drawLine(133, 758, 133+374, 758);
		g.setColor(0, 0, 0);
		gButton.draw(0);

		// The reward box grows 60 px for each kind of reward shown, and the first row moves up 30
		// px to stay centered. With both kinds: dh=260, box top 330, first row at dy=408.
		if(subProc == 300){
			int dh = 140;
			int dy = 468;
			if(aiget_s_niboshi > 0){
				dh += 60;
				dy -= 30;
			}
			if(aiget_g_niboshi > 0){
				dh += 60;
				dy -= 30;
			}

			DrawLineWindow(80, 460-(dh/2), 480, dh);
			if(aiget_s_niboshi > 0){
				g.drawImage(sysImage[168],234,(dy -26),0);
				drawNumber(aiget_s_niboshi, 374, dy+20, 5);
				dy += 60;
			}
			if(aiget_g_niboshi > 0){
				g.drawImage(sysImage[169],234,(dy -26),0);
				drawNumber(aiget_g_niboshi, 374, dy+20, 4);
				dy += 60;
			}
			g.drawString("を手に入れました！",320,dy,3);
		}

		// The pulsing busy icon shows while a request is pending, or while the activity is
		// inactive outside subProc 200.
		if((act.nowUnActivity && subProc != 200) || gconReq != null){
			g.setImageScale(1.0f+gSys.getReturnPos(gameTimer, 20)/100.0f);
			g.drawImage(sysImage[218],320,482,19);
			g.setImageScale(1.0f);
		}
	}
	
	
	private int goChangeProc;
	private int nextFadIn;
	
	/**
	 * Returns true while a fade-out is running, so the caller can skip the rest of the frame.
	 * goChangeProc -1 means no switch is pending.
	 */
	private boolean checkChangeProcFadOut(){
		if(goChangeProc >= 0){
			gProcChangeTimer --;
			if(gProcChangeTimer <= 0){
				setNextGProc(goChangeProc);
				goChangeProc = -1;
			}
			return true;
		}
		else if(comeChangeProc){
			// The step is 255/fadInTime rounded up, so the fade completes within fadInTime frames.
			// Example: 10 frames gives 26 per frame.
			gFad.set(0, 0, (fadInTime -1 +255)/fadInTime);
			comeChangeTimer --;
			if(comeChangeTimer <= 0){
				comeChangeProc = false;
			}
		}

		return false; 
	}

	/**
	 * A pending fade-in is used once. Resetting it to -1 stops the next switch from reusing it.
	 */
	public void setNextGProc(int nextProc){
		gNextProc = nextProc;
		if(nextFadIn > 0){
			comeChangeProc = true;
			comeChangeTimer = nextFadIn;
			fadInTime = nextFadIn;
			nextFadIn = -1;
		}
	}
	public void changeGProc(int goChangeProc, int timer, int nextFadInTime){
		this.goChangeProc = goChangeProc;
		gProcChangeTimer = timer;
		nextFadIn = nextFadInTime;
		// With timer 0 or less no fade is set, and the switch happens on the next
		// checkChangeProcFadOut call.
		if(timer > 0){
			gFad.set(0, 255, (timer -1 +255)/timer);
		}
	}


	/**
	 * Cancels any init runnable still queued, so only one runs. isNowLoadingInitData stays true
	 * until the posted runnable finishes.
	 */
	private void loadInitData(){
		if((act.handler != null)){
			act.handler.removeCallbacks(act.runnable);
			act.runnable = null;
		}

		isNowLoadingInitData = true;

		act.handler.post(act.runnable = new Runnable(){
            @Override
            public void run() {
            	
        		if(!isRestartNow){
        			gEvt.setEventer("evt00_data", "ENTRY_00_INIT");
        			// Runs the init event on this thread until no events are playing. It is
        			// skipped on restart.
        			do{
        				gEvt.mainProc();
        			}
        			while(gEvt.getPlayingCount() != 0);
        		}
        		isNowLoadingInitData = false;
            }
		});
	}

	private void loadGameImages(){
		int pos[] = new int[2];
		for(int i = 0; i < 0; i ++){
			if(sobjName[i] != null){
				swfObject[i] = new SwfAnime(gSys, sobjName[i], i);
				pos[0] = 320;
				pos[1] = 480;
				if(sobjPos[i][0] == 1){
					pos[0] -= g.orgX;
				}
				if(sobjPos[i][0] == 2){
					pos[0] += g.orgX;
				}
				if(sobjPos[i][1] == 3){
					pos[1] -= g.orgY;
				}
				if(sobjPos[i][1] == 4){
					pos[1] += g.orgY;
				}
				swfObject[i].setPosition(pos[0], pos[1]);
				swfObject[i].setLevel(10);
			}
		}

		// 初期ロードイメージ
		LoadSystemImage(0);
		gSys.loadResourceData(0, "anm_sys_anime");
		gSys.loadResourceData(1, "img_sys_anime");
		for(int i = 0; i < 3; i ++){
			if(sysAnime[i] == null){
				sysAnime[i] = new HpLib_Animation(gSys);
				sysAnime[i].initData();
				sysAnime[i].SetAnimeData(gSys.getResourceDataBuffer(0, i), 0);
				sysAnime[i].image[0] = gSys.createResImage(1, i);
			}
		}
		gSys.resFree(1);
		gSys.resFree(0);
	}
	/**
	 * Set 4 goes to its own loader instead of the table.
	 */
	public void LoadSystemImage(int setNumber){
		if(setNumber == 4){
			loadSnowDayNiwasaki(false);
		}
		else{
			LoadSystemImage(setNumber, 0, -1);
		}

	}
	/**
	 * A count below 0 means up to the end of the set. Each image keeps one bit per set that uses
	 * it, so an image shared by several sets is created only once.
	 */
	public void LoadSystemImage(int setNumber, int index, int count){
		int pos = 0;
		if(count < 0){
			count = sysImageSet[setNumber].length;
		}
		for(int i = index; (i < sysImageSet[setNumber].length) && (i < index+count); i ++){
			if(sysImageName[setNumber][i] != null){
				pos = sysImageSet[setNumber][i];
				sysUseImage[pos] |= (1 <<setNumber);
				if(sysImage[pos] == null){
					sysImage[pos] = gSys.createResIDImage("sysimg_" + sysImageName[setNumber][i]);
				}
			}
		}
	}
	public void DeleteSystemImage(int setNumber){
		int pos = 0;

		for(int i = 0; i < sysImageSet[setNumber].length; i ++){
			if(sysImageName[setNumber][i] != null){
				pos = sysImageSet[setNumber][i];
				// Clears only this set's bit and frees the image once no set's bit remains. Set
				// numbers are assumed to fall within the 0xFFFF mask (0–15).
				sysUseImage[pos] &= (0xFFFF^(1 << setNumber));
				if(sysUseImage[pos] == 0 && sysImage[pos] != null){
					gSys.freeImage(sysImage[pos]);
					sysImage[pos] = null;
				}
			}
		}
	}

	/**
	 * First frees each animation that no placed item uses (a negative setItem entry is empty),
	 * then creates any that are missing. Both resource slots stay loaded for the whole creation
	 * loop.
	 */
	public void CreateGoodsAnime(){
		int iNum = 0;

		// 不要なアニメを削除
		for(int i= 0; i < 67; i ++){
			if(goodsAnime[i] != null){
				for(iNum = 0; iNum < setItem.length && (setItem[iNum] < 0 || itemAnimeNumber[setItem[iNum]] != i); iNum++){
					;
				}
				if(iNum >= setItem.length){
					goodsAnime[i].freeData();
					goodsAnime[i] = null;
				}			
			}
		}
		
		System.gc();
		// 読み込んでいないアニメを読み込む
		gSys.loadResourceData(0, "anm_goods_anime");
		gSys.loadResourceData(1, "img_goods_main");
		for(int i = 0; i < setItem.length; i ++){
			iNum = setItem[i];
			if(iNum >= 0){
				createGoodsAnimeOne(iNum, true);
			}
		}
		gSys.resFree(1);
		gSys.resFree(0);
		System.gc();
	}

	/**
	 * isLoaded true means the caller already holds resource slots 0 and 1. Otherwise they are
	 * loaded and freed here.
	 */
	public void createGoodsAnimeOne(int iNum, boolean isLoaded){
		int aNum = itemAnimeNumber[iNum];
		if(goodsAnime[aNum] == null){
			if(!isLoaded){
				gSys.loadResourceData(0, "anm_goods_anime");
				gSys.loadResourceData(1, "img_goods_main");
			}
			goodsAnime[aNum] = new HpLib_Animation(gSys);
			goodsAnime[aNum].initData();
			goodsAnime[aNum].SetAnimeData(gSys.getResourceDataBuffer(0, aNum), 0);
			goodsAnime[aNum].image[0] = gSys.createResImage(1, aNum);
			if(!isLoaded){
				gSys.resFree(1);
				gSys.resFree(0);
			}
		}
	}

	public void saveBackupSystemData(){
		byte b[] = new byte[30000];
		gSys.LoadDataFile("savedata_system", b, true);
		gSys.SaveDataFile("savedata_backup_system", b);
	}
	private boolean isSaveing;
	public void saveSystemData(){
		saveSystemData(false);
	}
	
	/**
	 * Writes the backup first, then sets the state file to 1, writes the main file, and clears it
	 * to 0. A state of 1 left over at load means the main write did not finish, so loadSystemData
	 * reads the backup instead. Keep this order.
	 */
	public void saveSystemData(boolean doSave){

		// Guards against a nested save. The flag is cleared on both branches below.
		if(isSaveing){
			return;
		}
		isSaveing = true;
		
		byte b[] = new byte[30000];
		int pos = 0;
		// Nothing is written unless flag 10 is set or the caller forces it with doSave.
		if(checkFlag(10) || doSave){
			// These fields live outside sysSaveData and are copied into slots 7, 8 and 10 so they
			// are saved with it. loadSystemData copies them back.
			sysSaveLongData[0] = System.currentTimeMillis();
			sysSaveData[7] = (int)(nekoPoint);
			sysSaveData[8] = (int)(oreiCount);
			sysSaveData[10] = (int)(niwaScrollX);
			// Byte layout of the file. Every offset and width here must match loadSystemData
			// exactly, or existing saves will read shifted.
			pos = 0;
			for(int i = 0; i < 15; i ++){
				HpLib_GSystem.ConnectWrite(sysSaveData[i], b, pos+i*4, 4);
			}
			pos = 200;
			for(int i = 0; i < 2; i ++){
				HpLib_GSystem.ConnectWriteL(sysSaveLongData[i], b, pos+i*8, 8);
			}
	
			pos = 280;
			for(int i= 0; i < 10; i ++){
				HpLib_GSystem.ConnectWrite(ef[i], b, pos+i*4, 4);
			}
			pos = 320;
			for(int i= 0; i < 300; i ++){
				HpLib_GSystem.ConnectWrite(haveItem[i], b, pos+i*1, 1);
			}
			pos = 620;
			for(int i = 0; i < 10; i ++){
				HpLib_GSystem.ConnectWrite(setItem[i], b, pos+i*4, 4);
			}
			// Each nekoState record takes a 20-byte stride, but only 8 shorts (16 bytes) are
			// written.
			pos = 660;
			for(int i = 0; i < 150; i ++){
				for(int i2 = 0; i2 < 8; i2 ++){
					HpLib_GSystem.ConnectWrite(nekoState[i][i2], b, pos+i2*2, 2);
				}
				pos += 20;
			}
			
			for(int i = 0; i < 100; i ++){
				for(int i2 = 0; i2 < 4; i2 ++){
					HpLib_GSystem.ConnectWrite(oreiData[i][i2], b, pos+i2*2, 2);
				}
				pos += 20;
			}
	
			// Each record is 2+1+1+100+30 = 134 bytes; the name gets a fixed 30-byte field.
			for(int i = 0; i < 150; i ++){
				HpLib_GSystem.ConnectWrite(techoDataCount[i], b, pos, 2);
				pos += 2;
				HpLib_GSystem.ConnectWrite(techoDataPicture[i], b, pos, 1);
				pos += 1;
				HpLib_GSystem.ConnectWrite(techoEntryed[i], b, pos, 1);
				pos += 1;
				for(int i2 = 0; i2 < 100; i2 ++){
					HpLib_GSystem.ConnectWrite(techoDataUseItemCount[i][i2], b, pos, 1);
					pos += 1;
				}
				HpLib_GSystem.ConnectWriteString(nekoUName[i], b, pos);
				pos += 30;
			}
			for(int i = 0; i < 150; i ++){
				HpLib_GSystem.ConnectWrite(techoBestShot[i], b, pos, 1);
				pos += 1;
				HpLib_GSystem.ConnectWrite(nekoPicNumber[i], b, pos, 1);
				pos += 1;
			}
			for(int i = 0; i < 150; i ++){
				HpLib_GSystem.ConnectWriteL(lastComeTime[i], b, pos, 8);
				pos += 8;
			}
			for(int i= 10; i < 30; i ++){
				HpLib_GSystem.ConnectWrite(setItem[i], b, pos+i*4, 4);
			}
			pos += 80;
			// Written only when sysSaveData[0] is 3 or more. Otherwise these bytes stay zero in
			// the fresh buffer, and the loader reads them back as zero.
			if(sysSaveData[0] >= 3){
				for(int i= 10; i < 50; i ++){
					HpLib_GSystem.ConnectWrite(ef[i], b, pos+i*4, 4);
				}
				pos += 160;

				HpLib_GSystem.ConnectWriteString(lastDaily, b, pos);
				pos += 50;
			}
			
			
			gSys.SaveDataFile("savedata_backup", b);
			
			byte fBuffer[] = new byte[10];
			fBuffer[0] = 1;
			gSys.SaveDataFile("savedata_file_state", fBuffer);
			
			gSys.SaveDataFile("savedata_system", b);
	
			fBuffer[0] = 0;
			gSys.SaveDataFile("savedata_file_state", fBuffer);
			
			isSaveing = false;
		}
		else{
			isSaveing = false;
		}
	}

	public boolean loadSystemData(boolean doCreate){
		String fName = "savedata_system";
		byte fBuffer[] = new byte[10];
		gSys.LoadDataFile("savedata_file_state", fBuffer, doCreate);
		
		// A nonzero state byte means the last save stopped between the two writes, so the backup
		// is the complete copy.
		if(fBuffer[0] != 0){
			fName = "savedata_backup";
		}

		byte b[] = new byte[30000];
		boolean ret = gSys.LoadDataFile(fName, b, doCreate);
		// If the backup cannot be read, fall back to the main file.
		if(ret == false && fName.equals("savedata_backup")){
			ret = gSys.LoadDataFile("savedata_system", b, doCreate);
		}
		if(ret){
			int pos = 0;
			for(int i = 0; i < 15; i ++){
				sysSaveData[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos = 200;
			for(int i = 0; i < 2; i ++){
				sysSaveLongData[i] = HpLib_GSystem.ConnectReadL(b, pos+i*8, 8);
			}
	
			pos = 280;
			for(int i= 0; i < 10; i ++){
				ef[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos = 320;
			for(int i= 0; i < 300; i ++){
				haveItem[i] = (byte)HpLib_GSystem.ConnectRead(b, pos+i*1, 1);
			}
			// With 100 of item 95 and flag 20 off, flags 20 and 21 are turned on.
			if(haveItem[95] == 100 && checkFlag(20) == false){
				efOn(20);
				efOn(21);
			}
			pos = 620;
			for(int i = 0; i < 10; i ++){
				setItem[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos = 660;
			for(int i = 0; i < 150; i ++){
				for(int i2 = 0; i2 < 8; i2 ++){
					nekoState[i][i2] = (short)HpLib_GSystem.ConnectRead(b, pos+i2*2, 2);
				}
				pos += 20;
			}

			for(int i = 0; i < 100; i ++){
				for(int i2 = 0; i2 < 4; i2 ++){
					oreiData[i][i2] = (short)HpLib_GSystem.ConnectRead(b, pos+i2*2, 2);
				}
				pos += 20;
			}

			for(int i = 0; i < 150; i ++){
				techoDataCount[i] = HpLib_GSystem.ConnectRead(b, pos, 2);
				pos += 2;
				techoDataPicture[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
				techoEntryed[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
				// An entry value of 3 is promoted to 7 by adding bit 4.
				if(techoEntryed[i] == 3){
					techoEntryed[i] |= 4;
				}
				for(int i2 = 0; i2 < 100; i2 ++){
					techoDataUseItemCount[i][i2] = HpLib_GSystem.ConnectRead(b, pos, 1);
					pos += 1;
				}
				nekoUName[i] = HpLib_GSystem.ConnectReadString(b, pos);
				pos += 30;
			}

			for(int i = 0; i < 150; i ++){
				techoBestShot[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
				nekoPicNumber[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
			}
			for(int i = 0; i < 150; i ++){
				lastComeTime[i] = HpLib_GSystem.ConnectReadL(b, pos, 8);
				pos += 8;
			}
			for(int i= 10; i < 30; i ++){
				setItem[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos += 80;
			for(int i= 10; i < 50; i ++){
				ef[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos += 160;

			lastDaily = HpLib_GSystem.ConnectReadString(b, pos);
			pos += 50;
			
			nekoPoint = sysSaveData[7];
			oreiCount = sysSaveData[8];
			// Until flag 20 is set, the saved scroll is ignored and the garden starts at 780.
			if(checkFlag(20) == false){
				sysSaveData[10] = 780;
			}

			niwaScrollX = sysSaveData[10];
			
			return true;
		}
		return ret;
	}

	/**
	 * Keeps the three most-used item indexes in descending order and leaves -1 where fewer than
	 * three have nonzero counts. On equal counts the later index takes the higher place.
	 */
	private void setGetUseItemBest(int nNum){
		int tmpCount[] = new int[3];
		//使用回数トップ3をセットする
		useItemBest[0] = -1;
		useItemBest[1] = -1;
		useItemBest[2] = -1;

		for(int i2 = 0; i2 < 100; i2 ++){
			if(techoDataUseItemCount[nNum][i2] != 0){
				for(int i = 0; i < 3; i ++){
					if(tmpCount[i] > techoDataUseItemCount[nNum][i2]){
						continue;
					}
					for(int i3 = 2; i3 > i; i3 --){
						useItemBest[i3] = useItemBest[i3 -1];
						tmpCount[i3] = tmpCount[i3 -1];
					}

					useItemBest[i] = i2;
					tmpCount[i] = techoDataUseItemCount[nNum][i2];
					break;
				}
			}
		}
	}

}
