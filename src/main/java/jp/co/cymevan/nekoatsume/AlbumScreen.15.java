/*
 * Runs a screen as a per-tick state machine held in state2: it builds a paged list of four-slot
 * pages, reacts to taps on buttons and slots, asks a yes/no purchase question with an optional
 * three-pack offer, charges one of two currency counters, credits the item and plays a short
 * purchase timeline. A second branch (states 99 to 129) opens a PopupView for coin packs or an
 * info page request and polls their status each tick, showing a system message on failure before
 * returning to the coin list in state 101. subState is only read here; the values it is compared
 * with match the ids passed as the tenth argument of spriteLayer.add, such as 10 and 11 for the
 * page buttons, 14 for item slots and 22 for the coin button. stateTimer counts ticks for delays,
 * and the item tables, flags2 and counters are public arrays indexed by category, slot and item
 * id.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.common.Balloon;
import jp.co.cymevan.lib.game.Animation;
import jp.co.cymevan.lib.game.GameScene;
import jp.co.cymevan.lib.game.Graphics;
import jp.co.cymevan.lib.game.SoundPlayer;
import jp.co.cymevan.lib.game.Texture;
import jp.co.cymevan.lib.game.TouchInput;

public class AlbumScreen extends GameScene {
    /**
     * Slots per page, used both to round the page count up and to map a slot to an item index as
     * currentPage * 4 + slot.
     */
    static final int ITEMS_PER_PAGE = 4;
    public Fader fader;
    public Graphics canvas;
    public TouchInput touchInput;
    public SoundPlayer sound;
    public SpriteLayer spriteLayer;
    /**
     * Read each tick to choose the reaction in the current state; its values line up with the
     * sprite ids given to spriteLayer.add.
     */
    public int subState;
    public Animation background;
    int scrollX;
    PageScroller overlay;
    int counter;
    /**
     * In state 5, 2 requests the three-pack question, 0 confirms the purchase and any other value
     * is treated as a cancel.
     */
    public int dialogResult2;
    public PopupView popup;
    Balloon balloon;
    /**
     * True once the three-pack question has been asked; it triples the credited amount and
     * switches to the discounted price.
     */
    private boolean dialogDone;
    private int state2;
    /**
     * Tick counter for the delay states (20, 99, 110, 122, 199); each of them increments it once
     * per call.
     */
    private int stateTimer;
    /**
     * Offer image loaded when the purchase question opens, and released when the dialog resolves
     * either way.
     */
    private Texture nameImage;
    private int itemIndex2;
    private int discountedPrice;
    /**
     * Pages in the current category, rounded up; resetPageLayers grays the page buttons when it is
     * exactly 1.
     */
    private int pageCount;
    private PageScroller listMenu;
    private int lastPage;
    /**
     * True only when the list is neither dragged nor moving, and slot taps and button page steps
     * are only handled then.
     */
    private boolean scrollSettled;
    private int selectedIndex2;
    /**
     * Starts at 1.5 when a one-time good is bought, drops by 0.1 on ticks 0 to 4 of state 20 and
     * is set to 1.0 on tick 30.
     */
    private float animSpeed;
    private int popupStep;
    private int coinPackIndex;
    private int categoryIndex;
    private int savedPage;
    private int currentItem;
    private int scrollOffset;
    private int dismissId;
    private boolean isNightMode = true;
    private float pageScrollSpeed = 1.5F;
    public int language = 0;
    /**
     * Per-item amounts indexed by item id; 100 marks a one-time good as owned, and stacking items
     * are kept at 99 or below by the check in state 2.
     */
    public byte[] flags2 = new byte[300];
    public boolean[] slotLocked = new boolean[30];
    public short[][] catTable;
    public int[] ids;
    public Animation[] animations;
    public Animation[] tunaAnims;
    public Animation[] brochures;
    /**
     * Index 5 and index 6 are the two currencies charged and credited by purchases (the English
     * messages call them fish and goldfish); index 19 is 3 while a coin purchase is in flight and
     * 0 after its result.
     */
    public int[] counters;
    public boolean inMenu;
    public String[] itemNames;
    public int[][] itemIds2;
    /**
     * Amount granted per cell: 0 is a one-time good, 1 to 9 adds to the item's count, 10 to 99
     * adds to counters[6] and 100 or more adds to counters[5].
     */
    public int[][] cellValues;
    /**
     * True when the cell is paid from counters[6], false when paid from counters[5].
     */
    public boolean[][] cellFlags;
    /**
     * Price per cell, charged once for a single purchase or as the three-pack price.
     */
    public int[][] cellCounts;
    /**
     * Number of items in each category, used for the page count and to ignore empty slots on the
     * last page.
     */
    public int[] groupIds;
    private boolean changed;
    private boolean finished;
    private int currentPage;
    private int hoverSlot;
    private boolean returnRequested;
    private String[] messageLines;
    /**
     * Set when leaving from the purchase message through sprite id 59, so that the next rebuild in
     * case 1 returns to savedPage.
     */
    private boolean restorePage;
    /**
     * When true, state 0 skips the list and goes straight to the coin popup, and state 110 leaves
     * with setFade(16, 4, 4) instead of rebuilding the list.
     */
    private boolean counterSent;
    /**
     * Screen x and y for each of the four item slots, indexed [slot][0] and [slot][1].
     */
    private int[][] slotPositions;
    /**
     * Coin pack names indexed by the slot picked in state 101, used in the success message.
     */
    private String[] bonusLabels;
    private boolean drawn;
    private boolean isBusy;
    public boolean exitRequested;
    public GActivity activity;

    // Shop screen: page list, item purchase and coin purchase flow.
    private void runStateMachine() {
        // Each call advances one tick, and most cases only set state2 and break, so the new state
        // runs on the next call.
        switch(state2) {
        case 0:
            // With stateTimer set to 6, state 99 finds stateTimer > 5 on its first call and opens
            // the popup at once, without building the list.
            if(counterSent) {
                state2 = 99;
                stateTimer = 6;
                fader.fadeTo(0, 255, 0);
                popupStep = 0;
                break;
            }
            onKey(3);

            if(isNightMode) {
                loadGoodsImages(1);
                categoryIndex = 0;
            }

            drawn = false;

            scrollOffset = 0;
            currentPage = 0;
            hoverSlot = -1;
            pageCount = 0;
            // Rounds up to whole pages: for example 9 items give (9 + 3) / 4 = 3 pages, 8 give 2
            // and 0 give 0.
            pageCount = (groupIds[categoryIndex] + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
            listMenu = new PageScroller(this, pageCount, 1, 1);
            // Position and clip are shifted by the canvas offset, so the scroller covers the full
            // visible canvas.
            listMenu.setPosition(-canvas.offsetX, -canvas.offsetY);
            listMenu.setSize(canvas.width, canvas.height);
            listMenu.setClip(-canvas.offsetX, -canvas.offsetY, canvas.width, canvas.height);
            listMenu.setCellCount(1, 1);
            listMenu.loop = false;
            listMenu.setMargin(0);
            listMenu.setOffset(0, 0);
            listMenu.setMode(1);
            // Adds one placeholder page per page and places it at column 0, row cnt, so the
            // scroller has pageCount pages to page through.
            for(int cnt = 0; cnt < pageCount; cnt++) {
                int tId = listMenu.addPage(-1, "\u30da\u30fc\u30b81");
                listMenu.placePage(tId, 0, cnt);
            }
            listMenu.pagingEnabled = true;
            listMenu.friction = 0.8F;
            listMenu.flickThreshold = 32.0F;
            listMenu.snapFrames = 31;
            listMenu.speed = pageScrollSpeed;
            listMenu.layout();
            listMenu.setPage(currentPage);
            lastPage = 0;
            listMenu.setEnabled(true);
            // fall through
        case 1:
            // Case 1 rebuilds all sprites from scratch; it is also reached from states 10 and 110
            // after a menu or popup returns.
            recycleBitmaps();
            loadGoodsImages(1);
            fader.fadeTo(0, 0, 64);
            popupStep = 0;
            spriteLayer.clear();
            changed = false;
            finished = false;
            // The back sprite differs by mode, including its id (0 in night mode, 1 otherwise),
            // which selects case 0 or case 1 of the subState switch in state 2.
            if(isNightMode) {
                spriteLayer.add(0, 598, 598, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);
            } else {
                spriteLayer.add(0, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 1, 0);
            }
            // Page buttons get ids 10 and 11 with repeat on, so holding them keeps producing page
            // steps in cases 10 and 11 once the list settles.
            spriteLayer.add(1, 14, 14, -1, null, 10 - canvas.offsetX + 21 - 13, 380, 90, 90, 10, 0);
            spriteLayer.repeat[1] = true;
            spriteLayer.add(2, 15, 15, -1, null, canvas.width - canvas.offsetX - 90 + 21 + 13, 380, 90, 90, 11, 0);
            spriteLayer.repeat[2] = true;
            // Sprites 4 to 7 all use id 14, and the last argument gives the slot number that case
            // 14 reads back through getSubIndex(0).
            for(int tmpCnt = 0; tmpCnt < ITEMS_PER_PAGE; tmpCnt++) {
                spriteLayer.add(tmpCnt + 4, 1000, 1000, -1, null, slotPositions[tmpCnt][0], slotPositions[tmpCnt][1], 282, 290, 14, tmpCnt);
            }
            // The coin shop button (id 22) is added only when the activity does not hide the coin
            // shop.
            if(!activity.coinShopHidden) {
                spriteLayer.add(9, 569, 569, -1, null, 114 - canvas.offsetX, 10 - canvas.offsetY, 168, 102, 22, 0);
            }
            state2 = 2;
            resetPageLayers();
            // While flag 2 is set, the back and coin buttons are hidden and advice 12 is shown;
            // state 2 then allows only item id 4 to be bought.
            if(isFlagSet(2)) {
                spriteLayer.hide(0);
                spriteLayer.hide(9);
                setAdvice(12);
                setPendingValue(1);
            }
            // Puts the list back on the page that was saved in state 22 before the scene was left
            // through sprite id 59.
            if(restorePage) {
                restorePage = false;
                currentPage = savedPage;
                listMenu.setPage(currentPage);
                lastPage = currentPage;
                listMenu.syncPage(currentPage);
            }
            break;
        case 2:
        {
            resetPageLayers();

            // The page before this tick's update, so that a page change from dragging can clear
            // the highlight and play a sound.
            int oldPage = currentPage;
            listMenu.update(touchInput, true);

            // The drag offset is scaled by width over height before it is stored in scrollOffset,
            // and it must be 0 for scrollSettled.
            scrollOffset = (listMenu.dragOffset * canvas.width) / canvas.height;

            currentPage = listMenu.getPage();

            if(currentPage != oldPage) {
                hoverSlot = -1;
                sound.play(2);
            }
            scrollSettled = false;
            if(scrollOffset == 0 && listMenu.velocity == 0.0F) {
                scrollSettled = true;
            }
            switch(subState) {
            case 0:
                buildMenu(3);
                state2 = 10;
                break;

            case 1:
            {
                // In night mode the back button leaves the scene at once; otherwise images are
                // released first.
                if(isNightMode) {
                    sound.play(0);
                    setFade(3, 4, 4);
                    spriteLayer.setState(5);
                    spriteLayer.release(0);
                    break;
                }
                sound.play(1);
                releaseImages(false);
                // With returnRequested the scene is left now; otherwise it fades to black and
                // state 199 waits six ticks before leaving.
                if(returnRequested) {
                    returnRequested = false;
                    setFade(3, 4, 4);
                    spriteLayer.setState(5);
                    spriteLayer.release(0);
                } else {
                    state2 = 199;
                    fader.fadeTo(0, 255, 64);
                    stateTimer = 0;
                }
                if(isFlagSet(3)) {
                    overlay.setVisible(0, false);
                }
                break;
            }

            case 10: //prev page
            {
                // The sound and the page step happen only when a page exists in that direction.
                // currentPage is read back from listMenu on the next tick.
                if(scrollSettled) {
                    if(currentPage > 0) {
                        sound.play(2);
                        currentPage--;
                    }
                    listMenu.dragOffset = 0;
                    listMenu.velocity = 0.0F;
                    listMenu.scrollBy(-1);
                    scrollOffset = 0;
                    hoverSlot = -1;
                }
                break;
            }

            case 11: //next page
            {
                if(scrollSettled) {
                    if(currentPage < pageCount - 1) {
                        sound.play(2);
                        currentPage++;
                    }
                    listMenu.dragOffset = 0;
                    listMenu.velocity = 0.0F;
                    listMenu.scrollBy(1);
                    scrollOffset = 0;
                    hoverSlot = -1;
                }
                break;
            }

            // Opens the coin shop: stateTimer 0 makes state 99 wait through six calls of fading
            // before the popup is created.
            case 22:
            {
                state2 = 99;
                stateTimer = 0;

                sound.play(0);
                fader.fadeTo(0, 255, 64);
                inMenu = true;
                break;
            }

            default:
                break;
            }
            // Slot taps are ignored while the list is dragged or moving.
            if(scrollSettled) {
                switch(subState) {
                case 14:
                {
                    // Ignores empty slots on the last page: with 9 items, page 2 slot 1 gives 2 *
                    // 4 + 1 = 9, which is not below 9.
                    if((currentPage * ITEMS_PER_PAGE) + spriteLayer.getSubIndex(0) < groupIds[categoryIndex]) {
                        // The first tap on a slot only highlights it; a second tap on the same
                        // slot goes on to the purchase checks.
                        if(hoverSlot != spriteLayer.getSubIndex(0)) {
                            hoverSlot = spriteLayer.getSubIndex(0);
                            sound.play(2);
                            break;
                        }
                        selectedIndex2 = currentPage * ITEMS_PER_PAGE + hoverSlot;

                        if(isFlagSet(2) && itemIds2[categoryIndex][selectedIndex2] != 4){
                            setAdvice(12);
                            break;
                        }

                        if(isFlagSet(3)){
                            setAdvice(13);
                            break;
                        }

                        // Item 107 stays blocked until flag 20 is set, which happens when item 95
                        // is bought in state 20.
                        if(isFlagSet(20) == false &&
                                itemIds2[categoryIndex][selectedIndex2] == 107){
                            setAdvice(24);
                            break;
                        }

                        // Blocks owned one-time goods and any stacking item already in stock that
                        // one more pack would take over 99: a count of 95 plus a pack of 5 gives
                        // 100 and is refused. A count of 0 is never refused here.
                        if(flags2[itemIds2[categoryIndex][selectedIndex2]] == 100 || (flags2[itemIds2[categoryIndex][selectedIndex2]] != 0 && flags2[itemIds2[categoryIndex][selectedIndex2]] + cellValues[categoryIndex][selectedIndex2] > 99)) {
                            break;
                        }
                        sound.play(6);
                        // Language 0 uses the escaped text; any other value uses the English text.
                        if(language == 0) {
                            setYesNo("\u3010" + itemNames[itemIds2[categoryIndex][selectedIndex2]] + "\u3011\u3092%r\u8cfc\u5165\u3057\u307e\u3059\u304b\uff1f");
                        } else {
                            setYesNo("Purchase [" + itemNames[itemIds2[categoryIndex][selectedIndex2]] + "]?");
                        }
                        // Cleared so that a new question starts as a single purchase until the
                        // three-pack question is asked.
                        dialogDone = false;
                        itemIndex2 = itemIds2[categoryIndex][selectedIndex2];
                        discountedPrice = (cellCounts[categoryIndex][selectedIndex2] * 3) * 85/100;
                        // When three more units would take the count over 99, no pack offer image
                        // is chosen. Ids other than 1, 2, 90 and 96 also leave nameImage unchanged.
                        if(flags2[itemIndex2] + cellValues[categoryIndex][selectedIndex2] * 3 > 99) {
                            itemIndex2 = -1;
                        }
                        switch(itemIndex2) {
                            case 1:
                            {
                                nameImage = touchInput.loadImage("sysimg_otoku_kan_2");
                                break;
                            }

                            case 2:
                            {
                                nameImage = touchInput.loadImage("sysimg_otoku_sasimi");
                                break;
                            }

                            case 90:
                            {
                                nameImage = touchInput.loadImage("sysimg_otoku_kan_1");
                                break;
                            }

                            case 96:
                            {
                                nameImage = touchInput.loadImage("sysimg_otoku_kan_3");
                                break;
                            }
                        }
                        // When an offer image is loaded, sprite 10 (id 60) and sprite 11 are
                        // shown, and a tap on id 60 in state 5 turns into a three-pack request.
                        if(nameImage != null) {
                            spriteLayer.add(10, 18, 18, -1, null, 205, 537, 227, 71, 60, 0);
                            spriteLayer.add(11, 643, 643, -1, null, 409, 510, 1, 1, 60, 0);
                        }
                        // State 5 then waits for the answer to the question.
                        state2 = 5;
                    }
                    break;
                }

                default:
                {
                    break;
                }
                }
            }
            break;
        }

        case 5:
            // A tap on the offer sprite (id 60) sets dialogResult2 to 2 and removes the offer
            // sprites, while state2 stays 5 so the three-pack branch runs on a later tick.
            if(exitRequested) {
                switch(subState) {
                case 60:
                    sound.play(0);
                    spriteLayer.release(dismissId);
                    dialogResult2 = 2;
                    exitRequested = false;
                    spriteLayer.remove(10);
                    spriteLayer.remove(11);
                    spriteLayer.remove(30);
                    spriteLayer.remove(31);
                    break;

               default:
                  break;
                }
                break;
            }
            // Once an answer is in, the offer sprites are removed and the list resumes in state 2
            // unless the three-pack question is asked.
            spriteLayer.remove(10);
            spriteLayer.remove(11);
            state2 = 2;
            // Asks again for the three-pack, sets dialogDone and stays in state 5 for the second
            // answer.
            if(dialogResult2 == 2) {
                if(language == 0) {
                    showMessage("\u3010" + itemNames[itemIds2[categoryIndex][selectedIndex2]] + "\u30113\u500b\u30bb\u30c3\u30c8\u3092%r\u8cfc\u5165\u3057\u307e\u3059\u304b\uff1f", 140);
                } else {
                    showMessage("Purchase a " + itemNames[itemIds2[categoryIndex][selectedIndex2]] + "%r3-pack?", 140);
                }
                dialogDone = true;
                state2 = 5;
                break;
            }
            if(dialogResult2 == 0) {
                if(nameImage != null) {
                    touchInput.releaseImage(nameImage);
                    nameImage = null;
                }
                // Price: cellCounts for one purchase, or for the three-pack 3 times that less 15
                // percent with integer division, so 7 gives 21 * 85 / 100 = 17.
                int cntVal = cellCounts[categoryIndex][selectedIndex2];
                if(dialogDone == true) {
                    cntVal = (cellCounts[categoryIndex][selectedIndex2] * 3) * 85/100;
                }
                // A shortfall shows a message and breaks before anything is charged; state2 is
                // already 2, so the list resumes.
                if(cellFlags[categoryIndex][selectedIndex2] == true) {
                    if(counters[6] < cntVal) {
                        sound.play(6);
                        if(language == 0) {
                            setSystemMessage("\u3010\u91d1\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
                        } else {
                            setSystemMessage("You don't have enough%rgoldfish...");
                        }
                        break;
                    }
                    counters[6] = counters[6] - cntVal;
                } else {
                    if(counters[5] < cntVal) {
                        sound.play(6);
                        if(language == 0) {
                            setSystemMessage("\u3010\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
                        } else {
                            setSystemMessage("You don't have enough%rfish...");
                        }
                        break;
                    }
                    counters[5] = counters[5] - cntVal;
                }
                // Credits by the range of cellValues: 0 starts the animation in state 20, 150 adds
                // 150 to counters[5], 30 adds 30 to counters[6], and 3 adds 3 to the item count,
                // or 9 in all with the three-pack.
                if(cellValues[categoryIndex][selectedIndex2] == 0) {
                    state2 = 20;
                    stateTimer = 0;
                    animSpeed = 1.5F;
                    // The good is marked owned at once, so the check in state 2 refuses it again
                    // even before tick 4 of state 20.
                    flags2[itemIds2[categoryIndex][selectedIndex2]] = 100;
                    logEvent("buy goods ");
                } else if(cellValues[categoryIndex][selectedIndex2] >= 10) {
                    if(cellValues[categoryIndex][selectedIndex2] >= 100) {
                        counters[5] = counters[5] + cellValues[categoryIndex][selectedIndex2];
                        logEvent("buy niboshi");
                    } else {
                        counters[6] = counters[6] + cellValues[categoryIndex][selectedIndex2];
                        logEvent("buy gold niboshi");
                    }
                } else {
                    flags2[itemIds2[categoryIndex][selectedIndex2]] += cellValues[categoryIndex][selectedIndex2];
                    if(dialogDone == true) {
                        flags2[itemIds2[categoryIndex][selectedIndex2]] += cellValues[categoryIndex][selectedIndex2] * 2;
                    }
                    logEvent("buy food");
                }
                clearPending();
                sound.play(8);
            } else {
                sound.play(1);
                if(nameImage != null) {
                    touchInput.releaseImage(nameImage);
                    nameImage = null;
                }
            }
            break;

        // Waits until the menu opened by buildMenu(3) reports done through updateFlowState, then
        // rebuilds the screen in state 1.
        case 10:
            if(updateFlowState()) {
                state2 = 1;
            }
            break;

        case 20:
            // Timeline for a one-time good: ticks 0 to 4 each lower animSpeed by 0.1 (1.5 down to
            // 1.0), tick 4 also plays a sound and marks ownership, and tick 30 shows the message.
            // stateTimer is raised after the switch, so tick 30 comes on the 31st call.
            switch(stateTimer) {
            case 4:
                sound.play(7);
                flags2[itemIds2[categoryIndex][selectedIndex2]] = 100;
                // Every item id of 250 or more also marks flags2[250] as owned.
                if(itemIds2[categoryIndex][selectedIndex2] >= 250) {
                    flags2[250] = 100;
                }
                //fall through

            case 0:
            case 1:
            case 2:
            case 3:
                animSpeed -= .1F;
                break;

            case 30:
                animSpeed = 1.0F;
                sound.play(6);
                // Item 95 sets flags 20 and 21; flag 21 makes state 22 leave the scene after the
                // message is tapped.
                if(itemIds2[categoryIndex][selectedIndex2] == 95) {
                    if(language == 0) {
                        messageLines[0] = "@cc1111ff@\u306b\u308f\u3055\u304d@cb@\u3092\u62e1\u5f35\u3057\u307e\u3057\u305f\uff01";
                        messageLines[1] = " ";
                    } else {
                        messageLines[0] = "You've expanded your yard!";
                        messageLines[1] = " ";
                    }
                    setFlag(20);
                    setFlag(21);
                    balloon.x = scrollX;
                } else{
                    if(language == 0) {
                        messageLines[0] = "@cc1111ff@" + itemNames[itemIds2[categoryIndex][selectedIndex2]] + "@cb@\u3092";
                        messageLines[1] = "\u8cb7\u3044\u307e\u3057\u305f\uff01";
                    } else {
                        messageLines[0] = "You bought @cc1111ff@" + itemNames[itemIds2[categoryIndex][selectedIndex2]] + "@cb@!";
                        messageLines[1] = " ";
                    }
                    // Without flag 2, sprite 10 is shown with id 59, which case 59 of state 22
                    // handles.
                    if(isFlagSet(2) == false){
                        spriteLayer.release(5);
                        spriteLayer.add(10, 669, 669, -1, null, 240, 450, 200, 93, 59, 0);
                    }
                }
                logEvent("buy niwasaki");
                state2 = 22;
                spriteLayer.release(5);
                break;

            default:
                break;
            }
            stateTimer++;
            break;

        // Waits on the purchase message: id 59 leaves the scene with the page saved, and any other
        // tap closes the message.
        case 22:
            switch(subState) {
            // A tap on sprite 10 (id 59) saves the page. Case 1 restores it on return through
            // restorePage.
            case 59:
            {
                sound.play(0);
                restorePage = true;
                savedPage = currentPage;
                currentItem = itemIds2[categoryIndex][selectedIndex2];
                setFade(12, 4, 4);
                drawn = true;
                spriteLayer.setState(5);
                spriteLayer.release(0);
                break;
            }

            default:
            {
                if(touchInput.isTapped()) {
                    spriteLayer.setState(5);
                    spriteLayer.release(0);

                    if(isFlagSet(10) == false){
                        setPendingValue(2);
                    }
                    spriteLayer.remove(10);
                    spriteLayer.release(0);
                    // Clearing flag 2 and setting flag 3 ends the flag 2 restriction; from then on
                    // item taps show advice 13 and nothing can be bought.
                    if(isFlagSet(2) == true){
                        if(isFlagSet(10) == false){
                            setPendingValue(2);
                        }
                        clearFlag(2);
                        setFlag(3);

                        setAdvice(13);
                        spriteLayer.show(0);
                    }

                    state2 = 2;

                    if(isFlagSet(21) == true){
                        setFade(3, 4, 4);
                        spriteLayer.setState(5);
                        spriteLayer.release(0);
                    }
                }
                break;
            }
            }
            break;

        // Waits until stateTimer passes 5 so the fade to black finishes, then creates the popup
        // and fades back in.
        case 99:
            if(stateTimer > 5) {
                popup = new PopupView(this, 8, null);
                popup.start();
                state2 = 100;
                spriteLayer.clear();
                popupStep = 1;
                fader.fadeTo(0, 0, 64);
                break;
            }
            else {
                stateTimer++;
                break;
            }

        // Polls while activity.busy is set; status 0 builds the coin list, status 1 shows a
        // failure message, and any other status keeps waiting.
        case 100:
            if(activity.busy) {
                break;
            }
            switch(popup.status) {
                case 0:
                {
                    state2 = 101;
                    spriteLayer.clear();
                    // The coin list reuses slot sprites 4 to 7 with id 14 and a back sprite with
                    // id 1; with language 0 sprite 9 (id 25) opens the info page request in state
                    // 120.
                    spriteLayer.add(0, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 1, 0);
                    for(int tmpCnt = 0; tmpCnt < ITEMS_PER_PAGE; tmpCnt++) {
                        spriteLayer.add(tmpCnt + 4, 1000, 1000, -1, null, slotPositions[tmpCnt][0], slotPositions[tmpCnt][1], 282, 290, 14, tmpCnt);
                    }
                    if(language == 0) {
                        spriteLayer.add(9, 687, 687, -1, null, 36, 740, 594, 97, 25, 0);
                    }
                    popupStep = 2;
                    break;
                }

                case 1:
                {
                    sound.play(6);
                    if(language == 0) {
                        setSystemMessage("\u30a2\u30a4\u30c6\u30e0\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u306b\u5931\u6557%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
                    } else {
                        setSystemMessage("Failed to connect.%rPlease check your connection%rstatus and system settings.");
                    }
                    state2 = 105;
                    break;
                }
            }
            break;

        case 101:
            switch(subState) {
                case 1:
                {
                    sound.play(0);
                    inMenu = false;
                    // A category index of 0 or more goes through state 110 back to the list; a
                    // negative one goes to state 199 to leave the scene.
                    if (categoryIndex >= 0) {
                        state2 = 110;
                    } else {
                        state2 = 199;
                    }
                    stateTimer = 0;
                    fader.fadeTo(0, 255, 64);
                    break;
                }

                case 14:
                {
                    // The tapped slot picks the coin pack, and counters[19] stays 3 until state
                    // 102 receives the result.
                    coinPackIndex = spriteLayer.getSubIndex(0);
                    counters[19] = 3;
                    logEvent("before start to buy coin");
                    popup.purchase(coinPackIndex);
                    state2 = 102;
                    break;
                }

                case 25:
                {
                    state2 = 120;
                    break;
                }
            }
            break;

        case 102:
        {
            // A negative result means the purchase is still pending, so this state polls again
            // next tick; 1 is success and any other non-negative value is failure.
            int tmpResult = popup.getResult();
            if(tmpResult >= 0) {
                    switch(tmpResult) {
                        case 1:
                            counters[19] = 0;
                            logEvent("success buy coin");
                            state2 = 101;
                            if(language == 0) {
                                setSystemMessage(bonusLabels[coinPackIndex] + "\u3092%r\u8cfc\u5165\u3057\u307e\u3057\u305f\uff01");
                            } else {
                                setSystemMessage("You bought " + bonusLabels[coinPackIndex] + "!");
                            }
                            break;

                        default:
                            counters[19] = 0;
                            logEvent("faild buy coin");
                            state2 = 129;
                            if(language == 0) {
                                setSystemMessage("\u8cfc\u5165\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
                            } else {
                                setSystemMessage("Purchase failed.");
                            }
                            break;
                    }
            }
            break;
        }

        // Waits while isBusy is set, then fades to black and returns to the list through state
        // 110.
        case 105:
            if(isBusy) {
                break;
            } else {
                state2 = 110;
                stateTimer = 0;
                fader.fadeTo(0, 255, 64);
                break;
            }

        case 110:
            // After six calls the list is rebuilt in state 1, or, with counterSent, the scene is
            // left with setFade(16, 4, 4).
            if(stateTimer > 5) {
                if(counterSent){
                    setFade(16,4,4);
                } else {
                    state2 = 1;
                }
            } else {
                stateTimer++;
            }
            break;

        case 120:
            // A request result of 2 fails at once; otherwise state 121 polls until loading ends.
            if(activity.infoPage.request() == 2) {
                state2 = 129;
                if(language == 0) {
                    setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
                } else {
                    setSystemMessage("Failed to connect.%rPlease check your connection%rstatus and system settings.");
                }
            } else {
                state2 = 121;
            }
            break;

        case 121:
            if(activity.infoPage.loading) {
                break;
            } else {
                if(activity.infoPage.failed == true) {
                    activity.infoPage.failed = false;
                    state2 = 129;
                    if(language == 0) {
                        setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
                    } else {
                        setSystemMessage("Failed to connect.%rPlease check your connection%rstatus and system settings.");
                    }
                } else {
                    state2 = 122;
                    stateTimer = 0;
                }
                break;
            }

        case 122:
            // One tick of delay: the first call only raises stateTimer from 0 to 1, and the second
            // call returns to state 101.
            if(stateTimer > 0) {
                state2 = 101;
            }
            stateTimer++;
            break;

        case 129:
            // Waits while isBusy is set after a failure message, then returns to the coin list.
            if(isBusy) {
                break;
            } else {
                state2 = 101;
                break;
            }

        case 199:
            // Waits six ticks for the fade to black, then leaves the scene as night mode does.
            if(stateTimer > 5) {
                setFade(3, 4, 4);
                spriteLayer.setState(5);
                spriteLayer.release(0);
            } else {
                stateTimer++;
            }
            break;

        case 210:
            // Waits for updateFlowState to report done, then moves to state 200.
            if(updateFlowState()) {
                state2 = 200;
            }
            break;

        default:
            break;
        }
    }

    private void cancelPendingTask() {
        // Removes the scheduled callback only when a handler exists, but the reference is cleared
        // in both cases so the task is not kept.
        if(activity.pendingTask != null) {
            if(activity.timerHandler != null) {
                activity.timerHandler.removeCallbacks(activity.pendingTask);
            }
            activity.pendingTask = null;
        }
    }

    // With a single page the prev/next buttons cannot be used.
    private void resetPageLayers() {
        // Called on every state 2 tick as well as after the sprites are rebuilt; a page count of 0
        // fails this check, so the buttons stay active then.
        if(pageCount == 1) {
            spriteLayer.touchable[1] = false;
            spriteLayer.grayed[1] = true;
            spriteLayer.touchable[2] = false;
            spriteLayer.grayed[2] = true;
        }
    }
}
