/*
 * A scene that runs a paged picker for goods: it builds a list filtered by category, places goods
 * into slots, puts them away one by one or all at once, changes the room pattern and fills slots
 * at random. runStateMachine3 is driven by state2 and by subState. The numbers subState is
 * compared with are the same numbers passed as the tenth argument to spriteLayer.add in case 1.
 * The state machine shares the list arrays, slotItems, itemsHeld and counters[14] with the dialog
 * and auto-placement states. Other helpers load album thumbnails around the visible row, draw
 * tutorial advice and a scrolling log panel, and post banner and update runnables to the
 * activity's handlers.
 */
package jp.co.cymevan.nekoatsume;
import android.text.format.DateFormat;
import java.util.Random;
import jp.co.cymevan.lib.game.Animation;
import jp.co.cymevan.lib.game.GameScene;
import jp.co.cymevan.lib.game.Graphics;
import jp.co.cymevan.lib.game.SoundPlayer;
import jp.co.cymevan.lib.game.Texture;
import jp.co.cymevan.lib.game.TextUtil;
import jp.co.cymevan.ui.ScrollView;

public class AlbumScreen extends GameScene{

    /**
     * Holds the log panel's x, y, width and height, then the x of its scroll bar; createScrollBar
     * and drawScrollList2 both read it.
     */
    private static final int[] panelRect = { 40, 140, 520, 700, 570 };

    /**
     * Album item i sits in row i / ALBUM_ITEM_COL; with 96 items in rows of 6 there are 16 rows,
     * and bit i % 32 of mask word i / 32 spans words 0 to 2.
     */
    private static final int ALBUM_MAX_ITEM = 96;
    private static final int ALBUM_ITEM_COL = 6;

    // リソース
    private static final int RES_ANM_ID = 0;
    private static final int RES_IMG_ID = 1;

    ////////////////////////////
    // 変数
    ////////////////////////////

    public ScreenFader fader;
    public int frameCount;
    public Graphics canvas;
    public TextUtil touchInput;
    public SoundPlayer sound;
    public SpriteLayer spriteLayer;
    public int subState;
    public Random random;
    public int goodsIdCount;
    int counter;
    /**
     * Row the album is centred on; reloadAlbumPage keeps thumbnails only for this row and the rows
     * directly above and below it.
     */
    int albumRow;
    public boolean loadComplete;
    /**
     * A value of 0 takes the confirm path in states 5, 6, 20 and 100; state 5 sets it to 2 when
     * the extra button tagged 58 is tapped.
     */
    public int dialogResult2;
    private int foundIndex;
    /**
     * Selects the branch of runStateMachine3: 0 builds the list, 1 builds the sprites, 2 handles
     * input, 5, 6, 20 and 100 wait on dialogs, 10 and 210 wait on updateFlowState, and 199 counts
     * down before closing.
     */
    private int state2;
    private int stateTimer;
    /**
     * Set by refreshGoods each tick, and true only when the scaled scroll offset and the velocity
     * are both zero; taps and arrow pushes are ignored while it is false.
     */
    private boolean scrollSettled;
    private float alpha;
    private int categoryIndex;
    private int currentItem;
    private int scrollOffset2;
    private PageScroller goodsList2;
    /**
     * Current page of goodsList2; every page holds four entries, so page p shows list indices p *
     * 4 to p * 4 + 3.
     */
    private int listPage;
    private int scrollPos2;
    /**
     * Column (0 to 3) picked by the first tap on the current page, or -1; refreshGoods resets it
     * to -1 on a page change, so a second tap never lands on another page's item.
     */
    private int selectedCol;
    private int listPageCount;
    /**
     * Number of valid entries in listItemIds and listItemMarked, rebuilt in state 0 unless
     * keepGoodsList is set.
     */
    private int itemCount4;
    /**
     * List index of the item acted on, computed as listPage * 4 + selectedCol on the second tap;
     * states 5 and 20 read it after the dialog closes.
     */
    private int selectedIndex4;
    private int fadeDuration;
    private int procWait;
    private int fadeFrames;
    private int dismissId;
    private ScrollView messageBox;
    boolean paused;
    private FlyerView flyerView;
    private int flyerFrame;
    /**
     * Decides the close button (sprite 598 tagged 0 or sprite 593 tagged 1), the reset of
     * categoryIndex in state 0, and whether closing fades directly or goes through state 199.
     */
    private boolean isNightMode = true;
    private float animSpeed = 1.5F;
    public int language = 0;
    public byte[] itemsHeld = new byte[300];
    /**
     * Goods id held by each slot, or -1 when empty; removal writes -1, and occupancy checks test
     * for a value of 0 or more.
     */
    public int[] slotItems = new int[30];
    public boolean[] slotUsed = new boolean[30];
    public boolean[] slotLocked = new boolean[30];
    public short[][] catData;
    public String[][] eventNames;
    public short[][] catTable;
    public Texture[] images;
    public Animation[] sprites;
    public String[] bgNames;
    /**
     * Index 14 holds the current room pattern, stored as a pattern item id minus 250; index 14
     * also picks the overlapSlots table.
     */
    public int[] counters;
    public String[] itemNames;
    public boolean[] isConsumable;
    public byte[] itemCategories;
    public int[] goodsIds;
    public Texture[] bgImages;
    public byte[] resource;
    public int[][] cellValues;
    public int[][] cellCounts;
    public boolean[][] cellFlags;
    public int[][] itemIds2;
    public int[] groupIds;
    public String[] groupNames;
    public int[] textlength_A;
    public int[] textlength_B;
    public Texture[] groupSprites;
    public int[] bonusPercent;
    public int[] bgList;
    public int[] slotOrder;
    public boolean[] isOccupied;
    /**
     * One row per background; each set bit marks an album item whose image file was found during a
     * full reload.
     */
    public int[][] albumMasks;
    public int[][] adviceMessageIds;
    public int[][] adviceLineHeights;
    public int[] adviceHeights;
    private int pendingEvent;
    private boolean bgReady;
    private boolean changed;
    /**
     * Indexed by room pattern, then slot: entry 0 is the count of overlapping slots and the next
     * entries are their slot numbers.
     */
    private int[][][] overlapSlots;
    public int[] catFlags;
    /**
     * Textures for the up to 96 album items; entries outside the three-row window are released and
     * set to null when the page is not reloaded.
     */
    private Texture[] albumThumbs;
    public String counterUrl; //カウンタログ
    private int[][] slotPositions2;
    /**
     * Goods ids in the order shown, four per page; filled in state 0 up to itemCount4.
     */
    private int[] listItemIds;
    /**
     * True when the item at the same list index is already set out in a slot other than 0 or 7, or
     * is the current room pattern.
     */
    private boolean[] listItemMarked;
    private boolean keepGoodsList;
    /**
     * Id of the next process to start once procWait runs out, or a negative value when no switch
     * is waiting.
     */
    private int pendingProc;
    private boolean fadingIn;
    private String[] adviceTexts;
    private boolean isBusy;
    private boolean messagePending;
    /**
     * Index of the advice panel on screen, 0 for none; it selects rows of adviceHeights,
     * adviceMessageIds and adviceLineHeights.
     */
    private int advice;
    public boolean dialogShown;
    /**
     * Entry 0 is the x and entry 1 the y of the text panel that drawTextPanel draws.
     */
    private int[] textX;
    private int logCount;
    private String[] logs;
    public GActivity activity;

    /**
     * Advances the goods screen one tick. State 0 falls through into state 1 in the same call, so
     * a fresh list gets its sprites right away. Dialog states return to 2 once dialogShown clears,
     * reading the answer from dialogResult2.
     */
    private void runStateMachine3() {
            switch (state2) {
            case 0:
                // In night mode the category filter is reset to 0 here, so the list always shows
                // every category.
                loadImageGroup(3);
                if (isNightMode) {
                    loadGoodsImages(1);
                    categoryIndex = 0;
                }

                // keepGoodsList is set when an item is picked (case 2), so coming back from that
                // pick keeps the existing list, page and marks instead of rebuilding them.
                if (!keepGoodsList) {
                    itemCount4 = 0;
                    // Walks every goods id and keeps those that pass the filters, in goodsIds
                    // order.
                    for (int i = 0; i < goodsIdCount; i++) {
                        int itemId = goodsIds[i];
                        // An item is listed only if it is consumable or its held count is nonzero;
                        // item 95 is never listed.
                        if ( !isConsumable[itemId] && itemsHeld[itemId] == 0 ) {
                            continue;
                        }
                        if ( itemId == 95 ) {
                            continue;
                        }
                        // categoryIndex 0 means no filter; otherwise itemCategories[itemId] must equal
                        // the category.
                        if (categoryIndex > 0 && itemCategories[itemId] != categoryIndex) {
                            continue;
                        }
                        //すでに設置しているグッズには印をつける
                        listItemIds[itemCount4] = itemId;
                        listItemMarked[itemCount4] = false;
                        // Checks every slot except 0 and 7, so an item set out only in those two
                        // slots stays unmarked.
                        for (int k = 0; k < slotItems.length; k++) {
                            if (slotItems[k] == itemId && k != 0 && k != 7) {
                                listItemMarked[itemCount4] = true;
                            }
                        }
                        // 250以降は部屋の模様
                        if (itemId >= 250) {
                            // Pattern ids start at 250, so item 253 is marked when counters[14] is
                            // 3.
                            int currentRoom = counters[14];
                            itemId = itemId - 250;
                            if ( currentRoom == itemId ) {
                                listItemMarked[itemCount4] = true;
                            }
                        }
                        itemCount4++;
                    }

                    scrollOffset2 = 0;
                    listPage = 0;
                    selectedCol = -1;
                    // Rounds up to whole pages: 9 items give (9 + 3) / 4 = 3 pages, and 0 items
                    // give 0 pages.
                    listPageCount = (itemCount4 + 3) / 4; // 1ページ4個
                    goodsList2 = new PageScroller(this, listPageCount, 1, 1);
                    goodsList2.setPosition(-canvas.offsetX, -canvas.offsetY);
                    goodsList2.setSize(canvas.width, canvas.height);
                    goodsList2.setGrid(1, 1);
                    goodsList2.setVisiblePages(0);
                    goodsList2.setMargin(0, 0);
                    goodsList2.setScrollType(1);

                    // Adds one page per four items and places page i at cell index i of the
                    // scroller's grid.
                    for (int i = 0; i < listPageCount; i++) {
                        int page;
                        page = goodsList2.addPage(-1, "\u30da\u30fc\u30b81");
                        goodsList2.setPageCell(page, 0, i);
                    }

                    // Snap, bounce and friction settings make the list stop on whole pages;
                    // speedThreshold comes from animSpeed (1.5).
                    goodsList2.snapEnabled = true;
                    goodsList2.bounce = 0.8F;
                    goodsList2.friction = 32.0F;
                    goodsList2.gravity = 31;
                    goodsList2.speedThreshold = animSpeed;
                    goodsList2.layout();
                    goodsList2.setPage(listPage);
                    goodsList2.setPaging(true);

                    scrollPos2 = 0;
                    alpha = 1.0F;
                } else {
                    keepGoodsList = false;
                }
                // With no break after this line, state 1 runs in the same call.
                state2 = 1;

            case 1 :
                // Textures are recycled and reloaded, and every sprite is cleared, before the
                // buttons and cells below are added again.
                recycleBitmaps();
                loadGoodsImages(1);
                fader.start(0, 0, 64);
                spriteLayer.clear();

                bgReady = false;
                changed = false;
                {
                    // The close button's tag is 0 in night mode and 1 otherwise, so state 2
                    // handles it as subState 0 or subState 1.
                    if (isNightMode) {
                        spriteLayer.add(0, 598, 598, -1,
                                null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128,
                                0,
                                0);
                    } else {
                        spriteLayer.add(0, 593, 593, -1,
                                null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128,
                                1,
                                0);
                    }
                    // ページ送り左
                    spriteLayer.add(
                            1,
                            14,
                            14,
                            -1,
                            null,
                                    10 - canvas.offsetX + 21 - 13,
                                    380,
                            90,
                            90,
                            10,
                            0);
                    // ページ送り右
                    spriteLayer.add(
                            2,
                            15,
                            15,
                            -1,
                            null,
                                    canvas.width - canvas.offsetX - 90 + 21 + 13,
                                    380,
                            90,
                            90,
                            11,
                            0);

                    // The auto-place button is tagged 57; it stays disabled until flag 10 is set.
                    spriteLayer.add(9, 638,
                            638, -1, null,
                            114 - canvas.offsetX,
                            10 - canvas.offsetY,
                            168, 102,
                            57,
                            0);
                }
                // グッズ4か所
                for (int i = 0; i < 4; i++) {
                    // Four goods cells with ids 4 to 7, all tagged 14; getTappedIndex(0) then
                    // gives the position within the page used in state 2.
                    spriteLayer.add(i + 4, 1000,
                            1000, -1, null, slotPositions2[i][0],
                            slotPositions2[i][1],
                            282, 290, 14,
                            i);
                }
                // state2 is set before the tutorial checks, so the next tick handles input even
                // when advice is raised here.
                state2 = 2;

                hidePageArrows();

                // During tutorial flags 3 and 4 the close button is disabled, and state 2 allows
                // only item 4 or item 0 respectively.
                if ( isFlagSet(3) == true ) {
                    spriteLayer.disable(0);
                    setAdvice(14);
                    setPendingValue(3);
                }
                if ( isFlagSet(4) == true ) {
                    spriteLayer.disable(0);
                    setAdvice(16);
                    setPendingValue(5);
                }
                if ( isFlagSet(10) == false ) {
                    spriteLayer.disable(9);
                }
                break;
            case 2:
                // Runs the scroller before reading subState, so scrollSettled and listPage are
                // current for this tick's taps.
                refreshGoods();

                switch (subState) {
                case 0:
                    // The tag 0 close opens menu 5 and then waits in state 10, which rebuilds the
                    // sprites through state 1 when updateFlowState returns true.
                    buildMenu(5);
                    state2 = 10;

                    break;
                case 1:
                    if (isNightMode) {
                        sound.playSe(0);
                        setFade(3, 4, 4);
                        spriteLayer.startClose(5);
                        spriteLayer.select(0);
                    } else {
                        sound.playSe(1);
                        // Without night mode the scene releases its images and fades out over
                        // state 199 rather than closing at once.
                        releaseImages(false);
                        state2 = 199;
                        fader.start(0, 255, 64);
                        stateTimer = 0;
                    }
                    break;
                case 10: // リスト左へ
                    if (scrollSettled) {
                        // The push sets scrollSettled to false, so a second arrow tap in the same
                        // tick cannot add more speed; refreshGoods sets it again only after the
                        // list stops.
                        goodsList2.velocity = -290.0f;
                        scrollSettled = false;
                    }
                    break;
                case 11: // リスト右へ
                    if (scrollSettled) {
                        goodsList2.velocity = 290.0f;
                        scrollSettled = false;
                    }
                    break;

                case 57://おまかせせっちの確認
                    if ( language == 0 ) {
                        setYesNo("\u305b\u3063\u3061\u6e08\u307f\u306e%r\u30b0\u30c3\u30ba\u3092\u5168\u3066\u304b\u305f\u3065\u3051\u3066%r\u304a\u307e\u304b\u305b\u3067\u305b\u3063\u3061\u3057\u307e\u3059\u304b\uff1f");
                    } else {
                        setYesNo("Put away all of your goodies and%rautomatically set out new ones?");
                    }
                    state2 = 100;
                    break;
                default:
                    break;
                }

                //選択時処理
                if (scrollSettled == true) {
                    switch (subState) {
                    case 14:// 選択処理
                        // With listPage 2, tapped cell 3 and 10 items, 2 * 4 + 3 = 11 >= 10, so
                        // the tap is ignored.
                        if (listPage * 4 + spriteLayer.getTappedIndex(0) >= itemCount4) { // 範囲外（何もない部分）を選択した場合はタップがなかったものとする
                            break;
                        }
                        // The first tap only selects and plays a sound; a second tap on the same
                        // cell acts on it.
                        if (selectedCol != spriteLayer.getTappedIndex(0)) { // １回目のタップ
                            sound.playSe(2);
                            selectedCol = spriteLayer.getTappedIndex(0);
                        } else {
                            // ２回目（１回目を選択した状態でまたタップ）
                                selectedIndex4 =
                                        listPage * 4 + selectedCol;

                            // Tutorial locks: while flag 3 or 4 is set, any other item just shows
                            // its advice again.
                            if (isFlagSet(3) == true
                                    && listItemIds[selectedIndex4] != 4) {
                                setAdvice(14);
                                break;
                            }
                            if (isFlagSet(4) == true
                                    && listItemIds[selectedIndex4] != 0) {
                                setAdvice(16);
                                break;
                            }
                            // Picking the pattern already in use does nothing; another pattern
                            // asks for confirmation in state 20.
                            if (listItemIds[selectedIndex4] >= 250) {// 模様替え
                                if (counters[14] != listItemIds
                                        [selectedIndex4] - 250) {
                                    if (language == 0) {
                                        setYesNo("\u304a\u90e8\u5c4b\u306e\u6a21\u69d8\u66ff\u3048\u3092\u3057\u307e\u3059\u304b\uff1f%r\u203b\u6a21\u69d8\u66ff\u3048\u3092\u3059\u308b\u3068\u3059\u3079\u3066\u306e%r\u30b0\u30c3\u30ba\u304c\u304b\u305f\u3065\u3051\u3089\u308c\u307e\u3059");
                                    } else {
                                        setYesNo("Are you ready to renovate?%r(All of your goodies will be%rput away.)");
                                    }
                                    state2 = 20;
                                }
                                break;
                            }
                            // A marked item opens a put-away dialog, and also shows a button
                            // tagged 58 that asks to put everything away.
                            if (listItemMarked[selectedIndex4] == true) {
                                sound.playSe(6);
                                if (language == 0) {
                                    setYesNo("\u305b\u3063\u3061\u6e08\u307f\u306e%r\u3010"
                                            + itemNames
                                                    [listItemIds[selectedIndex4]]
                                            + "\u3011\u3092%r\u304b\u305f\u3065\u3051\u307e\u3059\u304b\uff1f");
                                } else {
                                    setYesNo("Put away ["
                                            + itemNames
                                                    [listItemIds[selectedIndex4]]
                                            + "]?");
                                }
                                int x, y;
                                // Centres the button on x = 320: a width of 230 gives x = 205, and
                                // a width of 175 gives 320 - 87 = 233.
                                x = 320 - (language == 0 ?
                                        230 : 175) / 2;
                                y = 542;
                                spriteLayer.add(10,
                                        12,
                                        12,
                                        -1, null,
                                        x, y,
                                        (language == 0 ?
                                        230 : 175), 71,
                                        58,
                                        0);
                                state2 = 5;

                                break;
                            }
                            // A consumable item whose held count is 0 cannot be placed, so the
                            // second tap does nothing.
                            if (isConsumable[listItemIds
                                    [selectedIndex4]]
                                    && itemsHeld
                                    [listItemIds
                                    [selectedIndex4]] == 0) {
                                break;
                            }

                            sound.playSe(0);
                            currentItem =
                                    listItemIds[selectedIndex4];
                            setFade(12, 4, 4);
                            keepGoodsList = true;
                        }
                        break;
                    default:
                        break;
                    }
                }
                break;
            case 5:// グッズを外すか？
                // While the dialog is open only the tag 58 button is handled here; it sets result
                // 2 and closes the dialog, and the result is read on the next tick.
                if (dialogShown == true) {
                    switch (subState) {
                    case 58:
                        sound.playSe(0);
                        spriteLayer.select(dismissId);
                        dialogResult2 = 2;
                        dialogShown = false;
                        spriteLayer.remove(10);
                        spriteLayer.remove(30);
                        spriteLayer.remove(31);
                        return;
                        default:
                        return;
                    }
                }
                // Once the dialog is closed the state returns to 2 unless a follow-up dialog sets
                // another state.
                state2 = 2;
                if (dialogResult2 == 2) { // 全部外すかを確認
                    if ( language == 0 ) {
                        showConfirmDialog("\u305b\u3063\u3061\u6e08\u307f\u306e%r\u30b0\u30c3\u30ba\u3092\u5168\u3066\u304b\u305f\u3065\u3051\u307e\u3059\u304b\uff1f", 140);
                    } else {
                        showConfirmDialog("Put away all of your goodies?", 140);
                    }
                    state2 = 6;
                } else if (dialogResult2 == 0) { // 個別に外す
                    sound.playSe(4);
                    // Clears every slot that holds this item, and for each one calls produceReward
                    // on the occupied, unlocked entries tied to that slot.
                    for (int i = 0; i < slotItems.length; i++) {
                        if (slotItems[i] == listItemIds[selectedIndex4]) {
                            for (int j = 0; j < 150; j++) {
                                if (isOccupied[j] && isUnlocked(j) && catData[j][0] == i) {
                                    produceReward(j, true);
                                }
                            }
                            slotItems[i] = -1;
                            slotUsed[i] = false;
                        }
                    }
                    listItemMarked[selectedIndex4] = false;
                    // Putting a consumable item away gives one count back in itemsHeld.
                    if (isConsumable[listItemIds[selectedIndex4]]) {
                        itemsHeld[listItemIds[selectedIndex4]]++;
                    }
                } else {
                    sound.playSe(1);
                }
                break;
            case 6:
                if (!dialogShown) {
                    state2 = 2;
                    // Result 0 confirms: releaseUnusedItems clears the goods and the result is
                    // saved at once.
                    if (dialogResult2 == 0) {
                        sound.playSe(4);

                        releaseUnusedItems();

                        autoSave("clean up all goods");

                    } else {
                        sound.playSe(1);
                    }
                }
                break;
            case 10:
                // State 1 rebuilds the sprites but keeps the list, because state 0 is skipped.
                if (updateFlowState()) {
                    state2 = 1;
                }
                break;
            case 20: // 模様替え
                if (!dialogShown) {
                    state2 = 2;
                    if (dialogResult2 == 0) {
                        sound.playSe(4);
                        // Every occupied slot is emptied the same way as a single removal, a
                        // consumable item giving its count back, then all marks are reset and only
                        // the new pattern is marked.
                        for(int i = 0; i < slotItems.length;i++){
                            if (slotItems[i] >= 0) {
                                for (int j = 0; j < 150; j++) {
                                    if (isOccupied[j] && isUnlocked(j) && catData[j][0] == i) {
                                        produceReward(j, true);
                                    }
                                }
                                if (isConsumable[slotItems[i]]) {
                                    itemsHeld[slotItems[i]]++;
                                }
                                slotItems[i] = -1;
                                slotUsed[i] = false;
                            }
                        }
                        for (int i = 0; i < itemCount4; i++) {
                            listItemMarked[i] = false;
                        }
                        // The new pattern becomes the only marked entry, and counters[14] stores
                        // its offset from 250, so item 252 sets 2.
                        listItemMarked[selectedIndex4] = true;
                        counters[14] =
                                listItemIds[selectedIndex4] - 250;
                        autoSave("set goods ");
                    } else {
                        sound.playSe(1);
                    }
                }
                break;
            case 100://おまかせせっち
                // The scroller keeps updating while the confirmation dialog is open.
                refreshGoods();
                if (!dialogShown) {
                    if (dialogResult2 == 0) {
                    releaseUnusedItems();

                // Each row of slotI is a visiting order for one group of slots, and length gives
                // how many of its entries are used.
                final int[][] slotI = new int[2][20];
                final int[] length = new int[2];
                for (int i = 0; i < 2; i++) {
                    // 5か所をランダムな順に並べる
                    final int[] slot = new int[5];
                    // Places the values itemI + 1 + i * 7 at free random positions; 0 marks a free
                    // position, and the values are never 0. Group 0 gets slots 1 to 5 and group 1
                    // gets slots 8 to 12.
                    for (int itemI = 0; itemI < 5; itemI++) {
                        int pos;
                        do {
                            pos = random.nextInt(5);
                        } while (slot[pos] != 0);
                        slot[pos] = itemI + 1 + i * 7;
                    }
                    // 75 of 100 draws visit slot i * 7 + 6 (6 or 13) first, then the five in
                    // random order, for 6 entries. Otherwise the order is the five, that slot,
                    // then the five again, for 11 entries.
                    if (random.nextInt(100) < 75) {
                        slotI[i][0] = i * 7 + 6;
                        for (int s = 0; s < 5; s++) {
                            slotI[i][s + 1] = slot[s];
                        }
                        length[i] = 6;
                    } else {
                        for (int s = 0; s < 5; s++) {
                            slotI[i][s] = slot[s];
                        }
                        slotI[i][5] = i * 7 + 6;
                        for (int s = 0; s < 5; s++) {
                            slotI[i][s + 6] = slot[s];
                        }
                        length[i] = 11;
                    }
                }
                // The second group (slots 8 to 13) is filled only when flag 20 is set.
                for (int i = 0; i < (isFlagSet(20) ? 2 : 1); i++) {
                    final int[] slot = slotI[i];
                    for (int j = 0; j < length[i]; j++) {
                        final int slotNo = slot[j];
                        // 重なる場所にすでにグッズがあれば置かない
                        boolean pass = false;
                        // overlapSlots[room][slot][0] is the number of slots that overlap this
                        // one, followed by their indices; any of them already holding goods blocks
                        // this slot.
                        for (int k = 0;
                                k < overlapSlots[counters[14]][slotNo][0];
                             k++) {
                            if (slotItems
                                    [overlapSlots[counters[14]][slotNo][k
                                        + 1]] >= 0) {
                                pass = true;
                                break;
                            }
                        }
                        // A negative id from pickWeightedItem leaves the slot empty. Filled slots
                        // are written at once, so later slots in the same order see them in the
                        // overlap check.
                        if (!pass) {
                            final int goodsId = pickWeightedItem(
                                    slotNo);
                            if (goodsId >= 0) {
                                    slotItems[slotNo] = goodsId;
                            }
                        }
                    }
                }

                // After filling, the slot images are reloaded, the result is saved and the scene
                // closes the same way as the night mode close button.
                reloadSlotImages();
                autoSave("auto-set finish");
                        sound.playSe(4);
                        setFade(3, 4, 4);
                        spriteLayer.startClose(5);
                        spriteLayer.select(0);
                        break;
                    }
                    // Any answer other than 0 returns to the list without changes.
                    state2 = 2;
                }
                break;
            case 199:
                // Waits six ticks for the fade to black, then leaves the scene as night mode does.
                if (stateTimer > 5) {
                    setFade(3, 4, 4);
                    spriteLayer.startClose(5);
                    spriteLayer.select(0);
                } else {
                    stateTimer++;
                }
                break;
            case 210:
                if (updateFlowState()) {
                    // Moves to state 200 once updateFlowState returns true.
                    state2 = 200;
                }
                break;
            default:
                break;
            }
    }

    /**
     * Runs every tick in states 2 and 100. It updates the scroller from touch, scales its offset
     * by width / height, and resets the selection when the page changes. With width 640, height
     * 960 and scrollOffset 30 the scaled offset is 20; an offset of 1 truncates to 0 and counts as
     * settled.
     */
    private void refreshGoods() {
        hidePageArrows();
        final int previousListPage = listPage;
        goodsList2.update(touchInput, true);
        scrollOffset2 = goodsList2.scrollOffset * canvas.width / canvas.height;
        listPage = goodsList2.getPage();

        if (listPage != previousListPage) {
            selectedCol = -1;
            sound.playSe(2);
        }
        scrollSettled = false;
        if (scrollOffset2 == 0 && goodsList2.velocity == 0.0f) {
            scrollSettled = true;
        }
    }

    /**
     * Called from state 1 and on every refreshGoods. Only a list of exactly one page hides both
     * arrows, by disabling and hiding sprites 1 and 2.
     */
    private void hidePageArrows() {
        if (listPageCount == 1) { // ページ数が１ページならページ送りを隠す
            spriteLayer.enabled[1] = false;
            spriteLayer.hidden[1] = true;
            spriteLayer.enabled[2] = false;
            spriteLayer.hidden[2] = true;
        }
    }

    /**
     * Formats as year, month and day, an underscore, then hour, minute and second joined by dots,
     * with no spaces or colons.
     */
    private static String formatTimestamp(long timestamp) {
        return DateFormat.format("yyyyMMdd_kk.mm.ss", timestamp).toString();
    }

    /**
     * Keeps album textures for rows albumRow - 1 to albumRow + 1; albumRow 2 covers items 6 to 23.
     * A reload frees every texture, rebuilds the mask bits by reading each item's file, and saves.
     * Otherwise textures outside the window are freed, except the one at pos.
     */
    private void reloadAlbumPage(final int bgNo, final boolean reload, final int pos) {
        if (reload) { // 背景全体の更新
            albumMasks[bgNo][0] = 0;
            albumMasks[bgNo][1] = 0;
        }

        for (int i = 0; i < ALBUM_MAX_ITEM; i++) {
            if (reload && albumThumbs[i] != null) {
                touchInput.releaseTexture(albumThumbs[i]);
                albumThumbs[i] = null;
            }
            // 表示中の行と前後1行だけ読み込んでおく
            if (i / ALBUM_ITEM_COL >= albumRow - 1 && i / ALBUM_ITEM_COL <= albumRow + 1) {
                if (albumThumbs[i] == null) {
                    final String fileName = buildFileName(bgNo, i);
                    final byte[] imageData = readImageBytes(fileName);
                    // An unreadable item keeps a null texture and gets no mask bit; item 40, for
                    // example, would set bit 8 of word 1.
                    if (imageData == null) {
                        continue;
                    }
                    albumThumbs[i] = touchInput.createTexture(imageData, 0, imageData.length);
                }
                if (reload) {
                    albumMasks[bgNo][i / 32] |= 1 << i % 32;
                }
            } else if (!reload) {
                if (albumThumbs[i] != null && i != pos) {
                    touchInput.releaseTexture(albumThumbs[i]);
                    albumThumbs[i] = null;
                }
            } else {
                final String fileName = buildFileName(bgNo, i);
                final byte[] imageData = readImageBytes(fileName);
                if (imageData != null) {
                    albumMasks[bgNo][i / 32] |= 1 << i % 32;
                }
            }
        }

        if (reload) {
            autoSave("all reload album");
        }
    }

    /**
     * Scans the 150 entries in order; the first occupied, unlocked one whose catData has this slot
     * and option is stored in foundIndex before the method returns true.
     */
    private boolean findPlacement(final int slotIdx, final int opt) {
        for (int i = 0; i < 150; i++) {
            if (isOccupied[i] && isUnlocked(i)
                    && catData[i][0] == slotIdx && catData[i][1] == opt) {
                foundIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether any occupied, unlocked entry uses the slot; when mark is true every such
     * entry is animated and gets bit 0 set in catFlags.
     */
    private boolean applyPlacement(final int slotIdx, final boolean mark) {
        boolean found = false;
        for (int i = 0; i < 150; i++) {
            if (isOccupied[i] && isUnlocked(i) && catData[i][0] == slotIdx) {
                found = true;
                if (mark) {
                    setupCatAnimation(i, slotIdx);
                    catFlags[i] |= 1;
                }
            }
        }
        return found;
    }

    private boolean buildLogUrl(final String name, final int number) {
        final String url = new StringBuilder(String.valueOf(counterUrl)).append("name=").append(name).append("_").append(number).append("&os=0").toString();
        return true;
    }

    // 次の処理への切り替え待ち中ならtrue
    private boolean updateProcTransition() {
        boolean waiting = false;
        // procWait drops by one per call, and the switch happens when it reaches 0 or below; that
        // call still returns true.
        if (pendingProc >= 0) {
            procWait--;
            if (procWait <= 0) {
                setNextGProc(pendingProc);
                pendingProc = -1;
            }
            waiting = true;
        } else if (fadingIn) {
            // The step is the ceiling of 255 / fadeDuration, so fadeDuration 4 gives 258 / 4 = 64.
            // It must not be 0 while fadingIn is true.
            fader.start(0, 0, (fadeDuration - 1 + 255) / fadeDuration);
            fadeFrames--;
            if (fadeFrames <= 0) {
                fadingIn = false;
            }
        }
        return waiting;
    }

    /**
     * Only one update runnable is queued at a time: the old one is removed before the new one is
     * posted. loadComplete is set before posting, and taskHandler must be non-null because post is
     * called on it in every case.
     */
    private void postUpdateTask() {
        if (activity.taskHandler != null) {
            activity.taskHandler.removeCallbacks(activity.taskRunnable);
            activity.taskRunnable = null;
        }
        loadComplete = true;
        activity.taskRunnable = new UpdateTaskRunnable(this);
        activity.taskHandler.post(activity.taskRunnable);
    }

    // システムアニメを読み込む
    private void loadSprites() {
        // Only the first four sprites are created, and only when null, so repeated calls keep
        // existing animations; both resource slots are released once the data is taken.
        loadImageGroup(0);
        touchInput.loadResource(RES_ANM_ID, "anm_sys_anime");
        touchInput.loadResource(RES_IMG_ID, "img_sys_anime");

        for (int i = 0; i < 4; i++) {
            if (sprites[i] == null) {
                sprites[i] = new Animation(touchInput);
                sprites[i].init();
                sprites[i].setAnimationData(touchInput.getAnimationData(RES_ANM_ID, i), 0);
                sprites[i].textures[0] = touchInput.getImage(RES_IMG_ID, i);
            }
        }
        touchInput.releaseResource(RES_IMG_ID);
        touchInput.releaseResource(RES_ANM_ID);
    }

    /**
     * While the panel is up a tap dismisses it, and touch stays off for the rest of the tick
     * unless messagePending is true.
     */
    private void updateTextPanelWait() {
        if (isBusy) {
            if (touchInput.isTapped()) {
                isBusy = false;
            }

            touchInput.touchEnabled = false;
            if (messagePending) {
                touchInput.touchEnabled = true;
            }
        }
    }

    private void drawTextPanel() {
        if (isBusy) {
            canvas.drawImage(images[703], textX[0], textX[1], 0);

            if (language == 0) {
                canvas.setFontSize(30);
            } else {
                canvas.setFontSize(28);
            }

            canvas.setColor(0, 0, 0, 255);
            for (int i = 0; i < 4; i++) {
                if (adviceTexts[i].equals("")) {
                    continue;
                }
                drawText(
                        adviceTexts[i],
                        textX[0] + 48,
                        textX[1] + 36 + i * 36,
                        0);
            }
            final int x = textX[0] + 440;
            final int y = textX[1] + 130
                    + touchInput.bounceOffset(frameCount / 2, 8);
            canvas.drawImage(images[13],
                    x, y,
                    0);
        }
    }

    /**
     * While advice is shown touch is turned off each tick. A tap clears it and frees image group
     * 19. If an event is pending nothing else happens; otherwise the next tutorial step follows
     * the advice that was closed, and advice 17 is shown again.
     */
    private void handleTutorial() {
        if ( advice != 0 ) {
            if ( touchInput.isTapped() ) {
                int prev = advice;
                advice = 0;
                releaseImageGroup(19);

                if ( pendingEvent >= 0 ) {
                    touchInput.touchEnabled = false;
                    return;
                }

                switch( prev ) {

                case 10:
                    setFlag(1);
                    setAdvice(11);
                    break;
                case 11:
                    setFlag(2);
                    break;
                case 17:
                    advice = 17;
                    break;

                case 18:
                    setAdvice(19);
                    // Closing advice 18 shows advice 19 and sets counters 5 and 6 to 300 and 10.
                    counters[5] = 300;
                    counters[6] = 10;
                    break;

                case 19:
                        clearFlag(5);
                        clearFlag(6);
                    autoSave("tutorial finish");
                    break;
                default:
                    break;
                }
            }
            touchInput.touchEnabled = false;
        }
    }

    private void drawAdvice() {
        if (advice != 0) {
            // The box is centred on y = 480 with 60 px of padding: adviceHeights 200 gives top 350
            // and height 260.
            drawBackground(
                    80,
                    480 - (adviceHeights[advice] + 60) / 2,
                    480,
                    adviceHeights[advice] + 60);

            int height = 480 - (adviceHeights[advice] + 60) / 2 + 30;
            // Stops at the first negative id or after 100 lines; each line moves down by its
            // adviceLineHeights entry.
            for (int i = 0; i < 100 && adviceMessageIds[advice][i] >= 0; i++) {
                drawMessage(
                        adviceMessageIds[advice][i] + 1,
                        (advice << 16) | i,
                        70.0f,
                        (float) height,
                        480);
                height += adviceLineHeights[advice][i];
            }
        }
    }

    /**
     * The content height is logCount * 32 + 150 but never less than the panel height of 570: 20
     * logs give 790, and 10 logs give 470, raised to 570.
     */
    private void createScrollBar() {
        messageBox = new ScrollView(touchInput,
                panelRect[0],
                panelRect[1],
                panelRect[2],
                panelRect[3],
                panelRect[2],
                1000,
                0.95f);
        final int h = logCount * 32 + 150;
        messageBox.setContentArea(
                panelRect[0],
                panelRect[1],
                panelRect[2],
                panelRect[3],
                panelRect[2],
                h < panelRect[3] ? panelRect[3] : h);

        messageBox.setBarArea(panelRect[4],
                panelRect[1],
                60,
                panelRect[3]);
    }

    /**
     * Lines are drawn 34 px apart and shifted up by scrollY. The clip trims 13 px at the top and
     * 15 px at the bottom of the panel, then the bar is drawn from messageBox's values.
     */
    private void drawScrollList2() {
        drawBackground(
                panelRect[0],
                panelRect[1],
                panelRect[2],
                panelRect[3]);

        canvas.setClip(panelRect[0],
                panelRect[1] + 13,
                panelRect[2],
                panelRect[3] - 28);

        for (int i = 0; i < logCount; i++) {
            canvas.drawString(logs[i],
                    panelRect[0] + 40,
                    panelRect[1]
                            + i * 34
                            - messageBox.scrollY + 32.0f,
                    0);
        }

        canvas.resetClip();

        final int x = messageBox.barX + 20;
        final int y = messageBox.barY;
        final int w = messageBox.barHeight;
        final int h = messageBox.contentHeight;
        final int dy = messageBox.scrollPosition;
        PageScroller.drawScrollBar(this, x, y, w, h, dy);
    }

    /**
     * Counts how many of pointers 0 to 3 are inside the screen rectangle, which starts at
     * (-offsetX, -offsetY).
     */
    private int countTouches() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (touchInput.isTouchInRect(i, -canvas.offsetX, -canvas.offsetY, canvas.width, canvas.height)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes any queued banner task before posting a new one, so at most one is pending; nothing
     * is posted once the activity is destroyed.
     */
    private void showBanner() {
        if (!activity.destroyed) {
            if (activity.pendingTaskF != null) {
                activity.mainHandler.removeCallbacks(activity.pendingTaskF);
                activity.pendingTaskF = null;
            }
            activity.pendingTaskF = new ShowBannerRunnable(this);
            activity.mainHandler.post(activity.pendingTaskF);
        }
    }

    private void hideBanner() {
        // Same as showBanner, but also skipped while paused.
        if (!activity.destroyed && !paused) {
            if (activity.pendingTaskF != null) {
                activity.mainHandler.removeCallbacks(activity.pendingTaskF);
                activity.pendingTaskF = null;
            }
            activity.pendingTaskF = new HideBannerRunnable(this);
            activity.mainHandler.post(activity.pendingTaskF);
        }
    }

    /**
     * Only language 0 creates and loads a flyer view and resets its frame counter; other languages
     * leave flyerView null.
     */
    private void openFlyer() {
        if (this.language != 0) {
            flyerView = null;
        } else {
            flyerView = new FlyerView(this, activity.loadHandler, activity.pendingTaskN);
            flyerView.load("http://www.flyer-host.example/app/extra/flyer_v2.html");
            flyerFrame = 0;
        }
    }
}
