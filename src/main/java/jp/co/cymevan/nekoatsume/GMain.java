/*
 * Runs the whole game inside one HpLib_OpenGLView. gameBefore applies a pending screen change,
 * gameMath runs overlays, buttons and the current gProc_ method, and gamePaint draws through the
 * matching gDraw_ method. Each screen is a state machine stepped by subProc; it sets buttons on
 * gButton and reads buttonActions. changeGProc fades out, and gameBefore then calls
 * finishGProcAction to free the old screen's image sets. State lives in parallel arrays indexed by
 * neko number or item id, plus sysSaveData, the ef flag words and nekoState, which saveSystemData
 * packs into one 30000-byte buffer at fixed offsets. MathNeko turns real time since the last save
 * into five-minute steps of arrivals and orei entries.
 */
package jp.co.cymevan.nekoatsume;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;
import jp.co.cymevan.library.ytcustom.HpLib_SelectList;

public class GMain extends HpLib_OpenGLView implements GMainHeader {

	//***************************************************************************
	//	メインゲームルーチン
	//***************************************************************************
	
	//***************************************************************************
	public short nekoState[][] = new short[150][nstate_max_length];					//	猫の状態保存
	
	//=================================================================================================
	//アニメーション、スワップ、サウンド
	public String sysImageName[][] = new String[sysimages_length][];
	/**
	 * For each image set, the sysImage slot that each name in sysImageName loads into.
	 * LoadSystemImage and DeleteSystemImage walk the two arrays in parallel.
	 */
	public short sysImageSet[][] = new short[sysimages_length][];
	/**
	 * Per sysImage slot, a bit mask of the image sets using it, bit n for set n. DeleteSystemImage
	 * frees a slot only when its mask reaches zero, so an image shared by two sets stays loaded
	 * until both sets are released.
	 */
	public int sysUseImage[] = new int[sysimg_max_length];

	public SwfAnime swfObject[] = new SwfAnime[sobj_length];			//	SWFアニメ
	//		スワップ保存用変数
	public String sobjName[] = new String[sobj_length];			//	SWF動画ファイル名
	/**
	 * Anchor codes read by loadGameImages. A first byte of 1 or 2 shifts x by -orgX or +orgX, and
	 * a second byte of 3 or 4 shifts y by -orgY or +orgY. Any other value keeps the 320, 480
	 * centre.
	 */
	public byte sobjPos[][] = new byte[sobj_length][2];						//	再生位置保存変数
	/**
	 * gProc_Init fills this with 0 to 31.
	 */
	public short sobjPlan[] = new short[32];		//	再生プランNo
	public short sobjPlanBack[] = {0,3,1,2};					//	再生プランバック保存用
	
	/**
	 * SE file names by sound index. gProc_Load loads the first half in one frame and the second
	 * half in the next, skipping null entries.
	 */
	public String seFileName[] = new String[SE_DATA_LENGTH];

	public HpLib_Image sysImage[] 			= new HpLib_Image[sysimg_max_length];
	public HpLib_Animation sysAnime[] 	= new HpLib_Animation[sysanimg_max_length];	//	アニメーションデータ
	
	public HpLib_Animation goodsAnime[] = new HpLib_Animation[goodsanimg_max_length];		//	おもちゃアニメデータ
	/**
	 * One animation per neko while it plays at a placed item. loadPlayingNeko replaces it and
	 * allDataReset frees all of them.
	 */
	public HpLib_Animation nekoAnime[] 	= new HpLib_Animation[150];			//	猫アニメデータ
	
	public HpLib_Image faceImage[] =new HpLib_Image[faceimg_max_length];
	
	//=================================================================================================
	public int buttonPoly[][][] = new int[poly_data_length][][];		//	タッチ座標の設定用変数
	
	/**
	 * Three closed 17-point outlines built in gProc_Init: row 0 is a 250 by 90 oval, row 1 a 370
	 * by 130 oval and row 2 a circle of radius 100. They are passed to gButton.setButton as hit
	 * shapes for the food dishes and the layout places.
	 */
	public int circleButton[][][] = new int[3][17][2];	//	タッチ座標の設定用変数

	/**
	 * Character table for setStrPos; the index at which a character appears here becomes its byte
	 * code.
	 */
	public String strPos[] = new String[90];
	
	/**
	 * Integer save slots, stored four bytes each from the start of the save buffer. The long slots
	 * begin at byte 200, so sdata_length may be at most 50.
	 */
	public int sysSaveData[] = new int[sdata_length];
	/**
	 * Long save slots, eight bytes each from byte 200. The ef words start at byte 280, so
	 * l_sdata_length may be at most 10.
	 */
	public long sysSaveLongData[] = new long[l_sdata_length];
	
	public String exMessage[] = new String[mes_max_length];
	
	/**
	 * Set when loading reaches the niwasaki screen; gameSuspend releases images only while this is
	 * true.
	 */
	public boolean isGameNow = false;
	/**
	 * True while the paid shop scene is open, which keeps gameSuspend from releasing images.
	 */
	public boolean isBShopNow = false;
	/**
	 * Set while an activity started from here is in front (name or aikotoba input, survey box,
	 * mail), so that suspending for it does not take the release-and-reload path.
	 */
	public boolean isNoRestart = false;		
	
	//=================================================================================================
	//おもちゃ状態
	public String itemName[] = new String[300];		//	アイテム名
	/**
	 * Index into goodsImage of each item's picture.
	 */
	public int itemFileNumber[] = new int[300];
	public String itemInfo[][] = new String[300][2];
	/**
	 * When true, the item is counted: placing it takes one from haveItem, removing it gives one
	 * back, and the layout list greys it out at zero. When false, a haveItem value of 100 marks it
	 * as owned.
	 */
	public boolean itemUse[] = new boolean[300];		//	使われている商品か
	public int itemAnimeNumber[] = new int[300];		//	アイテムのアニメ番号
	/**
	 * Size class compared with placeSize in the layout screens: size 0 fits place classes 0 and 1,
	 * size 1 fits class 2, and size 3 fits class 3.
	 */
	public byte itemSize[] = new byte[300];			//	アイテムのサイズ
	public byte itemGenre[] = new byte[300];			//	アイテムのジャンル
	/**
	 * For each item, its play-spot ids, itemPPNumber[item] of them. A spot id indexes
	 * ppNekoAnimeData, the nekoLoveGoods columns, itemCharm, snowItemCharm and nekoPosCharm.
	 */
	public int itemPlayPlace[][] = new int[110][10];		//	アイテムが置かれている場所
	public int itemPPNumber[] = new int[110];
	/**
	 * Listing order of items in gProc_Layout; only the first itemListLength entries are read.
	 */
	public int itemListPri[] = new int[100];				//	アイテムプライオリティ
	public int ppItemID[] = new int[200];					//	配置アイテムID
	public int ppItemPos[] = new int[200];					//	配置アイテム座標

	/**
	 * Per play spot, up to six actions of {resource index, animation loop} for neko under 100.
	 * ppNekoAnimeDataNumber holds each spot's action count, and setNekoPlay draws from it with
	 * Random.nextInt, so the count must be above zero for any spot that can be used.
	 */
	public int ppNekoAnimeData[][][] = new int[200][6][2];	//	ねこアニメ用配置データ
	public int ppNekoAnimeDataNumber[] = new int[200];		//	ねこアニメ作成用保存
	
	public HpLib_Image goodsImage[] =new HpLib_Image[goodsimg_max_length];		//おもちゃテクスチャ
	
//=================================================================================================
//おみせ関連
	public int shopItem[] = new int[100];				//	おみせアイテムナンバー
	/**
	 * Per shop entry. 0 sells a one-time good (haveItem becomes 100). 100 or more adds that many
	 * to sysSaveData slot 5, 10 to 99 adds that many to slot 6, and 1 to 9 adds that many to
	 * haveItem.
	 */
	public int shopCount[] = new int[100];				//	おみせアイテム個数
	/**
	 * True when the price is paid from sysSaveData slot 6 rather than slot 5.
	 */
	public boolean shopPremium[] = new boolean[100];
	public int shopPrice[] = new int[100];			//	商品の値段
	
	//=================================================================================================
	//ねこ個々のグローバルパラメータ
	public int nekoPosID[] = new int[200];
	/**
	 * Per play spot, the factor getOreiNiboshi applies to a finished visit: niboshi = charm * base
	 * / 100 / 250.
	 */
	public int nekoPosCharm[] = new int[200];
	/**
	 * Per play spot, the extra percent of charm on snow days, scaled by the visiting neko's
	 * nekoTenki.
	 */
	public int snowItemCharm[] = new int[200];
	/**
	 * Per play spot, the charm percent applied to the arrival roll in checkGoodsUse.
	 */
	public int itemCharm[] = new int[200];
	/**
	 * Marks the neko present in the loaded data. The arrival draw, the play checks and the techo
	 * list skip neko without it.
	 */
	public boolean nekoOk[] = new boolean[150];			//	ねこいる？
	public String nekoName[] = new String[150];		//	ねこ情報
	public String nekoKenami[] = new String[150];
	public String nekoSeikaku[] = new String[150];
	public String nekoImageFile[] = new String[150];
	/**
	 * Resource index into the special sheets, which are used for neko 100 and above.
	 */
	public short nekoImageNumber[] = new short[150];
	public short nekoFaceNumber[] = new short[150];
	public short nekoPower[] = new short[150];
	public short nekoTakaraID[] = new short[150];
	/**
	 * Niboshi per play step; getOreiNiboshi multiplies it by the steps played.
	 */
	public short nekoNiboshi[] = new short[150];
	/**
	 * Percent by which this neko scales snowItemCharm on snow days.
	 */
	public short nekoTenki[] = new short[150];
	/**
	 * Per neko, an arrival weight for each of the five food kinds returned by checkFoodState.
	 * checkGoodsUse turns weight * charm into a chance out of 10000.
	 */
	public short nekoEncount[][] = new short[150][5];
	public int nekoEncountTotal[] = new int[5];
	/**
	 * Per neko and play spot, the weight used to choose which neko comes. checkGoodsUse draws
	 * below nekoLoveGoodsTotal[spot] and subtracts these weights in neko order, so that total must
	 * equal the sum over present neko.
	 */
	public short nekoLoveGoods[][] = new short[150][200];				//	おもちゃ好き情報
	public int nekoLoveGoodsTotal[] = new int[200];
	public int nekoPicNumber[] = new int[150];
	/**
	 * Time in milliseconds of each neko's last arrival, shown as a date in the techo list; 0 means
	 * it has not come yet.
	 */
	public long lastComeTime[] = new long[150];		//	ねこがきた最後の時間
	/**
	 * Queue of up to 100 orei entries in arrival order; only the first oreiCount rows are valid.
	 * Columns are the orei_data_ indices.
	 */
	public short oreiData[][] = new short[100][orei_data_length];				//	ねこ別見返りデータ
	//0:種　1:ニボシver 2:得られるKP　3:得られる経験値
	
	//=================================================================================================
	//ヘルプ関連
	public int helpData_kind[][] = new int[30][64];
	/**
	 * Help content per section and line. A section's lines end at the first negative
	 * helpData_kind; kind 0 is text and kind 1 an image taken from helpData_image.
	 */
	public String helpData_moji[][] = new String[30][64];
	public boolean helpData_center[][] = new boolean[30][64];
	public int helpData_height[][] = new int[30][64];
	public int helpData_image[][] = new int[30][64];
	
	/**
	 * Extra height of each advice window; gDraw_Advice uses it to centre the window.
	 */
	public int helpDataHeight[] = new int[30];

	//=================================================================================================
	// たから関連
	int capturedX[] = new int[3];
	String takaraName[] = new String[50];
	String takaraInfo[] = new String[50];
	int takaraImgNum[] = new int[50];
	int takaraID[] = new int[50];
	/**
	 * Maps a takara id to its index in takaraName, takaraInfo and takaraImgNum.
	 */
	int takaraNumFromID[] = new int[50];

	/**
	 * Maps a takara id to the neko that gives it, for the face shown in the takara popup.
	 */
	int nekoIDFromTakaraID[] = new int[50];
	boolean takaraButtonTouch[] = new boolean[50];
	
	//=================================================================================================
	int snowDayData[][] = new int[100][3];

	//=================================================================================================
	String appVersion = "";					//	バージョン

	/**
	 * Whether the empty-dish marker and its button are still shown for place 0 (index 0) and place
	 * 7 (index 1). Tapping the button clears it until the next load.
	 */
	private boolean isDispFoodEx[] = new boolean[2];

	/**
	 * Item ids with the three highest use counts for the neko on the techo detail page, -1 where
	 * fewer exist; filled by setGetUseItemBest.
	 */
	private int[] useItemBest = new int[3];							//	使用アイテムベストID

	//*****************************************************************************

	public int[] color = {0, 0xFFFFFF,	//	黒・白
			0xFF0000, 0xFF,		//	赤・青
			0x2DC92D, 0xFFFF00, 		//	緑・黄
			0x00B4FF, 0xFF0AF0,
			0xF064F0, 0xF00AF0,
			0x808080, 0x82264D,
			0xFFA300};			//	オレンジ

	
	/**
	 * Set by gameSuspend after it frees the image sets. gProc_Main restarts loading when it sees
	 * this, and gProc_Load clears it.
	 */
	private boolean isDeleteImage = false;		//	削除管理

	/**
	 * Set by a tap during the logo, which lets gProc_Logo leave after half a second.
	 */
	private boolean logoSkip = false;				//	ロゴとばす

	/**
	 * The 12 sysImage slots that hold the current background tiles, drawn as a 4 by 3 grid of
	 * 510-pixel tiles.
	 */
	private int haikeiImageNum[] = new int[]{33, 34, 35, 36, 37, 38,
			39, 40, 41, 42, 43, 44};	//	背景IDナンバー
	
	/**
	 * Tile resource names. Row 0 is background 0, row 1 is background 0 on snow days, and rows 2
	 * to 4 are backgrounds 1 to 3.
	 */
	private String[][] haikeiImageName = new String[][]{{"sysimg_haikei_00", "sysimg_haikei_01",
			"sysimg_haikei_02", "sysimg_haikei_03", "sysimg_haikei_04", 
			"sysimg_haikei_05", "sysimg_haikei_06", "sysimg_haikei_07", 
			"sysimg_haikei_08", "sysimg_haikei_09", "sysimg_haikei_10", 
			"sysimg_haikei_11"},
			{"sysimg_haikei_snow_00", "sysimg_haikei_snow_01",
			"sysimg_haikei_snow_02", "sysimg_haikei_snow_03", "sysimg_haikei_snow_04", 
			"sysimg_haikei_snow_05", "sysimg_haikei_snow_06", "sysimg_haikei_snow_07", 
			"sysimg_haikei_snow_08", "sysimg_haikei_snow_09", "sysimg_haikei_snow_10", 
			"sysimg_haikei_snow_11"},
			{"sysimg_haikei_wa_00", "sysimg_haikei_wa_01",
			"sysimg_haikei_wa_02", "sysimg_haikei_wa_03", "sysimg_haikei_wa_04", 
			"sysimg_haikei_wa_05", "sysimg_haikei_wa_06", "sysimg_haikei_wa_07", 
			"sysimg_haikei_wa_08", "sysimg_haikei_wa_09", "sysimg_haikei_wa_10", 
			"sysimg_haikei_wa_11"},
			{"sysimg_haikei_yo_00", "sysimg_haikei_yo_01",
			"sysimg_haikei_yo_02", "sysimg_haikei_yo_03", "sysimg_haikei_yo_04", 
			"sysimg_haikei_yo_05", "sysimg_haikei_yo_06", "sysimg_haikei_yo_07", 
			"sysimg_haikei_yo_08", "sysimg_haikei_yo_09", "sysimg_haikei_yo_10", 
			"sysimg_haikei_yo_11"},
			{"sysimg_haikei_mo_00", "sysimg_haikei_mo_01",
			"sysimg_haikei_mo_02", "sysimg_haikei_mo_03", "sysimg_haikei_mo_04", 
			"sysimg_haikei_mo_05", "sysimg_haikei_mo_06", "sysimg_haikei_mo_07", 
			"sysimg_haikei_mo_08", "sysimg_haikei_mo_09", "sysimg_haikei_mo_10", 
			"sysimg_haikei_mo_11"}};
	
	/**
	 * Per food kind, how many hours a full dish lasts. A dish is eaten out after foodCount*12
	 * five-minute steps, for example 8*12 = 96 steps for kind 0.
	 */
	private int foodCount[] = {8, 6, 3, 3, 3};

	/**
	 * sysSaveData slots that count eaten steps for the dish at place 0 (index 0) and place 7
	 * (index 1).
	 */
	private int[] dataNum = {sdata_food_use_count, sdata_food_use_count1};

	/**
	 * Main menu grid as {button image, action}; entry i sits at column i%3, row i/3.
	 * createMainMenu refers to entries 1, 2 and 6 by position, so reordering changes which entries
	 * its flag checks leave enabled.
	 */
	private int[][] mainMenuData = new int[][]{{153, BACTION_MENU_TECHOU},
			{151, BACTION_MENU_SHOP}, {149, BACTION_MENU_LAYOUT}, {158, BACTION_MENU_SHOT},
			{156, BACTION_MENU_MAIN}, {155, BACTION_MENU_NIBOSHI}, {159, BACTION_MENU_OPTION}, 
			{160, BACTION_MENU_TAKARA},
			{150, BACTION_MENU_HELP},{-1, -1},
			{154, BACTION_MENU_NEWS},
			{161, BACTION_MENU_CONNECT}	};


	/**
	 * Shows the food popup through DrawFoodState while the refill dialog is open.
	 */
	private boolean fDrawFoodState = false;
	
	private int debugLogDispCount = 0;
	/**
	 * Toggled by a long multi-finger touch in gProc_Main; while set, the addDebugLog lines are
	 * shown.
	 */
	private boolean isDebugLog = false;
	/**
	 * Neko whose techo detail page opens directly, set by a short tap on its shot marker in the
	 * niwasaki screen; -1 opens the list.
	 */
	private int isTechoDetail = -1;

	/**
	 * Per background, the order of the 14 places from back to front. DrawNiwasaki draws in this
	 * order, and the layout screens number their place buttons by position in it.
	 */
	private int[][] placePri = {	//	レイアウト変更のプライオリティ
			{7, 4, 10, 11, 13, 12, 1, 8, 9, 2, 3, 6, 5, 0},
			{4, 1, 2, 3, 6, 8, 7, 10, 11, 13, 9, 12, 5, 0},
			{1, 4, 2, 3, 6, 8, 9, 10, 12, 5, 13, 7, 11, 0},
			{7, 1, 8, 9, 12, 4, 10, 11, 13, 0, 5, 2, 3, 6}};

	/**
	 * Per background and place, {item x, item y, button x, button y}. gProc_Init adds g.orgY to
	 * both y values once; running that loop again would add the offset twice.
	 */
	private int[][][] placePos = {	//	配置場所

			{{1060, 840, 1075, 860}, {950, 420, 950, 420}, {1270, 540, 1270, 540}, {1140, 680, 1140, 680}, 
					{1230, 390, 1230, 390},	{1390, 820, 1390, 820},{1190, 590, 1190, 590}, 

					{591, 381, 606, 401}, {726, 597, 726, 597}, {589, 771, 589, 771}, 
					{226, 559, 226, 559}, {414, 662, 414, 662},	{221, 824, 221, 824}, 
					{334, 585, 334, 585}}, 
							{{349, 853, 364, 873}, {225, 435, 225, 435}, {600, 564, 600, 564}, {378, 677, 378, 677}, 
					{662, 227, 662, 227},	{1019, 817, 1019, 817},{477, 589, 477, 589}, 

					{862, 529, 877, 549}, {956, 459, 956, 459}, {736, 698, 736, 698}, {1343, 487, 1343, 487},	
						{1106, 604, 1106, 604}, {1342, 744, 1342, 744}, {1261, 516, 1261, 516}}, 
							{{1077, 866, 1092, 886}, {1045, 176, 1045, 176}, {1294, 644, 1294, 644}, 
					{1220, 770, 1220, 770}, {1384, 281, 1384, 281},	{800, 785, 800, 785},{1264, 671, 1264, 671}, 
					{210, 792, 225, 812}, {454, 470, 454, 470}, {220, 529, 220, 529},{723, 650, 723, 650},
					{499, 882, 499, 882}, {309, 697, 309, 697}, {742, 690, 742, 690}},
							{{783, 649, 798, 669}, {1281, 328, 1281, 328}, {1280, 659, 1280, 659}, {1098, 794, 1098, 794}, 
					{894, 532, 894, 532}, {776, 800, 776, 800},{1189, 703, 1189, 703},	{495, 170, 510, 190}, 
					{1002, 368, 1002, 368}, {664, 353, 664, 353}, {488, 519, 488, 519},	{245, 628, 245, 628},
					{334, 375, 334, 375}, {349, 551, 349, 551}}};

	/**
	 * Per background and place, the size class the place accepts, compared with itemSize. A value
	 * of -1 would keep the place out of the layout screens.
	 */
	private int[][] placeSize = {{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
								{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
								{3, 0, 1, 1, 0, 1, 2, 3, 0, 0, 1, 0, 0, 2},
								{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2}};
	
	/**
	 * Per background and place, {n, p1..pn}: the places cleanItem empties before an item goes to
	 * that place, so places that overlap are cleared together. For example, placing at 6 on
	 * background 0 clears places 2, 3 and 6.
	 */
	private int[][][] cleanPosition = {
			{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6},
					{1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, 
					{1, 8}, {1, 9}, {2, 10, 13}, 
					{2, 11, 13}, {1, 12}, {3, 10, 11, 13}},
			{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6},
					{1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, 
					{1, 8}, {1, 9}, {2, 10, 13}, 
					{2, 11, 13}, {1, 12}, {3, 10, 11, 13}},
			{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6},
					{1, 4}, {2, 5, 13}, {3, 2, 3, 6}, {1, 7}, 
					{1, 8}, {1, 9}, {2, 10, 13}, 
					{1, 11}, {1, 12}, {3, 5, 10, 13}},
			{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6},
					{1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, 
					{1, 8}, {1, 9}, {2, 10, 13}, 
					{2, 11, 13}, {1, 12}, {3, 10, 11, 13}}};

	
	/**
	 * Per background, {x, y, index in placePri after which the engawa image is drawn}. An x of -1
	 * means the background has no engawa image.
	 */
	private int[][] engawaPos = {{359, 536, 0}, {558, 664, 4}, {-1, -1, -1}, {0, 861, 13}};	//	縁側の座標
	/**
	 * Freezes neko animation while a camera capture is being prepared.
	 */
	private boolean isStopAnime = false;									//	アニメを止める
	
	//--------------------------------
	// 手帳関連
	public int techoDataCount[] = new int[150];
	public int techoDataPicture[] = new int[150];
	public String nekoUName[] = new String[150];	//	その子特有の名前
	/**
	 * Bit 1 is set when the neko is seen playing at load and bit 2 when its detail page is opened.
	 * Values 1 and 3 show the new icon; loadSystemData turns 3 into 7, so the icon lasts until the
	 * first load after the page was seen.
	 */
	public int techoEntryed[] = new int[150];		//	エントリーしたかどうか
	/**
	 * Per neko and item id below 100, how often the neko used that item. setNekoPlay keeps each
	 * count below 100 so it fits one save byte.
	 */
	public int techoDataUseItemCount[][] = new int[150][100];		//	アイテムの利用回数保存
	/**
	 * 1-based album slot of each neko's best shot, 0 for none.
	 */
	public int techoBestShot[] = new int[150];
	private int[] techoListData = new int[150];
	/**
	 * Top-left corners of the four neko cards on a techo page.
	 */
	private int techoPos[][] = {{28, 118}, {330, 118},
			{28, 434}, {330, 434}};
	/**
	 * Images of the 18 album slots of the selected neko, six per page.
	 */
	private HpLib_Image albumImage[] = new HpLib_Image[18];
	
	/**
	 * Best-shot image per neko for the techo list, loaded on entry and freed in finishGProcAction.
	 */
	private HpLib_Image techoPicture[] = new HpLib_Image[150];
	/**
	 * Top-left corner of the takara button on the techo detail page.
	 */
	private int techoTkX = 460;
	private int techoTkY = 633;
	/**
	 * Colour filter level used for faces and details of neko not seen yet.
	 */
	private float nsfillter = 0.2f;
	
	/**
	 * sysImage slot of the pin drawn on each of the six album positions.
	 */
	private int[] albumPin = new int[]{0, 1, 2, 3, 4, 5};
	/**
	 * Top-left corners of the six album frames on a page.
	 */
	private int[][] albumPos = new int[][]{{26, 140}, {328, 140}, {26, 388}, {328, 388}, {26, 636}, {328, 636}};
	

	private int shopPage = 0;			//	おみせページ
	private int shopCursor = 0;			//	おみせカーソル
	
	//--------------------------------
	public String connectGETURL = "http://game-server.example/app/nekoatsume/neko_aikotoba.php?";
	/**
	 * Base of the survey request; gProc_Connect appends the query parameters.
	 */
	public String connectENQURL = "http://game-server.example/app/nekoatsume/neko_enquete.php?";
	public String connectDayURL = "http://game-server.example/app/nekoatsume/neko_daily.php";
	
	/**
	 * Top-left corners of the four item cards on a shop or layout page.
	 */
	private int itemPos[][] = {{28, 118}, {330, 118},
			{28, 416}, {330, 416}};

	private String goldNiboshiName[] = new String[]{
		"50金にぼし", "120金にぼし", "200金にぼし", "300金にぼし"};
	/**
	 * sysImage slots of the four gold niboshi pack pictures in the paid shop.
	 */
	private int gNiboshiImgNum[] = new int[]{	//	スプライトナンバー
		136, 137, 
		138, 139};

	/**
	 * Item ids shown in the layout list, goodsListMax of them.
	 */
	private int[] goodsListData = new int[300];

	/**
	 * Per layout list entry, whether the item is placed at a place other than 0 and 7, or, for
	 * backgrounds (id 250 and up), whether it is the current background.
	 */
	private boolean[] goodsListSat = new boolean[300];

	//--------------------------------
	// レイアウト関連
	private boolean isLayoutNow = false;			//	レイアウト変更中
	
	//--------------------------------
	// ヘルプ関連
	private boolean isHelpOpen[] = new boolean[10];
	/**
	 * sysImage slot of each help section's title strip.
	 */
	private int hTitleImg[] = new int[]{	//	ヘルプタイトル短冊
			97, 98, 99, 
			100, 101, 102, 
			103, 105, 104, 
			106};
	/**
	 * Flattened help rows of {kind, value, y}. Kind 0 marks a free row and kind 10 a section title
	 * whose value is the section. Kinds 1 and 2 are lines whose value packs section << 16 | line.
	 */
	private int helpObject[][] = new int[150][3];
	
	//--------------------------------
	// たから関連
	private int[] takaraPos = {9, 120, 561, 800, 570};	//	たから配置座標位置

	//--------------------------------
	private  HpLib_Image[] takaraImage = new HpLib_Image[takaraimg_max_length];

	//--------------------------------
	private float[][] pictureOneData = new float[16][5];
	/**
	 * Neko shown in each camera frame; pictureOneData holds each frame as {x, y, width, height}.
	 */
	private int[] pictureOneNeko = new int[16];
	
	//--------------------------------
	private boolean isOptionNow = false;
	
	/**
	 * {x, y} of the BGM volume bar; each volume step is 33 pixels wide.
	 */
	private int[] bgmBarData = {226, 384};	
	private int[] seBarData = {226, 494};

	//--------------------------------
	private boolean isNewsNow;
	
	//--------------------------------
	//---マーケット接続用
	private String[] marketUrl = new String[]{
			"jp.co.cymevan.mogurush",
			"jp.co.cymevan.gekkan_first",
			"jp.co.cymevan.gekkan_1312"};
	
	//--------------------------------
	private String todayAikotoba = "";
	/**
	 * Read from the daily response together with the aikotoba.
	 */
	private String todaySign = "";
	/**
	 * One pair {layer, y offset} per aiKanTimer frame for the kanban neko: layer 0 draws it behind
	 * the news window and layer 1 in front. aiKanTimer stops at 20, so pairs 0 to 20 are read.
	 */
	private int kanbanNAnime[] = new int[]{
			0, 80, 0, 60, 0, 40, 0, 20, 0, 5, 
			0, -5, 0, -10, 1, -5, 1, 0, 1, 0, 
			1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 
			1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 
			1, 0
	};
	/**
	 * y offset of the kanban sign per aiKanTimer frame: 200 for frames 0 to 5, then sliding to 0
	 * at frame 15. The aikotoba button accepts taps from frame 15.
	 */
	private int kanbanAnime[] = new int[]{
			200, 200, 200, 200, 200, 
			200, 180, 150, 120, 90, 
			60, 40, 20, 10, 5, 
			0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0
	};
	
	/**
	 * Proc waiting for the fade-out to end, -1 when no change is pending.
	 */
	private int goChangeProc = -1;
	/**
	 * True while the fade-in after a proc change is still being requested.
	 */
	private boolean comeChangeProc = false;
	/**
	 * Fade-in length passed to changeGProc; setNextGProc applies it and resets it to -1.
	 */
	private int nextFadIn = -1;
	/**
	 * Guards saveSystemData: a call made while this is set returns without saving.
	 */
	private boolean isSaveing = false;
	
	//--------------------------------
	private int[] dNumColor = {211, 212, 213, 
			214, 215, 216};

	//--------------------------------
	// Read by other classes: GEvent hands t and sList to the event interpreter, GProductShop reads isAmazon.
	public int[] t;
	public HpLib_SelectList sList;
	public boolean isAmazon;

	/**
	 * The fields set here are GMain's own, declared further down with the code that uses them.
	 */
	public GMain(GActivity act) {
		super(act, 40, 640, 960);
		// Per number colour kind, {glyph width in the strip, glyph height, advance}. drawNumber
		// cuts digit d at x = width * d. Kinds 0 to 5 line up with dNumColor.
		dNumSize = new int[]{35, 44, 24, 35, 44, 24, 35, 44, 24,
				29, 36, 20, 29, 36, 20, 29, 36, 20};
		systemMoji = new String[4];
		isSysMes = false;
		isSystemEnableTouch = false;
		adviceNum = 0;
		isYesNo = false;
		yesNoMoji = new String[4];
		// {window x, window y, yes x, yes y, no x, no y} of the dialogs; setYesNo adds yesNoY to
		// the y values.
		yesNoPos = new int[]{62, 260, 130, 420, 350, 420};
		backRGB = new int[3];
		debugLogCount = 0;
		debugLog = new String[100];
		this.act = act;
	}

    public GActivity act;
    private int adviceNum;
    public int[] ef = new int[50];
    public boolean isNowLoadingInitData;
    private boolean isRestartNow = false;
    private boolean isSysMes;
    private HpLib_Image logoImage;
    public GDispPriority gDisp;
    public GEvent gEvt;
    /**
     * Proc currently running. gameBefore copies gNextProc into it; the restart paths also set it
     * directly.
     */
    public int gMainProc;
    public GMessage gMes;
    private long lastCurrentTime;
    private String lastDaily;
    private GAppAdv gAAdv;
    private boolean drCheck = false;
    /**
     * Debug switches read by LoadGameDatas.
     */
    private boolean isDEBUG_niboshimochi = false;
    private boolean isDEBUG_haichiInit = false;
    private boolean isRestart = false;
    /**
     * Key state of the previous frame, used for edge detection in PUSH_BACK.
     */
    private int keyOldState;
    private int keyState;
    private boolean allReset;
    public HpLib_Animation takaraNekoAnime;
    /**
     * Number of valid rows in oreiData, 0 to 100.
     */
    public int oreiCount;
    private int goodsPage;
    public Random rnd;
    /**
     * Horizontal shift applied to the niwasaki drawing, so a camera frame that is partly off
     * screen is moved into view for captureCut.
     */
    private int pictureAddX;
    /**
     * Selects which case of drawAdviceYubi places the yubi image.
     */
    private int yubiAction;

    /**
     * On gameResume, if gameSuspend released the images (isRestart), jumps straight to GPROC_LOAD
     * with isRestartNow set. Loading then rebuilds images and animations but skips the
     * save-creation check and the first-run data events.
     */
    @Override
    public void gameResume() {
        if (this.gMes != null) {
            this.gMes.resume();
        }
        if (this.isRestart) {
            this.isRestart = false;
            this.isRestartNow = true;
            this.gMainProc = GPROC_LOAD;
            this.gNextProc = GPROC_LOAD;
            this.subProc = 0;
            this.procTimer = 0;
            this.gButton.deleteAll();
            allDataReset();
        }
    }

    /**
     * When gameSuspend is called during normal play, this saves, releases the screen image sets
     * and sets isRestart so gameResume reloads them. It does nothing while a restart is under way,
     * in the paid shop, while an activity started from here is in front, or before flag 10 is set.
     * Overlays and dialogs are closed because the reload starts from the loading screen.
     */
    @Override
    public void gameSuspend() {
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
            releaseImages();
            DeleteSystemImage(sysimgs_help);
            DeleteSystemImage(sysimgs_niwa);
            DeleteSystemImage(sysimgs_takara);
            DeleteSystemImage(sysimgs_techo);
            DeleteSystemImage(sysimgs_goods);
            // gProc_Main also reads this and restarts loading by itself if it runs with the images
            // gone.
            isDeleteImage = true;
        }
    }

    /**
     * Frees the takara images that the techo and takara screens load; those screens reload them
     * when they are null.
     */
    private void releaseImages() {
        for (int i = 0; i < takaraimg_max_length; i++) {
            if (this.takaraImage[i] != null) {
                this.gSys.freeImage(this.takaraImage[i]);
                this.takaraImage[i] = null;
            }
        }
    }

    @Override
    public void gameInit() {
    }

    /**
     * First step of a frame: resets the draw-priority list, records the key state for PUSH_BACK
     * and applies a pending proc change. Because the switch happens here, before gameMath,
     * finishGProcAction frees the old proc's images first and the new proc starts at subProc 0
     * with procTimer 0.
     */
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
        if (this.gNextProc != this.gMainProc) {
            finishGProcAction(this.gMainProc);
            this.gMainProc = this.gNextProc;
            this.subProc = 0;
            this.procTimer = 0;
        }
        SwfAnime.reset(this.swfObject);
    }

    /**
     * Input and logic for a frame. Advice and system messages run first because they clear
     * gSys.isEnableTouch, which keeps the screen underneath from reacting to the same tap. Then
     * come buttons, the screen proc, the message window, SWF animations and fades.
     */
    @Override
    public void gameMath() {
        // -1 means no button fired this frame; procs test buttonActions < 0 before dragging the
        // niwasaki.
        this.buttonActions = -1;
        gProc_Advice();
        gProc_SysMes();
        if (this.gButton != null) {
            this.gButton.isNoKeyControl = true;
            int n = this.gButton.proc();
            if (n >= 0) {
                this.buttonActions = n;
            }
            // The back key replaces any button pressed in the same frame.
            if (PUSH_BACK()) {
                this.buttonActions = BACTION_BACK;
            }
        }
        gProc_GameMain();
        this.gMes.messageProc(2, this);
        SwfAnime.proc(this.swfObject, -1);
        this.gFad.proc();
    }

    /**
     * Draws the screen, then buttons, the yubi hint, the system message and advice on top, and
     * finally the layer-0 fade over everything.
     */
    @Override
    public void gamePaint() {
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

    /**
     * gameTimer drives animation timing and blinking everywhere.
     */
    @Override
    public void gameAfter() {
        this.gameTimer++;
    }

    /**
     * Releases every SWF animation; gameDataDestroy does the same.
     */
    @Override
    public void gameRelease() {
        int i = 0;
        while (true) {
            if (i >= sobj_length) {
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
            if (i >= sobj_length) {
                break;
            }
            if (this.swfObject[i] != null) {
                this.swfObject[i].release();
                this.swfObject[i] = null;
            }
            i++;
        }
    }

    /**
     * Frees the neko, goods and takara-neko animations and unhides every place, so a restart
     * rebuilds them from the saved state in gProc_Load.
     */
    private void allDataReset() {
        int i;
        for (i = 0; i < 150; i++) {
            if (this.nekoAnime[i] != null) {
                this.nekoAnime[i].freeData();
                this.nekoAnime[i] = null;
            }
        }
        for (i = 0; i < goodsanimg_max_length; i++) {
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

    /**
     * Draws the yubi hint image for the current yubiAction, hidden while a system message or
     * advice window is up. Targets that bob use getReturnPos for a vertical bounce and fade along
     * with it. Targets at a page arrow slide sideways and blink instead (isSlide false).
     */
    private void drawAdviceYubi() {
        if (this.isDispYubi && !this.isSysMes && this.adviceNum <= 0) {
            boolean isDisp = true;
            boolean isSlide = true;
            int tempX = 0;
            int tempY = 0;
            switch (this.yubiAction) {
                case 0:
                    // In the main menu (subProc 10) it points at a menu entry; otherwise it points
                    // at the top-left menu button.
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
                    // Hidden while the page is moving.
                    if (this.pageX != 0) {
                        return;
                    }
                    if (this.subProc == 2) {
                        if (this.shopPage == 0) {
                            if (this.gameTimer % 30 >= 15) {
                                isDisp = false;
                            }
                            // Slides left 24 pixels per frame and shows only for the first 15 of
                            // every 30 frames. At gameTimer%30 = 5 it sits at 480 - 120 = 360.
                            tempX = 480 - ((this.gameTimer % 30) * 24);
                            tempY = 440;
                            isSlide = false;
                            break;
                        } else if (this.shopPage == 1) {
                            // On shop page 1 it points at card 3.
                            tempX = this.itemPos[3][0] + 141;
                            tempY = (this.itemPos[3][1] + 145) + 70;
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
                            // On goods page 1 it points at card 1.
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
                    // Points at places 1 to 5 at once. Alpha is 255 minus four times the bounce
                    // offset, so the images fade as they rise.
                    this.g.setAlpha(255 - (gSys.getReturnPos(this.gameTimer, 10) * 4));
                    tempY = gSys.getReturnPos(this.gameTimer, 10);
                    for (int i = 1; i < 6; i++) {
                        this.g.drawImage(this.sysImage[sysimg_yubi], (float) (this.placePos[this.sysSaveData[sdata_haikei_num]][i][0] - 36 - 80 - this.niwaScrollX), (float) ((this.placePos[this.sysSaveData[sdata_haikei_num]][i][1] - 8) + tempY + 30), 0);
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
                    // +30 shifts as case 4; the -36/-8 image offset is added when drawing.
                    tempX = (this.placePos[this.sysSaveData[sdata_haikei_num]][0][2] - 80) - this.niwaScrollX;
                    tempY = this.placePos[this.sysSaveData[sdata_haikei_num]][0][3] + 30;
                    break;
            }
            if (isDisp) {
                if (isSlide) {
                    tempY += gSys.getReturnPos(this.gameTimer, 10);
                    this.g.setAlpha(255 - (gSys.getReturnPos(this.gameTimer, 10) * 4));
                }
                // The -36, -8 offset puts the tip of the yubi image on the target point.
                this.g.drawImage(this.sysImage[sysimg_yubi], (float) (tempX - 36), (float) (tempY - 8), 0);
                this.g.setAlpha(255);
            }
        }
    }

    /**
     * Runs the current proc unless the option or news overlay is open; the overlay then takes the
     * input and the proc pauses. While a fade-out to another proc runs, checkChangeProcFadOut
     * returns true and the proc is not called. gProc_YesNo runs afterwards, so a dialog opened
     * this frame starts its wait at once.
     */
    private void gProc_GameMain() {
        if (this.isOptionNow) {
            gSubProc_Option();
        } else if (this.isNewsNow) {
            gSubProc_News();
        } else {
            if (!checkChangeProcFadOut()) {
                switch (this.gMainProc) {
                    case GPROC_INIT:
                        gProc_Init();
                        break;
                    case GPROC_LOGO:
                        gProc_Logo();
                        break;
                    case GPROC_LOAD:
                        gProc_Load();
                        break;
                    case GPROC_MAIN:
                        gProc_Main();
                        break;
                    case GPROC_TECHOU:
                        gProc_Techou();
                        break;
                    case GPROC_ALBUM:
                        gProc_Album();
                        break;
                    case GPROC_SHOP:
                        gProc_Shop();
                        break;
                    case GPROC_NIBOSHI:
                        gProc_Niboshi();
                        break;
                    case GPROC_LAYOUT:
                        gProc_Layout();
                        break;
                    case GPROC_HELP:
                        gProc_Help();
                        break;
                    case GPROC_CAMERA:
                        gProc_Camera();
                        break;
                    case GPROC_LAYOUT_MAIN:
                        gProc_LayoutMain();
                        break;
                    case GPROC_TAKARA:
                        gProc_Takara();
                        break;
                    case GPROC_CONNECT:
                        gProc_Connect();
                        break;
                }
            }
            gProc_YesNo();
        }
        // Layer 1 targets 64 while the menu or an overlay is open and 0 otherwise. gDraw_GameMain
        // draws that layer between the screen and the menu windows.
        if (this.isMainMenuOn || this.isOptionNow || this.isNewsNow) {
            this.gFad.set(1, 64, 16);
        } else {
            this.gFad.set(1, 0, 16);
        }
    }

    /**
     * Draws the current proc, the layer-1 fade, the menu or option window, the overlays, the
     * dialog and the food popup, in that order.
     */
    private void gDraw_GameMain() {
        switch (this.gMainProc) {
            case GPROC_INIT:
                gDraw_Init();
                break;
            case GPROC_LOGO:
                gDraw_Logo();
                break;
            case GPROC_LOAD:
                gDraw_Load();
                break;
            case GPROC_MAIN:
                gDraw_Main();
                break;
            case GPROC_TECHOU:
                gDraw_Techou();
                break;
            case GPROC_ALBUM:
                gDraw_Album();
                break;
            case GPROC_SHOP:
                gDraw_Shop();
                break;
            case GPROC_NIBOSHI:
                gDraw_Niboshi();
                break;
            case GPROC_LAYOUT:
                gDraw_Layout();
                break;
            case GPROC_HELP:
                gDraw_Help();
                break;
            case GPROC_CAMERA:
                gDraw_Camera();
                break;
            case GPROC_LAYOUT_MAIN:
                gDraw_LayoutMain();
                break;
            case GPROC_TAKARA:
                gDraw_Takara();
                break;
            case GPROC_CONNECT:
                gDraw_Connect();
                break;
        }
        this.gFad.draw(1);
        if (this.isMainMenuOn) {
            this.g.drawImage(this.sysImage[sysimg_menu_window], 320.0f, 199.0f, 1);
            this.g.drawImage(this.sysImage[sysimg_menu_icon_blank], 140.0f, 627.0f, 0);
        } else if (this.isOptionNow) {
            this.g.drawImage(this.sysImage[sysimg_settei_window], 320.0f, 320.0f, 1);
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

    /**
     * Frees the image sets the leaving proc loaded. The main and camera procs share the niwa set,
     * so moving between them keeps it loaded; both also clear all buttons.
     */
    private void finishGProcAction(int piGProcNow) {
        switch (piGProcNow) {
            case GPROC_MAIN:
                if (this.gNextProc != GPROC_CAMERA) {
                    DeleteSystemImage(sysimgs_niwa);
                }
                this.gButton.deleteAll();
                return;
            case GPROC_TECHOU:
                DeleteSystemImage(sysimgs_techo);
                for (int i = 0; i < 150; i++) {
                    if (this.nekoOk[i] && this.techoPicture[i] != null) {
                        this.gSys.freeImage(this.techoPicture[i]);
                        this.techoPicture[i] = null;
                    }
                }
                return;
            case GPROC_SHOP:
                DeleteSystemImage(sysimgs_goods);
                return;
            case GPROC_LAYOUT:
                DeleteSystemImage(sysimgs_goods);
                DeleteSystemImage(sysimgs_niwa);
                return;
            case GPROC_HELP:
                DeleteSystemImage(sysimgs_help);
                return;
            case GPROC_CAMERA:
                if (this.gNextProc != GPROC_MAIN) {
                    DeleteSystemImage(sysimgs_niwa);
                }
                this.gButton.deleteAll();
                return;
            case GPROC_TAKARA:
                DeleteSystemImage(sysimgs_takara);
                return;
            default:
                return;
        }
    }

    private void gProc_Init() {
        dispOffNend();
        this.g = getGraphics();
        this.gSys = getGSystem();
        this.gAp = getAudio();
        this.gAp.setActivity(this.act);
        this.gAp.initSE(SE_DATA_LENGTH);
        this.gMes = new GMessage(this);
        this.gEvt = new GEvent(this);
        this.gMes.gAd = this.gEvt;
        this.gMes.setPosition(50, 670, 320);
        this.gMes.fontSize = 27;
        this.gEvt.setSystemColor(this.color.length, this.color);
        this.gFad = new GFad(this, 4);
        loadInitData();
        this.gAAdv = new GAppAdv(this, this.act.connectHandler, this.act.connectRunnable);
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
        try {
            this.appVersion = this.act.getPackageManager().getPackageInfo(this.act.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        float[] tempArray = new float[48];
        this.g.getCircleVertexs(tempArray, 16, 0.0f, 0.0f, 125.0f);
        for (int i = 0; i < 17; i++) {
            this.circleButton[0][i][0] = (int) tempArray[(i % 16) * 3 + 0];
            this.circleButton[0][i][1] = (int) (((tempArray[((i % 16) * 3) + 1] * 90.0f) / 250.0f) - 0.0f);
        }
        this.g.getCircleVertexs(tempArray, 16, 0.0f, 0.0f, 185.0f);
        for (int i = 0; i < 17; i++) {
            this.circleButton[1][i][0] = (int) tempArray[(i % 16) * 3 + 0];
            this.circleButton[1][i][1] = (int) (((tempArray[((i % 16) * 3) + 1] * 130.0f) / 370.0f) - 0.0f);
        }
        this.g.getCircleVertexs(tempArray, 16, 0.0f, 0.0f, 100.0f);
        for (int i = 0; i < 17; i++) {
            this.circleButton[2][i][0] = (int) tempArray[(i % 16) * 3 + 0];
            this.circleButton[2][i][1] = (int) (tempArray[((i % 16) * 3) + 1] - 0.0f);
        }
        for (int i = 0; i < this.placePos.length; i++) {
            for (int j = 0; j < this.placePos[i].length; j++) {
                this.placePos[i][j][1] = this.placePos[i][j][1] + this.g.orgY;
                this.placePos[i][j][3] = this.placePos[i][j][3] + this.g.orgY;
            }
        }
        if (this.isRestartNow) {
            changeGProc(GPROC_LOAD, 4, 4);
        } else {
            changeGProc(GPROC_LOGO, 0, 4);
        }
    }

    private void gDraw_Init() {
        this.g.setColor(0, 0, 0, 255);
        this.g.fillAll();
    }

    private void LoadGameDatas() {
        if (this.sysSaveData[sdata_app_count] == 0) {
            this.sysSaveData[sdata_app_version] = 3;
            this.sysSaveData[sdata_app_count] = 1;
            this.sysSaveData[sdata_volume_se] = 7;
            this.sysSaveData[sdata_volume_bgm] = 7;
            this.sysSaveData[sdata_vibration] = 1;
            this.sysSaveData[sdata_niboshi] = 60;
            this.sysSaveData[sdata_gold_niboshi] = 0;
            this.haveItem[0] = 100;
            for (int i = 0; i < this.setItem.length; i++) {
                this.setItem[i] = -1;
            }
            if (this.isDEBUG_haichiInit) {
                this.setItem[1] = 13;
            }
            this.oreiCount = 0;
            this.sysSaveData[sdata_newdir] = 1;
            saveSystemData(true);
        }
        if (this.sysSaveData[sdata_app_version] == 1) {
            saveBackupSystemData();
            this.sysSaveData[sdata_app_version] = 2;
            for (int i = 10; i < 30; i++) {
                this.setItem[i] = -1;
            }
            this.sysSaveData[sdata_scroll_x] = 0;
            this.sysSaveData[sdata_food_use_count1] = 0;
            this.sysSaveData[sdata_get_takara] = 0;
            efOn(30);
            efOn(31);
            saveSystemData();
        }
        if (this.sysSaveData[sdata_app_version] == 2) {
            for (int i = 10; i < 50; i++) {
                this.ef[i] = 0;
            }
            this.lastDaily = "";
            this.sysSaveData[sdata_app_version] = 3;
            saveSystemData();
        }
        if (this.isDEBUG_niboshimochi) {
            this.sysSaveData[sdata_niboshi] = 99999;
            this.sysSaveData[sdata_gold_niboshi] = 999;
            saveSystemData(true);
        }
        this.gAp.setSEVolume(this.sysSaveData[sdata_volume_se] * 10);
        this.gAp.setBGMVolume(this.sysSaveData[sdata_volume_bgm] * 10);
    }

    private void gProc_Logo() {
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
                if (this.procTimer > 8) {
                    this.subProc = 2;
                    this.lastCurrentTime = System.currentTimeMillis();
                    return;
                }
                return;
            case 2:
                this.procTimer++;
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
        if (cSabun > 30 || (this.logoSkip && cSabun > 5)) {
            this.procTimer = 0;
            this.subProc = 4;
            this.act.createmHelper();
            changeGProc(GPROC_LOAD, 4, 4);
        }
    }

    private void gDraw_Logo() {
        this.g.setColor(255, 255, 255, 255);
        this.g.fillAll();
        if (this.logoImage != null) {
            this.g.drawImage(this.logoImage, 320.0f, 480.0f, 3);
        }
    }

	HpExLib_Scroller niwasakiScreen;

	private long nekoPoint;

	// データ用変数

	private HpLib_Image kanbanNekoImg;

	int snowDay;
	boolean isSnowDay;

	private int debugLogCount;

	private boolean isDEBUG_COUNT_1day= false;
	private boolean isDEBUG_COUNT_12= false;
	private boolean isDEBUG_COUNT_0= false;

	private boolean isDebugMode= false;

	private void gProc_Load(){
		switch( subProc ){
		case 0:// 画像リソースロードと表示
			if( procTimer == 0 ){
				if( isRestartNow ){
					LoadSystemImage( sysimgs_init );
				}
				gFad.set( 2, 0, 255 );
				isMainMenuOn= false;
				sysAnime[ sysanimg_load_neko ].setAnimeLoop( rnd.nextInt( 7 ) );
				if( !isRestartNow ){
					if( !loadSystemData( false ) ){
						setYesNo(
								"セーブデータが見つかりません" + "%r"
								+ "新しくセーブデータを" + "%r"
								+ "作成してもよろしいですか？",
								140
								);
						subProc= 50;
						break;
					}
					LoadGameDatas();
				}
				if( niwasakiScreen == null ){
					int niwaWidth= g.screenWidth - 640 + 640 + 770 + 10;
					niwasakiScreen= new HpExLib_Scroller(
							gSys, - g.orgX, - g.orgY,
							g.screenWidth, g.screenHeight, niwaWidth, g.screenHeight,
							0.64f);
					niwasakiScreen.setScrollHBar( - g.orgX, - g.orgY - 200, g.screenWidth, 40 );
					niwasakiScreen.scrollX= niwaScrollX;
				}
			}
			procTimer++;
			if( procTimer > 5 ){
				checkSnowDay();
				loadSystemData( true );
				debugLogCount= 0;
				if( !isRestartNow ){
					gEvt.setEventer( "evt00_data", "ENTRY_01_NEKO" );
					do{
						gEvt.mainProc();
					}while( gEvt.getPlayingCount() != 0 );
				}
				for( int i= 0; i < 150; i++ ){
					if( nekoOk[ i ] && ( nekoUName[ i ] == null || nekoUName[ i ].equals( "" ) ) ){
						nekoUName[ i ]= nekoName[ i ];
					}
				}
				subProc= 1;
				procTimer= 0;
			}
			break;
		case 1:// face
			isDeleteImage= false;
			{
				gSys.loadResourceData( RESDEV_TEMP, "img_face" );
				for( int i= 0; i < faceimg_max_length; i++ ){
					if( faceImage[ i ] == null ){
						faceImage[ i ]= gSys.createResImage( RESDEV_TEMP, i );
					}
				}
				gSys.resFree( RESDEV_TEMP );
				subProc++;
			}
			break;
		case 2:// common
			LoadSystemImage( sysimgs_main, 0, 50 );
			subProc++;
			break;
		case 3:// common
			LoadSystemImage( sysimgs_main, 50, 50 );
			subProc++;
			break;
		case 4:
			subProc++;
			break;
		case 5:// メインファイルロード
			if( !isRestartNow ){
				gEvt.setEventer( "evt00_data", "ENTRY_02_GOODS" );
				do{
					gEvt.mainProc();
				}while( gEvt.getPlayingCount() != 0 );

				gEvt.setEventer( "evt00_data", "ENTRY_03_SHOP" );
				do{
					gEvt.mainProc();
				}while( gEvt.getPlayingCount() != 0 );

				gEvt.setEventer( "evt00_data", "ENTRY_04_TAKARA" );
				do{
					gEvt.mainProc();
				}while( gEvt.getPlayingCount() != 0 );
			}
			subProc++;
			break;
		case 6:
			{
				gSys.loadResourceData( RESDEV_TEMP, "img_goods" );
				for( int i= 0; i < goodsimg_max_length; i++ ){
					if( goodsImage[ i ] == null ){
						goodsImage[ i ]= gSys.createResImage( RESDEV_TEMP, i );
					}
				}
				gSys.resFree( RESDEV_TEMP );
				subProc++;
			}
			break;
		case 7:
			CreateGoodsAnime();
			subProc++;
			break;
		case 8:
			if( !checkFlag( 6 ) ){
				int count= MathNeko( false );
				if( count > 0 && checkPlayingNeko() == 0 ){
					for( int i= 0; i < 3; i++ ){
						MathNeko( true );
						if( checkPlayingNeko() > 0 ){
							break;
						}
					}
				}
				// セッティング食べ物のセット
				setItemAnime();
			}
			subProc++;
			break;
		case 9:
			for( int i= 0; i < seFileName.length / 2; i++ ){
				if( seFileName[ i ] != null ){
					gAp.loadSE( seFileName[ i ], i );
				}
			}
			subProc++;
			break;
		case 10:
			for( int i= seFileName.length / 2; i < seFileName.length; i++ ){
				if( seFileName[ i ] != null ){
					gAp.loadSE( seFileName[ i ], i );
				}
			}
			subProc++;
			break;
		case 11:
			{
				saveSystemData();
				loadSnowDayNiwasaki( true );

				gSys.loadResourceData( RESDEV_TEMP, "img_a_face" );
				int[] kNeko= new int[ 30 ];
				int kNekoNum= 0;
				for( int i= 0; i < 21; i++ ){
					if( techoDataCount[ i ] != 0 ){
						kNeko[ kNekoNum ]= i;
						kNekoNum++;
					}
				}
				if( kNekoNum == 0 ){
					kNeko[ 0 ]= 0;
					kNekoNum= 1;
				}
				kanbanNekoImg= gSys.createResImage( RESDEV_TEMP, kNeko[ rnd.nextInt( kNekoNum ) ] );
				gSys.resFree( RESDEV_TEMP );
				procTimer= 0;
				changeGProc( GPROC_MAIN, 4 , 4 );
				isGameNow= true;
				isRestartNow= false;
				isDispFoodEx[ 0 ]= isDispFoodEx[ 1 ]= true;
				subProc++;
			}
			break;
		case 50:// セーブデータを作成してもよろしいですか？
			if( !isYesNo ){
				if( retYesNo == 0 ){
					loadSystemData( true );
					LoadGameDatas();
					if( niwasakiScreen == null ){
						int niwaWidth= g.screenWidth - 640 + 640 + 770 + 10;
						niwasakiScreen= new HpExLib_Scroller(
								gSys, - g.orgX, - g.orgY,
								g.screenWidth, g.screenHeight, niwaWidth, g.screenHeight,
								0.64f);
						niwasakiScreen.setScrollHBar( - g.orgX, - g.orgY - 200, g.screenWidth, 40 );
						niwasakiScreen.scrollX= niwaScrollX;
					}
					procTimer= 1;
					subProc= 0;
					break;
				}
				setYesNo(
						"アプリを終了しますか？"  + "%r"
						+ "「いいえ」を選択すると再度" + "%r"
						+ "セーブデータをチェックします" ,
						140
						);
				subProc++;
			}
			break;
		case 51:// アプリを終了します(はい　いいえ）
			if( !isYesNo ){
				if( retYesNo == 0 ){
					subProc= 52;
					procTimer= 0;
					gFad.set( 0, 255, 64 );
					break;
				}
				subProc= 0;
				procTimer= 0;
			}
			break;
		case 52:// 終了します
			procTimer++;
			if( procTimer > 4 ){
				exit();
			}
			break;
		default:
			break;
		}
	}

	public void checkSnowDay(){
		Calendar cal= Calendar.getInstance();
		int year= cal.get( Calendar.YEAR );
		int month= cal.get( Calendar.MONTH ) + 1;	// 0～11 +1
		int day= cal.get( Calendar.DATE );

		isSnowDay= false;
		for( int i= 0; i < snowDay; i++ ){
			if( year == snowDayData[ i ][ 0 ]
			   && month == snowDayData[ i ][ 1 ]
			   && day == snowDayData[ i ][ 2 ] ){
				isSnowDay= true;
				break;
			}
		}
	}

	public void loadSnowDayNiwasaki( final boolean isMustLoad ){
		if( sysImage[ sysimg_haikei_00 ] == null || isMustLoad ){
			int i;
			for( i= 0; i < 12; i++ ){
				if( sysImage[ haikeiImageNum[ i ] ] != null ){
					gSys.freeImage( sysImage[ haikeiImageNum[ i ] ] );
				}
				sysImage[ haikeiImageNum[ i ] ]= null;
			}
			if( sysImage[ sysimg_haikei_engawa ] != null ){
				gSys.freeImage( sysImage[ sysimg_haikei_engawa ] );
			}
			sysImage[ sysimg_haikei_engawa ]= null;

			switch( sysSaveData[ sdata_haikei_num ] ){
			case 0:
				if( isSnowDay ){
					for( i= 0; i < 12; i++ ){
						sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 1 ][ i ] );
					}
					sysImage[ sysimg_haikei_engawa ]= gSys.createResIDImage( "sysimg_haikei_engawa_snow" );
				}else{
					for( i= 0; i < 12; i++ ){
						sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 0 ][ i ] );
					}
					sysImage[ sysimg_haikei_engawa ]= gSys.createResIDImage( "sysimg_haikei_engawa" );
				}
				break;
			case 1:
				for( i= 0; i < 12; i++ ){
					sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 2 ][ i ] );
				}
				sysImage[ sysimg_haikei_engawa ]= gSys.createResIDImage( "sysimg_haikei_wa_engawa" );
				break;
			case 2:
				for( i= 0; i < 12; i++ ){
					sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 3 ][ i ] );
				}
				break;
			case 3:
				for( i= 0; i < 12; i++ ){
					sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 4 ][ i ] );
				}
				sysImage[ sysimg_haikei_engawa ]= gSys.createResIDImage( "sysimg_haikei_mo_engawa" );
				break;
			}
		}
	}

	////////////////////////
	////////////////////////
	//
	//  ローディング表示
	//
	private void gDraw_Load(){
		g.setColor( 255, 255, 255, 255 );
		g.fillAll();
		g.setColor( 22, 16, 0 );
		g.setFont( 20 );
		g.drawString( "Ver. " + appVersion, 10 - g.orgX, 10 - g.orgY, 0 );

		g.drawImage( sysImage[ sysimg_load_bottom ], 320, g.screenHeight - g.orgY, 9 );
		g.drawImage( sysImage[ sysimg_load_title ], 320, 260, 1 );

		for( int i= 0; i < 10; i++ ){
			if( subProc < 20 ){
				g.drawImage( sysImage[ subProc - 1 > i ? 142 : 141 ],  70 + i * 50, 571 + ( i & 1 ) * 45, 0 );
			}else{
				g.drawImage( sysImage[ sysimg_load_gage_off ],  70 + i * 50, 571 + ( i & 1 ) * 45, 0 );
			}
		}
		sysAnime[ sysanimg_load_neko ].DrawAnimetion( g, 540, 882 + g.orgY, 0, 0 );

		if( subProc == 50 || subProc == 51 ){
			if( !isYesNo ){
				g.setColor( 0x00, 0x00, 0x00, 0x40 );
				g.fillAll();
				g.setAlpha( 0xff );
			}
		}
	}

	private int MathNeko( boolean isCountOne ){
		nekoPoint+= System.currentTimeMillis() - sysSaveLongData[ l_sdata_lasttime ];

		if( nekoPoint > 0 ){
			int checkCount= ( (int)(nekoPoint / 1000) ) / 300;
			int touchCount= checkTouchCount();
			if( ! isDebugMode ){
				touchCount= 0;
			}
			if( isDEBUG_COUNT_1day || touchCount == 2 ){
				// 一日経過
				checkCount= 288;
			}else if( isDEBUG_COUNT_12 || touchCount == 1 ){
				checkCount= 12;
			}else if( isDEBUG_COUNT_0 ){
				checkCount= 0;
			}
			nekoPoint %= 300000;
			if( checkFlag( 5 ) || isCountOne ){
				checkCount= 1;
			}
			addDebugLog( ( checkCount * 5 ) + "分が経過しました" );
			if( checkCount > 576 ){
				checkCount= 576;
			}	// 2日経過分まで

			for( int i= 0; i < checkCount; i++ ){
				checkNekoGoHome();
				int useFood= checkFoodState( 1 );
				if( useFood >= 0 && ! isCountOne ){
					for( int j= 8; j <= 13; j++ ){
						checkGoodsUse( j, useFood );
					}
					if( useFood >= 0 && ! isCountOne ){
						sysSaveData[sdata_food_use_count1]++;
					}
				}
				useFood= checkFoodState( 0 );
				if( useFood >= 0 ){
					for( int j= 0; j <= 6; j++ ){
						checkGoodsUse( j, useFood );
					}
					if( useFood >= 0 && ! isCountOne ){
						sysSaveData[ sdata_food_use_count ]++;
					}
				}
			}
			saveSystemData();
			return checkCount;
		}else{
			saveSystemData();
			return 0;
		}
	}

	private int checkFoodState( final int pos ){
		int useFood= -1;
		int checkPos= 0;
		if( pos == 1 ){ checkPos= 7; }

		switch( setItem[ checkPos ] ){
		case 0: useFood= 0; break;
		case 1: useFood= 2; break;
		case 2: useFood= 3; break;
		case 96: useFood= 4; break;
		case 98: useFood= 1; break;
		}
		// 満腹を調べる
		if( useFood >= 0 ){
			if( sysSaveData[ dataNum[ pos ] ] >= foodCount[ useFood ] * 12 ){
				useFood= -2;
			}
		}
		return useFood;
	}

	private float checkFoodCount( final int pos ){
		float ret= 0f;
		int useFood= -1;
		int checkPos= 0;
		if( pos == 1 ){ checkPos= 7; }

		switch( setItem[ checkPos ] ){
		case 0: useFood= 0; break;
		case 1: useFood= 2; break;
		case 2: useFood= 3; break;
		case 96: useFood= 4; break;
		case 98: useFood= 1; break;
		}
		if( useFood >= 0
				&& sysSaveData[ dataNum[ pos ] ] < foodCount[ useFood ] * 12 ){
			ret=
				(float)( foodCount[ useFood ] * 12 - sysSaveData[ dataNum[ pos ] ] )
				/ ( foodCount[ useFood ] * 12 );
		}
		return ret;
	}

	private void checkNekoGoHome(){
		for( int i= 0; i < 150; i++ ){
			if( nekoOk[ i ] ){
				// プレイ中猫
				if( nekoState[ i ][ nstate_cooldown ] > 0 ){
					nekoState[ i ][ nstate_cooldown ]--;
				}
				if( nekoState[ i ][ nstate_playLastTime ] > 0 ){
					nekoState[ i ][ nstate_playLastTime ]--;
					if( nekoState[ i ][ nstate_playLastTime ] == 0 ){
						getOreiNiboshi( i, true );
						addDebugLog( nekoName[ i ] + "が帰りました" );
					}
				}
			}
		}
	}

	private void getOreiNiboshi( final int nekoNum, final boolean doFinish ){
		int getNiboshi= ( nekoState[ nekoNum ][ nstate_playStartTime ] - nekoState[ nekoNum ][ nstate_playLastTime ] )
					* nekoNiboshi[ nekoNum ];
		if( getNiboshi < 0 ){
			if( doFinish ){
				nekoState[ nekoNum ][ nstate_playLastTime ]= 0;
				nekoState[ nekoNum ][ nstate_cooldown ]+= ( rnd.nextInt() & 0xf ) + 8;
			}
		}else{
			int gnp= getNiboshi / 2;
			if( gnp == 0 ){
				gnp= 1;
			}
			getNiboshi+= rnd.nextInt( gnp );
			int itemPosID= nekoState[ nekoNum ][ nstate_playItemAnimeDataID ];
			getNiboshi= nekoPosCharm[ itemPosID ] * getNiboshi / 100 / 250;
			if( getNiboshi <= 0 ){
				getNiboshi= 1;
			}
				// お礼データ
				if( oreiCount == 100 ){
					sysSaveData[ sdata_niboshi ]+= oreiData[ 0 ][ orei_data_niboshi ];
					sysSaveData[ sdata_gold_niboshi ]+= oreiData[ 0 ][ orei_data_gold_niboshi ];
					deleteOreiData( 0 );
				}
				oreiData[ oreiCount ][ orei_data_neko ]= (short)nekoNum;
				oreiData[ oreiCount ][ orei_data_use_item ]= nekoState[ nekoNum ][ nstate_playItemNumber ];
				if( nekoState[ nekoNum ][ nstate_playLastTime ] == 0
						&& rnd.nextInt( 100 ) < ( nekoState[ nekoNum ][ nstate_playPosOfArea ] > 7 ? 4 : 8 ) ){
					oreiData[ oreiCount ][ orei_data_niboshi ]= (short)0;
					int getNum= nekoState[ nekoNum ][ nstate_playStartTime ] * 1 / 2;
					if( getNum < 1 ){
						getNum= 1;
					}
					oreiData[ oreiCount ][ orei_data_gold_niboshi ]= (short)getNum;
				}else{
					oreiData[ oreiCount ][ orei_data_niboshi ]= (short)getNiboshi;
					oreiData[ oreiCount ][ orei_data_gold_niboshi ]= (short)0;
				}
				oreiCount++;
			if( doFinish ){
				nekoState[ nekoNum ][ nstate_playLastTime ]= 0;
				nekoState[ nekoNum ][ nstate_cooldown ]+= ( rnd.nextInt() & 0xf ) + 8;
			}
		}
	}

	private void deleteOreiData( final int dNum ){
		for( int i= dNum; i < 99; i++ ){
			for( int j= 0; j < orei_data_length; j++ ){
				oreiData[ i ][ j ]= oreiData[ i + 1 ][ j ];
			}
		}
		oreiCount--;
	}

	private void checkGoodsUse( final int pNum, final int usedFood ){
		int iNum= setItem[ pNum ];
		if( iNum >= 0 ){
			for( int i= itemPPNumber[ iNum ] - 1; i >= 0; i-- ){
				if( ! isUsingItem( pNum, i ) ){
					int pDNum= itemPlayPlace[ iNum ][ i ];
					int total= nekoLoveGoodsTotal[ pDNum ];
					if( total > 0 ){
						total= rnd.nextInt( total );
						int popNeko= 0;
						if( checkFlag( 5 ) ){
							popNeko= 0;
						}else{
							for( int j= 0; j < 150; j++ ){
								if( nekoOk[ j ] ){
									total-= nekoLoveGoods[ j ][ pDNum ];
									if( total < 0 ){
										popNeko= j;
										break;
									}
								}
							}
						}

						if( isBihindeNeko( popNeko )
							|| ( popNeko == 108 && pDNum == 77 && isUsingItemFromID( 76 ) >= 0 )
							|| ( pDNum == 76 && isUsingItemFromID( 77 ) == 108 ) ){
							// 出現させない
						}else{
							if( ! checkFlag( 5 ) ){
								// 出現確率をチェック
								// 積雪
								int charmValue= itemCharm[ pDNum ];
								if( isSnowDay ){
									// 雪の日と天気補正
									charmValue=
											( ( snowItemCharm[ pDNum ] * nekoTenki[ popNeko ] / 100 ) + 100 ) * charmValue / 100 ;
								}
								int kakuritsu= nekoEncount[ popNeko ][ usedFood ] * 100 * charmValue / 100;
								if( rnd.nextInt( 10000 ) < kakuritsu ){
									setNekoPlay( popNeko, pNum, i, rnd.nextInt( 10 ) + 5, usedFood );
									addDebugLog( nekoName[ popNeko ] + "がやってきました" );
									addDebugLog( "場所" + pNum + " No." + iNum + ":" + itemName[ iNum ] );
									lastComeTime[ popNeko ]= System.currentTimeMillis();
									if( checkFlag( 5 ) ){
										efOn( 6 );
										saveSystemData();
									}
								}
							}else{
								setNekoPlay( popNeko, pNum, i, rnd.nextInt( 10 ) + 5, usedFood );
								addDebugLog( nekoName[ popNeko ] + "がやってきました" );
								addDebugLog( "場所" + pNum + " No." + iNum + ":" + itemName[ iNum ] );
				            	lastComeTime[ popNeko ]= System.currentTimeMillis();
				    	    	if( checkFlag( 5 ) ){
				    	    		efOn( 6 );
				    	    		saveSystemData();
				    	    	}
							}
						}
					}
				}
			}
		}
	}


	public  HpLib_Audio		gAp;	//サウンド再生

	private int				subProc;				//サブプロセス管理
	
	private boolean			isDebugLogOk=false;
	
	/*
	###########################################################################################
	#### ゲーム固有の変数達
	###########################################################################################
	 */
	public	byte[]					haveItem=new byte[300];		//持ってるアイテムの数
	public	int[]					setItem=new int[30];		//セットされているアイテムList
	public	boolean[]				goodsHide=new boolean[30];	//グッズの表示/非表示
	
	int		checkTakara;
	int		drawFoodStateNum;
	int		getTakara;
	
	private String[]				systemMoji;
	int								isCameraOne;
	
	private HpExLib_Scroller		debugLogScreen;
	
	HpLib_Image						getTakaraImage;

	float							takaraAnimeAlpha;
	int								takaraAnimePosX;
	
	private boolean isUsingItem(int area,int pos) {
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i) && nekoState[i][nstate_playPosOfArea]==area && nekoState[i][nstate_playPosOfItem]==pos){
				return true;
			}
		}
		return false;
	}
	
	public boolean isPlayingNeko(int nekoNum){
		return nekoState[nekoNum][nstate_playLastTime]>0;
	}
	
	public boolean isBihindeNeko(int nekoNum){
		return nekoState[nekoNum][nstate_cooldown]>0 || nekoState[nekoNum][nstate_playLastTime]>0;
	}
	
	public void setNekoPlay(int nekoNum,int aPos,int iPos,int time,int useFood){
		nekoState[nekoNum][nstate_playPosOfArea]=(short) aPos;
		nekoState[nekoNum][nstate_playPosOfItem]=(short) iPos;
		nekoState[nekoNum][nstate_playLastTime]=(short) time;
		
		nekoState[nekoNum][nstate_playStartTime]=(short) time;
		nekoState[nekoNum][nstate_playItemNumber]=(short) setItem[aPos];
		
		techoDataCount[nekoNum]++;
		if(techoDataCount[nekoNum]>9999){
			techoDataCount[nekoNum]=9999;
		}
		
		techoDataUseItemCount[nekoNum][setItem[aPos]]++;
		if(techoDataUseItemCount[nekoNum][setItem[aPos]]>99){
			for(int i=0;i<100;i++){
				if(techoDataUseItemCount[nekoNum][i]>0){
					techoDataUseItemCount[nekoNum][i]--;
				}
			}
		}
		
		//見る場所決定
		int useItem=setItem[aPos];
		nekoState[nekoNum][nstate_playItemAnimeDataID]=(short) itemPlayPlace[useItem][iPos];
		nekoState[nekoNum][nstate_playAction]=(short) rnd.nextInt(ppNekoAnimeDataNumber[nekoState[nekoNum][nstate_playItemAnimeDataID]]);
		if(aPos==0){
			while(checkFoodCount(0)>0){
				sysSaveData[sdata_food_use_count]++;
			}
		}

		//拾えるかチェック
		if(sysSaveData[sdata_get_takara]<=0 && !checkFlag(100+nekoTakaraID[nekoNum])){
			float tValue=techoDataCount[nekoNum]-((nekoNum<100)?10:4);

			if(tValue>=0){
				tValue=(float) (2.5+(tValue/10));
				if(aPos>7) tValue=(float) (tValue*1.15);
				if(useFood==2 ||useFood==3) tValue*=1.2f;
				if(useFood==0) tValue*=0.2f;
				if(useFood==4) tValue=(float) (tValue*2+10);
				tValue*=100;

				if(rnd.nextInt(10000)<tValue){
					sysSaveData[sdata_get_takara]=nekoNum+1;
					saveSystemData();
				}
			}
		}
	}
	
	private int isUsingItemFromID(int plID) {
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i) && nekoState[i][nstate_playItemAnimeDataID]==plID){
				return i;
			}
		}
		return -1;
	}
	
	private void setItemAnime() {
		for(int i=0;i<setItem.length;i++){
			if(setItem[i]>=0){
				isUseingItem[i]=checkUseingItem(i, true);
			}
		}
	}
	
	private int checkPlayingNeko() {
		int count=0;
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i)){
				count++;
			}
		}
		return count;
	}
	
	private boolean checkUseingItem(int iPNum,boolean doLoad) {
		boolean isUsing=false;
		for(int i=0;i<150;i++){
			if(nekoOk[i] && isPlayingNeko(i) && nekoState[i][nstate_playPosOfArea]==iPNum){
				isUsing=true;
				if(doLoad){
					loadPlayingNeko(i,iPNum);
					techoEntryed[i]|=1;
				}
			}
		}
		return isUsing;
	}
	
	private void loadPlayingNeko(int nekoNum,int pNum) {
		if(nekoAnime[nekoNum]!=null){
			nekoAnime[nekoNum].freeData();
			nekoAnime[nekoNum]=null;
		}
		
		nekoAnime[nekoNum] = new HpLib_Animation(gSys);
		int	useItem=nekoState[nekoNum][nstate_playItemAnimeDataID];
		int	actionNum=nekoState[nekoNum][nstate_playAction];
		
		if(nekoNum>=100){
			gSys.loadResourceData(RESDEV_TEMP,"img_neko_special");
			nekoAnime[nekoNum].SetImage(gSys.createResImage(RESDEV_TEMP,nekoImageNumber[nekoNum]));
			gSys.resFree(RESDEV_TEMP);
			
			gSys.loadResourceData(RESDEV_TEMP,"anm_neko_special");
			nekoAnime[nekoNum].SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP,nekoImageNumber[nekoNum]),0);
			gSys.resFree(RESDEV_TEMP);
			
			if(nekoNum==108 && pNum!=0){
				nekoAnime[nekoNum].setAnimeLoop(1);
				goodsHide[pNum]=true;
			}else{
				nekoAnime[nekoNum].setAnimeLoop(0);
			}
		}else{
			gSys.loadResourceData(RESDEV_TEMP,nekoImageFile[nekoNum]);
			nekoAnime[nekoNum].SetImage(gSys.createResImage(RESDEV_TEMP,ppNekoAnimeData[useItem][actionNum][0]));
			gSys.resFree(RESDEV_TEMP);
			
			gSys.loadResourceData(RESDEV_TEMP,"anm_neko");
			nekoAnime[nekoNum].SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP,ppNekoAnimeData[useItem][actionNum][0]),0);
			gSys.resFree(RESDEV_TEMP);
			
	        nekoAnime[nekoNum].setAnimeLoop(ppNekoAnimeData[useItem][actionNum][1]);
		}
	}
	
	private void loadTakaraNeko(int nekoNum) {
		if(takaraNekoAnime!=null){
			takaraNekoAnime.freeData();
			takaraNekoAnime=null;
		}
		
		takaraNekoAnime = new HpLib_Animation(gSys);
		
		if(nekoNum>=100){
			gSys.loadResourceData(RESDEV_TEMP,"img_neko_special");
			takaraNekoAnime.SetImage(gSys.createResImage(RESDEV_TEMP,nekoImageNumber[nekoNum]));
			gSys.resFree(RESDEV_TEMP);
			gSys.loadResourceData(RESDEV_TEMP,"anm_neko_special");
			takaraNekoAnime.SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP,nekoImageNumber[nekoNum]),0);
			gSys.resFree(RESDEV_TEMP);
			takaraNekoAnime.setAnimeLoop(2);
		}else{
			gSys.loadResourceData(RESDEV_TEMP,nekoImageFile[nekoNum]);
			takaraNekoAnime.SetImage(gSys.createResImage(RESDEV_TEMP,38));
			gSys.resFree(RESDEV_TEMP);
			
			gSys.loadResourceData(RESDEV_TEMP,"anm_neko");
			takaraNekoAnime.SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP,38),0);
			gSys.resFree(RESDEV_TEMP);
			
			takaraNekoAnime.setAnimeLoop(0);
		}
	}
	
	private void gProc_Main() {
		switch(subProc){
		case 0:
			DeleteSystemImage(sysimgs_init);
			LoadSystemImage(sysimgs_niwa);
			BgmIn("bgm_main");
			
			dispOffNend();			
		case 1:
			gButton.deleteAll();
			isMainMenuOn=false;
			gButton.setButton(0,152,152,-1,null,10-g.orgX,10-g.orgY,122,128,BACTION_TOP_MENU,0);
			
			//フードアイテム
			if(setItem[0]>=0){
				gButton.setButton(1,circleButton[0],
						placePos[sysSaveData[sdata_haikei_num]][0][2],
						placePos[sysSaveData[sdata_haikei_num]][0][3],
						BACTION_OKAWARI,0);
			}
			//水アイテム
			if(setItem[7]>=0){
				gButton.setButton(3,circleButton[0],
						placePos[sysSaveData[sdata_haikei_num]][7][2],
						placePos[sysSaveData[sdata_haikei_num]][7][3],
						BACTION_OKAWARI,1);
			}
			
			if(checkFlag(10)){
				if(setItem[0]<0 && isDispFoodEx[0]){
					gButton.setButton(1,1000,1000,-1,null,
							placePos[sysSaveData[sdata_haikei_num]][0][2]-42-10,
							placePos[sysSaveData[sdata_haikei_num]][0][3]-102-10,104,122,
							BACTION_NO_FOOD,0);
				}
				if(setItem[7]<0 && isDispFoodEx[1] && checkFlag(20)){
					gButton.setButton(3,1000,1000,-1,null,
							placePos[sysSaveData[sdata_haikei_num]][7][2]-42-10,
							placePos[sysSaveData[sdata_haikei_num]][7][3]-102-10,104,122,
							BACTION_NO_FOOD,1);
				}
			}
			if(oreiCount>0){
				gButton.setButton(2,167,167,-1,null,370,g.screenHeight-g.orgY-70,230,68,BACTION_MENU_NIBOSHI,0);
			}

			subProc=2;
			if(checkFlag(21)){
				efOff(21);
				setAdvice(20);
			}
			
			if(!checkFlag(1) && !checkFlag(10)){
				setAdvice(10);
				dispOnYubi(0);
			}
			if(checkFlag(5)){
				efOff(1);
				setAdvice(18);
			}

			if(checkFlag(10)){
				SetShotPoint(true);
			}
			isTechoDetail=-1;
			isCameraOne=-1;
			break;
		case 2:
			if(isDeleteImage){
				isRestart=false;
				isRestartNow=true;
				gMainProc=GPROC_LOAD;
				gNextProc=GPROC_LOAD;
				subProc=0;
				procTimer=0;
				gButton.deleteAll();
				allDataReset();
			}

			if(checkTouchCount()>=2 && isDebugLogOk){
				debugLogDispCount++;
			}else{
				debugLogDispCount=0;
			}
			if(debugLogDispCount>40){
				if(!isDebugLog){
					isDebugLog=true;
					createDebugLogScreen();
				}else{
					isDebugLog=false;
					debugLogScreen=null;
				}
				debugLogDispCount=0;
			}
			if(isDebugLog){
				debugLogScreen.proc();
				break;
			}

			//ドラッグチェック効果
			if(checkFlag(2) && buttonActions<0 && gSys.checkClick()){
				setAdvice(11);
			}
			
			if(checkFlag(30)){
				efOff(30);
				setAdvice(21);
			}else if(checkFlag(31)){
				efOff(31);
				setAdvice(22);
			}
			
			//にわさきドラッグ処理
			gButton.transTouch(1,-80-niwaScrollX, 0);
			gButton.transTouch(3,-80-niwaScrollX, 0);
			for(int i=12;i<32;i++){
				gButton.transTouch(i,-80-niwaScrollX, 0);
			}
			
			if(adviceNum==0 && sysSaveData[sdata_get_takara]>0){
				niwaScrollX=(int) niwasakiScreen.scrollX;
				gButton.deleteAll();
		
				//たから取得
				getTakara=sysSaveData[sdata_get_takara]-1;
				checkTakara=takaraNumFromID[nekoTakaraID[getTakara]];
				HpLib_GSystem.setRMessage(nekoUName[getTakara]+"から%r【たからもの】をもらいました", systemMoji);
				loadTakaraNeko(getTakara);
				
				if(getTakaraImage!=null){
					gSys.freeImage(getTakaraImage);
					getTakaraImage=null;
				}
				
				gSys.loadResourceData(RESDEV_TEMP,"img_takara");
				getTakaraImage=gSys.createResImage(RESDEV_TEMP,takaraImgNum[checkTakara]);
				gSys.resFree(RESDEV_TEMP);
				
				gSys.loadResourceData(RESDEV_TEMP,"anm_sys_anime");
				gSys.loadResourceData(RESDEV_TEMP2,"img_sys_anime");
				sysAnime[sysanimg_ef_takara_get]=new HpLib_Animation(gSys);
				sysAnime[sysanimg_ef_takara_get].initData();
				sysAnime[sysanimg_ef_takara_get].SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP,0),0);
				sysAnime[sysanimg_ef_takara_get].image[0]=gSys.createResImage(RESDEV_TEMP2,0);
				gSys.resFree(RESDEV_TEMP2);
				gSys.resFree(RESDEV_TEMP);
				
				if(getTakara<100){
					takaraAnimePosX=900;
				}else{
					takaraAnimePosX=320;
					takaraAnimeAlpha=0;
				}
				subProc=50;
				procTimer=0;
				gFad.set(2,232,5);
				break;
			}
			
			switch(buttonActions){
			case BACTION_TOP_MENU:
				createMainMenu(BACTION_MENU_MAIN);
				subProc=10;
				break;
			case BACTION_BACK:
				gAp.playSE(SE_POPUP);
				setYesNo("アプリを終了しますか？");
				subProc=5;
				break;
			case BACTION_MENU_NIBOSHI:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_NIBOSHI,4,4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_SHOT_ONE:
				if(gButton.isLongTouchEntry){
					gAp.playSE(SE_SELECT);
					isCameraOne=gButton.getExData(0);
					changeGProc(GPROC_CAMERA,0,0);
					gButton.deleteAll(5);
					gButton.setLevel(0);
				}else{
					int nNum=pictureOneNeko[gButton.getExData(0)];
					gAp.playSE(SE_SELECT);
					isTechoDetail=nNum;
					changeGProc(GPROC_TECHOU,4,4);
					gButton.setLevel(0);
				}
				break;
			case BACTION_OKAWARI:
				if(gButton.getExData(0)==0){
					if(setItem[0]==0 || checkFoodState(0)==-2){
						setYesNo(itemName[setItem[0]]+"を%r補充しますか？", 140);
					}else{
						setYesNo(itemName[setItem[0]]+"を%r新しくしますか？", 140);
					}
					if(setItem[0]!=0 && haveItem[setItem[0]]==0) gButton.setDisable(13);
					fDrawFoodState=true;
					drawFoodStateNum=0;
				}else{
					if(setItem[7]==0 || checkFoodState(1)==-2){
						setYesNo(itemName[setItem[7]]+"を%r補充しますか？", 140);
					}else{
						setYesNo(itemName[setItem[7]]+"を%r新しくしますか？", 140);
					}
					if(setItem[7]!=0 && haveItem[setItem[7]]==0) gButton.setDisable(13);
					fDrawFoodState=true;
					drawFoodStateNum=7;
				}
				subProc=20;
				gAp.playSE(SE_POPUP);
				break;
			case BACTION_NO_FOOD:
				isDispFoodEx[gButton.getExData(0)]=false;
				gButton.delete((gButton.getExData(0)*2)+1);
				setSystemMessage("ゴハンがせっちされていません");
				break;
			default:
				break;
			}
			if(buttonActions<0){
				drugNiwasaki();
			}
			break;
			
		case 5:
			if(!isYesNo){
				if(retYesNo==0){
					subProc=6;
					procTimer=0;
					gFad.set(0,255,64);
				}else{
					subProc=2;
					gAp.playSE(SE_CANCEL);
				}
			}
			break;
		case 6:
			procTimer++;
			if(procTimer>4){
				this.exit();
			}
			break;
		case 10:
			if(checkMainMenu()){
				subProc=1;
			}
			break;
			
		case 20:
			if(!isYesNo){
				fDrawFoodState=false;
				if(retYesNo==0){
					subProc=21;
					procTimer=0;
					gFad.set(0,255,64);
				}else{
					subProc=1;
					gAp.playSE(SE_CANCEL);
				}
			}
			break;
			
		case 21:
			if(procTimer>5){
				resetSettingItem(drawFoodStateNum,setItem[drawFoodStateNum]);
				subProc=1;
				//サウンド再生
				gAp.playSE(SE_PON);
				procTimer=0;
				gFad.set(0,0,64);
			}else{
				procTimer++;
			}
			break;
			
		case 50:
			if(takaraNekoAnime!=null){
				takaraNekoAnime.proc();
			}
			procTimer++;
			
			if(getTakara<100){
				if(procTimer>40){
					takaraAnimePosX-=5;
					if(takaraAnimePosX<=330){
						takaraAnimePosX=330;
						subProc=51;
						procTimer=0;
						if(takaraNekoAnime!=null){
							takaraNekoAnime.setAnimeLoop(1);
						}
					}
				}
			}else{
				if(procTimer>80){
					takaraAnimeAlpha+=0.03f;
					if(takaraAnimeAlpha>=1){
						takaraAnimeAlpha=1;
						subProc=51;
						procTimer=0;
					}
				}
			}
			break;
			
		case 51:
			procTimer++;
			if(procTimer>10){
				if(gSys.checkClick()){
					gAp.playSE(SE_NYA);
					subProc=52;
					procTimer=0;
					efOn(100+nekoTakaraID[getTakara]);
					sysSaveData[sdata_get_takara]=0;
					saveSystemData();
				}
			}
			break;
			
		case 52:
			sysAnime[sysanimg_ef_takara_get].proc();
			procTimer++;
			if(procTimer>10){
				if(gSys.checkClick()){
					if(takaraNekoAnime!=null){
						takaraNekoAnime.freeData();
						takaraNekoAnime=null;
					}
					if(getTakaraImage!=null){
						gSys.freeImage(getTakaraImage);
						getTakaraImage=null;
					}
					sysAnime[sysanimg_ef_takara_get].freeData();
					
					gFad.set(2,0,64);
					subProc=1;
				}
			}
			break;
		default: break;
		}
	}

	// 変数宣言
	// 共通する変数、倉庫／ボタン関連の変数
	public boolean[] isUseingItem = new boolean[30]; // 各ポジションでアイテムが使われているか

	// メインメニュー関連
	public String connectUrls; // 接続するUrl
	public String connectDailyUrls;

	// 通常画面の描画を行う関数
	private void gDraw_Main() {
		DrawNiwasaki(true);

		gFad.draw(2);

		if ((subProc >= 50) && (subProc < 60)) {
			if (getTakara < 100) {
				if (takaraNekoAnime != null) takaraNekoAnime.DrawAnimetion(g,takaraAnimePosX,640,0, 0);
			} else {
				if (takaraAnimeAlpha > 0) {
					g.colorFilter(takaraAnimeAlpha,takaraAnimeAlpha,takaraAnimeAlpha);
					if (takaraNekoAnime != null) takaraNekoAnime.DrawAnimetion(g,320,640,0, 0);
					g.backColorFilter();
				}
			}
			if (subProc == 52) {
				g.drawImage(sysImage[sysimg_takara_window], 320, 200, 1);
				g.drawImage(getTakaraImage, 320, 370, 3);
				g.setFont(24);
				g.drawString(takaraName[checkTakara], 320, 230, 1);
				g.drawImage(sysImage[sysimg_window_mes_popup],yesNoPos[0],680,0);
				for (int i = 0;i < 4;i++) {
					if (systemMoji[i].equals("")) continue;
					g.drawString(systemMoji[i], yesNoPos[0] + 48, (36*i) + (716 + 2), 0);
				}
				sysAnime[sysanimg_ef_takara_get].DrawAnimetion(g, 320, 330, 0, 0);
			}
		} else {
			DrawNiboshiCount();
			if (isDebugLog) DrawDebugLogScreen();
		}
	}


	private void drugNiwasaki() {
		if (checkFlag(20)) {
			niwasakiScreen.proc();
			niwaScrollX = (int)niwasakiScreen.scrollX;
		}
	}

	// 庭描画関数
	private void DrawNiwasaki(boolean isSystem) {
		if (pictureAddX != 0) g.setTranslate(pictureAddX, 0);
		int dx = -80 - niwaScrollX;
		int dy = (g.screenHeight - g.orgY - 1138);
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 4; i++) {
				g.drawImage(sysImage[haikeiImageNum[i+(j*4)]], dx + (i * 510), dy + (j * 510), 0);
			}
		}
		// 庭に配置されている、おもちゃとネコ缶Zオーダーが小さい順に描画
		int pNum;
		for (int i = 0; i < placePri[sysSaveData[sdata_haikei_num]].length; i++) {
			pNum = placePri[sysSaveData[sdata_haikei_num]][i];
			boolean isUseing = isUseingItem[pNum];

			if (pNum == 0) {
				if (checkFoodState(0) == -2) isUseing = true;
				if (checkFlag(10)) {
					if ((setItem[0] < 0) && (isDispFoodEx[0]) && isSystem) {
						g.drawImage(sysImage[sysimg_exclamation],dx + placePos[sysSaveData[sdata_haikei_num]][pNum][2] - 42,placePos[sysSaveData[sdata_haikei_num]][pNum][3] + gSys.getReturnPos(gameTimer, 10) - 5,8);
					}
				}
			} else if (pNum == 7) {
				if (checkFoodState(1) == -2) isUseing = true;
				if (checkFlag(10)) {
					if ((setItem[7] < 0) && (isDispFoodEx[1]) && isSystem) {
						if (checkFlag(20)) {
							g.drawImage(sysImage[sysimg_exclamation],dx + placePos[sysSaveData[sdata_haikei_num]][pNum][2] - 42,placePos[sysSaveData[sdata_haikei_num]][pNum][3] + gSys.getReturnPos(gameTimer, 10) - 5,8);
						}
					}
				}
			}
			if (setItem[pNum] >= 0) {
				// グッズ(おもちゃ、エサ皿)のアニメがあれば、庭に描画
				HpLib_Animation gAnime = goodsAnime[itemAnimeNumber[setItem[pNum]]];
				if (gAnime != null) {
					// おもちゃ下部描画
					if (isUseing) { // アイテムが使用中の場合、ループ(２)へ変更
						gAnime.setAnimeLoop(2);
					} else { // アイテムが未使用の場合、ループ(０)へ変更
						gAnime.setAnimeLoop(0);
					}
					gAnime.SetAnimeTime(gameTimer/2);
					if (!goodsHide[pNum])
						gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[sdata_haikei_num]][pNum][0], placePos[sysSaveData[sdata_haikei_num]][pNum][1], 0, 0);
					// ネコ遊びで利用されているか
					if (isUseing) {
						DrawPlayingNeko(pNum,-dx);
						gAnime.setAnimeLoop(3); // 上部アニメ
					} else {
						gAnime.setAnimeLoop(1); // 上部アニメ
					}
					gAnime.SetAnimeTime(gameTimer/2);
					if (!goodsHide[pNum])
						gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[sdata_haikei_num]][pNum][0], placePos[sysSaveData[sdata_haikei_num]][pNum][1], 0, 0);
				}
			}
			if ((engawaPos[sysSaveData[sdata_haikei_num]][2] == i)&&(engawaPos[sysSaveData[sdata_haikei_num]][0] >= 0)) {
				if (sysImage[sysimg_haikei_engawa]!= null) g.drawImage(sysImage[sysimg_haikei_engawa], dx + engawaPos[sysSaveData[sdata_haikei_num]][0], dy + engawaPos[sysSaveData[sdata_haikei_num]][1], 0);
			}
		}
		if (pictureAddX != 0) g.setTranslate(-pictureAddX, 0);
	}

	// アイテムが使用中は遊んでいるネコを描く
	private void DrawPlayingNeko(int pNum, int addX) {
		// グッズ使用中ポジション数でループ
		for (int j = 0; j < itemPPNumber[setItem[pNum]]; j++) {
			// ネコの数分ループ
			for (int i = 0; i < 150; i++) {
				// このポジションのこの枠で遊んでいるネコなら
				if ((isPlayingNeko(i))&&(nekoState[i][nstate_playPosOfArea] == pNum)&&(nekoState[i][nstate_playPosOfItem] == j)&&(nekoAnime[i] != null)) {
					if (!isStopAnime) {
						if ((gameTimer & 1) == 0) {
							nekoAnime[i].SetAnimeTime(gameTimer/2);
							nekoAnime[i].proc();
						}
					}
					// グッズのフレーム矩形からネコを描く位置を決める
					if (goodsAnime[itemAnimeNumber[setItem[pNum]]] != null) {
						// Slot j uses frame rect j+4 of the goods animation as the cat anchor, and the
						// first slot's rect 4 when the frame has none for j.
						Rect rData = goodsAnime[itemAnimeNumber[setItem[pNum]]].GetFlameRect(nekoState[i][nstate_playPosOfItem]+4, 0, 0);
						if (rData == null) {
							rData = goodsAnime[itemAnimeNumber[setItem[pNum]]].GetFlameRect(4, 0, 0);
						}

						nekoAnime[i].DrawAnimetion(g, placePos[sysSaveData[sdata_haikei_num]][pNum][0] + rData.left, placePos[sysSaveData[sdata_haikei_num]][pNum][1]  + rData.top, addX, 0);
					}
				}
			}
		}
	}

	// えさの状態について描画
	private void DrawFoodState() {
		DrawLineWindow(170, 160, 300, 260);
		int fKind = setItem[drawFoodStateNum];
		g.drawImage(goodsImage[itemFileNumber[fKind]], 320, 250, 1);
		g.setFont(28);
		g.setColor(0, 0, 0);
		g.drawString(itemName[fKind], 320, 180, 1);
		if (itemUse[fKind]) {
			drawItemNumber(haveItem[fKind], 440, 360);
		}
		DrawGauge(200, 370, 240, checkFoodCount((drawFoodStateNum != 0 ? 1 : 0)));
	}

	// 食べた量や量の状態を描く
	private void DrawGauge(int x, int y, int size, float par) {
		int i;
		for (i = 0;i < (size - 60)/32;i++) g.drawRegion(sysImage[sysimg_bar_gohan_00], 32, 0, 33, 22, x+30+(i*32), y, 0);
		if ((size - 60)%32 > 0)g.drawRegion(sysImage[sysimg_bar_gohan_00], 32, 0, (size - 60)%32, 22, x+30+(i*32), y, 0);
		g.drawRegion(sysImage[sysimg_bar_gohan_00], 0, 0, 32, 22, x, y, 0);
		g.drawRegion(sysImage[sysimg_bar_gohan_00], 64, 0, 32, 22, x+size, y, 4);

		float nSize = (size-12);
		nSize *= par;
		int fillW = (int)nSize;
		x += 6;
		if (fillW != 0) {
			if (fillW >= 50) {
				for (i = 0;i < (fillW - 60)/32;i++) g.drawRegion(sysImage[sysimg_bar_gohan_01], 32, 0, 33, 22, x+30+(i*32), y, 0);
				if ((fillW - 60)%32 > 0)g.drawRegion(sysImage[sysimg_bar_gohan_01], 32, 0, (fillW - 60)%32, 22, x+30+(i*32), y, 0);
				g.drawRegion(sysImage[sysimg_bar_gohan_01], 0, 0, 32, 22, x, y, 0);
				g.drawRegion(sysImage[sysimg_bar_gohan_01], 64, 0, 32, 22, x+fillW, y, 4);
			} else {
				if (fillW < 2) fillW = 2;
				fillW++;
				g.drawRegion(sysImage[sysimg_bar_gohan_01], 0, 0, fillW/2, 22, x, y, 0);
				g.drawRegion(sysImage[sysimg_bar_gohan_01], 96-(fillW/2), 0, fillW/2, 22, x+fillW-1, y, 4);
			}
		}
	}

	// 指アイコン
	private void dispOnYubi(int action) {
		isDispYubi = true;
		yubiAction = action;
	}

	// 指を消す
	private void dispOffYubi() {
		isDispYubi = false;
	}

	private void createMainMenu(int nowAction) {
		gAp.playSE(SE_POPUP);
		gButton.delete(0);
		int dx = 10 - g.orgX;
		int dy = 10 - g.orgY;
		gButton.setLevel(5);

		gButton.setButton(10, 148, 148, -1, null, dx, dy, 122, 128, BACTION_BACK, 0);

		for (int i = 0;i < mainMenuData.length;i++) {
			gButton.setButton(i+11, mainMenuData[i][0], mainMenuData[i][0], -1, null, (i%3)*133+140, (i/3)*132+294-63, 116, 122, mainMenuData[i][1], 0);
			if (mainMenuData[i][1] == nowAction) {
				gButton.isEnable[i+11] = false;
			}
			if (checkFlag(2)) {
				if ((i == 1)||(i == 6)) continue;
				gButton.isEnable[i+11] = false;
			}
			if (checkFlag(3)) {
				if (!((i == 2)||(i == 6))) {
					gButton.isEnable[i+11] = false;
				}
			}
		}
		isMainMenuOn = true;
	}

	// 煮干しの数を描画
	private void DrawNiboshiCount() {
		g.drawImage(sysImage[sysimg_main_counter], 8, g.screenHeight - g.orgY - 50, 0);
		drawNumber(sysSaveData[sdata_niboshi], 160, g.screenHeight - g.orgY - 50 + 38, 5);
		g.drawImage(sysImage[sysimg_main_counter_gold], 160 + 18, g.screenHeight - g.orgY - 50, 0);
		drawNumber(sysSaveData[sdata_gold_niboshi], 341, g.screenHeight - g.orgY - 50 + 38, 4);
	}

	// メインメニューのボタン選択動作をチェックする関数
	private boolean checkMainMenu() {
		boolean isBack = false;
		switch (buttonActions) {
			// 戻る
			case BACTION_BACK:
				gAp.playSE(SE_CANCEL);
				isBack = true;
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_TECHOU:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_TECHOU, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_SHOP:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_SHOP, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				dispOffYubi();
				break;
			case BACTION_MENU_NIBOSHI:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_NIBOSHI, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_LAYOUT:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_LAYOUT, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				dispOffYubi();
				break;
			case BACTION_MENU_SHOT:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_CAMERA, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_OPTION:
				gAp.playSE(SE_SELECT);
				isOptionNow = true;
				isMainMenuOn = false;
				gButton.deleteAll(5);
				isBack = true;
				gButton.setLevel(0);
				gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 96, 102, BACTION_BACK, 0);
				break;
			case BACTION_MENU_HELP:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_HELP, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_MAIN:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_MAIN, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_NEWS:
				todayAikotoba = "";
				connectStartDaily(connectDayURL);
				gAAdv.startConnect(3);
				gAp.playSE(SE_SELECT);
				isNewsNow = true;
				isMainMenuOn = false;
				gButton.deleteAll(5);
				isBack = true;
				gButton.setLevel(5);
				gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 96, 102, BACTION_BACK, 0);
				gButton.setButton(1, 163, 163, -1, null, 115, 326, 190, 166, BACTION_REVIEW, 0);
				gButton.setButton(2, 164, 164, -1, null, 335, 326, 190, 166, BACTION_TWITTER, 0);
				gButton.setButton(3, 1000, 1000, -1, null, 90, 518, 144, 144, BACTION_ANOTHER_APP, 0);
				gButton.setButton(4, 1000, 1000, -1, null, 247, 518, 144, 144, BACTION_ANOTHER_APP, 1);
				gButton.setButton(5, 1000, 1000, -1, null, 404, 518, 144, 144, BACTION_ANOTHER_APP, 2);
				gButton.setButton(6, 1000, 1000, -1, null,190, 110, 260, 180, BACTION_GO_AIKOTOBA, 0);
				if (!appInstalledOrNot("com.twitter.android")) {
					gButton.setDisable(7);
				}
				aiKanTimer = 0;
				dispOnNend();
				break;
			case BACTION_MENU_TAKARA:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_TAKARA, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_MENU_CONNECT:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_CONNECT, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			default:
				break;
		}
		return isBack;
	}

	// 広告画面表時のタイマー関連
	private int aiKanTimer;

	// 指定されたパッケージ名のアプリがインストールされているか確認
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = act.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (Exception e) {
		}
		return app_installed;
	}

	/* 通信関連のクラス、変数 */
	public GConnectAsyncRequest gconReq; // 通信接続のインスタンス
	public GConnectAsyncRequest gDailyReq;

	private int yesNoPos[];

	private boolean connectStartDaily(String url) {
		boolean success = false;
		NetworkInfo nInfo = act.cm.getActiveNetworkInfo();
		if((nInfo == null) || (nInfo.isConnected() == false)){
			// 接続未完了の時は戻る
		} else {
			success = true;
			connectDailyUrls = url;
			removeHanderRunnable();
			gDailyReq = null;
			act.connectHandler.post(act.connectRunnable=new Runnable(){
			public void run(){
				gDailyReq = new GConnectAsyncRequest();
				gDailyReq.isActive = true;
				gDailyReq.execute(connectDailyUrls, "aikotoba_connect");
			}
			});
		}
		return success;
	}

	// 連携クラス関数(接続)
	private boolean connectStart(String url) {
		boolean success = false;
		NetworkInfo nInfo = act.cm.getActiveNetworkInfo();
		if((nInfo == null) || (nInfo.isConnected() == false)){
			// 接続未完了の時は戻る
		} else {
			success = true;
			connectUrls = url;
			removeHanderRunnable();
			gconReq = null;
			act.connectHandler.post(act.connectRunnable=new Runnable(){
			public void run(){
				gconReq = new GConnectAsyncRequest();
				gconReq.isActive = true;
				gconReq.execute(connectUrls, "aikotoba_connect");
			}
			});
		}
		return success;
	}

	/**
	 * 指定したネコのベストショットを返します。無い場合はnullを返します。
	 * @param nNum
	 */
	private HpLib_Image getBestShot(int nNum) {
		HpLib_Image image;

			if (techoBestShot[nNum] == 0) {
				image = null;
			} else {
				image = getPictureImage(getPicName(nNum, techoBestShot[nNum]-1));
				if (image == null) {
					techoBestShot[nNum] = 0;
				}
			}

		return image;
	}

	private int selectedList;	
	private int techoListMax;
	private int techoCursor;
	private int techoPage;
	private int techoMaxPage;
	boolean pageDrug;
	private int oldTechoPage;
	private boolean techoSlided;
	private int techoScene; 
	private GSelectList techoList;
	GSelectList albumList;

	private int deleteSelectPic;

	int albumCursor;
	
	int albumMoveTime;
	private int moveCursorNumber;
	private int movePicNumber;
	
	private HpLib_Image getPictureImage(String fName) {
		byte[] buf = loadBufferFromSd(fName);
		if (buf == null){
			return null;
		}
		return gSys.createImage(buf, 0, buf.length);
	}
	private void gProc_Techou() {

		switch (subProc) {
		case 0:
			LoadSystemImage(sysimgs_techo);

			gSys.loadResourceData(RESDEV_TEMP, "img_takara");
			for(int i=0;i<takaraimg_max_length;i++){
				if (takaraImage[i] == null){
					takaraImage[i] = gSys.createResImage(RESDEV_TEMP, i);
				}
			}
			gSys.resFree(RESDEV_TEMP);

			techoListMax = 0;
			for (int i = 0; i < 150; i++) {
				if (nekoOk[i] == true) {

					techoListData[techoListMax] = i;

					if (techoPicture[i] != null) {
						gSys.freeImage(techoPicture[i]);
						techoPicture[i] = null;
					}
					techoPicture[i] = getBestShot(i);

					techoListMax++;
				}
			}

			pageX = 0;
			techoPage = 0;
			techoCursor = -1;
			techoMaxPage = (techoListMax + 3) / 4;

			techoList = new GSelectList(this, techoMaxPage, 1, 1);
			techoList.setPosition(-g.orgX,-g.orgY);
			techoList.setSize(g.screenWidth, g.screenHeight);
			techoList.setRowColumn(1, 1);
			techoList.setStyle(0);
			techoList.setSpace(0, 0);
			techoList.setDrawStyle(1);

			for (int i = 0; i < techoMaxPage; i++) {
				int eex = techoList.entryItem(-1, "ページ1");
				techoList.setData(eex, 0, i);
			}
			techoList.keySelect = true;
			techoList.slowDownRate = 0.8f;
			techoList.minSpeed = 32f;
			techoList.slipSpeed = 31;
			techoList.moveScale = pageMoveScale;
			techoList.startProc();
			techoList.setCursorPos(techoPage);
			oldTechoPage = 0;

			if (isTechoDetail >= 0){
				selectedNeko = isTechoDetail;
				setGetUseItemBest(selectedNeko);
				subProc = 99; 
				procTimer = 4;
				techoScene = 1;
				return;
			}

			// falls through to set up the list page buttons

		case 1:
			techoScene = 0;
			gButton.deleteAll();
			isMainMenuOn = false;

			gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);

			gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380,
					90, 90, BACTION_LEFT, 0);

			gButton.setButton(2, 12, 12, -1, null,
					g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, BACTION_RIGHT,
					0);

			for (int i = 0; i < 4; i++) {
				gButton.setButton(i + 4, 1000, 1000, -1, null, techoPos[i][0], techoPos[i][1], 282, 308, BACTION_ITEM, i);
			}
			
			setHideTechoButton();
			subProc = 2;
			break;

		case 2: {
			setHideTechoButton();

			int oldPage = techoPage;
			techoList.proc(gSys, true);
			pageX = techoList.movedY * g.screenWidth / g.screenHeight;
			techoPage = techoList.getDispRow();

			if (techoPage != oldPage) {
				techoCursor = -1;
				gAp.playSE(SE_CURSOR);
			}

			isEnableArrow = false;
			if (pageX == 0) {
				if (techoList.moveSpeed == 0) {
					isEnableArrow = true;
				}
			}

			switch (buttonActions) {
			case BACTION_TOP_MENU:
				createMainMenu(BACTION_MENU_TECHOU);
				subProc = 10;
				break;
			case BACTION_BACK:
				gAp.playSE(SE_SELECT);
				changeGProc(GPROC_MAIN, 4, 4);

				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
			case BACTION_LEFT:
				if (isEnableArrow) {
					techoList.moveSpeed = -290f;
					isEnableArrow = false;
				}
				break;
			case BACTION_RIGHT:
				if (isEnableArrow) {
					techoList.moveSpeed = 290f;
					isEnableArrow = false;
				}
				break;
			}

			if (isEnableArrow) {
				switch (buttonActions) {
				case BACTION_ITEM:

					selectedList = techoPage * 4 + gButton.getExData(0);

					if (selectedList < techoListMax) {
						selectedNeko = techoListData[selectedList];
						if (techoDataCount[selectedNeko] != 0) {
							setGetUseItemBest(selectedNeko);
							gAp.playSE(SE_SELECT);

							gFad.set(0, 255, 64);
							subProc = 99; 
							procTimer = 0;
						}
					}

					break;
				}
			}
			break;
		}

		case 10: 
			if (checkMainMenu() == true) {
				subProc = 1;
			}
			break;

		case 99: 
			if (procTimer < 5) {
				procTimer++;
				if (procTimer == 5) {

					if (getTakaraImage != null) {
						gSys.freeImage(getTakaraImage);
						getTakaraImage = null;
					}

					for (int i = 0; i < 18; i++) {
						if (albumImage[i] != null) {
							gSys.freeImage(albumImage[i]);
							albumImage[i] = null;
						}
					}

					techoScene = 1;
					gFad.set(0, 0, 64);
					subProc = 100; 

					gButton.deleteAll();

					gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX,
							10 - g.orgY, 122, 128, BACTION_BACK, 0);

					if (isTechoDetail < 0) {
						gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, BACTION_LEFT, 0);
						gButton.setButton(2, 12, 12, -1, null, g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, BACTION_RIGHT, 0);

						if (getTechoNext(-1) < 0) {
							gButton.delete(1);
						}
						if (getTechoNext(+1) < 0) {
							gButton.delete(2);
						}
					}

					gButton.setButton(3, 200, 200, -1, null, 476, 527, 112,
							118, BACTION_ALBUM, 0);

					gButton.setButton(4, 1000, 1000, -1, null, 170, 120, 300,
							70, BACTION_RENAME, 0);

					gButton.setButton(5, 1000, 1000, -1, null, techoTkX,
							techoTkY, 126, 112, BACTION_TAKARA, 0);
				}
			}
			break;

		case 100: 

			if (techoEntryed[selectedNeko] == 1) {
				techoEntryed[selectedNeko] |= 2;
			}

			if (!gSys.checkTouch()) {
				techoSlided = false;
			}

			if (techoSlided == false) {
				if (isTechoDetail < 0) {
					if (gSys.checkSlide(50, 1000, -300, 300, 200)) {
						buttonActions = BACTION_LEFT;
						techoSlided = true;
					} else if (gSys.checkSlide(-1000, -50, -300, 300, 200)) {
						buttonActions = BACTION_RIGHT;
						techoSlided = true;
					}
				}
			}

			switch (buttonActions) {
			case BACTION_BACK:
				gAp.playSE(SE_CANCEL);
				if (isTechoDetail >= 0) {
					changeGProc(GPROC_MAIN, 4, 4);
					break;
				}
				subProc = 1; 
				break;
			case BACTION_LEFT: 
				int i = getTechoNext(-1);
				if (i >= 0) {
					selectedList = i;
					selectedNeko = techoListData[selectedList];
					gAp.playSE(SE_CURSOR);

					gButton.setButton(2, 12, 12, -1, null,
							g.screenWidth - g.orgX - 90 + 21 + 13, 380,
							90, 90, BACTION_RIGHT, 0);
					if (getTechoNext(-1) < 0) {
						gButton.delete(1);
					}

					setGetUseItemBest(selectedNeko);
				}
				break;
			case BACTION_RIGHT: 
				int k = getTechoNext(+1);
				if (k >= 0) {
					selectedList = k;
					selectedNeko = techoListData[selectedList];
					gAp.playSE(SE_CURSOR);

					gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, BACTION_LEFT, 0);
					if (getTechoNext(1) < 0) {
						gButton.delete(2);
					}

					setGetUseItemBest(selectedNeko);
				}
				break;
			case BACTION_ALBUM:
				gAp.playSE(SE_SELECT);
				gFad.set(0, 255, 64);
				subProc = 199;
				procTimer = 0;
				break;

			case BACTION_RENAME: 
				gAp.playSE(SE_SELECT);
				renameStart(nekoUName[selectedNeko]);
				subProc = 300;
				break;
				
			case BACTION_TAKARA: 
				if (checkFlag(100 + nekoTakaraID[selectedNeko])) {
					gAp.playSE(SE_SELECT);
					checkTakara = takaraNumFromID[nekoTakaraID[selectedNeko]];
					subProc = 101;
					procTimer = 0;
				}
				break;
			}
			break;

		case 101: 
			switch (buttonActions) {
			case BACTION_BACK:
				gAp.playSE(SE_CANCEL);
				checkTakara = -1;
				subProc = 100;
				break;
			}
			break;

		case 199: 
			if (procTimer < 5) {
				procTimer++;
				if (procTimer == 5) {
					techoScene = 2;
					gFad.set(0, 0, 64);
					subProc = 200;

					gButton.deleteAll();

					gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_BACK, 0);

					reSortAlbum(selectedNeko);
					loadAlbum(selectedNeko);
					albumPage = 0;
					setAlbumPageList(selectedNeko);

					for (int i = 0; i < 6; i++) {
						gButton.setButton(i + 1, 1000, 1000, -1, null,
								albumPos[i][0], albumPos[i][1], albumSize[0],
								albumSize[1], BACTION_BEST_SHOT, i + 1);
					}
					albumCursor = -1;
				}
			}
			break;

		case 200: 
			pageDrug = true;
			if (albumCursor >= 0) {
				// long press on the selected picture asks to delete it
				for (int i = albumCursor; i < albumCursor + 1; i++) {
					int picNumber = i + albumPage * 6;
					if (((nekoPicNumber[selectedNeko] & (1 << picNumber)) != 0)) {
						if (gSys.checkStartRect(albumPos[picNumber % 6][0], albumPos[picNumber % 6][1], albumSize[0], albumSize[1])) {
							if (gSys.checkTouchRectOne(gSys.ctPP, albumPos[picNumber % 6][0], albumPos[picNumber % 6][1], albumSize[0], albumSize[1])) {
								if (Math.abs(gSys.ppEx[gSys.ctPP] - gSys.ppSx[gSys.ctPP]) <= 20) {
									if (Math.abs(gSys.ppEy[gSys.ctPP] - gSys.ppSy[gSys.ctPP]) <= 20) {
										if(System.currentTimeMillis() - gSys.ppTimer[gSys.ctPP] >= 1300){
											deletePicNumber = picNumber;
											gAp.playSE(SE_POPUP);
											setYesNo("この写真を消去しますか？", 140);
											deleteSelectPic = picNumber;
											subProc = 205; 
										}
									}
								}
							}
							break;
						}
					}
				}
				
				// dragging the selected picture starts moving it
				for (int i = albumCursor; i < albumCursor + 1; i++) {
					int picNumber = i + albumPage * 6;
					if (((nekoPicNumber[selectedNeko] & (1 << picNumber)) != 0)) {
						if (gSys.checkStartRect(albumPos[picNumber % 6][0], albumPos[picNumber % 6][1],
								albumSize[0], albumSize[1])) {

							pageDrug = false;

							if (Math.abs(gSys.ppEx[gSys.ctPP] - gSys.ppSx[gSys.ctPP]) <= 20) {
								if (Math.abs(gSys.ppEy[gSys.ctPP] - gSys.ppSy[gSys.ctPP]) <= 20) {
									break;
								}
							}

							subProc = 201;
							pageX = 0;
							albumList.moveSpeed = 0;
							albumMoveTime = 0;
							movePicNumber = picNumber;
							moveCursorNumber = gSys.ctPP;
							break;
						}
					}
				}
			}
			
			if (subProc == 200) {
				if (pageDrug) {
					int oldPage = albumPage;
					albumList.proc(gSys, true);
					pageX = albumList.movedY * g.screenWidth / g.screenHeight;
					albumPage = albumList.getDispRow();

					if (albumPage != oldPage) {
						albumCursor = -1;
						gAp.playSE(SE_CURSOR);
					}

					isEnableArrow = false;
					if (pageX == 0) {
						if (albumList.moveSpeed == 0) {
							isEnableArrow = true;
						}
					}
				}

				if (isEnableArrow == true) {

					switch (buttonActions) {
					case BACTION_BACK: 
						gAp.playSE(SE_CANCEL);
						gFad.set(0, 255, 64);
						subProc = 99; 
						procTimer = 0;
						break;
					case BACTION_BEST_SHOT: 
						if ((nekoPicNumber[selectedNeko] & (1 << (gButton.getExData(0) - 1 + albumPage * 6))) != 0) {

							if ((gButton.getExData(0) - 1) != albumCursor) {
								gAp.playSE(SE_SELECT);
								albumCursor = gButton.getExData(0) - 1;
							} else {

								if (techoBestShot[selectedNeko] != gButton.getExData(0) + albumPage * 6) {

									techoBestShot[selectedNeko] = gButton.getExData(0) + albumPage * 6;
									gAp.playSE(SE_NYA);
									saveSystemData();

									if (techoPicture[selectedNeko] != null) {
										gSys.freeImage(techoPicture[selectedNeko]);
										techoPicture[selectedNeko] = null;
									}
									techoPicture[selectedNeko] = getBestShot(selectedNeko);

								} else {

									if (techoPicture[selectedNeko] != null) {
										gSys.freeImage(techoPicture[selectedNeko]);
										techoPicture[selectedNeko] = null;
									}
									techoBestShot[selectedNeko] = 0;
									gAp.playSE(SE_CANCEL);
									saveSystemData();
								}
							}
						}
						break;
					}
				}
			}
			break;
			
		case 201: 
			if (albumMoveTime < 100) {
				if (!gSys.checkTouchRectOne(moveCursorNumber, -g.orgX, -g.orgY, g.screenWidth, g.screenHeight)) {
					// released: swap the dragged picture with the one under the touch point
					for (int i = 0; i < 6; i++) {
						int picNumber = i + albumPage * 6;
						if ((nekoPicNumber[selectedNeko] & (1 << picNumber)) == 0) continue;
						
						Rect recA = new Rect(gSys.ppEx[moveCursorNumber] - 1, gSys.ppEy[moveCursorNumber] - 1, gSys.ppEx[moveCursorNumber] + 2, gSys.ppEy[moveCursorNumber] + 2);
						Rect recB = new Rect(albumPos[i][0], albumPos[i][1], albumPos[i][0] + albumSize[0], albumPos[i][1] + albumSize[1]);
						if(!gSys.checkHitRect(recA, recB))continue;
						if(picNumber == movePicNumber)break;

						// swap files through a temporary slot
						renameFile(getPicName(selectedNeko, picNumber), getPicName(selectedNeko, 999));
						renameFile(getPicName(selectedNeko, movePicNumber), getPicName(selectedNeko, picNumber));
						renameFile(getPicName(selectedNeko, 999), getPicName(selectedNeko, movePicNumber));
						gAp.playSE(SE_SELECT);
						loadAlbum(selectedNeko);
						
						if (techoBestShot[selectedNeko] == picNumber + 1) {
							techoBestShot[selectedNeko] = movePicNumber + 1;
						} else if (techoBestShot[selectedNeko] == movePicNumber + 1) {
							techoBestShot[selectedNeko] = picNumber + 1;
						}
						albumCursor = -1;
						break;
					}
					subProc = 200;
				}else{
					// holding near a screen edge turns the page
					if (albumPage > 0) {
						if (gSys.checkTouchRect(-g.orgX, -g.orgY, 100, g.screenHeight)) {
							albumMoveTime++;
							if (albumMoveTime > 17) {
								albumList.moveSpeed = -290f;
								albumMoveTime = 100;
							}
							break;
						}
					}
					if (albumPage + 1 <= albumMaxPage - 1) {
						if (gSys.checkTouchRect(-g.orgX + g.screenWidth - 100, -g.orgY, 100, g.screenHeight)) {
							albumMoveTime++;
							if (albumMoveTime > 17) {
								albumList.moveSpeed = 290f;
								albumMoveTime = 100;
							}
							break;
						}
					}
					albumMoveTime = 0;
				}
			}else{
				albumMoveTime++;
				albumList.moveMath(false);
				pageX = albumList.movedY * g.screenWidth / g.screenHeight;
				albumPage = albumList.getDispRow();
				if (pageX == 0) {
					if (albumList.moveSpeed == 0) {
						albumMoveTime = 0;
						gAp.playSE(SE_SELECT);
					}
				}
			}
			break;
 
		case 205: 
			if(!isYesNo){
				subProc = 200;
				if (retYesNo == 0) {
					gAp.playSE(SE_SELECT);

					removeFile(getPicName(selectedNeko, deleteSelectPic));

					if (techoBestShot[selectedNeko] == deleteSelectPic + 1) {
						techoBestShot[selectedNeko] = 0;
						gSys.freeImage(techoPicture[selectedNeko]);
						techoPicture[selectedNeko] = null;
					}

					reSortAlbum(selectedNeko);
					loadAlbum(selectedNeko);
					albumCursor = -1;

					setAlbumPageList(selectedNeko);

				} else {
					gAp.playSE(SE_CANCEL);
					albumCursor = -1;
				}
			}
			break;
		case 300: 
			if (act.nowUnActivity && !isSuspend) {
				return;
			}

			subProc = 301;
			procTimer = 0;

			break;
			
		case 301: 
			if (procTimer > 0) {

				isNoRestart = false;

				if (act.actInputString == null || act.actInputString.equals("")) {
					act.actInputString = nekoName[selectedNeko];
				}
				nekoUName[selectedNeko] = act.actInputString;
				saveSystemData();

				subProc = 100;
			} else {
				procTimer++;
			}
			break;
		}
	}
	
	private void setAlbumPageList(int nNum) {

		int albumPictureNumber = 0;

		for (int i = 0; i < 18; i++) {
			if ((nekoPicNumber[nNum] & (1 << i)) != 0) {
				albumPictureNumber++;
			}
		}

		albumMaxPage = (albumPictureNumber + 5) / 6;

		if (albumPage >= albumMaxPage) {
			albumPage--;
		}
		if (albumPage < 0) {
			albumPage = 0;
		}

		albumList = new GSelectList(this, albumMaxPage, 1, 1);
		albumList.setPosition(-g.orgX, -g.orgY);
		albumList.setSize(g.screenWidth, g.screenHeight);
		albumList.setRowColumn(1, 1);
		albumList.setStyle(0);
		albumList.setSpace(0, 0);
		albumList.setDrawStyle(1);

		for (int i = 0; i < albumMaxPage; i++) {
			int eex = albumList.entryItem(-1, "ページ1");
			albumList.setData(eex, 0, i);
		}
		albumList.keySelect = true;
		albumList.slowDownRate = 1f;
		albumList.minSpeed = 32f;
		albumList.slipSpeed = 31;
		albumList.moveScale = pageMoveScale;
		albumList.startProc();
		albumList.setCursorPos(albumPage);
		albumList.setDispRow(albumPage);
	}

	private static final int albumSize[] = {286, 242, 246, 164};
	
	//const Pic Datas
	private final static float powerPosx = 478;
	private final static float powerPosy = 372;
	private final static float specialPosx = 478;
	private final static float specialPosy = 270;
	private final static float nummberPosx = 478;
	private final static float nummberPosy = 474;
	private final static float takeshitaPosx = 204;
	private final static float takeshitaPosy = 474;

	private final static float nameposx = 320;
	private final static float nameposy = 140;
	private final static float faceposx = 200;
	private final static float faceposy = 300;
	
	private final static float sampleposx = 60;
	private final static float sampleposy = 210;
	
	public final static int TECHOMODE_TITLE = 0;
	public final static int TECHOMODE_TITLE2 = 1;
	
	private Intent inputIntent;
	
	private int selectedNeko;		//Neko On Album/Techou
	
	// Moves later pictures into empty album slots so the slots stay contiguous
	private void reSortAlbum(int nNum)
	{
		nekoPicNumber[nNum] = 0;
		
		//Resort
		for(int i=0;i<18;i++)
		{
			if(!checkFile(getPicName(nNum,i)))			//Empty slot
			{
				for(int j=i+1;j<18;j++)
				{
					if(checkFile(getPicName(nNum,j)))	//Found a picture to move
					{
						renameFile(getPicName(nNum,j),getPicName(nNum,i));
						if(techoBestShot[nNum] == (j+1))
							techoBestShot[nNum] = i+1;
						nekoPicNumber[nNum] |= (1<<i);
						break;
					}
				}
			}
			else
				nekoPicNumber[nNum] |= (1<<i);
		}

		saveSystemData();
	}
	
	private void loadAlbum(int nNum)
	{
		byte []b;
		
		nekoPicNumber[nNum] = 0;
		
		for(int i=0;i<18;i++)
		{
			gSys.freeImage(albumImage[i]);
			albumImage[i] = null;
			b = loadBufferFromSd(getPicName(nNum,i));
			if(b != null)
			{
				albumImage[i] = gSys.createImage(b,0,b.length);
				nekoPicNumber[nNum] |= (1<<i);
			}
		}
		
		saveSystemData();
	}
	
	private void setHideTechoButton()
	{
		if(techoPage != 0)
		{
	 		gButton.isEnable[1] = true;
	 		gButton.isHide[1] = false;
		}
		else
		{
	 		gButton.isEnable[1] = false;
	 		gButton.isHide[1] = true;
		}
	 	if(techoPage < techoMaxPage-1)
	 	{
	 		gButton.isEnable[2] = true;
	 		gButton.isHide[2] = false;
	 	}
	 	else
	 	{
	 		gButton.isEnable[2] = false;
	 		gButton.isHide[2] = true;
	 	}
 	}
	private void renameStart(String defName)
	{
		if(defName == null)
			defName = "";
		isNoRestart = true;
		inputIntent = new Intent(act,InputEditText.class);
		inputIntent.putExtra("GETSTRING",defName);
		inputIntent.putExtra("GETTITLESTRING","名前を入力してください");
		inputIntent.putExtra("GETHINTSTRING","8文字までの名前");
		inputIntent.putExtra("GETSTEINGLIMIT",8);
		act.nowUnActivity = true;
		act.startActivityForResult(inputIntent, 1);
	}

	private void aikotobaStart()
	{
		String defName = "";
		inputIntent = new Intent(act,InputEditText.class);
		inputIntent.putExtra("GETSTRING",defName);
		inputIntent.putExtra("GETTITLESTRING","あいことばを入力してください");
		inputIntent.putExtra("GETHINTSTRING","あいことば");
		inputIntent.putExtra("GETSTEINGLIMIT",32);
		act.nowUnActivity = true;
		isNoRestart = true;
		act.startActivityForResult(inputIntent, 1);
	}
	
	private void enqueteStart()
	{
		isNoRestart = true;
		act.nowUnActivity = true;
		if(act.runnable != null)
		{
			if(act.handler != null)
				act.handler.removeCallbacks(act.runnable);
			act.runnable = null;
		}
		act.handler.post(act.runnable = new Runnable(){
			@Override
			public void run()
			{
				act.createEnqueteTextBox();
			}
		});
	}
	
	// Index of the previous (move < 0) or next list entry that has data, or -1 if none
	private int getTechoNext(int move)
	{
		int i;
		if(move < 0)
		{
			for(i=selectedList-1;i>=0 && techoDataCount[techoListData[i]] == 0;i--);
			if(i < 0)
				return -1;
		}
		else
		{
			for(i=selectedList+1;i<techoListMax && techoDataCount[techoListData[i]] == 0;i++);
			if(i >= techoListMax)
				return -1;
		}
		return i;
	}
	
	private void gDraw_Techou()
	{
		int x,y;
		int nNum,snum;
		int tNum = 0;
		
		if(techoScene == TECHOMODE_TITLE)
		{
			DrawBackTile(203);
			
			g.drawImage(sysImage[sysimg_techo_title],g.screenWidth-g.orgX-28,-g.orgY+28,4);
			if(goodsList != null)
				goodsList.draw();
			for(int i=-4;i<8;i++)
			{
				snum = techoPage*4 + i;
				if(snum >= 0 && snum < techoListMax)
				{
					x = techoPos[(i+4)%4][0] + ((i+4)/4-1)*g.screenWidth - pageX;
					if(x <= g.screenWidth - g.orgX && x+300 >= 0)
					{
						y = techoPos[(i+4)%4][1];
						g.drawImage(sysImage[sysimg_techo_window],x,y,0);
						
						//Neko Face
						nNum = techoListData[snum];
						
						g.setFont(24);
						g.setColor(0,0,0);
						if(techoDataCount[nNum] == 0)
						{
							g.drawString("？？？？",x+300/2-9,y+30,1);
							g.drawImage(faceImage[faceimg_unknown],x+300/2-9+4,y+150+4+10,3);
						}

						else if(techoEntryed[nNum] > 0)
						{
							g.drawString(nekoUName[nNum],x+300/2-9,y+30,1);
							
							if(techoPicture[nNum] != null)
								DrawPicture(techoPicture[nNum],
									x-3 + (albumSize[0] - albumSize[2])/2+2,y+56+20,
									albumSize[2],albumSize[3]);
							else
								g.drawImage(faceImage[nekoFaceNumber[nNum]],x+300/2-9+4,y+150+4+10,3);
							
							if(techoEntryed[nNum] == 1 || techoEntryed[nNum] == 3)
							{
								g.drawImage(sysImage[sysimg_techo_icon_new],x+234,y+100,3);
							}
						}
						else
						{
							g.drawString(nekoUName[nNum],x+300/2-9,y+30,1);
							
							g.colorFilter(nsfillter,nsfillter,nsfillter);
							g.drawImage(faceImage[nekoFaceNumber[nNum]],x+300/2-9+4,y+150+4+10,3);
							g.backColorFilter();
						}
						
						g.setFont(24);
						g.setColor(0,0,0);
						if(lastComeTime[nNum] > 0)
						{
							Date mDate = new Date(lastComeTime[nNum]);
							SimpleDateFormat fileNameFm = new SimpleDateFormat("yyyy/MM/dd");
							g.drawString(fileNameFm.format(mDate),x+300/2-9,y+30+226,1);
						}
						else
						{
							g.drawString("----/--/--",x+300/2-9,y+30+226,1);
						}
						g.setFont(24);
						g.setColor(0,0,0);
					}
				}
			}
			DrawPage(techoPage+1,techoMaxPage);
		}
		else if(techoScene == TECHOMODE_TITLE2)
		{
			DrawBackTile(203);
			g.drawImage(sysImage[sysimg_techo_title],g.screenWidth-g.orgX-28,-g.orgY+28,4);
			
			g.drawImage(sysImage[sysimg_techo_window_solo],27,120,0);
			
			g.setFont(24);
			g.setColor(0,0,0);
			if(techoEntryed[selectedNeko] > 0)
			{
				g.setFont(28);
				
				g.drawString(nekoSeikaku[selectedNeko],specialPosx,specialPosy,1);
				g.drawString(""+nekoPower[selectedNeko],powerPosx,powerPosy,1);
				g.drawString(""+techoDataCount[selectedNeko],nummberPosx,nummberPosy,1);
				g.drawString(nekoKenami[selectedNeko],takeshitaPosx,takeshitaPosy,1);
				g.drawString(nekoUName[selectedNeko],nameposx,nameposy,1);
			}
			else
			{
				g.setFont(28);
				
				g.drawString("？？？？？",specialPosx,specialPosy,1);
				g.drawString("???",powerPosx,powerPosy,1);
				g.drawString(""+techoDataCount[selectedNeko],nummberPosx,nummberPosy,1);
				g.drawString(nekoKenami[selectedNeko],takeshitaPosx,takeshitaPosy,1);
				g.drawString(nekoUName[selectedNeko],nameposx,nameposy,1);
				
				g.colorFilter(nsfillter,nsfillter,nsfillter);
			}

			//Techou
			if(techoBestShot[selectedNeko] > 0)
			{
				g.drawImage(sysImage[sysimg_album_window],sampleposx,sampleposy,0);
				DrawPicture(techoPicture[selectedNeko],
						(int)sampleposx + (albumSize[0] - albumSize[2])/2+2,(int)(sampleposy+20),albumSize[2],albumSize[3]);
			}
			else
			{
				g.drawImage(faceImage[nekoFaceNumber[selectedNeko]],faceposx,faceposy,3);
				
				g.setFont(24);
				g.setColor(0,0,0,128);
				g.drawString("No picture",faceposx,faceposy+60,1);
				g.setAlpha(255);
			}

			
			
			
			//Item
			g.setFont(26);
			g.setColor(0,0,0,255);
			for(int i=0;i<3;i++)
			{
				if(useItemBest[i] >= 0)
					g.drawString(itemName[useItemBest[i]],75+29,607+39*i,0);
			}
	
			g.colorFilter(1,1,1);
			gButton.draw(0);
			
			if(checkFlag(nekoTakaraID[selectedNeko]+100))
			{
				g.drawImage(sysImage[sysimg_takara_base],techoTkX,techoTkY,0);
				tNum = takaraImgNum[takaraNumFromID[nekoTakaraID[selectedNeko]]];
				x = (takaraImage[tNum].width/2);
				y = (takaraImage[tNum].height/2);
				g.drawScaleImage(takaraImage[tNum],techoTkX+63-takaraImage[tNum].width/4,techoTkY+56-takaraImage[tNum].height/4,
					x,y,0);
			}
			else
				g.drawImage(sysImage[sysimg_takara_hatena],techoTkX,techoTkY,0);
			
			if(subProc == 101)
			{
				drawTakaramono(checkTakara);
				drawTakaraInfo(checkTakara);
				return;
			}

		}
		else
		{
			DrawBackTile(7);
			g.drawImage(sysImage[sysimg_album_title],g.screenWidth-g.orgX-28,-g.orgY+28,4);
			if(albumList != null)
				albumList.draw();
			
			DrawAlbumPictures(selectedNeko);
		}
		
		if(subProc == 205)
		{
			gDraw_YesNo();
			g.drawImage(sysImage[sysimg_album_window],177,160,0);
			DrawPicture(albumImage[deletePicNumber],
					177 + (albumSize[0] - albumSize[2])/2+2,180,albumSize[2],albumSize[3]);
		}
		
		//Picture being moved
		if(subProc == 201)
		{
			g.setAlpha(128);
			g.drawImage(sysImage[sysimg_album_window],gSys.ppEx[moveCursorNumber] - 143,gSys.ppEy[moveCursorNumber] - 121,0);
			DrawPicture(albumImage[movePicNumber],
					gSys.ppEx[moveCursorNumber] - 143 + (albumSize[0] - albumSize[2])/2+2,
					gSys.ppEy[moveCursorNumber] - 121 + 20,albumSize[2],albumSize[3]);
			g.setAlpha(255);

			
		}
		
		gButton.draw(0);
	}
	
	private void DrawPicture(HpLib_Image imgv,int x,int y,int w,int h)
	{
		try {
			 g.drawScaleRegion(imgv,0,0,imgv.width,imgv.height,x,y,w,h,0);
		}
		catch(Exception e)
		{
			g.setFont(24);
			g.setColor(0,0,0,192);
			g.drawString("Read error",w/2 + x,h/2+y,3);
			g.setAlpha(255);
		}
	}
	
	private void DrawBackTile(int num)
	{
		for(int j= -g.orgY - gameTimer%110;j < g.screenHeight+110-110;j+=110)
		{
			for(int i = -120-g.orgX + (gameTimer%120);i < g.screenWidth+120+120;i+=120)
			{
				g.drawImage(sysImage[num],	i,j,	32);
			}
		}
	}
	
	private void gProc_Album()
	{
		switch(subProc)
		{
		case 0:
			gButton.deleteAll();
			subProc = 1;
			break;
		case 1:
			switch(buttonActions)
			{
			case BACTION_TOP_MENU:
				subProc = 10;
				break;
			}
		}
	}
	
	private void gDraw_Album()
	{
		DrawBackTile(7);
		g.drawImage(sysImage[sysimg_album_title],g.screenWidth-g.orgX-28,-g.orgY+28,4);
	}


	/** 合言葉にぼしのコード */
	private int aiget_code;
	private int aiget_g_niboshi;
	private int aiget_gat_flag;
	private int aiget_s_niboshi;

	private int buyItem;
	private int buyingNumber;
	/** 通信結果の文字列（カンマ区切り） */
	private String conResString;

	/**
	 * 描画ツール
	 */
	public HpLib_Graphics g;
	/** ボタン */
	public GButton gButton;
	/** フェイドクラス */
	public GFad gFad;

	public GProductShop gPShop;
	private float hankoScale;
	/** ページ送り・選択が可能かどうか **/
	private boolean isEnableArrow;

	/** ちょっと左右にスクロールさせるもの **/
	int niwaScrollX;

	/** 旧ショップページ **/
	private int oldShopPage;
	/** ショップページで移動した分のXpos **/
	private int pageX;
	/** サブプロセスタイマー　**/
	private int procTimer;

	/** ショップページのリスト **/
	private GSelectList shopList;
	public int shopListMax;
	/** ショップページの最大 **/
	private int shopMaxPage;

	/** お店のシーン
	 *  0：通常のショップ
	 *  1：課金ショップ読み込み中
	 *  2：課金ショップ **/
	private int shopScene;

	/** ショップページの移動倍率 */
	private float pageMoveScale = 1.5f;

	/**
	 * ショップ画面の処理
	 */
	private void gProc_Shop() {
		int i;

		switch (subProc) {
			case 0:
				LoadSystemImage(sysimgs_goods);
				pageX = 0;
				shopPage = 0;
				shopCursor = -1;
				shopMaxPage = (shopListMax + 3) / 4;
				shopList = new GSelectList(this, shopMaxPage, 1, 1);
				shopList.setPosition(-g.orgX, -g.orgY);
				shopList.setSize(g.screenWidth, g.screenHeight);
				shopList.setDrugRect(-g.orgX, -g.orgY, g.screenWidth, g.screenHeight);
				shopList.setRowColumn(1, 1);
				shopList.isPinchBar = false;
				shopList.setStyle(0);
				shopList.setSpace(0, 0);
				shopList.setDrawStyle(1);
				for (i = 0; i < shopMaxPage; i++) {
					int eex = shopList.entryItem(-1, "\u30da\u30fc\u30b81");
					shopList.setData(eex, 0, i);
				}
				shopList.keySelect = true;
				shopList.slowDownRate = 0.8f;
				shopList.minSpeed = 32.0f;
				shopList.slipSpeed = 31;
				shopList.moveScale = pageMoveScale;
				shopList.startProc();
				shopList.setCursorPos(shopPage);
				oldShopPage = 0;
				hankoScale = 1.0f;
				subProc = 1;
				break;
			case 1:
				break;
			case 2:
			{
				setHideShopButton();
				int oldPage = shopPage;
				shopList.proc(gSys, true);
				pageX = shopList.movedY * g.screenWidth / g.screenHeight;
				shopPage = shopList.getDispRow();
				if (shopPage != oldPage) {
					shopCursor = -1;
					gAp.playSE(SE_CURSOR);
				}
				// ページが止まっている時だけ操作を受け付ける
				isEnableArrow = false;
				if (pageX == 0 && shopList.moveSpeed == 0.0f) {
					isEnableArrow = true;
				}
				switch (buttonActions) {
					case BACTION_TOP_MENU:
						createMainMenu(BACTION_MENU_SHOP);
						subProc = 10;
						break;
					case BACTION_BACK:
						gAp.playSE(SE_SELECT);
						changeGProc(GPROC_MAIN, 4, 4);
						gButton.deleteAll(5);
						gButton.setLevel(0);
						break;
					case BACTION_LEFT:
						if (isEnableArrow && shopPage > 0) {
							shopList.movedY = 0;
							shopList.moveSpeed = 0.0f;
							shopList.listMove(-1);
							pageX = 0;
							shopPage--;
							shopCursor = -1;
						}
						break;
					case BACTION_RIGHT:
						if (isEnableArrow && shopPage < shopMaxPage - 1) {
							shopList.movedY = 0;
							shopList.moveSpeed = 0.0f;
							shopList.listMove(1);
							pageX = 0;
							shopPage++;
							shopCursor = -1;
						}
						break;
					case BACTION_B_SHOP:
						subProc = 99;
						procTimer = 0;
						gAp.playSE(SE_SELECT);
						gFad.set(0, 255, 64);
						isBShopNow = true;
						break;
					default:
						break;
				}
				if (isEnableArrow) {
					switch (buttonActions) {
						case BACTION_ITEM:
							if (shopPage * 4 + gButton.getExData(0) < shopListMax) {
								// 1回目のタップは選択のみ
								if (shopCursor != gButton.getExData(0)) {
									shopCursor = gButton.getExData(0);
									gAp.playSE(SE_CURSOR);
									return;
								}
								buyItem = shopPage * 4 + shopCursor;
								if (checkFlag(2) && shopItem[buyItem] != 4) {
									setAdvice(12);
									return;
								}
								if (checkFlag(3)) {
									setAdvice(13);
									return;
								}
								// 購入済みでなく、所持数が99を超えない場合のみ購入できる
								if (haveItem[shopItem[buyItem]] != 100 && (haveItem[shopItem[buyItem]] == 0
										|| haveItem[shopItem[buyItem]] + shopCount[buyItem] <= 99)) {
									gAp.playSE(SE_POPUP);
									setYesNo("\u3010" + itemName[shopItem[buyItem]]
											+ "\u3011\u3092%r\u8cfc\u5165\u3057\u307e\u3059\u304b\uff1f");
									subProc = 5;
									return;
								}
							}
							return;
						default:
							return;
					}
				}
				return;
			}
			case 5:
				if (!isYesNo) {
					subProc = 2;
					if (retYesNo == 0) {
						if (shopPremium[buyItem]) {
							if (sysSaveData[6] < shopPrice[buyItem]) {
								gAp.playSE(SE_POPUP);
								setSystemMessage("\u3010\u91d1\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
								return;
							}
							sysSaveData[6] -= shopPrice[buyItem];
						} else {
							if (sysSaveData[5] < shopPrice[buyItem]) {
								gAp.playSE(SE_POPUP);
								setSystemMessage("\u3010\u306b\u307c\u3057\u3011\u304c\u8db3\u308a\u307e\u305b\u3093...");
								return;
							}
							sysSaveData[5] -= shopPrice[buyItem];
						}
						// 個数0はグッズ、100以上はにぼし、10以上は金にぼし、それ以外は消耗品
						if (shopCount[buyItem] == 0) {
							subProc = 20;
							procTimer = 0;
							hankoScale = 1.5f;
							haveItem[shopItem[buyItem]] = 100;
							saveSystemData();
						} else if (shopCount[buyItem] >= 10) {
							if (shopCount[buyItem] >= 100) {
								sysSaveData[5] += shopCount[buyItem];
								saveSystemData();
							} else {
								sysSaveData[6] += shopCount[buyItem];
								saveSystemData();
							}
						} else {
							haveItem[shopItem[buyItem]] += shopCount[buyItem];
							saveSystemData();
						}
						dispOffYubi();
						gAp.playSE(SE_REGI);
						return;
					}
					gAp.playSE(SE_CANCEL);
				}
				return;
			case 10:
				if (checkMainMenu()) {
					subProc = 1;
				}
				return;
			case 20:
				// 購入済みハンコの演出
				switch (procTimer) {
					case 4:
						gAp.playSE(SE_NYA);
						haveItem[shopItem[buyItem]] = 100;
						if (shopItem[buyItem] >= 250) {
							haveItem[250] = 100;
						}
					case 0:
					case 1:
					case 2:
					case 3:
						hankoScale -= 0.1f;
						break;
					case 30:
						hankoScale = 1.0f;
						gAp.playSE(SE_POPUP);
						if (shopItem[buyItem] == 95) {
							setSystemMessage("\u3010\u306b\u308f\u3055\u304d\u3011\u3092\u62e1\u5f35\u3057\u307e\u3057\u305f\uff01");
							efOn(20);
							efOn(21);
							niwasakiScreen.scrollX = niwaScrollX;
						} else {
							setSystemMessage("\u3010" + itemName[shopItem[buyItem]]
									+ "\u3011\u3092%r\u8cb7\u3044\u307e\u3057\u305f\uff01");
							if (!checkFlag(10)) {
								dispOnYubi(2);
							}
						}
						saveSystemData();
						subProc = 22;
						break;
					default:
						break;
				}
				procTimer++;
				return;
			case 22:
				if (!isSysMes) {
					if (checkFlag(2)) {
						efOff(2);
						efOn(3);
						setAdvice(13);
						gButton.setEnable(0);
					}
					subProc = 2;
				}
				return;
			case 99:
				// 課金ショップへ
				if (procTimer > 5) {
					gPShop = new GProductShop(this, 8, null);
					gPShop.startGetItemList();
					subProc = 100;
					gButton.deleteAll();
					shopScene = 1;
					gFad.set(0, 0, 64);
					return;
				}
				procTimer++;
				return;
			case 100:
				if (!act.nowUnActivity) {
					switch (gPShop.retState) {
						case 0:
							subProc = 101;
							gButton.deleteAll();
							gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 1, 0);
							for (int i1 = 0; i1 < 4; i1++) {
								gButton.setButton(i1 + 4, 1000, 1000, -1, null, itemPos[i1][0], itemPos[i1][1], 282,
										290, 14, i1);
							}
							gButton.setButton(9, 206, 206, -1, null, 36, 740, 594, 97, 25, 0);
							shopScene = 2;
							return;
						case 1:
							gAp.playSE(SE_POPUP);
							setSystemMessage("\u30a2\u30a4\u30c6\u30e0\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u306b\u5931\u6557%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
							subProc = 105;
							return;
						default:
							return;
					}
				}
				return;
			case 101:
				switch (buttonActions) {
					case 1:
						isBShopNow = false;
						subProc = 110;
						procTimer = 0;
						gFad.set(0, 255, 64);
						return;
					case 14:
						buyingNumber = gButton.getExData(0);
						gPShop.startBuyCoin(buyingNumber);
						subProc = 102;
						return;
					case 25:
						subProc = 120;
						return;
					default:
						return;
				}
			case 102:
			{
				int ret = gPShop.waitBuyCoin();
				if (ret >= 0) {
					switch (ret) {
						case 1:
							subProc = 101;
							setSystemMessage(goldNiboshiName[buyingNumber]
									+ "\u3092%r\u8cfc\u5165\u3057\u307e\u3057\u305f\uff01");
							return;
						default:
							subProc = 129;
							setSystemMessage("\u8cfc\u5165\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
							return;
					}
				}
				return;
			}
			case 105:
				if (!isSysMes) {
					isBShopNow = false;
					subProc = 110;
					procTimer = 0;
					gFad.set(0, 255, 64);
				}
				return;
			case 110:
				// 通常のショップへ戻る
				if (procTimer > 5) {
					subProc = 1;
					return;
				}
				procTimer++;
				return;
			case 120:
			{
				int sret = act.gToku.checkAndShowWebview();
				if (sret == 2) {
					subProc = 129;
					setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
					return;
				}
				subProc = 121;
				return;
			}
			case 121:
				if (!act.gToku.showWeb) {
					if (act.gToku.isOffLineError) {
						act.gToku.isOffLineError = false;
						subProc = 129;
						setSystemMessage("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u305f%r\u96fb\u6ce2\u72b6\u6cc1\u3084\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092%r\u3054\u78ba\u8a8d\u4e0b\u3055\u3044");
						return;
					}
					subProc = 122;
					procTimer = 0;
				}
				return;
			case 122:
				if (procTimer > 0) {
					act.gToku.reMainView(this);
					subProc = 101;
				}
				procTimer++;
				return;
			case 129:
				if (!isSysMes) {
					subProc = 101;
				}
				return;
			default:
				return;
		}

		// 通常のショップ画面のボタン設定
		gFad.set(0, 0, 64);
		shopScene = 0;
		gButton.deleteAll();
		isMainMenuOn = false;
		gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);
		gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, BACTION_LEFT, 0);
		gButton.rendaEnable[1] = true;
		gButton.setButton(2, 12, 12, -1, null, g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, BACTION_RIGHT, 0);
		gButton.rendaEnable[2] = true;
		for (i = 0; i < 4; i++) {
			gButton.setButton(i + 4, 1000, 1000, -1, null, itemPos[i][0], itemPos[i][1], 282, 290, BACTION_ITEM, i);
		}
		gButton.setButton(9, 128, 128, -1, null, 114 - g.orgX, 10 - g.orgY, 168, 102, BACTION_B_SHOP, 0);
		subProc = 2;
		setHideShopButton();
		if (checkFlag(2)) {
			gButton.setDisable(0);
			gButton.setDisable(9);
			setAdvice(12);
			dispOnYubi(1);
		}
	}

	private void removeHanderRunnable() {
		if (act.connectRunnable != null) {
			if (act.connectHandler != null) act.connectHandler.removeCallbacks(act.connectRunnable);
			act.connectRunnable = null;
		}
	}

	/**
	 * 通信結果から次の数値を取り出す
	 */
	private int getConResNextInt() {
		int i = 0;
		String str = conResString;
		int pos = str.indexOf(",");
		if (pos >= 0) {
			String numStr = str.substring(0, pos);
			try {
				i = Integer.parseInt(numStr);
			} catch (Exception e) {
				return i;
			}
			conResString = str.substring(pos + 1);
		}
		return i;
	}

	/**
	 * 通信結果から次の文字列を取り出す
	 */
	private String getConResNextString() {
		String str = conResString;
		int pos = str.indexOf(",");
		String s;
		if (pos < 0) {
			s = null;
		} else {
			s = str.substring(0, pos);
			conResString = str.substring(pos + 1);
		}
		return s;
	}

	/**
	 * 合言葉にぼしを受け取れるなら加算する
	 */
	private boolean getCheckAikotobaNiboshi() {
		boolean received = false;
		if (aiget_code >= 100) {
			if (aiget_gat_flag != 0) {
				return received;
			}
		} else if (aiget_code != 0) {
			if (checkFlag(aiget_code + 500)) {
				return received;
			}
			efOn(aiget_code + 500);
		}
		sysSaveData[sdata_niboshi] += aiget_s_niboshi;
		sysSaveData[sdata_gold_niboshi] += aiget_g_niboshi;
		saveSystemData();
		return true;
	}

	public void drawKirarin() {
		if (gameTimer % 300 == 0) {
			sysAnime[sysanimg_kaimono_kirarin].setAnime(1, 10);
		}
		sysAnime[sysanimg_kaimono_kirarin].proc();
		sysAnime[sysanimg_kaimono_kirarin].DrawAnimetion(g, 114 - g.orgX, 10 - g.orgY, 0, 0);
	}

	private void setHideShopButton() {
		if (shopPage != 0) {
			gButton.isEnable[1] = true;
			gButton.isHide[1] = false;
		}
		else {
			gButton.isEnable[1] = false;
			gButton.isHide[1] = true;
		}

		if (shopPage < shopMaxPage-1) {
			gButton.isEnable[2] = true;
			gButton.isHide[2] = false;
		}
		else {
			gButton.isEnable[2] = false;
			gButton.isHide[2] = true;
		}
	}

	public void getCoin(String productID) {
		for (int n5 = 0;n5<4;n5++) {
			if (gPShop.itemProduct[n5].equals(productID) == true) {
				sysSaveData[6] += gPShop.payItemGPoint[n5]; //ここでお金を加えてあげる
				saveSystemData();
				break;
			}
		}
	}


	/**
	 * ニボシ　DRAW
	 */
	private void gDraw_Niboshi(){
		DrawBackTile(173);
		g.drawImage(sysImage[sysimg_niboshi_title],g.screenWidth - g.orgX - 28, -g.orgY + 28,4);
		if(oreiList!=null)oreiList.draw();
		
		
		DrawNiboshiCount();
	}
	
	
	
	private GSelectList oreiList;
	private void gProc_Niboshi(){
		switch(subProc){
			case 0:
				int i;
				oreiList = new GSelectList(this,100,1,1);
				oreiList.setPosition(26, 120);
				oreiList.setSize(520, 214);
				oreiList.setRowColumn(3, 1);
				oreiList.setStyle(1);
				oreiList.setSpace(12,12);
				oreiList.setDrawStyle(0);
				
				for(i = oreiCount-1;i>=0; i--){
	                int eex=oreiList.entryItem(-1,nekoUName[oreiData[i][orei_data_neko]]);
	                oreiList.setData(eex,0,i);
				}
	            oreiList.keySelect = true;
	            oreiList.startProc();
	            oreiList.setCursorPos(0);
	            oreiList.setPinchMinHeight(60);
	            oreiList.setCustomArea(150, 138, 216, 67);
	            
	            subProc=1;
	            break;
			case 1:
				break;
			case 2:
				if(oreiList!=null){
					oreiList.proc(gSys);
					int ret = oreiList.checkTouchSelect(gSys);
		            if(ret>=0){
						gAp.playSE(SE_COIN);
		                int dNum =oreiList.getData(ret,0);
		                // The entry's niboshi and gold niboshi are added to the player's counts.
		                sysSaveData[sdata_niboshi]+=oreiData[dNum][orei_data_niboshi];
		                sysSaveData[sdata_gold_niboshi]+=oreiData[dNum][orei_data_gold_niboshi];
		                deleteOreiData(dNum);
		                if(oreiCount!=0){
		                    oreiList.deleteAllItem();
			                for(i = oreiCount-1;i>=0; i--){
			                    int eex=oreiList.entryItem(-1,nekoUName[oreiData[i][orei_data_neko]]);
			                    oreiList.setData(eex,0,i);
			                }
			                oreiList.listMove(0);

		                }else{
		                    oreiList.freeData();
		                    oreiList = null;
		                    //ボタン無効
		                    gButton.setDisable(1);

		                }
		                saveSystemData();
		            }
				}
				

				switch(buttonActions){
				case BACTION_TOP_MENU:
		            createMainMenu(BACTION_MENU_NIBOSHI);
					subProc=10;
					break;
				case BACTION_BACK:
	                gAp.playSE(SE_SELECT);
	                changeGProc(GPROC_MAIN,4,4);
	                gButton.deleteAll(5);
	                gButton.setLevel(0);
	                break;
				case BACTION_NIBOSHI_ALL_GET:
					gAp.playSE(SE_COIN);
					for(i=0;i<oreiCount;i++){
						sysSaveData[sdata_niboshi] += oreiData[i][orei_data_niboshi];
						sysSaveData[sdata_gold_niboshi] += oreiData[i][orei_data_gold_niboshi];
					}
					oreiCount=0; 
					
		            if(oreiList!=null){
		            	oreiList.freeData();
		            	oreiList=null;
		            }
		            gButton.setDisable(1);
		            
					saveSystemData();
					break;
				}
				return;
				
			case 10:
				if(checkMainMenu()){
					subProc=1;
				}
				return;
			default:
				return;
		}

		//ボタン設定
		gButton.deleteAll();
		isMainMenuOn = false;
		gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);
		gButton.setButton(1, 172, 172, -1, null, 131, 790, 378, 71, BACTION_NIBOSHI_ALL_GET, 0);
		if(oreiCount==0){
			gButton.setDisable(1);
		}
		subProc=2;
	}
	
	

	
	
	/**
	 * SHOP　DRAW
	 */
	private void gDraw_Shop(){
		DrawBackTile(132);
		g.drawImage(sysImage[sysimg_kaimono_title],g.screenWidth - g.orgX - 28, -g.orgY + 28,4);
		int i;
		if(shopScene==0){
			if(shopList!=null)shopList.draw();
			for(i=-4;i<8;i++){
				int snum = shopPage*4+i;
				if(snum<0 || snum>=shopListMax)continue;
				
				int inum= shopItem[snum];
				int x = itemPos[(i+4)%4][0] + (((i+4)/4)-1)*g.screenWidth - pageX;
				if(x>g.screenWidth-g.orgX ||x+760*300/760<0)continue;
				int y = itemPos[(i+4)%4][1];
                g.drawImage(sysImage[shopPremium[snum]?134:133],x,y,
                		0);
                
				
				if(inum==95){
	                g.drawImage(goodsImage[itemFileNumber[inum]],x + 141,y+145, 
	                		3);
				}else{
	                g.drawImage(goodsImage[itemFileNumber[inum]],x + 141 + 4,y+145 + 10, 
	                		3);
				}
				
				//ハンコ
	            if(haveItem[inum]==100){
	                g.drawImage(sysImage[sysimg_kaimono_stomp],x + 141+4,y +145 + 10,
	                		3);
	            }else if(haveItem[inum]!=0 && 
	            		haveItem[inum]+shopCount[snum] > 99){
	            	g.drawImage(sysImage[sysimg_kaimono_soldout],x + 141+4,y +145 + 10,
	                		3);
	            }
	            
				
				g.setFont(24);
				g.setColor(0,0,0);
		        g.drawString(itemName[inum],
		        		x + 141, y + 30,
		        		1);
				
				
		        drawNumber(shopPrice[snum],
		        		x + 220, y + 268,
		        		shopPremium[snum]?1:2 );
		        
			}
	        

		    //商品の説明=================================
	        g.drawImage(sysImage[sysimg_window_mes_goods],26,716,
	        		0);
			if(shopCursor>=0){
		        String[] dInfo = new String[3];
		        HpLib_GSystem.setRMessage(itemInfo[shopItem[shopPage*4+shopCursor]][0],dInfo);
		        
				g.setFont(24);
				g.setColor(0,0,0);
		        for(i=0;i<3;i++){
			        g.drawString(dInfo[i],
			        		64, i*38 + 754,0);
		        }
	        
				//選択枠
				if(pageX==0){
					g.drawImage(sysImage[sysimg_sentaku_an],
							itemPos[shopCursor][0] - 2, itemPos[shopCursor][1] - 2,
							0);
					g.setAlpha(gSys.getReturnPos(gameTimer ,16)*16);
					g.drawImage(sysImage[sysimg_sentaku_mei],
							itemPos[shopCursor][0] - 2, itemPos[shopCursor][1] - 2,
							0);				
					g.setAlpha(255);
				}
			}
			//ハンコ
	        if(subProc>=20 && subProc<=22){
	            int x = itemPos[(shopCursor+4)%4][0];
	            int y = itemPos[(shopCursor+4)%4][1];
	            
	            g.setImageScale(hankoScale);
	            g.drawImage(sysImage[sysimg_kaimono_stomp],x + 141+4,y +145 + 10,
	            		19);
	            g.setImageScale(1);
	        }

	        DrawPage(shopPage+1,shopMaxPage);
	        
		}else if(shopScene==2){
			for(i=0;i<4;i++){
				int x = itemPos[(i+4)%4][0];
				int y = itemPos[(i+4)%4][1];
				

				g.drawImage(sysImage[sysimg_kaimono_window_g_niboshi],x,y,
						0);//エリア
		        g.drawImage(sysImage[gNiboshiImgNum[i]],x + 141+4,y +145 + 10,
		        		3);
		        

				g.setColor(0,0,0,255);
                g.setFont(30);
                g.drawString(goldNiboshiName[i],x + 141 + 4,y + 44,
                		3);



		        //値段
				int j;
	            int mLen = gPShop.priceString[i].length();
	            
	            for(j=0;j<mLen;j++){
	            	if(gPShop.priceString[i].substring(j, j + 1).equals("￥") ||
	            			gPShop.priceString[i].substring(j, j + 1).equals("\\") 	){
	                    drawNumberImage(12,
	                    		x + 141 + 10 - mLen*24/2 + j*24 + 24, y + 290 - 20,0);
	                }else{
	                	try{
	                    drawNumber(Integer.parseInt(gPShop.priceString[i].substring(j, j + 1)),
	                    		x + 141+12 - mLen*24/2 + j*24 + 24, y + 290 - 24,0);
	                	}catch(Exception ex){}
	                }
	                
		        }
				
			}
			
	        //選択枠
			if(subProc==102){
				g.drawImage(sysImage[sysimg_sentaku_an],
						itemPos[buyingNumber][0] - 2, itemPos[buyingNumber][1] - 2,
						0);
				g.setAlpha(gSys.getReturnPos(gameTimer ,16)*16);
				g.drawImage(sysImage[sysimg_sentaku_mei],
						itemPos[buyingNumber][0] - 2, itemPos[buyingNumber][1] - 2,
						0);				
				g.setAlpha(255);
			}
			
			
			if(act.gToku.isWebView){
				act.gToku.isWebView=false;
				act.gToku.showWebview();
			}
		}

		//ボタンより下層
		if((act.nowUnActivity && subProc!=200) ||
				gconReq!=null){
			float s = 1 + gSys.getReturnPos(gameTimer,20)/(float)100;
			g.setImageScale(s);
			g.drawImage(sysImage[sysimg_txt_tsushinchu],
					320,480,
					19);
			g.setImageScale(1);
		}
		
		
		DrawNiboshiCount();
		
		gButton.draw(0);
	}
	
	
	
	
	
	
	private void DrawPage(int nowPage,int maxPage){
		g.drawImage(sysImage[sysimg_txt_page],
				g.screenWidth - g.orgX - 18,
				g.screenHeight - g.orgY - 8,
				12);
		drawNumber(nowPage,g.screenWidth - g.orgX - 28 - 118 - 86 + 8,g.screenHeight - g.orgY - 8,0);
		drawNumberImage(10,g.screenWidth - g.orgX - 28 - 118 - 50 + 8,g.screenHeight - g.orgY - 8,0);
		drawNumber(maxPage,g.screenWidth - g.orgX - 28 - 118,g.screenHeight - g.orgY - 8,0);

	}

	// タイマ・オフスクリーン・オーディオ関連
	public int gameTimer;			// ゲーム内汎用タイマ
	public HpLib_GSystem gSys;		// システムオブジェクト
	// タッチ管理
	public int buttonActions;		// ボタンイベント
	// リスト・スクロール
	private GSelectList goodsList;	// 所持アイテム一覧用リスト
	private int goodsListMax;		// リストの最大数
	private int goodsCursor, oldGoodsPage, goodsMaxPage;
	public int itemListLength;	// アイテムリストサイズ
	private boolean isDispYubi;		// 指表示中フラグ
	private boolean isMainMenuOn;	// メインメニュー表示フラグ
	private int layoutingItem;		// 配置中アイテム
	private int selectedItem;			// 選択中アイテム
	public boolean isYesNo;		// はい・いいえ表示中フラグ
	public int retYesNo;		// はい・いいえの結果

	// グッズ配置
	private void gProc_Layout() {
		int i;
		switch(subProc) {
			// 所持アイテム取得
			case 0:
				// システム画像のロード
				LoadSystemImage(3);
				// 配置画面から戻った時以外はリストを作る
				if(!isLayoutNow) {
					// 持っているアイテムを表示リストに準備
					goodsListMax = 0;
					for(i = 0; i < itemListLength; i++) {
						int iID = itemListPri[i];
						if((itemUse[iID] || haveItem[iID] != 0)) {
							if(iID != 95) {
								goodsListData[goodsListMax] = iID;
								// 配置済みか判定
								goodsListSat[goodsListMax] = false;
								// 配置場所のうち（0と7を除く）
								for(int j = 0; j < setItem.length; j++) {
									// 置いてあるアイテムだったら使用
									if(setItem[j] == iID && j != 0 && j != 7) {
										goodsListSat[goodsListMax] = true;
									}
								}
								// 模様替えアイテム
								if(iID >= 250) {
									// 現在の部屋なら配置済み
									if(sysSaveData[sdata_haikei_num] == iID - 250) {
										goodsListSat[goodsListMax] = true;
									}
								}
								goodsListMax++;
							}
						}
					}
					pageX = 0;
					goodsPage = 0; goodsCursor = -1;
					// ページ数
					goodsMaxPage = (goodsListMax + 3) / 4;
					goodsList = new GSelectList(this, goodsMaxPage, 1, 1);
					goodsList.setPosition(-g.orgX, -g.orgY);
					goodsList.setSize(g.screenWidth, g.screenHeight);
					goodsList.setRowColumn(1, 1);
					goodsList.setStyle(0);
					goodsList.setSpace(0, 0);
					goodsList.setDrawStyle(1);
					// データの設定
					for(i = 0; i < goodsMaxPage; i++) {
						int eex = goodsList.entryItem(-1, "ページ1");
						goodsList.setData(eex, 0, i);
					}
					goodsList.keySelect = true;
					goodsList.slowDownRate = 0.8f;
					goodsList.minSpeed = 32;
					goodsList.slipSpeed = 31;
					goodsList.moveScale = pageMoveScale;
					goodsList.startProc();
					// カーソル移動
					goodsList.setCursorPos(goodsPage);
					oldGoodsPage = 0;
					hankoScale = 1.0f;
				}
				else {
					isLayoutNow = false;
				}
				subProc++;
			case 1:
				// ボタン設定
				gButton.deleteAll();
				isMainMenuOn = false;
				// 戻る
				gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);
				// ページ送り
				gButton.setButton(1, 11, 11, -1, null, 10 - g.orgX + 21 - 13, 380, 90, 90, BACTION_LEFT, 0);
				gButton.setButton(2, 12, 12, -1, null, g.screenWidth - g.orgX - 90 + 21 + 13, 380, 90, 90, BACTION_RIGHT, 0);
				// アイテム
				for(i = 0; i < 4; i++) {
					gButton.setButton(i + 4, 1000, 1000, -1, null, itemPos[i][0], itemPos[i][1], 282, 290, BACTION_ITEM, i);
				}
				subProc++;
				// へるぷちぇっく
				setHideGoodsButton();
				if(checkFlag(3)) {
					gButton.setDisable(0);
					setAdvice(14);
					dispOnYubi(3);
				}
				if(checkFlag(4)) {
					gButton.setDisable(0);
					setAdvice(16);
					dispOnYubi(5);
				}
				break;
			case 2:
				// ページ送りボタン更新
				setHideGoodsButton();
				// 初期ページ記録
				int oldPage = goodsPage;
				// リスト処理
				goodsList.proc(gSys, true);
				// スクロールを貰う
				pageX = goodsList.movedY * g.screenWidth / g.screenHeight;
				goodsPage = goodsList.getDispRow();
				// ページが違ったらアイテムカーソル消す
				if(goodsPage != oldPage) {
					goodsCursor = -1;
					// ページ送り音
					gAp.playSE(SE_CURSOR);
				}
				// 右と左のページボタンは完全固定の時のみ有効
				isEnableArrow = false;
				if(pageX == 0 && goodsList.moveSpeed == 0) {
					isEnableArrow = true;
				}

				// ボタン処理
				switch(buttonActions) {
					case BACTION_TOP_MENU:
						// すぐにメインメニューが出る
						createMainMenu(BACTION_MENU_LAYOUT);
						subProc = 10;
						break;
					case BACTION_BACK:
						gAp.playSE(SE_SELECT);
						changeGProc(GPROC_MAIN, 4, 4);
						gButton.deleteAll(5);
						gButton.setLevel(0);
						break;
					case BACTION_LEFT:
						// 固定時のみ
						if(isEnableArrow) {
							goodsList.moveSpeed = -290.0f;
							isEnableArrow = false;
						}
						break;
					case BACTION_RIGHT:
						// 固定時のみ
						if(isEnableArrow) {
							goodsList.moveSpeed = 290.0f;
							isEnableArrow = false;
						}
						break;
				}
				// 右と左のページボタンは完全固定の時のみ有効
				if(isEnableArrow) {
					switch(buttonActions) {
						// アイテム選択
						case BACTION_ITEM:
							if(goodsPage * 4 + gButton.getExData(0) < goodsListMax) {
								if(goodsCursor != gButton.getExData(0)) {
									gAp.playSE(SE_CURSOR);
									goodsCursor = gButton.getExData(0);
								}
								else {
									selectedItem = goodsPage * 4 + goodsCursor;
									// チュートリアル中は指定のグッズのみ
									if(checkFlag(3) && goodsListData[selectedItem] != 4) {
										setAdvice(14);
									}
									else if(checkFlag(4) && goodsListData[selectedItem] != 0) {
										setAdvice(16);
									}
									// 模様替え以外
									else if(goodsListData[selectedItem] < 250) {
										// 配置済みならかたづける
										if(goodsListSat[selectedItem]) {
											gAp.playSE(SE_POPUP);
											setYesNo("せっち済みの%r【" + itemName[goodsListData[selectedItem]] + "】を%rかたづけますか？");
											subProc = 5;
										}
										// 未配置なら配置画面へ
										else {
											// 所持数のない個数管理アイテムは置けない
											if(!itemUse[goodsListData[selectedItem]] || haveItem[goodsListData[selectedItem]] != 0) {
												gAp.playSE(SE_SELECT);
												layoutingItem = goodsListData[selectedItem];
												changeGProc(GPROC_LAYOUT_MAIN, 4, 4);
												isLayoutNow = true;
											}
										}
									}
									// 模様替え
									else {
										if(sysSaveData[sdata_haikei_num] != goodsListData[selectedItem] - 250) {
											setYesNo("お部屋の模様替えをしますか？%r※模様替えをするとすべての%rグッズがかたづけられます");
											subProc = 20;
										}
									}
								}
							}
							break;
					}
				}
				break;
			case 5:
				if(!isYesNo) {
					subProc = 2;
					if(retYesNo == 0) {
						// かたづけ演出音
						gAp.playSE(SE_PON);
						for(int i1 = 0; i1 < setItem.length; i1++) {
							// 同じアイテムの配置場所
							if(setItem[i1] == goodsListData[selectedItem]) {
								// 遊んでいるネコを確認
								for(int j = 0; j < 150; j++) {
									if(nekoOk[j] && isPlayingNeko(j)) {
										// 遊んでたら
										if(nekoState[j][nstate_playPosOfArea] == i1) {
											// お礼ニボシGet
											getOreiNiboshi(j, true);
										}
									}
								}
								// 配置解除
								setItem[i1] = -1;
								isUseingItem[i1] = false;
							}
						}
						goodsListSat[selectedItem] = false;
						// 所持数を戻す
						if(itemUse[goodsListData[selectedItem]]) {
							haveItem[goodsListData[selectedItem]]++;
						}
					}
					else {
						gAp.playSE(SE_CANCEL);
					}
				}
				break;
			case 10:
				if(checkMainMenu()) {
					subProc = 1;
				}
				break;
			case 20:
				if(!isYesNo) {
					subProc = 2;
					if(retYesNo == 0) {
						gAp.playSE(SE_PON);
						int i1;
						// 全ての配置を解除
						for(i1 = 0; i1 < setItem.length; i1++) {
							// セットされているか
							if(setItem[i1] >= 0) {
								// 遊んでいるネコを確認
								for(int j = 0; j < 150; j++) {
									if(nekoOk[j] && isPlayingNeko(j)) {
										// 遊んでたら
										if(nekoState[j][nstate_playPosOfArea] == i1) {
											// お礼ニボシGet
											getOreiNiboshi(j, true);
										}
									}
								}
								setItem[i1] = -1;
								isUseingItem[i1] = false;
							}
						}
						// 選んだもの以外を未配置に
						for(i1 = 0; i1 < goodsListMax; i1++) {
							goodsListSat[i1] = false;
						}
						goodsListSat[selectedItem] = true;
						if(itemUse[goodsListData[selectedItem]]) {
							haveItem[goodsListData[selectedItem]]++;
						}
						// 変更を代入
						sysSaveData[sdata_haikei_num] = goodsListData[selectedItem] - 250;
						// セーブ処理
						saveSystemData();
					}
					else {
						gAp.playSE(SE_CANCEL);
					}
				}
				break;
		}
	}

	// ページ送りボタンの表示切替
	private void setHideGoodsButton() {
		if(goodsPage != 0) {
			gButton.isEnable[1] = true;
			gButton.isHide[1] = false;
		}
		else {
			gButton.isEnable[1] = false;
			gButton.isHide[1] = true;
		}
		if(goodsPage < goodsMaxPage - 1) {
			gButton.isEnable[2] = true;
			gButton.isHide[2] = false;
		}
		else {
			gButton.isEnable[2] = false;
			gButton.isHide[2] = true;
		}
	}

	// グッズ配置画面描画
	private void gDraw_Layout() {
		DrawBackTile(31);

		g.drawImage(sysImage[sysimg_goods_title], g.screenWidth - g.orgX - 28, -g.orgY + 28, 4);

		// GSelectをだす
		if(goodsList != null) goodsList.draw();

		// 前後のページを含めてグッズを描画
		for(int i = -4; i < 8; i++) {
			int snum = goodsPage * 4 + i;
			if(snum >= 0 && snum < goodsListMax) {
				int inum = goodsListData[snum];
				int x = itemPos[(i + 4) % 4][0] + (((i + 4) / 4) - 1) * g.screenWidth- pageX;
				// 表示範囲内
				if(x <= g.screenWidth - g.orgX && x + 300 >= 0) {
					// 所持数0は灰色
					boolean isDark = false;
					if(itemUse[inum] && haveItem[inum] == 0 && goodsListSat[snum] == false) {
						isDark = true;
						g.colorFilter(0.5f, 0.5f, 0.5f);
					}
					int y = itemPos[(i + 4) % 4][1];
					// 枠
					g.drawImage(sysImage[sysimg_goods_window], x, y,
							0);
					// ぐっず
					g.drawImage(goodsImage[itemFileNumber[inum]], x + 141 + 4, y + 145 + 10,
							3);
					// 配置済みマーク
					if(goodsListSat[snum]) {
						g.drawImage(sysImage[sysimg_goods_stomp], x + 141 + 4, y + 145 + 10,
								3);
					}
					// 名前
					g.setFont(24);
					g.setColor(0, 0, 0);
					g.drawString(itemName[inum], x + 141, y + 30,
							1);
					// 個数
					if(itemUse[inum]) drawItemNumber(haveItem[inum], x + 190, y + 270);
					// フィルタ解除
					if(isDark) g.backColorFilter();
				}
			}
		}

		// 区切り
		g.drawImage(sysImage[sysimg_window_mes_goods], 26.0f, 716.0f, 0);

		// カーソルがあってたら
		if(goodsCursor >= 0) {
			String[] dInfo = new String[3];
			HpLib_GSystem.setRMessage(itemInfo[goodsListData[(goodsPage * 4 + goodsCursor)]][1], dInfo);
			g.setFont(24);
			g.setColor(0, 0, 0);
			// 説明文
			for(int i = 0; i < 3; i++) {
				g.drawString(dInfo[i], 64.0f, i * 38 + 754,
						0);
			}
			// 動いてない間中はカーソルだすお
			if(pageX == 0) {
				g.drawImage(sysImage[sysimg_sentaku_an], itemPos[goodsCursor][0] - 2, itemPos[goodsCursor][1] - 2,
						0);
				g.setAlpha(gSys.getReturnPos(gameTimer, 16) * 16);
				// 点滅カーソル
				g.drawImage(sysImage[sysimg_sentaku_mei], itemPos[goodsCursor][0] - 2, itemPos[goodsCursor][1] - 2,
						0);
				g.setAlpha(255);
			}
		}
		DrawPage(goodsPage + 1, goodsMaxPage);

		// ボタンをだす
		gButton.draw(0);

	}
	// アイテム個数描画
	private void drawItemNumber(int num, int x, int y) {
		drawNumberImage(11, x - 60, y, 0);
		drawNumber(num, x, y, 0);
	}


	// アイテムセットメイン
	private void gProc_LayoutMain() {
		int j;
		switch(subProc) {
			case 0:
			case 1:
				// 指情報リセット
				dispOffYubi();
				// システム画像のアンロード
				DeleteSystemImage(3);
				// システム画像のロード
				LoadSystemImage(4);
				// ボタン設定
				gButton.deleteAll();
				isMainMenuOn = false;
				// 戻る
				gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_BACK, 0);
				for(int i = 0; i < placePri[sysSaveData[sdata_haikei_num]].length; i++) {
					int pNum = placePri[sysSaveData[sdata_haikei_num]][i];
					// 0-6 | 7以上はカーテンあいてないとだめ
					if(checkFlag(20) || pNum < 7) {
						if(placeSize[sysSaveData[sdata_haikei_num]][pNum] != -1) {
							int nowSize = itemSize[layoutingItem];
							// 配置場所のサイズに合うアイテムならボタンを置く
							switch(placeSize[sysSaveData[sdata_haikei_num]][pNum]) {
								case 0:
									if(nowSize == 0) {
										gButton.setButton(i + 1, circleButton[0], placePos[sysSaveData[sdata_haikei_num]][pNum][2],
												placePos[sysSaveData[sdata_haikei_num]][pNum][3], BACTION_LAYOUT_CHANGE, pNum);
									}
									break;
								case 1:
									if(nowSize == 0) {
										gButton.setButton(i + 1, circleButton[0], placePos[sysSaveData[sdata_haikei_num]][pNum][2],
												placePos[sysSaveData[sdata_haikei_num]][pNum][3], BACTION_LAYOUT_CHANGE, pNum);
									}
									break;
								case 2:
									if(nowSize == 1) {
										gButton.setButton(i + 1, circleButton[1], placePos[sysSaveData[sdata_haikei_num]][pNum][2],
												placePos[sysSaveData[sdata_haikei_num]][pNum][3], BACTION_LAYOUT_CHANGE, pNum);
									}
									break;
								case 3:
									if(nowSize == 3) {
										gButton.setButton(i + 1, circleButton[0], placePos[sysSaveData[sdata_haikei_num]][pNum][2],
												placePos[sysSaveData[sdata_haikei_num]][pNum][3], BACTION_LAYOUT_CHANGE, pNum);
									}
									break;
							}
						}
					}
				}
				if(checkFlag(3)) {
					gButton.setDisable(0);
					setAdvice(15);
					dispOnYubi(4);
				}
				if(checkFlag(4)) {
					gButton.setDisable(0);
				}
				// 指ガイド表示
				if(!isDispYubi && !checkFlag(10)) {
					dispOnYubi(6);
				}
				drugNiwasaki();
				subProc = 2;
				break;
			case 2:
				for(j = 0; j < placePos[sysSaveData[sdata_haikei_num]].length; j++) {
					int pNum = placePri[sysSaveData[sdata_haikei_num]][j];
					// 0-6 | 7以上はカーテンあいてないとだめ
					if(checkFlag(20) || pNum < 7) {
						if(placeSize[sysSaveData[sdata_haikei_num]][pNum] != -1) {
							gButton.transTouch(j + 1, -80 - niwaScrollX, 0);
						}
					}
				}
				switch(buttonActions) {
					case BACTION_BACK:
						gAp.playSE(SE_CANCEL);
						changeGProc(GPROC_LAYOUT, 4, 4);
						break;
					case BACTION_LAYOUT_CHANGE:
						gAp.playSE(SE_PON);
						int cPos = gButton.getExData(0);
						// データ登録をすませる
						resetSettingItem(cPos, layoutingItem);
						for(int i = 0; i < goodsListMax; i++) {
							goodsListSat[i] = false;
							// 配置場所のうち
							for(j = 0; j < setItem.length; j++) {
								// 0と7の場所を除外
								if(j != 0 && j != 7) {
									// 置いてあるアイテムだったら使用
									if(setItem[j] == goodsListData[i]) {
										goodsListSat[i] = true;
									}
								}
							}
						}
						subProc = 5;
						procTimer = 0;
						break;
				}
				drugNiwasaki();
				break;
			case 5:
				if(procTimer > 20) {
					if(checkFlag(3)) {
						efOn(4);
						efOff(3);
					}
					else if(checkFlag(4)) {
						efOn(10);
						efOff(4);
						efOn(5);
						subProc++;
						setAdvice(17);
						// セーブ処理
						saveSystemData();
						dispOffYubi();
						break;
					}
					// セーブ処理
					saveSystemData();
					changeGProc(GPROC_LAYOUT, 4, 4);
				} else {
					procTimer++;
				}
				break;
		}
	}

	// セッティング処理
	private void resetSettingItem(int cPos, int layItem) {
		cleanItem(cPos);
		goodsHide[cPos] = false;
		// アニメ生成
		createGoodsAnimeOne(layItem, false);
		setItem[cPos] = layItem;
		// 所持数を減らす
		if(itemUse[layItem]) haveItem[layItem]--;
		if(cPos == 0) sysSaveData[sdata_food_use_count] = 0;
		if(cPos == 7) sysSaveData[sdata_food_use_count1] = 0;
		// セーブ処理
		saveSystemData();
	}

	// 掃除機能
	private void cleanItem(int cNum) {
		for(int i = 0; i < cleanPosition[sysSaveData[sdata_haikei_num]][cNum][0]; i++) {
			int cPos = cleanPosition[sysSaveData[sdata_haikei_num]][cNum][i + 1];
			// 置いてあるものを片付ける
			if(setItem[cPos] >= 0) {
				if(!(cPos == 0 || cPos == 7)) {
					// アニメ解放
					if(goodsAnime[itemAnimeNumber[setItem[cPos]]] != null) {
						goodsAnime[itemAnimeNumber[setItem[cPos]]].freeData();
						goodsAnime[itemAnimeNumber[setItem[cPos]]] = null;
					}
				}
				// 壁とゆかは配列が違うと消す、でないと上書き処理のみ。
				else {
					if(setItem[0] != setItem[7]) {
						if(goodsAnime[itemAnimeNumber[setItem[cPos]]] != null) {
							goodsAnime[itemAnimeNumber[setItem[cPos]]].freeData();
							goodsAnime[itemAnimeNumber[setItem[cPos]]] = null;
						}
					}
				}
				// 所持数を戻す
				if(cPos == 0 && sysSaveData[sdata_food_use_count] == 0) haveItem[setItem[cPos]]++;
				if(cPos == 7 && sysSaveData[sdata_food_use_count1] == 0) haveItem[setItem[cPos]]++;
				// 遊んでいるネコを確認
				for(int j = 0; j < 150; j++) {
					if(nekoOk[j] && isPlayingNeko(j)) {
						// 遊んでたら
						if(nekoState[j][nstate_playPosOfArea] == cPos) {
							// お礼ニボシGet
							getOreiNiboshi(j, true);
						}
					}
				}
				setItem[cPos] = -1;
				isUseingItem[cPos] = false;
			}
		}
	}

    int takaraAllMax;

    // //////////////////////
    // プログラム内のシステム変数
    // //////////////////////
    private int allHeight;

    private HpExLib_Scroller helpScreen;
    HpExLib_Scroller takaraScreen;

    private static final int[] helpPos = {40, 140, 520, 700, 570};    // x y w h slPosX

    private void gDraw_LayoutMain() {
        // 背景タイル
        int dx = -80 - niwaScrollX;
        int dy = g.screenHeight - g.orgY - 1138;
        for (int j = 0; j < 3; ++j) {
            for (int i = 0; i < 4; ++i) {
                g.drawImage(sysImage[haikeiImageNum[j * 4 + i]], dx + i * 510, dy + j * 510, 0);
            }
        }
        if (engawaPos[sysSaveData[sdata_haikei_num]][0] >= 0 && sysImage[sysimg_haikei_engawa] != null) {
            g.drawImage(sysImage[sysimg_haikei_engawa], dx + engawaPos[sysSaveData[sdata_haikei_num]][0], dy + engawaPos[sysSaveData[sdata_haikei_num]][1], 0);
        }

        for (int i = 0; i < placePri[sysSaveData[sdata_haikei_num]].length; ++i) {
            int pNum = placePri[sysSaveData[sdata_haikei_num]][i];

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
            gAnime.setAnimeLoop(0);
            gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[sdata_haikei_num]][pNum][0], placePos[sysSaveData[sdata_haikei_num]][pNum][1],
                    0, 0);
            gAnime.setAnimeLoop(1);
            gAnime.DrawAnimetion(g, dx + placePos[sysSaveData[sdata_haikei_num]][pNum][0], placePos[sysSaveData[sdata_haikei_num]][pNum][1],
                    0, 0);
        }
        // ==========================================================
        // アイテム位置情報表示（配置画面）
        // ==========================================================

        for (int i = 0; i < placePri[sysSaveData[sdata_haikei_num]].length; ++i) {
            int pNum = placePri[sysSaveData[sdata_haikei_num]][i];
            if (checkFlag(20) == false && pNum >= 7) {
                continue;
            }

            if (placeSize[sysSaveData[sdata_haikei_num]][pNum] == -1) {
                continue;
            }

            int nowSize = itemSize[layoutingItem];
            switch (placeSize[sysSaveData[sdata_haikei_num]][pNum]) {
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
                g.drawImage(sysImage[sysimg_place], addX + placePos[sysSaveData[sdata_haikei_num]][pos][2],
                        placePos[sysSaveData[sdata_haikei_num]][pos][3], 3);
                break;
            case 1:
                g.drawImage(sysImage[sysimg_place_ng], addX + placePos[sysSaveData[sdata_haikei_num]][pos][2],
                        placePos[sysSaveData[sdata_haikei_num]][pos][3], 3);
                break;
            case 2:
                g.drawImage(sysImage[sysimg_place_big], addX + placePos[sysSaveData[sdata_haikei_num]][pos][2],
                        placePos[sysSaveData[sdata_haikei_num]][pos][3], 3);
                break;
        }
    }

    private void gProc_Help() {
        switch (subProc) {
            case 0:
                LoadSystemImage(2);
                gButton.deleteAll();
                subProc = 1;
                isMainMenuOn = false;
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
                gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);
                subProc = 2;
                break;
            case 2:
                helpScreen.proc();
                procHelpTitleDisp();
                switch (buttonActions) {
                    case BACTION_TOP_MENU:
                        createMainMenu(BACTION_MENU_HELP);
                        subProc = 10;
                        break;
                    case BACTION_BACK:
                        gAp.playSE(SE_SELECT);
                        changeGProc(GPROC_MAIN, 4, 4);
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
        g.drawImage(sysImage[sysimg_help_title], g.screenWidth - g.orgX - 28, -g.orgY + 28, 4);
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
                if (gSys.ppClickY[gSys.ctPP] < helpPos[1] + 13) {
                    continue;
                }
                if (gSys.ppClickY[gSys.ctPP] > helpPos[1] + 13 + (helpPos[3] - 28)) {
                    continue;
                }

                isHelpOpen[helpObject[i][1]] = !isHelpOpen[helpObject[i][1]];
                if (isHelpOpen[helpObject[i][1]]) {
                    gAp.playSE(SE_SELECT);
                } else {
                    gAp.playSE(SE_CANCEL);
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
        allHeight = 30;
        resetHelpObject();

        for (int i = 0; i < 10; ++i) {
            setHelpObject(10, i, 110);
            if (isHelpOpen[i]) {
                for (int j = 0; helpData_kind[i][j] >= 0; ++j) {
                    int height = helpData_height[i][j];
                    if (helpData_kind[i][j] == 1) {
                        height = sysImage[helpData_image[i][j]].height + 8;
                    }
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
            helpObject[i][0] = 0;
        }
    }

    private void setHelpObject(int kind, int value, int height) {
        for (int i = 0; i < 150; ++i) {
            if (helpObject[i][0] != 0) {
                continue;
            }

            helpObject[i][0] = kind;
            helpObject[i][1] = value;
            helpObject[i][2] = allHeight;

            allHeight += height;

            return;
        }
    }

    private void gProc_Takara() {
        switch (subProc) {
            case 0:
                LoadSystemImage(5);
                gSys.loadResourceData(RESDEV_TEMP, "img_takara");
                for (int i = 0; i < takaraimg_max_length; ++i) {
                    if (takaraImage[i] == null) {
                        takaraImage[i] = gSys.createResImage(RESDEV_TEMP, i);
                    }
                }
                gSys.resFree(RESDEV_TEMP);

                gButton.deleteAll();
                subProc = 1;
                for (int i = 0; i < takaraAllMax; ++i) {
                    takaraButtonTouch[i] = false;
                }
                isMainMenuOn = false;
                if(takaraScreen == null) {
                    takaraScreen = new HpExLib_Scroller(gSys, takaraPos[0], takaraPos[1], takaraPos[2], takaraPos[3], takaraPos[2], 1120, 0.95f);
                }
                takaraScreen.setScrollVBar(takaraPos[4], takaraPos[1], 60, takaraPos[3]);
                checkTakara = -1;
                break;
            case 1:
                isMainMenuOn = false;
                gButton.deleteAll();
                gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);
                subProc = 2;
                break;
            case 2:
                takaraScreen.proc();
                for (int i = 0; i < takaraAllMax; ++i) {
                    takaraButtonTouch[i] = false;
                }
                checkTakara = -1;
                if (gSys.checkClick()) {
                    for (int i = 0; i < takaraAllMax; ++i) {
                        if (checkFlag(takaraID[i] + 100) == false) {
                            continue;
                        }
                        if (gSys.checkClickRect(takaraPos[0] + 20 + (i % 4) * 132,
                                takaraPos[1] + 24 + (i / 4) * 120 - (int)takaraScreen.scrollY, 126, 112)) {
                            takaraButtonTouch[i] = true;
                            checkTakara = i;
                            gAp.playSE(SE_SELECT);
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

                if (checkTakara >= 0) {
                    gFad.set(2, 168, 64);
                    gButton.deleteAll();
                    gButton.setButton(0, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_BACK, 0);
                    subProc = 5;
                } else {
                    switch (buttonActions) {
                        case BACTION_TOP_MENU:
                            createMainMenu(BACTION_MENU_TAKARA);
                            subProc = 10;
                            break;
                        case BACTION_BACK:
                            gAp.playSE(SE_SELECT);
                            changeGProc(GPROC_MAIN, 4, 4);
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
                    case BACTION_BACK:
                        gAp.playSE(SE_CANCEL);
                        gFad.set(2, 0, 64);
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
        g.drawImage(sysImage[sysimg_takara_title], g.screenWidth - g.orgX - 28, -g.orgY + 28, 4);

        // 枠を描く
        g.clipRect(takaraPos[0], takaraPos[1], takaraPos[2], takaraPos[3]);
        int dy = takaraPos[1] - (int)takaraScreen.scrollY;
        for (int i = 0; i < 12; ++i) {
            if (i == 0) {
                g.drawRegion(sysImage[sysimg_takara_list_base], 0, 0, 561, 41, 9, dy, 0);
                dy += 40;
            } else if (i == 11) {
                g.drawRegion(sysImage[sysimg_takara_list_base], 0, 149, 561, 43, 9, dy, 0);
            } else {
                g.drawRegion(sysImage[sysimg_takara_list_base], 0, 40, 561, 104, 9, dy, 0);
                dy += 103;
            }
        }

        // ボタンを描く
        for (int i = 0; i < ((takaraAllMax + 3) / 4) * 4; ++i) {
            int dx = takaraPos[0] + 20 + (i % 4) * 132;
            dy = takaraPos[1] + 24 + (i / 4) * 120 - (int)takaraScreen.scrollY;
            if (i >= takaraAllMax) {
                g.drawImage(sysImage[sysimg_takara_blank], dx, dy, 0);
            } else {
                if (takaraButtonTouch[i]) {
                    g.colorFilter(0.8f, 0.8f, 0.95f);
                }
                if (checkFlag(takaraID[i] + 100)) {
                    g.drawImage(sysImage[sysimg_takara_base], dx, dy, 0);
                    int width = takaraImage[i].width / 2;
                    int height = takaraImage[i].height / 2;
                    g.drawScaleImage(takaraImage[i], dx + 63 - takaraImage[i].width / 4, dy + 56 - takaraImage[i].height / 4,
                            width, height, 0);
                } else {
                    g.drawImage(sysImage[sysimg_takara_hatena], dx, dy, 0);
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
        if(subProc == 5) {
            drawTakaramono(checkTakara);
            g.drawImage(faceImage[nekoFaceNumber[nekoIDFromTakaraID[takaraID[checkTakara]]]], 420, 200, 3);
            drawTakaraInfo(checkTakara);
        }
    }

    private void drawTakaramono(int tNum) {
        g.drawImage(sysImage[sysimg_takara_window], 320, 200, 1);
        g.drawImage(takaraImage[takaraImgNum[tNum]], 320, 370, 3);

        // 宝物の名前
        g.setFont(24);
        g.drawString(takaraName[tNum], 320, 230, 1);

        g.drawImage(sysImage[sysimg_window_mes_popup], yesNoPos[0], 500, 0);
    }

    private void drawTakaraInfo(int tNum) {
        HpLib_GSystem.setRMessage(takaraInfo[tNum], systemMoji);

        g.setFont(24);
        for (int i = 0; i < 4; ++i) {
            if (systemMoji[i].equals("")) {
                continue;
            }
            g.drawString(systemMoji[i], yesNoPos[0] + 48, 540 + i * 36, 0);
        }
    }


	// スクロールの保管値
	int oldNiwaScrollX;
	
	// 各種フラグ
	boolean cameraDrug;
	
	// カメラ関連変数
	private boolean isNoShutter;
	private int photoMode;
	private Bitmap tempBmp;
	private HpLib_Image tempPicture;
	private int shotPoint, shotNumber;
	private float dcsX, dcsY;
	
	/*
	 * カメラ画面の管理
	 */
	private void gProc_Camera() {

		switch (subProc) {

		case 0:
			// すべてのボタンをデリート
			gButton.deleteAll();

			// システム画像をセット
			LoadSystemImage(4);

			// 操作を有効にする
			isMainMenuOn = false;
			subProc = 1;
			photoMode = 0;
			break;

		case 1:

			// ゲーム画面に戻る
			
			for (int i=0; i<3; i++) {
				if (captureBitmap[i]!=null) {
					captureBitmap[i].recycle();
					captureBitmap[i] = null;
				}
			}
			
			if (tempPicture!=null) {
				gSys.freeImage(tempPicture);
				tempPicture = null;
			}
			
			if (tempBmp!=null) {
				tempBmp.recycle();
				tempBmp = null;
			}

			pictureAddX = 0;
			
			// すべてのボタンをデリート
			isMainMenuOn = false;
			gButton.deleteAll();
			setModeCamera(photoMode);
			gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
					96, 102, BACTION_BACK,
					0);
			gButton.setButton(0, 1000, 1000, -1, null, 10 - g.orgX + 120,
					10 - g.orgY, 96, 102,
					BACTION_MODE_NEKO, 0);
			gButton.setButton(1, 1000, 1000, -1, null, 10 - g.orgX + 240,
					10 - g.orgY, 96, 102,
					BACTION_MODE_ALL, 0);
			if (checkFlag(20)){
				gButton.setButton(2, 1000, 1000, -1, null, 10 - g.orgX + 360,
						10 - g.orgY, 192, 102,
						BACTION_MODE_OVER_ALL, 0);
			}

			// カメラ操作を有効にする
			isNoShutter = false;
			subProc = 2;
			break;
			
		case 2:

			// 位置調整の場合
			if (photoMode == 2) {
				if (gSys.checkTouch()) {
					cameraDrug = false;
					if (buttonActions!=BACTION_SHOT_ONE) isNoShutter = false;
				}
				// スタートタッチの判定
				if (gSys.checkStartRect((int) pictureOneData[shotNumber][0],
						(int) pictureOneData[shotNumber][1],
						(int) pictureOneData[shotNumber][2],
						(int) pictureOneData[shotNumber][3])) {
					
					if (!cameraDrug) {
						dcsX = gSys.ppSx[gSys.ctPP];
						dcsY = gSys.ppSy[gSys.ctPP];
					}
					cameraDrug = true;
					
					// 0.10秒以上経っていれば移動処理
					if (System.currentTimeMillis()-gSys.ppTimer[gSys.ctPP]>100) {
						pictureOneData[shotNumber][0] += (gSys.ppEx[gSys.ctPP]-gSys.ppSx[gSys.ctPP])/2.0F;
						pictureOneData[shotNumber][1] += (gSys.ppEy[gSys.ctPP]-gSys.ppSy[gSys.ctPP])/2.0F;
						if (pictureOneData[shotNumber][0]<-80.0F)
							pictureOneData[shotNumber][0]=-80.0F;
						if (pictureOneData[shotNumber][0]>420.0F)
							pictureOneData[shotNumber][0]=420.0F;
						if (pictureOneData[shotNumber][1]<-g.orgY)
							pictureOneData[shotNumber][1]=-g.orgY;
						if (pictureOneData[shotNumber][1]>g.screenHeight-g.orgY-pictureOneData[shotNumber][3])
							pictureOneData[shotNumber][1]=g.screenHeight-g.orgY-pictureOneData[shotNumber][3];
						gButton.setButton(12, 1000, 1000, -1, null,
								(int)pictureOneData[shotNumber][0],(int)pictureOneData[shotNumber][1],
								(int)	pictureOneData[shotNumber][2], (int)	pictureOneData[shotNumber][3], BACTION_SHOT_ONE,0);
			
						if (Math.abs(dcsX - gSys.ppSx[gSys.ctPP])<16 &&
									Math.abs(dcsY - gSys.ppSy[gSys.ctPP])<16 &&
									System.currentTimeMillis()-gSys.ppTimer[gSys.ctPP]<500) {
							gButton.enableTimer[12] = 11;
						}
						gSys.ppSx[gSys.ctPP] = gSys.ppEx[gSys.ctPP];
						gSys.ppSy[gSys.ctPP] = gSys.ppEy[gSys.ctPP];
					}
				}
			} else if (photoMode == 0) {
				cameraDrug = false;
				
				for (int i=12;i<32;i++) {
					gButton.transTouch(i, -80-niwaScrollX, 0); 
				}
				
			}

			if (isCameraOne>=0) buttonActions = BACTION_SHOT_ONE;
			
			switch (buttonActions) {
			
			case BACTION_BACK:
				if (photoMode == 2) {
					subProc = 1;
					photoMode = 0;
				} else {
					gAp.playSE(SE_CANCEL);
					changeGProc(GPROC_MAIN,4 , 4);
				}
				break;

			case BACTION_MODE_NEKO:
				// 通常モード
				gAp.playSE(SE_SELECT);
				setModeCamera(0);
				break;

			case BACTION_MODE_ALL:
				// 全画面撮影モード
				gAp.playSE(SE_SELECT);
				setModeCamera(1);
				break;

			case BACTION_SHOT_ALL:
				// 全画面撮影
				gAp.playSE(SE_SHUTTER);
				subProc = 50;
				gButton.deleteAll();
				procTimer = 0;
				isStopAnime = true;
				break;

			case BACTION_SHOT_ONE:
				if (photoMode==0) {
					// 位置調整モード
					gAp.playSE(SE_SELECT);
					if (isCameraOne>=0) {
						// タッチ解除まで操作無効
						shotNumber = isCameraOne;
						isCameraOne = -1;
						isNoShutter = true;
					} else {
						shotNumber = gButton.getExData(0);
					}
					photoMode = 2;
					gButton.deleteAll();
					setModeCamera(photoMode);
					gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
							96, 102,
							BACTION_BACK, 0);
					gButton.setButton(0, 1000, 1000, -1, null, 10 - g.orgX + 120,
							10 - g.orgY, 96, 102,
							BACTION_MODE_NEKO, 0);
					gButton.setButton(1, 1000, 1000, -1, null, 10 - g.orgX + 240,
							10 - g.orgY, 96, 102,
							BACTION_MODE_ALL, 0);
					if (checkFlag(20))
						gButton.setButton(2, 1000, 1000, -1, null, 10 - g.orgX + 360,
								10 - g.orgY, 192, 102,
								BACTION_MODE_OVER_ALL, 0);
				} else if (!isNoShutter) {
					// 位置調整画面からシャッター
					gAp.playSE(SE_SHUTTER);
					subProc = 60;
					isStopAnime = true;
					gButton.deleteAll();
					pictureAddX = 0;
					if (pictureOneData[shotNumber][0]+g.orgX < 0)
						pictureAddX = -((int) pictureOneData[shotNumber][0]+g.orgX);
					else if (pictureOneData[shotNumber][0]+300 > g.orgX+640)
						pictureAddX = -((int) pictureOneData[shotNumber][0]+300-(g.orgX+640));
					procTimer = 0;
				}
				break;

			case BACTION_SHOT_OVER_ALL:

				// ワイド撮影開始
				gAp.playSE(SE_SHUTTER);
				subProc = 100;
				gButton.deleteAll();
				procTimer = 0;
				isStopAnime = true;
				oldNiwaScrollX = niwaScrollX;
				niwaScrollX = 0;
				break;
				
			case BACTION_MODE_OVER_ALL:
				// ワイド撮影モード
				gAp.playSE(SE_SELECT);
				setModeCamera(3);
				break;
			}

			if (buttonActions<0 && !cameraDrug) drugNiwasaki();
			break;
			
		case 50:

			// 数フレーム待ってから処理
			if (procTimer < 3) { 
				procTimer++;
				return; 
			}
			
			isStopAnime = false;
			
			// 表示画面を撮影
			g.capture(this);
			subProc = 55;
			break;
			
		case 51:
			if (isSysMes) {
				for (int i=0; i<3; i++) {
					if (captureBitmap[i]!=null) {
						captureBitmap[i].recycle();
						captureBitmap[i] = null;
					}
				}
				break;
			}
			subProc = 1;
			break;
			
		case 55:
			if (!saveBitmapToSd(captureBitmap[0], null)) {
				subProc = 51;
				setSystemMessage("写真の保存に失敗しました");
			} else {
				subProc = 51;
				setSystemMessage("写真を保存しました%r写真、ギャラリーアプリ等で%r見ることができます");
				gAp.playSE(SE_NYA);
			}
			break;
			
		case 60:
			// 数フレーム待ってから処理
			if (procTimer<3) { procTimer++; return; }
			isStopAnime = false;
			// 指定した写真を撮影
			g.captureCut(this, (int) pictureOneData[shotNumber][0]+g.orgX+pictureAddX,
					(int) pictureOneData[shotNumber][1]+g.orgY,
					(int)pictureOneData[shotNumber][2], (int)pictureOneData[shotNumber][3]);
			subProc = 65;
			break;
			
		case 65:
			
			// tempBmp takes over the captured bitmap. It is freed when step 1 runs again, or here
			// when "no" to saving led back to another shot.
			gSys.freeImage(tempPicture);
			if (tempBmp!=null) tempBmp.recycle();
			tempBmp = captureBitmap[0];
			tempPicture = gSys.createImage(tempBmp);
			// フレームを作る
			gAp.playSE(SE_POPUP);
			setYesNo("アルバムに保存しますか？",150);
			subProc = 61;
			pictureAddX = 0;
			break;
			
		case 61:
			
			if (!isYesNo) {
				
				// はい
				if (retYesNo==0) {
					gAp.playSE(SE_SELECT);
					
					int pNum = checkNextPicNumber(pictureOneNeko[shotNumber]);
					if (pNum==18) {
						
						subProc = 62;
						setSystemMessage("アルバムがいっぱいです%r入れ替える写真を%r選んでください");
						
					} else {
						
						// ファイルを保存
						if (saveBitmapToSd(tempBmp, getPicName(pictureOneNeko[shotNumber], pNum))==false) {
							photoMode = 0;
							subProc = 51;
							setSystemMessage("写真の保存に失敗しました");
						} else {
							gAp.playSE(SE_NYA);
							photoMode = 0;
							subProc = 70;
							setSystemMessage("アルバムに保存しました");
						}
					}
					
				// いいえ
				} else {
					
					gAp.playSE(SE_CANCEL);
					
					photoMode = 2;
					subProc = 2;
					isMainMenuOn = false;
					gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
							96, 102,
							BACTION_BACK, 0);
					gButton.setButton(12, 1000, 1000, -1, null,
							(int)pictureOneData[shotNumber][0],(int)pictureOneData[shotNumber][1],
							(int)	pictureOneData[shotNumber][2], (int)	pictureOneData[shotNumber][3],
							BACTION_SHOT_ONE, 0);
					isNoShutter = false;
					
				}
				
			}
			break;
			
		case 62:
			
			if (!isSysMes) {
				
				loadAlbum(pictureOneNeko[shotNumber]);
				albumPage = 0;albumCursor =-1;
				setAlbumPageList(pictureOneNeko[shotNumber]);
				for (int i=0; i<6; i++) {
					gButton.setButton(13+i, 1000, 1000, -1, null,
							albumPos[i][0],albumPos[i][1],
						albumSize[0], albumSize[1], BACTION_DELETE_PICTURE, i);
				}
				gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
						96, 102,
						BACTION_BACK, 0);
				subProc = 63;

			}
			break;

		case 63:
			
			int oldPage = albumPage;
			albumList.proc(gSys, true);
			pageX = albumList.movedY*g.screenWidth/g.screenHeight;
			albumPage = albumList.getDispRow();
			if (albumPage!=oldPage) {
				albumCursor=-1;
				gAp.playSE(SE_CURSOR);
			}
			isEnableArrow = false;
			if (pageX==0 && albumList.moveSpeed==0) isEnableArrow = true;
			
			switch (buttonActions) {
			case BACTION_BACK:
				gAp.playSE(SE_CANCEL);
				photoMode = 0;
				subProc = 1;
				break;
			case BACTION_DELETE_PICTURE:
				gAp.playSE(SE_SELECT);

				deletePicNumber = gButton.getExData(0)+albumPage*6;
				
				// フレームを作る
				gAp.playSE(SE_POPUP);
				
				setYesNo("この写真を消去しますか？",140);
				subProc = 64;
				
				break;
				
			}
			break;
			
		case 64:
			if (!isYesNo) {
				// はい
				if (retYesNo==0) {
					gAp.playSE(SE_SELECT);
					// ファイルを保存
					if (saveBitmapToSd(tempBmp, getPicName(pictureOneNeko[shotNumber], deletePicNumber))==false) {
						photoMode = 0;
						subProc = 51;
						setSystemMessage("写真の保存に失敗しました");
					} else {
						photoMode = 0;
						subProc = 1;
						gAp.playSE(SE_NYA);
					}
					
				// いいえ
				} else {
					
					photoMode = 0;
					for (int i=0; i<6; i++) {
						gButton.setButton(13+i, 1000, 1000, -1, null,
								albumPos[i][0],albumPos[i][1],
								albumSize[0], albumSize[1], BACTION_DELETE_PICTURE, i);
					}
					gButton.setButton(10, 148, 148, -1, null, 10 - g.orgX, 10 - g.orgY,
							96, 102,
							BACTION_BACK, 0);
					subProc = 63;
					gAp.playSE(SE_CANCEL);

				}
			}
			
			break;
		case 70:
			
			switch (buttonActions) {
			case BACTION_TWITTER:
				subProc = 71;
				break;
			}
			if (!isSysMes) {
				// ゲーム画面に戻る
				gButton.setLevel(0);
				subProc = 1;
			}
			break;
			
		
		case 100:
		case 102:
		case 104:
			
			if (procTimer<3) { procTimer++; return; }
			capturedX[(subProc-100)/2] = (int) (niwaScrollX*g.screenScale);
			g.capture(this, (subProc-100)/2);
			subProc++;
			procTimer = 0;
			break;
		
		case 101:
		case 103:
		case 105:
			procTimer = 0;
			subProc++;
			niwaScrollX+=640;
			if (niwaScrollX>780) niwaScrollX = 780;
			break;
			
		case 106:
			float sizeX = g.screenWidth-640+ 640+ 770+10;
			float sizeY = g.screenHeight;
			sizeX*=g.screenScale;
			sizeY*=g.screenScale;
			Bitmap newbitmap = Bitmap.createBitmap((int)sizeX,(int)sizeY,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newbitmap);
			for (int i=0; i<3; i++) {
				canvas.drawBitmap(captureBitmap[i],capturedX[i], 0f, null);
			}
			// The garden goes back to where it was before the wide shot.
			niwaScrollX = oldNiwaScrollX;
			
			if (!saveBitmapToSd(newbitmap, null)) {
				subProc = 51;
				setSystemMessage("写真の保存に失敗しました");
			} else {
				subProc = 51;
				setSystemMessage("写真を保存しました%rギャラリーアプリ等で%r見ることができます");
				gAp.playSE(SE_NYA);
				
				for (int i=0; i<3; i++) {
					if (captureBitmap[i]!=null) {
						captureBitmap[i].recycle();
						captureBitmap[i] = null;
					}
				}
			}
			newbitmap.recycle();
			isStopAnime = false;
			break;
		}
	}
	
	private String getPicName(int nNum, int pNum) {
		
		// 番号が負なら空いている次の番号を使う
		if (pNum<0) {
			return "nk"+(nNum+100000)+"_"+checkNextPicNumber(nNum);
		} else {
			return "nk"+(nNum+100000)+"_"+pNum;
		}
		
	}
	
	private int checkNextPicNumber(int nNum) {
		
		String filePath = act.getFileStreamPath("").getAbsolutePath() + "/";
		String fileName="";
		int i;
		File fFile;
		for (i=0; i<18; i++) {
			fileName = getPicName(nNum, i)+".png";
			fFile = new File(filePath+fileName);
			if (!fFile.exists()) break;
			
		}
		
		return i;
	}

	
	private void setModeCamera(int mode) {
		
		photoMode = mode;
		if (mode==0) {
			// 【通常モードへセット】
			
			// 全画面ボタン解放
			gButton.delete(11);
			
			// 猫顔ボタン解放
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// カメラX位置セット
			SetShotPoint(false);
			
		// 位置決め
		} else if (mode==2) {
			
			// 【位置調整モードへセット】
			
			// 猫顔ボタン解放
			gButton.delete(11);
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// カメラX位置セット
			shotPoint = 1;
			pictureOneData[shotNumber][0] += -80-niwaScrollX;
			
			gButton.setButton(12, 1000, 1000, -1, null,
					(int)pictureOneData[shotNumber][0],(int)pictureOneData[shotNumber][1],
					(int)	pictureOneData[shotNumber][2], (int)	pictureOneData[shotNumber][3],
					BACTION_SHOT_ONE, 0);
		} else if (mode==1) {

			// 【全画面撮影モードへセット】
			
			// 猫顔ボタン解放
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// 全画面ボタン
			gButton.setButton(11, 1000, 1000, -1, null, -g.orgX, -g.orgY,
					g.screenWidth, g.screenHeight,
					BACTION_SHOT_ALL, 0);
			
		} else if (mode==3) {

			// 【ワイド撮影モードへセット】
			
			// 猫顔ボタン解放
			for (int i=0; i<16; i++) {
				gButton.delete(12+i);
			}
			
			// 全画面ボタン
			gButton.setButton(11, 1000, 1000, -1, null, -g.orgX, -g.orgY,
					g.screenWidth, g.screenHeight,
					BACTION_SHOT_OVER_ALL, 0);
			
		}

	}

	int		albumPage;				// ページ
	int		albumMaxPage;			// ページ最大数
	private int		deletePicNumber; // 削除する写真

	// 保存
	private String saveLastImagePath;

	private void SetShotPoint(boolean isLongTouch)
	{
		int i, j, s;

		shotPoint = 0;
		for (i = 0; i < setItem.length; i++) {
			if (setItem[i] < 0) {
				continue;
			}
			for	(j = 0; j < itemPPNumber[setItem[i]]; j++) {
				// そのアイテムを使っているねこを検索
				for	(s = 0; s < 150; s++) {
					if (!isPlayingNeko(s))	{ continue; }
					if (nekoState[s][nstate_playPosOfArea] != i) { continue; }
					if	(nekoState[s][nstate_playPosOfItem] != j) { continue; }
					if	(goodsAnime[itemAnimeNumber[setItem[i]]] == null) { continue; }
					Rect rData = goodsAnime[itemAnimeNumber[setItem[i]]].GetFlameRect(4 + nekoState[s][nstate_playPosOfItem], 0, 0);
					if (rData == null) rData = goodsAnime[itemAnimeNumber[setItem[i]]].GetFlameRect(4, 0, 0);
					
					// 座標値計算
					
					// 枠の幅
					pictureOneData[shotPoint][2] = 300;
					pictureOneData[shotPoint][3] = pictureOneData[shotPoint][2] * 2 / 3;
					pictureOneData[shotPoint][0] = placePos[sysSaveData[sdata_haikei_num]][i][0] + rData.left - pictureOneData[shotPoint][2] / 2;
					pictureOneData[shotPoint][1] = placePos[sysSaveData[sdata_haikei_num]][i][1] + rData.top - pictureOneData[shotPoint][3] / 2 - 20;
					pictureOneNeko[shotPoint] = s;
					gButton.setButton(shotPoint + 12, 1000, 1000, -1, null, (int)pictureOneData[shotPoint][0] + (int)pictureOneData[shotPoint][2] / 2  - 40, (int)pictureOneData[shotPoint][1] + (int)pictureOneData[shotPoint][3] / 2 - 40, 80, 80, BACTION_SHOT_ONE, shotPoint);
					if	(isLongTouch) { gButton.setLongTouch(shotPoint + 12, 24); }
					
					shotPoint++;
					break;
				}
			}
		}
	}

	// 写真を描く
	private void DrawAlbumPictures(int nNum)
	{
		int i, posX;
		int pcNum;

		if ((nekoPicNumber[nNum] & 1) != 0 && albumImage[0] != null) {
			for (i = -6; i < 12; i++) {
				pcNum = albumPage * 6 + i;
				if (pcNum < 0) { continue;	}
				if ((nekoPicNumber[nNum] & (1 << pcNum)) == 0) { continue;	}
				if (albumImage[pcNum] == null)	{ continue;	}
				posX = (albumPos[(i + 6) % 6][0]  + (((i + 6) / 6) - 1) * g.screenWidth - pageX);
				// 枠
				if (pcNum + 1 == techoBestShot[nNum]) {
					g.drawImage(sysImage[sysimg_album_window_best], posX, albumPos[pcNum % 6][1], 0);
				} else {
					g.drawImage(sysImage[sysimg_album_window], posX, albumPos[pcNum % 6][1], 0);
				}
				// 写真
				DrawPicture(albumImage[pcNum], posX + 2 + (albumSize[0] - albumSize[2]) / 2, albumPos[pcNum % 6][1] + 20, albumSize[2], albumSize[3]);
				// 画鋲
				g.drawImage(sysImage[albumPin[pcNum % 6]], posX + 142 - 2, albumPos[pcNum % 6][1] - 27, 0);
				// カーソル
				if ((pcNum % 6) == albumCursor && subProc == 200) {
					g.drawImage(sysImage[sysimg_sentaku_pic_an], posX + 142, albumPos[pcNum % 6][1], 1);
					g.setAlpha(gSys.getReturnPos(gameTimer, 16) * 16);
					g.drawImage(sysImage[sysimg_sentaku_pic_mei], posX + 142, albumPos[pcNum % 6][1], 1);
					g.setAlpha(255);
				}
			}
			DrawPage(albumPage + 1, albumMaxPage);
			return;
		}
		i = 0;
		g.drawImage(sysImage[sysimg_album_window], albumPos[i][0], albumPos[i][1], 0);
		g.colorFilter(nsfillter, nsfillter, nsfillter);
		// 猫の顔
		g.drawImage(faceImage[nekoFaceNumber[nNum]], albumPos[i][0] + 142, albumPos[i][1] + 100, 3);
		g.colorFilter(1.0f, 1.0f, 1.0f);
		// 文字
		g.setFont(24);
		g.setColor(0, 0, 0, 128);
		
		g.drawString("No picture", albumPos[i][0] + 142, albumPos[i][1] + 160, 1);
		g.setAlpha(255);
		g.drawImage(sysImage[albumPin[i]], albumPos[i][0] + 142 - 2, albumPos[i][1] - 27, 0);
	}

	private void setModeAll()
	{
	}


	// ---------------------------------------------------------------------------------
	//	リネーム
	// ---------------------------------------------------------------------------------
	private boolean	renameFile(String srcName, String distName)
	{
		boolean isOK = false;
		try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            String fName = path + srcName + ".png";
            File oldFile = new File(fName);
            fName = path + distName + ".png";
            File newFile = new File(fName);
            
			if (oldFile.renameTo(newFile)) {
				isOK = true;
			}
		} catch (Exception e) {}
		return isOK;
	}

	// ---------------------------------------------------------------------------------
	//	ファイル削除
	// ---------------------------------------------------------------------------------
	private boolean	removeFile(String fName)
	{
        boolean isOK = false;
		
        try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            File cFile = new File(path + fName + ".png");
            cFile.delete();
            isOK = true;
        } catch (Exception e) {}
		return isOK;
	}

	// ---------------------------------------------------------------------------------
	//	ファイルチェック
	// ---------------------------------------------------------------------------------
	private boolean	checkFile(String fName)
	{
		boolean isExist = false;
		
        try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            File cFile = new File(path + fName + ".png");

            isExist = cFile.exists();
        } catch (Exception e) {}

		return isExist;
	}

	// ---------------------------------------------------------------------------------
	//	BitMapをSDカードに保存
	// ---------------------------------------------------------------------------------
	private boolean saveBitmapToSd(Bitmap bitmap, String fName)
	{
		boolean isOK = false;
		String fileName, path;
    	try {
	        if (fName == null) {
		        if (sysSaveData[sdata_newdir] == 1) {
		        	path = Environment.getExternalStorageDirectory().getPath() + "/screen shot/Neko Atsume/";
		        } else {
		        	path = Environment.getExternalStorageDirectory().getPath() + "/screen shot/Nako Atsume/";
		        }
	    		Date mDate = new Date();
	    		SimpleDateFormat fileNameFm = new SimpleDateFormat("yyyyMMdd_HHmmss");
	    		fileName = fileNameFm.format(mDate) + ".png";
	        } else {
	        	// internal
		        path = act.getFileStreamPath("").getAbsolutePath() + "/";
	    		fileName = fName + ".png";	        	
	        }
            
	        // ディレクトリ作成
	        File makeDir = new File(path);
	        if (!makeDir.exists() ){
	            makeDir.mkdirs();
	        }

            FileOutputStream fos = new FileOutputStream(path + fileName,false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            saveLastImagePath = path + fileName;

            // AndroidのDBに登録しライブラリ側に反映
 	        if (fName == null) {
	            registAndroidDB(path + fileName);
	 	    }
	        
			// 保存OK
            isOK = true;
        } catch(Exception e) {
            Log.e("Error", "" + e.toString());
        }
        return isOK;
	}

	// ---------------------------------------------------------------------------------
	//	AndroidのDBに登録し、ライブラリ側に反映
	// ---------------------------------------------------------------------------------
	private void registAndroidDB(String path)
	{
    	ContentValues values = new ContentValues();
    	ContentResolver contentResolver = act.getContentResolver();
    	values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATA, path);
		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	// ---------------------------------------------------------------------------------
	//	sdカードからロード
	// ---------------------------------------------------------------------------------
	private byte [] loadBufferFromSd(String fName)
	{
		int iLoadSize = 0;
        byte readBuffer[] = null;
        FileInputStream fis = null;
        
        try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            String fileName = fName + ".png";
            
            // ファイル読み込み
            fis = new FileInputStream(path + fileName);
            
			iLoadSize = fis.available();

	        if (iLoadSize > 0) {
	            readBuffer = new byte[iLoadSize];
				int iLoad = 0, iCount;
	            byte []pData;
				while (iLoad < iLoadSize)	{
					pData = new byte[iLoadSize - iLoad > 1024 * 300 ? 1024 * 300 : iLoadSize - iLoad];
					iCount = fis.read(pData, 0, pData.length);
					if (iCount < 0)	{
						break;
					}
					System.arraycopy(pData, 0, readBuffer, iLoad, iCount);
					iLoad += iCount;
				}
				fis.close();
	        } else {
                readBuffer = null;
	        }
        } catch (Exception e) {
             Log.e("Error", "" + e.toString());
        }
        finally {
        	if (fis != null) {
        		try {
    	            fis.close();
     			} catch (Exception e) {}
        	}
        }
		
		return readBuffer;
	}

	// ============================================
	//	描画
	// ============================================

	// カメラ要素
	private void gDraw_Camera()
	{
		int i, autoGuide;

		float photoButtonMode[][] = {{1.0f, 0.5f, 0.5f},
									 {0.5f, 1.0f, 0.5f},
									 {1.0f, 0.5f, 0.5f},
									 {0.5f, 0.5f, 1.0f}};

		// 庭
		DrawNiwasaki(false);
		
		// 補助線
		autoGuide = -80 - niwaScrollX;
		
		// カーソル
		if (subProc != 50 && subProc != 55 && subProc != 60 && subProc != 65 &&
			subProc != 100 && subProc != 101 && subProc != 102 && subProc != 103 && subProc != 104 &&
			subProc != 105 && subProc != 106) {	
			if (photoMode == 1 || photoMode == 3) {
				g.setColor(0, 0, 255, 16 + gSys.getReturnPos(gameTimer, 16));
				g.fillAll();
				g.setAlpha(255);
				g.drawImage(sysImage[sysimg_photo_icon_cam], 320, 480, 3);
			} else if (photoMode == 2) {
				g.setColor(0, 0, 255, 16 + gSys.getReturnPos(gameTimer, 16));
				g.fillRect(pictureOneData[shotNumber][0], pictureOneData[shotNumber][1], pictureOneData[shotNumber][2], pictureOneData[shotNumber][3]);
				g.setColor(255, 255, 255, 255);
				g.drawRect(pictureOneData[shotNumber][0], pictureOneData[shotNumber][1], pictureOneData[shotNumber][2], pictureOneData[shotNumber][3]);
				g.drawImage(sysImage[sysimg_photo_icon_cam], pictureOneData[shotNumber][0] + pictureOneData[shotNumber][2] / 2, pictureOneData[shotNumber][1] + pictureOneData[shotNumber][3] / 2, 3);
			} else {
				for (i = 0; i < shotPoint; i++) {
						g.drawImage(sysImage[sysimg_targetmark], pictureOneData[i][0] + pictureOneData[i][2] / 2 + autoGuide, pictureOneData[i][1] + pictureOneData[i][3] / 2, 3);
				}
			}
			g.colorFilter(photoButtonMode[photoMode][0], photoButtonMode[photoMode][0], photoButtonMode[photoMode][0]);
			g.drawImage(sysImage[sysimg_photo_icon_tantai], 10 - g.orgX + 120 , 10 - g.orgY, 0);
			g.colorFilter(photoButtonMode[photoMode][1], photoButtonMode[photoMode][1], photoButtonMode[photoMode][1]);
			g.drawImage(sysImage[sysimg_photo_icon_zentai], 10 - g.orgX + 240 , 10 - g.orgY, 0);
			if (checkFlag(20)) {
				g.colorFilter(photoButtonMode[photoMode][2], photoButtonMode[photoMode][2], photoButtonMode[photoMode][2]);
				g.drawImage(sysImage[sysimg_photo_icon_zentai_wide], 10 - g.orgX + 360 , 10 - g.orgY, 0);
			}
			g.colorFilter(1.0f, 1.0f, 1.0f);	
		}

		// 確認
		if (subProc == 61) {
			gDraw_YesNo();
			g.drawImage(sysImage[sysimg_album_window], 177, 160, 0);
			DrawPicture(tempPicture, 177 + 2 + (albumSize[0] - albumSize[2]) / 2, 180, albumSize[2], albumSize[3]);
		}
		
		if (subProc == 63) {
			g.setColor(0, 0, 0, 64);
			g.fillAll();
			g.setAlpha(255);
			DrawAlbumPictures(pictureOneNeko[shotNumber]);
		}
		
		// 削除
		if (subProc == 64) {
			gDraw_YesNo();
			g.drawImage(sysImage[sysimg_album_window], 177, 160, 0);
			DrawPicture(albumImage[deletePicNumber], 177 + 2 + (albumSize[0] - albumSize[2]) / 2, 180, albumSize[2], albumSize[3]);
		}

	}


	// 設定画面

	private void gSubProc_Option()
	{
		switch (buttonActions) {
		case BACTION_BACK: // おしまい
			gAp.playSE(SE_CANCEL);
			isOptionNow = false;
			gButton.deleteAll();
			gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, BACTION_TOP_MENU, 0);
			break;
		}

	
		// BGMバー
		if (gSys.checkStartRect(bgmBarData[0] - 30, bgmBarData[1] - 10, 420 - 24, 80)) {
			int goVol = (gSys.ppEx[gSys.ctPP] - bgmBarData[0]) / 33;
			if (sysSaveData[sdata_volume_bgm] < goVol) {
				sysSaveData[sdata_volume_bgm]++;
				if (sysSaveData[sdata_volume_bgm] > 10) {
					sysSaveData[sdata_volume_bgm] = 10;
				} else {
					gAp.playSE(SE_CURSOR);
					gAp.setBGMVolume(sysSaveData[sdata_volume_bgm] * 10);
					saveSystemData();
				}
			} else if (sysSaveData[sdata_volume_bgm] > goVol) {
				sysSaveData[sdata_volume_bgm]--;
				if (sysSaveData[sdata_volume_bgm] < 0) {
					sysSaveData[sdata_volume_bgm] = 0;
				} else {
					gAp.playSE(SE_CURSOR);
					gAp.setBGMVolume(sysSaveData[sdata_volume_bgm] * 10);
					saveSystemData();
				}
			}
		}

		// SEバー
		if (gSys.checkStartRect(seBarData[0] - 30, seBarData[1] - 10, 420 - 24, 80)) {
			int goVol = (gSys.ppEx[gSys.ctPP] - seBarData[0]) / 33;
			if (sysSaveData[sdata_volume_se] < goVol) {
				sysSaveData[sdata_volume_se]++;
				if (sysSaveData[sdata_volume_se] > 10) {
					sysSaveData[sdata_volume_se] = 10;
				} else {
					gAp.playSE(SE_CURSOR);
					gAp.setSEVolume(sysSaveData[sdata_volume_se] * 10);
					saveSystemData();
				}
			} else if (sysSaveData[sdata_volume_se] > goVol) {
				sysSaveData[sdata_volume_se]--;
				if (sysSaveData[sdata_volume_se] < 0) {
					sysSaveData[sdata_volume_se] = 0;
				} else {
					gAp.playSE(SE_CURSOR);
					gAp.setSEVolume(sysSaveData[sdata_volume_se] * 10);
					saveSystemData();
				}
			}
		}
	}	


	private int nextSubProc;

	private int aiget_kind;
	
	private int todayGetPoint;

	// 設定画面の音量バー描画
	private void gSubDraw_Option() {
		
		g.drawImage(sysImage[sysimg_settei_txt_bgm],bgmBarData[0]-146,bgmBarData[1]+14,0);
		g.drawImage(sysImage[sysimg_settei_bar],bgmBarData[0]-20,bgmBarData[1]+6,0);
		g.drawRegion(sysImage[sysimg_settei_bar_naka],0,0,sysSaveData[sdata_volume_bgm]*33,51,bgmBarData[0]-20,bgmBarData[1]+6,0);
		g.drawImage(sysImage[sysimg_settei_tsumami],bgmBarData[0]-40+(sysSaveData[sdata_volume_bgm]*33),bgmBarData[1]-8,0);

		g.drawImage(sysImage[sysimg_settei_txt_se],seBarData[0]-146,seBarData[1]+14,0);
		g.drawImage(sysImage[sysimg_settei_bar],seBarData[0]-20,seBarData[1]+6,0);
		g.drawRegion(sysImage[sysimg_settei_bar_naka],0,0,sysSaveData[sdata_volume_se]*33,51,seBarData[0]-20,seBarData[1]+6,0);
		g.drawImage(sysImage[sysimg_settei_tsumami],seBarData[0]-40+(sysSaveData[sdata_volume_se]*33),seBarData[1]-8,0);
		
	}
	
	// お知らせ画面の処理
	private void gSubProc_News(){
		
		if (todayAikotoba == null) {
			todayAikotoba = "";
		}
		
		if (todayAikotoba.equals("")) {
			if (gDailyReq != null) {
				if (!gDailyReq.isActive) {
					conResString = gDailyReq.result;
					gDailyReq = null;
					getTodayAikotoba();
				}
			}
		}else{
			aiKanTimer++;
			if (aiKanTimer > 20) {
				aiKanTimer = 20;
			}
		}
		
		if (!isSysMes) {
			switch (buttonActions) {
			
			case BACTION_BACK:
				gAp.playSE(SE_CANCEL);
				isNewsNow = false;
				dispOffNend();

				gButton.deleteAll(5);
				gButton.setLevel(0);

				gButton.setButton(0, 152, 152, -1, null, 10-g.orgX, 10-g.orgY, 122, 128, BACTION_TOP_MENU, 0);
				break;
				
			case BACTION_REVIEW://RATE
				dispOffNend();
				gAp.playSE(SE_NYA);
				
				Uri uri = Uri.parse("market://details?id=jp.co.cymevan.nekoatsume");
				
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				act.startActivity(intent);
				break;
				
			case BACTION_TWITTER://MSG
				dispOffNend();
				gAp.playSE(SE_NYA);
					
				if (appInstalledOrNot("com.twitter.android")) {
					
					Intent intentFB = new Intent(Intent.ACTION_SEND);
					try {
						String shapr = URLEncoder.encode("#", "UTF-8");
	
						uri = Uri.parse("twitter://post?message= "+ shapr + "ねこあつめ  http://www.game-studio.example/games/neko/index.html");
						intent = new Intent(Intent.ACTION_VIEW,uri);
	
						act.startActivity(intent);
					} catch (Exception e) {
						
					}
				}else{
					
					setSystemMessage("ツイッターアプリが%r確認できませんでした");
				}
				break;
				
			case BACTION_ANOTHER_APP:
				
				if (gButton.getExData(0) >= 0) {
					if (gButton.getExData(0) < gAAdv.getAdvNumber()) {
						String goUrl = gAAdv.getAppUrl(gButton.getExData(0));
						if (goUrl != null) {
							gAp.playSE(SE_SELECT);
							uri = Uri.parse(goUrl);
							intent = new Intent(Intent.ACTION_VIEW, uri);
							act.startActivity(intent);
						}
					}
				}
				break;
			
			case BACTION_GO_AIKOTOBA:
				if (aiKanTimer >= 15) {
					isNewsNow = false;
					dispOffNend();
					gButton.deleteAll(5);
					gButton.setLevel(0);
					
					gAp.playSE(SE_SELECT);
					
					changeGProc(GPROC_CONNECT, 4, 4);
					gButton.deleteAll(5);
					gButton.setLevel(0);
				}
				break;
			}
		}
	}
	
	// お知らせ画面の描画
	private void gSubDraw_News() {
		
		drawKanbanNeko(0);
		g.drawImage(sysImage[sysimg_news_window], 320, 282, 1);
		drawKanbanNeko(1);

		
		HpLib_Image advImg = null;
		int num = gAAdv.getAdvNumber();
		int i;
		
		for (i = 0; i < num; i++) {
			advImg = gAAdv.getAdvImage(i);
			if (advImg != null) {
				g.drawImage(advImg, 90 + 157*i, 518, 0);
			}
		}
		if (num >= 0) {
			
			for (i = num; i < 3; i++) {
				g.drawImage(sysImage[sysimg_coming_soon],90 + 157*i, 518, 0);
			}
		}else{
			//ローディング中
			
			for (i = 0; i < 3; i++) {
				g.draw3DImage(sysImage[sysimg_image_loading], 90 + 157*i + (72), 590, 3, (360-gameTimer*9)%360);
			}
		}
	}

	// 看板とネコの描画（pri：描画順）
	private void drawKanbanNeko(int pri) {
		
		if (aiKanTimer != 0) {
			//看板の表示

			if (pri == 0) {
				g.drawImage(sysImage[sysimg_news_kanban], 188, 113+kanbanAnime[aiKanTimer], 0);
				g.setFont(30);
				g.setColor(0,0,0);
				
				g.draw3DString(
						todayAikotoba, 316, 219+kanbanAnime[aiKanTimer],
						3,
						3.4f
						);
			}

			if (kanbanNAnime[(aiKanTimer * 2) + 0] == pri) {
				//ネコの表示
				g.drawImage(kanbanNekoImg, 356, 241+kanbanNAnime[(aiKanTimer*2) + 1], 0);
			}
		}
	}

	// 通信結果から今日のあいことばを取得
	private void getTodayAikotoba() {
		todayAikotoba = "";
		
		if (conResString != null) {
			if (!conResString.equals("")) {
				
				if (getConResNextInt() == 1) {
					todayAikotoba = getConResNextString();
					todayGetPoint = getConResNextInt();
					todaySign = getConResNextString();
				}
			}
		}
	}

	// 通信画面（あいことば・アンケート・お問い合わせ）の処理
	private void gProc_Connect() {
		
		String addKey;
		
		switch (subProc) {
		case 0:
			subProc++;
		case 1:
			gButton.deleteAll();
			
			isMainMenuOn = false;
			
			gButton.setButton(0, 152, 152, -1, null, 10-g.orgX, 10-g.orgY, 122, 128, BACTION_TOP_MENU, 0);
			gButton.setButton(1, 16, 16, -1, null, 199, 300, 242, 72, BACTION_AIKOTOBA, 0);
			gButton.setButton(2, 16, 16, -1, null, 199, 550, 242, 72, BACTION_ENQUETE, 0);
			gButton.setButton(3, 1000, 1000, -1, null, 123, 723, 394, 40, BACTION_MAIL, 0);
			subProc++;
			break;
			
		case 2:
			isNoRestart = false;
			gButton.setEnable(1);
			switch (buttonActions) {
			case BACTION_TOP_MENU:
				createMainMenu(BACTION_MENU_CONNECT);
				subProc = 10;
				break;
				
			case BACTION_BACK:
				gAp.playSE(SE_SELECT);
				
				changeGProc(GPROC_MAIN, 4, 4);
				gButton.deleteAll(5);
				gButton.setLevel(0);
				break;
	
			case BACTION_AIKOTOBA://あいことば
				aikotobaStart();
				subProc = 200;
				gButton.setDisable(1);
				break;
				
			case BACTION_ENQUETE:
				enqueteStart();
				subProc = 500;
				gButton.setDisable(1);
				break;
				
			case BACTION_MAIL:
				subProc = 100;
				setAdvice(25);
				break;
			}
			break;
			
		case 10:
			if (checkMainMenu()) {
				subProc = 1;
			}
			break;
			
		case 100:
			if (adviceNum <= 0) {
				isNoRestart = true;
				
				Uri uri = Uri.parse("mailto:support@game-studio.example");
				
		        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		        intent.putExtra(Intent.EXTRA_SUBJECT, "ねこあつめ お問い合わせ");
		        act.startActivity(intent);
		        
		        subProc = 2;
			}
			break;
		
			
		case 200:
			
			if (!act.nowUnActivity || isSuspend) {
				subProc = 201;
				procTimer = 0;
			}
			break;
			
		case 201:
			
			if (procTimer > 0) {

				isNoRestart = false;
				
				if (act.actInputString != null) {
					if (!act.actInputString.equals("")) {
						
						addKey = connectGETURL;
						
						addKey += "aiko=" + Uri.encode(act.actInputString);
						addKey += "&sn=" + sysSaveData[sdata_niboshi];
						addKey += "&gn=" + sysSaveData[sdata_gold_niboshi];
						
						if (!connectStart(addKey)) {
							subProc = 290;
						}else{
							subProc++;
						}
					}else{
						subProc = 2;
					}
				}else{
					subProc = 2;
				}
				
			}else{
				procTimer++;
			}
			break;
			
		case 202:
			
			if (gconReq != null) {
				if (!gconReq.isActive) {
					conResString = gconReq.result;
					gconReq = null;
									
					if (conResString != null) {
						if (!conResString.equals("")) {

							int aiRet = getConResNextInt();
							
							if (aiRet == 0) {
								//不正の場合
								
								subProc = 210;
								
							}else if (aiRet == 2) {
								
								//毎日のあいことば
								String serverDay	= getConResNextString();
								int todayPoint		= getConResNextInt();
								int todayGPoint		= getConResNextInt();
								
								if (serverDay.equals(lastDaily)) {
									//すでに取っている
									
									nextSubProc = 2;
									subProc = 240;
									
								}else{
									aiget_s_niboshi = todayPoint;
									aiget_g_niboshi = todayGPoint;
									lastDaily = serverDay;
									
									sysSaveData[sdata_niboshi] += aiget_s_niboshi;
									sysSaveData[sdata_gold_niboshi] += aiget_g_niboshi;
									
									saveSystemData();
									
									gAp.playSE(SE_NYA);
									
									setSystemMessage("【今日のあいことば】の認証に%r成功しました");
									
									nextSubProc = 300;
									subProc = 211;
								}
								
							}else{
								aiget_kind = getConResNextInt();
								
								if (aiget_kind == 0) {
									
									aiget_s_niboshi = getConResNextInt();
									aiget_g_niboshi = getConResNextInt();
									aiget_code = getConResNextInt();
									aiget_gat_flag = getConResNextInt();
									
									if (!getCheckAikotobaNiboshi()) {
										//使用済み
										subProc = 220;
									}else{
										gAp.playSE(SE_NYA);
										setSystemMessage("【あいことば】の認証に%r成功しました");
										
										nextSubProc = 300;
										subProc = 211;
									}
									
								}else if (aiget_kind == 1) {
									
									aiget_s_niboshi = getConResNextInt();
									aiget_g_niboshi = getConResNextInt();
									aiget_code = getConResNextInt();
									aiget_gat_flag = getConResNextInt();
									
									gAp.playSE(SE_NYA);
									
									nekoPoint = 0;
									saveSystemData();
									
									setSystemMessage("アプリ内時計のリセットが%r完了しました");
									
									subProc = 211;
									nextSubProc = 2;
								}
							}
						}else{
							subProc = 210;
						}
					}else{
						subProc = 210;
					}
				}
			}
			break;
			
		case 210:
			setSystemMessage("【あいことば】の認証に%r失敗しました。");
			subProc = 211;
			nextSubProc = 2;
			break;
			
		case 211:
			if (!isSysMes) {
				subProc = nextSubProc;
			}
			break;
			
		case 220:
			setSystemMessage("この【あいことば】は%r使用済みです");
			subProc = 211;
			nextSubProc = 2;
			break;
			
		case 230:
			setSystemMessage("【あいことば】の認証に%r成功しました");
			subProc = 211;
			break;
			
		case 240: //すでに取っている
			setSystemMessage("【今日のあいことば】の%rにぼしは受け取り済みです");
			subProc = 211;
			break;
			
		case 290: // 通信できなかった
			setSystemMessage("ネットワークに接続%rされていないため%r通信できませんでした");
			subProc = 211;
			nextSubProc = 2;
			break;
			
		case 300:
			
			if (procTimer > 5) {
	            if (gSys.checkClick()) {
	            	gAp.playSE(SE_COIN);
					subProc = 2;
		        }
			}else{
				procTimer++;
			}
			break;
			
		//---------------- アンケート関連
			
		case 500:
			if (!act.nowUnActivity || isSuspend) {
				subProc = 501;
				procTimer = 0;
			}
			break;
			
		case 501:
			if (procTimer > 0) {
				
				isNoRestart = false;
				
				if (act.enqueteData.equals("")) {
					subProc = 2;
				}else{
					
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "\n", "｜");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, " ", "_");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "&", "＆");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "%", "％");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "#", "＃");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "?", "？");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "!", "！");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "\"", "”");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "+", "＋");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "-", "－");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, ";", "；");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "@", "＠");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "/", "／");
					act.enqueteData = HpLib_GSystem.strSwap(act.enqueteData, "\\", "￥");									
					
					addKey = connectENQURL;
					
					addKey += "os=" + 0;
					addKey += "&ver=" + appVersion;
					addKey += "&sn=" + sysSaveData[sdata_niboshi];
					addKey += "&gn=" + sysSaveData[sdata_gold_niboshi];

					addKey += "&name=" + act.nickName;
					addKey += "&mes=" + act.enqueteData;
										
					if (!connectStart(addKey)) {
						subProc = 290;
					}else{
						subProc++;
					}
				}
			}else{
				procTimer++;
			}
			break;
			
		case 502:
			if (gconReq != null) {
				if (!gconReq.isActive) {
					conResString = gconReq.result;
					gconReq = null;
					
					
					if (conResString != null) {
						if (!conResString.equals("")) {							
							if (getConResNextInt() == 0) {
								setSystemMessage("送信が完了しました%rありがとうございました");
							}else{
								setSystemMessage("通信エラーにより%r送信できませんでした");
							}
							
						}else{
							setSystemMessage("通信エラーにより%r送信できませんでした");
						}
					}else{
						setSystemMessage("通信エラーにより%r送信できませんでした");
					}
					
					nextSubProc = 2;
					subProc = 211;
				}
			}
			break;
		}
	}

	// Drawing the connection window, game-proc switching and fades, loading and freeing images
	// and animations, and reading and writing save data.
	//***********************************************************
	//変数宣言
	//***********************************************************
	public int gNextProc;			// 次のProc番号
	
	private int gProcChangeTimer;	// フェードアウトタイマー
	private int fadInTime;

	private int comeChangeTimer;
	
	private void gDraw_Connect() {
		DrawBackTile(173);

		g.drawImage(sysImage[sysimg_connect_title],g.screenWidth-g.orgX-28,-g.orgY+28,4);

		DrawLineWindow(50, 170, 540, 240);
		g.setFont(30);
		g.setColor(0, 0, 0);
		g.drawString("「あいことば」を送信します",320,206,1);
		g.setFont(26);
		g.setColor(20, 20, 180);
		g.drawString("詳しくはヘルプをご確認ください",320,244,1);
		DrawLineWindow(50, 450, 540, 360);
		g.setFont(30);
		g.setColor(0, 0, 0);
		g.drawString("ねこあつめへのご意見・ご要望",320,486,1);
		g.setFont(26);
		g.drawString("返信をお送りすることはできません",320,660,1);
		g.drawString("お問い合わせはこちらまで",320,694,1);
		g.setColor(20, 20, 180);
		g.drawString("E-mail: support@mail.example",320,728,1);
		g.drawLine(133, 758, 133+374, 758);
		g.setColor(0, 0, 0);
		gButton.draw(0);

		if(subProc == 300){
			int dh = 140;
			int dy = 468;
			if(aiget_s_niboshi > 0){
				dh += 60;
				dy -= 30;
			}
			if(aiget_g_niboshi > 0){
				dh += 60;
				dy -= 30;
			}

			DrawLineWindow(80, 460-(dh/2), 480, dh);
			if(aiget_s_niboshi > 0){
				g.drawImage(sysImage[sysimg_niboshi_counter],234,(dy -26),0);
				drawNumber(aiget_s_niboshi, 374, dy+20, 5);
				dy += 60;
			}
			if(aiget_g_niboshi > 0){
				g.drawImage(sysImage[sysimg_niboshi_counter_gold],234,(dy -26),0);
				drawNumber(aiget_g_niboshi, 374, dy+20, 4);
				dy += 60;
			}
			g.drawString("を手に入れました！",320,dy,3);
		}

		if((act.nowUnActivity && subProc != 200) || gconReq != null){
			g.setImageScale(1.0f+gSys.getReturnPos(gameTimer, 20)/100.0f);
			g.drawImage(sysImage[sysimg_txt_tsushinchu],320,482,19);
			g.setImageScale(1.0f);
		}
	}
	
	
	private boolean checkChangeProcFadOut(){
		if(goChangeProc >= 0){
			gProcChangeTimer --;
			if(gProcChangeTimer <= 0){
				setNextGProc(goChangeProc);
				goChangeProc = -1;
			}
			return true;
		}
		else if(comeChangeProc){
			gFad.set(0, 0, (fadInTime -1 +255)/fadInTime);
			comeChangeTimer --;
			if(comeChangeTimer <= 0){
				comeChangeProc = false;
			}
		}

		return false; 
	}

	public void setNextGProc(int nextProc){
		gNextProc = nextProc;
		if(nextFadIn > 0){
			comeChangeProc = true;
			comeChangeTimer = nextFadIn;
			fadInTime = nextFadIn;
			nextFadIn = -1;
		}
	}
	public void changeGProc(int goChangeProc, int timer, int nextFadInTime){
		this.goChangeProc = goChangeProc;
		gProcChangeTimer = timer;
		nextFadIn = nextFadInTime;
		if(timer > 0){
			gFad.set(0, 255, (timer -1 +255)/timer);
		}
	}


	private void loadInitData(){
		if((act.handler != null)){
			act.handler.removeCallbacks(act.runnable);
			act.runnable = null;
		}

		isNowLoadingInitData = true;

		act.handler.post(act.runnable = new Runnable(){
            @Override
            public void run() {
            	
        		if(!isRestartNow){
        			gEvt.setEventer("evt00_data", "ENTRY_00_INIT");
        			do{
        				gEvt.mainProc();
        			}
        			while(gEvt.getPlayingCount() != 0);
        		}
        		isNowLoadingInitData = false;
            }
		});
	}

	private void loadGameImages(){
		int pos[] = new int[2];
		for(int i = 0; i < sobj_length; i ++){
			if(sobjName[i] != null){
				swfObject[i] = new SwfAnime(gSys, sobjName[i], i);
				pos[0] = 320;
				pos[1] = 480;
				if(sobjPos[i][0] == 1){
					pos[0] -= g.orgX;
				}
				if(sobjPos[i][0] == 2){
					pos[0] += g.orgX;
				}
				if(sobjPos[i][1] == 3){
					pos[1] -= g.orgY;
				}
				if(sobjPos[i][1] == 4){
					pos[1] += g.orgY;
				}
				swfObject[i].setPosition(pos[0], pos[1]);
				swfObject[i].setLevel(10);
			}
		}

		// 初期ロードイメージ
		LoadSystemImage(0);
		gSys.loadResourceData(RESDEV_TEMP, "anm_sys_anime");
		gSys.loadResourceData(RESDEV_TEMP2, "img_sys_anime");
		for(int i = 0; i < sysanimg_max_length; i ++){
			if(sysAnime[i] == null){
				sysAnime[i] = new HpLib_Animation(gSys);
				sysAnime[i].initData();
				sysAnime[i].SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP, i), 0);
				sysAnime[i].image[0] = gSys.createResImage(RESDEV_TEMP2, i);
			}
		}
		gSys.resFree(RESDEV_TEMP2);
		gSys.resFree(RESDEV_TEMP);
	}
	public void LoadSystemImage(int setNumber){
		if(setNumber == 4){
			loadSnowDayNiwasaki(false);
		}
		else{
			LoadSystemImage(setNumber, 0, -1);
		}

	}
	public void LoadSystemImage(int setNumber, int index, int count){
		int pos = 0;
		if(count < 0){
			count = sysImageSet[setNumber].length;
		}
		for(int i = index; (i < sysImageSet[setNumber].length) && (i < index+count); i ++){
			if(sysImageName[setNumber][i] != null){
				pos = sysImageSet[setNumber][i];
				sysUseImage[pos] |= (1 <<setNumber);
				if(sysImage[pos] == null){
					sysImage[pos] = gSys.createResIDImage("sysimg_" + sysImageName[setNumber][i]);
				}
			}
		}
	}
	public void DeleteSystemImage(int setNumber){
		int pos = 0;

		for(int i = 0; i < sysImageSet[setNumber].length; i ++){
			if(sysImageName[setNumber][i] != null){
				pos = sysImageSet[setNumber][i];
				sysUseImage[pos] &= (0xFFFF^(1 << setNumber));
				if(sysUseImage[pos] == 0 && sysImage[pos] != null){
					gSys.freeImage(sysImage[pos]);
					sysImage[pos] = null;
				}
			}
		}
	}

	public void CreateGoodsAnime(){
		int iNum = 0;

		// 不要なアニメを削除
		for(int i= 0; i < goodsanimg_max_length; i ++){
			if(goodsAnime[i] != null){
				for(iNum = 0; iNum < setItem.length && (setItem[iNum] < 0 || itemAnimeNumber[setItem[iNum]] != i); iNum++){
					;
				}
				if(iNum >= setItem.length){
					goodsAnime[i].freeData();
					goodsAnime[i] = null;
				}			
			}
		}
		
		System.gc();
		// 読み込んでいないアニメを読み込む
		gSys.loadResourceData(RESDEV_TEMP, "anm_goods_anime");
		gSys.loadResourceData(RESDEV_TEMP2, "img_goods_main");
		for(int i = 0; i < setItem.length; i ++){
			iNum = setItem[i];
			if(iNum >= 0){
				createGoodsAnimeOne(iNum, true);
			}
		}
		gSys.resFree(RESDEV_TEMP2);
		gSys.resFree(RESDEV_TEMP);
		System.gc();
	}

	public void createGoodsAnimeOne(int iNum, boolean isLoaded){
		int aNum = itemAnimeNumber[iNum];
		if(goodsAnime[aNum] == null){
			if(!isLoaded){
				gSys.loadResourceData(RESDEV_TEMP, "anm_goods_anime");
				gSys.loadResourceData(RESDEV_TEMP2, "img_goods_main");
			}
			goodsAnime[aNum] = new HpLib_Animation(gSys);
			goodsAnime[aNum].initData();
			goodsAnime[aNum].SetAnimeData(gSys.getResourceDataBuffer(RESDEV_TEMP, aNum), 0);
			goodsAnime[aNum].image[0] = gSys.createResImage(RESDEV_TEMP2, aNum);
			if(!isLoaded){
				gSys.resFree(RESDEV_TEMP2);
				gSys.resFree(RESDEV_TEMP);
			}
		}
	}

	public void saveBackupSystemData(){
		byte b[] = new byte[30000];
		gSys.LoadDataFile("savedata_system", b, true);
		gSys.SaveDataFile("savedata_backup_system", b);
	}
	public void saveSystemData(){
		saveSystemData(false);
	}
	
	public void saveSystemData(boolean doSave){

		if(isSaveing){
			return;
		}
		isSaveing = true;
		
		byte b[] = new byte[30000];
		int pos = 0;
		if(checkFlag(10) || doSave){
			sysSaveLongData[l_sdata_lasttime] = System.currentTimeMillis();
			sysSaveData[sdata_nekoPoint] = (int)(nekoPoint);
			sysSaveData[sdata_orei_count] = oreiCount;
			sysSaveData[sdata_scroll_x] = niwaScrollX;
			pos = 0;
			for(int i = 0; i < sdata_length; i ++){
				HpLib_GSystem.ConnectWrite(sysSaveData[i], b, pos+i*4, 4);
			}
			pos = 200;
			for(int i = 0; i < l_sdata_length; i ++){
				HpLib_GSystem.ConnectWriteL(sysSaveLongData[i], b, pos+i*8, 8);
			}
	
			pos = 280;
			for(int i= 0; i < 10; i ++){
				HpLib_GSystem.ConnectWrite(ef[i], b, pos+i*4, 4);
			}
			pos = 320;
			for(int i= 0; i < 300; i ++){
				HpLib_GSystem.ConnectWrite(haveItem[i], b, pos+i*1, 1);
			}
			pos = 620;
			for(int i = 0; i < 10; i ++){
				HpLib_GSystem.ConnectWrite(setItem[i], b, pos+i*4, 4);
			}
			pos = 660;
			for(int i = 0; i < 150; i ++){
				for(int i2 = 0; i2 < nstate_max_length; i2 ++){
					HpLib_GSystem.ConnectWrite(nekoState[i][i2], b, pos+i2*2, 2);
				}
				pos += 20;
			}
			
			for(int i = 0; i < 100; i ++){
				for(int i2 = 0; i2 < orei_data_length; i2 ++){
					HpLib_GSystem.ConnectWrite(oreiData[i][i2], b, pos+i2*2, 2);
				}
				pos += 20;
			}
	
			for(int i = 0; i < 150; i ++){
				HpLib_GSystem.ConnectWrite(techoDataCount[i], b, pos, 2);
				pos += 2;
				HpLib_GSystem.ConnectWrite(techoDataPicture[i], b, pos, 1);
				pos += 1;
				HpLib_GSystem.ConnectWrite(techoEntryed[i], b, pos, 1);
				pos += 1;
				for(int i2 = 0; i2 < 100; i2 ++){
					HpLib_GSystem.ConnectWrite(techoDataUseItemCount[i][i2], b, pos, 1);
					pos += 1;
				}
				HpLib_GSystem.ConnectWriteString(nekoUName[i], b, pos);
				pos += 30;
			}
			for(int i = 0; i < 150; i ++){
				HpLib_GSystem.ConnectWrite(techoBestShot[i], b, pos, 1);
				pos += 1;
				HpLib_GSystem.ConnectWrite(nekoPicNumber[i], b, pos, 1);
				pos += 1;
			}
			for(int i = 0; i < 150; i ++){
				HpLib_GSystem.ConnectWriteL(lastComeTime[i], b, pos, 8);
				pos += 8;
			}
			for(int i= 10; i < 30; i ++){
				HpLib_GSystem.ConnectWrite(setItem[i], b, pos+i*4, 4);
			}
			pos += 80;
			if(sysSaveData[sdata_app_version] >= 3){
				// Flag word i is at pos+i*4, so words 10 to 49 end 200 bytes after pos.
				for(int i= 10; i < 50; i ++){
					HpLib_GSystem.ConnectWrite(ef[i], b, pos+i*4, 4);
				}
				pos += 200;

				HpLib_GSystem.ConnectWriteString(lastDaily, b, pos);
				pos += 50;
			}
			
			
			gSys.SaveDataFile("savedata_backup", b);
			
			byte fBuffer[] = new byte[10];
			fBuffer[0] = 1;
			gSys.SaveDataFile("savedata_file_state", fBuffer);
			
			gSys.SaveDataFile("savedata_system", b);
	
			fBuffer[0] = 0;
			gSys.SaveDataFile("savedata_file_state", fBuffer);
			
			isSaveing = false;
		}
		else{
			isSaveing = false;
		}
	}

	public boolean loadSystemData(boolean doCreate){
		String fName = "savedata_system";
		byte fBuffer[] = new byte[10];
		gSys.LoadDataFile("savedata_file_state", fBuffer, doCreate);
		
		if(fBuffer[0] != 0){
			fName = "savedata_backup";
		}

		byte b[] = new byte[30000];
		boolean ret = gSys.LoadDataFile(fName, b, doCreate);
		if(ret == false && fName.equals("savedata_backup")){
			ret = gSys.LoadDataFile("savedata_system", b, doCreate);
		}
		if(ret){
			int pos = 0;
			for(int i = 0; i < sdata_length; i ++){
				sysSaveData[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos = 200;
			for(int i = 0; i < l_sdata_length; i ++){
				sysSaveLongData[i] = HpLib_GSystem.ConnectReadL(b, pos+i*8, 8);
			}
	
			pos = 280;
			for(int i= 0; i < 10; i ++){
				ef[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos = 320;
			for(int i= 0; i < 300; i ++){
				haveItem[i] = (byte)HpLib_GSystem.ConnectRead(b, pos+i*1, 1);
			}
			if(haveItem[95] == 100 && checkFlag(20) == false){
				efOn(20);
				efOn(21);
			}
			pos = 620;
			for(int i = 0; i < 10; i ++){
				setItem[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos = 660;
			for(int i = 0; i < 150; i ++){
				for(int i2 = 0; i2 < nstate_max_length; i2 ++){
					nekoState[i][i2] = (short)HpLib_GSystem.ConnectRead(b, pos+i2*2, 2);
				}
				pos += 20;
			}

			for(int i = 0; i < 100; i ++){
				for(int i2 = 0; i2 < orei_data_length; i2 ++){
					oreiData[i][i2] = (short)HpLib_GSystem.ConnectRead(b, pos+i2*2, 2);
				}
				pos += 20;
			}

			for(int i = 0; i < 150; i ++){
				techoDataCount[i] = HpLib_GSystem.ConnectRead(b, pos, 2);
				pos += 2;
				techoDataPicture[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
				techoEntryed[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
				if(techoEntryed[i] == 3){
					techoEntryed[i] |= 4;
				}
				for(int i2 = 0; i2 < 100; i2 ++){
					techoDataUseItemCount[i][i2] = HpLib_GSystem.ConnectRead(b, pos, 1);
					pos += 1;
				}
				nekoUName[i] = HpLib_GSystem.ConnectReadString(b, pos);
				pos += 30;
			}

			for(int i = 0; i < 150; i ++){
				techoBestShot[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
				nekoPicNumber[i] = HpLib_GSystem.ConnectRead(b, pos, 1);
				pos += 1;
			}
			for(int i = 0; i < 150; i ++){
				lastComeTime[i] = HpLib_GSystem.ConnectReadL(b, pos, 8);
				pos += 8;
			}
			for(int i= 10; i < 30; i ++){
				setItem[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos += 80;
			for(int i= 10; i < 50; i ++){
				ef[i] = HpLib_GSystem.ConnectRead(b, pos+i*4, 4);
			}
			pos += 200;

			lastDaily = HpLib_GSystem.ConnectReadString(b, pos);
			pos += 50;
			
			nekoPoint = sysSaveData[sdata_nekoPoint];
			oreiCount = sysSaveData[sdata_orei_count];
			if(checkFlag(20) == false){
				sysSaveData[sdata_scroll_x] = 780;
			}

			niwaScrollX = sysSaveData[sdata_scroll_x];
			
			return true;
		}
		return ret;
	}

	private void setGetUseItemBest(int nNum){
		int tmpCount[] = new int[3];
		//使用回数トップ3をセットする
		useItemBest[0] = -1;
		useItemBest[1] = -1;
		useItemBest[2] = -1;

		for(int i2 = 0; i2 < 100; i2 ++){
			if(techoDataUseItemCount[nNum][i2] != 0){
				for(int i = 0; i < 3; i ++){
					if(tmpCount[i] > techoDataUseItemCount[nNum][i2]){
						continue;
					}
					for(int i3 = 2; i3 > i; i3 --){
						useItemBest[i3] = useItemBest[i3 -1];
						tmpCount[i3] = tmpCount[i3 -1];
					}

					useItemBest[i] = i2;
					tmpCount[i] = techoDataUseItemCount[nNum][i2];
					break;
				}
			}
		}
	}


	private int dNumSize[];

	private int backLevel;

	private boolean isSystemEnableTouch;

	public int yesNoY;

	private String yesNoMoji[];

	private int backRGB[];

	public void setStrPos(String str, byte[] buffer) {
		for (int i = 0; i < str.length(); i++) {
			String c = str.substring(i, i + 1);
			for (int j = 0; j < strPos.length; j++) {
				if (c.equals(strPos[j])) {
					buffer[i] = (byte) j;
					break;
				}
			}
		}
	}

	public void drawNumber(int number, float x, float y, int kind) {
		drawNumber(number, x, y, kind, 1.0f);
	}

	public void drawNumber(int num, float x, float y, int col, float scale) {
		int dNum[] = new int[12];
		int length = 0;

		int i;
		for (i = 0; i < dNum.length; i++) {
			dNum[i] = num % 10;
			length -= dNumSize[col * 3 + 2];
			num = num / 10;
			if (num == 0) {
				break;
			}
		}

		g.setImageScale(scale);
		for (; i >= 0; i--) {
			g.drawRegion(sysImage[dNumColor[col]], dNumSize[col * 3 + 0] * dNum[i], 0, dNumSize[col * 3 + 0] - 1, dNumSize[col * 3 + 1], length + x, y, 8);
			length += dNumSize[col * 3 + 2];
		}
		g.setImageScale(1.0f);
	}

	public void drawNumberImage(int number, float x, float y, int kind) {
		g.drawRegion(sysImage[dNumColor[kind]], dNumSize[kind * 3 + 0] * number, 0, dNumSize[kind * 3 + 0], dNumSize[kind * 3 + 1], x, y, 12);
	}

	public void BgmIn(String bgmname) {
		if (gAp.nowPlayingBGM != null) {
			if (gAp.nowPlayingBGM.equals(bgmname)) {
				gAp.setBGMVolumeVolume(100, 0);
			} else {
				gAp.playBGM(bgmname, 0);
			}
		} else {
			gAp.playBGM(bgmname, 0);
		}
	}

	public boolean PUSH_BACK() {
		return (keyState & 0x1000000) != 0 && (keyOldState & 0x1000000) == 0;
	}


	public void setSystemMessage(String mes) {
		isSysMes = true;
		HpLib_GSystem.setRMessage(mes, systemMoji);
		isSystemEnableTouch = false;
	}

	private void gProc_SysMes() {
		if (isSysMes) {
			if (gSys.checkClick()) {
				isSysMes = false;
			}
			gSys.isEnableTouch = false;

			if (isSystemEnableTouch) {
				gSys.isEnableTouch = true;
			}
		}
	}

	private void gDraw_SysMes() {
		if (!isSysMes) {
			return;
		}

		g.drawImage(sysImage[sysimg_window_mes_popup], yesNoPos[0], yesNoPos[1], 0);

		g.setFont(30);
		g.setColor(0, 0, 0, 255);

		for (int i = 0; i < 4; i++) {
			if (!systemMoji[i].equals("")) {
				g.drawString(systemMoji[i], yesNoPos[0] + 48, yesNoPos[1] + 36 + i * 36, 0);
			}
		}

		g.drawImage(sysImage[sysimg_arrow_d], yesNoPos[0] + 440, yesNoPos[1] + 130 + gSys.getReturnPos(gameTimer / 2, 8), 0);
	}

	private void setAdvice(int num) {
		adviceNum = num;
	}

	private void gProc_Advice() {
		if (adviceNum == 0) return;

		if (gSys.checkClick()) {
			int i = adviceNum;
			adviceNum = 0;

			switch (i) {
			case 10:
				efOn(1);
				setAdvice(11);
				break;
			case 11:
				efOn(2);
				break;
			case 17:
				adviceNum = 17;
				break;
			case 18:
				setAdvice(19);
				sysSaveData[sdata_niboshi] = 300;
				sysSaveData[sdata_gold_niboshi] = 10;
				break;
			case 19:
				efOff(5);
				efOff(6);

				saveSystemData();
				break;
			}

		}

		gSys.isEnableTouch = false;
	}

	private void gDraw_Advice() {
		if (adviceNum == 0) return;

		DrawLineWindow(40 * 2, 480 - (60 + helpDataHeight[adviceNum]) / 2, 240 * 2, (60 + helpDataHeight[adviceNum]));
		int y = 480 - (60 + helpDataHeight[adviceNum]) / 2 + 15 * 2;
		for (int j = 0; j < 100; j++) {
			if (helpData_kind[adviceNum][j] < 0) break;

			DrawHelpData(helpData_kind[adviceNum][j] + 1, (adviceNum << 16) + j, 35 * 2, y, 240 * 2);
			y += helpData_height[adviceNum][j];
		}
	}

	private boolean fDrawYesNo;
	private int yesNoWait;	

	public void setYesNo(String mes) {
		setYesNo(mes, 0);
	}

	public void setYesNo(String mes, int yy) {
		isYesNo = true;
		yesNoY = yy;
		HpLib_GSystem.setRMessage(mes, yesNoMoji);
		retYesNo = 0;

		backLevel = gButton.getLevel();
		gButton.setLevel(10);
		gButton.setButton(13, 17, 17, -1, null, yesNoPos[2], yesNoPos[3] + yesNoY, 85 * 2, 54 * 2, BACTION_YES_NO, 0);
		gButton.setButton(14, 15, 15, -1, null, yesNoPos[4], yesNoPos[5] + yesNoY, 101 * 2, 54 * 2, BACTION_YES_NO, 1);

		yesNoWait = 5;
	}

	public void gProc_YesNo() {
		fDrawYesNo = false;
		if (!isYesNo) return;

		fDrawYesNo = true;
		if (yesNoWait > 0) {
			yesNoWait--;
			return;
		}
		switch (buttonActions) {
		case BACTION_BACK:
			gButton.setLevel(backLevel);
			retYesNo = 1;
			isYesNo = false;

			gButton.delete(13);
			gButton.delete(14);
			break;
		case BACTION_YES_NO:
			gButton.setLevel(backLevel);
			retYesNo = gButton.getExData(0);
			isYesNo = false;

			gButton.delete(13);
			gButton.delete(14);
			break;
		}
	}

	public void gDraw_YesNo() {
		if (!isYesNo || !fDrawYesNo) return;

		g.setColor(0, 0, 0, 64);
		g.fillAll();

		g.setColor(0, 0, 0, 255);
		g.drawImage(sysImage[sysimg_window_mes_popup], yesNoPos[0], yesNoPos[1] + yesNoY, 0);

		g.setFont(30);
		for (int i = 0; i < 4; i++) {
			if (!yesNoMoji[i].equals("")) {
				g.drawString(yesNoMoji[i], yesNoPos[0] + 48, yesNoPos[1] + 36 + i * 36 + yesNoY, 0);
			}
		}

		fDrawYesNo = false;
	}


	private void DrawLineWindow(int x, int y, int w, int h) {
		int imageNum = 126;
		int dx = 80;
		int dy = 80;
		int dx2 = dx;
		if (dx2 >= dx) dx2 = dx - 1;
		int dy2 = dy;
		if (dy2 >= dy) dy2 = dy - 1;

		for (int j = 0; j < (h - (dy * 2) + dy2 - 1) / dy2; j++) {
			for (int i = 0; i < (w - (dx * 2) + dx2 - 1) / dx2; i++) {
				g.drawRegion(sysImage[imageNum], dx, dy, dx2, dy2, x + dx + i * dx2, y + dy + j * dy2, 0);
			}
		}
		DrawSuperScaleWindow(sysImage[imageNum], x, y, w, h, dx, dx2, dx, dy, dy2, dy);
	}

	public void DrawSuperScaleWindow(HpLib_Image img, int x, int y, int w, int h, int left1, int center1, int right1, int top1, int center2, int bottom1) {
		int anc = 0;

		int leftx = x + left1;
		int topy = y + top1;

		int i;
		for (i = 0; i < (w - (left1 + right1)) / center1; i++) {
			g.drawRegion(img, left1, 0, center1, top1, leftx, y, anc);
			g.drawRegion(img, left1, img.height - bottom1, center1, bottom1, leftx, y + h - bottom1, anc);
			leftx += center1;
		}
		int sukima = (w - (left1 + right1)) % center1;
		if (sukima > 0) {
			g.drawRegion(img, left1, 0, sukima, top1, leftx, y, anc);
			g.drawRegion(img, left1, img.height - bottom1, sukima, bottom1, leftx, y + h - bottom1, anc);

			leftx += sukima;
		}

		for (i = 0; i < (h - (top1 + bottom1)) / center2; i++) {
			g.drawRegion(img, 0, top1, left1, center2, x, topy, anc);
			g.drawRegion(img, img.width - right1, top1, right1, center2, x + w - right1, topy, anc);
			topy += center2;
		}
		sukima = (h - (top1 + bottom1)) % center2;
		if (sukima > 0) {
			g.drawRegion(img, 0, top1, left1, sukima, x, topy, anc);
			g.drawRegion(img, img.width - right1, top1, right1, sukima, x + w - right1, topy, anc);

			topy += sukima;
		}


		if (w < left1 + right1) {
			int lenTmp = left1 + right1 - w;
			left1 = left1 - lenTmp / 2;
			right1 = w - left1;

			leftx = x + left1;
		}
		if (h < top1 + bottom1) {
			int lenTmp = top1 + bottom1 - h;
			top1 = top1 - lenTmp / 2;
			bottom1 = h - top1;

			topy = y + top1;
		}

		g.drawRegion(img, 0, 0, left1, top1, x, y, anc);
		g.drawRegion(img, img.width - right1, 0, right1, top1, leftx, y, anc);
		g.drawRegion(img, 0, img.height - bottom1, left1, bottom1, x, topy, anc);
		g.drawRegion(img, img.width - right1, img.height - bottom1, right1, bottom1, leftx, topy, anc);
	}

	public void goToMarket() {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.co.cymevan.nekoatsume"));

		try {
			act.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// "@cc" followed by a hex RGB value switches the colour, "@cb" restores the previous one
	private void DrawScString(String moji, float x, float y, int anc) {
		int leng = 0;

		while (true) {
			int i = moji.indexOf("@");
			if (i < 0) {
				g.drawString(moji, leng + x, y, anc);
				break;
			}
			if (i > 0) {
				g.drawString(moji.substring(0, i), leng + x, y, anc);
				leng += g.stringWidth(moji.substring(0, i));

				moji = moji.substring(i);
			}
			String str = moji.substring(1, 3);

			if (str.equals("cc")) {
				backRGB[0] = g.getColorValue(0);
				backRGB[1] = g.getColorValue(1);
				backRGB[2] = g.getColorValue(2);

				int[] rgb = new int[3];
				rgb[0] = Integer.parseInt(moji.substring(3, 5), 16);
				rgb[1] = Integer.parseInt(moji.substring(5, 7), 16);
				rgb[2] = Integer.parseInt(moji.substring(7, 9), 16);

				g.setColor(rgb[0], rgb[1], rgb[2]);
				moji = moji.substring(10);
			} else if (str.equals("cb")) {
				g.setColor(backRGB[0], backRGB[1], backRGB[2]);

				moji = moji.substring(4);
			} else {
				g.drawString(moji.substring(0, 1), leng + x, y, anc);
				leng += g.stringWidth(moji.substring(0, 1));

				moji = moji.substring(1);
			}
		}

	}

	public boolean efOn(int id) {
		ef[id / 32] |= (1 << (id % 32));
		return false;
	}
	public boolean efOff(int id) {
		ef[id / 32] &= ~(1 << (id % 32));
		return false;
	}
	public boolean checkFlag(int flag) {
		if (flag == 0) return true;

		if (flag > 0) {
			return (ef[flag / 32] & (1 << (flag % 32))) != 0;
		} else {
			flag *= -1;
			return !((ef[flag / 32] & (1 << (flag % 32))) != 0);
		}
	}


	private String debugLog[];

	private void addDebugLog(String moji) {
		if (debugLogCount != 100) {
			debugLog[debugLogCount] = moji;
			debugLogCount++;
		}
	}

	private void createDebugLogScreen() {
		debugLogScreen = new HpExLib_Scroller(gSys, helpPos[0], helpPos[1], helpPos[2], helpPos[3], helpPos[2], 1000, 0.95f);
		// 34 pixels per line, as DrawDebugLogScreen draws them, plus 150, at least the view height.
		int h = debugLogCount * 34 + 150;
		if (h < helpPos[3]) h = helpPos[3];
		debugLogScreen.setCanvas(helpPos[0], helpPos[1], helpPos[2], helpPos[3], helpPos[2], h);
		debugLogScreen.setScrollVBar(helpPos[4], helpPos[1], 60, helpPos[3]);
	}

	private void DrawDebugLogScreen() {
		DrawLineWindow(helpPos[0], helpPos[1], helpPos[2], helpPos[3]);
		g.clipRect(helpPos[0], helpPos[1] + 13, helpPos[2], helpPos[3] - 28);
		for (int i = 0; i < debugLogCount; i++) {
			g.drawString(debugLog[i], helpPos[0] + 40, helpPos[1] + i * 34 - debugLogScreen.scrollY + 32.0f, 0);
		}
		g.clearClip();
		GSelectList.DrawSlider(this, debugLogScreen.scrollVBarX + 20, debugLogScreen.scrollVBarY, debugLogScreen.scrollVBarH, debugLogScreen.sliderY, debugLogScreen.sliderH);
	}

	private int checkTouchCount() {
		int count = 0;
		for (int i = 0; i < 4; i++) {
			if (gSys.checkTouchRectOne(i, -g.orgX, -g.orgY, g.screenWidth, g.screenHeight)) {
				count++;
			}
		}
		return count;
	}

	private void dispOnNend() {
		if (!isVisibleNow) {
			if (act.nendRunnable != null) {
				act.nendHandler.removeCallbacks(act.nendRunnable);
				act.nendRunnable = null;
			}
			act.nendHandler.post(act.nendRunnable = new Runnable() {

				public void run() {
					act.rootLayout.setVisibility(View.VISIBLE);
					isVisibleNow = true;
					isInvisibleNow = false;
				}
			});
		}
	}

	private void dispOffNend() {
		if (!isInvisibleNow) {
			if (act.nendRunnable != null) {
				act.nendHandler.removeCallbacks(act.nendRunnable);
				act.nendRunnable = null;
			}
			act.nendHandler.post(act.nendRunnable = new Runnable() {

				public void run() {
					act.rootLayout.setVisibility(View.INVISIBLE);
					isVisibleNow = false;
					isInvisibleNow = true;
				}
			});
		}
	}

	private boolean isVisibleNow, isInvisibleNow;
}
