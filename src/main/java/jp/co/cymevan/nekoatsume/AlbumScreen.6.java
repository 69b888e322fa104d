/*
 * Runs four screens of one scene, each as an update method that steps a subState machine and a
 * matching draw method: a paged grid of goods cards, a room where the selected goods can be placed
 * on fitting slots, a scrolling list of sections that open and close when tapped, and a grid of
 * treasures with a detail dialog. All of them share subState, touchedButton, spriteLayer and the
 * bgReady and changed flags, which their set-up steps reset. Step 0 loads or clears what the
 * screen needs, step 1 rebuilds the sprite layer, step 2 handles input each frame, and step 10
 * waits on updateFlowState before going back to step 1. Which room is shown comes from
 * gameParams[14], which indexes every per-room table.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.SoundPlayer;
import jp.co.cymevan.engine.core.TextUtil;
import jp.co.cymevan.engine.core.Texture;
import jp.co.cymevan.ui.ScrollList;

public class AlbumScreen extends GameScene {
    // x, y, width and height of the time list, then the x of its scroll bar
    private static final int[] LIST_RECT = {40, 140, 520, 700, 570};
    public ScreenFader fader;
    public int frameCount;
    public Graphics g;
    public TextUtil tu;
    public SoundPlayer sound;
    public SpriteLayer spriteLayer;
    public int touchedButton;
    int roomScrollX;
    PageScroller detailPager;
    int treasureCount;
    /**
     * Index of the treasure tapped this frame, or -1 for none; the treasure dialog in step 5 reads
     * it.
     */
    int select_num;
    int treasureMode;
    ScrollList treasureList;
    private boolean goods_flag;
    /**
     * Current step of whichever screen's state machine is running; each update method resets it to
     * 0-based steps of its own.
     */
    private int subState;
    /**
     * Frames spent in step 5 of updateDialogState; that step acts only once this passes 20.
     */
    private int t_count;
    private boolean hasPending;
    private int selectedGoods;
    private ScrollList time_list;
    private int timeListHeight;
    /**
     * Horizontal scroll of the card grid, subtracted from every card's x; the cursor highlight is
     * drawn only while it is 0.
     */
    private int goodsScrollX;
    private PageScroller goodsPager;
    /**
     * Page shown in the card grid; page p holds goodsList entries p*4 to p*4+3.
     */
    private int goodsPage;
    /**
     * Column of the selected card on the current page, negative when nothing is selected.
     */
    private int goodsCursor;
    private int goodsPageCount;
    private int goodsCount;
    /**
     * Count held per goods id; a countable goods with count 0 that is not placed is drawn dimmed.
     */
    public byte[] itemCounts = new byte[300];
    /**
     * Goods id placed in each room slot, negative for an empty slot.
     */
    public int[] goodsSlots = new int[30];
    public boolean[] slotActive = new boolean[30];
    public short[][] chart;
    public Texture[] img;
    public Animation[] animByItem;
    public int[] gameParams;
    public long[] item_frame_time;
    public String[] item_txt;
    public boolean dialogOpen;
    public boolean inMenu;
    public boolean enquiryPending;
    public String[] goodsName;
    public int[] goodsIcon;
    public String[][] goodsText;
    public boolean[] goodsCountable;
    public int[] animIndex;
    public int[][] itemTable;
    public byte[] goodsSize;
    public short[] iconTable;
    public int[][] cellTypes;
    public int[][] cellHeights;
    public int[][] cellImages;
    int[] treasureImageIndex;
    int[] treasureIds;
    int[] treasureIconIndex;
    boolean[] treasureTouched;
    private int[] g_wall_tbl;
    private boolean bgReady;
    private boolean changed;
    private int[][] slotOrder;
    /**
     * Per room and slot: entries 0 and 1 are where the placed animation is drawn, entries 2 and 3
     * are passed to recordVisit when a slot target is added.
     */
    private int[][][] slotPos;
    private int[][] slotType;
    private int[][] slotFlag;
    /**
     * Per room: x and y of image 88, and in entry 2 the position in the slot draw order after
     * which it is drawn.
     */
    private int[][] overlayPos;
    private int overlayOffsetY;
    private boolean goods_bonus_flag;
    private int[][] goodsCardPos;
    private int[] goodsList;
    /**
     * Indexed like goodsList, not by goods id; true when some slot other than 0 and 7 holds that
     * entry's goods.
     */
    private boolean[] goodsPlaced;
    private boolean b_goods_flag;
    /**
     * Open or closed state of each of the 10 list sections.
     */
    private boolean[] g_dispflag;
    private int[] pc_g_tbl;
    /**
     * 200 list cells: entry 0 is the cell type (0 after clearCells, 10 for a section header),
     * entry 1 its id, entry 2 its y offset inside the list.
     */
    private int[][] c_param;
    /**
     * Same layout as LIST_RECT: x, y, width, height of the treasure list, then the x of its scroll
     * bar.
     */
    private int[] treasureListRect;
    private Texture[] treasureImages;
    private int treasureListHeight;

    /**
     * Draws cards for the previous, current and next page (j from -4 to 7) so cards of
     * neighbouring pages slide in while goodsScrollX moves. Indexes wrap over goodsCount rounded
     * up to whole pages: with 10 goods, slotCount is 12, so on page 0 j=-4 gives index (0-4+12)%12
     * = 8, while j=-1 gives 11, which is not below 10 and leaves that place empty.
     */
    private void drawItemGrid() {
        drawTiles(50);
        
        g.drawImage(this.img[49], (g.screenWidth - g.offsetX - 28), (-g.offsetY + 28), 4);
        
        if (goodsPager != null) {
            goodsPager.draw();
        }
        
        // From subState 200 up the detail pager is drawn instead of the grid.
        if (this.subState < 200) {
            for (int j = -4; j < 8; j++) {
                int slotCount = (this.goodsCount + 3) / 4 * 4;
                int index = (this.goodsPage * 4 + j + slotCount) %
                        slotCount;
                if (index < this.goodsCount) {
                    int goodsId = this.goodsList[index];
                    int column = (j + 4) % 4;
                    // The page offset ((j+4)/4 - 1) is -1 for j from -4 to -1, 0 for the current
                    // page and +1 for j from 4 to 7, in whole screen widths.
                    int x = (this.goodsCardPos[column][0] + ((j + 4) / 4 - 1) * g.screenWidth) - this.goodsScrollX;
                    int y = this.goodsCardPos[column][1];
                    // Skips cards fully outside the view, treating a card as 300 pixels wide.
                    if (x > g.screenWidth - g.offsetX || x + 300 < 0) {
                        continue;
                    } else {
                        boolean dimmed = false;
                        
                        // The grey tint stays set for the whole card and is reset only when it was
                        // applied.
                        if (this.goodsCountable[goodsId] &&
                            this.itemCounts[goodsId] == 0 &&
                            !this.goodsPlaced[index]) {
                            dimmed = true;
                            g.setColor(0.5f, 0.5f, 0.5f);
                        }
                        
                        g.drawImage(this.img[51], x, y, 0);
                        
                        int icon = this.goodsIcon[goodsId];
                        drawIcon(icon, x + 141 + 4, y + 145 + 10, 3);
                        
                        if (this.goodsPlaced[index]) {
                            g.drawImage(this.img[48], x + 141 + 4, y + 145 + 10, 3);
                        }
                        
                        // The size badge is drawn only for ids outside 95 to 99 and for sizes 0
                        // and 1; size 0 takes image 671, size 1 takes image 670.
                        if ((goodsId < 95 || 100 <= goodsId) &&
                            this.goodsSize[goodsId] < 2) {
                            Texture badge = this.img[this.goodsSize[goodsId] == 0 ? 671 : 670];
                            g.drawImage(badge, x + 21, y + 75, 0);
                        }
                        
                        g.setFontSize(24);
                        g.setColor(0, 0, 0);
                        
                        g.drawString(this.goodsName[goodsId], x + 141, y + 30, 1);
                        
                        if (this.goodsCountable[goodsId]) {
                            drawLabelAt(this.itemCounts[goodsId], x + 190, y + 270);
                        }
                        
                        if (dimmed) {
                            g.resetColor();
                        }
                    }
                }
            }

            g.drawImage(this.img[702], 26f, 716f, 0);
            
            // The selected card's text, entry 1 of goodsText, is split into at most three lines
            // drawn 38 pixels apart from y 754; the index goodsPage*4 + goodsCursor does not wrap
            // like the card indexes above.
            if (this.goodsCursor >= 0) {
                String[] lines = new String[3];
                
                TextUtil.splitLines(this.goodsText[this.goodsList[this.goodsPage * 4 + this.goodsCursor]][1], lines);
                g.setFontSize(24);
                g.setColor(0, 0, 0);
                float textX = 64.0f;
                int textY = 754;
                for (int j = 0; j < 3; j++) {
                    g.drawString(lines[j], textX, textY + j * 38, 0);
                }
                
                // The highlight is shown only when the grid is at rest; its second layer pulses,
                // with alpha equal to triangleWave(frameCount, 16) times 16.
                if (this.goodsScrollX == 0) {
                    g.drawImage(this.img[657], goodsCardPos[this.goodsCursor][0] - 2, goodsCardPos[this.goodsCursor][1] - 2, 0);
                    g.setAlpha(((this.tu.triangleWave(this.frameCount, 16) * 2) * 8));
                    g.drawImage(this.img[658], goodsCardPos[this.goodsCursor][0] - 2, goodsCardPos[this.goodsCursor][1] - 2, 0);
                    g.setAlpha(255);
                }
            }
            
            // Pages are shown 1-based.
            drawStatusBar(this.goodsPage + 1, this.goodsPageCount, 0);
        } else if (detailPager != null) {
            detailPager.draw();
        }
        
        // Sprite layer entry 0 is drawn last, over the grid or the detail pager.
        spriteLayer.draw(0);
    }

    /**
     * Steps 0 and 1 rebuild the room: they release the previous screen, put sprite 0 back and add
     * one target sprite for each slot that fits the selected goods. Step 2 moves those targets
     * with the room scroll and reacts to buttons 1 and 15. Step 5 waits some frames, then either
     * advances the tutorial flags or fades out.
     */
    private void updateDialogState() {
        switch (this.subState) {
            case 0:
            case 1:
                clearPending();
                
                releaseImages(false);

                releaseSlot(3);

                onKey(4);
                
                onKey(20);
                
                spriteLayer.clear();
                
                this.bgReady = false;
                
                this.changed = false;
                
                this.spriteLayer.add(0, 593, 593, 
                        -1, null, 10 - g.offsetX, 10 - g.offsetY, 122, 128, 1, 0);
                
                // Slots 7 and above count only once flag 20 is set, and slots whose type is -1 are
                // skipped; drawSlots applies the same filter.
                for (int i = 0; i < this.slotOrder[this.gameParams[14]].length; i++) {
                    int slot = this.slotOrder[this.gameParams[14]][i];
                    if (!isFlagSet(20) && slot >= 7) {
                        
                    } else if (this.slotType[this.gameParams[14]][slot] == -1) {
                        
                    } else {
                        // Fit rules: slot types 0 and 1 take size 0, type 2 takes size 1 (goods
                        // 107 only where slotFlag is 1), type 3 takes size 3. Each target gets
                        // sprite id i+1, its place in the draw order, which step 2 relies on to
                        // move it.
                        byte size = this.goodsSize[this.selectedGoods];
                        int isSpecial = this.selectedGoods == 107 ? 1 : 0;
                        switch (this.slotType[this.gameParams[14]][slot]) {
                            case 0:
                                if (size == 0) {
                                    recordVisit(i + 1, 0, this.slotPos[this.gameParams[14]][slot][2], this.slotPos[this.gameParams[14]][slot][3], 15, slot);
                                }
                                
                                break;
                            case 1:
                                if (size == 0) {
                                    recordVisit(i + 1, 0, this.slotPos[this.gameParams[14]][slot][2], this.slotPos[this.gameParams[14]][slot][3], 15, slot);
                                }
                                
                                break;
                            case 2:
                                if (size == 1 && (isSpecial == 0 || this.slotFlag[this.gameParams[14]][slot] == 1)) {
                                    recordVisit(i + 1, 1, this.slotPos[this.gameParams[14]][slot][2], this.slotPos[this.gameParams[14]][slot][3], 15, slot);
                                    
                                }
                                
                                break;
                            case 3:
                                if (size == 3) {
                                    recordVisit(i + 1, 0, this.slotPos[this.gameParams[14]][slot][2], this.slotPos[this.gameParams[14]][slot][3], 15, slot);
                                }
                                
                                break;
                        }
                    }
                }

                // With tutorial flag 3 set, sprite 0 is hidden and advice 15 and pending value 4
                // are set; with flag 4, sprite 0 is only hidden.
                if (isFlagSet(3)) {
                    this.spriteLayer.hide(0);
                    
                    setAdvice(15);
                    
                    setPendingValue(4);
                }

                if (isFlagSet(4)) {
                    this.spriteLayer.hide(0);
                }
                
                if (!this.hasPending) {
                    if (!isFlagSet(10)) {
                        setPendingValue(6);
                    }
                }
                
                // Scroll is applied once here, so the first frame of step 2 starts from an updated
                // room position.
                updateScroll();
                
                this.subState = 2;
                
                break;
            case 2:
                // Repositions every target each frame so it follows the room as roomScrollX
                // changes, using the same -80 offset as drawSlots.
                for (int i = 0; i < this.slotPos[this.gameParams[14]].length; i++) {
                    int slot = this.slotOrder[this.gameParams[14]][i];
                    if (!isFlagSet(20) && slot >= 7) {
                        
                    } else if (this.slotType[this.gameParams[14]][slot] == -1) {
                        
                    } else {
                        this.spriteLayer.setPosition(i + 1, -80 - this.roomScrollX, 0);
                    }
                }

                // Button 1 leaves without placing anything; the fade target is 6 when
                // goods_bonus_flag is set, otherwise 8, and only the second path sets
                // b_goods_flag.
                switch (this.touchedButton) {
                    case 1:
                        this.sound.play(1);
                        
                        if (this.goods_bonus_flag) {
                            setFade(6, 4, 4);
                        } else {
                            setFade(8, 4, 4);
                            
                            this.b_goods_flag = true;
                            
                        }
                        
                        break;
                    case 15:
                        this.sound.play(4);

                        // After the placement, goodsPlaced is rebuilt from goodsSlots, ignoring
                        // slots 0 and 7: if goodsList[2] is id 40 and slot 3 holds 40, entry 2
                        // becomes true.
                        resetSlot(this.spriteLayer.getValue(0), this.selectedGoods);
                        
                        for (int j = 0; j < this.goodsCount; j++) {
                            this.goodsPlaced[j] = false;
                            
                            for (int k = 0; k < this.goodsSlots.length; k++) {
                                if (k == 0 || k == 7 || this.goodsSlots[k] != this.goodsList[j]) {
                                    
                                } else {
                                    this.goodsPlaced[j] = true;
                                }
                            }
                        }
                        
                        // The counter restarts so step 5 waits its full delay after each
                        // placement.
                        this.subState = 5;
                        
                        this.t_count = 0;
                        
                        break;
                }
                
                updateScroll();
                
                break;
            case 5:
                // t_count climbs by one per frame from 0, so the branch runs on the frame after it
                // reaches 21.
                if (this.t_count > 20) {
                    // Tutorial flag 3 moves on to flag 4 and still fades out below; with flag 4,
                    // flags 10 and 5 are set and step 6 is entered without a fade, because the
                    // break leaves the switch.
                    if (isFlagSet(3)) {
                        setFlag(4);
                        
                        clearFlag(3);
                    } else if (isFlagSet(4)) {
                        setFlag(10);
                        
                        clearFlag(4);
                        
                        setFlag(5);
                        
                        this.subState = 6;
                        
                        setAdvice(17);
                        
                        showMessage("tutorial save ");
                        
                        clearPending();
                        
                        break;
                    }
                    
                    showMessage("set goods");
                    
                    if (this.goods_bonus_flag) {
                        setFade(6, 4, 4);
                    } else {
                        setFade(8, 4, 4);
                        
                        this.b_goods_flag = true;
                    }
                } else {
                    this.t_count++;
                }
                
                break;
        }
    }

    /**
     * Draws the room: a 3 by 4 grid of wall tiles 510 pixels apart, then placed goods in slot
     * order with image 88 slotted into that order, then a marker on every slot that fits the
     * selected goods. When goods_flag is set, tiles and image 88 are drawn at twice their texture
     * size, keeping the same 510-pixel spacing.
     */
    private void drawSlots() {
        int roomX = -80 - this.roomScrollX;
        // The room's top edge sits 1138 pixels above the bottom of the visible screen.
        int roomY = this.g.screenHeight - this.g.offsetY - 1138;
        if (this.goods_flag) {
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    g.drawImage(img[g_wall_tbl[(row * 4) + col]],
                            (col * 510) + roomX,
                            (row * 510) + roomY,
                            img[g_wall_tbl[(row * 4) + col]].width * 2,
                            img[g_wall_tbl[(row * 4) + col]].height * 2,
                            0);
                }
            }
        } else {
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    g.drawImage(img[g_wall_tbl[(row * 4) + col]],
                            (col * 510) + roomX,
                            (row * 510) + roomY,
                            0);
                }
            }
        }
        
        for (int i = 0; i < this.slotOrder[this.gameParams[14]].length; i++) {
            int slot = this.slotOrder[this.gameParams[14]][i];
            // Skips locked slots (7 and above without flag 20), empty slots (negative goods id)
            // and goods with no loaded animation.
            if (!isFlagSet(20) && slot >= 7) {
                
            } else if (this.goodsSlots[slot] < 0) {
                
            } else if (this.animByItem[this.animIndex[this.goodsSlots[slot]]] != null) {
                Animation animation = this.animByItem[this.animIndex[this.goodsSlots[slot]]];
                // Layer 0 and then layer 1 of the same animation are drawn at one position, so
                // layer 1 always covers layer 0.
                animation.setLayer(0);
                animation.draw(g, this.slotPos[this.gameParams[14]][slot][0] + roomX, this.slotPos[this.gameParams[14]][slot][1], 0, 0);
                animation.setLayer(1);
                animation.draw(g, this.slotPos[this.gameParams[14]][slot][0] + roomX, this.slotPos[this.gameParams[14]][slot][1], 0, 0);
            }
            
            // Image 88 is drawn right after the slot at the order position in overlayPos entry 2,
            // so slots later in the order cover it; when doubled it is moved 2 pixels right and
            // down.
            if (this.overlayPos[this.gameParams[14]][2] == i) {
                if (this.img[88] != null) {
                    if (this.goods_flag) {
                        g.drawImage(this.img[88],
                                this.overlayPos[this.gameParams[14]][0] + roomX + 2,
                                this.overlayPos[this.gameParams[14]][1] + roomY + 2 + this.overlayOffsetY,
                                this.img[88].width * 2,
                                this.img[88].height * 2,
                                0);
                    } else {
                        g.drawImage(this.img[88],
                                this.overlayPos[this.gameParams[14]][0] + roomX,
                                this.overlayPos[this.gameParams[14]][1] + roomY + this.overlayOffsetY,
                                0);
                    }
                }
                
            }
            
        }
        
        for (int i = 0; i < this.slotOrder[this.gameParams[14]].length; i++) {
            int slot = this.slotOrder[this.gameParams[14]][i];
            if (!isFlagSet(20) && slot >= 7) {
                
            } else if (this.slotType[this.gameParams[14]][slot] == -1) {
                
            } else {
                // Marker style by slot type: type 0 uses 0 for size 0 and 1 for any other size;
                // type 1 uses 0 for size 0, 1 for size 3, none otherwise; type 2 appears only for
                // size 1, with style 3 when goods 107 meets a slot whose flag is not 1, else style
                // 2; type 3 uses 0 for size 3.
                byte size = this.goodsSize[this.selectedGoods];
                switch (this.slotType[this.gameParams[14]][slot]) {
                    case 0:
                        if (size == 0) {
                            drawItemIcon(slot, 0, roomX);
                        } else {
                            drawItemIcon(slot, 1, roomX);
                        }
                        
                        break;
                    case 1:
                        if (size == 0) {
                            drawItemIcon(slot, 0, roomX);
                        } else if (size != 3) {
                            
                        } else {
                            drawItemIcon(slot, 1, roomX);
                        }
                        
                        break;
                    case 2:
                        if (size != 1) {
                            
                        } else {
                            if (this.selectedGoods == 107 && this.slotFlag[this.gameParams[14]][slot] != 1) {
                                drawItemIcon(slot, 3, roomX);
                            } else {
                                drawItemIcon(slot, 2, roomX);
                            }
                            
                        }
                        
                        break;
                    case 3:
                        if (size == 3) {
                            drawItemIcon(slot, 0, roomX);
                        }
                        
                        break;
                }
            }
        }
        
    }

    /**
     * Step 0 closes all 10 sections and creates the list, step 1 rebuilds the sprite layer, step 2
     * scrolls, toggles sections and reacts to buttons, and step 10 returns to step 1 once
     * updateFlowState reports true.
     */
    private void updatePanelState() {
        switch (this.subState) {
            case 0:
                onKey(2);
                
                onKey(19);
                
                this.spriteLayer.clear();
                
                this.subState = 1;
                
                this.bgReady = false;
                
                this.changed = false;
                
                for (int i = 0; i < 10; i++) {
                    this.g_dispflag[i] = false;
                }
                
                // The 1500 content height given here is replaced at once by rebuildCells through
                // setArea.
                this.time_list = new ScrollList(this.tu, LIST_RECT[0], LIST_RECT[1], LIST_RECT[2], LIST_RECT[3], LIST_RECT[2], 1500, 0.95f);
                
                rebuildCells();
                
                break;
                
            case 1:
                this.bgReady = false;
                
                this.changed = false;
                
                this.spriteLayer.clear();
                
                this.spriteLayer.add(0, 598, 598, 
                        -1, null, 10 - g.offsetX, 10 - g.offsetY, 122, 128, 0, 0);
                
                this.subState = 2;
                
                break;
                
            case 2:
                this.time_list.update();
                
                checkTouchToggle();
                
                switch (this.touchedButton) {
                    case 0:
                        // Button 0 opens menu 8 and waits in step 10; button 1 plays sound 0,
                        // starts fade 3 and puts the sprite layer into mode 5 with sprite 0
                        // selected.
                        buildMenu(8);
                        
                        this.subState = 10;
                        
                        return;
                    case 1:
                        this.sound.play(0);
                        
                        setFade(3, 4, 4);
                        
                        this.spriteLayer.setMode(5);
                        
                        this.spriteLayer.select(0);
                        
                        return;
                    default:
                        return;
                }
            
            case 10:
                if (updateFlowState()) {
                    this.subState = 1;
                }
                
                break;
            default:
                
                break;
        }
    }

    /**
     * Draws the tiled background, the image at the top-right corner and the section list.
     */
    private void drawPanel() {
        drawTiles(542);
        
        g.drawImage(this.img[540], (g.screenWidth - g.offsetX - 28), (-g.offsetY + 28), 4);
        
        drawScrollList();
    }
    
    /**
     * Toggles a section when its header cell is tapped. The hit box starts 20 pixels into the list
     * at the header's scrolled y, is the header image's width plus 20 wide and 104 high. The tap
     * also has to fall inside the clipped band that drawScrollList uses (list top + 13 to list top
     * + 13 + height - 28), so headers scrolled under the frame do not react. Opening plays sound
     * 0, closing plays sound 1, and the cells are rebuilt in both cases.
     */
    private void checkTouchToggle() {
        for (int i = 0; i < 200; i++) {
            if (this.c_param[i][0] != 10) {
                
            } else if (this.tu.isTappedIn(LIST_RECT[0] + 20, 
                    (int) (LIST_RECT[1] + this.c_param[i][2] - this.time_list.scrollY),
                    this.img[this.pc_g_tbl[this.c_param[i][1]]].width + 20, 104)) {
                if (this.tu.touchY[this.tu.touchIndex] >= LIST_RECT[1] + 13 && this.tu.touchY[this.tu.touchIndex] <= LIST_RECT[1] + 13 + (LIST_RECT[3] - 28)) {
                    this.g_dispflag[this.c_param[i][1]] = !this.g_dispflag[this.c_param[i][1]];
                    
                    if (this.g_dispflag[this.c_param[i][1]]) {
                        this.sound.play(0);
                    } else {
                        this.sound.play(1);
                    }
                    
                    rebuildCells();
                }
            }
        }
        
    }

    /**
     * Passes all 200 cells to drawMessage, cleared ones included, each at its y offset minus the
     * scroll; the clip keeps them inside the frame, and the bar is drawn after the clip is reset
     * so it is not cut.
     */
    private void drawScrollList() {
        drawBackground(LIST_RECT[0], LIST_RECT[1], LIST_RECT[2], LIST_RECT[3]);
        
        g.setClip(LIST_RECT[0], LIST_RECT[1] + 13, LIST_RECT[2], LIST_RECT[3] - 28);
        
        for (int i = 0; i < 200; i++) {
            drawMessage(this.c_param[i][0], this.c_param[i][1], LIST_RECT[0], 
                        LIST_RECT[1] + this.c_param[i][2] - this.time_list.scrollY, LIST_RECT[2]);
        }
        
        g.resetClip();
        
        PageScroller.drawBar(this, this.time_list.barX + 20,
                this.time_list.barY, this.time_list.barHeight,
                this.time_list.knobPos, this.time_list.knobSize);
        
    }

    /**
     * Lays the cells out again from g_dispflag. Each of the 10 sections gets a type 10 header 110
     * high; an open section adds its rows until a negative cellTypes entry ends them. Rows are
     * stored as type + 1, keeping them apart from the 0 that clearCells writes. Their id packs
     * section and row, so section 2 row 5 gives (2 << 16) | 5 = 131077. timeListHeight starts at
     * 30 and gets 20 more after the cells, and is then passed as the list's content height.
     */
    private void rebuildCells() {
        this.timeListHeight = 30;
        
        clearCells();
        
        for (int i = 0; i < 10; i++) {
            addPendingEffect(10, i, 110);
            
            if (this.g_dispflag[i]) {
                for (int j = 0; this.cellTypes[i][j] >= 0; j++) {
                    int height = this.cellHeights[i][j];
                    if (this.cellTypes[i][j] == 1) {
                        // Type 1 rows take their height from their image plus 8 instead of from
                        // cellHeights.
                        height = this.img[this.cellImages[i][j]].height + 8;
                    }
                    addPendingEffect(this.cellTypes[i][j] + 1, (i << 16) | j, height);
                }
            }
        }
        
        this.timeListHeight += 20;
        
        this.time_list.setArea(LIST_RECT[0], LIST_RECT[1], LIST_RECT[2],
                LIST_RECT[3], LIST_RECT[2], this.timeListHeight);
        
        this.time_list.setBarRect(LIST_RECT[4], LIST_RECT[1], 
                60, LIST_RECT[3]);
        
    }

    /**
     * Only the type is cleared; ids and offsets stay until they are overwritten.
     */
    private void clearCells() {
        for (int i = 0; i < 200; i++) {
            this.c_param[i][0] = 0;
        }
        
    }

    /**
     * Step 0 loads the treasure textures, sizes the list and clears selection; step 1 rebuilds the
     * sprite layer; step 2 handles taps and touches; step 5 shows the dialog until button 1 closes
     * it; step 10 waits on updateFlowState.
     */
    private void updateListState() {
        switch (this.subState) {
            case 0:
                onKey(5);
                
                this.tu.openArchive(0, "img_takara");
                
                // Textures already loaded are kept, so coming back to this screen reopens the
                // archive without loading them again.
                for (int i = 0; i < 59; i++) {
                    if (this.treasureImages[i] == null) {
                        this.treasureImages[i] = this.tu.loadTexture(0, i);
                    }
                }
                
                this.tu.closeArchive(0);
                
                this.spriteLayer.clear();
                
                this.subState = 1;
                
                for (int i = 0; i < this.treasureCount; i++) {
                    this.treasureTouched[i] = false;
                }
                
                this.bgReady = false;
                
                this.changed = false;
                
                // Four treasures per row, 120 pixels per row plus 44 for the frame: 10 treasures
                // make 3 rows, so 3*120 + 44 = 404.
                this.treasureListHeight = ((this.treasureCount + 3) / 4) * 120 + 44;
                
                // The list is made only the first time; later entries keep it and only reset its
                // bar rectangle.
                if (this.treasureList == null) {
                    this.treasureList = new ScrollList(this.tu, this.treasureListRect[0],
                            this.treasureListRect[1], this.treasureListRect[2], this.treasureListRect[3], 
                            this.treasureListRect[2], this.treasureListHeight, 0.95f);
                }
                
                this.treasureList.setBarRect(this.treasureListRect[4], this.treasureListRect[1], 60, this.treasureListRect[3]);
                
                this.select_num = -1;
                
                break;
            case 1:
                this.bgReady = false;
                
                this.changed = false;
                
                this.spriteLayer.clear();
                
                this.spriteLayer.add(0, 598, 598,
                        -1, null, 10 - g.offsetX, 10 - g.offsetY, 122, 128, 0, 0);
                
                this.subState = 2;
                
                break;
            case 2:
                this.treasureList.update();
                
                // Highlights are cleared every frame and set again from the current touch, so a
                // cell stays lit only while pressed.
                for (int i = 0; i < this.treasureCount; i++) {
                    this.treasureTouched[i] = false;
                }
                
                this.select_num = -1;
                
                if (this.tu.isTapped()) {
                    for (int i = 0; i < this.treasureCount; i++) {
                        // Only treasures whose flag (id + 100) is set react. Cells are 132 apart
                        // in 4 columns and 120 apart in rows, with a 126 by 112 hit box: treasure
                        // 5 is column 1, row 1, at list x + 152 and list y + 144 minus the scroll.
                        // The first hit wins.
                        if (isFlagSet(this.treasureIds[i] + 100) &&
                            this.tu.isTappedIn(this.treasureListRect[0] + 20 + (i % 4 * 132),
                                this.treasureListRect[1] + 24 + (i / 4 * 120) - (int) this.treasureList.scrollY,
                                126, 112)) {
                            this.treasureTouched[i] = true;
                            
                            this.select_num = i;
                            
                            this.sound.play(0);
                            
                            break;
                        }
                        
                    }
                }
                
                if (this.tu.isTouching()) {
                    for (int i = 0; i < this.treasureCount; i++) {
                        if (isFlagSet(this.treasureIds[i] + 100) &&
                            this.tu.isTouchingIn(this.treasureListRect[0] + 20 + (i % 4 * 132),
                                this.treasureListRect[1] + 24 + (i / 4 * 120) - (int) this.treasureList.scrollY,
                                126, 112)) {
                            this.treasureTouched[i] = true;
                        }
                    }
                }
                
                if (this.select_num >= 0) {
                    // Picking a treasure starts fader 2 with 168 and replaces the sprite layer
                    // with sprite 593 before step 5; closing starts the same fader with 0.
                    this.fader.start(2, 168, 64);
                    
                    this.spriteLayer.clear();
                    
                    this.spriteLayer.add(0, 593, 593,
                            -1, null, 10 - g.offsetX, 10 - g.offsetY, 122, 128, 1, 0);
                    
                    this.subState = 5;
                } else {
                    switch (this.touchedButton) {
                        case 0:
                            buildMenu(35);
                            
                            this.subState = 10;
                            
                            break;
                        case 1: 
                            this.sound.play(0);
                            
                            setFade(3, 4, 4);
                            
                            this.spriteLayer.setMode(5);
                            
                            this.spriteLayer.select(0);
                            
                            break;
                    }
                }
                
                break;
            case 5:
                for (int i = 0; i < this.treasureCount; i++) {
                    this.treasureTouched[i] = false;
                }
                
                switch (this.touchedButton) {
                    case 1:
                        this.sound.play(1);
                        
                        this.fader.start(2, 0, 64);
                        
                        this.subState = 1;
                        
                        break;
                }
                
                break;
            case 10:
                if (updateFlowState()) {
                    this.subState = 1;
                }
                
                break;
        }
    }

    /**
     * Draws the list frame, the treasure cells, the scroll bar and the fader, then, in step 5, the
     * dialog for the selected treasure on top.
     */
    private void drawListView() {
        drawTiles(678);
        
        g.drawImage(this.img[677], g.screenWidth - g.offsetX - 28, -g.offsetY + 28, 4);
        
        g.setClip(this.treasureListRect[0], this.treasureListRect[1], this.treasureListRect[2], this.treasureListRect[3]);
        
        int top = this.treasureListRect[1] - ((int) this.treasureList.scrollY);
        
        // The frame texture is drawn in three bands: its top 41 rows, its middle rows from 40
        // repeated in strips of up to 100, and 90 rows from 102 for the bottom. With a height of
        // 404, 274 is left, which gives strips of 100, 100 and 74, so the bottom band lands at
        // offset 314 and ends at 404.
        g.drawImage(this.img[676], 0, 0, 561, 41, 9.0f, top + 0, 0);
        
        // the middle of the frame is repeated in strips of up to 100 pixels
        int offset = 40;
        int remaining = this.treasureListHeight - 130;
        while (remaining > 0) {
            int strip = remaining < 100 ? remaining : 100;
            
            g.drawImage(this.img[676], 0, 40, 561, strip + 1, 9.0f, top + offset, 0);
            
            remaining -= strip;
            offset += strip;
        }
        
        g.drawImage(this.img[676], 0, 102, 561, 90, 9.0f, top + offset, 0);
        
        // The cell count is rounded up to whole rows; places past treasureCount are filled with
        // image 674 and locked treasures with image 675.
        for (int i = 0; i < ((this.treasureCount + 3) / 4) * 4; i++) {
            int x = this.treasureListRect[0] + 20 + (i % 4) * 132;
            int y = (this.treasureListRect[1] + 24) + ((i / 4) * 120) - ((int) this.treasureList.scrollY);
            if (i >= this.treasureCount) {
                
                g.drawImage(this.img[674], x, y, 0);
            } else {
                if (this.treasureTouched[i]) {
                    g.setColor(0.8f, 0.8f, 0.95f);
                }
                
                if (isFlagSet(this.treasureIds[i] + 100)) {
                    g.drawImage(this.img[673], x, y, 0);
                    
                    int imageIndex = this.treasureImageIndex[i];
                    int halfWidth = this.treasureImages[imageIndex].width / 2;
                    int halfHeight = this.treasureImages[imageIndex].height / 2;

                    // An unlocked treasure is drawn at half its texture size, centred on the point
                    // 63 and 56 pixels into its cell.
                    g.drawImage(this.treasureImages[imageIndex], ((63 + x) - this.treasureImages[imageIndex].width / 4), (y + 56) - this.treasureImages[imageIndex].height / 4, halfWidth, halfHeight, 0);
                } else {
                    
                    g.drawImage(this.img[675], x, y, 0);
                }
                
                if (this.treasureTouched[i]) {
                    g.resetColor();
                }
            }
        }
        g.resetClip();
        PageScroller.drawBar(this, this.treasureList.barX + 20,
                this.treasureList.barY, this.treasureList.barHeight,
                this.treasureList.knobPos, this.treasureList.knobSize);
        
        this.fader.draw(2);
        
        if (this.subState == 5) {
            drawDialog(this.select_num);
            
            // The face icon is found through three tables: treasure id, then icon index, then
            // iconTable.
            short icon = this.iconTable[this.treasureIconIndex[this.treasureIds[this.select_num]]];
            
            drawFace(icon, 420, 187, 3);
            
            drawTextLines(this.select_num);
        }
        
    }
}
