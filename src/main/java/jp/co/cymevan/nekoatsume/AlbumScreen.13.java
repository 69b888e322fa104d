/*
 * Runs the album screen as a per-frame state machine with three levels: a paged list of owned cats
 * with four per page, a single cat's screen, and that cat's photo pages with six slots per page.
 * Each call switches on screenState and reads touchEvent, the event id of the button or flick seen
 * this frame, then sets the next state. The list screen's buttons are laid out at the end of the
 * method, which runs only when a case breaks instead of returning. Photos are tracked as bits in
 * snapshotBits and as files named by buildFileName, so swaps, moves and deletes rename or remove
 * files and then redraw. Dialog answers come back through awaitingAnswer and dialogResult, which
 * the waiting states poll.
 */
package jp.co.cymevan.nekoatsume;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.GameSystem;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.Sound;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene {
    /**
     * States 0 to 10 run the cat list. 99 to 101 run one cat's screen. 199 to 210 run the photo
     * pages. 300 and 400 handle name entry and buying a page. runStateMachine matches each exact
     * value.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_FADE_IN = 1;
    public static final int STATE_ALBUM = 2;
    public static final int STATE_ALBUM_FADE_OUT = 10;
    
    /**
     * STATE_CAT waits five frames and then builds the cat screen. STATE_CAT_WAIT is the state that
     * takes input on it.
     */
    public static final int STATE_CAT = 99;
    public static final int STATE_CAT_WAIT = 100;
    public static final int STATE_CAT_ILL = 101;
    
    /**
     * STATE_PAGE builds the photo pages. STATE_PAGE_WAIT takes taps. STATE_PAGE_DRAG follows a
     * dragged photo. STATE_PAGE_DELETE waits for the delete answer.
     */
    public static final int STATE_PAGE = 199;
    public static final int STATE_PAGE_WAIT = 200;
    public static final int STATE_PAGE_DRAG = 201;
    public static final int STATE_PAGE_DELETE = 205;
    
    public static final int STATE_ENTER_CAT_NAME = 300;
    public static final int STATE_ENTER_CAT_NAME_WAIT = 301;
    
    public static final int STATE_ENTER_PAGE = 400;
    public static final int STATE_ENTER_PAGE_WAIT = 401;
    
    /**
     * Shows albumListView so the user can choose another cat's album to move a photo into.
     */
    public static final int STATE_CAT_LIST = 210;
    
    /**
     * A tap on the selected photo toggles the best shot only when albumIndex is below this value.
     */
    public static final int ALBUM_NUM = 140;
    
    /**
     * These values are passed as the event argument of spriteLayer.setButton and matched against
     * touchEvent. EVENT_PREV and EVENT_NEXT are also produced by flicks in STATE_CAT_WAIT.
     */
    public static final int EVENT_PREV = 10;
    public static final int EVENT_NEXT = 11;
    public static final int EVENT_OPEN_PAGE = 23;
    public static final int EVENT_ENTER_CAT_NAME = 31;
    public static final int EVENT_CAT_ILL = 36;
    public static final int EVENT_PAGE_TOUCH = 24;
    public static final int EVENT_PAGE_DELETE = 52;
    public static final int EVENT_PAGE_MOVE = 53;
    public static final int EVENT_PAGE_PICVIEW = 54;
    public static final int EVENT_PAGE_NEWPAGE = 55;
    
    /**
     * Only the first two values are read here. They give the width and height (286x242) of each
     * photo slot's touch, hold and drop rectangle.
     */
    private static final int[] pageSlotSizes = {286, 242, 246, 164};
    public Fader fader;
    public Graphics graphics;
    public GameSystem system;
    public Sound sound;
    public SpriteLayer spriteLayer;
    public int touchEvent;
    /**
     * -1 when no photo is selected, otherwise a slot from 0 to 5 on the current photo page. It
     * resets to -1 on a page change, on a swap, after a delete and when leaving the list.
     */
    int selectedPhoto;
    int pageCount;
    boolean scrollEnabled;
    /**
     * Counts consecutive frames spent holding near a screen edge during a drag. A value of 100 or
     * more marks an automatic page sweep in progress.
     */
    int dragFrames;
    PageScroller albumListView;
    Texture takaraImage;
    int itemIndex;
    int subState;
    PageScroller albumPageView;
    int pageIndex;
    /**
     * Read once awaitingAnswer is false. 0 means yes.
     */
    public int dialogResult;
    /**
     * Selects which case of runStateMachine runs on each frame.
     */
    private int screenState;
    /**
     * Frame counter for the five-frame build delays and the one-frame wait after name entry.
     */
    private int stateTimer;
    /**
     * Photo index (page * 6 + slot) that is being dragged or moved to another album.
     */
    private int dragCell;
    /**
     * Pointer id that started the drag. Every position and hold check during the drag uses this
     * pointer.
     */
    private int dragTouch;
    private boolean flickLocked;
    private int bgStyle;
    /**
     * True only when the active scroller's offset and velocity are both zero. Cell taps and arrow
     * flings need it.
     */
    private boolean scrollSettled;
    /**
     * Number of owned cats, which is also the number of valid entries in cacheIndex.
     */
    private int catCount;
    /**
     * Current page of the cat list scroller.
     */
    private int scrollPos;
    private int lastPage;
    private int listPageCount;
    private PageScroller scroller;
    private int listOffset;
    private int albumIndex;
    /**
     * Position of the shown cat in cacheIndex. It is used as the starting point when stepping to
     * the neighbouring cats.
     */
    private int selectedSlot;
    /**
     * Photo index that the delete path in STATE_PAGE_DELETE removes.
     */
    private int pendingDeleteIndex;
    private int deleteSlot;
    private int scrollOffset;
    private int imageDataLength;
    /**
     * Copied into the list scroller's scale in STATE_INIT.
     */
    private float scrollScale = 1.5F;
    public int language = 0;
    public short[][] layoutData;
    public int[] itemData;
    public Entity[] entities;
    public int[] counters;
    public boolean inputActive;
    public int[] pageData;
    public int[] roomData;
    public boolean[] owned;
    public String[] nekoNames;
    public short[] itemIds;
    /**
     * One bit per photo index per album, 32 indices per int. A set bit means the slot holds a
     * photo.
     */
    public int[][] snapshotBits;
    public int[] pageCounts;
    int[] lookup;
    /**
     * When false, leaving the photo pages starts a fade-out. The field is cleared on that exit.
     */
    boolean albumOpen;
    /**
     * Whether buttons 10 to 12 are currently placed. It keeps them from being added or hidden more
     * than once per selection change.
     */
    boolean photoButtonsShown;
    boolean deleteHint;
    boolean moveHint;
    boolean viewHint;
    private boolean bgReady;
    private boolean changed;
    /**
     * Cat id to open directly, skipping the list, when 0 or more.
     */
    private int autoSelectPicture;
    public int[] visitCounts;
    public String[] catNames;
    public int[] catFlags;
    /**
     * Best-shot photo index plus one for each album. 0 means none.
     */
    public int[] bestShotIndex;
    /**
     * Maps a list slot to a cat id. It is filled in order over the owned cats.
     */
    private int[] cacheIndex;
    /**
     * Top-left corners of the four cat cells on a list page.
     */
    private int[][] buttonPositions;
    private Texture[] bestShotImages;
    private int iconX;
    private int iconY;
    /**
     * Top-left corners of the six photo slots. They are indexed by slot, or by ri % 6.
     */
    private int[][] slotPositions;
    private Texture[] treasureImages;
    private boolean isBusy;
    /**
     * Polled by the delete and buy-page states. They do nothing while it is true.
     */
    public boolean awaitingAnswer;
    public GActivity activity;
    
    private void runStateMachine() {
        switch(screenState) {
        case STATE_INIT:
            onKey(6);
            // Pack 0 is opened only to fetch the 59 treasure images and is released right after.
            // Entries already loaded are skipped.
            system.loadPack(0, "img_takara");
            for(int i=0;i<59;i++) {
                if(treasureImages[i] == null) {
                    treasureImages[i] = system.getImage(0, i);
                }
            }
            system.releasePack(0);
            
            //collect the owned cats
            catCount = 0;
            // Packs the owned cats among ids 0..149 into cacheIndex, so list slot n maps to cat
            // cacheIndex[n]. For example, owning cats 3, 7 and 12 gives cacheIndex 3, 7, 12 and
            // catCount 3. Each owned cat's best-shot thumbnail is disposed and set to null here.
            for(int i=0;i<150;i++) {
                if(owned[i]) {
                    cacheIndex[catCount] = i;
                    if(bestShotImages[i] != null) {
                        system.dispose(bestShotImages[i]);
                        bestShotImages[i] = null;
                    }
                    catCount++;
                }
            }
            scrollOffset = 0;
            scrollPos = 0;
            lastPage = -1;
            
            //four cats per page
            listPageCount = (catCount + 3) / 4;
            // The page count rounds up: 3 cats give (3+3)/4 = 1 page, and 9 cats give 3. The
            // scroller is screen-sized with one cell, and each added item stores its page number
            // as value 0.
            scroller = new PageScroller(this, listPageCount, 1, 1);
            scroller.setPosition(-graphics.offsetX, -graphics.offsetY);
            scroller.setSize(graphics.width, graphics.height);
            scroller.setCellCount(1, 1);
            scroller.setMode(0);
            scroller.setMargin(0, 0);
            scroller.setScrollType(1);
            for(int i=0;i<listPageCount;i++) {
                int item = scroller.addItem(-1, "\u30DA\u30FC\u30B81");
                scroller.setItemValue(item, 0, i);
            }
            // Snapping, friction 0.8, speed 32 and 31 snap frames shape how a fling lands on a
            // page. init runs after these are set, and setPage applies scrollPos, which is 0 here.
            scroller.snapEnabled = true;
            scroller.friction = 0.8F;
            scroller.speed = 32.0F;
            scroller.snapFrames = 31;
            scroller.scale = scrollScale;
            scroller.init();
            scroller.setPage(scrollPos);
            scroller.setVisible(true);
            listOffset = 0;
            // updateImageCache is called with scrollPos set to the page whose cats need images.
            // The EVENT_PREV and EVENT_NEXT cases below do the same.
            updateImageCache();
            // With autoSelectPicture set, the list is skipped and that cat's page opens directly.
            // stateTimer 4 lets STATE_CAT build it on the next frame instead of after five.
            if(autoSelectPicture >= 0) {
                albumIndex = autoSelectPicture;
                setGetUseItemBest(albumIndex);
                screenState = STATE_CAT;
                stateTimer = 4;
                bgStyle = 1;
                return;
            }
            break;
        case STATE_FADE_IN:
            break;
        case STATE_ALBUM:
            {
                clearPageFlags();
                int prevPos = scrollPos;
                scroller.update(system, true);
                
                // Scales the scroller offset by width over height. For example, an offset of 90
                // with width 640 and height 960 gives 60. Only zero versus non-zero matters for
                // the settled test.
                scrollOffset = scroller.offset * graphics.width / graphics.height;
                scrollPos = scroller.getPage();
                // On a page change, images are reloaded for the new page, lastPage is reset to -1
                // and the page sound plays.
                if(scrollPos != prevPos) {
                    updateImageCache();
                    lastPage = -1;
                    
                    sound.play(2);
                }
                scrollSettled = false;
                if(scrollOffset == 0 && scroller.velocity == 0.0F) {
                    scrollSettled = true;
                }

                switch(touchEvent) {
                // Event 0 comes from the list's back button built at the end of this method.
                // buildMenu(2) starts leaving, and STATE_ALBUM_FADE_OUT polls until that finishes.
                case 0:
                    buildMenu(2);
                    screenState = STATE_ALBUM_FADE_OUT;
                    break;
                case 1:
                    sound.play(0);
                    setFade(3, 4, 4);
                    spriteLayer.setWait(5);
                    spriteLayer.setLayer(0);
                    break;
                case EVENT_PREV:
                    if(scrollSettled) {
                        // Arrow taps fling the list only when it is at rest. EVENT_PREV uses a
                        // negative velocity and EVENT_NEXT a positive one.
                        scroller.velocity = -290.0F;
                        scrollSettled = false;
                    }
                    break;
                case EVENT_NEXT:
                    if(scrollSettled) {
                        scroller.velocity = 290.0F;
                        scrollSettled = false;
                    }
                    break;
                }
                
                //after roll
                if(scrollSettled) {
                    switch(touchEvent) {
                    case 14:
                        {
                            // Each list page holds four cats and the button parameter is 0..3, so
                            // page 2, button 1 gives slot 9. The slot is checked against
                            // catCount because the last page can be partly empty.
                            selectedSlot = scrollPos * 4 + spriteLayer.getParam(0);
                            if(selectedSlot < catCount) {
                                albumIndex = cacheIndex[selectedSlot];
                                // A cat whose visit count is zero ignores the tap, with no sound
                                // and no state change.
                                if(visitCounts[albumIndex] == 0) {
                                    break;
                                }
                                setGetUseItemBest(albumIndex);
                                sound.play(0);
                                // Starts the fade that plays during STATE_CAT's wait. stateTimer 0
                                // means the full five frames pass before the cat screen is built.
                                fader.start(0, 255, 64);
                                screenState = STATE_CAT;
                                stateTimer = 0;
                            }
                            break;
                        }
                    }
                }
            }
            return;
        case STATE_ALBUM_FADE_OUT:
            // Once updateFlowState reports true, STATE_FADE_IN breaks out of the switch, which
            // rebuilds the list screen at the end of this method.
            if(updateFlowState()) {
                screenState = STATE_FADE_IN;
            }
            return;
        case STATE_CAT:
            // stateTimer rises by one each frame, and the screen is built only on the frame it
            // reaches 5. The state then becomes STATE_CAT_WAIT, so this block runs once per entry.
            if(stateTimer < 5) {
                stateTimer ++;
                if(stateTimer == 5) {
                    releaseSlot(17);
                    onKey(6);
                    if(takaraImage != null) {
                        system.dispose(takaraImage);
                        takaraImage = null;
                    }
                    releaseRoomImages();
                    
                    bgStyle = 1;
                    fader.start(0, 0, 64);
                    screenState = STATE_CAT_WAIT;
                    spriteLayer.clear();
                    // Button 0 is the back button and raises event 1. Subtracting the graphics
                    // offsets keeps it at the visible top-left corner.
                    spriteLayer.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                    // The arrows exist only when the cat was opened from the list. With
                    // autoSelectPicture set, there are no arrows and flicks are ignored as well.
                    if(autoSelectPicture < 0) {
                        spriteLayer.setButton(1, 14, 14, -1, null, 10 - graphics.offsetX + 21 - 13, 380, 90, 90, EVENT_PREV, 0);
                        spriteLayer.setButton(2, 15, 15, -1, null, graphics.width - graphics.offsetX - 90 + 21 + 13, 380, 90, 90, EVENT_NEXT, 0);
                        // A negative result means there is no slot to step to in that direction,
                        // so that arrow is hidden. Otherwise the result is a list slot, used as an
                        // index into cacheIndex below.
                        if(findNextPage( -1) < 0) {
                            spriteLayer.hide(1);
                        }
                        if(findNextPage( 1) < 0) {
                            spriteLayer.hide(2);
                        }
                    }
                    
                    // Button 3 opens the photo pages. Buttons 4 and 5 use image 1000 and cover the
                    // name field and the icon at iconX/iconY.
                    spriteLayer.setButton(3, 681, 681, -1, null, 476, 527, 112, 118, EVENT_OPEN_PAGE, 0);
                    spriteLayer.setButton(4, 1000, 1000, -1, null, 170, 120, 300, 70, EVENT_ENTER_CAT_NAME, 0);
                    spriteLayer.setButton(5, 1000, 1000, -1, null, iconX, iconY, 126, 112, EVENT_CAT_ILL, 0);
                }
            }
            return;
        case STATE_CAT_WAIT:
            // A flag of exactly 1 gains bit 2 on the first frame here, so the check fails on later
            // frames and later visits.
            if(catFlags[albumIndex] == 1) {//is new
                catFlags[albumIndex] |= 2;
            }                	
            
            // flickLocked allows one flick per touch and clears only when the finger is lifted.
            if(!system.isTouching()) {//touch off
                flickLocked = false;
            }

            if(!flickLocked) {
                if(autoSelectPicture < 0) {
                    if(system.isFlicked(50, 1000, -300, 300, 200)) {//right->left
                        touchEvent = EVENT_PREV;
                        flickLocked = true;
                        
                    }else if(system.isFlicked(-1000, -50, -300, 300, 200)) {//left->right
                        touchEvent = EVENT_NEXT;
                        flickLocked = true;
                    }
                }
            }
            switch(touchEvent) {
            // Back: with autoSelectPicture set, the screen fades out through setFade(3, 4, 4).
            // Otherwise images for scrollPos are reloaded, and STATE_FADE_IN rebuilds the list on
            // the next frame.
            case 1:
                sound.play(1);
                if(autoSelectPicture >= 0) {
                    setFade(3, 4, 4);
                    return;
                }
                updateImageCache();
                screenState = STATE_FADE_IN;
                return;
            case EVENT_PREV:
                {
                    // After the step, the opposite arrow is added again because it may have been
                    // hidden at the other end. This side's arrow is hidden if no further slot
                    // exists.
                    int next = findNextPage( -1);
                    if(next >= 0) {
                        selectedSlot = next;
                        albumIndex = cacheIndex[next];
                        sound.play(2);
                        spriteLayer.setButton(2, 15, 15, -1, null, graphics.width - graphics.offsetX - 90 + 21 + 13, 380, 90, 90, EVENT_NEXT, 0);
                        if(findNextPage( -1) < 0) {
                            spriteLayer.hide(1);
                        }
                        
                        setGetUseItemBest(albumIndex);
                        
                        // scrollPos is switched to the new cat's list page only for
                        // updateImageCache and then restored, so the list comes back on its old
                        // page. Slot 9, for example, caches page 9 / 4 = 2.
                        int prevPos = scrollPos;
                        scrollPos = selectedSlot / 4;
                        updateImageCache();
                        scrollPos = prevPos;
                    }
                    return;
                }
            case EVENT_NEXT:
                {
                    int next = findNextPage(1);
                    if(next >= 0) {
                        selectedSlot = next;
                        albumIndex = cacheIndex[next];
                        sound.play(2);
                        spriteLayer.setButton(1, 14, 14, -1, null, 10 - graphics.offsetX + 21 - 13, 380, 90, 90, EVENT_PREV, 0);
                        if(findNextPage(1) < 0) {
                            spriteLayer.hide(2);
                        }
                        
                        setGetUseItemBest(albumIndex);
                        
                        int prevPos = scrollPos;
                        scrollPos = selectedSlot / 4;
                        updateImageCache();
                        scrollPos = prevPos;
                    }
                    return;
                }
            // Fades out and lets STATE_PAGE build the photo pages after five frames.
            case EVENT_OPEN_PAGE:
                sound.play(0);
                fader.start(0, 255, 64);
                screenState = STATE_PAGE;
                stateTimer = 0;
                return;
            case EVENT_ENTER_CAT_NAME:
                sound.play(0);
                // The current name is passed in. The edited text is read from activity in
                // STATE_ENTER_CAT_NAME_WAIT.
                showMessage2(catNames[albumIndex]);
                screenState = STATE_ENTER_CAT_NAME;
                return;
            case EVENT_CAT_ILL:
                // Opens only when flag itemIds[albumIndex] + 100 is set. lookup turns the item id
                // into itemIndex, which stays set until back resets it to -1.
                if(isFlagSet(itemIds[albumIndex] + 100)) {
                    sound.play(0);
                    itemIndex = lookup[itemIds[albumIndex]];
                    screenState = STATE_CAT_ILL;
                    stateTimer = 0;
                }
                return;
            }
            return;
        // Only event 1 leaves the illustration and returns to the cat screen. Other taps are
        // ignored.
        case STATE_CAT_ILL:
            switch(touchEvent) {
            case 1:
                sound.play(1);
                itemIndex = -1;
                screenState = STATE_CAT_WAIT;
                break;
            }
            return;
        case STATE_PAGE:
            if(stateTimer < 5) {
                stateTimer ++;
                if(stateTimer == 5) {
                    // Same five-frame wait as STATE_CAT before the photo pages are built.
                    onKey(17);

                    bgStyle = 2;
                    fader.start(0, 0, 64);
                    screenState = STATE_PAGE_WAIT;
                    spriteLayer.clear();
                    spriteLayer.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                    setAddAlbumButton(albumIndex);
                    
                    // The album is prepared for albumIndex starting at page 0. drawCatSlot is
                    // passed true here, while the page-turn redraw passes false.
                    sortAlbum(albumIndex);
                    pageIndex = 0;
                    drawCatSlot(albumIndex, true);
                    setAlbumPageList(albumIndex);
                    
                    // Six invisible buttons cover the slots. Slot i gets button i + 1 and param i
                    // + 1, so getParam(0) - 1 recovers the slot from 0 to 5.
                    for(int i=0;i<6;i++) {
                        int offx = slotPositions[i][0];
                        int offy = slotPositions[i][1];
                        
                        spriteLayer.setButton(i + 1, 1000, 1000, -1, null, offx, offy, pageSlotSizes[0], pageSlotSizes[1], EVENT_PAGE_TOUCH, i+1);
                    }
                    
                    selectedPhoto = -1;
                }
            }
            return;
        case STATE_PAGE_WAIT:
            // The whole state is skipped while isBusy is set.
            if(isBusy) {
                return;
            }
            deleteHint = false;
            viewHint = false;
            moveHint = false;
            
            // scrollEnabled starts true on each frame. A touch on the selected photo below clears
            // it, so the page view does not scroll under a drag.
            scrollEnabled = true;
            // Buttons 10, 11 and 12 exist only while a photo is selected. photoButtonsShown makes them
            // be added or hidden once per change rather than every frame.
            if (selectedPhoto >= 0 && !photoButtonsShown) {
                photoButtonsShown = true;
                
                // Delete and move sit 110 and 220 px to the right of the back button. The view
                // button sits near the bottom edge.
                int offx = 10 - graphics.offsetX + 110, offy = 10 - graphics.offsetY;
                spriteLayer.setButton(10, 26, 26, -1, null, offx, offy, 122, 128, EVENT_PAGE_DELETE, 0);
                offx = 10 - graphics.offsetX + 220;  offy = 10 - graphics.offsetY;
                spriteLayer.setButton(11, 23, 23, -1, null, offx, offy, 122, 128, EVENT_PAGE_MOVE, 0);
                
                offx = 10 - graphics.offsetX; offy = graphics.offsetY + 960 - 60;
                spriteLayer.setButton(12, 650, 650, -1, null, offx, offy-16, 104, 93, EVENT_PAGE_PICVIEW, 0);
            }else if(selectedPhoto < 0 && photoButtonsShown) {
                photoButtonsShown = false;
                spriteLayer.hide(10);
                spriteLayer.hide(11);
                spriteLayer.hide(12);
            }

            if(selectedPhoto >= 0) {
                //long press on the selected photo asks to delete it
                for(int i=selectedPhoto;i<selectedPhoto+1;i++) {
                    // The photo index is slot + pageIndex * 6, and its bit is word ri / 32, bit ri
                    // % 32. Page 2, slot 3 gives ri 15 (word 0, bit 15), and ri 40 is word 1, bit
                    // 8. The loop covers only the selected slot.
                    int ri = i + pageIndex * 6;

                    if((snapshotBits[albumIndex][ri / 32] & (1 << (ri % 32))) == 0) {
                        //no snap shot
                        continue;
                    }

                    int offx = slotPositions[ri % 6][0];
                    int offy = slotPositions[ri % 6][1];

                    if(system.isTouchIn(offx, offy, pageSlotSizes[0], pageSlotSizes[1])) {

                        if(system.isHolding(system.currentPointer, offx, offy, pageSlotSizes[0], pageSlotSizes[1])) {
                            // A long press needs the pointer within 20 px of its start on both
                            // axes and held for at least 1300 ms. It then asks to delete, just
                            // like the delete button.
                            if(
                                (Math.abs(system.touchX[system.currentPointer] - system.startX[system.currentPointer]) <= 20) && 
                                (Math.abs(system.touchY[system.currentPointer] - system.startY[system.currentPointer]) <= 20) && 
                                System.currentTimeMillis() - system.touchTime[system.currentPointer] >= 1300L
                            ) {
                                deleteSlot = ri;
                                sound.play(6);
                                if (language == 0)
                                    showMessage( "\u3053\u306E\u5199\u771F\u3092\u6D88\u53BB\u3057\u307E\u3059\u304B\uFF1F", 140);
                                else
                                    showMessage("Delete this pic?", 140);

                                pendingDeleteIndex = ri;

                                screenState = STATE_PAGE_DELETE;
                                spriteLayer.hide(19);
                                break;
                            }
                        }

                    }
                }
                
                //moving the selected photo starts a drag
                for(int slot=selectedPhoto;slot<selectedPhoto+1;slot++) {
                    // Moving more than 20 px on either axis over the selected photo starts a drag.
                    // This is the opposite of the long-press distance test, so the two loops never
                    // both fire on one frame.
                    int ri = pageIndex * 6 + slot;
                    if((snapshotBits[albumIndex][ri / 32] & (1 << (ri % 32))) != 0
                            && system.isTouchIn(slotPositions[ri % 6][0], slotPositions[ri % 6][1], pageSlotSizes[0], pageSlotSizes[1])) {
                        scrollEnabled = false;
                        if(Math.abs(system.touchX[system.currentPointer] - system.startX[system.currentPointer]) > 20
                                || Math.abs(system.touchY[system.currentPointer] - system.startY[system.currentPointer]) > 20) {
                            screenState = STATE_PAGE_DRAG;
                            scrollOffset = 0;
                            // The drag begins with the page view stopped and dragFrames at 0.
                            albumPageView.velocity = 0.0F;
                            dragFrames = 0;
                            dragCell = ri;
                            dragTouch = system.currentPointer;
                            break;
                        }
                    }
                }
            }
            
            // Skipped when a loop above changed the state, so that frame neither scrolls nor
            // handles taps.
            if(screenState == STATE_PAGE_WAIT) {
                if(scrollEnabled) {
                    int prevPage = pageIndex;
                    albumPageView.update(system, true);
                    scrollOffset = albumPageView.offset * graphics.width / graphics.height;
                    pageIndex = albumPageView.getPage();
                    if(pageIndex != prevPage) {
                        // A page turn drops the selection and redraws the slots.
                        selectedPhoto = -1;
                        sound.play(2);

                        drawCatSlot(albumIndex, false);

                    }
                    scrollSettled = false;
                    if(scrollOffset == 0 && albumPageView.velocity == 0.0F) {
                        scrollSettled = true;
                    }
                }
                if(scrollSettled) {
                    switch(touchEvent) {
                    // Back from the pages: a fade-out starts only if albumOpen is false. STATE_CAT
                    // rebuilds the cat screen after five frames, and albumOpen is cleared.
                    case 1:
                        sound.play(1);
                        if(!albumOpen) {
                            fader.start(0, 255, 64);
                        }
                        screenState = STATE_CAT;
                        stateTimer = 0;
                        albumOpen = false;
                        return;
                    // A slot tap breaks out to the selection code after this switch. Every other
                    // event returns.
                    case EVENT_PAGE_TOUCH:
                        break;
                    case EVENT_PAGE_DELETE:
                        {
                            // Targets the selected photo. Button 19 stays hidden while the dialog
                            // is open.
                            int ri = deleteSlot = selectedPhoto + pageIndex * 6;
                            sound.play(6);
                            if (language == 0)
                                showMessage( "\u3053\u306E\u5199\u771F\u3092\u6D88\u53BB\u3057\u307E\u3059\u304B\uFF1F", 140);
                            else
                                showMessage("Delete this pic?", 140);

                            pendingDeleteIndex = ri;

                            screenState = STATE_PAGE_DELETE;
                            spriteLayer.hide(19);
                            return;
                        }
                    case EVENT_PAGE_MOVE:
                        // Opens the album list on layer 1 with only a back button. dragCell
                        // records the photo to move.
                        buildAlbumList(albumIndex);
                        dragCell = selectedPhoto + pageIndex * 6;
                        spriteLayer.setLayer(1);
                        spriteLayer.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                        screenState = STATE_CAT_LIST;
                        spriteLayer.hide(19);
                        return;
                    case EVENT_PAGE_PICVIEW:
                        {
                            int ri = selectedPhoto + pageIndex * 6;
                            // Reads the photo file and decodes it with imageDataLength as the byte
                            // count, then shows it in a window. The state stays STATE_PAGE_WAIT.
                            showAlbumWindow(BitmapFactory.decodeByteArray(readImageBytes(buildFileName(albumIndex, ri)), 0, imageDataLength));
                            break;
                        }
                    case EVENT_PAGE_NEWPAGE://add new page
                        // Asks before charging. The answer is handled in STATE_ENTER_PAGE.
                        sound.play(6);
                        if (language == 0)
                            showMessage( "10\u91D1\u306B\u307C\u3057\u3067\u30A2\u30EB\u30D0\u30E0\u306E%r\u30DA\u30FC\u30B8\u3092\u8FFD\u52A0\u3057\u307E\u3059\u304B\uFF1F", 140);
                        else
                            showMessage("Spend 10 goldfish to expand%ryour album?", 140);

                        screenState = STATE_ENTER_PAGE;
                        spriteLayer.hide(19);
                        return;
                    default:
                        return;
                    }
                    
                    //the first tap selects a photo, the next one sets or cancels the best shot
                    if((snapshotBits[albumIndex][(spriteLayer.getParam(0) - 1 + pageIndex * 6) / 32] & (1 << ((spriteLayer.getParam(0) - 1 + pageIndex * 6) % 32)))!=  0) {
                        if(spriteLayer.getParam(0) - 1 != selectedPhoto) {
                            sound.play(0);
                            selectedPhoto = spriteLayer.getParam(0) - 1;
                            return;
                        }
                        // getParam(0) is slot + 1, so the stored best shot is the photo index plus
                        // one. Slot 2 on page 1 stores 9, leaving 0 free to mean none.
                        if(albumIndex < ALBUM_NUM) {
                            if(bestShotIndex[albumIndex] != spriteLayer.getParam(0) + pageIndex * 6) {
                                bestShotIndex[albumIndex] = spriteLayer.getParam(0) + pageIndex * 6;
                                sound.play(7);
                                debugLog("best shot set ");
                                if(bestShotImages[albumIndex] != null) {
                                    system.dispose(bestShotImages[albumIndex]);
                                    bestShotImages[albumIndex] = null;
                                }
                                // The previous thumbnail is disposed before getThumbnail makes one
                                // for the new best shot.
                                bestShotImages[albumIndex] = getThumbnail(albumIndex);
                                return;
                            }
                            if(bestShotImages[albumIndex] != null) {
                                system.dispose(bestShotImages[albumIndex]);
                                bestShotImages[albumIndex] = null;
                            }
                            //cancel best shot
                            bestShotIndex[albumIndex] = 0;
                            sound.play(1);
                            debugLog("bestshot cancel");
                        }
                        return;
                    }
                }
                return;
            }
            
            return;
        case STATE_PAGE_DRAG:
            // 100 or more means an edge-triggered sweep. scrollStep moves the view each frame
            // until offset and velocity reach zero. dragFrames then returns to 0 and the page is
            // reloaded with dragCell kept, and the state stays STATE_PAGE_DRAG.
            if(dragFrames >= 100) {
                
                //page sweep by drag
                dragFrames++;
                albumPageView.scrollStep(false);
                scrollOffset = albumPageView.offset * graphics.width / graphics.height;
                pageIndex = albumPageView.getPage();
                
                if(scrollOffset == 0 && albumPageView.velocity == 0.0F) {
                    dragFrames = 0;
                    sound.play(0);
                    
                    reloadAlbumPage(albumIndex, false, dragCell);
                }
                return;
            }

            deleteHint = false;
            viewHint = false;
            moveHint = false;
            
            {
                //which of the buttons 10, 11 and 12 the dragged photo is over
                int dist1 = Math.abs(spriteLayer.buttonX[10] + spriteLayer.buttonWidth[10] / 2 - system.touchX[dragTouch]);
                int dist2 = Math.abs(spriteLayer.buttonX[11] + spriteLayer.buttonWidth[11] / 2 - system.touchX[dragTouch]);
                if(Math.abs(spriteLayer.buttonX[12] + spriteLayer.buttonWidth[12] / 2 - system.touchX[dragTouch]) < 80 && Math.abs(spriteLayer.buttonY[12] + spriteLayer.buttonHeight[12] / 2 - system.touchY[dragTouch]) < 80) {
                    viewHint = true;
                }else if(dist1 < dist2) {
                    if(dist1 < 80 && 
                            Math.abs(spriteLayer.buttonY[10] + spriteLayer.buttonHeight[10] / 2 - system.touchY[dragTouch]) < 80) {
                        deleteHint = true;
                    }
                }else {
                    if(dist2 < 80 && 
                            Math.abs(spriteLayer.buttonY[11] + spriteLayer.buttonHeight[11] / 2 - system.touchY[dragTouch]) < 80) {
                        moveHint = true;
                    }
                }
            }
            
            //drop
            if(!system.isHolding(dragTouch, -graphics.offsetX, -graphics.offsetY, graphics.width, graphics.height)) {
                int i=0;
                // Only slots on the current page that hold a photo are drop targets. A drop on an
                // empty slot or outside every slot leaves i at 6.
                for(;i<6;i++) {
                    int ri = pageIndex * 6 + i;
                    if((snapshotBits[albumIndex][ri / 32] & (1 << (ri % 32))) == 0) {//is empty
                        continue;
                    }
                    
                    int offx = slotPositions[i][0];
                    int offy = slotPositions[i][1];
                    
                    // Tests a 3x3 px rectangle around the release point against each slot
                    // rectangle.
                    Rect r1 = new Rect(system.touchX[dragTouch] - 1, system.touchY[dragTouch] - 1, system.touchX[dragTouch] + 2, system.touchY[dragTouch] +2);
                    Rect r2 = new Rect(offx, offy, offx + pageSlotSizes[0], offy + pageSlotSizes[1]);
                    if(system.intersects(r1 , r2)) {
                        // A drop on the photo's own slot falls through to the break with no
                        // change.
                        if(ri != dragCell) {
                            //swap slot through the temporary file 999
                            renameFile(buildFileName(albumIndex, ri), buildFileName(albumIndex, 999));
                            renameFile(buildFileName(albumIndex, dragCell), buildFileName(albumIndex, ri));
                            renameFile(buildFileName(albumIndex, 999), buildFileName(albumIndex, dragCell));
                            
                            sound.play(0);
                            
                            drawCatSlot(albumIndex, true);
                            //set best shot number
                            if(bestShotIndex[albumIndex] ==  ri + 1) {
                                bestShotIndex[albumIndex] =  dragCell + 1;
                            }else if(bestShotIndex[albumIndex] ==  dragCell + 1) {
                                bestShotIndex[albumIndex] =  ri + 1;
                            }
                            
                            selectedPhoto = -1;
                        }
                        break;
                    }
                }
                // A drop on no photo slot acts on the hint from the last frame, checked in the
                // order delete, move, view.
                if(i >= 6) {
                    if (deleteHint) {
                        int ri = deleteSlot = dragCell;
                        sound.play(6);
                        if (language == 0)
                            showMessage( "\u3053\u306E\u5199\u771F\u3092\u6D88\u53BB\u3057\u307E\u3059\u304B\uFF1F", 140);
                        else
                            showMessage("Delete this pic?", 140);

                        pendingDeleteIndex = ri;

                        screenState = STATE_PAGE_DELETE;
                        deleteHint = false;
                        spriteLayer.hide(19);
                        return;
                    }
                    if(moveHint) {
                        buildAlbumList(albumIndex);
                        spriteLayer.setLayer(1);
                        spriteLayer.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                        screenState = STATE_CAT_LIST;
                        spriteLayer.hide(19);
                        moveHint = false;
                        return;
                    }
                    if(viewHint) {
                        showAlbumWindow(BitmapFactory.decodeByteArray(readImageBytes(buildFileName(albumIndex, dragCell)), 0, imageDataLength));
                        
                        screenState = STATE_PAGE_WAIT;
                        viewHint = false;
                        return;
                    }
                }
                // Any other drop returns to the page view. The selection is kept unless a swap
                // cleared it.
                screenState = STATE_PAGE_WAIT;
                return;
            }
            //holding near the screen edge turns the page
            if(pageIndex > 0 && system.isHoldingIn(-graphics.offsetX, -graphics.offsetY, 100, graphics.height)) {
                dragFrames++;
                if(dragFrames > 17) {
                        albumPageView.velocity = -290.0F;
                        dragFrames = 100;
                }
                return;
            }
            // The right edge works the same way, but only while pageIndex + 1 < pageCount.
            if(pageIndex + 1 <= pageCount - 1 && system.isHoldingIn(-graphics.offsetX + graphics.width - 100, -graphics.offsetY, 100, graphics.height)) {
                dragFrames++;
                if(dragFrames > 17) {
                    albumPageView.velocity = 290.0F;
                    dragFrames = 100;
                }
                return;
            }
            // Leaving both edge strips resets the count, so the 18 frames must run without a
            // break.
            dragFrames = 0;
            return;
        case STATE_PAGE_DELETE:
            // Waits until the dialog closes; dialogResult of 0 means yes.
            if(awaitingAnswer)return;
            // Both answers return to STATE_PAGE_WAIT through setAddAlbumButton. So does every
            // other path here that hid button 19.
            screenState = STATE_PAGE_WAIT;
            if(dialogResult == 0) {//yes
                sound.play(0);
                
                // The file is removed first, and a best shot equal to the index plus one is
                // cleared. Then sortAlbum, drawCatSlot and setAlbumPageList rebuild the pages.
                deleteImageFile(buildFileName(albumIndex,pendingDeleteIndex));
                if(bestShotIndex[albumIndex] ==  pendingDeleteIndex + 1) {
                    bestShotIndex[albumIndex] =  0;
                }
                
                sortAlbum(albumIndex);
                
                drawCatSlot(albumIndex, true);
                selectedPhoto = -1;
                
                setAlbumPageList(albumIndex);
                setAddAlbumButton(albumIndex);
                return;
            }
            //no
            sound.play(1);
            selectedPhoto = -1;
            setAddAlbumButton(albumIndex);
            return;
        case STATE_CAT_LIST:
            // Back closes the list: layer 0 returns, button 0 is set again and the selection is
            // cleared.
            switch(touchEvent) {
            case 1:
                sound.play(1);
                selectedPhoto = -1;
                screenState = STATE_PAGE_WAIT;
                
                //hide bestshot list
                spriteLayer.setLayer(0);
                spriteLayer.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                setAddAlbumButton(albumIndex);
                break;
            }
            // Without a button event, albumListView handles the touch. getSelected returns the
            // chosen row, or a negative value if none was chosen.
            if(touchEvent < 0) {
                if(albumListView != null) {
                    albumListView.handleInput(system);
                    int i = albumListView.getSelected(system);
                    if(i >= 0) {
                        //move the photo to the chosen album, then delete it here
                        int ri = dragCell;
                        
                        // Renames the photo file into the chosen album, with that row's value 0 as
                        // the album index and -1 as the slot argument.
                        renameFile(buildFileName(albumIndex, ri), buildFileName(albumListView.getItemValue(i, 0), -1));
                        
                        // dialogResult is preset to 0 (yes) and awaitingAnswer is cleared.
                        // STATE_PAGE_DELETE then takes its delete path for slot ri on the next
                        // frame without asking. That path clears a matching best shot, re-sorts
                        // and redraws after the photo has moved.
                        deleteSlot = ri;
                        pendingDeleteIndex = ri;
                        screenState = STATE_PAGE_DELETE;
                        dialogResult = 0;
                        awaitingAnswer = false;
                        countSlotItems();
                        
                        //hide bestshot list
                        spriteLayer.setLayer(0);
                        spriteLayer.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                        return;
                    }
                }
            }
            return;
        case STATE_ENTER_CAT_NAME:
            // Returns while activity.busy is set.
            if(activity.busy && !inputDone)return;
            screenState = STATE_ENTER_CAT_NAME_WAIT;
            stateTimer = 0;
            return;
        case STATE_ENTER_CAT_NAME_WAIT:
            // stateTimer is 0 on entry, so the result is read one frame later.
            if(stateTimer > 0) {
                inputActive = false;
                if(!activity.resultOk) {
                    // A null or empty result falls back to nekoNames[albumIndex]. The name then
                    // loses its last character until its width at size 24 is 216 or less.
                    if(activity.resultString == null || activity.resultString.equals("")) {
                        activity.resultString = nekoNames[albumIndex];
                    }
                    //shorten the name until it fits
                    while(graphics.getTextWidth(activity.resultString, 24) > 216) {
                        activity.resultString = activity.resultString.substring(0, activity.resultString.length()-1);
                    }
                    catNames[albumIndex] = activity.resultString;
                    debugLog("entry neko name");
                }
                
                screenState = STATE_CAT_WAIT;
                return;
            }
            stateTimer ++;
            return;
            
        case STATE_ENTER_PAGE:
            if(awaitingAnswer)return;
            if(dialogResult == 0) {//yes
                // counters[6] must hold at least 10. Otherwise a shortage message shows and
                // nothing is charged or added.
                if(counters[6] < 10) {
                    //need gold
                    sound.play(6);
                    if (language == 0)
                        setSystemMessage("\u3010\u91D1\u306B\u307C\u3057\u3011\u304C\u8DB3\u308A\u307E\u305B\u3093...");
                    else
                        setSystemMessage("You don't have enough%rgoldfish...");

                    screenState = STATE_ENTER_PAGE_WAIT;
                    return;
                }
                // Deducts the cost of 10 and gives this album one more page in pageCounts, then
                // updates the add-page button for the new count.
                counters[6] -= 10;
                pageCounts[albumIndex] ++;
                debugLog("add new page ");
                sound.play(7);
                setAddAlbumButton(albumIndex);

                if (language == 0)
                    setSystemMessage("\u30DA\u30FC\u30B8\u304C\u8FFD\u52A0\u3055\u308C\u307E\u3057\u305F\uFF01");
                else
                    setSystemMessage("A new album page has%rbeen added!");

                screenState = STATE_ENTER_PAGE_WAIT;
                return;
            }
            //no
            sound.play(1);
            setAddAlbumButton(albumIndex);
            screenState = STATE_PAGE_WAIT;
            return;
        case STATE_ENTER_PAGE_WAIT:
            // Both outcomes showed a system message. This state holds while isBusy is set and then
            // returns to the page view.
            if(isBusy) {
                return;
            }
            
            setAddAlbumButton(albumIndex);
            screenState = STATE_PAGE_WAIT;
            return;
        default:
            return;
        }
        
        //build the album list screen
        bgStyle = 0;
        spriteLayer.clear();
        bgReady = false;
        changed = false;
        // Button 0 here raises event 0, which STATE_ALBUM treats as leaving the album. The arrows
        // raise EVENT_PREV and EVENT_NEXT.
        spriteLayer.setButton(0, 598, 598, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 0, 0);
        spriteLayer.setButton(1, 14, 14, -1, null, 10 - graphics.offsetX + 21 - 13, 380, 90, 90, EVENT_PREV, 0);
        spriteLayer.setButton(2, 15, 15, -1, null, graphics.width - graphics.offsetX - 90 + 21 + 13, 380, 90, 90, EVENT_NEXT, 0);
        
        // Four 282x308 cells at buttonPositions raise event 14 with param 0 to 3, the cell's place
        // on the visible page. STATE_ALBUM adds scrollPos * 4 to find the list slot.
        for(int i=0;i<4;i++) {
            spriteLayer.setButton(i + 4, 1000, 1000, -1, null, buttonPositions[i][0], buttonPositions[i][1], 282, 308, 14, i);
        }
        
        clearPageFlags();
        
        screenState = STATE_ALBUM;
    }
}
