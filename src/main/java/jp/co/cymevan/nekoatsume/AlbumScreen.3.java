/*
 * A game scene that draws one screen a frame and sets up and drives its own loading. Draw picks a
 * base routine from drawMode, then layers shared extras over it in a fixed order, and lastly runs
 * any action queued on the activity. setUp builds the subsystems, works out three oval outlines,
 * shifts the touch areas by the graphics vertical offset, loads options and starts the first fade.
 * migrateSaveData moves saved data forward one format version at a time and saves after each step.
 * updateLoading is a step machine that advances a little on each call, loading splash textures and
 * then sprites, and ends with a fade once enough time has passed.
 */
package jp.co.cymevan.nekoatsume;
import java.util.Random;

public class AlbumScreen extends jp.co.cymevan.lib.core.GameScene {
    public ScreenFader fader;
    /**
     * Chooses the base routine in draw: values 0 to 16 except 9 each map to a routine, and any
     * other value draws no base, though the overlays are still drawn.
     */
    public int drawMode;
    public int execMode;
    public int frameCount;
    public jp.co.cymevan.lib.core.Graphics graphics;
    public jp.co.cymevan.lib.core.TextUtil gSystem;
    public jp.co.cymevan.lib.core.Audio audio;
    public ColorPalette palette;
    public AlbumData albumData;
    public SpriteLayer spriteLayer;
    public Random random;
    public PlayerStats playerStats;
    public int pageIndex;
    public int itemCount;
    boolean busy;
    int previewWidth;
    int previewHeight;
    int cursor;
    public boolean loadingBusy;
    public boolean dimmed;
    /**
     * The popup is shown only when this is true and popupImage is also non-null.
     */
    private boolean popupVisible;
    private long loadStartTime;
    /**
     * Current step of updateLoading, from 0 to 4; at 4 or above the method returns at once.
     */
    private int loadStep;
    private int loadTimer;
    private jp.co.cymevan.lib.core.Texture logoTexture;
    private jp.co.cymevan.lib.core.Texture gearTexture;
    private jp.co.cymevan.lib.core.Texture photoTexture;
    private jp.co.cymevan.lib.core.Texture popupImage;
    private int popupTextIndex;
    private int popupNumber;
    private ItemList secondaryList;
    private boolean started;
    private ItemList primaryList;
    private String inputText;
    boolean skipLogo = false;
    private boolean photoVisible = false;
    public int[] settings = new int[10];
    public int[] counters = new int[50];
    public byte[] saveBytes = new byte[300];
    public int[] slotItems = new int[30];
    public boolean[] slotFlags = new boolean[30];
    public String[][] resourceNames;
    public short[][] resourceIds;
    public short[] drawOrder;
    public String[] labels;
    public jp.co.cymevan.lib.core.Texture[] textures;
    public jp.co.cymevan.lib.core.Texture[] icons;
    /**
     * Three outlines of 17 points each, holding x and y; point 16 repeats point 0, so the outline
     * closes.
     */
    public int[][][] ellipsePoints;
    public int[][] ellipseBounds;
    /**
     * Index 0 holds the save format version, and index 1 is zero until data has been created;
     * indexes 2 and 3 are volume levels that get multiplied by ten.
     */
    public int[] saveHeader;
    public long[] timestamps;
    public boolean autoSave;
    public boolean notifyEnabled;
    public String[] popupTexts;
    public int[][] itemTable;
    public int[] itemStock;
    public int[] catFlags;
    public int[][][] catPositions;
    public jp.co.cymevan.lib.core.Texture[] catTextures;
    public byte[] catStates;
    public int[][] visitLog;
    public int[] goodsCounts;
    public int[][] catRecords;
    public int[] catBonus;
    String[] messageLines;
    String versionName;
    boolean previewVisible;
    public int[] eventTable;
    /**
     * A one-shot flag: draw clears it on the same frame it draws the tap mark.
     */
    boolean tapMarkPending;
    private boolean saveDirty;
    private boolean skipRequested;
    private boolean frameVisible;
    private boolean cornerFrame;
    private boolean detailVisible;
    private int[][][] touchAreas;
    public int scrollOffset;
    public int[][] catHistory;
    public int[] catSlots;
    private int[][] layoutTable;
    private int[][] albumSlots;
    private boolean panelVisible;
    private boolean loadFinished;
    private boolean shelfVisible;
    public GActivity activity;

    private void draw() {
        switch (this.drawMode) {
            case 0: clearScreen(); break;
            case 1: drawLogo(); break;
            case 2: drawVersion(); break;
            case 3: render(); break;
            case 4: drawAlbumGrid(); break;
            case 5: drawAlbumMenu(); break;
            case 6: drawMainView(); break;
            case 7: drawListView2(); break;
            case 8: drawItemGrid(); break;
            case 10: drawPanel(); break;
            case 11: drawScreenOverlay(); break;
            case 12: drawSlots(); break;
            case 13: drawListView(); break;
            case 14: drawHelpScreen(); break;
            case 15: drawMenu(); break;
            case 16: drawMap(); break;
            default: break;
        }
        // The frame takes precedence over the panel background, but drawSettingsScreen below still
        // runs whenever panelVisible is set, even with the frame shown.
        if (this.frameVisible) {
            if (!this.cornerFrame) {
                // In corner mode the fader is drawn after the full frame and its layer instead, so
                // the corner pass ends up on top of it.
                this.fader.draw(1);
            }
            this.graphics.drawImage(this.textures[612], 320.0f, 260.0f, 1);
            queueRequest(100, 260, 440, 428);
            // Sprite layer 5 is drawn straight after the frame image and its queued region, so it
            // appears above the frame.
            this.spriteLayer.drawLayer(5);
            if (this.cornerFrame) {
                // the frame is drawn again from its four corners around a wider area
                this.fader.draw(1);
                // Each call takes a source rectangle (x, y, width, height) and a destination
                // point; the corners come from source x 0 and 286 and source y 0 and 280, so the
                // middle of the image (x 155 to 286, y 149 to 280) is left out and the corners
                // land further apart.
                this.graphics.drawImageRegion(this.textures[612], 0, 0, 155, 149, 166.0f, 322.0f, 0);
                this.graphics.drawImageRegion(this.textures[612], 286, 0, 154, 149, 320.0f, 322.0f, 0);
                this.graphics.drawImageRegion(this.textures[612], 0, 280, 155, 148, 166.0f, 470.0f, 0);
                this.graphics.drawImageRegion(this.textures[612], 286, 280, 154, 148, 320.0f, 470.0f, 0);
                queueRequest(166, 322, 308, 300);
                this.spriteLayer.drawLayer(6);
            }
        } else if (this.panelVisible) {
            this.fader.draw(1);
            // The panel is built from strips: the top strip from source rows 0 to 101 at y 220,
            // the middle strip from rows 100 to 201 repeated at y 320, 420 and 520, and the bottom
            // strip from rows 198 to 297 at y 620, so it spans y 220 to 720, which is the height
            // 500 queued below.
            this.graphics.drawImageRegion(this.textures[668], 0, 0, 578, 102, 31.0f, 220.0f, 0);
            this.graphics.drawImageRegion(this.textures[668], 0, 100, 578, 102, 31.0f, 320.0f, 0);
            this.graphics.drawImageRegion(this.textures[668], 0, 100, 578, 102, 31.0f, 420.0f, 0);
            this.graphics.drawImageRegion(this.textures[668], 0, 100, 578, 102, 31.0f, 520.0f, 0);
            this.graphics.drawImageRegion(this.textures[668], 0, 198, 578, 100, 31.0f, 620.0f, 0);
            queueRequest(31, 220, 578, 500);
        } else {
            this.fader.draw(1);
        }
        if (this.panelVisible) {
            drawSettingsScreen();
        }
        if (this.shelfVisible) {
            drawItemShelf();
        }
        // Messages are drawn on every frame, whatever the mode or overlay.
        drawMessage();
        if (this.popupImage != null && this.popupVisible) {
            this.graphics.drawImageAt(this.textures[645], 161.0f, 140, 0);
            this.graphics.drawImageAt(this.popupImage, 320.0f, 283, 3);
            this.graphics.drawImageAt(this.textures[642], 113.0f, 121, 0);
            this.graphics.setColor(0, 0, 0, 255);
            this.graphics.setFontSize(22);
            // popupTextIndex must be a valid index into popupTexts when the popup is shown.
            this.graphics.drawString(this.popupTexts[this.popupTextIndex], 313.0f, 170, 1);
            drawNumber(this.popupNumber, 400.0f, 396, 1);
        }
        if (this.detailVisible) {
            drawItemDetail();
        }
        if (this.dimmed || this.photoVisible) {
            // Layers 0 to 4 are drawn only while dimmed or showing a photo, and before the dim
            // fill, so the dim darkens them too.
            this.spriteLayer.drawLayer(0);
            this.spriteLayer.drawLayer(1);
            this.spriteLayer.drawLayer(2);
            this.spriteLayer.drawLayer(3);
            this.spriteLayer.drawLayer(4);
        }
        if (this.dimmed) {
            // An alpha of 64 out of 255 gives a quarter-strength black; setAlpha(255) restores
            // full opacity so later drawing is not faded.
            this.graphics.setColor(0, 0, 0, 64);
            this.graphics.fillScreen();
            this.graphics.setAlpha(255);
        }
        if (this.photoVisible) {
            // The photo is drawn after the dim fill, so it is not darkened; it is scaled to 640 by
            // 640 with its top at y 160.
            this.graphics.drawImageScaled(this.photoTexture, 0.0f, 160.0f, 640.0f, 640.0f, 0);
            this.graphics.drawImage(this.textures[701], 3.0f, 163.0f, 0);
        }
        if (this.previewVisible) {
            // Centred on y 480: for example, a previewHeight of 300 puts the top at 480 - 150 =
            // 330.
            this.graphics.drawImageScaled(this.secondaryList.texture, 0.0f, 480 - this.previewHeight / 2, this.previewWidth, this.previewHeight, 0);
            this.graphics.drawImage(this.textures[701], 3.0f, 480 - this.previewHeight / 2 + 3, 0);
        }
        if (this.tapMarkPending) {
            this.tapMarkPending = false;
            // The scale pulses as 1 plus the wave value divided by 100, so a wave value of 5 gives
            // 1.05; the reset afterwards keeps later drawing at normal size.
            this.graphics.setScale(1.0f + this.gSystem.wave(this.frameCount, 20) / 100.0f);
            this.graphics.drawImage(this.textures[700], 320.0f, 480.0f, 19);
            this.graphics.setScale(1.0f);
        }
        if (this.activity.pendingAction.requested) {
            // The flag is cleared before execute, so if execute requests again, that request
            // survives until the next frame instead of being wiped out.
            this.activity.pendingAction.requested = false;
            this.activity.pendingAction.execute();
        }
    }

    private void setUp() {
        scheduleTickB();
        this.graphics = getGraphics();
        this.gSystem = getGSystem();
        this.audio = getAudio();
        this.audio.init(this.activity);
        this.audio.setChannelCount(12);
        this.palette = new ColorPalette(this);
        this.albumData = new AlbumData(this);
        // The palette gets its albumData reference before setup is called on it.
        this.palette.albumData = this.albumData;
        this.palette.setup(50, 670, 320);
        this.palette.interval = 27;
        // eventTable must be non-null before setUp, since its length is passed along with it.
        this.albumData.init(this.eventTable.length, this.eventTable);
        this.fader = new ScreenFader(this, 4);
        postRedraw();
        // Both lists are sized from the activity's buffer dimensions, so those values must be set
        // before setUp runs.
        this.primaryList = new ItemList(this, this.activity.mainBufferWidth, this.activity.mainBufferHeight);
        this.secondaryList = new ItemList(this, this.activity.subBufferWidth, this.activity.subBufferHeight);
        // drawOrder must hold at least 32 entries; it starts as the identity order 0 to 31.
        for (int i = 0; i < 32; i++) {
            this.drawOrder[i] = (short) i;
        }
        this.spriteLayer = new SpriteLayer(this);
        this.spriteLayer.enabled = true;
        this.gSystem.setEnabled(false);
        this.playerStats = new PlayerStats();
        this.started = false;
        this.busy = false;
        this.random = new Random();
        // Seeding from the clock gives a different sequence on each run.
        this.random.setSeed(System.currentTimeMillis());
        this.versionName = "";
        // If the package lookup throws, versionName stays as the empty string set just before.
        try {
            this.versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (Exception ex) {}
        // computeCirclePoints writes three floats for each of the 16 points; only the first two, x
        // and y, are read.
        float[] circlePoints = new float[3 * 16];
        this.graphics.computeCirclePoints(circlePoints, 16, 0.0f, 0.0f, 125.0f);
        // The i % 16 index makes point 16 reuse point 0, and y is scaled by 90/250, so a radius of
        // 125 gives a y range of plus or minus 45, matching the first bounds box.
        for (int i = 0; i < 17; i++) {
            this.ellipsePoints[0][i][0] = (int) circlePoints[(i % 16 * 3) + 0];
            this.ellipsePoints[0][i][1] = (int) ((circlePoints[(i % 16 * 3) + 1] * 90.0f) / 250.0f);
        }
        // A radius of 185 with y scaled by 130/370 gives 185 * 130 / 370 = 65, matching the second
        // bounds box.
        this.graphics.computeCirclePoints(circlePoints, 16, 0.0f, 0.0f, 185.0f);
        for (int i = 0; i < 17; i++) {
            this.ellipsePoints[1][i][0] = (int) circlePoints[(i % 16 * 3) + 0];
            this.ellipsePoints[1][i][1] = (int) ((circlePoints[(i % 16 * 3) + 1] * 130.0f) / 370.0f);
        }
        // The third outline keeps y unscaled, so it stays a circle of radius 100.
        this.graphics.computeCirclePoints(circlePoints, 16, 0.0f, 0.0f, 100.0f);
        for (int i = 0; i < 17; i++) {
            this.ellipsePoints[2][i][0] = (int) circlePoints[(i % 16 * 3) + 0];
            this.ellipsePoints[2][i][1] = (int) circlePoints[(i % 16 * 3) + 1];
        }
        // fixed outlines when the generated points came back empty
        if (this.ellipsePoints[0][0][0] == 0 && this.ellipsePoints[0][0][1] == 0) {
            int[][][] defaultPoints = {
                {{125, 0}, {115, 17}, {88, 31}, {47, 41}, {0, 45}, {-47, 41}, {-88, 31}, {-115, 17}, {-125, 0}, {-115, -17}, {-88, -31}, {-47, -41}, {0, -45}, {47, -41}, {88, -31}, {115, -17}, {125, 0}},
                {{185, 0}, {170, 24}, {130, 45}, {70, 60}, {0, 65}, {-70, 60}, {-130, 45}, {-170, 24}, {-185, 0}, {-170, -24}, {-130, -45}, {-70, -60}, {0, -65}, {70, -60}, {130, -45}, {170, -24}, {185, 0}},
                {{100, 0}, {92, 38}, {70, 70}, {38, 92}, {0, 100}, {-38, 92}, {-70, 70}, {-92, 38}, {-100, 0}, {-92, -38}, {-70, -70}, {-38, -92}, {0, -100}, {38, -92}, {70, -70}, {92, -38}, {100, 0}}
            };
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 17; j++) {
                    this.ellipsePoints[i][j][0] = defaultPoints[i][j][0];
                    this.ellipsePoints[i][j][1] = defaultPoints[i][j][1];
                }
            }
        }
        // Each box holds x, y, width and height enclosing its outline; for example, the first box
        // starts at -125, -45 and spans 250 by 90.
        this.ellipseBounds[0][0] = -125;
        this.ellipseBounds[0][1] = -45;
        this.ellipseBounds[0][2] = 250;
        this.ellipseBounds[0][3] = 90;
        this.ellipseBounds[1][0] = -185;
        this.ellipseBounds[1][1] = -65;
        this.ellipseBounds[1][2] = 370;
        this.ellipseBounds[1][3] = 130;
        this.ellipseBounds[2][0] = -100;
        this.ellipseBounds[2][1] = -100;
        this.ellipseBounds[2][2] = 200;
        this.ellipseBounds[2][3] = 200;
        // Entries 1 and 3 of each touch area are shifted by offsetY; running this loop a second
        // time would shift them twice.
        for (int i = 0; i < this.touchAreas.length; i++) {
            for (int j = 0; j < this.touchAreas[i].length; j++) {
                this.touchAreas[i][j][1] += this.graphics.offsetY;
                this.touchAreas[i][j][3] += this.graphics.offsetY;
            }
        }
        loadOptions(true);
        // skipLogo changes the first two setFade arguments to 2 and 4, the same call updateLoading
        // makes when it finishes.
        if (this.skipLogo) {
            setFade(2, 4, 4);
        } else {
            setFade(1, 0, 4);
        }
    }

    private void clearScreen() {
        this.graphics.setColor(0, 0, 0, 255);
        this.graphics.fillScreen();
    }

    /**
     * The version steps are separate ifs, not else-ifs, so one call can run several steps in a
     * row; for example, version 5 passes through 6 and 7 to 8, saving three times.
     */
    private void migrateSaveData() {
        this.saveDirty = false;
        // A zero at index 1 is taken to mean no saved data: fresh defaults are written with
        // version 8 already set, so none of the upgrade steps below match.
        if (this.saveHeader[1] == 0) {
            this.saveHeader[0] = 8;
            this.saveHeader[1] = 1;
            this.saveHeader[2] = 7;
            this.saveHeader[3] = 7;
            this.saveHeader[4] = 1;
            this.saveHeader[5] = 60;
            this.saveHeader[6] = 0;
            this.saveHeader[18] = 0;
            this.saveHeader[20] = 0;
            this.saveHeader[21] = 0;
            this.saveHeader[22] = 0;
            this.saveBytes[0] = 100;
            for (int i = 0; i < this.slotItems.length; i++) {
                this.slotItems[i] = -1;
            }
            for (int i = 0; i < 5; i++) {
                this.messageLines[i] = "";
            }
            this.saveHeader[10] = 0;
            this.saveHeader[11] = 0;
            this.saveHeader[12] = 0;
            for (int i = 10; i < 50; i++) {
                this.counters[i] = 0;
            }
            this.inputText = "";
            this.itemCount = 0;
            this.saveHeader[13] = 1;
            this.saveHeader[16] = 0;
            // catBonus must hold at least 150 entries here and in the 5-to-6 step.
            for (int i = 0; i < 150; i++) {
                this.catBonus[i] = 0;
            }
            save("create init data ", true, false);
        }
        if (this.saveHeader[0] == 1) {
            // The 1-to-2 step saves system data first, before it changes any fields.
            saveSystemData();
            this.saveHeader[0] = 2;
            for (int i = 10; i < 30; i++) {
                this.slotItems[i] = -1;
            }
            this.saveHeader[10] = 0;
            this.saveHeader[11] = 0;
            this.saveHeader[12] = 0;
            setFlag(30);
            setFlag(31);
            save("savedata set version 1 to 2", false, true);
        }
        if (this.saveHeader[0] == 2) {
            for (int i = 10; i < 50; i++) {
                this.counters[i] = 0;
            }
            this.inputText = "";
            this.saveHeader[0] = 3;
            save("savedata set version 2 to 3", false, true);
        }
        if (this.saveHeader[0] == 3) {
            this.saveHeader[14] = 0;
            this.saveHeader[16] = 0;
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 30; j++) {
                    this.albumSlots[i][j] = -1;
                }
            }
            this.saveHeader[0] = 4;
            save("savedata set version 3 to 4", false, true);
        }
        if (this.saveHeader[0] == 4) {
            // Index 140 of catRecords and catSlots must exist, so these arrays need at least 141
            // entries.
            this.catRecords[140][0] = 0;
            this.catRecords[140][1] = 0;
            this.catRecords[140][2] = 0;
            this.catSlots[140] = -1;
            this.saveHeader[0] = 5;
            this.saveHeader[18] = 0;
            for (int i = 0; i < 5; i++) {
                this.messageLines[i] = "";
            }
            for (int i = 0; i < 150; i++) {
                for (int j = 0; j < 100; j++) {
                    // Only columns 100 to 199 of each catHistory row are cleared, so each row must
                    // be at least 200 wide.
                    this.catHistory[i][j + 100] = 0;
                }
            }
            save("savedata set version 4 to 5", false, true);
        }
        if (this.saveHeader[0] == 5) {
            for (int i = 0; i < 150; i++) {
                this.catBonus[i] = 0;
            }
            this.saveHeader[0] = 6;
            save("savedata set version 5 to 6", false, true);
        }
        if (this.saveHeader[0] == 6) {
            this.saveHeader[20] = 0;
            this.saveHeader[21] = 0;
            this.saveHeader[22] = 0;
            this.saveHeader[0] = 7;
            save("savedata set version 6 to 7", false, true);
        }
        if (this.saveHeader[0] == 7) {
            this.saveHeader[23] = 0;
            this.saveHeader[0] = 8;
            save("savedata set version 7 to 8", false, true);
        }
        // This runs after every migration; volumes are the stored level times ten, so a level of 7
        // gives 70.
        this.saveBytes[0] = 100;
        this.audio.setMusicVolume(this.saveHeader[2] * 10);
        this.audio.setEffectVolume(this.saveHeader[3] * 10);
    }

    private void updateLoading() {
        // A touch in any step is recorded, but step 0 clears the flag, so touches before loading
        // starts do not count as a skip.
        if (this.gSystem.isTouched()) {
            this.skipRequested = true;
        }
        switch (this.loadStep) {
            case 0:
                this.photoVisible = false;
                this.scrollOffset = 0;
                this.previewVisible = false;
                // Textures left from an earlier run are released and nulled before new ones are
                // loaded.
                if (this.photoTexture != null) {
                    this.gSystem.release(this.photoTexture);
                    this.photoTexture = null;
                }
                if (this.logoTexture != null) {
                    this.gSystem.release(this.logoTexture);
                    this.logoTexture = null;
                }
                if (this.gearTexture != null) {
                    this.gSystem.release(this.gearTexture);
                    this.gearTexture = null;
                }
                this.logoTexture = this.gSystem.loadTexture("hplogo");
                this.gearTexture = this.gSystem.loadTexture("load_gear");
                this.loadStep = 1;
                this.loadTimer = 0;
                this.fader.setup(0, 255, 0);
                this.fader.setup(0, 0, 64);
                this.skipRequested = false;
                return;
            case 1:
                this.loadTimer++;
                // loadTimer reaches 9 on the ninth call in this step before the code moves to step
                // 2, and the start time is taken there.
                if (this.loadTimer > 8) {
                    this.loadStep = 2;
                    this.loadStartTime = System.currentTimeMillis();
                }
                return;
            case 2:
                this.loadTimer++;
                // Step 2 waits while loadingBusy is set; once it clears, any pending runnable is
                // cancelled, sprites are loaded, and the break leads straight into the time check
                // on the same call.
                if (!this.loadingBusy) {
                    if (this.activity.handler != null) {
                        this.activity.handler.removeCallbacks(this.activity.pendingRunnable);
                        this.activity.pendingRunnable = null;
                    }
                    loadSprites();
                    this.loadStep = 3;
                } else {
                    return;
                }
                break;
            // Step 3 does nothing but wait for the time check below.
            case 3:
                break;
            default:
                return;
        }
        // tenths of a second since loading started
        long elapsed = (System.currentTimeMillis() - this.loadStartTime) / 100;
        // A negative value, from the clock going backwards, is set to 50, which is above 30, so
        // loading ends at once.
        if (elapsed < 0) {
            elapsed = 50;
        }
        // Loading ends after more than 3 seconds, or more than 0.5 seconds after a tap; for
        // example, with a tap at 0.4 seconds, elapsed must reach 6 before the fade starts.
        if (elapsed > 30 || (this.skipRequested && elapsed > 5)) {
            this.loadTimer = 0;
            this.loadStep = 4;
            this.loadFinished = true;
            this.activity.initLicenseCheck();
            setFade(2, 4, 4);
        }
    }

    private void drawLogo() {
        // A white background is drawn even when the logo texture has not loaded yet.
        this.graphics.setColor(255, 255, 255, 255);
        this.graphics.fillScreen();
        if (this.logoTexture != null) {
            this.graphics.drawImage(this.logoTexture, 320.0f, 480.0f, 3);
        }
    }

    private void runEntryEvent() {
        // Only group 21 entries that have a non-null name have their texture released, and each
        // released slot is set to null.
        for (int i = 0; i < this.resourceIds[21].length; i++) {
            if (this.resourceNames[21][i] != null) {
                short id = this.resourceIds[21][i];
                this.gSystem.release(this.textures[id]);
                this.textures[id] = null;
            }
        }
        // The event is started and then updated in this same call until its state reads 0, so the
        // whole event runs before the method returns.
        this.albumData.startEvent("evt00_data", "ENTRY_00_INIT");
        while (true) {
            this.albumData.update();
            if (this.albumData.getState() == 0) {
                return;
            }
        }
    }
}
