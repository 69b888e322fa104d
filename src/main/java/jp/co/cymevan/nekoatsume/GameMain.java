/*
 * Runs the shop screen for buying and switching room patterns, and provides the texture, slot and
 * dialog helpers it relies on. updateShopState is a per-frame state machine keyed on state2. State
 * 0 builds the PageScroller, state 2 handles taps, and states 5, 6 and 20 wait for isYesNo to
 * clear before acting on dialogResult2. setYesNo opens the dialog, updateTransition closes it and
 * stores the answer, and drawMessage draws it only in frames where updateTransition marked it
 * visible. Purchases and pattern changes share slotItems, patternLayouts and counters, so changing
 * pattern must save, release, swap and reload in that order.
 */
package jp.co.cymevan.nekoatsume;
import java.util.Random;
import jp.co.cymevan.lib.core.Animation;
import jp.co.cymevan.lib.core.GameScene;
import jp.co.cymevan.lib.core.Graphics;
import jp.co.cymevan.lib.core.SoundPlayer;
import jp.co.cymevan.lib.core.TextUtil;
import jp.co.cymevan.lib.core.Texture;

public class GameMain extends GameScene {

   
    public int gameMode;
    public int nextProc;
    public Graphics canvas;
    public TextUtil touchInput;
    public SoundPlayer sound;
    public int frameCount;
    public int language = 0;
    public Animation[] sprites;
    public Texture[] images;
    public Texture[] bgImages; 
    public short[][] catData;
    public SpriteLayer spriteLayer;
    public Random random;
    public int subState;
    public int[] counters;
    public int[][] catStats;
    public boolean isOccupied[];
    public Animation[] animations;

    public int[] slotItems = new int[30];
    public boolean[] slotUsed = new boolean[30];
    int counter;

    public short[][] catTable;
    public int[] optionValues;
    public int bonusPercent[];
    public int messageOffset;

    public int dialogResult2;


    private PageScroller itemMenu;
    private Texture bestShotImages[];
    private String[] adviceTexts;
    private int[] messagePos;
    private String[] messageLines;

    private boolean fadingIn;
    private boolean messageVisible;

    private int selectedIndex2;
    private int cacheCount;
    private int scrollPos;
    private int currentTouch, currInput;
    private int messageDelay;
    private int fadeDuration, fadeFrames; 
    private int fadeMode;
    private int dismissId;
    private boolean isBusy, messagePending;
    private int state2;

    private int[] cacheIndex;
    private int[][] goodsList;                      //カテゴリ別商品リスト
    private boolean[] bonusClaimed;
    private int[][] patternLayouts;
    private int itemCount4;
    private String[][] goodsNames;
    private int[] goodsPrices;                          //値段
    private boolean bgReady;
    private boolean changed;
    public boolean isYesNo;
    

    // 現在ページ前後のテクスチャだけを保持し、それ以外は解放する
    void updatePageTextures() {
        int i = 0;
        boolean[] inUse = new boolean[150];
        for (int j = 0; j < 150; j++) {
            inUse[j] = false;
        }
        // Rounds cacheCount up to a multiple of 4, so 10 gives 12; cacheCount must be positive,
        // because a total of 0 would make the modulo below divide by zero.
        int total = (cacheCount + 3) / 4 * 4;
        // Offsets -4 to 7 cover twelve positions around scrollPos * 4. With scrollPos 0,
        // cacheCount 10 and total 12, offset -4 maps to (0 - 4 + 12) % 12 = 8, which wraps to the
        // end of the list.
        for (int offset = -4; offset < 8; offset++) {
            int pos = (scrollPos * 4 + offset + total) % total;
            // Positions from cacheCount up to total are padding with no cached id, so they are
            // skipped.
            if (pos >= 0 && pos < cacheCount) {
                int id = cacheIndex[pos];
                inUse[id] = true;
                if (bestShotImages[id] == null) {
                    bestShotImages[id] = loadGoodsTexture(id);
                }
            }
        }
        // Once this pass finishes, only ids marked during this call keep a loaded texture.
        for (; i < 150; i++) {
            if (!inUse[i] && bestShotImages[i] != null) {
                touchInput.releaseTexture(bestShotImages[i]);
                bestShotImages[i] = null;
            }
        }
    }

    void updateShopState() {
        // Cases 0 and 1 break out to the sprite setup after the switch, which ends in state 2;
        // every other case returns before reaching it.
        switch (state2) {
            case 0:
                onKey(14);
                if (itemMenu != null) {
                    itemMenu = null;
                }
                itemMenu = new PageScroller(this, 100, 1, 3);
                itemMenu.setPosition(26, 120);
                itemMenu.setSize(520, 214);
                itemMenu.setGrid(3, 1);
                itemMenu.setMode(2);
                itemMenu.setMargin(12, 12);
                itemMenu.setCursor(0);
                // goodsList[0][0] holds the count and the following entries hold goods ids. Each
                // row stores the id in value 0 and the price in value 2.
                for (int j = 0; j < goodsList[0][0]; j++) {
                    int k = goodsList[0][j + 1];
                    int row = itemMenu.addItem(-1, goodsNames[language][k]);
                    itemMenu.setItemValue(row, 0, k);
                    itemMenu.setItemValue(row, 2, goodsPrices[k]);
                }
                itemMenu.visible = true;
                itemMenu.active = true;
                itemMenu.layout();
                itemMenu.setPage(0);
                itemMenu.setFadeFrames(60);
                // This value lasts only until the code after the switch sets state2 to 2.
                state2 = 1;
                
            break;
            case 1:
                
            break;
            case 2:
                if (itemMenu != null) {
                    itemMenu.update(touchInput);
                    int selectedRow = itemMenu.getTappedRow(touchInput);
                    if (selectedRow >= 0) {
                        selectedIndex2 = itemMenu.getItemValue(selectedRow, 0);
                        // Tapping the pattern already in use does nothing, and it also skips the
                        // subState check below for this frame.
                        if (selectedIndex2 == counters[14]) {
                            return;
                        }
                        // Flag id + 50 marks an owned pattern. An owned pattern goes straight to
                        // the change dialog (state 20); otherwise the purchase dialog (state 5)
                        // opens.
                        if (isFlagSet(selectedIndex2 + 50)) {
                            sound.play(6);
                            if (language == 0) {
                                setYesNo("【" + goodsNames[language][selectedIndex2] + "】に%rもようがえしますか？");
                            } else {
                                setYesNo("Change to [" + goodsNames[language][selectedIndex2] + "]?");
                            }
                            state2 = 20;
                        } else {
                            sound.play(6);
                            if (language == 0) {
                                setYesNo("【" + goodsNames[language][selectedIndex2] + "】を%r購入しますか？");
                            } else {
                                setYesNo("Purchase [" + goodsNames[language][selectedIndex2] + "]?");
                            }
                            state2 = 5;
                        }
                    }
                }
                // subState 0 opens menu 44 and waits in state 10 until updateFlowState returns
                // true. subState 1 fades out and hands the sprite layer on to state 5.
                switch (subState) {
                    case 0:
                        buildMenu(44);
                        state2 = 10;
                        return;
                    case 1:
                        sound.play(0);
                        setFade(3, 4, 4);
                        spriteLayer.setNextState(5);
                        spriteLayer.removeSprite(0);
                        return;
                    default:
                        return;
                }
            case 5:
                // While the yes/no dialog is open, wait here; isYesNo is cleared when it
                // closes.
                if (isYesNo) {
                    return;
                }
                state2 = 2;
                // Only a result of 0 goes on to the purchase; any other answer just returns to
                // state 2.
                if (dialogResult2 == 0) {
                    int price = goodsPrices[selectedIndex2];
                    // A positive counters[15] halves the price with integer division (75 becomes
                    // 37), and one unit of it is used up when the purchase succeeds.
                    if (counters[15] > 0) {
                        price /= 2;
                    }
                    // On a shortfall nothing is deducted or flagged, and the menu resumes in state
                    // 2.
                    if (counters[6] < price) {
                        sound.play(6);
                        if (language == 0) {
                            setSystemMessage("【金にぼし】が足りません...");
                        } else {
                            setSystemMessage("You don't have enough%rgoldfish...");
                        }
                        return;
                    }
                    setFlag(selectedIndex2 + 50);
                    counters[6] -= price;
                    if (counters[15] > 0) {
                        counters[15]--;
                    }
                    // A newly bought pattern starts with all 30 layout slots empty (-1).
                    for (int j = 0; j < 30; j++) {
                        patternLayouts[selectedIndex2][j] = -1;
                    }
                    trackEvent("buy moyougae");
                    sound.play(6);
                    sound.play(8);
                    if (language == 0) {
                        setSystemMessage("【" + goodsNames[language][selectedIndex2] + "】を%r購入しました！");
                    } else {
                        setSystemMessage("You bought [" + goodsNames[language][selectedIndex2] + "]!");
                    }
                    state2 = 6;
                }
                return;
            case 6:
                // isBusy is set by setSystemMessage, so the change offer waits until the purchase
                // message is no longer busy.
                if (isBusy) {
                    return;
                }
                sound.play(6);
                if (language == 0) {
                    setYesNo("【" + goodsNames[language][selectedIndex2] + "】に%rもようがえしますか？");
                } else {
                    setYesNo("Change to [" + goodsNames[language][selectedIndex2] + "]?");
                }
                state2 = 20;
                return;
            case 10:
                if (updateFlowState()) {
                    state2 = 1;
                }
                return;
            case 20:
                if (isYesNo) {
                    return;
                }
                state2 = 2;
                if (dialogResult2 == 0) {
                    // The current layout must be copied into the old pattern before
                    // releaseUnusedItems resets slotItems to -1; done in the other order, the old
                    // pattern would be saved empty.
                    for (int j = 0; j < 30; j++) {
                        patternLayouts[counters[14]][j] = slotItems[j];
                    }
                    sound.play(4);
                    releaseUnusedItems();
                    counters[14] = selectedIndex2;
                    trackEvent("change moyougae");
                    touchInput.releaseTexture(images[52]);
                    for (int j = 0; j < 30; j++) {
                        // Slots 0 and 7 are skipped here, just as releaseUnusedItems leaves them
                        // untouched.
                        if (j != 0 && j != 7) {
                            slotItems[j] = patternLayouts[counters[14]][j];
                        }
                    }
                    reloadSlotImages();
                    setFade(3, 4, 4);
                    spriteLayer.setNextState(5);
                    spriteLayer.removeSprite(0);
                }
                return;
            default:
                return;
        }
        // Reached only from states 0 and 1; it rebuilds the sprite layer, then sets state 2.
        spriteLayer.clearAll();
        bgReady = false;
        changed = false;
        // Positions are offset by the canvas origin, so the sprite keeps its screen place.
        spriteLayer.addSprite(0, 598, 598, -1, null, 10 - canvas.originX, 10 - canvas.originY, 122, 128, 0, 0);
        state2 = 2;
    }

    void drawMenu() {
        drawTiles(625);
        canvas.drawImage(images[623], canvas.width - canvas.originX - 28, -canvas.originY + 28, 4);
        if (itemMenu != null) {
            itemMenu.draw();
        }
        drawTopBar();
    }

    /**
     * For each slot other than 0 and 7 that holds an item, every occupied, unlocked entry whose
     * catData[j][0] equals that slot index gets produceReward before the slot is cleared. The
     * first itemCount4 bonusClaimed flags are then reset.
     */
    public void releaseUnusedItems() {
        for (int i = 0; i < 30; i++) {
            if (i != 0 && i != 7 && slotItems[i] >= 0) {
                for (int j = 0; j < 150; j++) {
                    if (isOccupied[j]) {
                        if (isUnlocked(j)) {
                            if (catData[j][0] == i) {
                                produceReward(j, true);
                            }
                        }
                    }
                }
                slotItems[i] = -1;
                slotUsed[i] = false;
            }
        }
        for (int i = 0; i < itemCount4; i++) {
            bonusClaimed[i] = false;
        }
    }

    public void drawMascot() {
        // Restarts the animation on frames 0, 300, 600 and so on, and advances it every frame.
        if (frameCount % 300 == 0) {
            sprites[2].start(1, 10);
        }
        sprites[2].update();
        sprites[2].draw(canvas, 114 - canvas.originX, 10 - canvas.originY, 0, 0);
    }
    
    /**
     * A positive fadeMode starts a fade lasting that many frames, and setting it to -1 stops later
     * calls from starting another fade.
     */
    public void setNextGProc(int proc) {
        nextProc = proc;
        if (fadeMode > 0) {
            fadingIn = true;
            fadeFrames = fadeMode;
            fadeDuration = fadeMode;
            fadeMode = -1;
        }
    }

    /**
     * Turns the bracket pair for the current language (【】 or []) into colour-on and colour-off
     * tags, then splits the text into adviceTexts lines.
     */
    public void setSystemMessage(String s) {
        isBusy = true;
        s = language == 0 ? TextUtil.replace(s, "【", "@cc1111ff@") : TextUtil.replace(s, "[", "@cc1111ff@");
        s = language == 0 ? TextUtil.replace(s, "】", "@cb@") : TextUtil.replace(s, "]", "@cb@");
        TextUtil.splitLines(s, adviceTexts);
        messagePending = false;
    }

    public void setYesNo(String s) {
        showMessage(s, 0);
    }

    /**
     * The empty-bodied loop looks for any slot item whose catStats[item][0] equals i. Animation i
     * is released only if the search runs past the end of slotItems.
     */
    public void reloadSlotImages() {
        for (int i = 0; i < 197; i++) {
            if (animations[i] == null) {
                continue;
            }
            int j;
            for (j = 0; j < slotItems.length
                    && (slotItems[j] < 0
                    || catStats[slotItems[j]][0] != i);
                    j++) {
            }
            if (j >= slotItems.length) {
                animations[i].release();
                animations[i] = null;
            }
        }
        System.gc();
        // Both packs stay open while setGoodsAnim runs for each filled slot, and they are closed
        // in reverse order.
        touchInput.openPack(0, "anm_goods_anime");
        touchInput.openPack(1, "img_goods_main");
        for (int i = 0; i < slotItems.length; i++) {
            int item = slotItems[i];
            if (item < 0) {
                continue;
            }
            setGoodsAnim(item, true, 0);
        }
        touchInput.closePack(1);
        touchInput.closePack(0);
        System.gc();
    }

    public void saveSystemData() {
        byte[] data = new byte[30000];
        // The same buffer is written under the main name and under a backup name.
        touchInput.saveData("savedata_system", data, true);
        touchInput.saveFile("savedata_backup_system", data);
    }

    public void saveOptionData() {
        byte[] data = new byte[200];
        optionValues[0] = language;
        optionValues[1] = gameMode;
        for (int i = 0; i < 2; i++) {
            // language and gameMode are written as 4-byte ints at offsets 0 and 4 of the 200-byte
            // buffer.
            TextUtil.writeInt(optionValues[i], data, i * 4 + 0, 4);
        }
        touchInput.saveFile("savedata_option", data);
    }

    public boolean isButtonReleased() {
        // True when bit 0x1000000 is set in currentTouch and clear in currInput; no other bit is
        // tested.
        if ((currentTouch & 0x1000000) != 0
                && (currInput & 0x1000000) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void updateTransition() {
        // Cleared every frame and set again only while a dialog is open, which lets drawMessage
        // know the dialog was updated this frame.
        messageVisible = false;
        if (isYesNo) {
            messageVisible = true;
            if (messageDelay > 0) {
                messageDelay--;
            } else {
                // Only subState 1 (answer 1) and 12 (answer read from spriteLayer.getResult(0))
                // close the dialog, and only after messageDelay reaches 0. For any other value the
                // dialog stays open.
                switch (subState) {
                    case 1:
                        spriteLayer.removeSprite(dismissId);
                        dialogResult2 = 1;
                        isYesNo = false;
                        spriteLayer.releaseButton(30);
                        spriteLayer.releaseButton(31);
                    break;
                    case 12:
                        spriteLayer.removeSprite(dismissId);
                        dialogResult2 = spriteLayer.getResult(0);
                        isYesNo = false;
                        spriteLayer.releaseButton(30);
                        spriteLayer.releaseButton(31);
                    break;
                }
            }
        }
    }

    public void drawMessage() {
        // Draws only after updateTransition has run in the same frame, then clears the flag, so
        // updateTransition must be called before this every frame.
        if (isYesNo && messageVisible) {
            canvas.setColor(0, 0, 0, 64);
            canvas.fillScreen();
            canvas.setColor(0, 0, 0, 255);
            canvas.drawImage(images[703], messagePos[0], messagePos[1] + messageOffset, 0);
            if (language == 0) {
                canvas.setFontSize(30);
            } else {
                canvas.setFontSize(28);
            }
            // Up to four lines are drawn 36 px apart, and empty lines are skipped.
            for (int i = 0; i < 4; i++) {
                if (!messageLines[i].equals("")) {
                    drawText(messageLines[i], messagePos[0] + 48, messagePos[1] + 36 + i * 36 + messageOffset, 0);
                }
            }
            messageVisible = false;
        }
    }

    void loadGoodsImages() {
        // A zero counters[16] hands off to setupGoods(1). Otherwise, while counters[23] is 0, any
        // of the 174 bgImages entries not yet loaded are filled from the pack, and loaded ones are
        // kept.
        if (counters[16] == 0) {
            setupGoods(1);
        } else if (counters[23] == 0) {
            touchInput.openPack(0, "img_goods_s");
            for (int i = 0; i < 174; i++) {
                if (bgImages[i] == null) {
                    bgImages[i] = touchInput.loadTexture(0, i);
                }
            }
            touchInput.closePack(0);
        }
    }
};
