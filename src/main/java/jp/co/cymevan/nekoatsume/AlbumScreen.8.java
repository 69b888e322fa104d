/*
 * Drives one game scene's album, camera and settings screens, its share and external-link actions,
 * its item shelf and a blocking storage-permission check. The handle methods read touches and the
 * current subState and then change shared fields: state2, cameraMode, counters, selectedLanguage,
 * linkDialogOpen, messageTimer and caption. The draw methods read those same fields to choose what
 * to render, so a value set while handling input shows up on the next draw. counters[2] and
 * counters[3] hold the sound-effect and music levels from 0 to 10, and counters[16] holds the
 * reduce-image-quality toggle. Volumes passed to the sound manager are those levels times ten.
 */
package jp.co.cymevan.nekoatsume;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import java.net.URLEncoder;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.SoundManager;
import jp.co.cymevan.engine.core.TextUtil;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene {
    /**
     * Thumbnail frame sizes. Only entries 0, 2 and 3 are read here: the picture is 246 by 164 and
     * is centred in a 286-wide frame, so its x is 177 + (286 - 246) / 2 + 2 = 199.
     */
    private static final int[] pageSlotSizes = new int[]{286, 242, 246, 164};

    public int selectedLanguage;
    public int state;
    public int nextProc;
    public int frameCount;
    public Graphics canvas;
    public TextUtil touchInput;
    /** 音管理 */
    public SoundManager sound;
    public SpriteLayer spriteLayer;
    public int subState;
    public int savedataId;
    /** 画面スクロール */
    int scrollX;
    AlbumList albumList;
    int counter;
    public Overlay aikotobaRequest;
    public int dialogResult2;
    /**
     * The quality setting in effect now; it is compared with counters[16] to decide whether
     * closing settings must restart the scene.
     */
    private boolean lowMemoryInUse;
    private int state2;
    private int stateTimer;
    private boolean hasPending;
    private int albumIndex;
    private int cameraMode;
    private int selectedCard;
    private Texture dialogImage;
    private int deleteSlot;
    private int cardCount;
    private String aikotobaText;
    private ItemList itemList;
    private int messageTimer;
    boolean isNewGame = false;
    private boolean initialized = false;
    public boolean busy = false;
    /** 言語 */
    public int language = 0;
    public short[][] catEatenCount;
    /** 画像 */
    public Texture[] images;
    public int[] counters;
    /**
     * Set before a permission request; requestStoragePermission spins until another thread clears
     * it.
     */
    public boolean enquiryPending;
    public byte[] buffer;
    public int[][] catData;
    public int[] counts;
    public int[] cardTypes;
    public int[] cardFlags;
    public int[][] itemWeights;
    public int[] bgmTrackId;
    public int[] foodIds;
    public int[] foodAmounts;
    public boolean[] isOccupied;
    public int[] pageCounts;
    private int[][] buttonPositions;
    /** サムネイル配列 */
    private Texture[] albumThumbs;
    /**
     * One {x, y, width, height} row per card; the first cardCount rows are read, plus the row at
     * selectedCard.
     */
    private float[][] cardRects;
    private boolean settingsOpen;
    private boolean[] buttonHighlights;
    private boolean isResume;
    /**
     * {x, y} of the music slider; each level takes 33 pixels of track, so level 10 fills 330.
     */
    private int[] bgmSliderPos;
    private int[] sfxSliderPos;
    private boolean shareMode;
    private String caption;
    private boolean linkDialogOpen;
    private boolean isBusy;
    public boolean isYesNo;
    private int[] messagePos;
    public GActivity activity;

    // 0: 許可済み 2: 理由の表示が必要 3: 許可されなかった
    private int checkStoragePermission() {
        // Result codes: 0 is granted, 2 means a rationale should be shown, 3 means refused without
        // a rationale. If a rationale is already wanted, no request is made and 2 is returned at
        // once.
        int ret = 0;
        if (hasStoragePermission() == false) {
            if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == false) {
                // Blocks this thread until the request is answered, then re-reads both the grant
                // and the rationale flag.
                requestStoragePermission();
                if (hasStoragePermission() == false) {
                    if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == false)
                        ret = 3;
                    else
                        ret = 2;
                }
            } else {
                ret = 2;
            }
        }
        return ret;
    }

    private void requestStoragePermission() {
        enquiryPending = true;
        // The request code 100 is what a result handler would match this request against.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

        // 結果が返るまで待機
        while (enquiryPending) {
            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }
    }

    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Recounts, for each of 150 slots, how many image files exist under buildFileName(slot, j) for
     * j from 0 up to getStepY(slot) - 1. pageCounts and isOccupied must have at least 150 entries.
     */
    private void countSlotItems() {
        int i = 0;
        while (i < 150) {
            pageCounts[i] = 0;
            // Slots 140 to 149 are scanned even when not marked occupied; any other unoccupied
            // slot keeps a count of 0.
            if (isOccupied[i] || i >= 140) {
                int step = getStepY(i);
                int j = 0;
                while (j < step) {
                    if (checkImageFile(buildFileName(i, j)))
                        pageCounts[i]++;
                    j++;
                }
            }
            i++;
        }
    }

    private void drawScreenOverlay() {
        drawRoom(false);
        // Only the default mode branch below uses this scroll offset.
        int offsetX = -80 - scrollX;

        // Nothing but the room is drawn while state2 is 50, 55, 60, 65 or any value from 100 to
        // 106.
        if (state2 != 50 && state2 != 55 && state2 != 60 && state2 != 65 && (state2 != 100 && state2 != 101 && state2 != 102 && state2 != 103 && state2 != 104 && state2 != 105 && state2 != 106)) {
            if (cameraMode == 1 || cameraMode == 3) {
                // Full-screen blue wash whose alpha pulses between 16 and the pingPong peak plus
                // 16, driven by frameCount.
                canvas.setColor(0, 0, 255, touchInput.pingPong(frameCount, 16) + 16);
                canvas.fillScreen();
                canvas.setAlpha(255);
                canvas.drawImage(images[646], 320.0F, 480.0F, 3);
            } else if (cameraMode == 2) {
                // Margin by which the highlight around the selected card is enlarged; it is also
                // passed to drawBlinkPair as two flags, w < 200 and w > 0.
                int w = getPicAdder();
                float cardX = cardRects[selectedCard][0];
                float cardY = cardRects[selectedCard][1];
                float cardWidth = cardRects[selectedCard][2];
                float cardHeight = cardRects[selectedCard][3];

                canvas.setColor(0, 0, 255, touchInput.pingPong(frameCount, 16) + 16);
                // Integer maths gives a horizontal margin of w / 2 on each side and a vertical
                // margin of about a third of w. For example, w = 90 gives 45 left, width + 90, 30
                // up and height + 60, so the frame stays centred on the card.
                canvas.fillRect(cardX - w / 2, (cardY - w / 2 * 2 / 3), cardWidth + w, (cardHeight + w * 2 / 3));
                canvas.setColor(255, 255, 255, 255);

                float left = cardX - w / 2;
                float right = left + cardWidth + w;
                float top = cardY - w / 2 * 2 / 3;
                float bottom = top + cardHeight + w * 2 / 3;
                // Any exception from the outline lines is discarded, so the marker and blink are
                // still drawn.
                try {
                    canvas.drawLine(left, top, left, bottom);
                    canvas.drawLine(left, bottom, right, bottom);
                    canvas.drawLine(right, top, right, bottom);
                    canvas.drawLine(left, top, right, top);
                } catch (Exception e) {
                }
                canvas.drawImage(images[646], cardX + cardWidth / 2, cardY + cardHeight / 2, 3);
                drawBlinkPair((int) left, (int) right, (int) top, (int) bottom, w < 200, w > 0);
            } else {
                for (int i = 0; i < cardCount; i++) {
                    // Marks the centre of every card, shifted left by 80 plus scrollX; for
                    // example, scrollX = 20 moves each marker 100 pixels left.
                    canvas.drawImage(images[680], cardRects[i][0] + cardRects[i][2] / 2 + offsetX, cardRects[i][1] + cardRects[i][3] / 2, 3);
                }
            }

            // One row per cameraMode, so cameraMode must be 0 to 3. Each value is a grey tint for
            // one of the three header icons.
            float[][] iconTints = new float[][]{{1, 0.5f, 0.5f}, {0.5f, 1, 0.5f}, {1, 0.5f, 0.5f}, {0.5f, 0.5f, 1}};
            // Subtracting the canvas origin keeps the header icons at fixed offsets of 130, 250
            // and 370 from the screen's left edge, whatever the current origin.
            canvas.setTint(iconTints[cameraMode][0], iconTints[cameraMode][0], iconTints[cameraMode][0]);
            canvas.drawImage(images[647], (10 - canvas.originX + 120), (10 - canvas.originY), 0);
            canvas.setTint(iconTints[cameraMode][1], iconTints[cameraMode][1], iconTints[cameraMode][1]);
            canvas.drawImage(images[648], (10 - canvas.originX + 240), (10 - canvas.originY), 0);

            // The third icon appears only while flag 20 is set; its tint is the third entry of the
            // cameraMode row.
            if (isFlagSet(20)) {
                canvas.setTint(iconTints[cameraMode][2], iconTints[cameraMode][2], iconTints[cameraMode][2]);
                canvas.drawImage(images[649], (10 - canvas.originX + 360), (10 - canvas.originY), 0);
            }
            // Resets the tint so that later images are drawn in full colour.
            canvas.setTint(1, 1, 1);

            // Confirmation view: the message, the frame at 177,160 and the pending picture inset
            // 20 + 2 pixels and scaled to 246 by 164.
            if (state2 == 61) {
                drawMessage();
                canvas.drawImage(images[10], 177, 160, 0);
                drawImageSafe(dialogImage, 177 + ((pageSlotSizes[0] - pageSlotSizes[2]) / 2) + 2, 180, pageSlotSizes[2], pageSlotSizes[3]);
            }

            if (state2 == 71 && albumList != null) {
                albumList.draw();
            }

            // A 64-alpha black layer dims the scene behind the enlarged photo of albumIndex.
            if (state2 == 63) {
                canvas.setColor(0, 0, 0, 64);
                canvas.fillScreen();
                canvas.setAlpha(255);
                drawPhotoSlot(albumIndex);
            }

            // The same framed layout as state 61, but showing the thumbnail that is about to be
            // deleted.
            if (state2 == 64) {
                drawMessage();
                canvas.drawImage(images[10], 177, 160, 0);
                drawImageSafe(albumThumbs[deleteSlot], 177 + ((pageSlotSizes[0] - pageSlotSizes[2]) / 2) + 2, 180, pageSlotSizes[2], pageSlotSizes[3]);
            }

            if (state2 == 80) {
                canvas.drawImage(images[703], messagePos[0], messagePos[1] + 150, 0);
                canvas.setFontSize(30);
                canvas.setColor(0, 0, 0, 255);
                if (language == 0)
                    canvas.drawString("写真をアルバムに保存しました", messagePos[0] + 48, (messagePos[1] + 150) + 36 + 0, 0);
                else
                    canvas.drawString("Saved to album.", messagePos[0] + 48, (messagePos[1] + 150) + 36 + 0, 0);
                canvas.setFontSize(30);
                // The prompt image bobs at half the pingPong speed, because frameCount is halved.
                canvas.drawImage(images[13], messagePos[0] + 440, messagePos[1] + 130 + 150 + touchInput.pingPong(frameCount / 2, 8), 0);
                canvas.drawImage(images[10], 177, 160, 0);
                drawImageSafe(dialogImage, 177 + ((pageSlotSizes[0] - pageSlotSizes[2]) / 2) + 2, 180, pageSlotSizes[2], pageSlotSizes[3]);
            }

            if (state2 == 90 || state2 == 91 || state2 == 92) {
                drawTopBar();
            }
        }

    }

    private void handleSettingsInput() {
        // Touch is forced on for these checks, and the earlier state is restored afterwards, so
        // settings respond even when input was disabled.
        boolean bLastTouch = touchInput.enabled;
        touchInput.enable();
        if (touchInput.isTapped(104, 594, 75, 76)) {
            // XOR with 1 toggles the quality flag between 0 and 1; the change only takes effect
            // when settings close.
            counters[16] ^= 1;
            showMessage("change memory");
        }
        buttonHighlights[0] = false;
        buttonHighlights[1] = false;
        // A result of 2 selects the button and 1 only highlights it. The second button is tested
        // only when the first returned 0, so at most one button reacts per call.
        int r = touchInput.getButtonState(110, 490, 200, 91);
        switch (r) {
            // A press falls through to case 1, so the chosen button is also highlighted. The sound
            // plays only when the language actually changes.
            case 2:
                if (selectedLanguage != 0) {
                    sound.playSe(0);
                }
                selectedLanguage = 0;
            case 1:
                buttonHighlights[0] = true;
                break;
        }

        if (r == 0) {
            switch (touchInput.getButtonState(330, 490, 200, 91)) {
                case 2:
                    if (selectedLanguage != 1) {
                        sound.playSe(0);
                    }
                    selectedLanguage = 1;
                case 1:
                    buttonHighlights[1] = true;
                    break;
                default:
                    break;
            }
        }
        if (!bLastTouch) {
            touchInput.disable();
        }

        switch (subState) {
            case 1:
                sound.playSe(1);
                settingsOpen = false;
                spriteLayer.clear();
                spriteLayer.setButton(0, 598, 598, -1, null, 10 - canvas.originX, 10 - canvas.originY, 122, 128, 0, 0);
                // Closing settings after a quality or language change resets and releases
                // everything and sends the scene back to state 2. isResume is set only when the
                // language differed. The early return skips the slider code for this call.
                if (counters[16] != (lowMemoryInUse ? 1 : 0) || selectedLanguage != language) {
                    resetGame();
                    initialized = false;
                    isNewGame = true;
                    state = 2;
                    nextProc = 2;
                    state2 = 0;
                    stateTimer = 0;
                    spriteLayer.clear();
                    releaseAll();
                    if (language != selectedLanguage) {
                        isResume = true;
                    }
                    language = selectedLanguage;
                    hasPending = false;
                    saveOptionData();
                    return;
                }
                break;
        }

        if (touchInput.isTouching(bgmSliderPos[0] - 30, bgmSliderPos[1] - 10, 396, 80)) {
            // Turns the touch x into a target level at 33 pixels per step. Java division truncates
            // toward zero, so touches up to 32 pixels left of the slider give 0, and further left
            // gives negative targets.
            int nv = (touchInput.touchX[touchInput.activePointer] - bgmSliderPos[0]) / 33;
            // Moves at most one level per call toward the target. For example, level 3 with a
            // touch 200 pixels in (target 6) reaches 6 after three calls. A step past 10 is
            // clamped back with no sound or volume change.
            if (counters[3] < nv) {
                counters[3]++;
                if (counters[3] > 10) {
                    counters[3] = 10;
                } else {
                    sound.playSe(2);
                    sound.setBgmVolume(counters[3] * 10);
                    showMessage("change BGM volume");
                }
            } else if (counters[3] > nv) {
                counters[3]--;
                if (counters[3] < 0) {
                    counters[3] = 0;
                } else {
                    sound.playSe(2);
                    sound.setBgmVolume(counters[3] * 10);
                    showMessage("change BGM volume");
                }
            }
        }

        if (touchInput.isTouching(sfxSliderPos[0] - 30, sfxSliderPos[1] - 10, 396, 80)) {
            int nv = (touchInput.touchX[touchInput.activePointer] - sfxSliderPos[0]) / 33;
            // Same stepping and clamping as the music slider, applied to the sound-effect level
            // and volume.
            if (counters[2] < nv) {
                counters[2]++;
                if (counters[2] > 10) {
                    counters[2] = 10;
                } else {
                    sound.playSe(2);
                    sound.setSeVolume(counters[2] * 10);
                    showMessage("change SFX volume");
                }
            } else if (counters[2] > nv) {
                counters[2]--;
                if (counters[2] < 0) {
                    counters[2] = 0;
                } else {
                    sound.playSe(2);
                    sound.setSeVolume(counters[2] * 10);
                    showMessage("change SFX volume");
                }
            }
        }

    }

    private void drawSettingsScreen() {
        canvas.drawImage(images[666], bgmSliderPos[0] - 146, bgmSliderPos[1] + 14, 0);
        canvas.drawImage(images[661], bgmSliderPos[0] - 20, bgmSliderPos[1] + 6, 0);
        // Only the left counters[2 or 3] * 33 pixels of the filled bar are copied, so the bar
        // grows with the level; the knob sits 20 pixels left of the fill's end.
        canvas.drawImageRegion(images[662], 0, 0, counters[3] * 33, 51, bgmSliderPos[0] - 20, bgmSliderPos[1] + 6, 0);
        canvas.drawImage(images[665], bgmSliderPos[0] - 40 + (counters[3] * 33), bgmSliderPos[1] - 8, 0);

        canvas.drawImage(images[667], sfxSliderPos[0] - 146, sfxSliderPos[1] + 14, 0);
        canvas.drawImage(images[661], sfxSliderPos[0] - 20, sfxSliderPos[1] + 6, 0);
        canvas.drawImageRegion(images[662], 0, 0, counters[2] * 33, 51, sfxSliderPos[0] - 20, sfxSliderPos[1] + 6, 0);
        canvas.drawImage(images[665], sfxSliderPos[0] - 40 + (counters[2] * 33), sfxSliderPos[1] - 8, 0);

        // The unselected language button is greyed; a highlight overrides that tint.
        if (selectedLanguage == 1) {
            canvas.setTint(0.76f, 0.76f, 0.76f);
        }
        // A highlight tint replaces the grey, so a hovered button never shows as disabled.
        if (buttonHighlights[0]) {
            canvas.setTint(0.8f, 0.8f, 0.95f);
        }
        canvas.drawImage(images[583], 120, 500, 0);
        if (selectedLanguage == 0) {
            canvas.setTint(0.76f, 0.76f, 0.76f);
        } else {
            canvas.setTint(1, 1, 1);
        }
        if (buttonHighlights[1]) {
            canvas.setTint(0.8f, 0.8f, 0.95f);
        }
        canvas.drawImage(images[582], 340, 500, 0);
        canvas.setTint(1, 1, 1);
        canvas.drawImage(images[663], 120, 610, 0);
        // The check mark is drawn over the box whenever the quality flag is non-zero, even before
        // settings are closed.
        if (counters[16] != 0) {
            canvas.drawImage(images[664], 120, 610, 0);
        }

        canvas.setFontSize(28);
        canvas.setRgb(0, 0, 0);
        if (language == 0) {
            canvas.drawString("一部の画質を下げる", 176, 618, 0);
            canvas.setFontSize(24);
            canvas.drawString("(メモリの少ない機種でご使用ください)", 106, 658, 0);
        } else {
            canvas.drawString("Reduce Image Quality", 176, 618, 0);
            canvas.setFontSize(24);
            canvas.drawString("(For devices with low memory)", 170, 658, 0);
        }
    }

    private void handlePendingAction() {
        // A null caption is normalised to empty so that equals can be called safely.
        if (caption == null)
            caption = "";

        // With no caption, the password request is polled. Once it stops loading, its result is
        // copied, the request is dropped and getTodayAikotoba runs, so this happens only once per
        // request.
        if (caption.equals("")) {
            // 保留中アクションの処理
            if (aikotobaRequest != null) {
                if (aikotobaRequest.loading == false) {
                    aikotobaText = aikotobaRequest.result;
                    aikotobaRequest = null;
                    getTodayAikotoba();
                }
            }
        } else {
            // While a caption is shown, messageTimer counts the calls up to a cap of 20; case 41
            // below waits for it to reach 15.
            messageTimer++;
            if (messageTimer > 20) {
                messageTimer = 20;
            }
        }

        // While isBusy is set, neither the link dialog nor any subState action is handled.
        if (!isBusy) {
            if (linkDialogOpen) {
                updateTransition();
                // Returns with linkDialogOpen still set, so the transition is stepped again on the next
                // call.
                if (isYesNo) {
                    return;
                }
                linkDialogOpen = false;
                // A dialog result of 0 opens the social page in a browser; any other result just
                // closes the dialog.
                if (dialogResult2 == 0) {
                    Uri uri = Uri.parse("https://twitter.com/example_game");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            }

            switch (subState) {
                case 1:
                    sound.playSe(1);
                    shareMode = false;
                    scheduleTickB();
                    spriteLayer.closeGroup(5);
                    spriteLayer.removeButton(0);
                    spriteLayer.setButton(0, 598, 598, -1, null, 10 - canvas.originX, 10 - canvas.originY, 122, 128, 0, 0);
                    break;
                case 27:
                    scheduleTickB();
                    sound.playSe(7);
                    {
                        Uri uri = Uri.parse("market://details?id=" + "jp.co.cymevan.nekoatsume");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                    break;
                case 28:
                    scheduleTickB();
                    sound.playSe(7);
                    // The post is opened only when the Twitter app is installed; otherwise a
                    // localised notice is shown through setSystemMessage.
                    if (isPackageInstalled("com.twitter.android")) {
                        try {
                            // Only the hash sign is URL-encoded; the rest of the message is joined
                            // unencoded, and any exception while building or launching is ignored.
                            Uri uri = Uri.parse("twitter://post?message= " + URLEncoder.encode("#", "UTF-8") + "ねこあつめ" + "  http://www.catgame.example");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        if (language == 0) {
                            setSystemMessage("ツイッターアプリが%r" + "確認できませんでした");
                        } else {
                            setSystemMessage("Unable to access the%rTwitter app.");
                        }
                    }
                    break;
                case 29:
                    // The selected index must lie within the item list, and the item must have a
                    // URL, before the click sound plays and a browser opens.
                    if (spriteLayer.getSelected(0) >= 0 && spriteLayer.getSelected(0) < itemList.size()) {
                        String url = itemList.getUrl(spriteLayer.getSelected(0));
                        if (url != null) {
                            sound.playSe(0);
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case 41:
                    // The share panel can only be closed and faded out after the caption has been
                    // shown for at least 15 calls.
                    if (messageTimer >= 15) {
                        shareMode = false;
                        scheduleTickB();
                        spriteLayer.closeGroup(5);
                        spriteLayer.removeButton(0);
                        sound.playSe(0);
                        setFade(14, 4, 4);
                        spriteLayer.closeGroup(5);
                        spriteLayer.removeButton(0);
                    }
                    break;
            }
        }
    }

    private void drawItemShelf() {
        drawCaption(0, 0);
        canvas.drawImage(images[629], 320, 282, 1);
        // Queues a request over the shelf area, from x 50 and y 282, sized 540 by 410.
        queueRequest(50, 282, 570 - 30, 380 + 30);
        drawCaption(1, 0);

        int m = itemList.size();
        for (int i = 0; i < m; i++) {
            Texture dimg = itemList.getImage(i);
            if (dimg != null) {
                // Items occupy slots 157 pixels apart starting at x = 90, so three slots span x 90
                // to 404.
                canvas.drawImage(dimg, 90 + i * (157), 518, 0);
            }
        }

        // Slots from the list size up to 3 get a placeholder image. A negative size instead draws
        // three images that rotate 9 degrees per frame, so one full turn takes 40 frames.
        if (m >= 0) {
            while (m < 3) {
                canvas.drawImage(images[34], 90 + m * 157, 518, 0);
                m++;
            }
        } else {
            for (int i = 0; i < 3; i++) {
                canvas.drawImageRotated(images[545], 90 + i * 157 + 72, 590, 3, (360 - frameCount * 9) % 360);
            }
        }

        // While the link dialog is open, sprite group 5, a 64-alpha dimming layer and the message
        // are drawn on top of the shelf.
        if (linkDialogOpen) {
            spriteLayer.drawGroup(5);
            canvas.setColor(0, 0, 0, 64);
            canvas.fillScreen();
            canvas.setAlpha(255);
            drawMessage();
        }
    }
}
