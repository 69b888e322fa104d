package jp.co.cymevan.nekoatsume;
import java.util.Random;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {
    public GActivity act;
    private int adviceNum;
    public int buttonActions;
    public int[] color;
    public int[] ef = new int[50];
    public byte[] haveItem = new byte[300];
    public HpLib_Graphics g;
    public boolean isBShopNow;
    private boolean isDeleteImage;
    private boolean isLayoutNow;
    public boolean isNoRestart;
    public boolean isNowLoadingInitData;
    private boolean isOptionNow;
    private boolean isRestartNow = false;
    private boolean isStopAnime;
    private boolean isSysMes;
    public boolean isYesNo;
    private boolean logoSkip;
    private HpLib_Image logoImage;
    public GButton gButton;
    public GDispPriority gDisp;
    public GEvent gEvt;
    public GFad gFad;
    public int gMainProc;
    public GMessage gMes;
    public int gNextProc;
    public HpLib_GSystem gSys;
    public int gameTimer;
    private long lastCurrentTime;
    private String lastDaily;
    public boolean[] nekoOk;
    public int[] sysSaveData;
    private int procTimer;
    public HpLib_Audio gAp;
    private GAppAdv gAAdv;
    private boolean drCheck = false;
    private boolean isDEBUG_niboshimochi = false;
    private boolean isDEBUG_haichiInit = false;
    private boolean isRestart = false;
    private int keyOldState;
    private int keyState;
    private boolean allReset;
    public HpLib_Animation takaraNekoAnime;
    public int oreiCount;
    private int pageX;
    public HpLib_Animation[] goodsAnime;
    private int goodsPage;
    public boolean[] goodsHide = new boolean[30];
    private boolean fDrawFoodState;
    public HpLib_Image[] sysImage;
    private int shopPage;
    private int subProc;
    private int[][] itemPos;
    public int[][][] circleButton;
    private HpLib_Image[] techoPicture;
    public SwfAnime[] swfObject;
    public short[] sobjPlan;
    public Random rnd;
    public int[] setItem = new int[30];
    public HpLib_Animation[] nekoAnime;
    private int pictureAddX;
    private boolean isDispYubi;
    private int yubiAction;
    String appVersion;
    private int[][][] placePos;
    int niwaScrollX;
    private boolean isNewsNow;
    private HpLib_Image[] takaraImage;
    public boolean isGameNow;
    private boolean isMainMenuOn;

    @Override
    public void gameResume() {
        if (this.gMes != null) {
            this.gMes.resume();
        }
        // A restart flagged by gameSuspend reloads through proc 2. Setting gMainProc and gNextProc
        // to the same value keeps gameBefore from running finishGProcAction on the proc that was
        // active before the suspend.
        if (this.isRestart) {
            this.isRestart = false;
            // While this stays true, gameSuspend does nothing and gProc_Init goes straight to proc
            // 2 instead of the logo.
            this.isRestartNow = true;
            this.gMainProc = 2;
            this.gNextProc = 2;
            this.subProc = 0;
            this.procTimer = 0;
            this.gButton.deleteAll();
            allDataReset();
        }
    }

    @Override
    public void gameSuspend() {
        // Teardown happens only during normal play outside the shop, and only when flag 10 is set.
        // The save runs before images are freed, and isRestart tells gameResume to reload
        // everything.
        if (!isRestartNow && isGameNow && !isBShopNow && !isNoRestart && checkFlag(10)) {
            dispOffNend();
            isRestart = true;
            isGameNow = false;
            pictureAddX = 0;
            isOptionNow = false;
            isNewsNow = false;
            isLayoutNow = false;
            isStopAnime = false;
            isSysMes = false;
            isYesNo = false;
            fDrawFoodState = false;
            saveSystemData();
            setAdvice(0);
            // Image set 3 is freed last, after sets 2, 4, 5 and 6.
            releaseImages();
            DeleteSystemImage(2);
            DeleteSystemImage(4);
            DeleteSystemImage(5);
            DeleteSystemImage(6);
            DeleteSystemImage(3);
            isDeleteImage = true;
        }
    }

    private void releaseImages() {
        // takaraImage is walked over exactly 34 slots, and cleared entries are nulled so a second
        // call skips them.
        for (int i = 0; i < 34; i++) {
            if (this.takaraImage[i] != null) {
                this.gSys.freeImage(this.takaraImage[i]);
                this.takaraImage[i] = null;
            }
        }
    }

    @Override
    public void gameInit() {
    }

    @Override
    public void gameBefore() {
        if (this.gDisp != null) {
            this.gDisp.reset();
        }
        if (this.gSys != null) {
            this.gSys.enableTouch();
            this.keyOldState = this.keyState;
            this.keyState = this.gSys.getKeyPadState();
        }
        // Proc changes take effect only here, at the start of a frame. The outgoing proc frees its
        // resources first, and the incoming one always starts at subProc 0 with procTimer 0.
        if (this.gNextProc != this.gMainProc) {
            finishGProcAction(this.gMainProc);
            this.gMainProc = this.gNextProc;
            this.subProc = 0;
            this.procTimer = 0;
        }
        SwfAnime.reset(this.swfObject);
    }

    @Override
    public void gameMath() {
        // -1 means no button was pressed this frame.
        this.buttonActions = -1;
        gProc_Advice();
        gProc_SysMes();
        if (this.gButton != null) {
            this.gButton.isNoKeyControl = true;
            int n = this.gButton.proc();
            if (n >= 0) {
                this.buttonActions = n;
            }
            // The back key overrides any touched button and is reported as action 1.
            if (PUSH_BACK()) {
                this.buttonActions = 1;
            }
        }
        gProc_GameMain();
        this.gMes.messageProc(2, this);
        SwfAnime.proc(this.swfObject, -1);
        this.gFad.proc();
    }

    @Override
    public void gamePaint() {
        // Draw order is scene, buttons, hint finger, system message, advice, then fade layer 0 on
        // top of everything.
        this.g.setClearColor(0, 0, 0);
        this.g.clear();
        gDraw_GameMain();
        if (this.gButton != null) {
            this.gButton.draw();
        }
        drawAdviceYubi();
        gDraw_SysMes();
        gDraw_Advice();
        this.gFad.draw(0);
        this.g.clearClip();
    }

    @Override
    public void gameAfter() {
        // This frame counter drives the blink and slide timing of the hint finger.
        this.gameTimer++;
    }

    @Override
    public void gameRelease() {
        int i = 0;
        while (true) {
            if (i >= 0) {
                break;
            }
            if (this.swfObject[i] != null) {
                this.swfObject[i].release();
                this.swfObject[i] = null;
            }
            i++;
        }
    }

    @Override
    public void gameDataDestroy() {
        int i = 0;
        while (true) {
            if (i >= 0) {
                break;
            }
            if (this.swfObject[i] != null) {
                this.swfObject[i].release();
                this.swfObject[i] = null;
            }
            i++;
        }
    }

    private void allDataReset() {
        int i;
        // Fixed sizes are 150 cat animations, 67 goods animations and 30 hidden flags. Freed
        // entries are nulled so they are reloaded later.
        for (i = 0; i < 150; i++) {
            if (this.nekoAnime[i] != null) {
                this.nekoAnime[i].freeData();
                this.nekoAnime[i] = null;
            }
        }
        for (i = 0; i < 67; i++) {
            if (this.goodsAnime[i] != null) {
                this.goodsAnime[i].freeData();
                this.goodsAnime[i] = null;
            }
        }
        if (this.takaraNekoAnime != null) {
            this.takaraNekoAnime.freeData();
            this.takaraNekoAnime = null;
        }
        for (i = 0; i < 30; i++) {
            this.goodsHide[i] = false;
        }
        System.gc();
    }

    private void drawAdviceYubi() {
        // The hint finger shows only when no system message is open and no advice is active.
        if (this.isDispYubi && !this.isSysMes && this.adviceNum <= 0) {
            boolean isDisp = true;
            boolean isSlide = true;
            int tempX = 0;
            int tempY = 0;
            switch (this.yubiAction) {
                case 0:
                    if (this.subProc == 10) {
                        tempX = 321;
                        tempY = 326;
                        break;
                    } else {
                        tempX = ((10 - this.g.orgX) + 48) - 0;
                        tempY = ((10 - this.g.orgY) + 48) + 51;
                        break;
                    }
                case 1:
                    // The hint is shown only while the page is not scrolled.
                    if (this.pageX != 0) {
                        return;
                    }
                    if (this.subProc == 2) {
                        if (this.shopPage == 0) {
                            // The finger blinks over a 30-frame cycle and is hidden for frames 15
                            // to 29. While visible it sweeps left 24 px per frame, for example 480
                            // at frame 0 and 360 at frame 5, and reaches 144 at frame 14.
                            if (this.gameTimer % 30 >= 15) {
                                isDisp = false;
                            }
                            tempX = 480 - ((this.gameTimer % 30) * 24);
                            tempY = 440;
                            isSlide = false;
                            break;
                        } else if (this.shopPage == 1) {
                            tempX = this.itemPos[3][0] + 141;
                            tempY = (this.itemPos[3][1] + 145) + 70;
                            break;
                        } else {
                            if (this.gameTimer % 30 >= 15) {
                                isDisp = false;
                            }
                            // This is the rightward sweep: 160 at frame 0 up to 496 at frame 14.
                            tempX = (this.gameTimer % 30) * 24 + 160;
                            tempY = 440;
                            isSlide = false;
                            break;
                        }
                    } else if (this.subProc == 5) {
                        tempX = 212;
                        tempY = 500;
                        break;
                    }
                    break;
                case 2:
                    if (this.subProc == 10) {
                        tempX = 454;
                        tempY = 326;
                        break;
                    } else {
                        tempX = ((10 - this.g.orgX) + 48) - 0;
                        tempY = ((10 - this.g.orgY) + 48) + 51;
                        break;
                    }
                case 3:
                    if (this.pageX != 0) {
                        return;
                    }
                    if (this.subProc == 2) {
                        if (this.goodsPage == 0) {
                            if (this.gameTimer % 30 >= 15) {
                                isDisp = false;
                            }
                            tempX = 480 - ((this.gameTimer % 30) * 24);
                            tempY = 440;
                            isSlide = false;
                            break;
                        } else if (this.goodsPage == 1) {
                            tempX = this.itemPos[1][0] + 141;
                            tempY = (this.itemPos[1][1] + 145) + 70;
                            break;
                        } else {
                            if (this.gameTimer % 30 >= 15) {
                                isDisp = false;
                            }
                            tempX = (this.gameTimer % 30) * 24 + 160;
                            tempY = 440;
                            isSlide = false;
                            break;
                        }
                    }
                    break;
                case 4:
                    // Alpha falls by 4 for each unit of the bounce offset, and the same offset
                    // moves the five fingers down.
                    this.g.setAlpha(255 - (gSys.getReturnPos(this.gameTimer, 10) * 4));
                    tempY = gSys.getReturnPos(this.gameTimer, 10);
                    // Fingers are drawn for place entries 1 to 5 of the current layout
                    // sysSaveData[14], shifted by the garden scroll.
                    for (int i = 1; i < 6; i++) {
                        this.g.drawImage(this.sysImage[222], (float) (this.placePos[this.sysSaveData[14]][i][0] - 36 - 80 - this.niwaScrollX), (float) ((this.placePos[this.sysSaveData[14]][i][1] - 8) + tempY + 30), 0);
                    }
                    this.g.setAlpha(255);
                    return;
                case 5:
                    if (this.pageX != 0) {
                        return;
                    }
                    if (this.subProc == 2) {
                        if (this.goodsPage == 0) {
                            tempX = this.itemPos[0][0] + 141;
                            tempY = (this.itemPos[0][1] + 145) + 70;
                            break;
                        } else {
                            if (this.gameTimer % 30 >= 15) {
                                isDisp = false;
                            }
                            tempX = (this.gameTimer % 30) * 24 + 160;
                            tempY = 440;
                            isSlide = false;
                            break;
                        }
                    }
                    break;
                case 6:
                    // The target is corner columns 2 and 3 of place entry 0, with the same -80 and
                    // +30 shifts as case 4.
                    tempX = ((this.placePos[this.sysSaveData[14]][0][2] - 36) - 80) - this.niwaScrollX;
                    tempY = (this.placePos[this.sysSaveData[14]][0][3] - 8) + 30;
                    break;
            }
            if (isDisp) {
                // Only non-sweeping hints bob and fade. Sweeping hints keep full alpha.
                if (isSlide) {
                    tempY += gSys.getReturnPos(this.gameTimer, 10);
                    this.g.setAlpha(255 - (gSys.getReturnPos(this.gameTimer, 10) * 4));
                }
                // The image is drawn offset by (-36, -8) from the target point.
                this.g.drawImage(this.sysImage[222], (float) (tempX - 36), (float) (tempY - 8), 0);
                this.g.setAlpha(255);
            }
        }
    }

    private void gProc_GameMain() {
        // The option and news overlays replace the current proc's logic while they are open, and
        // the yes/no step is skipped with them.
        if (this.isOptionNow) {
            gSubProc_Option();
        } else if (this.isNewsNow) {
            gSubProc_News();
        } else {
            // When this returns true, the proc's logic is skipped for this frame.
            if (!checkChangeProcFadOut()) {
                switch (this.gMainProc) {
                    case 0:
                        gProc_Init();
                        break;
                    case 1:
                        gProc_Logo();
                        break;
                    case 2:
                        gProc_Load();
                        break;
                    case 3:
                        gProc_Main();
                        break;
                    case 4:
                        gProc_Techou();
                        break;
                    case 5:
                        gProc_Album();
                        break;
                    case 6:
                        gProc_Shop();
                        break;
                    case 7:
                        gProc_Niboshi();
                        break;
                    case 8:
                        gProc_Layout();
                        break;
                    case 10:
                        gProc_Help();
                        break;
                    case 11:
                        gProc_Camera();
                        break;
                    case 12:
                        gProc_LayoutMain();
                        break;
                    case 13:
                        gProc_Takara();
                        break;
                    case 14:
                        gProc_Connect();
                        break;
                }
            }
            gProc_YesNo();
        }
        // Fade layer 1 dims the scene to 64 under the menu, option or news overlays and clears to
        // 0 otherwise. It is drawn between the scene and the overlays.
        if (this.isMainMenuOn || this.isOptionNow || this.isNewsNow) {
            this.gFad.set(1, 64, 16);
        } else {
            this.gFad.set(1, 0, 16);
        }
    }

    private void gDraw_GameMain() {
        switch (this.gMainProc) {
            case 0:
                gDraw_Init();
                break;
            case 1:
                gDraw_Logo();
                break;
            case 2:
                gDraw_Load();
                break;
            case 3:
                gDraw_Main();
                break;
            case 4:
                gDraw_Techou();
                break;
            case 5:
                gDraw_Album();
                break;
            case 6:
                gDraw_Shop();
                break;
            case 7:
                gDraw_Niboshi();
                break;
            case 8:
                gDraw_Layout();
                break;
            case 10:
                gDraw_Help();
                break;
            case 11:
                gDraw_Camera();
                break;
            case 12:
                gDraw_LayoutMain();
                break;
            case 13:
                gDraw_Takara();
                break;
            case 14:
                gDraw_Connect();
                break;
        }
        this.gFad.draw(1);
        if (this.isMainMenuOn) {
            this.g.drawImage(this.sysImage[162], 320.0f, 199.0f, 1);
            this.g.drawImage(this.sysImage[147], 140.0f, 627.0f, 0);
        } else if (this.isOptionNow) {
            this.g.drawImage(this.sysImage[191], 320.0f, 320.0f, 1);
        }
        if (this.isOptionNow) {
            gSubDraw_Option();
        }
        if (this.isNewsNow) {
            gSubDraw_News();
        }
        gDraw_YesNo();
        if (this.fDrawFoodState) {
            DrawFoodState();
        }
    }

    private void finishGProcAction(int piGProcNow) {
        switch (piGProcNow) {
            case 3:
                // Image set 4 is kept when moving between main (3) and camera (11), because both
                // use it.
                if (this.gNextProc != 11) {
                    DeleteSystemImage(4);
                }
                this.gButton.deleteAll();
                return;
            case 4:
                DeleteSystemImage(6);
                for (int i = 0; i < 150; i++) {
                    // Only pictures of cats marked in nekoOk are freed here.
                    if (this.nekoOk[i] && this.techoPicture[i] != null) {
                        this.gSys.freeImage(this.techoPicture[i]);
                        this.techoPicture[i] = null;
                    }
                }
                return;
            case 6:
                DeleteSystemImage(3);
                return;
            case 8:
                DeleteSystemImage(3);
                DeleteSystemImage(4);
                return;
            case 10:
                DeleteSystemImage(2);
                return;
            case 11:
                if (this.gNextProc != 3) {
                    DeleteSystemImage(4);
                }
                this.gButton.deleteAll();
                return;
            case 13:
                DeleteSystemImage(5);
                return;
            default:
                return;
        }
    }

    private void gProc_Init() {
        dispOffNend();
        // Graphics, system and audio must be obtained before GMessage, GEvent and GFad are built
        // from this view.
        this.g = getGraphics();
        this.gSys = getGSystem();
        this.gAp = getAudio();
        this.gAp.setActivity(this.act);
        this.gAp.initSE(11);
        this.gMes = new GMessage(this);
        this.gEvt = new GEvent(this);
        this.gMes.gAd = this.gEvt;
        this.gMes.setPosition(50, 670, 320);
        this.gMes.fontSize = 27;
        this.gEvt.setSystemColor(this.color.length, this.color);
        this.gFad = new GFad(this, 4);
        loadInitData();
        this.gAAdv = new GAppAdv(this, this.act.connectHandler, this.act.connectRunnable);
        // sobjPlan starts as the identity order 0..31.
        for (int i = 0; i < 32; i++) {
            this.sobjPlan[i] = (short) i;
        }
        this.gButton = new GButton(this);
        this.gButton.isNoKeyControl = true;
        this.gSys.setDebugRect(this.drCheck);
        this.gDisp = new GDispPriority();
        this.allReset = false;
        this.rnd = new Random();
        this.rnd.setSeed(System.currentTimeMillis());
        this.appVersion = "";
        // If the package lookup fails, appVersion keeps its initial value.
        try {
            this.appVersion = this.act.getPackageManager().getPackageInfo(this.act.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // The buffer holds 16 vertices of 3 floats each, and only the first two of each vertex are
        // read. Point 16 wraps to point 0, which closes the outline.
        float[] tempArray = new float[48];
        this.g.getCircleVertexs(tempArray, 16, 0.0f, 0.0f, 125.0f);
        for (int i2 = 0; i2 < 17; i2++) {
            this.circleButton[0][i2][0] = (int) tempArray[(i2 % 16) * 3 + 0];
            // y is squashed into an ellipse. For radius 125, the half-height is 125 * 90 / 250 =
            // 45.
            this.circleButton[0][i2][1] = (int) (((tempArray[((i2 % 16) * 3) + 1] * 90.0f) / 250.0f) - 0.0f);
        }
        this.g.getCircleVertexs(tempArray, 16, 0.0f, 0.0f, 185.0f);
        for (int i3 = 0; i3 < 17; i3++) {
            this.circleButton[1][i3][0] = (int) tempArray[(i3 % 16) * 3 + 0];
            // Radius 185 gives a half-height of 185 * 130 / 370 = 65.
            this.circleButton[1][i3][1] = (int) (((tempArray[((i3 % 16) * 3) + 1] * 130.0f) / 370.0f) - 0.0f);
        }
        this.g.getCircleVertexs(tempArray, 16, 0.0f, 0.0f, 100.0f);
        for (int i4 = 0; i4 < 17; i4++) {
            this.circleButton[2][i4][0] = (int) tempArray[(i4 % 16) * 3 + 0];
            // This one stays a true circle of radius 100.
            this.circleButton[2][i4][1] = (int) (tempArray[((i4 % 16) * 3) + 1] - 0.0f);
        }
        // Place y values (columns 1 and 3) are shifted by the screen origin. Running this again
        // would shift them a second time.
        for (int i5 = 0; i5 < this.placePos.length; i5++) {
            for (int j = 0; j < this.placePos[i5].length; j++) {
                this.placePos[i5][j][1] = this.placePos[i5][j][1] + this.g.orgY;
                this.placePos[i5][j][3] = this.placePos[i5][j][3] + this.g.orgY;
            }
        }
        // After a restart the logo is skipped and loading starts directly.
        if (this.isRestartNow) {
            changeGProc(2, 4, 4);
        } else {
            changeGProc(1, 0, 4);
        }
    }

    private void gDraw_Init() {
        this.g.setColor(0, 0, 0, 255);
        this.g.fillAll();
    }

    private void LoadGameDatas() {
        // sysSaveData[1] == 0 marks a fresh save. A fresh save gets default values and stage 3, so
        // it skips both upgrade steps below.
        if (this.sysSaveData[1] == 0) {
            this.sysSaveData[0] = 3;
            this.sysSaveData[1] = 1;
            this.sysSaveData[2] = 7;
            this.sysSaveData[3] = 7;
            this.sysSaveData[4] = 1;
            this.sysSaveData[5] = 60;
            this.sysSaveData[6] = 0;
            this.haveItem[0] = 100;
            // -1 marks an empty placement slot.
            for (int i = 0; i < this.setItem.length; i++) {
                this.setItem[i] = -1;
            }
            if (this.isDEBUG_haichiInit) {
                this.setItem[1] = 13;
            }
            this.oreiCount = 0;
            this.sysSaveData[13] = 1;
            saveSystemData(true);
        }
        // sysSaveData[0] is an upgrade stage that advances 1 to 2 to 3, with a save after each
        // step. Stage 1 backs up first, then clears slots 10 to 29 and entries 10 to 12.
        if (this.sysSaveData[0] == 1) {
            saveBackupSystemData();
            this.sysSaveData[0] = 2;
            for (int i2 = 10; i2 < 30; i2++) {
                this.setItem[i2] = -1;
            }
            this.sysSaveData[10] = 0;
            this.sysSaveData[11] = 0;
            this.sysSaveData[12] = 0;
            efOn(30);
            efOn(31);
            saveSystemData();
        }
        // Stage 2 clears effect flags 10 to 49 and the daily marker.
        if (this.sysSaveData[0] == 2) {
            for (int i3 = 10; i3 < 50; i3++) {
                this.ef[i3] = 0;
            }
            this.lastDaily = "";
            this.sysSaveData[0] = 3;
            saveSystemData();
        }
        if (this.isDEBUG_niboshimochi) {
            this.sysSaveData[5] = 99999;
            this.sysSaveData[6] = 999;
            saveSystemData(true);
        }
        // Volumes are stored in steps of 10, so the default 7 becomes 70.
        this.gAp.setSEVolume(this.sysSaveData[2] * 10);
        this.gAp.setBGMVolume(this.sysSaveData[3] * 10);
    }

    private void gProc_Logo() {
        // A tap at any point in the logo sequence is remembered, but it only shortens the wait
        // checked below.
        if (this.gSys.checkClick()) {
            this.logoSkip = true;
        }
        switch (this.subProc) {
            case 0:
                if (this.logoImage != null) {
                    this.gSys.freeImage(this.logoImage);
                    this.logoImage = null;
                }
                this.logoImage = this.gSys.createResIDImage("hplogo");
                this.subProc = 1;
                this.procTimer = 0;
                this.gFad.set(0, 255, 0);
                this.gFad.set(0, 0, 64);
                this.logoSkip = false;
                return;
            case 1:
                this.procTimer++;
                // Wait 9 frames before starting the clock and loading.
                if (this.procTimer > 8) {
                    this.subProc = 2;
                    this.lastCurrentTime = System.currentTimeMillis();
                    return;
                }
                return;
            case 2:
                this.procTimer++;
                // This waits for background init loading to finish, then stops the activity's
                // pending runnable before loading game images.
                if (!this.isNowLoadingInitData) {
                    if (this.act.handler != null) {
                        this.act.handler.removeCallbacks(this.act.runnable);
                        this.act.runnable = null;
                    }
                    loadGameImages();
                    this.subProc = 3;
                    break;
                }
                return;
            case 3:
                break;
            default:
                return;
        }
        // Elapsed logo time in tenths of a second
        long cSabun = (System.currentTimeMillis() - this.lastCurrentTime) / 100;
        if (cSabun < 0) {
            cSabun = 50;
        }
        // The logo leaves after more than 3.0 s, or after more than 0.5 s once tapped. For
        // example, 3100 ms gives 31 and exits. subProc 4 ensures this runs only once.
        if (cSabun > 30 || (this.logoSkip && cSabun > 5)) {
            this.procTimer = 0;
            this.subProc = 4;
            this.act.createmHelper();
            changeGProc(2, 4, 4);
        }
    }

    private void gDraw_Logo() {
        this.g.setColor(255, 255, 255, 255);
        this.g.fillAll();
        if (this.logoImage != null) {
            this.g.drawImage(this.logoImage, 320.0f, 480.0f, 3);
        }
    }
}
