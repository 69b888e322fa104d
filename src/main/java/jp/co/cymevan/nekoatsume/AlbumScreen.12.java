/*
 * Runs one step of the album scene's main screen and reports through its boolean result whether a
 * menu action opened a panel in place (back without a pending confirm, help, share); the other
 * branches return false. The checks run in a fixed priority: a pending advice blocks everything,
 * then the external info page connection, then the flyer/ad loading flow, then showing its result,
 * and only then menu touches. The flyer flow spans many calls and is carried between them by
 * shared flags (flyerRunning, flyerActive, flyerWaiting, flyerResultReady, flyerFinished,
 * campaignReady) together with adIndex and connectState. While promoShowing or campaignShowing is
 * set, touches go only to the overlay's close and open logic.
 */
package jp.co.cymevan.nekoatsume;

import android.content.Intent;
import android.net.Uri;
import jp.co.cymevan.engine.base.Animation;
import jp.co.cymevan.engine.base.GameCanvas;
import jp.co.cymevan.engine.base.GameScene;
import jp.co.cymevan.engine.base.Graphics;
import jp.co.cymevan.engine.base.SoundPlayer;
import jp.co.cymevan.engine.base.Texture;

public class AlbumScreen extends GameScene {
    public Graphics graphics;
    public GameCanvas canvas;
    public SoundPlayer sound;
    public UiLayer ui;
    public int touchEvent;
    /**
     * Overlay size in screen units, set to twice the loaded banner's size; the overlay is centered
     * on the point (320, 480), so both values drive the touch boxes of the close and open checks.
     */
    int campaignWidth;
    int campaignHeight;
    int cursor;
    /**
     * When nonzero at the moment a flyer run would begin showing, the run is cancelled and its
     * flags cleared instead.
     */
    public int flyerBlock;
    public boolean flyerActive;
    public boolean flyerResultReady;
    public boolean flyerHandled;
    /**
     * Index into catNames for the cat named in the flyer prompt.
     */
    private int flyerCatIndex;
    /**
     * Released through canvas.releaseTexture and set to null each time the overlay closes, so a
     * later close does not release it again.
     */
    private Texture flyerImage;
    /**
     * Negative means the flyer comes from adLoader; zero or more selects the same slot in
     * adNetworkCodes, adUrls and adMessages.
     */
    private int adIndex;
    private AdLoader adLoader;
    private AdLoader shareLoader;
    private int shareSelection;
    private boolean promoShowing = false;
    public int language = 0;
    public boolean[] flags = new boolean[30];
    public short[][] layout;
    public Animation[] animations;
    public int[] counters;
    public Texture[] textures;
    public int[] itemCounts;
    boolean campaignShowing;
    boolean campaignReady;
    private boolean menuVisible;
    private boolean confirmPending;
    boolean flyerRunning;
    /**
     * Set to 150 when a flyer run starts; the flyer task is posted once the delay is zero or the
     * activity reports flyerReady, whichever comes first.
     */
    public int flyerDelay;
    public boolean flyerWaiting;
    public boolean flyerFinished;
    /**
     * Zero is idle, 1 waits for the external page to finish loading, and 2 up to 8 count calls
     * after the page stops being busy.
     */
    public int connectState;
    public String[] catNames;
    public String shareTextJa;
    public String shareTextEn;
    private boolean helpVisible;
    private boolean shareVisible;
    private String shareMessage;
    private boolean shareSent;
    private int advice;
    public boolean flyerSuspended;
    /**
     * Codes of 900 and above are opened as an external page; lower codes are requested from
     * adLoader by network.
     */
    private int[] adNetworkCodes;
    private String[] adUrls;
    private String[] adMessages;
    public GActivity activity;

    // Steps the flyer, campaign and external ad flow, then handles the main menu buttons.
    private boolean updateMainScreen() {
        boolean result;
        // A pending advice freezes this whole step, including touches and the flyer flow.
        if (advice > 0) {
            result = false;
        } else if (connectState > 0) {
            if (connectState == 1) {
                if (!activity.secondInfoPage.loading) {
                    // A failed load clears the error flag and every overlay flag before showing
                    // the connection error, so the next call starts from the idle branch.
                    if (activity.secondInfoPage.failed) {
                        activity.secondInfoPage.failed = false;
                        connectState = 0;
                        campaignShowing = false;
                        flyerActive = false;
                        ui.setMode(5);
                        // Language 0 selects the first text; any other value selects the English
                        // one.
                        if (language == 0) {
                            setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
                        } else {
                            setSystemMessage("Failed to connect.%rPlease check your connection%rstatus and system settings.");
                        }
                        return false;
                    }
                    // A successful load moves on to the frame count handled in the else branch.
                    connectState = 2;
                }
                result = false;
            } else {
                // Wait a few frames after the external page is no longer busy before finishing it
                if (connectState >= 2 && !activity.secondInfoPage.busy) {
                    // Example: from 2, seven calls with the page not busy give 3, 4 and so on up
                    // to 9, and the step that reaches 9 calls complete and returns to idle; a busy
                    // call holds the count where it is.
                    connectState++;
                    if (connectState > 8) {
                        activity.secondInfoPage.complete(this);
                        connectState = 0;
                        campaignShowing = false;
                        flyerActive = false;
                        ui.setMode(5);
                    }
                }
                result = false;
            }
        } else if (!promoShowing && !campaignShowing) {
            if (flyerRunning) {
                if (adLoader.finished) {
                    // A negative result leaves finished set, so the same result is read again on
                    // the next call.
                    int loadResult = adLoader.getResult();
                    if (loadResult < 0) {
                        result = false;
                    } else if (loadResult < 900 && loadResult != 0) {
                        adLoader.finished = false;
                        campaignReady = true;
                        activity.flyerReady = false;
                        flyerResultReady = true;
                        flyerActive = false;
                        result = false;
                    } else {
                        adLoader.finished = false;
                        // Results of 0 or 900 and above go to the fallback task, posted with
                        // runOnUiThread.
                        activity.runOnUiThread(new AdFallbackTask(this));
                        result = false;
                    }
                } else if (flyerActive) {
                    if (campaignReady) {
                        // With a campaign ready, the run ends here and the next call falls into
                        // the flyerResultReady branch.
                        flyerRunning = false;
                        result = false;
                    } else {
                        // flyerWaiting makes this post happen once per run; cancelPendingTask runs
                        // first so activity.pendingTask holds only the newest task.
                        if (flyerWaiting && (flyerDelay == 0 || activity.flyerReady)) {
                            flyerWaiting = false;
                            flyerDelay = 0;
                            cancelPendingTask();
                            activity.handler.post(activity.pendingTask = new FlyerTask(this));
                        }
                        result = false;
                    }
                } else if (flyerSuspended) {
                    result = false;
                } else {
                    // Start of a run: plays the sound, marks the flyer active and waiting, and
                    // logs a view with id 0.
                    if (flyerBlock == 0) {
                        sound.play(7);
                        flyerActive = true;
                        flyerWaiting = true;
                        buildLogUrl("view_nekochirashi", 0);
                    } else {
                        flyerRunning = false;
                        campaignReady = false;
                        flyerResultReady = false;
                    }
                    result = false;
                }
            } else if (flyerResultReady) {
                // Network codes of 900 and above are opened through the activity's external page
                if (adIndex >= 0 && adNetworkCodes[adIndex] >= 900) {
                    activity.secondInfoPage.url = adUrls[adIndex];
                    // A start result of 2 is handled as a connection failure, with the same
                    // cleanup as the other failure path.
                    if (activity.secondInfoPage.start() == 2) {
                        if (language == 0) {
                            setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
                        } else {
                            setSystemMessage("Failed to connect.%rPlease check your connection%rstatus and system settings.");
                        }
                        flyerResultReady = false;
                        flyerFinished = true;
                        ui.setMode(5);
                        return false;
                    }
                    // Hands control to the connectState branch on the following calls.
                    connectState = 1;
                } else if (campaignReady) {
                    campaignShowing = true;
                    campaignWidth = adLoader.banner.width * 2;
                    campaignHeight = adLoader.banner.height * 2;
                    // Logs the campaign view with the campaign id reported by adLoader.
                    buildLogUrl("view_campaign", adLoader.campaignId);
                } else {
                    // An indexed network flyer with no campaign ready is reported as a failure;
                    // without an index the flyer is loaded locally.
                    if (adIndex >= 0) {
                        if (language == 0) {
                            setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
                        } else {
                            setSystemMessage("Failed to connect.%rPlease check your connection%rstatus and system settings.");
                        }
                        flyerResultReady = false;
                        flyerFinished = true;
                        ui.setMode(5);
                        return false;
                    }
                    loadFlyer();
                }
                // Every path that did not fail ends here, clearing the result flag and switching
                // the UI to mode 10.
                flyerResultReady = false;
                flyerFinished = true;
                ui.setMode(10);
                result = false;
            } else {
                // The first idle call after a run clears the finished and handled flags.
                if (flyerFinished) {
                    flyerFinished = false;
                    flyerHandled = false;
                }
                // Flag 49 makes advice 27 show only once; since flag 50 is set further down, this
                // advice comes at the earliest on a later call than the one that sets 50.
                if (isFlagSet(50) && !isFlagSet(49)) {
                    setAdvice(27);
                    setFlag(49);
                    counters[15] = 1;
                    debugLog("moyougae ok");
                }
                if (isFlagSet(20) && !isFlagSet(50)) {
                    setAdvice(26);
                    setFlag(50);
                }
                // Only a non-negative touchEvent clears shareMode.
                if (touchEvent >= 0) {
                    activity.shareMode = false;
                }
                switch (touchEvent) {
                    case 1:
                        {
                            sound.play(1);
                            // While a confirm is pending, the back button only closes layer 6 and
                            // restores button 10 instead of leaving.
                            if (confirmPending) {
                                confirmPending = false;
                                ui.closeLayer(6);
                                ui.setMode(5);
                                ui.setButton(10, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 122, 128, 1, 0);
                                return false;
                            }
                            result = true;
                            ui.closeLayer(5);
                            ui.setMode(0);
                            // Closing layer 5 and mode 0 come before applyServerResponse, and only
                            // this path returns true from the back button.
                            applyServerResponse();
                            return result;
                        }
                    case 2:
                        {
                            sound.play(0);
                            // Each scene button plays sound 0, calls changeScene with its target
                            // and 4, 4, closes layers 6 and 5, and resets the mode to 0.
                            changeScene(4, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 3:
                        {
                            sound.play(0);
                            changeScene(6, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            // Only the buttons for scenes 6 and 8 also call clearPending.
                            clearPending();
                            return false;
                        }
                    case 4:
                        {
                            sound.play(0);
                            changeScene(7, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 5:
                        {
                            sound.play(0);
                            changeScene(8, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            clearPending();
                            return false;
                        }
                    case 6:
                        {
                            sound.play(0);
                            changeScene(11, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 7:
                        {
                            sound.play(0);
                            // Help stays in this scene: the menu is hidden and only button 0 is
                            // set before returning true.
                            helpVisible = true;
                            menuVisible = false;
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(5);
                            ui.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 96, 102, 1, 0);
                            return true;
                        }
                    case 8:
                        {
                            sound.play(0);
                            changeScene(10, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 9:
                        {
                            sound.play(0);
                            changeScene(3, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 26:
                        {
                            // The share message is cleared and the localized share text sent
                            // before shareLoader is asked with code 3.
                            shareMessage = "";
                            if (language == 0) {
                                sendFirstRequest(shareTextJa);
                            } else {
                                sendFirstRequest(shareTextEn);
                            }
                            shareLoader.request(3);
                            sound.play(0);
                            shareVisible = true;
                            menuVisible = false;
                            shareSent = false;
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(5);
                            ui.setButton(0, 593, 593, -1, null, 10 - graphics.offsetX, 10 - graphics.offsetY, 96, 102, 1, 0);
                            ui.setButton(1, 626, 626, -1, null, 115, 326, 190, 166, 27, 0);
                            ui.setButton(2, 627, 627, -1, null, 335, 326, 190, 166, 28, 0);
                            // Buttons 3 to 5 share image 1000 and differ only in the last
                            // argument, 0 to 2, placed 157 units apart from x 90.
                            ui.setButton(3, 1000, 1000, -1, null, 90, 518, 144, 144, 29, 0);
                            ui.setButton(4, 1000, 1000, -1, null, 247, 518, 144, 144, 29, 1);
                            ui.setButton(5, 1000, 1000, -1, null, 404, 518, 144, 144, 29, 2);
                            ui.setButton(6, 1000, 1000, -1, null, 190, 110, 260, 180, 41, 0);
                            // Button 7 is hidden when the named package is not installed.
                            if (!isPackageInstalled("com.twitter.android")) {
                                ui.hideButton(7);
                            }
                            // The selection is reset to the first choice before the preview is
                            // redrawn.
                            shareSelection = 0;
                            refreshSharePreview();
                            return true;
                        }
                    case 35:
                        {
                            sound.play(0);
                            changeScene(13, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 37:
                        {
                            sound.play(0);
                            changeScene(14, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 43:
                        {
                            // Clears campaignReady so a campaign from an earlier run is not shown
                            // for this one.
                            flyerDelay = 150;
                            campaignReady = false;
                            if (adIndex >= 0) {
                                showMessage(adMessages[adIndex], 140);
                                flyerRunning = true;
                                // Only codes below 900 are requested here; higher codes are opened
                                // as a page once the result step runs.
                                if (adNetworkCodes[adIndex] < 900 && !adLoader.finished) {
                                    adLoader.requestNetwork(adNetworkCodes[adIndex]);
                                }
                            } else {
                                if (!adLoader.finished) {
                                    adLoader.request(0);
                                }
                                flyerRunning = true;
                                if (language == 0) {
                                    // The prompt names the cat at flyerCatIndex, in the chosen
                                    // language.
                                    showMessage(new StringBuilder(String.valueOf(catNames[flyerCatIndex]))
                                            .append("\u304c%r\u6301\u3063\u3066\u304d\u305f\u30c1\u30e9\u30b7(\u5e83\u544a)\u3092%r\u898b\u307e\u3059\u304b\uff1f")
                                            .toString(), 140);
                                } else {
                                    showMessage("Read the Brochure (Ad) that%r" + catNames[flyerCatIndex] + " has brought you?", 140);
                                }
                            }
                            sound.play(6);
                            // Unlike the other buttons, this one falls through to return false
                            // with the UI mode unchanged.
                            break;
                        }
                    case 44:
                        {
                            sound.play(0);
                            changeScene(15, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 47:
                        // Flag 20 selects screen 9; otherwise screen 8 opens.
                        if (isFlagSet(20)) {
                            openScreen(9);
                            return false;
                        }
                        openScreen(8);
                        return false;
                    case 48:
                        openScreen(0);
                        return false;
                    case 49:
                        {
                            sound.play(0);
                            changeScene(5, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 61:
                        {
                            sound.play(0);
                            changeScene(16, 4, 4);
                            ui.closeLayer(6);
                            ui.closeLayer(5);
                            ui.setMode(0);
                            return false;
                        }
                    case 62:
                        {
                            sound.play(0);
                            openScreen(10);
                            return false;
                        }
                    default:
                        break;
                }
                result = false;
            }
        } else {
            // Overlay branch: the menu is ignored and each close path releases the flyer texture
            // and restores mode 5.
            switch (touchEvent) {
                case 1:
                    {
                        sound.play(1);
                        promoShowing = false;
                        campaignShowing = false;
                        flyerActive = false;
                        if (flyerImage != null) {
                            canvas.releaseTexture(flyerImage);
                            flyerImage = null;
                        }
                        ui.setMode(5);
                        break;
                    }
                default:
                    // Close button at the top-left corner of the overlay
                    if (canvas.isTouchedIn(320 - campaignWidth / 2 - 25, 480 - campaignHeight / 2 - 25, 100, 100)) {
                        sound.play(1);
                        promoShowing = false;
                        campaignShowing = false;
                        flyerActive = false;
                        if (flyerImage != null) {
                            canvas.releaseTexture(flyerImage);
                            flyerImage = null;
                        }
                        ui.setMode(5);
                        break;
                    }
                    if (canvas.isTouchedIn(320 - campaignWidth / 2, 480 - campaignHeight / 2, campaignWidth, campaignHeight)) {
                        // adIndex is checked first, then a shown campaign, and otherwise a fixed
                        // store page is opened.
                        Uri uri = adIndex >= 0 ? Uri.parse(adUrls[adIndex])
                                : campaignShowing ? Uri.parse(adLoader.linkUrl)
                                : Uri.parse("https://play.google.com/store/apps/details?id=com.example.promoapp");
                        // Opens the chosen link with the standard view action, then closes the
                        // overlay in the same step.
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        activity.startActivity(intent);
                        promoShowing = false;
                        campaignShowing = false;
                        flyerActive = false;
                        if (flyerImage != null) {
                            canvas.releaseTexture(flyerImage);
                            flyerImage = null;
                        }
                        ui.setMode(5);
                        break;
                    }
                    // Any other touch also closes the overlay, so one tap anywhere dismisses it.
                    if (canvas.isTouched()) {
                        sound.play(1);
                        promoShowing = false;
                        campaignShowing = false;
                        flyerActive = false;
                        if (flyerImage != null) {
                            canvas.releaseTexture(flyerImage);
                            flyerImage = null;
                        }
                        ui.setMode(5);
                    }
                    break;
            }
            // No overlay touch returns true, so the result here is always false.
            result = false;
        }
        return result;
    }
}
