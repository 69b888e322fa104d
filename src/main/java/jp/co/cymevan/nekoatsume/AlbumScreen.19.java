/*
 * Implements a scene's bookkeeping for placed goods and visiting cats: weighted random choice of a
 * held item for a slot, recording a visit with its odds of a rare reward, and writing the whole
 * state into one fixed-layout save buffer. It also holds drawing helpers for right-aligned digit
 * strings, nine-slice frames and tiled backgrounds, plus code that loads and releases sprite and
 * animation textures through touchInput. The shared arrays (counters, slotItems, catData,
 * catAffection, visitCounts and the rest) are read and changed by these methods and later
 * serialised by save at fixed byte offsets. recordVisit and addShopCoins end in autoSave, and
 * save's isSaving flag makes a nested or repeated call return at once.
 */
package jp.co.cymevan.nekoatsume;

import android.util.Log;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.Texture;
import jp.co.cymevan.engine.core.TextUtil;

public class AlbumScreen extends GameScene {
    /**
     * Set for the length of a save; a call that arrives while it is set returns without writing
     * anything.
     */
    private boolean isSaving;
    public ScreenFader fader;
    public int language = 0;
    public boolean dialogShown;
    public TextUtil touchInput;
    public Graphics canvas;
    public Random random;

    /**
     * The first 24 entries are written by save. Index 14 picks the row of eventCounts and
     * eventLevels and is matched against 0..7 in the weight columns. Index 12 holds a cat id plus
     * one while a reward is pending. Index 23 gates releaseUnusedSprites, and index 0 gates the
     * extended save block.
     */
    public int[] counters;
    public int[] flags = new int[50];
    public byte[] itemsHeld = new byte[300];
    int counter;
    public int[] slotItems = new int[30];
    public short[][] catData;
    public Texture[] images;
    public Animation[] animations;
    public Texture[] auxImages;
    public long[] timestamps;
    public boolean[] isConsumable;
    public int[] goodsAnimIndex;
    public int[][] goodsAnimIds;
    public byte[] catMoods;
    public int[][] catPositions;
    public int[][] itemWeights;
    public int[] goodsIds;
    public int[][][] animFrames;
    public int[] frameCounts;
    public Texture[] goodsImages;
    public Texture[] goodsSmallImages;
    public byte[] goodsDrawn;
    public int[] bonusPercent;
    public short[] itemIds;
    public int[][] bonusValues;
    public int itemCount;
    public long[] timestamps2;
    public int[] pageCounts2;
    public short[][] guestData;
    boolean hasBonusA;
    boolean hasBonusB;
    boolean hasBonusC;
    boolean hasBonusD;
    int scrollX;
    String[] dialogChoices;
    public int messageOffset;
    private int fadeFrame;
    private int fadeDuration2;
    private int fadeMode;
    private String lastAikotoba;
    public PopupView popup;
    public int dialogResult2;
    public int[] visitCounts;
    public int goodsIdCount;
    private int previousLayerMode;
    public int[] catAges2;
    public String[] catNames2;
    public int[] catFlags;
    /**
     * Holds at least 200 columns per cat, because recordVisit scans 200 entries and save writes
     * columns 0..99 and 100..199 in two blocks of one byte each.
     */
    public int[][] catAffection;
    public int[] bestShotIndex;
    private long appClock;
    private int[][] eventCounts;
    private int[][] eventLevels;
    private int[] digitImageIds;
    private int[][] catEvents;
    /**
     * Three ints per digit group: the cell width in the source strip, the cell height, and the
     * horizontal step between drawn digits.
     */
    private int[] digitMetrics;
    private int dialogState;
    private String[] fontNames;
    private int[] textX;
    public SpriteLayer spriteLayer;

    /**
     * Picks a random id from goodsIds[1..goodsIdCount-1] among those with itemsHeld set, not
     * consumable, not 95 and not already placed in slots 1-13, weighted by the item's weight columns.
     * Returns -1 when nothing qualifies.
     */
    private int pickWeightedItem(int slot) {
        int i;
        int j;
        int candidateCount = 0;
        // At most goodsIdCount - 1 ids can qualify, so both arrays have enough room.
        int[] candidates = new int[this.goodsIdCount];
        int[] thresholds = new int[this.goodsIdCount];
        int totalWeight = 0;
        // Starts at 1, so goodsIds[0] is never a candidate.
        for(i = 1; i < this.goodsIdCount; ++i) {
            j = this.goodsIds[i];
            int count = 0;
            if(this.itemsHeld[j] != 0 && !this.isConsumable[j] && j != 95) {
                for(int index = 1; index < 14; ++index) {
                    // index starts at 1, so the test against 0 never fails. Slot 7 is skipped,
                    // which means an item placed only in slot 7 can still be picked.
                    if(this.slotItems[index] == j && index != 0 && index != 7) {
                        count = 1;
                        break;
                    }
                }
                if(count == 0) {
                    // Item 107 qualifies only when the eventLevels entry for the current
                    // counters[14] row and this slot is nonzero.
                    boolean matches = j != 107 || this.eventLevels[this.counters[14]][slot] != 0;
                    if(matches) {
                        // When the eventCounts entry is 2, only items with a nonzero catMoods
                        // entry pass; for any other value, only items whose entry is zero pass.
                        boolean allowed = this.eventCounts[this.counters[14]][slot] == 2 ? this.catMoods[j] != 0 : this.catMoods[j] == 0;
                        if(allowed) {
                            candidates[candidateCount] = j;
                            float weight = 0f;
                            // count is reused as the weight column index. A column adds to the
                            // weight only when the column has a nonzero weight and its condition
                            // holds: columns 0-3 need the matching bonus flag, column 4 needs slot
                            // >= 7 or counters[14] == 4, column 5 needs the opposite of column 4,
                            // and columns 6-13 need counters[14] to equal 0 through 7.
                            for(count = 0; count < 14; ++count) {
                                if(this.itemWeights[j][count] != 0) {
                                    matches = false;
                                    switch(count) {
                                        case 0: {
                                            if(this.hasBonusA) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 1: {
                                            if(this.hasBonusB) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 2: {
                                            if(this.hasBonusC) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 3: {
                                            if(this.hasBonusD) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 4: {
                                            // Cases 4 and 5 test the same condition with opposite
                                            // outcomes, so at most one of the two columns counts
                                            // for a given slot.
                                            if(slot < 7 && this.counters[14] != 4) {
                                                break;
                                            }

                                            matches = true;
                                            break;
                                        }
                                        case 5: {
                                            if(slot < 7 && this.counters[14] != 4) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 6: {
                                            if(this.counters[14] == 0) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 7: {
                                            if(this.counters[14] == 1) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 8: {
                                            if(this.counters[14] == 2) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 9: {
                                            if(this.counters[14] == 3) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 10: {
                                            if(this.counters[14] == 4) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 11: {
                                            if(this.counters[14] == 5) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 12: {
                                            if(this.counters[14] == 6) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                        case 13: {
                                            if(this.counters[14] == 7) {
                                                matches = true;
                                            }

                                            break;
                                        }
                                    }

                                    if(matches) {
                                        weight += this.itemWeights[j][count];
                                    }
                                }
                            }

                            // Only the size of the summed weight matters, scaled by 10: a weight
                            // of 3 or -3 adds 30 and a weight of 20 adds 200. A sum of zero adds a
                            // flat 100, so a neutral item weighs the same as one with a weight of
                            // 10.
                            if(weight < 0f) {
                                totalWeight = ((int)(totalWeight + 0.1f * weight * -1f * 100f));
                            }
                            else if(weight > 0f) {
                                totalWeight = ((int)(totalWeight + 0.1f * weight * 100f));
                            }
                            else {
                                totalWeight += 100;
                            }

                            // Stores the running total, so each entry is the exclusive upper bound
                            // of that candidate's range.
                            thresholds[candidateCount] = totalWeight;
                            ++candidateCount;
                        }
                    }
                }
            }
        }

        if(candidateCount != 0) {
            // Pick a candidate by its cumulative weight
            int pick = this.random.nextInt(totalWeight);
            // pick lies below the final total. Example: thresholds 100 and 300 give the first
            // candidate the picks 0-99 and the second the picks 100-299.
            for(int k = 0; k < candidateCount; ++k) {
                if(pick < thresholds[k]) {
                    return candidates[k];
                }
            }

            return -1;
        }

        return -1;
    }

    void releaseGoodsSmallImages() {
        int i;
        // The 174 entries are a fixed count, not the array length; releasing an entry also nulls
        // it, so a second call skips it.
        for(i = 0; i < 174; ++i) {
            if(this.goodsSmallImages[i] != null) {
                this.touchInput.releaseImage(this.goodsSmallImages[i]);
                this.goodsSmallImages[i] = null;
            }
        }
    }

    public void clearGoodsDrawn() {
        int i;
        for(i = 0; i < 174; ++i) {
            this.goodsDrawn[i] = 0;
        }
    }

    /**
     * Only when counters[23] is set. It releases both sprite sets for every index not marked in
     * goodsDrawn, so clearGoodsDrawn and the marking must come first.
     */
    public void releaseUnusedSprites() {
        // With counters[23] zero, nothing is released and every loaded texture stays in memory.
        if(this.counters[23] != 0) {
            int i;
            for(i = 0; i < 174; ++i) {
                if(this.goodsDrawn[i] == 0) {
                    if(this.goodsImages[i] != null) {
                        this.touchInput.releaseImage(this.goodsImages[i]);
                        this.goodsImages[i] = null;
                    }

                    if(this.goodsSmallImages[i] != null) {
                        this.touchInput.releaseImage(this.goodsSmallImages[i]);
                        this.goodsSmallImages[i] = null;
                    }
                }
            }
        }
    }
    public void releaseTempSprites() {
        int i;
        // Unlike the goods loops, this one is bounded by the array's own length.
        for(i = 0; i < this.auxImages.length; ++i) {
            if(this.auxImages[i] != null) {
                this.touchInput.releaseImage(this.auxImages[i]);
                this.auxImages[i] = null;
            }
        }
    }
    public String formatDate(long timestamp) {
        String pad;
        // Both Calendar.getInstance and the Calendar field constants are standard library; MONTH
        // is zero-based, hence the +1 below.
        Calendar calendar = Calendar.getInstance(new Locale("ja", "JP", "JP"));
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int min = calendar.get(12);
        // These reads of seconds and day of year have no effect on the result.
        calendar.get(13);
        calendar.get(6);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("/");
        // Month, day, hour and minute are padded to two digits, so an hour of 9 prints as 09; the
        // year is appended without padding.
        if(month < 10) {
            pad = "0";
        }
        else {
            pad = "";
        }

        sb.append(pad);
        sb.append(month);
        sb.append("/");
        if(day < 10) {
            pad = "0";
        }
        else {
            pad = "";
        }

        sb.append(pad);
        sb.append(day);
        sb.append(" ");
        if(hour < 10) {
            pad = "0";
        }
        else {
            pad = "";
        }

        sb.append(pad);
        sb.append(hour);
        sb.append(":");
        if(min < 10) {
            pad = "0";
        }
        else {
            pad = "";
        }

        sb.append(pad);
        sb.append(min);
        return sb.toString();
    }
    @Override
    public void init() {
    }

    public void drawNumber(int n, float _x, float y, int group) {
        // Draws at scale 1, so the result matches the scaled version with no size change.
        this.drawNumberScaled(n, _x, y, group, 1f);
    }

    public void drawNumberScaled(int n, float _x, float y, int group, float scale) {
        int i;
        // A 12-slot buffer is enough for any int; n == 0 still gives one digit, because the loop
        // body runs before its test.
        int[] digits = new int[12];
        int count = 0;
        int x = 0;
        do {
            if(count >= digits.length) {
                break;
            }

            // Digits come out least significant first, and x grows more negative by one step per
            // digit, ending at minus the total width.
            digits[count] = n % 10;
            x -= this.digitMetrics[group * 3 + 2];
            n /= 10;
            ++count;
        }
        while(n != 0);

        this.canvas.setScale(scale);
        // Drawing from the most significant digit at _x + x right-aligns the number on _x.
        // Example: n = 305 with a step of 20 gives x = -60, so 3, 0 and 5 are drawn at _x-60,
        // _x-40 and _x-20. Each source cell starts at cellWidth * digit and is cellWidth - 1 wide.
        for(i = count - 1; i >= 0; --i) {
            this.canvas.drawRegion(this.images[this.digitImageIds[group]], this.digitMetrics[group * 3 + 0] * digits[i], 0, this.digitMetrics[group * 3 + 0] - 1, this.digitMetrics[group * 3 + 1], x + _x, y, 8);
            x += this.digitMetrics[group * 3 + 2];
        }

        // The scale is reset to 1 rather than to any earlier value.
        this.canvas.setScale(1f);
    }

    public void setFade(int frame, int dur, int mode) {
        this.fadeFrame = frame;
        this.fadeDuration2 = dur;
        this.fadeMode = mode;
        if(dur > 0) {
            // The step is 255/dur rounded up, so the fade reaches 255 within dur steps: dur = 10
            // gives 264/10 = 26 per step. With dur <= 0 the values are stored but no fade is
            // started.
            this.fader.startFade(0, 255, (dur - 1 + 255) / dur);
        }
    }

    public void drawBackground(int x, int y, int width, int height) {
        int i;
        // Interior tile counts round up past the 80-pixel borders: width 400 gives (400-160+78)/79
        // = 4 tiles, 316 px over a 240 px interior. The frame is drawn afterwards, so its borders
        // cover the overflow.
        for(i = 0; i < (height - 160 + 79 - 1) / 79; ++i) {
            int j;
            for(j = 0; j < (width - 160 + 79 - 1) / 79; ++j) {
                this.canvas.drawRegion(this.images[543], 80, 80, 79, 79, x + 80 + (j * 79), y + 80 + (i * 79), 0);
            }
        }

        this.drawFrame(this.images[543], x, y, width, height, 80, 79, 80, 80, 79, 80);
    }

    public void recordVisit(int catId, int slot, int position, int duration, int type) {
        int j;
        if(type == 5 && catId != 118) {
            // Type 5 lengthens the stay by 60%, so 50 becomes 80. Cat 118 is excluded because its
            // call below passes on cat 117's duration, which is already scaled.
            duration = duration * 160 / 100;
        }

        this.catData[catId][0] = ((short)slot);
        this.catData[catId][1] = ((short)position);
        this.catData[catId][2] = ((short)duration);
        this.catData[catId][6] = ((short)duration);
        this.catData[catId][7] = ((short)this.slotItems[slot]);
        this.catData[catId][8] = ((short)type);
        // Capped at 9999 so the count fits the two bytes save gives it.
        ++this.visitCounts[catId];
        if(this.visitCounts[catId] > 9999) {
            this.visitCounts[catId] = 9999;
        }

        ++this.catAffection[catId][this.slotItems[slot]];
        // Once one item's affection passes 99, every entry above 1 is scaled to 70%: 100 becomes
        // 70, 3 becomes 2, and 1 stays 1. This keeps values within the one byte per entry that
        // save writes.
        if(this.catAffection[catId][this.slotItems[slot]] > 99) {
            j = 0;
            while(j < 200) {
                if(this.catAffection[catId][j] > 1) {
                    this.catAffection[catId][j] = this.catAffection[catId][j] * 7 / 10;
                }

                ++j;
            }
        }

        j = this.slotItems[slot];
        // The pose is looked up from the item in the slot and the position index; the frame index
        // drawn next is bounded by that pose's frameCounts.
        this.catData[catId][4] = ((short)this.catPositions[j][position]);
        for(j = 0; j < 4; ++j) {
            this.catData[catId][5] = ((short)this.random.nextInt(this.frameCounts[this.catData[catId][4]]));
            if(this.animFrames[this.catData[catId][4]][this.catData[catId][5]][2] != 0) {
            }
        }

        if(slot == 0) {
            while(this.getFillRatio(0) > 0f) {
                ++this.counters[9];
            }
        }

        // Visiting cat 117 also records cat 118 in the same slot, at position 6 when the item is
        // 151 and 3 otherwise. The nested call has catId 118, so it does not recurse again.
        if(catId == 117) {
            if(this.slotItems[slot] == 151) {
                this.recordVisit(118, slot, 6, duration, type);
            }
            else {
                this.recordVisit(118, slot, 3, duration, type);
            }

            this.timestamps2[118] = System.currentTimeMillis();
        }

        // No roll takes place while a reward is pending or once the unlock with id itemIds[catId]
        // + 100 is set.
        if(this.counters[12] > 0 || this.isUnlocked(this.itemIds[catId] + 100)) {
            return;
        }

        // Visits beyond a threshold (10 for ids below 100, 4 otherwise) feed the chance, which is
        // a percentage.
        float chance = this.visitCounts[catId] - (catId < 100 ? 10 : 4);
        if(chance < 0f) {
            return;
        }

        // Example: cat 5 with 30 visits gives 20/10 + 2.5 = 4.5%. Slot 8 raises it to 5.175%, and
        // type 0 then cuts it to 1.035%, which succeeds when nextInt(10000) < 103.5.
        chance = chance / 10f + 2.5f;
        if(slot > 7) {
            chance = ((float)(chance * 1.15));
        }

        if(type == 2 || (type == 3 || type == 5)) {
            chance *= 1.2f;
        }

        if(type == 0) {
            chance *= 0.2f;
        }

        if(type == 4) {
            chance = chance * 2f + 10f;
        }

        if(this.random.nextInt(10000)>= chance * 100f) {
            return;
        }

        // Stores the id plus one, so that cat 0 also reads as pending under the > 0 test above.
        this.counters[12] = catId + 1;
        this.autoSave("get takara");
    }

    /**
     * Replaces the animation at slot goodsAnimIndex[goodsId], releasing the old one first. Callers that
     * already hold archives 0 and 1 open pass archiveOpen = true; otherwise they are opened here
     * and closed in reverse order.
     */
    public void setGoodsAnim(int goodsId, boolean archiveOpen, int variant) {
        // The animation slot, and the image index within archive 1, come from goodsAnimIndex
        // rather than from goodsId, so goods that share an index replace each other's animation.
        int index = this.goodsAnimIndex[goodsId];
        int animId = this.goodsAnimIds[goodsId][variant];
        if(this.animations[index] != null) {
            this.animations[index].release();
            this.animations[index] = null;
        }

        if(!archiveOpen) {
            this.touchInput.openArchive(0, "anm_goods_anime");
            this.touchInput.openArchive(1, "img_goods_main");
        }

        this.animations[index] = new Animation(this.touchInput);
        this.animations[index].reset();
        this.animations[index].setAnimation(this.touchInput.loadAnimation(0, animId), 0);
        this.animations[index].images[0] = this.touchInput.loadImage(1, index);

        if(!archiveOpen) {
            this.touchInput.closeArchive(1);
            this.touchInput.closeArchive(0);
        }
    }
    public void addShopCoins(String name) {
        // Only the first of the four product ids that matches is credited; a name with no match
        // changes nothing and does not save.
        for(int i = 0; i < 4; i++) {
            if(this.popup.productIds[i].equals(name)) {
                counters[6] += popup.coinAmounts[i];
                counters[19] = 0;
                autoSave("get bshop coin");
                break;
            }
        }
    }
    public void showDialog(String text, int offsetY) {
        this.dialogShown = true;
        this.messageOffset = offsetY;
        // Bracketed words are wrapped in markup tags; the bracket style depends on the language
        TextUtil.wrapText(this.language == 0
                ? TextUtil.replace(TextUtil.replace(text, "\u3010", "@cc1111ff@"), "\u3011", "@cb@")
                : TextUtil.replace(TextUtil.replace(text, "[", "@cc1111ff@"), "]", "@cb@"), this.fontNames);
        this.dialogResult2 = 0;
        // Keeps the layer's current mode before switching it to mode 10 for the dialog.
        this.previousLayerMode = this.spriteLayer.getMode();
        this.spriteLayer.setMode(10);
        if(this.language == 0) {
            // Buttons 30 and 31 are placed from textX[2..5] and shifted by messageOffset; the
            // language only swaps which of the two gets 170 and which gets 202.
            this.spriteLayer.addButton(30, 29, 29, -1, null, this.textX[2], this.messageOffset + this.textX[3], 170, 108, 12, 0);
            this.spriteLayer.addButton(31, 24, 24, -1, null, this.textX[4], this.textX[5] + this.messageOffset, 202, 108, 12, 1);
        }
        else {
            this.spriteLayer.addButton(30, 29, 29, -1, null, this.textX[2], this.messageOffset + this.textX[3], 202, 108, 12, 0);
            this.spriteLayer.addButton(31, 24, 24, -1, null, this.textX[4], this.textX[5] + this.messageOffset, 170, 108, 12, 1);
        }

        this.dialogState = 5;
    }
    public void save(String tag, boolean force, boolean keepTime) {
        int j;
        if(this.isSaving) {
            return;
        }

        this.isSaving = true;
        byte[] data = new byte[50000];
        // Without unlock 10, a save that is not forced writes nothing and only clears the flag.
        if(!this.isUnlocked(10) && !force) {
            this.isSaving = false;
        }
        else {
            if(!keepTime) {
                this.timestamps[0] = System.currentTimeMillis();
            }

            // appClock, itemCount and scrollX are copied into counters 7, 8 and 10 first, so the
            // counter block below carries them.
            this.counters[7] = ((int)this.appClock);
            this.counters[8] = this.itemCount;
            this.counters[10] = this.scrollX;
            int offset = 0;
            int i;
            // 24 counters at 4 bytes each fill bytes 0-95; bytes 96-199 are left zero, since the
            // next block starts at a fixed 200.
            for(i = 0; i < 24; ++i) {
                TextUtil.writeNumber(this.counters[i], data, offset, 4);
                offset += 4;
            }

            offset = 200;
            for(i = 0; i < 2; ++i) {
                TextUtil.writeNumber(this.timestamps[i], data, offset, 8);
                offset += 8;
            }

            offset = 280;
            for(i = 0; i < 10; ++i) {
                TextUtil.writeNumber(this.flags[i], data, offset, 4);
                offset += 4;
            }

            offset = 320;
            for(i = 0; i < 300; ++i) {
                TextUtil.writeNumber(this.itemsHeld[i], data, offset, 1);
                ++offset;
            }

            offset = 620;
            for(i = 0; i < 10; ++i) {
                TextUtil.writeNumber(this.slotItems[i], data, offset, 4);
                offset += 4;
            }

            // Each record occupies a fixed 20-byte block
            offset = 660;
            // A catData record uses 18 bytes (9 shorts) of its 20-byte block, and the guestData
            // records below use 8. The two loops end at 3660 and 5660.
            for(i = 0; i < 150; ++i) {
                for(j = 0; j < 9; ++j) {
                    TextUtil.writeNumber(this.catData[i][j], data, offset + j * 2, 2);
                }

                offset += 20;
            }

            for(i = 0; i < 100; ++i) {
                for(j = 0; j < 4; ++j) {
                    TextUtil.writeNumber(this.guestData[i][j], data, offset + j * 2, 2);
                }

                offset += 20;
            }

            // 134 bytes per cat: a 2-byte visit count, one byte for age, one for flags, 100
            // affection bytes and a 30-byte name. This block ends at 25760.
            for(i = 0; i < 150; ++i) {
                TextUtil.writeNumber(this.visitCounts[i], data, offset, 2);
                offset += 2;
                TextUtil.writeNumber(this.catAges2[i], data, offset, 1);
                ++offset;
                TextUtil.writeNumber(this.catFlags[i], data, offset, 1);
                ++offset;
                for(j = 0; j < 100; ++j) {
                    TextUtil.writeNumber(this.catAffection[i][j], data, offset, 1);
                    ++offset;
                }

                TextUtil.writeFixedString(this.catNames2[i], data, offset, 30);
                offset += 30;
            }

            for(i = 0; i < 150; ++i) {
                TextUtil.writeNumber(this.bestShotIndex[i], data, offset, 1);
                ++offset;
                TextUtil.writeNumber(this.bonusValues[i][0], data, offset, 1);
                ++offset;
            }

            for(i = 0; i < 150; ++i) {
                TextUtil.writeNumber(this.timestamps2[i], data, offset, 8);
                offset += 8;
            }

            for(i = 10; i < 30; ++i) {
                TextUtil.writeNumber(this.slotItems[i], data, offset + (i - 10) * 4, 4);
            }

            // Moves past the 20 slot ints just written, since the loop used offset + (i - 10) * 4
            // without advancing offset.
            offset += 80;
            // The next 210 bytes are filled only when counters[0] >= 3, but load skips them for
            // every version, so they are reserved either way.
            if(this.counters[0] >= 3) {
                for(i = 10; i < 50; ++i) {
                    TextUtil.writeNumber(this.flags[i], data, offset + (i - 10) * 4, 4);
                }

                offset += 160;
                TextUtil.writeString(this.lastAikotoba, data, offset);
                offset += 50;
            } else {
                offset += 210;
            }

            // From here, 10 event rows of 30 ints, 5 choice strings of 20 bytes, the upper 100
            // affection columns and the page counts end at byte 44000, inside the 50000-byte
            // buffer.
            for(i = 0; i < 10; ++i) {
                for(j = 0; j < 30; ++j) {
                    TextUtil.writeNumber(this.catEvents[i][j], data, offset + j * 4, 4);
                }

                offset += 120;
            }

            for(i = 0; i < 5; ++i) {
                TextUtil.writeString(this.dialogChoices[i], data, offset);
                offset += 20;
            }

            for(i = 0; i < 150; ++i) {
                for(j = 0; j < 100; ++j) {
                    TextUtil.writeNumber(this.catAffection[i][j + 100], data, offset, 1);
                    ++offset;
                }
            }

            for(i = 0; i < 150; ++i) {
                TextUtil.writeNumber(this.pageCounts2[i], data, offset, 1);
                ++offset;
            }

            Log.e("save check", tag);
            // The backup gets the complete buffer before the state flag is raised and the main
            // file rewritten.
            this.touchInput.writeFile("savedata_backup", data);
            // The state flag is 1 while the main save file is being written
            byte[] state = new byte[10];
            state[0] = 1;
            this.touchInput.writeFile("savedata_file_state", state);
            this.touchInput.writeFile("savedata_system", data);
            state[0] = 0;
            this.touchInput.writeFile("savedata_file_state", state);
            this.isSaving = false;
        }
    }

    /**
     * Nine-slice frame. width and height are the outer size. tx/ty are the left/right
     * border widths and bx/by the top/bottom border heights. tw/bw are the edge tile steps. The
     * corners are drawn last, over the edges.
     */
    public void drawFrame(Texture texture, int x, int y, int width, int height, int tx, int tw, int ty, int bx, int bw, int by) {
        int drawX = x + tx;
        // Top and bottom edges repeat the source strip that starts at tx, tw pixels wide, across
        // the span between the side borders. The leftover part, restX, is drawn once so the edge
        // meets the right corner exactly.
        for(int i = 0; i < (width - (tx + ty)) / tw; ++i) {
            this.canvas.drawRegion(texture, tx, 0, tw, bx, drawX, y, 0);
            this.canvas.drawRegion(texture, tx, texture.height - by, tw, by, drawX, y + height - by, 0);
            drawX += tw;
        }

        int restX = (width - (tx + ty)) % tw;
        if(restX > 0) {
            this.canvas.drawRegion(texture, tx, 0, restX, bx, drawX, y, 0);
            this.canvas.drawRegion(texture, tx, texture.height - by, restX, by, drawX, y + height - by, 0);
            drawX += restX;
        }

        // Side edges follow the same pattern vertically, tiling bw-pixel strips between the top
        // and bottom borders.
        int drawY = y + bx;
        for(int j = 0; j < (height - (bx + by)) / bw; ++j) {
            this.canvas.drawRegion(texture, 0, bx, tx, bw, x, drawY, 0);
            this.canvas.drawRegion(texture, texture.width - ty, bx, ty, bw, x + width - ty, drawY, 0);
            drawY += bw;
        }

        int restY = (height - (bx + by)) % bw;
        if(restY > 0) {
            this.canvas.drawRegion(texture, 0, bx, tx, restY, x, drawY, 0);
            this.canvas.drawRegion(texture, texture.width - ty, bx, ty, restY, x + width - ty, drawY, 0);
            drawY += restY;
        }

        // Shrink the corners when the frame is smaller than its borders
        if(width < tx + ty) {
            // Each border loses half the shortfall. Example: width 100 with 80-pixel borders loses
            // (160-100)/2 = 30, so tx = ty = 50. The edge loops drew nothing in that case, because
            // the negative span divides to 0 and gives a negative remainder.
            tx -= (tx + ty - width) / 2;
            ty = width - tx;
            drawX = x + tx;
        }

        if(height < bx + by) {
            bx -= (bx + by - height) / 2;
            by = height - bx;
            drawY = y + bx;
        }

        // In the normal case drawX and drawY have ended at x + width - ty and y + height - by,
        // which are the right and bottom corner positions.
        this.canvas.drawRegion(texture, 0, 0, tx, bx, x, y, 0);
        this.canvas.drawRegion(texture, texture.width - ty, 0, ty, bx, drawX, y, 0);
        this.canvas.drawRegion(texture, 0, texture.height - by, tx, by, x, drawY, 0);
        this.canvas.drawRegion(texture, texture.width - ty, texture.height - by, ty, by, drawX, drawY, 0);
    }

}
