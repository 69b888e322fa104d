/*
 * Runs one game screen as a state machine on screenState: each update advances the state from
 * touch events, frame timers and flags, and render draws whatever view the current state needs.
 * States 0 and 1 load assets and build sprite buttons from slotItems, eventRects and the flags,
 * and state 2 handles taps, queued messages, scrolling and pending rewards. States 5 and 6 run the
 * quit dialog and fade-out, 20, 21 and 25 handle slot replacement, and 50 to 52 play the reward
 * sequence. Methods pass almost nothing as arguments and share fields instead, so rewardIndex,
 * itemIndex, takaraImage and sprites[1], set in state 2, must stay valid until state 52 releases
 * them.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.framework.core.Animation;
import jp.co.cymevan.framework.core.GameScene;
import jp.co.cymevan.framework.core.Graphics;
import jp.co.cymevan.framework.core.SoundPlayer;
import jp.co.cymevan.framework.core.TextUtil;
import jp.co.cymevan.framework.core.Texture;
import jp.co.cymevan.util.Balloon;

public class AlbumScreen extends GameScene {

	// --- Language (0=Japanese, otherwise English) ---
	public int language = 0;

	// --- Flags ---
	public int[] flags = new int[50];
	/**
	 * Owned count per item, read with selectedIndex in the replace dialog; a count of zero blocks
	 * placing that item, except for index 0.
	 */
	public byte[] itemCounts = new byte[300];
	/**
	 * Divided by 1000 and compared with -300 in state 1; since the division truncates toward zero,
	 * only values of -301000 or lower show the clock warning.
	 */
	private long appClock;

	
	// Icon positions in the 4-slot layout
	private int[][] slotPositions;
	// Album IDs corresponding to each slot
	private int[] cardAlbumIds;
	// Flick input lock flag
	boolean flickLocked;

	// Snack slot state
	public int[] slotItems = new int[30];
	public boolean[] slotUsed = new boolean[30];
	public boolean[] slotLocked = new boolean[30];
	
	/**
	 * Item shown in the replace dialog, used to index itemCounts, itemNames, itemIcons and
	 * catVisited and passed to resetSlot.
	 */
	int selectedIndex;
	/**
	 * -1 when no card is chosen; set from cardAlbumIds when a card is tapped outside edit mode.
	 */
	private int selectedAlbumId;
	public int noticeCount;
	
	public String[] catNames;
	public int entryCount;
	/** Screen state */
	private int screenState;
	/** Tapped button ID (-1 when none) */
	public int touchEvent;
	/** State timer */
	private int stateTimer;
	/** Screen initialized flag */
	private boolean initialized = false;
	boolean isNewGame = false;
	private boolean sceneChangeRequested;
	public int state;
	public int nextProc;
	public int gameMode;

	public short[][] catTable;
	public int[] catIds;
	public int[] itemIcons;
	public String[] itemNames;
	public boolean[] catVisited;
	public String[][] eventNames;
	private boolean eventActive;
	/**
	 * Indexed as [counters[14]][slot][field]; fields 2 and 3 are the x and y used for the bowl
	 * sprites and empty-slot buttons of slots 0 and 7.
	 */
	private int eventRects[][][];
	private boolean popupVisible;
	private boolean popupClosing;
	
	// Overlay UI
	private Balloon messageBox;
	Balloon balloon;
	private PageScroller scroller;

	// Message queue
	private int[] messageQueue;
	/**
	 * Texts for messageQueue codes of 100 or more, so code 103 shows messageStrings[3]; lower
	 * codes are advice IDs, and a negative code ends the queue.
	 */
	private String[] messageStrings;
	
	// Visual effects
	float effectAlpha;

	// --- Labels ---
	String[] captions;
	int[] captionIds;
	/**
	 * Turns an item ID from itemIds into the index used for captions and captionIds.
	 */
	int[] lookup;
	
	// Text display
	private String[] adviceTexts;
	/**
	 * Only textX[0] is read: the x of the reward text panel, with its lines drawn 48 pixels to the
	 * right.
	 */
	private int[] textX;

	// --- Interface ---
	public TextUtil system;
	public Graphics canvas;
	public ScreenFader fader;
	public SoundPlayer sound;
	public Animation background;
	
	
	private Texture backgroundImage;
	Texture takaraImage;
	public Texture[] images;
	public Texture[] subImages;
	public Animation[] sprites;
	public SpriteLayer spriteLayer;
	/**
	 * Current page in drawMap; each page holds four entries and the status bar shows scrollStep +
	 * 1.
	 */
	private int scrollStep;
	private int pageCount;
	/**
	 * Pixel shift subtracted from every card x in drawMap.
	 */
	private int scrollOffset;

	// Group data
	public String[] groupNames;
	public int[] groupCounts;
	public int[] groupSizes;
	public int[] groupOffsets;
	public int[] groupValues;

	/**
	 * Toggled by blinkTimer in state 2; while true, state 2 updates only messageBox and skips all
	 * other input.
	 */
	private boolean scrollDialogShown;
	
	// Item data
	public int[] counters;
	public long[] timestamps;
	public short[] itemIds;
	public short[][] catData2;
	public short[] prices;
	public short[] snackSpriteIds;
	/**
	 * Per catId: true picks image 548 over 547 for the card and number style 1 over 2 for the
	 * price.
	 */
	public boolean[] snackOpen;

	// State variables
	boolean useOriginalBgm;
	private boolean hasPending;
	
	int scrollX;
	private boolean isBusy;
	
	int dialogSelection;
	private boolean backgroundShown;
	private boolean dialogOpen;
	public int dialogResult;
	
	int counter;
	private boolean[] isDone;
	/**
	 * -1 when none; set to the selected sprite index when a card is tapped in edit mode.
	 */
	int pendingSnack;
	/**
	 * Current advice ID; queued messages and the reward sequence start only while it is 0.
	 */
	private int advice;
	
	int itemIndex;
	/**
	 * counters[12] - 1; values below 100 use the sliding reward animation, others the fade-in.
	 */
	int rewardIndex;
	int pageIndex;
	private int blinkTimer;
	public boolean awaitingAnswer;
	/**
	 * Read position in messageQueue, or -1 when nothing is queued.
	 */
	private int activePointer;
	private boolean finished;

	// 画面ステートごとの更新
	private void updateMain() {
	    // screenState drives the screen. Case 0 has no break, so the first update both loads (state 0)
	    // and builds (state 1), and the screen ends that frame in state 2.
	    switch (screenState) {
	        case 0:
	            updateState0();
	            // ステート1へそのまま続く
	        case 1:
	            updateState1();
	            break;
	        case 2:
	            updateState2();
	            break;
	        case 5:
	            updateState5();
	            break;
	        case 6:
	            updateState6();
	            break;
	        case 10:
	            updateState10();
	            break;
	        case 20:
	            updateState20();
	            break;
	        case 21:
	            updateState21();
	            break;
	        case 25:
	            updateState25();
	            break;
	        case 50:
	            updateState50();
	            break;
	        case 51:
	            updateState51();
	            break;
	        case 52:
	            updateState52();
	            break;
	        default:
	            break;
	    }
	}

	// --- ステート0: 初期ロード ---
	private void updateState0() {
	    prepareScreen(0);
	    prepareMenu(4);
	    if (useOriginalBgm) {
	        playBgm("bgm_org");
	    } else {
	        playBgm("bgm_main");
	    }
	    initYard();
	}

	// --- ステート1: 画面構築 ---
	private void updateState1() {
	    // This state is re-entered after menus, dialogs and the reward sequence, so the layer is
	    // cleared and all buttons rebuilt from current data.
	    spriteLayer.clear();
	    popupVisible = false;
	    popupClosing = false;
	    spriteLayer.setMode(0);
	    // Subtracting the canvas offset puts button 0 at 10,10 in screen space whatever the
	    // offset.
	    spriteLayer.addButton(0, 598, 598, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);
	    if (slotItems[0] >= 0) {
	        // Bowls are placed at the slot 0 and slot 7 points of the eventRects set chosen by
	        // counters[14].
	        addBowlSprite(1, 0, eventRects[counters[14]][0][2], eventRects[counters[14]][0][3], 30, 0);
	    }
	    if (slotItems[7] >= 0) {
	        addBowlSprite(3, 0, eventRects[counters[14]][7][2], eventRects[counters[14]][7][3], 30, 1);
	    }
	    if (isFlagSet(10)) {
	        // An empty slot whose isDone entry is set gets a placeholder button 52 left and 112
	        // above the slot point (42 + 10, 102 + 10); slot 7 also needs flag 20.
	        if (slotItems[0] < 0 && isDone[0]) {
	            spriteLayer.addButton(1, 1000, 1000, -1, null, eventRects[counters[14]][0][2] - 42 - 10,
	                    eventRects[counters[14]][0][3] - 102 - 10, 104, 122, 42, 0);
	        }
	        if (slotItems[7] < 0 && isDone[1] && isFlagSet(20)) {
	            spriteLayer.addButton(3, 1000, 1000, -1, null, eventRects[counters[14]][7][2] - 42 - 10,
	                    eventRects[counters[14]][7][3] - 102 - 10, 104, 122, 42, 1);
	        }
	    }
	    if (noticeCount > 0) {
	        // Sits 70 pixels above the visible bottom edge, height minus offsetY.
	        spriteLayer.addButton(2, 630, 630, -1, null, 370, canvas.height - canvas.offsetY - 70, 230, 68, 4, 0);
	    }
	    screenState = 2;
	    if (isFlagSet(21)) {
	        clearFlag(21);
	        setAdvice(20);
	    }
	    if (!isFlagSet(1) && !isFlagSet(10)) {
	        setAdvice(10);
	        setTutorialStep(0);
	    }
	    if (isFlagSet(5)) {
	        clearFlag(1);
	        setAdvice(18);
	    }
	    if (isFlagSet(10)) {
	        refreshYard(true);
	    }
	    // 端末の時計が前回より戻っている場合の警告
	    if (isFlagSet(10) && advice <= 0 && appClock / 1000L < -300L) {
	        if (language == 0) {
	            // timestamps[0] - appClock is the time passed to formatTime as the moment updates
	            // resume.
	            setSystemMessage("前回から時計が戻っています%rつぎに更新されるのは%r["
	                    + formatTime(timestamps[0] - appClock) + "]以降です");
	        } else {
	            setSystemMessage("Your clock has reversed since%ryour last play session. The game%rwill not update until ["
	                    + formatTime(timestamps[0] - appClock) + "].");
	        }
	    }
	    selectedAlbumId = -1;
	    pendingSnack = -1;
	    addMenuButtons();
	}

	// --- ステート2: メイン & 入力 ---
	private void updateState2() {
	    // After this reset the rest of the method still runs in the same frame.
	    if (sceneChangeRequested) {
	        initialized = false;
	        isNewGame = true;
	        state = 2;
	        nextProc = 2;
	        screenState = 0;
	        stateTimer = 0;
	        spriteLayer.clear();
	        releaseAll();
	    }

	    countVisibleSlots();

	    // blinkTimer counts to 41 and resets, so the scroll bar is created on one pass and
	    // messageBox dropped on the next, each 41 frames apart.
	    blinkTimer++;
	    if (blinkTimer > 40) {
	        if (!scrollDialogShown) {
	            scrollDialogShown = true;
	            createScrollBar();
	        } else {
	            scrollDialogShown = false;
	            messageBox = null;
	        }
	        blinkTimer = 0;
	    }

	    if (scrollDialogShown) {
	        messageBox.update();
	        return;
	    }

	    if (isFlagSet(2) && touchEvent < 0 && system.isTapped()) {
	        setAdvice(11);
	    }

	    // Only one of flags 30, 31 and 32 is handled per frame, in that order; the rest stay set
	    // for later frames.
	    if (isFlagSet(30)) {
	        clearFlag(30);
	        setAdvice(21);
	    } else if (isFlagSet(31)) {
	        clearFlag(31);
	        setAdvice(22);
	    } else if (isFlagSet(32)) {
	        clearFlag(32);
	        setAdvice(30);
	    }

	    // One message per frame, only with no advice up and isBusy clear. Example: queue {5, 103,
	    // -1} shows advice 5, then messageStrings[3], then sets activePointer to -1. The queue
	    // must end in a negative value or the index runs past it.
	    if (activePointer >= 0 && advice == 0 && !isBusy) {
	        if (messageQueue[activePointer] >= 100) {
	            setSystemMessage(messageStrings[messageQueue[activePointer] - 100]);
	        } else {
	            setAdvice(messageQueue[activePointer]);
	        }
	        activePointer++;
	        if (messageQueue[activePointer] < 0) {
	            activePointer = -1;
	        }
	    }

	    // Sprites 1, 3 and 12 through 31 move with the yard scroll, plus a fixed 80-pixel shift
	    // left.
	    spriteLayer.setOffset(1, -80 - scrollX, 0);
	    spriteLayer.setOffset(3, -80 - scrollX, 0);
	    for (int i = 12; i < 32; i++) {
	        spriteLayer.setOffset(i, -80 - scrollX, 0);
	    }

	    // A pending reward takes over once no advice is up: sprites are cleared, the reward image
	    // and animation loaded, and the screen moves to state 50.
	    if (advice == 0 && counters[12] > 0) {
	        scrollX = (int) balloon.x;
	        spriteLayer.clear();
	        rewardIndex = counters[12] - 1;
	        itemIndex = lookup[itemIds[rewardIndex]];
	        if (language == 0) {
	            TextUtil.wrapText(catNames[rewardIndex] + "から%r【たからもの】をもらいました", adviceTexts);
	        } else {
	            TextUtil.wrapText("You received a @cc1111ff@memento@cb@%rfrom " + catNames[rewardIndex] + ".", adviceTexts);
	        }

	        buildNekoSprite(rewardIndex);

	        // The previous reward image is released first so only one is held at a time.
	        if (takaraImage != null) {
	            system.releaseImage(takaraImage);
	            takaraImage = null;
	        }
	        // Packs are released right after their images and motion are taken; takaraImage and
	        // sprites[1] are released in state 52.
	        system.loadPack(0, "img_takara");
	        takaraImage = system.getImage(0, captionIds[itemIndex]);
	        system.releasePack(0);
	        system.loadPack(0, "anm_sys_anime");
	        system.loadPack(1, "img_sys_anime");
	        sprites[1] = new Animation(system);
	        sprites[1].reset();
	        sprites[1].setMotion(system.getMotion(0, 1), 0);
	        sprites[1].textures[0] = system.getImage(1, 1);
	        system.releasePack(1);
	        system.releasePack(0);

	        // counter is the x at which state 50 draws the background, sliding from 900 to 330;
	        // the other branch fades effectAlpha in from 0.
	        if (rewardIndex < 100) {
	            counter = 900;
	        } else {
	            counter = 320;
	            effectAlpha = 0.0f;
	        }
	        screenState = 50;
	        stateTimer = 0;
	        fader.start(2, 232, 5);
	        return;
	    }

	    // Tap IDs not listed here do nothing.
	    switch (touchEvent) {
	        case 0:
	            buildMenu(9);
	            screenState = 10;
	            break;
	        case 1:
	            sound.playSe(6);
	            if (language == 0) {
	                setYesNo("アプリを終了しますか？");
	            } else {
	                setYesNo("Close this application?");
	            }
	            screenState = 5;
	            break;
	        case 4:
	            sound.playSe(0);
	            setFade(7, 4, 4);
	            spriteLayer.disable(5);
	            spriteLayer.setMode(0);
	            break;
	        case 21:
	            if (spriteLayer.editMode) {
	                sound.playSe(0);
	                pendingSnack = spriteLayer.getSelected(0);
	                setFade(11, 0, 0);
	                spriteLayer.disable(5);
	                spriteLayer.setMode(0);
	            } else {
	                // The same selected index goes to cardAlbumIds here but is kept as
	                // pendingSnack in edit mode.
	                int albumId = cardAlbumIds[spriteLayer.getSelected(0)];
	                sound.playSe(0);
	                selectedAlbumId = albumId;
	                setFade(4, 4, 4);
	                spriteLayer.setMode(0);
	            }
	            break;
	        case 30:
	            // Selection 0 picks slot 0 and any other picks slot 7, through dialogSelection *
	            // 7.
	            if (spriteLayer.getSelected(0) == 0) {
	                dialogSelection = 0;
	            } else {
	                dialogSelection = 1;
	            }
	            showReplaceDialog(slotItems[dialogSelection * 7 + 0]);
	            // Buttons 28 and 29 are removed again when state 20 gets an answer.
	            spriteLayer.addButton(28, 14, 14, -1, null, 121, 250, 58, 88, 10, 0);
	            spriteLayer.addButton(29, 15, 15, -1, null, 481, 250, 58, 88, 11, 0);
	            screenState = 20;
	            sound.playSe(6);
	            break;
	        case 42:
	            // Sprite selected * 2 + 1 is removed, so selection 0 removes sprite 1 and
	            // selection 1 sprite 3, the bowls added in state 1.
	            isDone[spriteLayer.getSelected(0)] = false;
	            spriteLayer.remove(spriteLayer.getSelected(0) * 2 + 1);
	            if (language == 0) {
	                setSystemMessage("ゴハンがせっちされていません%r「グッズ」から新しくゴハンを%rせっちしてください");
	            } else {
	                setSystemMessage("No snacks has been placed.%rSelect and place a new%rsnack from your [Goodies].");
	            }
	            break;
	    }

	    // Scrolling is updated only on frames without a tap event.
	    if (touchEvent < 0) {
	        updateScroll();
	    }
	}

	// --- ステート5: Yes/No ダイアログ ---
	private void updateState5() {
	    // dialogResult 0 fades out to quit; any other value closes the dialog back to state 2.
	    if (!awaitingAnswer) {
	        if (dialogResult == 0) {
	            screenState = 6;
	            stateTimer = 0;
	            fader.start(0, 255, 64);
	        } else {
	            screenState = 2;
	            sound.playSe(1);
	        }
	    }
	}

	// --- ステート6: フェードアウト後終了 ---
	private void updateState6() {
	    stateTimer++;
	    // stateTimer starts at 0 in state 5, so finishApp runs on the fifth frame here.
	    if (stateTimer > 4) {
	        finishApp();
	    }
	}

	// --- ステート10: メニューフロー ---
	private void updateState10() {
	    if (updateFlowState()) {
	        screenState = 1;
	    }
	}

	// --- ステート20: スロット置換ダイアログ ---
	private void updateState20() {
		// flickLocked lets one drag fire a single flick; it clears only when no touch is held.
		if(!system.isTouching()) flickLocked = false;
		
		// A horizontal drag beyond 80 pixels inside the panel rectangle drawn by drawItemDetail
		// acts as an arrow tap: right gives event 10 (direction -1), left gives 11 (direction 1).
		if((touchEvent == -1) && !flickLocked && system.isTouchInRect(170, 160, 300, 260)) {
		    if(system.x[system.pointer]-system.startX[system.pointer] > 80) {
		    	touchEvent = 10;
		    	flickLocked = true;
		    } else if(system.x[system.pointer]-system.startX[system.pointer] < -80) {
		    	touchEvent = 11;
		    	flickLocked = true;
		    }
		}
		
	    switch (touchEvent) {
	        case 10:
	        	showReplaceDialog(getRotatedSlot(selectedIndex, -1));
	            sound.playSe(2);
	            break;
	        case 11:
	        	showReplaceDialog(getRotatedSlot(selectedIndex, 1));
	            sound.playSe(2);
	            break;
	    }

	    // The dialog result is not read while awaitingAnswer is set.
	    if (awaitingAnswer) {
	        return;
	    }
	    eventActive = false;
	    spriteLayer.remove(28);
	    spriteLayer.remove(29);
	    
	    if (dialogResult == 0) {
	        // Index 0 is exempt from the ownership check in itemCounts.
	        if (selectedIndex != 0 && itemCounts[selectedIndex] == 0) {
	            if (language == 0) {
	                setSystemMessage(itemNames[selectedIndex] + "を%r持っていません");
	            } else {
	                setSystemMessage("You don't have any%r" + itemNames[selectedIndex] + ".");
	            }
	            // State 25 waits for isBusy to clear before fading out.
	            screenState = 25;
	            return;
	        }
            // Otherwise fade out at step 64 so state 21 swaps the item while the screen is dark.
            screenState = 21;
            stateTimer = 0;
            fader.start(0, 255, 64);
	    } else {
	        screenState = 1;
	        sound.playSe(1);
	    }
	}

	// --- ステート21: フェード後スロット配置 ---
	private void updateState21() {
	    // Entered with stateTimer 0, this places selectedIndex at pageIndex on the seventh frame,
	    // once the timer has reached 6, then fades back in.
	    if (stateTimer > 5) {
	    	resetSlot(pageIndex, selectedIndex);
	        screenState = 1;
	        sound.playSe(4);
	        stateTimer = 0;
	        fader.start(0, 0, 64);
	    } else {
	        stateTimer++;
	    }
	}

	// --- ステート25: 置換エラー ---
	private void updateState25() {
	    if (isBusy) return;
	    setFade(6, 4, 4);
	    finished = true;
	    spriteLayer.disable(5);
	    spriteLayer.disable(6);
	    spriteLayer.disable(0);
	    spriteLayer.setMode(0);
	}

	// --- ステート50: たからもの表示アニメ ---
	private void updateState50() {
	    if (background != null) background.update();
	    stateTimer++;
	    // Below 100: after 40 frames counter drops 5 per frame from 900 to 330, 114 frames, then
	    // background.play(1). Otherwise after 80 frames effectAlpha rises 0.03 per frame and
	    // reaches 1.0 in about 34 frames.
	    if (rewardIndex < 100) {
	        if (stateTimer > 40) {
	            counter -= 5;
	            if (counter <= 330) {
	                counter = 330;
	                screenState = 51;
	                stateTimer = 0;
	                if (background != null) background.play(1);
	            }
	        }
	    } else if (stateTimer > 80) {
	        effectAlpha += 0.03f;
	        if (effectAlpha >= 1.0f) {
	            effectAlpha = 1.0f;
	            screenState = 51;
	            stateTimer = 0;
	        }
	    }
	}

	// --- ステート51: たからもの受け取り待ち ---
	private void updateState51() {
	    stateTimer++;
	    // Taps are ignored until stateTimer passes 10.
	    if (stateTimer > 10 && system.isTapped()) {
	        sound.playSe(7);
	        screenState = 52;
	        stateTimer = 0;
	        // Flag 100 plus the item ID marks the reward as received; zeroing counters[12] keeps
	        // state 2 from starting it again.
	        setFlag(100 + itemIds[rewardIndex]);
	        counters[12] = 0;
	        showMessage("takaraget ok");
	    }
	}

	// --- ステート52: たからもの詳細 ---
	private void updateState52() {
	    sprites[1].update();
	    stateTimer++;
	    if (stateTimer > 10 && system.isTapped()) {
	        // The background, reward image and sprites[1] are released before state 1 rebuilds the
	        // sprites state 2 cleared.
	        if (background != null) {
	            background.release();
	            background = null;
	        }
	        if (takaraImage != null) {
	            system.releaseImage(takaraImage);
	            takaraImage = null;
	        }
	        sprites[1].release();

	        fader.start(2, 0, 64);
	        screenState = 1;
	    }
	}
	
	// ============================================================
	//  描画
	// ============================================================
	private void render() {
	    // The reward overlay is drawn after the fader, so it sits on top of the fade.
	    drawRoom(true);
	    spriteLayer.draw(0);
	    fader.draw(2);

	    // States 50 to 59 draw only the reward overlay and return early, skipping the top bar.
	    if (screenState >= 50 && screenState < 60) {

	        if (rewardIndex < 100) {
	            if (background != null) {
	                background.draw(canvas, counter, 640, 0, 0);
	            }
	        } else {
	            if (effectAlpha > 0.0f) {
	                // The same alpha goes to all three tint channels, and the tint is reset so
	                // later draws are not affected.
	                canvas.setTint(effectAlpha, effectAlpha, effectAlpha);
	                if (background != null) {
	                    background.draw(canvas, 320, 640, 0, 0);
	                }
	                canvas.resetTint();
	            }
	        }

	        // States 50 and 51 draw only the background.
	        if (screenState != 52) {
	            return;
	        }

	        canvas.drawImage(images[679], 320.0f, 200.0f, 1);
	        
	        canvas.drawImage(takaraImage, 320.0f, 370.0f, 3);
	        
	        canvas.setFontSize(24);
	        canvas.drawString(captions[itemIndex], 320.0f, 230.0f, 1);
	        canvas.drawImage(images[703], (float) textX[0], 680.0f, 0);

	        for (int i = 0; i < 4; i++) {
	            // Empty lines from wrapText are skipped; lines start at 718 and step 36 pixels
	            // down, up to four lines.
	            if (!adviceTexts[i].equals("")) {
	            	drawText(adviceTexts[i], textX[0] + 48, 716 + i * 36 + 2, 0);
	            }
	        }

	        sprites[1].draw(canvas, 320, 330, 0, 0);
	        return;
	    }

	    drawTopBar();
	    
	    if(scrollDialogShown) drawScrollList2();
	}

	private void updateScroll() {
	    // Scrolling is off until flag 20 is set; scrollX follows balloon.x and feeds the sprite
	    // offsets in state 2.
	    if (!isFlagSet(20)) return;
	    balloon.update();
	    scrollX = (int) balloon.x;
	}

	private void drawItemDetail() {
	    // パネルの背景と中身
	    drawBackground(170, 160, 300, 260);
	    
	    int actualIndex = selectedIndex;
	    
	    // アイコン描画
	    drawIcon(itemIcons[actualIndex], 320, 250, 1);
	    
	    // 文字表示
	    canvas.setFontSize(28);
	    canvas.setColor(0, 0, 0);
	    canvas.drawString(itemNames[actualIndex], 320.0f, 180.0f, 1);
	    
	    // The count is drawn only for items marked in catVisited.
	    if (catVisited[actualIndex]) {
	        drawLabelAt(itemCounts[actualIndex], 440, 360);
	    }

	    // 現在置かれているアイテムの場合
	    if (selectedIndex == slotItems[pageIndex]) {
	        // pageIndex 0 asks getFillRatio for 0 and any other page for 1.
	        drawPanel(200, 370, 240, getFillRatio((pageIndex != 0) ? 1 : 0));
	    }
	}

	
	private void clearPending() {
	    hasPending = false;
	}


	private void drawTopBar() {
		// Both boxes sit 50 pixels above the visible bottom edge, with their numbers 38 pixels
		// lower.
		canvas.drawImage(images[588], 8.0f, (float) (canvas.height-canvas.offsetY-50), 0);
		drawNumber(counters[5], 160.0f, canvas.height-canvas.offsetY-50+38, 5);
		
		canvas.drawImage(images[589], 178.0f, (float) (canvas.height-canvas.offsetY-50), 0);
		drawNumber(counters[6], 341.0f, canvas.height-canvas.offsetY-50+38, 4);
	}
	
	/**
	 * Same counter as the second top-bar box, shifted 82 pixels left.
	 */
	private void drawBottomBar() {
		canvas.drawImage(images[589], 96.0f, (float) (canvas.height-canvas.offsetY-50), 0);
		drawNumber(counters[6], 259.0f, canvas.height-canvas.offsetY-50+38, 4);
	}
	
	private void drawMap() {
		if(!backgroundShown) {
			drawTiles(573);
			canvas.drawImage(images[572], (float) (canvas.width-canvas.offsetX-28), (float) (-canvas.offsetY+28), 4);
			
			if(scroller != null) {
				scroller.draw();
			}
			
			// 4件ずつのページを前後1ページ分含めて描画（表示位置はページ単位で循環）
			for(int j = -4; j < 8; ++j) {
				// Adding the rounded-up total before the modulo keeps the index non-negative for
				// negative j. Example: 10 entries round up to 12; at scrollStep 0, j = -4 gives (0
				// - 4 + 12) % 12 = 8, the first entry of the last page.
				int entryIndex = (scrollStep * 4 + j + (entryCount + 3) / 4 * 4) % ((entryCount + 3) / 4 * 4);
				// Indexes at or past entryCount are padding on a part-filled last page and draw
				// nothing.
				if(entryIndex < entryCount) {
					int catId = catIds[entryIndex];
					
					// (j+4)%4 picks the slot within a page. (j+4)/4-1 gives -1, 0 or 1 for the
					// previous, current or next page, each shifted by one screen width. For
					// example, j = 5 gives slot 1 at slotPositions[1][0] + canvas.width -
					// scrollOffset.
					int x = slotPositions[(j+4)%4][0] + ((j+4)/4-1)*canvas.width - scrollOffset;
					// A card is drawn only if part of its 300-pixel width lies between 0 and the
					// visible right edge.
					if(x <= (canvas.width - canvas.offsetX) && x + 300 >= 0) {
						int y = slotPositions[(j+4)%4][1];
						
						canvas.drawImage(images[snackOpen[catId] ? 548 : 547], x, y, 0);
						
						// counters[0x14] and counters[0x16] are bit masks by catId: the first
						// picks the snack sprite over image 568, the second image 571 over the
						// price.
						if((counters[0x14]&(1<<catId)) != 0) canvas.drawImage(images[snackSpriteIds[catId]], x+141, y+145+20, 3);
						else canvas.drawImage(images[568], x+141, y+145+20, 3);
						
						if((counters[0x16]&(1<<catId)) != 0) canvas.drawImage(images[571], x+141+52, y+145+192-28, 3);
						else drawNumber((int)prices[catId], (float) (x+220), (float) (y+268+100-7), snackOpen[catId] ? 1 : 2);
					}
					
				}
			}
			
			drawStatusBar(scrollStep + 1, pageCount, 0);
			drawBottomBar();
		} else {
			// With backgroundShown, only the background image is drawn, plus image 656 and the top
			// bar when no dialog is open.
			canvas.drawImage(backgroundImage, 320.0f, 480.0f, 3);
			
			if(!dialogOpen) {
				canvas.drawImage(images[656], 320.0f, 480.0f, 3);
				
				drawTopBar();
			}
		}
	}
	
}
