/*
 * Game-scene helpers that decide which cats visit item placements, turn cat stays into reward
 * rows, and draw the album screen's cats, progress bars, corner marks and tagged text. spawnNeko
 * rolls a weighted cat per free slot and then an arrival chance out of 10000; produceReward
 * appends a row to guestData, which holds at most 100 rows. drawPlacedCats finds each cat's card
 * and slot through catData columns 0 and 1, so it and spawnNeko share cardPos, cardTypes and
 * catData. The remaining methods share the image, open the app settings page and rename png files
 * in internal storage.
 */
package jp.co.cymevan.nekoatsume;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import java.io.File;
import java.util.Random;
import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.TextUtil;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene{
	public int frameCounter;        //フレームカウンタ
	public Graphics canvas;
	public TextUtil touchInput;
	public SpriteLayer spriteLayer;
	public Random random;
	public int itemCount;           //guestData の使用数
	int stateCounter;
	boolean hasFoodBonus;
	boolean hasBonusA;
	boolean hasPostBlock;
	boolean hasBonusBlock3;
	boolean hasBonusBlock4;
	/**
	 * Set as a side effect of findPlacement and only read straight after a call that returned
	 * true.
	 */
	private int foundIndex;
	public int[] cardPos = new int[30];  //各場所へ配置されたカードのNO(-1:無し)
	public short[][] catData;
	public Texture[] images;
	public Animation[] cornerAnimations;
	public Animation[] cardAnimations;
	public Animation[] catAnimations;
	public int[][][] gesture;
	public int[][] scissors;
	public int[] counters;
	public String[] itemName;       //道具名
	public int[] cardAnimIndex;
	public int[][] catPositions;
	public int[] cardTypes;
	public int[] cardFlags;
	public int[] itemLevels;
	public int[] foodBonusPoint;
	public int[] bonusAPoint;
	public int[] group2Point;
	public int[] group3Point;
	public int[] bonus3;
	public int[] bonus1;
	public int[] catBase;           //基本的な来場率
	public boolean[] isOccupied;
	public String[] nekoName;
	public short[] growthRate;
	public short[] affinity;
	public short[][] terrainPoint;
	public short[][] attractionTable;
	public int[] counts3;
	public long[] arrivalTime;      //ネコの最終来場時刻
	public short[][] stageLayouts;
	/**
	 * Each row is cat number, catData[cat][7], reward and alternative reward; produceReward fills
	 * it and folds the oldest row into counters[5] and counters[6] when 100 rows are in use.
	 */
	public short[][] guestData;
	public String[][] messages;
	public boolean[][] pageFlags;
	public int[][] iconIndex;
	/**
	 * Chooses whether a cat is drawn by the front or the back pass of drawPlacedCats.
	 */
	private boolean[] catInFront;
	private int[][] motionTimers;
	/**
	 * Indexed by counters[14], then by placement, giving an x and y base to which the card's frame
	 * rect is added.
	 */
	private int[][][] placeOffsets;
	private boolean animationPaused;
	private int[] iconMap;
	private int[] savedColor;       //@cc 指定前の色
	public GActivity activity;
	
	/**
	 * Needs cardPos[cardIdx] to be -1 for an empty placement or a valid card number; each free
	 * slot whose spot has counts3 above zero gets at most one arrival per call.
	 */
	private void spawnNeko(int cardIdx, int terrainSection) {
		int cardNo = cardPos[cardIdx];
		if(cardNo >= 0) {
			int arriveCount  = -1;
			
			// A positive cardFlags caps arrivals, and the count starts from the slots already
			// filled. When the flag is zero, arriveCount stays -1 and the cap in the loop never
			// stops it.
			if(cardFlags[cardNo] > 0) {  
				arriveCount = 0;
				for(int j = cardTypes[cardNo] - 1; j >= 0; j--) {
					if(findPlacement(cardIdx, j) == true) {
						arriveCount++;
					}
				}
			}
			
			int occupiedCount = 0;
			// Assumes no card has more than 10 occupied slots.
			int[] occupiedPage = new int[10];
			for(int j = cardTypes[cardNo] - 1; j >= 0; j--) {
				if(findPlacement(cardIdx, j) == true) {
					occupiedPage[occupiedCount] = foundIndex;
					occupiedCount++;
				}
			}
			
			for(int j = cardTypes[cardNo] - 1; j >= 0 && arriveCount < cardFlags[cardNo]; j--){
				if(findPlacement(cardIdx, j) == false) {
					int spotId = catPositions[cardNo][j];
					if (counts3[spotId] <= 0){
						continue;
					}
					int cat;
					if(isFlagSet(5) == false) {
						short[] weight = new short[150];
						int totalWeight = 0;
								
						for (int i = 0; i < 150; i++)
						{
							weight[i] = 0;
							if( !isOccupied[i])
							{
								continue;
							}
							// Example: a base weight of 20 with an adjustment sum of 50 gives
							// 20*150/100 = 30; a sum of -100 is clamped to -70 and gives 20*30/100
							// = 6.
							weight[i] = attractionTable[i][spotId];
							int terrainBonus = 0;
									
							//配置済みのネコによる補正
							for(int k = 0; k < occupiedCount; ++k)
							{
								terrainBonus += stageLayouts[i][occupiedPage[k]];
							}
							if(terrainBonus!=0)
							{
								if(terrainBonus< -70)
									terrainBonus = -70;
								if(terrainBonus >300)
									terrainBonus = 300;
										
								weight[i] = (short)((terrainBonus + 100) * weight[i] / 100);
							}
									
							//投票数を集計する。
							totalWeight += weight[i];
						}
						// nextInt needs totalWeight above zero, so at least one cat must have a
						// positive weight here. The loop below subtracts weights in index order
						// and picks the first cat that drives r below zero.
						int r = random.nextInt(totalWeight);
							
						cat = 0;
						for(int i = 0; i < 150; ++i)
						{
							if( !isOccupied[i])
							{
								continue;
							}
							r -=weight[i];
							if(r<0)
							{
								cat = i; //結果が決定
								break;
							}
						}
					}else
					{
						// While flag 5 is set, cat 0 always comes and the arrival roll is skipped.
						cat = 0;
					}
					// Skips the slot when isAvailable(cat) is true, or when a pairing rule holds:
					// cat 108 at spot 77 while spot 76 is in use, spot 76 while spot 77 holds 108,
					// spots 217/218 against 231, and spots 223/224 against 229.
					if(isAvailable(cat)
							|| (cat == 108 && spotId == 77 && findPageIndex(76) >= 0)
							|| (spotId == 76 && findPageIndex(77) == 108)
							|| ((spotId == 217 || spotId == 218) && findPageIndex(231) >= 0)
							|| (spotId == 232 && (findPageIndex(217) >= 0 || findPageIndex(218) >= 0))
							|| ((spotId == 223 || spotId == 224) && findPageIndex(229) >= 0)
							|| (spotId == 229 && (findPageIndex(223) >= 0 || findPageIndex(224) >= 0))){
						continue;
					}

					if(isFlagSet(5) == false){
						int rate = catBase[spotId]; //基本的な来場率
						if(hasFoodBonus==true){
							// Each active bonus scales the rate by point*affinity/100 percent.
							// Example: rate 500, point 20 and affinity 150 give 500*130/100 = 650.
							rate = rate * (foodBonusPoint[spotId] * affinity[cat] / 100 + 100) / 100;
						}
						else if(cat==116&&spotId!=202){
							continue;
						}
						if(hasBonusA==true){
							rate = rate * (bonusAPoint[spotId] * affinity[cat] / 100 + 100) / 100;
						}
						if(hasPostBlock==true ){
							rate = rate * (group2Point[spotId] * affinity[cat] / 100 + 100) / 100;
						}
						if(hasBonusBlock3==true ){            //ボーナスブロック3
							rate = rate * (group3Point[spotId] * affinity[cat] / 100 + 100) / 100;
						}
						if(hasBonusBlock4==true ){            //ボーナスブロック4
							rate = rate * (bonus3[spotId] * affinity[cat] / 100 + 100) / 100;
						}
						if(terrainSection <= 7 && hasPostBlock==true && bonus1[spotId]!=0 ){
							// This replaces every multiplier above with catBase scaled by bonus1
							// alone.
							rate = catBase[spotId] * (bonus1[spotId] + 100) / 100;
						}
						// This reduces to rate*terrainPoint and is compared against a roll out of
						// 10000. Example: 650*10 = 6500 gives a 65% chance.
						int chance = rate * (terrainPoint[cat][terrainSection] * 100) / 100;
						if(random.nextInt(10000 )>= chance){
							continue;
						}
					}
					//ネコ来た情報を記録
					recordVisit(cat, cardIdx, j, random.nextInt(10) + 5, terrainSection);
					addLog(nekoName[cat] + "がやってきました");
					addLog("場所"+cardIdx+" No."+cardNo+":" +itemName[cardNo]);
					arrivalTime[cat]=System.currentTimeMillis();
					// Keeps -1 when there is no cap.
					arriveCount = arriveCount >= 0 ? arriveCount + 1 : arriveCount;
					if(isFlagSet(5) == true){
						setTutorialStep(6);
						logEvent("tutorial neko came");
					}
				}
			}
		}
	}
		
	private void drawMessage(int intType, int messageIndex, float x, float y, int width) {
		int align = 1;
		switch (intType) {
		case 1: // テキスト
			x+=44;
			// messageIndex packs the page in bits 16 and up and the entry in the low 8 bits;
			// 0x20005 means page 2, entry 5. A set flag centres the item at x+width/2; otherwise
			// it is left-aligned at x+44.
			if(pageFlags[messageIndex>>16][messageIndex&0xff]){
				x+=width/2-44;
			}else{
				align = 0;
			}
			canvas.setColor(0, 0, 0, 255 );
			canvas.setFontSize(28 );
			// Text outside y 100..920 is not drawn, but the colour and font size are still set.
			if( y < 100 || y > 920)
				break;
			drawText(messages[messageIndex>>16][messageIndex&0xff],x,y,align);
			break; 
		case 2: // アイコン
			x+=44;
			if(pageFlags[messageIndex>>16][messageIndex&0xff]){
				x+=width/2-44;
			}else{
				align = 0;
			}
			// Loads the icon on first use when indexOfInArray finds it in set 19.
			if(images[iconIndex[messageIndex>>16][messageIndex&0xff]] == null){
				int loc = indexOfInArray(19,iconIndex[messageIndex>>16][messageIndex&0xff]);
				if(loc >=0)
					loadSysImage(19, loc );
			}
			canvas.drawImage(images[iconIndex[messageIndex>>16][messageIndex&0xff]],x,y+4,align);
			break; 
		case 10: //場所
			// Place icons use the whole messageIndex through iconMap, without page unpacking.
			canvas.drawImage(images[iconMap[messageIndex]],x + 24,y,0 );
			break;
		default:
			break;
		}       
	}
	/**
	 * Draws a bar of images[16] from start to start+width, then a fill of images[17] that is
	 * (width-12)*param pixels long. Example: width 200 and param 0.5 give 4 middle background
	 * tiles plus 12 px, and a fill of 94 with one 32 px tile plus 2 px between its caps.
	 */
	private void drawPanel(int start,int y,int width,float param){
		int i;
		for(i=0;i<(width-60)/32;i++ ){
			canvas.drawRegion(images[16],32,0,33,22,start+30+32*i,y,0 );
		}
		if((width-60)%32>0)
		canvas.drawRegion(images[16],32,0,(width-60)%32,22,start+30+32*i,y,0 );
		canvas.drawRegion(images[16],0,0,32,22,start,y,0 );
		canvas.drawRegion(images[16],64,0,32,22,start+width,y,4 );
		if((int)((width-12)*param)==0)
			return;
		// A fill under 50 px is too short for both 32 px caps, so two half-width end pieces are
		// drawn, with a minimum width of 2.
		if((int)((width-12)*param)<50){
			int w=(int)((width-12)*param)<2 ? 2:(int)((width-12)*param);
			canvas.drawRegion(images[17],0,0,((w+1)/2),22,start+6,y,0 );
			canvas.drawRegion(images[17],96-((w+1)/2),0,(w+1)/2,22,start+6+w,y,4 );
			return;
		}
		for(i=0;i<((int)((width-12)*param)-60)/32;i++ ){
			canvas.drawRegion(images[17],32,0,33,22,start+6+30+32*i,y,0 );
		}
		if(((int)((width-12)*param)-60)%32>0)	{
			canvas.drawRegion(images[17],32,0,((int)((width-12)*param)-60)%32,22,start+6+30+32*i,y,0 );
		}	
		canvas.drawRegion(images[17],0,0,32,22,start+6,y,0 );
		canvas.drawRegion(images[17],64,0,32,22,start+6+(int)((width-12)*param),y,4 );
	
	}
	private void drawSprite(int id, int button,int x,int y,int param, int z ){
		// When counters[16] is non-zero, the sprite is drawn clipped to the scissors rect for that
		// button, offset from x and y.
		if(counters[16]==0){
			spriteLayer.draw(id,gesture[button],x,y,param,z);
		}else
			spriteLayer.drawClipped(id, 1000, 1000,-1, null,	x+scissors[button][0],	y+scissors[button][1],	scissors[button][2],	scissors[button][3],	param,	z);
	}       
	private void drawPlacedCats(int cardIdx, int anchor, int from, int to, boolean front){
		// Needs cardPos[cardIdx] >= 0, since it indexes cardTypes.
		for(int slot = 0; slot < cardTypes[cardPos[cardIdx]]; slot++){
			for(int cat = from; cat < to; cat++){
				if(catInFront[cat] == front && isCatActive(cat) && catData[cat][0] == cardIdx && catData[cat][1] == slot && catAnimations[cat] != null){
					if(motionTimers[cat][0] > 0){
						if(frameCounter % motionTimers[cat][0] == 0){
							catAnimations[cat].startMotion(1, 10);
						}
						// The timer is re-rolled on every drawn frame to 80-119 or 180-219, and
						// drops to 0 on a 1 in 20 roll. After that the cat's frame follows
						// frameCounter.
						motionTimers[cat][0] = random.nextInt(40) + 80 + random.nextInt(2) * 100;
						if(random.nextInt(20) == 0){
							motionTimers[cat][0] = 0;
						}
					}
					// The per-placement phase term staggers placements so they do not animate in
					// step; a frame is advanced every other phase frame.
					if(((frameCounter + (cardIdx * 8 + cardIdx % 8)) & 1) == 0 && !animationPaused){
						catAnimations[cat].advanceFrame();
					}
					if(motionTimers[cat][0] == 0){
						catAnimations[cat].setFrame((frameCounter + (cardIdx * 8 + cardIdx % 8)) / 2);
					}
					if(cardAnimations[cardAnimIndex[cardPos[cardIdx]]] != null){
						int slotIndex = catData[cat][1];
						// Slot frames start at 4 in the card animation, and frame 4 is the
						// fallback when a slot has no rect.
						Rect rect = cardAnimations[cardAnimIndex[cardPos[cardIdx]]].getFrameRect(slotIndex + 4, 0, 0);
						if(rect == null){
							rect = cardAnimations[cardAnimIndex[cardPos[cardIdx]]].getFrameRect(4, 0, 0);
						}
						catAnimations[cat].draw(canvas, placeOffsets[counters[14]][cardIdx][0] + rect.left, rect.top + placeOffsets[counters[14]][cardIdx][1], anchor, 0);
					}
				}
			}
		}
	}
	private void drawCorners(int left, int right, int top, int bottom, boolean primary, boolean secondary){
		int[][] corners = {{left, top}, {left, bottom}, {right, top}, {right, bottom}};
		// Corners are drawn top-left, bottom-left, top-right, bottom-right, using motions 0-3 for
		// primary and 4-7 for secondary. With both set, frameCounter 0-69 shows primary and 70-139
		// shows secondary.
		int frame = frameCounter / 2;
		//両方指定時は35フレームごとに切り替える
		if(primary && (!secondary || frame % 70 < 35)){
			for(int c = 0; c < 4; c++){
				cornerAnimations[0].setMotion(c);
				cornerAnimations[0].setFrame(frame);
				cornerAnimations[0].draw(canvas, corners[c][0], corners[c][1], 0, 0);
			}
		}
		if(secondary && (!primary || frame % 70 >= 35)){
			for(int c = 0; c < 4; c++){
				cornerAnimations[0].setMotion(c + 4);
				cornerAnimations[0].setFrame(frame);
				cornerAnimations[0].draw(canvas, corners[c][0], corners[c][1], 0, 0);
			}
		}
	}

	private void produceReward(int cat, boolean isHarvest) {
		int k;
		int reward;
		int j;

		j = catData[cat][6] - catData[cat][2];
		reward = j*growthRate[cat];
		// Scales by 0.625.
		if (catData[cat][8] == 5)
			reward = reward * 100 / 160;
			
		if(reward <0){
			if(isHarvest == true){
				catData[cat][2] = 0;
				// The low 4 bits plus 8 add 8 to 23.
				catData[cat][3] += (random.nextInt() & 0xf) + 8;
			}
			return;
		}
		j = reward/2;
		// nextInt(1) always returns 0, so a tiny reward gets no bonus. Example: catData 6 and 2 of
		// 10 and 0 with growthRate 50 give 500 plus 0-249; with itemLevels 100, 600 becomes
		// 600/250 = 2.
		reward += j==0 ? random.nextInt(1) : random.nextInt(j);

		k = catData[cat][4];
		reward = reward * itemLevels[k] / 100;
		reward = reward / 250;
        
			reward = (reward<=0? 1:reward);
        
		if(itemCount == 100){
			//最古のデータを消して整理
			counters[5]+=guestData[0][2];
                
			counters[6]+=guestData[0][3];
			removeRow(0);
		}

		// ----最新のゲットを保管。
		guestData[itemCount][0] = (short)cat;
		guestData[itemCount][1] = catData[cat][7];
            
		// When column 2 is zero, the reward goes to column 3 on 4% of rolls, or on 8% when
		// catData[cat][0] <= 7.
		if(	growthRate[cat]>=20 && (catData[cat][2] != 0 ||random.nextInt(100)>=(catData[cat][0] >7? 4:8))){
			guestData[itemCount][2] = (short)reward;
			guestData[itemCount][3] = 0;   
		}
		else{
			guestData[itemCount][2] = 0;
			if(growthRate[cat]<20){
				// This uses integer division before the *3, so it needs catData[cat][6] != 0.
				// Results below 1 are raised to 1.
				k = (catData[cat][6] - catData[cat][2]) /catData[cat][ 6]*3;
			}
			else
				k=catData[cat][6]*1/2;
			if (catData[cat][8] == 5)
				k = k * 100 / 160;

			guestData[itemCount][3] = (short)(k >=1 ? k:1);   
		}
		itemCount++;

		if(isHarvest == true){
			catData[cat][2] = 0;
			catData[cat][3] += (random.nextInt() & 0xf) + 8;
		}

	}
		
	/**
	 * Opens the system details page for this app's package through a package: URI.
	 */
	public static void openAppSettings(Context context){
		Intent intent= new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(),null));
		context.startActivity(intent);
	}
	
    private void showAlbumWindow(Bitmap img)
    {
    	String[] pathNames = new String[]{
     			"sysimg_album_pin00",
     			"sysimg_album_pin01",
     			"sysimg_album_pin02",
     			"sysimg_album_pin03",
     			"sysimg_album_pin04",
     			"sysimg_album_pin05"};    	
    	// Puts img at 22,20 with size 246x164 inside a 300x300 window over the wall image, then
    	// adds one of the six pins at random and shares the result with a hashtag caption.
    	Bitmap bmpDest = this.composeFrame(
    		touchInput.loadBitmap("sysimg_album_window"), 300, 300,
    		touchInput.loadBitmap("sysimg_album_wall"), img,
    		22, 20, 246, 164,
    		touchInput.loadBitmap(pathNames[random.nextInt(pathNames.length)])
    		);
        shareImage(" #ねこあつめ", bmpDest);
    }
	private void drawText(String s, float x, float y, int style){
		int i;
		int dwidth =0;
		/*修飾付フォント*/
		// @ccRRGGBB@ で色を変え、@cb@ で元の色に戻す
		if(	( style & 1) != 0 ){
			String plain=TextUtil.replace(TextUtil.replace(TextUtil.replace(s,"@cc1111ff@",""),"@ccff1111@",""),"@cb@","");
			x-=(float)(canvas.stringWidth(plain)/2);
			style = style ^ 1;
		}
			
		String target = s;
		while(true)
		{
			i = target.indexOf("@");
			if( i < 0)
			{
				canvas.drawString(target,dwidth+x,y,style);
				return;
			}
			if( i > 0)
			{
				canvas.drawString(target.substring(0,i),dwidth+x,y,style);
				dwidth+=canvas.stringWidth(target.substring(0,i));
				target = target.substring(i);
			}
			
			String strTag = target.substring(1,3);
			if(strTag.equals("cc")){
				savedColor[0]=canvas.getColor(0);
				savedColor[1]=canvas.getColor(1);
				savedColor[2]=canvas.getColor(2);
				int rgb[]={	//Color,Color,Color
						Integer.parseInt(target.substring(3,5),16),
						Integer.parseInt( target.substring(5,7),16),
						Integer.parseInt( target.substring(7,9),16)};
				canvas.setRgb( rgb[0],rgb[1],rgb[2]);
				// Skips the 10 characters of @ccRRGGBB@. savedColor holds one level only, so a
				// second @cc before @cb overwrites the first saved colour.
				target = target.substring(10);
			}
			else
			if(strTag.equals("cb")){
				canvas.setRgb( savedColor[0],savedColor[1],savedColor[2]);
				target = target.substring(4);
			}else
			{
				// An @ that starts no known tag is drawn as a literal character.
				canvas.drawString(target.substring(0,1),dwidth+x,y,style);
				dwidth+=canvas.stringWidth(target.substring(0,1));
				target = target.substring(1);
			}
		}
	}       
	private void drawImageSafe(Texture img,int i, int j, int width, int height)
	{
		try{
			// Any exception, including a null img failing on img.width, falls through to a "Read
			// error" label centred in the target rect.
			canvas.drawRegionScaled(img,0,0,img.width,img.height,i,j,width,height,0);
		}catch(Exception e)//画像が読めない場合はエラー表示
		{
		
			canvas.setFontSize(24);
			canvas.setColor(0,0,0,192);
			canvas.drawString("Read error",width/2+i,height/2+j,3);
			// Restores full alpha after the label is drawn at 192.
			canvas.setAlpha(255);
		}
	}
	private boolean renameFile(String oldPath,String newPath)
	{
		
		try{
			// Both names are resolved in the app's internal files directory, with ".png" appended;
			// the result is renameTo's result, or false on any exception.
			String basePath=activity.getFileStreamPath("").getAbsolutePath();
			File oldFile = new File(basePath +"/"+oldPath + ".png");
			File newFile = new File(basePath +"/"+newPath + ".png");
			if(oldFile.renameTo(newFile))
			{
				return true;
			}
			}catch(Exception e){

				return false;
			}
			return false;
	}

}
