/*
 * Per-frame logic and drawing for an engine GameScene that keeps room slot contents, cat records,
 * album photo thumbnails and a tutorial pointer in shared fields. updateFrame is the per-frame
 * entry point: a one-shot outside-tap check runs first, then an open dialog, an open sub-dialog or
 * the update for the current state number, and the screen fader target is set last. clearArea and
 * releaseAll free Animation objects held in the shared arrays and null them, and the null checks
 * elsewhere rely on that. cleanGameData resets the scene flags, frees images and slots, then
 * reloads resources and calls setUp. The drawing helpers read the same slot-position tables and
 * page and scroll fields that the update code changes.
 */
package jp.co.cymevan.nekoatsume;
import java.io.File;
import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.TextUtil;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene {
	/**
	 * drawPhotoSlot uses element 0 as the album frame width and elements 2 and 3 as the thumbnail
	 * width and height, so a thumbnail sits (286-246)/2+2 = 22 px in from the frame's left edge.
	 */
	private static final int[] pageSlotSizes = {286, 242, 246, 164};
	public int gameMode;
	public ScreenFader fader;
	public int state;
	public int subState;
	public int frameCount;
	public Graphics graphics;
	public TextUtil touchInput;
	public AlbumData eventManager;
	public int tapResult;
	public Animation background;
	int scrollX;
	int hoverIndex;
	int counter;
	int pageIndex2;
	public boolean dialogOpen;
	public boolean exitRequested;
	public boolean confirmed;
	private boolean shareMode;
	private int state2;
	private int pendingLeft;
	private int pendingTop;
	private int pendingWidth;
	private int pendingHeight;
	private Texture nameImage;
	private boolean hasPending;
	private int cursorKind;
	private int gameTimer;
	private int scrollOffset2;
	private int listRow2;
	private boolean initialized = false;
	private boolean finished = false;
	public boolean started = false;
	public int language = 0;
	public int[] flags = new int[50];
	public byte[] itemCounts = new byte[300];
	/**
	 * A value of -1 marks an empty slot: clearArea writes it and only handles slots holding a
	 * value of 0 or more.
	 */
	public int[] slotItems = new int[30];
	public boolean[] slotUsed = new boolean[30];
	public boolean[] slotLocked = new boolean[30];
	public short[][] catData;
	public int[] catAges;
	public short[] frameTable;
	public Texture[] images;
	public Animation[] sprites;
	public Animation[] animations;
	public Animation[] brochures;
	public int[][][] effectSprites;
	public int[] counters;
	public String[] labels;
	public boolean autoAdvance;
	public boolean drawn;
	public int[] itemAnimIndex;
	public byte[] catMoods;
	public int[][] itemWeights;
	public int[] frameCounters;
	public int[] foodAmounts;
	public int[] frameCounts;
	public Texture[] bgImages;
	public int[] bonusCounts;
	public int[] itemIds;
	public boolean[] catPresent;
	public short[] faceIds;
	/**
	 * One bitmask per cat with 32 photos per int, so photo 40 is bit 8 of word 1. Photo indexes
	 * run from 0 to 95.
	 */
	public int[][] photoBits;
	String[] captions;
	String[] descriptionTexts;
	int[] captionIds;
	boolean busy;
	boolean campaignActive;
	int campaignTimer;
	boolean logicCalled;
	private boolean resetDone;
	private boolean checkOutsideTap;
	private boolean[] activeFlags;
	private boolean dimScreen;
	private boolean gameOver;
	private int[][][] eventRects;
	private int[][][] areaSlots;
	private boolean counterSent;
	boolean menuOpen;
	public int adTimer;
	public boolean exitPending;
	public int nextProc;
	public int[] bestShotIndex;
	private Texture[] albumThumbs;
	private float fadeAlpha;
	private int[] iconIds;
	private int[][] slotPositions;
	private int listRow;
	private boolean arrowsShown;
	private boolean dialogDone;
	private boolean hasBonus;
	private int[][] slotPositions2;
	private boolean advicePending;
	private boolean shareDone;
	private Texture[] catImages;
	private float[][] photoFrames;
	private boolean dialogShown;
	private boolean subDialogShown;
	private String[] textLines;
	private boolean isBusy;
	private int advice;
	public boolean hasPhoto;
	private int[] textX;
	public GActivity activity;

	private void clearArea(int area){
		// Element 0 of an area entry holds its slot count and the slot ids follow from element 1,
		// so an area with count 2 reads elements 1 and 2 of the layout picked by counters[14].
		for(int n=0;n<areaSlots[counters[14]][area][0];n++){
			int slot = areaSlots[counters[14]][area][n+1];
			if(slotItems[slot]>=0){
				if(slot!=0&&slot!=7){
					if(animations[itemAnimIndex[slotItems[slot]]]!=null){
						animations[itemAnimIndex[slotItems[slot]]].release();
						animations[itemAnimIndex[slotItems[slot]]]=null;
					}
				}else if(slotItems[0]!=slotItems[7]&&animations[itemAnimIndex[slotItems[slot]]]!=null){
					// slots 0 and 7 may share one item animation; keep it while the other still holds it
					animations[itemAnimIndex[slotItems[slot]]].release();
					animations[itemAnimIndex[slotItems[slot]]]=null;
				}
				if(slot==0&&counters[9]==0){
					// `itemCounts` is a byte array, so this per-item count wraps to -128 after 127.
					itemCounts[slotItems[slot]]++;
				}
				if(slot==7&&counters[11]==0){
					itemCounts[slotItems[slot]]++;
				}
				// A present, active cat whose catData entry 0 equals this slot is removed before
				// the slot is emptied, so no cat is left pointing at a cleared slot.
				for(int cat=0;cat<150;cat++){
					if(catPresent[cat]&&isCatActive(cat)&&catData[cat][0]==slot){
						removeCat(cat,true);
					}
				}
				// Because the slot is reset to -1 here, clearing the same area again skips it and
				// does not count the item twice.
				slotItems[slot]=-1;
				slotUsed[slot]=false;
			}
		}
	}

	/**
	 * captionIds maps the entry to its cat image, and textX[0] is the left edge that
	 * drawDescription also offsets its text from.
	 */
	private void drawCaptionCard(int index){
		graphics.drawImage(images[679],320,200,1);
		graphics.drawImage(catImages[captionIds[index]],320,370,3);
		graphics.setFontSize(24);
		graphics.drawString(captions[index],320,230,1);
		graphics.drawImage(images[703],textX[0],500,0);
	}

	private void drawDescription(int index){
		TextUtil.splitLines(descriptionTexts[index],textLines);
		graphics.setFontSize(24);
		for(int line=0;line<4;line++){
			if(!textLines[line].equals("")){
				graphics.drawString(textLines[line],textX[0]+48,line*36+536+4,0);
			}
		}
	}

	// keeps the photo frame inside the visible area
	private void clampPhotoPosition(int index){
		// x is held between picAdder/2-80 and 420-picAdder/2, and y is held between a margin below
		// -offsetY and a point that also subtracts the frame height (element 3). With a picAdder
		// of 120, x stays in -20..360 and the integer margin is 120/2*2/3 = 40.
		int picAdder = getPicAdder();
		if(photoFrames[index][0]<picAdder/2-80){
			photoFrames[index][0]=picAdder/2-80;
		}
		if(photoFrames[index][0]>420-picAdder/2){
			photoFrames[index][0]=420-picAdder/2;
		}
		if(photoFrames[index][1]<-graphics.offsetY+picAdder/2*2/3){
			photoFrames[index][1]=-graphics.offsetY+picAdder/2*2/3;
		}
		if(photoFrames[index][1]>graphics.height-graphics.offsetY-photoFrames[index][3]-picAdder/2*2/3){
			photoFrames[index][1]=graphics.height-graphics.offsetY-photoFrames[index][3]-picAdder/2*2/3;
		}
	}

	// number of consecutively saved photo files for the given cat
	private int countSavedPhotos(int catId){
		// File names are "nk" followed by 100000+catId, an underscore and the index, so cat 5's
		// first photo is nk100005_0.png. Counting stops at the first missing index, so files after
		// a gap are not counted, and the result is capped at 96.
		String dir = activity.getFileStreamPath("").getAbsolutePath()+"/";
		int n;
		for(n=0;n<96;n++){
			String fileName = "nk"+(100000+catId)+"_"+n+".png";
			if(!new File(dir+fileName).exists()){
				break;
			}
		}
		return n;
	}

	private void cleanGameData(){
		// Flags are cleared first, then images and slots are freed before loadResources(true) and
		// setUp run. resetDone is set only after both have returned.
		resetTimers();
		initialized = true;
		autoAdvance = false;
		gameTimer = 0;
		dialogShown = false;
		subDialogShown = false;
		advicePending = false;
		counterSent = false;
		isBusy = false;
		hasPhoto = false;
		gameOver = false;
		busy = false;
		campaignActive = false;
		finished = false;
		logicCalled = false;
		menuOpen = false;
		dialogOpen = false;
		exitPending = false;
		adTimer = 0;
		exitRequested = false;
		confirmed = false;
		arrowsShown = false;
		nextProc = 0;
		dialogDone = false;
		shareDone = false;
		shareMode = false;
		hasBonus = false;
		campaignTimer = 0;
		debugLog("cleanGameData");
		setAdvice(0);
		releaseImages();
		releaseSlot(2);
		releaseSlot(4);
		releaseSlot(5);
		releaseSlot(6);
		releaseSlot(17);
		releaseSlot(3);
		releaseSlot(14);
		releaseSlot(15);
		releaseSlot(16);
		releaseSlot(18);
		releaseSlot(17);
		releaseSlot(20);
		releaseSlot(19);
		releaseFgSprites();
		loadResources(true);
		setUp();
		resetDone = true;
	}

	private void releaseImages(){
		// Each image is set to null after it is released, so a second call skips it.
		for(int i=0;i<59;i++){
			if(catImages[i]!=null){
				touchInput.releaseImage(catImages[i]);
				catImages[i]=null;
			}
		}

		if(nameImage!=null){
			touchInput.releaseImage(nameImage);
			nameImage=null;
		}
		releaseRoomImages();
	}

	private void drawPhotoSlot(int cat) {
		int localSlot;
		int photo = 0;
		// The loop covers 18 positions, one page on each side of pageIndex2, so neighbouring pages
		// are visible while scrollOffset2 slides. For pageIndex2 = 2 and i = 7: localSlot is 1,
		// the photo is 13, the page is 7/6-1 = 0 and the column is 1.
		if((photoBits[cat][0]&1)!=0&&(albumThumbs[0]!=null||pageIndex2!=0)){
			for(int i=0;i<18;i++){
				localSlot = i-6;
				photo = pageIndex2*6+localSlot;
				if(photo>=0&&photo<96){
					if((photoBits[cat][photo/32]&(1<<(photo%32)))!=0){
						if(albumThumbs[photo]!=null){
							int dispX=0;
							int page=(localSlot+6)/6-1;
							dispX = graphics.width*page + slotPositions[(localSlot+6)%6][0] - scrollOffset2;
							// bestShotIndex is 1-based here: photo 13 gets the highlighted frame
							// when bestShotIndex[cat] is 14.
							if(photo+1==bestShotIndex[cat]){
								graphics.drawImage(images[11],dispX,slotPositions[photo%6][1],0);
							}else{
								graphics.drawImage(images[10],dispX,slotPositions[photo%6][1],0);
							}
							drawImageSafe(albumThumbs[photo],dispX+(pageSlotSizes[0]-pageSlotSizes[2])/2+2,slotPositions[photo%6][1]+20,pageSlotSizes[2],pageSlotSizes[3]);
							graphics.drawImage(images[iconIds[photo%6]], dispX+142-2,slotPositions[photo%6][1]-27,0);
							// Only the photo in the hovered column is highlighted, and only while
							// state2 is 200. Its overlay alpha pulses with pingPong scaled by 16.
							if(photo%6==hoverIndex&&state2==200){
								graphics.drawImage(images[659], dispX+142,slotPositions[photo%6][1],1);
								graphics.setAlpha(touchInput.pingPong(frameCount,16)*16);
								graphics.drawImage(images[660], dispX+142,slotPositions[photo%6][1],1);
								graphics.setAlpha(255);
							}
						}
					}
				}
			}
			// The page number shown is 1-based, and its vertical offset depends on language.
			drawStatusBar(pageIndex2+1,getStepX(cat),language==0?-72:-76);
		}else{
			// If photo 0 is not saved, or page 0's first thumbnail is not loaded, a single
			// placeholder frame shows the cat's face tinted by fadeAlpha above a half-transparent
			// "No picture" label.
			graphics.drawImage(images[10],slotPositions[0][0],slotPositions[0][1],0);
			graphics.setColorScale(fadeAlpha,fadeAlpha,fadeAlpha);
			drawFace(faceIds[cat],slotPositions[0][0]+142,slotPositions[0][1]+100,3);
			graphics.setColorScale(1f,1f,1f);
			graphics.setFontSize(24);
			graphics.setColor(0, 0,0,128);
			graphics.drawString("No picture",slotPositions[0][0]+142,slotPositions[0][1]+160,1);
			graphics.setAlpha(255);
			graphics.drawImage(images[iconIds[0]], slotPositions[0][0]+142-2,slotPositions[0][1]-27,0);
		}
	}

	private void releaseAll(){
		for(int j=0;j<150;j++){
			if(brochures[j]!=null){
				brochures[j].release();
				brochures[j]=null;
			}
		}
		for(int j=0;j<172;j++){
			if(animations[j]!=null){
				animations[j].release();
				animations[j]=null;
			}
		}

		if(background!=null){
			background.release();
			background=null;
		}

		// Slot locks and active flags are cleared together with the animations, so later code
		// starts from a state where nothing is held.
		for(int i=0;i<30;i++)slotLocked[i]=false;
		for(int i=0;i<150;i++)activeFlags[i]=false;
		System.gc();
	}

	private void drawCursor(){
		// The pointer is drawn only while a pending target exists, the screen is not busy and no
		// advice is showing. cursorKind picks the target.
		if(hasPending&&!isBusy&&advice<=0){
			int x = 0;
			boolean draw1 = true;
			boolean isUp = true;
			int y = 0;
			switch (cursorKind) {
			case 0:
				if(state2==10){
					x = 321;
					y = 387;
				}else{
					x = 10 - graphics.offsetX + 48;
					y = 10 - graphics.offsetY + 48+51;
				}
				break;
			case 1:
				// List targets are hidden while the list is mid-scroll.
				if(scrollOffset2!=0){
					return;
				}
				if(state2==2)
				{
					if(listRow<=1){
						// blinking arrow sliding to the left
						draw1 = frameCount%30<15;
						// The sliding arrow is shown in the first 15 of every 30 frames and moves
						// 24 px per frame, from 480 down to 144. The mirrored arrow runs from 160
						// up to 496.
						x = 480-frameCount%30*24;
						y = 440;
						isUp = false;
					}else if(listRow==2){
						x = slotPositions2[0][0]+141;
						y = slotPositions2[0][1]+145+70;
					}else{
						draw1 = frameCount%30<15;
						x = frameCount%30*24+160;
						y = 440;
						isUp = false;
					}
				}else if(state2==5)
				{
					x=212;
					y=500;
				}
				break;
			case 2:
				if(state2==10){
					x = 454;
					y = 387;
				}else{
					x = 10 - graphics.offsetX + 48;
					y = 10 - graphics.offsetY + 48+51;
				}
				break;
			case 3:
				if(scrollOffset2!=0){
					return;
				}
				if(state2==2)
				{
					if(listRow2==0){
						draw1 = frameCount%30<15;
						x = 480-frameCount%30*24;
						y = 440;
						isUp = false;
					}else if(listRow2==1){
						x = slotPositions2[2][0]+141;
						y = slotPositions2[2][1]+145+70;
					}else{
						draw1 = frameCount%30<15;
						x = frameCount%30*24+160;
						y = 440;
						isUp = false;
					}
				}
				break;
			case 4:
				// This kind draws one pointer over each of eventRects entries 1 to 5 for the
				// current layout and returns early, skipping the single-pointer code below.
				graphics.setAlpha(255-touchInput.pingPong(frameCount,10)*4);
				int tmpf = touchInput.pingPong(frameCount,10);
				for(int tmpi=1;tmpi<6;tmpi++){
					graphics.drawImage(images[705],eventRects[counters[14]][tmpi][0]-36-80-scrollX
							,eventRects[counters[14]][tmpi][1]-8+tmpf+30,0);
				}
				graphics.setAlpha(255);
				return;
			case 5:
				if(scrollOffset2!=0){
					return;
				}
				if(state2==2)
				{
					if(listRow2==0){
						x = slotPositions2[0][0]+141;
						y = slotPositions2[0][1]+145+70;
					}else{
						draw1 = frameCount%30<15;
						x = frameCount%30*24+160;
						y = 440;
						isUp = false;
					}
				}
				break;
			case 6:
				// The pointer follows the scene's scroll by subtracting scrollX from the event
				// rectangle's x.
				x = eventRects[counters[14]][0][2]-36-80-scrollX;
				y = eventRects[counters[14]][0][3]-8+30;
				break;
			case 11:
				x = 290;
				y = 190;
				break;
			}
			if(draw1){
				if(isUp)
				{
					// bobbing cursor that fades as it moves
					y+=touchInput.pingPong(frameCount,10);
					graphics.setAlpha(255-touchInput.pingPong(frameCount,10)*4);
				}
				graphics.drawImage(images[705],x-36,y-8,0);
				graphics.setAlpha(255);
			}
		}
	}

	private void updateFrame(){
		if(checkOutsideTap){
			// The flag is cleared before it is tested, so the check runs for one frame only. It
			// sets tapResult only if no answer is stored yet.
			checkOutsideTap=false;
			// a touch outside the pending area answers the waiting prompt
			if(tapResult<0&&touchInput.isTouched()&&!touchInput.isTouchInside(pendingLeft,pendingTop,pendingWidth,pendingHeight)){
				tapResult=1;
			}
		}
		// An open dialog takes priority over the sub-dialog, and both suspend the state update and
		// updateTransition.
		if(dialogShown){
			updateDialog();
		}else if(subDialogShown){
			updateSubDialog();
		}else{
			// While updateFade returns true the state update is skipped, but updateTransition
			// still runs. State 9 and any unlisted value reach default and do nothing.
			if(!updateFade()){
				switch(state){
				case 0:
					updateState0();
					break;
				case 1:
					updateState1();
					break;
				case 2:
					updateState2();
					break;
				case 3:
					updateState3();
					break;
				case 4:
					updateState4();
					break;
				case 5:
					updateState5();
					break;
				case 6:
					updateState6();
					break;
				case 7:
					updateState7();
					break;
				case 8:
					updateState8();
					break;
				case 10:
					updateState10();
					break;
				case 11:
					updateState11();
					break;
				case 12:
					updateState12();
					break;
				case 13:
					updateState13();
					break;
				case 14:
					updateState14();
					break;
				case 15:
					updateState15();
					break;
				case 16:
					updateState16();
					break;
				default:
					break;
				}
			}
			updateTransition();
		}
		// This runs every frame, dialogs included. The fader target is 0 when nothing dims the
		// screen and 64 when dimScreen is set or either dialog is open.
		if(!dimScreen&&!dialogShown&&!subDialogShown){
			fader.fadeTo(1,0,16);
		}else{
			fader.fadeTo(1,64,16);
		}
	}
}
