package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader {
    int checkTakara;

    // ///////////////////////////////////////////////////
    // 変数
    // ///////////////////////////////////////////////////
    public int buttonActions;

    public HpLib_Graphics g;
    public GButton gButton;
    public HpLib_GSystem gSys;
    public HpLib_Audio gAp;
    public GFad gFad;

    public int[] setItem       = new int[30];
    public HpLib_Image[] sysImage;
    public HpLib_Animation[] goodsAnime;
    public HpLib_Image[] faceImage;

    public int[] sysSaveData;
    public int[] itemAnimeNumber;
    public byte[] itemSize;
    public short[] nekoFaceNumber;
    
    public int[][] helpData_kind;
    public String[][] helpData_moji;
    public boolean[][] helpData_center;
    public int[][] helpData_height;
    public int[][] helpData_image;

    String[] takaraName;
    String[] takaraInfo;
    int[] takaraImgNum;
    int[] takaraID;
    int[] nekoIDFromTakaraID;
    boolean[] takaraButtonTouch;
    int takaraAllMax;
    int niwaScrollX;

    // //////////////////////
    // プログラム内のシステム変数
    // //////////////////////
    private boolean isMainMenuOn;
    private int subProc;
    private int layoutingItem;
    private int allHeight;

    private HpExLib_Scroller helpScreen;
    HpExLib_Scroller takaraScreen;

    private static final int[] helpPos = {40, 140, 520, 700, 570};    // x y w h slPosX
    private boolean[] isHelpOpen;
    private int[] yesNoPos;

    private int[] haikeiImageNum;
    private int[][] placePri;
    private int[][][] placePos;
    private int[][] placeSize;
    private int[][] engawaPos;

    private int[] hTitleImg;
    private int[][] helpObject;

    private int[] takaraPos;
    private HpLib_Image[] takaraImage;
    private String[] systemMoji;


    private void gDraw_LayoutMain() {
        // 背景タイル
        int dx = -80 - niwaScrollX;
        // Anchors the 3x4 grid of 510 px tiles to the bottom of the screen. The background scrolls
        // horizontally only.
        int dy = g.screenHeight - g.orgY - 1138;
        for (int j = 0; j < 3; ++j) {
            for (int i = 0; i < 4; ++i) {
                // haikeiImageNum is read row by row and needs 12 entries.
                g.drawImage(sysImage[haikeiImageNum[j * 4 + i]], dx + i * 510, dy + j * 510, 0);
            }
        }
        if (engawaPos[sysSaveData[14]][0] >= 0 && sysImage[45] != null) {
            g.drawImage(sysImage[45], dx + engawaPos[sysSaveData[14]][0], dy + engawaPos[sysSaveData[14]][1], 0);
        }

        for (int i = 0; i < placePri[sysSaveData[14]].length; ++i) {
            int pNum = placePri[sysSaveData[14]][i];

            // Places 7 and above are used only when flag 20 is set. The marker pass below applies
            // the same rule.
            if (checkFlag(20) == false && pNum >= 7) {
                continue;
            }

            // アニメーションアイテム表示
            if (setItem[pNum] < 0) {
                continue;
            }
            if (goodsAnime[itemAnimeNumber[setItem[pNum]]] == null) {
                continue;
            }

            HpLib_Animation gAnime = goodsAnime[itemAnimeNumber[setItem[pNum]]];
            // Both animation loops 0 and 1 are drawn at the same spot, in this order.
            gAnime.setAnimeLoop(0);
            gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[14]][pNum][0], placePos[sysSaveData[14]][pNum][1],
                    0, 0);
            gAnime.setAnimeLoop(1);
            gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[14]][pNum][0], placePos[sysSaveData[14]][pNum][1],
                    0, 0);
        }
        // ==========================================================
        // アイテム位置情報表示（配置画面）
        // ==========================================================

        for (int i = 0; i < placePri[sysSaveData[14]].length; ++i) {
            int pNum = placePri[sysSaveData[14]][i];
            if (checkFlag(20) == false && pNum >= 7) {
                continue;
            }

            // A place size of -1 means the place never shows a marker.
            if (placeSize[sysSaveData[14]][pNum] == -1) {
                continue;
            }

            int nowSize = itemSize[layoutingItem];
            // The marker depends on the place size and the size of the item being placed. Place 0:
            // size 0 uses image 179, any other size uses 181. Place 1: size 0 uses 179, size 3
            // uses 181. Place 2: size 1 uses 180. Place 3: size 3 uses 179. Other combinations
            // draw nothing.
            switch (placeSize[sysSaveData[14]][pNum]) {
                case 0:
                    if (nowSize == 0) {
                        DrawPCircle(pNum, 0, dx);
                    } else {
                        DrawPCircle(pNum, 1, dx);
                    }
                    break;
                case 1:
                    if (nowSize == 0) {
                        DrawPCircle(pNum, 0, dx);
                    } else {
                        if (nowSize == 3) {
                            DrawPCircle(pNum, 1, dx);
                        }
                    }
                    break;
                case 2:
                    if (nowSize == 1) {
                        DrawPCircle(pNum, 2, dx);
                    }
                    break;
                case 3:
                    if (nowSize == 3) {
                        DrawPCircle(pNum, 0, dx);
                    }
                    break;
            }
        }
    }

    private void DrawPCircle(int pos, int cNum, int addX) {
        switch (cNum) {
            case 0:
                // Markers use elements 2 and 3 of placePos, and only the x value is shifted by the
                // scroll.
                g.drawImage(sysImage[179], addX + placePos[sysSaveData[14]][pos][2],
                        placePos[sysSaveData[14]][pos][3], 3);
                break;
            case 1:
                g.drawImage(sysImage[181], addX + placePos[sysSaveData[14]][pos][2],
                        placePos[sysSaveData[14]][pos][3], 3);
                break;
            case 2:
                g.drawImage(sysImage[180], addX + placePos[sysSaveData[14]][pos][2],
                        placePos[sysSaveData[14]][pos][3], 3);
                break;
        }
    }

    private void gProc_Help() {
        // State 0 sets up once, state 1 rebuilds the buttons (also after the main menu closes),
        // state 2 runs, and state 10 waits for the menu.
        switch (subProc) {
            case 0:
                LoadSystemImage(2);
                gButton.deleteAll();
                subProc = 1;
                isMainMenuOn = false;
                // Ten sections, matching the loop in resetHelpScreen. Every section starts closed.
                for (int i = 0; i < 10; ++i) {
                    isHelpOpen[i] = false;
                }
                
                helpScreen = new HpExLib_Scroller(gSys, helpPos[0], helpPos[1], helpPos[2], helpPos[3], helpPos[2], 1000,
                        0.95f);
                resetHelpScreen();
                break;
            case 1:
                isMainMenuOn = false;
                gButton.deleteAll();
                gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);
                subProc = 2;
                break;
            case 2:
                helpScreen.proc();
                procHelpTitleDisp();
                switch (buttonActions) {
                    case 0:
                        createMainMenu(8);
                        subProc = 10;
                        break;
                    case 1:
                        gAp.playSE(0);
                        changeGProc(3, 4, 4);
                        gButton.deleteAll(5);
                        gButton.setLevel(0);
                        break;
                }
                break;
            case 10:
                if (checkMainMenu()) {
                    subProc = 1;
                }
                break;
        }
    }

    private void gDraw_Help() {
        DrawBackTile(125);
        g.drawImage(sysImage[123], g.screenWidth - g.orgX - 28, -g.orgY + 28, 4);
        DrawHelpScreen();
    }

    private void procHelpTitleDisp() {
        for (int i = 0; i < 150; ++i) {
            // タイトル行のみチェック
            if (helpObject[i][0] != 10) {
                continue;
            }

            if (gSys.checkClickRect(helpPos[0] + 20, (int)(helpPos[1] + helpObject[i][2] - helpScreen.scrollY),
                    sysImage[hTitleImg[helpObject[i][1]]].width + 20, 104)) {
                // Clicks above or below the clipped area are ignored, so a title scrolled out of
                // view cannot be toggled. These bounds match the clipRect in DrawHelpScreen.
                if (gSys.ppClickY[gSys.ctPP] < helpPos[1] + 13) {
                    continue;
                }
                if (gSys.ppClickY[gSys.ctPP] > helpPos[1] + 13 + (helpPos[3] - 28)) {
                    continue;
                }

                // Toggling a section rebuilds the whole object list, which moves every entry below
                // it.
                isHelpOpen[helpObject[i][1]] = !isHelpOpen[helpObject[i][1]];
                if (isHelpOpen[helpObject[i][1]]) {
                    gAp.playSE(0);
                } else {
                    gAp.playSE(1);
                }
                resetHelpScreen();
            }
        }
    }

    private void DrawHelpScreen() {
        DrawLineWindow(helpPos[0], helpPos[1], helpPos[2], helpPos[3]);
        g.clipRect(helpPos[0], helpPos[1] + 13, helpPos[2], helpPos[3] - 28);

        for (int i = 0; i < 150; ++i) {
            DrawHelpData(helpObject[i][0], helpObject[i][1], helpPos[0], helpPos[1] + helpObject[i][2] - helpScreen.scrollY,
                    helpPos[2]);
        }

        g.clearClip();
        GSelectList.DrawSlider(this, helpScreen.scrollVBarX + 20, helpScreen.scrollVBarY, helpScreen.scrollVBarH,
                helpScreen.sliderY, helpScreen.sliderH);
    }

    private void DrawHelpData(int kind, int value, float x, float y, int width) {
        float dx;

        switch (kind) {
            case 1:
                int flag = 0;
                dx = x + 44;
                if (helpData_center[value >> 16][value & 255]) {
                    flag |= 1;
                    // Centred text is drawn from the middle of the window, e.g. x+260 for a width
                    // of 520.
                    dx += width / 2 - 44;
                }
                g.setColor(0, 0, 0, 255);
                g.setFont(28);
                DrawScString(helpData_moji[value >> 16][value & 255], dx, y, flag);
                break;
            case 2:
                int flag2 = 0;
                dx = x + 44;
                if (helpData_center[value >> 16][value & 255]) {
                    flag2 |= 1;
                    dx += width / 2 - 44;
                }
                g.drawImage(sysImage[helpData_image[value >> 16][value & 255]], dx, y + 4, flag2);
                break;
            case 10:
                g.drawImage(sysImage[hTitleImg[value]], x + 24, y, 0);
                break;
        }
    }

    private void resetHelpScreen() {
        // 30 px top margin. A 20 px bottom margin is added after the last object.
        allHeight = 30;
        resetHelpObject();

        for (int i = 0; i < 10; ++i) {
            setHelpObject(10, i, 110);
            if (isHelpOpen[i]) {
                // Each helpData_kind row must end with a negative entry, or this loop runs past
                // the row.
                for (int j = 0; helpData_kind[i][j] >= 0; ++j) {
                    int height = helpData_height[i][j];
                    if (helpData_kind[i][j] == 1) {
                        height = sysImage[helpData_image[i][j]].height + 8;
                    }
                    // Packs the section index into the high 16 bits and the row into the low bits,
                    // e.g. section 2 row 5 gives 0x20005. DrawHelpData unpacks it with >> 16 and &
                    // 255, so a row index must stay below 256. The kind is shifted by one so that
                    // help kind 0 draws as text (1) and kind 1 as an image (2).
                    setHelpObject(helpData_kind[i][j] + 1, (i << 16) | j, height);
                }
            }
        }

        allHeight += 20;
        helpScreen.setCanvas(helpPos[0], helpPos[1], helpPos[2], helpPos[3], helpPos[2], allHeight);
        helpScreen.setScrollVBar(helpPos[4], helpPos[1], 60, helpPos[3]);
    }

    private void resetHelpObject() {
        for (int i = 0; i < 150; ++i) {
            // Only the kind is cleared. A slot counts as free when its kind is 0, and DrawHelpData
            // draws nothing for it.
            helpObject[i][0] = 0;
        }
    }

    private void setHelpObject(int kind, int value, int height) {
        // Only 150 slots exist. Once they are full, further objects are dropped and allHeight
        // stops growing, so the scroll height matches what is actually stored.
        for (int i = 0; i < 150; ++i) {
            if (helpObject[i][0] != 0) {
                continue;
            }

            helpObject[i][0] = kind;
            helpObject[i][1] = value;
            // Each object stores its top y as the running height, e.g. the first title sits at 30,
            // and the next item at 140.
            helpObject[i][2] = allHeight;

            allHeight += height;

            return;
        }
    }

    private void gProc_Takara() {
        switch (subProc) {
            case 0:
                LoadSystemImage(5);
                gSys.loadResourceData(0, "img_takara");
                // Loads the 34 images once and keeps them after the resource is freed. Slots that
                // are already filled are not reloaded.
                for (int i = 0; i < 34; ++i) {
                    if (takaraImage[i] == null) {
                        takaraImage[i] = gSys.createResImage(0, i);
                    }
                }
                gSys.resFree(0);

                gButton.deleteAll();
                subProc = 1;
                for (int i = 0; i < takaraAllMax; ++i) {
                    takaraButtonTouch[i] = false;
                }
                isMainMenuOn = false;
                // The scroller is created only once, so the scroll position carries over between
                // visits. The bar is still re-set on every entry.
                if(takaraScreen == null) {
                    takaraScreen = new HpExLib_Scroller(gSys, takaraPos[0], takaraPos[1], takaraPos[2], takaraPos[3], takaraPos[2], 1120, 0.95f);
                }
                takaraScreen.setScrollVBar(takaraPos[4], takaraPos[1], 60, takaraPos[3]);
                checkTakara = -1;
                break;
            case 1:
                isMainMenuOn = false;
                gButton.deleteAll();
                gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);
                subProc = 2;
                break;
            case 2:
                takaraScreen.proc();
                // The touch state and selection are cleared every frame, so a highlight lasts only
                // while it is pressed.
                for (int i = 0; i < takaraAllMax; ++i) {
                    takaraButtonTouch[i] = false;
                }
                checkTakara = -1;
                // A click selects only the first matching cell. Touch, below, highlights every
                // touched cell while the finger is down.
                if (gSys.checkClick()) {
                    for (int i = 0; i < takaraAllMax; ++i) {
                        // Cells whose flag takaraID+100 is not set cannot be selected or
                        // highlighted.
                        if (checkFlag(takaraID[i] + 100) == false) {
                            continue;
                        }
                        // The grid has 4 columns with a 132x120 pitch and 126x112 hit boxes. For
                        // example, i=5 is column 1, row 1: x = takaraPos[0]+152, y =
                        // takaraPos[1]+144-scrollY.
                        if (gSys.checkClickRect(takaraPos[0] + 20 + (i % 4) * 132,
                                takaraPos[1] + 24 + (i / 4) * 120 - (int)takaraScreen.scrollY, 126, 112)) {
                            takaraButtonTouch[i] = true;
                            checkTakara = i;
                            gAp.playSE(0);
                            break;
                        }
                    }
                }
                if(gSys.checkTouch()) {
                    for (int i = 0; i < takaraAllMax; ++i) {
                        if (checkFlag(takaraID[i] + 100) == false) {
                            continue;
                        }
                        if (gSys.checkTouchRect(takaraPos[0] + 20 + (i % 4) * 132,
                                takaraPos[1] + 24 + (i / 4) * 120 - (int)takaraScreen.scrollY, 126, 112)) {
                            takaraButtonTouch[i] = true;
                        }
                    }
                }

                // A selection swaps all buttons for a single close button (action 1) and enters
                // the detail state.
                if (checkTakara >= 0) {
                    gFad.set(2, 168, 64);
                    gButton.deleteAll();
                    gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 1, 0);
                    subProc = 5;
                } else {
                    switch (buttonActions) {
                        case 0:
                            createMainMenu(35);
                            subProc = 10;
                            break;
                        case 1:
                            gAp.playSE(0);
                            changeGProc(3, 4, 4);
                            gButton.deleteAll(5);
                            gButton.setLevel(0);
                            break;
                    }
                }
                break;
            case 5:
                for (int i = 0; i < takaraAllMax; ++i) {
                    takaraButtonTouch[i] = false;
                }
                switch (buttonActions) {
                    case 1:
                        gAp.playSE(1);
                        gFad.set(2, 0, 64);
                        // Going back to state 1 rebuilds the normal buttons that were removed when
                        // the detail opened.
                        subProc = 1;
                        break;
                }
                break;
            case 10:
                if (checkMainMenu()) {
                    subProc = 1;
                }
                break;
        }
    }

    private void gDraw_Takara() {
        DrawBackTile(197);
        g.drawImage(sysImage[196], g.screenWidth - g.orgX - 28, -g.orgY + 28, 4);

        // 枠を描く
        g.clipRect(takaraPos[0], takaraPos[1], takaraPos[2], takaraPos[3]);
        int dy = takaraPos[1] - (int)takaraScreen.scrollY;
        // One top strip, ten middle strips and one bottom strip make a frame about 1113 px tall.
        // Each strip is drawn one pixel taller than it advances, so neighbours overlap.
        for (int i = 0; i < 12; ++i) {
            if (i == 0) {
                g.drawRegion(sysImage[195], 0, 0, 561, 41, 9, dy, 0);
                dy += 40;
            } else if (i == 11) {
                g.drawRegion(sysImage[195], 0, 149, 561, 43, 9, dy, 0);
            } else {
                g.drawRegion(sysImage[195], 0, 40, 561, 104, 9, dy, 0);
                dy += 103;
            }
        }

        // ボタンを描く
        for (int i = 0; i < ((takaraAllMax + 3) / 4) * 4; ++i) {
            int dx = takaraPos[0] + 20 + (i % 4) * 132;
            dy = takaraPos[1] + 24 + (i / 4) * 120 - (int)takaraScreen.scrollY;
            if (i >= takaraAllMax) {
                g.drawImage(sysImage[193], dx, dy, 0);
            } else {
                if (takaraButtonTouch[i]) {
                    // The filter must be undone by backColorFilter below, or later cells are
                    // tinted too.
                    g.colorFilter(0.8f, 0.8f, 0.95f);
                }
                if (checkFlag(takaraID[i] + 100)) {
                    g.drawImage(sysImage[192], dx, dy, 0);
                    int width = takaraImage[i].width / 2;
                    int height = takaraImage[i].height / 2;
                    // Draws at half size, centred on (dx+63, dy+56). For a 200x160 image it draws
                    // 100x80 with its top-left at (dx+13, dy+16).
                    g.drawScaleImage(takaraImage[i], dx + 63 - takaraImage[i].width / 4, dy + 56 - takaraImage[i].height / 4,
                            width, height, 0);
                } else {
                    g.drawImage(sysImage[194], dx, dy, 0);
                }
                if (takaraButtonTouch[i]) {
                    g.backColorFilter();
                }
            }
        }
        g.clearClip();

        GSelectList.DrawSlider(this, takaraScreen.scrollVBarX + 20, takaraScreen.scrollVBarY,
                takaraScreen.scrollVBarH, takaraScreen.sliderY, takaraScreen.sliderH);

        // フェード
        gFad.draw(2);
        // Drawn after the fade so the detail appears above the dimmed grid. checkTakara is only
        // reset in subProc 2, so it stays valid here.
        if(subProc == 5) {
            drawTakaramono(checkTakara);
            g.drawImage(faceImage[nekoFaceNumber[nekoIDFromTakaraID[takaraID[checkTakara]]]], 420, 200, 3);
            drawTakaraInfo(checkTakara);
        }
    }

    private void drawTakaramono(int tNum) {
        g.drawImage(sysImage[198], 320, 200, 1);
        g.drawImage(takaraImage[takaraImgNum[tNum]], 320, 370, 3);

        // 宝物の名前
        g.setFont(24);
        g.drawString(takaraName[tNum], 320, 230, 1);

        g.drawImage(sysImage[220], yesNoPos[0], 500, 0);
    }

    private void drawTakaraInfo(int tNum) {
        // Splits the info text into systemMoji lines. Only the first four are drawn, and a blank
        // line still keeps its 36 px slot.
        HpLib_GSystem.setRMessage(takaraInfo[tNum], systemMoji);

        g.setFont(24);
        for (int i = 0; i < 4; ++i) {
            if (systemMoji[i].equals("")) {
                continue;
            }
            g.drawString(systemMoji[i], yesNoPos[0] + 48, 540 + i * 36, 0);
        }
    }

}
