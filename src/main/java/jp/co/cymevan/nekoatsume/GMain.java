package jp.co.cymevan.nekoatsume;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

/**
 * Game state is kept in public parallel arrays. Those sized 150 (nekoState, nekoOk, nekoName,
 * nekoAnime, techoPicture and others) share one neko index, so changing one length means changing
 * all of them.
 */
public class GMain extends HpLib_OpenGLView implements GMainHeader {

	//***************************************************************************
	//	メインゲームルーチン
	//***************************************************************************
	
	//***************************************************************************
	public short nekoState[][] = new short[150][8];					//	猫の状態保存
	
	//=================================================================================================
	//アニメーション、スワップ、サウンド
	public String sysImageName[][] = new String[11][];
	/**
	 * The rows of sysImageSet and sysImageName start null and must each be assigned before use.
	 */
	public short sysImageSet[][] = new short[11][];
	public int sysUseImage[] = new int[223];

	/**
	 * Zero length until reassigned, so any index read before that throws
	 * ArrayIndexOutOfBoundsException. The same holds for sobjName and sobjPos.
	 */
	public SwfAnime swfObject[] = new SwfAnime[0];			//	SWFアニメ
	//		スワップ保存用変数
	public String sobjName[] = new String[0];			//	SWF動画ファイル名
	public byte sobjPos[][] = new byte[0][2];						//	再生位置保存変数
	public short sobjPlan[] = new short[32];		//	再生プランNo
	/**
	 * Holds each of 0 to 3 exactly once.
	 */
	public short sobjPlanBack[] = {0,3,1,2};					//	再生プランバック保存用
	
	public String seFileName[] = new String[11];

	/**
	 * Same length, 223, as sysUseImage.
	 */
	public HpLib_Image sysImage[] 			= new HpLib_Image[223];
	public HpLib_Animation sysAnime[] 	= new HpLib_Animation[3];	//	アニメーションデータ
	
	public HpLib_Animation goodsAnime[] = new HpLib_Animation[67];		//	おもちゃアニメデータ
	public HpLib_Animation nekoAnime[] 	= new HpLib_Animation[150];			//	猫アニメデータ
	
	public HpLib_Image faceImage[] =new HpLib_Image[35];
	
	//=================================================================================================
	public int buttonPoly[][][] = new int[1][][];		//	タッチ座標の設定用変数
	
	public int circleButton[][][] = new int[3][17][2];	//	タッチ座標の設定用変数

	public String strPos[] = new String[90];
	
	public int sysSaveData[] = new int[15];
	public long sysSaveLongData[] = new long[2];
	
	public String exMessage[] = new String[1];
	
	public boolean isGameNow = false;
	public boolean isBShopNow = false;
	public boolean isNoRestart = false;		
	
	//=================================================================================================
	//おもちゃ状態
	public String itemName[] = new String[300];		//	アイテム名
	public int itemFileNumber[] = new int[300];
	public String itemInfo[][] = new String[300][2];
	public boolean itemUse[] = new boolean[300];		//	使われている商品か
	public int itemAnimeNumber[] = new int[300];		//	アイテムのアニメ番号
	public byte itemSize[] = new byte[300];			//	アイテムのサイズ
	public byte itemGenre[] = new byte[300];			//	アイテムのジャンル
	public int itemPlayPlace[][] = new int[110][10];		//	アイテムが置かれている場所
	/**
	 * One count per row of itemPlayPlace (110 rows), and each row has 10 slots.
	 */
	public int itemPPNumber[] = new int[110];
	public int itemListPri[] = new int[100];				//	アイテムプライオリティ
	public int ppItemID[] = new int[200];					//	配置アイテムID
	public int ppItemPos[] = new int[200];					//	配置アイテム座標

	public int ppNekoAnimeData[][][] = new int[200][6][2];	//	ねこアニメ用配置データ
	public int ppNekoAnimeDataNumber[] = new int[200];		//	ねこアニメ作成用保存
	
	public HpLib_Image goodsImage[] =new HpLib_Image[70];		//おもちゃテクスチャ
	
//=================================================================================================
//おみせ関連
	public int shopItem[] = new int[100];				//	おみせアイテムナンバー
	public int shopCount[] = new int[100];				//	おみせアイテム個数
	public boolean shopPremium[] = new boolean[100];
	public int shopPrice[] = new int[100];			//	商品の値段
	
	//=================================================================================================
	//ねこ個々のグローバルパラメータ
	public int nekoPosID[] = new int[200];
	public int nekoPosCharm[] = new int[200];
	public int snowItemCharm[] = new int[200];
	public int itemCharm[] = new int[200];
	public boolean nekoOk[] = new boolean[150];			//	ねこいる？
	public String nekoName[] = new String[150];		//	ねこ情報
	public String nekoKenami[] = new String[150];
	public String nekoSeikaku[] = new String[150];
	public String nekoImageFile[] = new String[150];
	public short nekoImageNumber[] = new short[150];
	public short nekoFaceNumber[] = new short[150];
	public short nekoPower[] = new short[150];
	public short nekoTakaraID[] = new short[150];
	public short nekoNiboshi[] = new short[150];
	public short nekoTenki[] = new short[150];
	public short nekoEncount[][] = new short[150][5];
	public int nekoEncountTotal[] = new int[5];
	public short nekoLoveGoods[][] = new short[150][200];				//	おもちゃ好き情報
	public int nekoLoveGoodsTotal[] = new int[200];
	public int nekoPicNumber[] = new int[150];
	public long lastComeTime[] = new long[150];		//	ねこがきた最後の時間
	public short oreiData[][] = new short[100][4];				//	ねこ別見返りデータ
	
	//=================================================================================================
	//ヘルプ関連
	public int helpData_kind[][] = new int[30][64];
	public String helpData_moji[][] = new String[30][64];
	public boolean helpData_center[][] = new boolean[30][64];
	public int helpData_height[][] = new int[30][64];
	public int helpData_image[][] = new int[30][64];
	
	public int helpDataHeight[] = new int[30];

	//=================================================================================================
	// たから関連
	int capturedX[] = new int[3];
	String takaraName[] = new String[50];
	String takaraInfo[] = new String[50];
	int takaraImgNum[] = new int[50];
	int takaraID[] = new int[50];
	int takaraNumFromID[] = new int[50];

	int nekoIDFromTakaraID[] = new int[50];
	boolean takaraButtonTouch[] = new boolean[50];
	
	//=================================================================================================
	int snowDayData[][] = new int[100][3];

	//=================================================================================================
	String appVersion = "";					//	バージョン

	private boolean isDispFoodEx[] = new boolean[2];

	private int[] useItemBest = new int[3];							//	使用アイテムベストID

	//*****************************************************************************

	public int[] color = {0, 0xFFFFFF,	//	黒・白
			0xFF0000, 0xFF,		//	赤・青
			0x2DC92D, 0xFFFF00, 		//	緑・黄
			0x00B4FF, 0xFF0AF0,
			0xF064F0, 0xF00AF0,
			0x808080, 0x82264D,
			0xFFA300};			//	オレンジ

	
	private boolean isDeleteImage = false;		//	削除管理

	private boolean logoSkip = false;				//	ロゴとばす

	private int haikeiImageNum[] = new int[]{33, 34, 35, 36, 37, 38,
			39, 40, 41, 42, 43, 44};	//	背景IDナンバー
	
	/**
	 * Five themes of 12 names each, the same count as haikeiImageNum. Keep every row at 12 so an
	 * index valid for haikeiImageNum stays valid in each theme.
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
	
	private int foodCount[] = {8, 6, 3, 3, 3};

	private int[] dataNum = {9, 11};

	/**
	 * Index 9 is {-1, -1}, unlike every other pair, so any loop over this table reaches it.
	 */
	private int[][] mainMenuData = new int[][]{{153, 2},
			{151, 3}, {149, 5}, {158, 6},
			{156, 9}, {155, 4}, {159, 7}, 
			{160, 35},
			{150, 8},{-1, -1},
			{154, 26},
			{161, 37}	};


	private boolean fDrawFoodState = false;
	
	private int debugLogDispCount = 0;
	private boolean isDebugLog = false;
	private int isTechoDetail = -1;

	/**
	 * Each row is a permutation of the place indices 0 to 13, one row per layout, so its length
	 * must match the place count in placePos, placeSize and cleanPosition.
	 */
	private int[][] placePri = {	//	レイアウト変更のプライオリティ
			{7, 4, 10, 11, 13, 12, 1, 8, 9, 2, 3, 6, 5, 0},
			{4, 1, 2, 3, 6, 8, 7, 10, 11, 13, 9, 12, 5, 0},
			{1, 4, 2, 3, 6, 8, 9, 10, 12, 5, 13, 7, 11, 0},
			{7, 1, 8, 9, 12, 4, 10, 11, 13, 0, 5, 2, 3, 6}};

	/**
	 * Four layouts of 14 places, each place holding two points; most places repeat the same point
	 * twice.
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
	 * Sizes run from 0 to 3. In every layout only places 0 and 7 have size 3, and those are
	 * exactly the placePos entries whose second point differs from the first, each time by +15 and
	 * +20 (1060,840 to 1075,860).
	 */
	private int[][] placeSize = {{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
								{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
								{3, 0, 1, 1, 0, 1, 2, 3, 0, 0, 1, 0, 0, 2},
								{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2}};
	
	/**
	 * Each entry starts with a count followed by that many place indices, and always lists its own
	 * index, e.g. {3, 2, 3, 6} at place 6. The lists follow placeSize: in the third layout place 5
	 * has size 1 and joins place 13's list, while place 11 drops to size 0 and lists only itself.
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
	 * One row per layout, as in placePri. The third row is -1 throughout. The last values of the
	 * other rows (0, 4, 13) fall inside the 0 to 13 place range.
	 */
	private int[][] engawaPos = {{359, 536, 0}, {558, 664, 4}, {-1, -1, -1}, {0, 861, 13}};	//	縁側の座標
	private boolean isStopAnime = false;									//	アニメを止める
	
	//--------------------------------
	// 手帳関連
	public int techoDataCount[] = new int[150];
	public int techoDataPicture[] = new int[150];
	public String nekoUName[] = new String[150];	//	その子特有の名前
	public int techoEntryed[] = new int[150];		//	エントリーしたかどうか
	public int techoDataUseItemCount[][] = new int[150][100];		//	アイテムの利用回数保存
	public int techoBestShot[] = new int[150];
	private int[] techoListData = new int[150];
	private int techoPos[][] = {{28, 118}, {330, 118},
			{28, 434}, {330, 434}};
	private HpLib_Image albumImage[] = new HpLib_Image[18];
	
	private HpLib_Image techoPicture[] = new HpLib_Image[150];
	private int techoTkX = 460;
	private int techoTkY = 633;
	private float nsfillter = 0.2f;
	
	private int[] albumPin = new int[]{0, 1, 2, 3, 4, 5};
	/**
	 * Six positions, one per albumPin entry; albumPin starts as 0 to 5 in order.
	 */
	private int[][] albumPos = new int[][]{{26, 140}, {328, 140}, {26, 388}, {328, 388}, {26, 636}, {328, 636}};
	

	private int shopPage = 0;			//	おみせページ
	private int shopCursor = 0;			//	おみせカーソル
	
	//--------------------------------
	public String connectGETURL = "http://game-server.example/app/nekoatsume/neko_aikotoba.php?";
	/**
	 * This URL and connectGETURL end in "?" so appended text becomes the query string.
	 * connectDayURL has no "?", and all three use plain http.
	 */
	public String connectENQURL = "http://game-server.example/app/nekoatsume/neko_enquete.php?";
	public String connectDayURL = "http://game-server.example/app/nekoatsume/neko_daily.php";
	
	private int itemPos[][] = {{28, 118}, {330, 118},
			{28, 416}, {330, 416}};

	private String goldNiboshiName[] = new String[]{
		"50金にぼし", "120金にぼし", "200金にぼし", "300金にぼし"};
	/**
	 * Same order and length as goldNiboshiName, e.g. index 2 pairs the third name with sprite 138.
	 */
	private int gNiboshiImgNum[] = new int[]{	//	スプライトナンバー
		136, 137, 
		138, 139};

	private int[] goodsListData = new int[300];

	private boolean[] goodsListSat = new boolean[300];

	//--------------------------------
	// レイアウト関連
	private boolean isLayoutNow = false;			//	レイアウト変更中
	
	//--------------------------------
	// ヘルプ関連
	private boolean isHelpOpen[] = new boolean[10];
	/**
	 * One title sprite per help section, matching the 10 flags in isHelpOpen. The order is not
	 * ascending: index 7 holds 105 and index 8 holds 104.
	 */
	private int hTitleImg[] = new int[]{	//	ヘルプタイトル短冊
			97, 98, 99, 
			100, 101, 102, 
			103, 105, 104, 
			106};
	private int helpObject[][] = new int[150][3];
	
	//--------------------------------
	// たから関連
	private int[] takaraPos = {9, 120, 561, 800, 570};	//	たから配置座標位置

	//--------------------------------
	private  HpLib_Image[] takaraImage = new HpLib_Image[34];

	//--------------------------------
	private float[][] pictureOneData = new float[16][5];
	private int[] pictureOneNeko = new int[16];
	
	//--------------------------------
	private boolean isOptionNow = false;
	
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
	private String todaySign = "";
	/**
	 * 42 values read as 21 pairs. The first of each pair is 0 for the first seven pairs and 1
	 * after that, while the second settles at 0. kanbanAnime has 45 entries, so an index from 42
	 * to 44 is valid there but out of bounds here.
	 */
	private int kanbanNAnime[] = new int[]{
			0, 80, 0, 60, 0, 40, 0, 20, 0, 5, 
			0, -5, 0, -10, 1, -5, 1, 0, 1, 0, 
			1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 
			1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 
			1, 0
	};
	/**
	 * 45 entries: 200 six times, then 180 down to 5 over nine steps, then 0 for the last 30.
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
	
	private int goChangeProc = -1;
	private boolean comeChangeProc = false;
	private int nextFadIn = -1;
	private boolean isSaveing = false;
	
	//--------------------------------
	private int[] dNumColor = {211, 212, 213, 
			214, 215, 216};

	/**
	 * The fields set here are not declared in this class, and interface fields are final, so they
	 * come from HpLib_OpenGLView or its ancestors.
	 */
	public GMain(GActivity act) {
		super(act, 40, 640, 960);
		// 18 sizes made of two triples, 35/44/24 and then 29/36/20, each repeated three times.
		dNumSize = new int[]{35, 44, 24, 35, 44, 24, 35, 44, 24,
				29, 36, 20, 29, 36, 20, 29, 36, 20};
		systemMoji = new String[4];
		isSysMes = false;
		isSystemEnableTouch = false;
		adviceNum = 0;
		isYesNo = false;
		yesNoMoji = new String[4];
		// Three pairs: (62, 260), (130, 420), (350, 420).
		yesNoPos = new int[]{62, 260, 130, 420, 350, 420};
		backRGB = new int[3];
		debugLogCount = 0;
		debugLog = new String[100];
		this.act = act;
	}

}
