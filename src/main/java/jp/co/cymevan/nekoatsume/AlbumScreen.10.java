/*
 * Runs a wallpaper album screen and draws a text screen with password rows and a reward panel,
 * both steered by the shared phase field state2. updatePhase is called once per frame: it lets a
 * page scroller show wallpapers four to a page, opens a full preview for a tapped wallpaper,
 * charges one of two currencies held in counters to buy it, and saves its full-size image to
 * storage, asking for permission or offering the app settings when access is refused. States 0 and
 * 1 fall through to a single rebuild step that recreates the album buttons, while refreshPreview
 * recreates the preview buttons and must run after selectedItem is set. Ownership lives in
 * counters as bitmasks with one bit per wallpaper index, and the purchase and preview paths read
 * and write the same bits. drawHelpScreen reads state2 and counters to decide which rows, stamps
 * and reward amounts to draw.
 */
package jp.co.cymevan.nekoatsume;

import android.graphics.BitmapFactory;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.Sound;
import jp.co.cymevan.engine.core.TextUtil;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene {
    public Fader fader;
    public int frameCount;
    public Graphics canvas;
    public TextUtil touchInput;
    public Sound sound;
    public SpriteLayer spriteLayer;
    /**
     * updatePhase dispatches on this value, and the values it handles match the codes passed as
     * the second-to-last argument of addButton.
     */
    public int subState;
    int peopleKnocked;
    public DialogWindow dialog;
    public int dialogResult2;
    public int itemCount;
    /**
     * Phase of the screen. updatePhase advances it, and drawHelpScreen reads its ranges (300, 310,
     * 400-499, 420-422) to pick which panels to draw.
     */
    private int state2;
    /**
     * True only in a frame where scrollOffset is 0 and the scroller has no velocity. Arrow taps
     * and slot taps are ignored otherwise.
     */
    private boolean scrollSettled;
    private float alpha;
    /**
     * Set by the save button and kept through a save that lacks permission. State 9 then asks for
     * permission once and clears it, so a second refusal does not loop back into another request.
     */
    private boolean needsSave;
    /**
     * Reward amounts shown in the panel. A value of zero or less hides that row and shrinks the
     * panel.
     */
    private int aikotobaGiftA;
    private int aikotobaGiftB;
    private int scrollOffset;
    private int savedIndex;
    /**
     * Wallpaper index taken from slotIds. It selects the bit in counters[20] and counters[22] and
     * the entries of prices, goldPriced and wallpaperNames.
     */
    private int selectedItem;
    /**
     * Preview texture loaded through touchInput. State 7 and the album rebuild release it before
     * dropping the reference.
     */
    private Texture backgroundImage;
    private boolean wallpaperOwned;
    private boolean inPreview;
    private int pageCount;
    private PageScroller pageScroller;
    /**
     * Copied into pageScroller.speed each time the scroller is built in state 0.
     */
    private float animSpeed = 1.5F;
    public int language = 0;
    public short[][] shortTables;
    public Texture[] images;
    /**
     * Shared counters read by index: 5 and 6 are the two currencies, 18 is how many password rows
     * are drawn, and 20 and 22 are bitmasks of wallpapers that can be previewed and of bought
     * ones, one bit per index.
     */
    public int[] counters;
    public boolean inMenu;
    public boolean requestingSave;
    public int[][] intTables;
    public int[] optionValues;
    public int[][][] layerTables;
    public int[] itemFlags;
    public int[] itemValues;
    String[] stampAikotoba;
    int[] achievements;
    public String[] wallpaperNames;
    public boolean[] goldPriced;
    public short[] prices;
    /**
     * Maps a page slot to a wallpaper index. Slot s on page p reads entry s + 4p, so slot 1 on
     * page 2 reads slotIds[9].
     */
    public int[] slotIds;
    private boolean bgReady;
    private boolean changed;
    private boolean menuOpened;
    /**
     * The x and y of each of the four slot buttons. The same positions are reused on every page.
     */
    private int[][] slotPositions;
    private int currentPage;
    /**
     * Position 0-3 of the last tapped slot, or -1 after any page change.
     */
    private int hoverIndex;
    private boolean isBusy;
    public boolean isYesNo;
    public GActivity activity;

    /**
     * Draws the text screen for the current state2. Fixed text boxes come first, then the sprite
     * layer, then the password rows and reward panel on top, so each later layer covers the
     * earlier ones.
     */
    private void drawHelpScreen() {
        drawTiles(636);
        canvas.drawImage(images[36], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);
        // Language 0 draws the escaped strings and any other value draws the English ones. The box
        // heights differ because the English feedback heading takes two lines.
        if (language == 0) {
            drawBackground(50, 140, 540, 220);
            canvas.setFontSize(30);
            canvas.setColor(0, 0, 0);
            canvas.drawString("\u300c\u3042\u3044\u3053\u3068\u3070\u300d\u3092\u9001\u4fe1\u3057\u307e\u3059", 320.0F, 176.0F, 1);

            canvas.setFontSize(26);
            canvas.setColor(20, 20, 180);
            canvas.drawString("\u8a73\u3057\u304f\u306f\u30d8\u30eb\u30d7\u3092\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044", 320.0F, 214.0F, 1);

            drawBackground(50, 370, 540, 260);
            canvas.setFontSize(30);
            canvas.setColor(0, 0, 0);
            canvas.drawString("\u306d\u3053\u3042\u3064\u3081\u3078\u306e\u3054\u610f\u898b\u30fb\u3054\u8981\u671b", 320.0F, 406.0F, 1);

            canvas.setFontSize(26);
            canvas.drawString("\u8fd4\u4fe1\u3092\u304a\u9001\u308a\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093", 320.0F, 535.0F, 1);
            canvas.drawString("\u2193\u304a\u554f\u3044\u5408\u308f\u305b\u306f\u4e0b\u8a18\u3078\u2193", 320.0F, 569.0F, 1);

            drawBackground(50, 640, 540, 200);
            canvas.drawString("\u304a\u554f\u3044\u5408\u308f\u305b\u5185\u5bb9\u3092", 320.0F, 670.0F, 1);
            canvas.drawString("\u516c\u5f0f\u30b5\u30a4\u30c8Q&A\u306b\u3066\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044", 320.0F, 700.0F, 1);

        } else {
            drawBackground(50, 140, 540, 200);
            canvas.setFontSize(30);
            canvas.setColor(0, 0, 0);
            canvas.drawString("Send a [password].", 320.0F, 170.0F, 1);

            canvas.setFontSize(26);
            canvas.setColor(20, 20, 180);
            canvas.drawString("See the Help menu for details.", 320.0F, 204.0F, 1);

            drawBackground(50, 350, 540, 280);
            canvas.setFontSize(30);
            canvas.setColor(0, 0, 0);
            canvas.drawString("Send feedback or requests", 320.0F, 386.0F, 1);
            canvas.drawString("regarding Neko Atsume.", 320.0F, 416.0F, 1);

            canvas.setFontSize(26);
            canvas.drawString("We are unable to respond to feedback.", 320.0F, 535.0F, 1);
            canvas.drawString(" For questions, see below.", 320.0F, 565.0F, 1);

            drawBackground(50, 640, 540, 200);
            canvas.drawString("Please check for answers", 320.0F, 670.0F, 1);
            canvas.drawString("on our official FAQ page.", 320.0F, 700.0F, 1);
        }

        // Buttons are drawn after the text boxes and before the state-dependent overlays.
        spriteLayer.draw(0);

        if (state2 >= 400 && state2 < 500) {
            canvas.drawImage(images[672], 320.0F, 230.0F, 1);
            canvas.setFontSize(30);
            canvas.setColor(0, 0, 0);

            // In states 400-499, one password line fewer than counters[18] is drawn until state2
            // reaches 401. The check marks below lag one step further and catch up at 402.
            int count = counters[18] - 1;
            if (state2 >= 401) count += 1;

            // Rows step down 59 px from y 259, so the third row (i = 2) sits at 377. With
            // counters[18] at 0, count is negative and no row is drawn.
            for (int i = 0; i < count; i++) {
                canvas.drawString(stampAikotoba[i], 280.0F, 259 + 59 * i, 0);
            }

            count = counters[18] - 1;
            if (state2 >= 402) count += 1;
            for (int i = 0; i < count; i++) {
                canvas.drawImage(images[37], 174.0F, 258 + 59 * i, 0);
            }

            // The stamp needs at least five rows. It is scaled by alpha, and the scale is put back
            // to 1 so later drawing is not affected.
            if ((counters[18] >= 5) && ((state2 >= 420 && state2 <= 422) || state2 == 403)) {
                canvas.setScale(alpha);
                canvas.drawImageAt(images[35], 320, 391, 19);
                canvas.setScale(1.0f);
            }
        }
        // The reward panel grows by one row per item and stays centred on y 460. With both gifts
        // and no achievement, panelHeight = 200 + 60 = 260, so the panel spans y 330-590 and the first
        // row's text sits at 438 - 30 = 408.
        if ((state2 == 300) || (state2 == 310) || (state2 == 422)) {
            // With gift A alone the panel is 200 high around y 460 and spans 360-560. With both
            // gifts plus the achievement in state 422 it is 340 high, spans 290-630, and the first
            // row's text sits at 368.
            int panelHeight = 140;
            int textY = 468;
            if (aikotobaGiftA > 0) {
                panelHeight = 200;
                textY = 438;
            }
            if (aikotobaGiftB > 0) {
                panelHeight += 60;
                textY -= 30;
            }
            if (achievements[0] == 1 && state2 == 422) {
                panelHeight += 80;
                textY -= 40;
            }
            drawBackground(80, 460 - panelHeight / 2, 480, panelHeight);

            // Each row advances textY, so the rows must be drawn in the same order the panelHeight was
            // summed above.
            if (aikotobaGiftA > 0) {
            	canvas.drawImage(images[631], 234.0F, textY - 26, 0);
                drawNumber(aikotobaGiftA, 374.0F, textY + 20, 5);
                textY += 60;
            }
            if (aikotobaGiftB > 0) {
            	canvas.drawImage(images[632], 234.0F, textY - 26, 0);
                drawNumber(aikotobaGiftB, 374.0F, textY + 20, 4);
                textY += 60;
            }

            // The achievement row appears only in state 422, which matches the 80 px added above.
            // Its text position and goods alignment differ by language.
            if (achievements[0] == 1 && state2 == 422) {
                if (language == 0) {
                    drawGoods(114, 220, textY - 26 - 4, 0);
                    canvas.drawString("\u732b\u7f36", 340.0F, textY, 0);
                } else {
                    drawGoods(114, 320, textY - 26 - 4, 1);
                    canvas.drawString("You've earned a Ritzy Bitz can!", 320.0F, textY + 75, 1);
                }
                textY += 80;
            }

            // State 422 closes with a final line in language 0 only, while states 300 and 310
            // close in both languages.
            if (state2 == 422) {
                if (language == 0) {
                    canvas.drawString("\u3092\u30d7\u30ec\u30bc\u30f3\u30c8\uff01", 320.0F, textY, 3);
                }
            } else {
                if (language == 0) {
                    canvas.drawString("\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01", 320.0F, textY, 3);
                } else {
                    canvas.drawString(" received!", 320.0F, textY, 3);
                }
            }
        }
        // The pulsing prompt shows while activity.start is set outside states 200 and 500, or
        // whenever a dialog is open. pulse(frameCount, 20) gives a percentage that is added to the
        // base scale.
        if ((activity.start && state2 != 200 && state2 != 500) || dialog != null) {
            canvas.setScale(1.0f + (touchInput.pulse(frameCount, 20) / 100.0f));
            canvas.drawImage(images[700], 320.0F, 482.0F, 19);
            canvas.setScale(1.0f);
        }
    }

    /**
     * Advances the screen by one frame, dispatching on state2 and then on subState. Most branches
     * return. Only states 0 and 1 leave the switch and reach the button rebuild at the end, which
     * sets state2 back to 2.
     */
    private void updatePhase() {
        switch (state2) {
            case 0:
                // menuOpened is set when the menu was opened from state 2. Coming back from the
                // menu skips the scroller setup and only rebuilds the buttons, which keeps the
                // existing page count and scroller.
                if (menuOpened) {
                    menuOpened = false;
                    state2 = 1;
                    return;
                }

                // The full setup path resets the preview flag and the scroll fields, then builds a
                // scroller with one page per four wallpapers.
                inPreview = false;
                onKey(24);
                state2 = 1;

                bgReady = false;
                changed = false;

                spriteLayer.addButton(0, 598, 598, -1, null,
                        10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);

                state2 = 2;

                scrollOffset = 0;
                currentPage = 0;
                hoverIndex = -1;
                // pageCount is rounded up on the next line: 9 wallpapers give (9 + 3) / 4 = 3
                // pages, 8 give 2, and 0 give 0.
                pageCount = 0;
                // four wallpapers per page
                pageCount = (itemCount + 3) / 4;

                pageScroller = new PageScroller(this, pageCount, 1, 1);
                pageScroller.setPosition(-canvas.offsetX, -canvas.offsetY);
                pageScroller.setSize(canvas.width, canvas.height);
                pageScroller.setClip(-canvas.offsetX, -canvas.offsetY, canvas.width, canvas.height);
                pageScroller.setMargins(1, 1);
                pageScroller.loop = false;
                pageScroller.setDirection(0);
                pageScroller.setOffset(0, 0);
                pageScroller.setSpacing(1);

                // Each page is placed at row 0, column i, so the pages follow one another in a
                // single line.
                for (int i = 0; i < pageCount; i++) {
                    int pageId = pageScroller.addPage(-1, "\u30da\u30fc\u30b81");
                    pageScroller.placePage(pageId, 0, i);
                }

                // Snapping, friction, speed limits and threshold are set before layout(), which
                // then positions the pages.
                pageScroller.snapToPage = true;
                pageScroller.friction = 0.8f;
                pageScroller.minSpeed = 32F;
                pageScroller.threshold = 31;
                pageScroller.speed = animSpeed;
                pageScroller.layout();
                // Starts on page 0, because currentPage was just reset.
                pageScroller.setPage(currentPage);
                savedIndex = 0;
                pageScroller.setEnabled(true);
                // This is a break, not a return, so after setup control falls through to the
                // button rebuild below the switch.
                break;
            case 1:
                // State 1 exists only to reach the rebuild below. Setting state2 to 1 anywhere
                // means the album buttons are rebuilt on the next frame.
                break;
            case 2: {
                int prevPage = currentPage;
                pageScroller.update(touchInput, true);
                // The arithmetic is on integers, so a small scroll rounds to 0, and that counts as
                // settled once the velocity is also 0.
                scrollOffset = pageScroller.scrollX * canvas.width / canvas.height;
                currentPage = pageScroller.getCurrentPage();
                // A page change from a swipe clears the slot highlight and plays the page sound.
                if (currentPage != prevPage) {
                    hoverIndex = -1;
                    sound.play(2);
                }
                scrollSettled = false;
                if (scrollOffset == 0 && pageScroller.velocity == 0.0F) {
                    scrollSettled = true;
                }
                switch (subState) {
                    case 0: // back button pressed
                        // buildMenu(61) hands over to state 10, where updateFlowState decides when
                        // to go back to state 1.
                        buildMenu(61);
                        state2 = 10;
                        break;

                    case 1:
                        sound.play(0);
                        setFade(3, 4, 4);
                        spriteLayer.setEffect(5);
                        spriteLayer.select(0);
                        break;

                    case 10: // previous page
                        // Arrow taps act only while the scroller is settled, so a tap during a
                        // swipe animation is dropped. The sound plays and the page counter moves
                        // only when a page exists in that direction.
                        if (scrollSettled) {
                            if (currentPage > 0) sound.play(2);
                            // The scroller is put at rest before scrollBy, so the step starts from
                            // a still position.
                            pageScroller.scrollX = 0;
                            pageScroller.velocity = 0.0F;
                            pageScroller.scrollBy(-1);
                            scrollOffset = 0;
                            if (currentPage > 0) --currentPage;
                            hoverIndex = -1;
                        }
                        break;

                    case 11: // next page
                        if (scrollSettled) {
                            if (currentPage < pageCount - 1) sound.play(2);
                            pageScroller.scrollX = 0;
                            pageScroller.velocity = 0.0F;
                            pageScroller.scrollBy(1);
                            scrollOffset = 0;
                            if (currentPage < pageCount - 1) ++currentPage;
                            hoverIndex = -1;
                        }
                        break;

                    case 22: // menu button pressed
                        menuOpened = true;
                        sound.play(0);
                        setFade(6, 4, 4);
                        inMenu = true;
                        break;

                    default:
                        break;
                }

                // Slot taps are read only when the scroller is settled. Every path here returns,
                // so state 2 never reaches the rebuild.
                if (scrollSettled) {
                    switch (subState) {
                        case 14: // wallpaper slot tapped
                            hoverIndex = spriteLayer.getSelectedIndex(0);
                            // The tapped slot plus four per page picks the slotIds entry. The
                            // preview opens only when that wallpaper's bit is set in counters[20];
                            // a tap on any other slot is silent.
                            selectedItem = slotIds[hoverIndex + currentPage * 4];
                            if ((counters[20] & (1 << selectedItem)) != 0) {
                                sound.play(0);
                                backgroundImage = touchInput.loadImage(wallpaperNames[selectedItem]);
                                // refreshPreview needs selectedItem set first, because it reads
                                // that wallpaper's purchase bit.
                                refreshPreview();
                                state2 = 5;
                                inPreview = true;
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            }
            case 5: // wallpaper preview
                switch (subState) {
                    case 1: // back button pressed
                        sound.play(0);
                        // Clearing the buttons and going to state 1 makes the next frame rebuild
                        // the album page, which also releases the preview texture. The page count
                        // and scroller stay as they were.
                        spriteLayer.clear();
                        state2 = 1;
                        inPreview = false;
                        return;

                    case 63: // purchase button pressed
                        sound.play(6);
                        if (language == 0)
                            setYesNo("\u3053\u306e\u3010\u304b\u3079\u304c\u307f\u3011\u3092%r\u8cfc\u5165\u3057\u307e\u3059\u304b\uff1f");
                        else
                            setYesNo("Purchase this [wallpaper]?");
                        // State 20 waits for the yes/no answer.
                        state2 = 20;
                        return;

                    case 64: // save button pressed
                        // needsSave stays true until state 9 uses it, so a save refused for
                        // permission can ask once and then retry.
                        state2 = 7;
                        needsSave = true;
                        sound.play(0);
                        return;

                    default:
                        return;
                }

            case 6:
                // Waits for isBusy to clear, shows the permission notice, then moves to state 9,
                // which asks for permission.
                if (!isBusy) {
                    state2 = 9;
                    if (language == 0)
                        setSystemMessage("\u3010\u304b\u3079\u304c\u307f\u3011\u3092\u4fdd\u5b58\u3059\u308b\u306b\u306f%r\u30b9\u30c8\u30ec\u30fc\u30b8\u3078\u306e\u30a2\u30af\u30bb\u30b9\u3092%r\u8a31\u53ef\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059");
                    else
                        setSystemMessage("Storage access must be %rauthorized to save wallpapers.");
                }
                return;

            case 7: {
                requestingSave = false;

                // The preview texture is released before the full bitmap is decoded. It is
                // reloaded once the save has run, whatever its result.
                touchInput.releaseImage(backgroundImage);
                backgroundImage = null;

                // Decodes the full-size drawable found by the wallpaper's name, not the preview
                // texture. A result of 1 leads to the failure message, 2 or 3 to the access
                // message, and any other value to the saved message and sound 7.
                int result = saveBitmapToFile(BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier(wallpaperNames[selectedItem], "drawable", activity.getPackageName())), null, false, true);
                backgroundImage = touchInput.loadImage(wallpaperNames[selectedItem]);
                switch (result) {
                    case 1:
                        state2 = 22;
                        if (language == 0)
                            setSystemMessage("\u304b\u3079\u304c\u307f\u306e\u4fdd\u5b58\u306b\u5931\u6557\u3057\u307e\u3057\u305f");
                        else
                            setSystemMessage("Wallpaper saving failed.");
                        return;

                    case 2:
                    case 3:
                        if (language == 0)
                            setSystemMessage("\u30b9\u30c8\u30ec\u30fc\u30b8\u3078\u306e\u30a2\u30af\u30bb\u30b9\u304c%r\u8a31\u53ef\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
                        else
                            setSystemMessage("Storage access has not %rbeen authorized.");
                        // Result 2 goes through state 6 to a permission request. Result 3 goes
                        // through state 70 to an offer to open the app settings.
                        if (result == 2)
                            state2 = 6;
                        if (result == 3)
                            state2 = 70;
                        return;

                    default:
                        state2 = 22;
                        if (language == 0)
                            setSystemMessage("\u304b\u3079\u304c\u307f\u3092\u30ae\u30e3\u30e9\u30ea\u30fc\u3078%r\u4fdd\u5b58\u3057\u307e\u3057\u305f");
                        else
                            setSystemMessage("The [wallpaper] has been saved%rto your device.");
                        sound.play(7);
                        return;
                }
            }

            case 9:
                if (!isBusy) {
                    // needsSave is cleared before the check, so if permission is still missing the
                    // flow ends at state 22 instead of asking again.
                    if (needsSave) {
                        requestStoragePermission();
                        needsSave = false;
                        if (hasStoragePermission()) {
                            state2 = 7;
                            return;
                        }
                        state2 = 22;
                        return;
                    }
                    // Without a pending save, the notice simply closes into state 22.
                    state2 = 22;
                }
                return;

            case 10:
                // Goes back to state 1, and so to the rebuild, once updateFlowState reports true.
                if (updateFlowState()) {
                    state2 = 1;
                }
                return;

            case 20: // purchase confirmation answered
                if (!isYesNo) {
                    // A dialogResult2 of 0 is the confirming answer. Any other value plays sound 1
                    // and returns to the preview.
                    if (dialogResult2 == 0) {
                        int wallpaperIndex = selectedItem;
                        short cost = prices[wallpaperIndex];
                        // Set before the balance checks so both not-enough paths land back in the
                        // preview. For example, a cost of 30 with only 25 in the chosen counter
                        // shows the message and deducts nothing.
                        state2 = 5;

                        // goldPriced picks the currency. counters[6] pays when it is true and
                        // counters[5] otherwise. The balance is checked before the deduction, so
                        // this path never drives either counter below zero.
                        if (goldPriced[wallpaperIndex]) {
                            if (counters[6] < cost) {
                                sound.play(6);
                                if (language == 0)
                                    setSystemMessage("\u3010\u91d1\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
                                else
                                    setSystemMessage("You don't have enough%rgoldfish...");
                                return;
                            }

                            counters[6] -= cost;
                        } else {
                            if (counters[5] < cost) {
                                sound.play(6);
                                if (language == 0)
                                    setSystemMessage("\u3010\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
                                else
                                    setSystemMessage("You don't have enough%rfish...");
                                return;
                            }

                            counters[5] -= cost;
                        }

                        // Marks the wallpaper as bought. refreshPreview reads this bit to show the
                        // save button in place of the buy button.
                        counters[22] |= (1 << wallpaperIndex);

                        showMessage("buy kabegami");

                        sound.play(8);
                        if (language == 0)
                            setSystemMessage("\u3010\u304b\u3079\u304c\u307f\u3011\u3092\u8cfc\u5165\u3057\u307e\u3057\u305f");
                        else
                            setSystemMessage("You bought a [wallpaper].");

                        // State 21 shows a second notice, and then state 22 rebuilds the preview
                        // with the save button.
                        state2 = 21;
                        return;
                    }
                    sound.play(1);
                    state2 = 5;
                }
                return;

            case 21:
                if (!isBusy) {
                    if (language == 0)
                        setSystemMessage("\u4e00\u5ea6\u8cfc\u5165\u3057\u305f\u3010\u304b\u3079\u304c\u307f\u3011\u306f%r\u4f55\u5ea6\u3067\u3082\u4fdd\u5b58\u3067\u304d\u307e\u3059");
                    else
                        setSystemMessage("You can save purchased%rwallpapers to your device%ras often as you like.");
                    state2 = 22;
                }
                return;

            case 22:
                if (!isBusy) {
                    // Rebuilding here swaps the buy button for the save button after a purchase.
                    refreshPreview();
                    state2 = 5;
                }
                return;

            case 70:
                if (!isBusy) {
                    state2 = 71;
                    if (language == 0)
                        setSystemMessage("\u3010\u304b\u3079\u304c\u307f\u3011\u3092\u4fdd\u5b58\u3059\u308b\u306b\u306f%r\u30b9\u30c8\u30ec\u30fc\u30b8\u3078\u306e\u30a2\u30af\u30bb\u30b9\u3092%r\u8a31\u53ef\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059");
                    else
                        setSystemMessage("Storage access must be %rauthorized to save wallpapers.");
                }
                return;

            case 71:
                if (!isBusy) {
                    state2 = 72;
                    if (language == 0)
                        setYesNo("\u3010\u306d\u3053\u3042\u3064\u3081\u3011\u306e\u30a2\u30d7\u30ea\u8a2d\u5b9a\u753b\u9762%r\u3078\u79fb\u52d5\u3057\u307e\u3059\u304b\uff1f");
                    else
                        setYesNo("Move to Neko Atsume settings?");
                }
                return;

            case 72:
                if (!isYesNo) {
                    if (dialogResult2 == 0) {
                        // requestingSave is set before the settings screen opens. State 7 then
                        // retries the save and clears the flag at its start.
                        requestingSave = true;
                        openAppSettings(activity);
                        state2 = 7;
                        return;
                    }
                    state2 = 5;
                }
                return;

            default:
                return;
        }

        // rebuild the album page buttons
        touchInput.releaseImage(backgroundImage);
        backgroundImage = null;
        fader.start(0, 0, 64);
        spriteLayer.clear();
        bgReady = false;
        changed = false;
        spriteLayer.addButton(0, 598, 598, -1, null,
                10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);
        // The second-to-last addButton argument matches the subState codes handled above: 0 for
        // back, 10 and 11 for the arrows, 14 for the slots and 22 for the menu.
        spriteLayer.addButton(1, 14, 14, -1, null,
                10 - canvas.offsetX + 21 - 13, 470, 90, 90, 10, 0);
        spriteLayer.holdEnabled[1] = true;
        spriteLayer.addButton(2, 15, 15, -1, null,
                canvas.width - canvas.offsetX - 90 + 21 + 13, 470, 90, 90, 11, 0);
        spriteLayer.holdEnabled[2] = true;
        // The four slot buttons are made once and reused for every page. The last argument i is
        // the slot's position within a page.
        for (int i = 0; i < 4; i++) {
            spriteLayer.addButton(i + 4, 1000, 1000, -1, null,
                    slotPositions[i][0], slotPositions[i][1], 282, 382, 14, i);
        }
        // The menu button is left out while activity.menuHidden is set.
        if (!activity.menuHidden) {
            spriteLayer.addButton(9, 569, 569, -1, null,
                    114 - canvas.offsetX, 10 - canvas.offsetY, 168, 102, 22, 0);
        }
        state2 = 2;
    }

    /**
     * Rebuilds the preview buttons for selectedItem: back (code 1), then either buy (code 63) or
     * save (code 64), chosen by its bit in counters[22].
     */
    private void refreshPreview() {
        wallpaperOwned = (counters[22] & (1 << selectedItem)) != 0;

        spriteLayer.clear();
        spriteLayer.addButton(0, 593, 593, -1, null,
                10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 1, 0);

        if (!wallpaperOwned) {
            // The buy button is 152 wide at x 244, so it is centred on 320.
            spriteLayer.addButton(1, 21, 21, -1, null,
                    244, canvas.offsetY + 800, 152, 71, 63, 0);
        } else {
            // The save button is centred on 320. At 228 wide it starts at 206, and at 332 wide for
            // language 1 it starts at 154.
            int width = 228;
            if (language == 1) width = 332;
            spriteLayer.addButton(1, 27, 27, -1, null,
                    320 - width / 2, 800, width, 71, 64, 0);
        }
    }
}
