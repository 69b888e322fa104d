/*
 * Builds the state of the main game scene: the constructor hands the activity to GameScene, then
 * fills every field with either an empty fixed-size array or a literal lookup table. Arrays share
 * a few lengths so that parallel arrays line up by index: 150 for catNames, catRarity, catOrder
 * and the rows of catItemMatrix; 300 for per-entity arrays such as catPosX and itemNames; 210 for
 * goods; 32 for items and slots; 20 lists of 200; 40 pages of 64; and 70 notices. The literal
 * tables cover background image names, eight layouts of fourteen spots, styles, prices, medal
 * sizes and wallpaper text. The class body has one constructor and no methods, so each field is
 * written once there, and the activity reference is stored last.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.framework.graphics.Animation;
import jp.co.cymevan.framework.graphics.GameScene;
import jp.co.cymevan.framework.graphics.Texture;

/**
 * Every array gets a fixed size in the constructor, and nothing there resizes it, so an index past
 * those sizes throws ArrayIndexOutOfBoundsException rather than growing the array.
 */
public class MainScene extends GameScene {
	/**
	 * Not assigned in the constructor, so it starts at the Java default of 0.
	 */
	int sceneStep;
	/**
	 * Allocated as 150 rows of 9 shorts, matching the 150 entries of arrays such as catNames and
	 * isOccupied; all values start at 0.
	 */
	public short[][] catData;
	/**
	 * Both catTableTexts and catTable get 25 row slots whose inner arrays stay null. A row must be
	 * assigned before any element in it is read, or a NullPointerException follows.
	 */
	public String[][] catTableTexts;
	public short[][] catTable;
	public int[] imageIds;
	/**
	 * Starts as a zero-length array, as do cardNames and cardBytes, so a loop over any of them
	 * runs no times until it is replaced by a larger array.
	 */
	public Card[] cards;
	public String[] cardNames;
	public byte[][] cardBytes;
	public short[] snackSpriteIds;
	/**
	 * Holds 0, 3, 1, 2: each value from 0 to 3 appears exactly once, so the table maps four
	 * positions onto a reordering of the same four.
	 */
	public short[] frameTable;
	public String[] captionTexts;
	/**
	 * Sized 706, the same as imageIds, so one index reaches the matching slot in both.
	 */
	public Texture[] catImages;
	public Animation[] baseAnimations;
	public Animation[] animations;
	public Animation[] brochures;
	public Texture[] auxImages;
	/**
	 * Has one outer slot, which stays null until a table is assigned into it.
	 */
	public int[][][] layoutTables;
	/**
	 * Allocated as 3 tables of 17 pairs; rectTable has the same outer count of 3, with 4 ints
	 * each.
	 */
	public int[][][] pointTables;
	public int[][] rectTable;
	public String[] messages;
	public int[] counters;
	public long[] timestamps;
	public String[] cacheText;
	public boolean loadedFlag;
	public boolean readyFlag;
	public boolean updatedFlag;
	public String[] itemNames;
	public int[] itemCounts;
	public String[][] itemTexts;
	public boolean[] catVisited;
	public int[] itemValues;
	public int[][] catStats;
	public byte[] catMoods;
	public byte[] buffer;
	public int[][] goodsParams;
	public int[] goodsIds;
	public int[] goodsPrices;
	public int[] goodsCategories;
	public int[][] goodsDetails;
	public int[] imgInts;
	public int[] catLevels;
	public int[] catPoints;
	/**
	 * 300 entries of 6 triples, 5,400 ints in all, zero at start; catFrameIndex has the matching
	 * 300 entries.
	 */
	public int[][][] animFrames;
	public int[] catFrameIndex;
	public int[] animIndices;
	/**
	 * bgImages, bgSprites and bytes all have 174 entries, so an index valid for one is valid for
	 * all three.
	 */
	public Texture[] bgImages;
	public Texture[] bgSprites;
	public byte[] bytes;
	/**
	 * Twenty lists of up to 200 entries each. listIds, listValues, listFlags and listCounts are
	 * parallel, and listSizes, listTitles, listOffsets and listCursors hold one value per list.
	 */
	public int[][] listIds;
	public int[][] listValues;
	public boolean[][] listFlags;
	public int[][] listCounts;
	public int[] listSizes;
	public String[] listTitles;
	public int[] listOffsets;
	public int[] listCursors;
	public Texture[] panelImages;
	/**
	 * The arrays from catPosX through catActive have 300 entries each, while catNames through
	 * catRarity have 150, so an index valid for the first group can overflow the second.
	 */
	public int[] catPosX;
	public int[] catPosY;
	public int[] catDirection;
	public int[] catFrame;
	public int[] catTimer;
	public int[] catAction;
	public int[] catTarget;
	public int[] catSpeed;
	public int[] catWait;
	public boolean[] catActive;
	public boolean[] isOccupied;
	public String[] catNames;
	public String[] catKanaNames;
	public String[] catDescriptions;
	public String[] catTraits;
	public short[] catStageIds;
	public short[] growthRate;
	public short[] itemHeights;
	public short[] counts2;
	public short[] catRarity;
	public short[] catPower;
	/**
	 * 150 rows of 6 shorts; the 6 matches the length of categoryCounts.
	 */
	public short[][] catItemFlags;
	public int[] categoryCounts;
	/**
	 * 150 by 300 shorts, 45,000 values or about 90,000 bytes of payload, allocated in full even
	 * while every value is 0.
	 */
	public short[][] catItemMatrix;
	public int[] itemOrder;
	public int[][] catVisitCounts;
	public long[] catLastVisit;
	public int[] catVisitTotals;
	public int[] catGiftTotals;
	/**
	 * 150 by 150, one short for each ordered pair of the 150 indices, 22,500 values in all; [a][b]
	 * and [b][a] are separate slots.
	 */
	public short[][] catRelations;
	public int[] catOrder;
	public short[][] mementoData;
	/**
	 * The page arrays hold 40 pages of 64 slots each, and pageItemCounts holds one count per page.
	 */
	public int[][] pageItemIds;
	public String[][] pageItemTexts;
	public boolean[][] pageItemFlags;
	public int[][] pageItemX;
	public int[][] pageItemY;
	public int[] pageItemCounts;
	/**
	 * The notice arrays are parallel, with 70 entries each, so index i across noticeIds,
	 * noticeTitles, noticeBodies and noticeRead refers to one entry.
	 */
	int[] selectedIndices;
	int[] noticeIds;
	String[] noticeTitles;
	String[] noticeBodies;
	int[] noticeTypes;
	int[] noticeDates;
	int[] noticeValues;
	int[] noticeStates;
	boolean[] noticeRead;
	int[][] historyData;
	boolean dialogOpen;
	boolean dialogBusy;
	boolean menuOpen;
	boolean menuBusy;
	boolean touchLocked;
	int scrollX;
	int scrollY;
	String[] dialogChoices;
	int[] dialogChoiceIds;
	String inputText;
	/**
	 * Two flags, both false at start.
	 */
	private boolean[] isDone;
	boolean pauseRequested;
	boolean resumeRequested;
	/**
	 * Set to -1 in the constructor, outside the 0 to 31 index range of the 32-entry slot arrays,
	 * so it has to be checked before it is used as an index.
	 */
	private int selectedSlot;
	private boolean selectionLocked;
	/**
	 * The item and slot arrays below share a length of 32. slotCapacity adds 5 shorts per entry
	 * and itemFrames adds 50.
	 */
	public boolean[] itemOwned;
	public short[] itemCategory;
	public String[] itemTitle;
	public short[][] itemFrames;
	public short[] itemCost;
	public short[] itemCostGold;
	public short[][] slotCapacity;
	public short[] slotThreshold;
	public short[] itemSize;
	public boolean[] slotEnabled;
	public short[] tileTypes;
	public int[] itemPrices;
	/**
	 * Thirteen int values, each fitting in 24 bits; in hex, 16777215 is 0xFFFFFF and 16711680 is
	 * 0xFF0000.
	 */
	public int[] colorPalette;
	private boolean popupShown;
	private boolean popupClosing;
	private boolean[] activeFlags;
	boolean backgroundChanged;
	private boolean backgroundLoaded;
	private boolean backgroundPending;
	/**
	 * Twelve values, one for each image position 0 to 11 of a backgroundNames theme row.
	 */
	private int[] backgroundImageIds;
	/**
	 * Filled as two groups of 18 themes with 12 names each, 432 strings in all. The second group
	 * lists the same themes in the same order with an _s marker added to each name, so theme t in
	 * one group lines up with theme t in the other.
	 */
	private String[][][] backgroundNames;
	/**
	 * tabSizes and tabImageIds both have six entries; the tabSizes values add up to 26.
	 */
	private int[] tabSizes;
	private int[] tabImageIds;
	private int[] toggleImageIds;
	private int[][] catExtra;
	private boolean gardenEdit;
	private boolean gardenDirty;
	/**
	 * Ten pairs of ints.
	 */
	private int[][] placeOffsets;
	/**
	 * Eleven rows, each a list of pairs closed by a one-element {-1} entry. Code walking a row has
	 * to stop at that length-1 entry rather than read index 1 from it. Rows 1 to 7 hold only the
	 * terminator, so they contain no pairs.
	 */
	private int[][][] placeOverlays;
	private boolean placingItem;
	private int placingIndex;
	private boolean placingValid;
	private int placingSlot;
	/**
	 * Eight layouts of 14 spots. Each row lists every index from 0 to 13 exactly once, in a
	 * different order; for example, row 0 starts 7, 4, 10 and ends 5, 0.
	 */
	private int[][] spotOrders;
	/**
	 * Each of the eight rows holds 14 groups of four ints. In most of them the first equals the
	 * third and the second equals the fourth, a single point. Spots 0 and 7 in every row span 15
	 * by 20: {1060, 840, 1075, 860} is 1075 - 1060 = 15 wide and 860 - 840 = 20 tall.
	 */
	private int[][][] spotRects;
	/**
	 * Spots 0 and 7 are type 3 in every row, the same spots that have 15 by 20 areas in spotRects.
	 * Spots 6 and 13 are type 2 in every row. The rest are 0 or 1 and vary by layout; for example,
	 * spot 5 is 1 only in rows 2 and 7.
	 */
	private int[][] spotTypes;
	/**
	 * Spot 13 is 1 in all eight rows. Other spots are 1 only in some rows; for example, spot 10 is
	 * 1 in rows 0 to 6 and 0 in row 7.
	 */
	private int[][] spotOutdoor;
	/**
	 * In row 0, {2, 2, 6} has a count of 2 followed by spots 2 and 6, and entry 6, {3, 2, 3, 6},
	 * links spots 2, 3 and 6. In every row, only entries 6 and 13 (the type 2 spots in spotTypes)
	 * carry a count of 3, and each count equals the number of indices that follow it.
	 */
	private int[][][] spotGroups;
	/**
	 * Eight triples, one per layout. Rows 2, 4 and 7 are all -1; in the other rows the last value
	 * is 0, 4 or 13, within the 0 to 13 spot range.
	 */
	private int[][] extraSpots;
	/**
	 * Starts at 0. The spot tables have eight rows, so only 0 to 7 can index them.
	 */
	private int layoutIndex;
	private boolean layoutChanged;
	int scrollOffset;
	boolean scrolling;
	public int tapCount;
	public boolean tapped;
	public boolean longPressed;
	public int dragDistance;
	public int[] catSortOrder;
	public int[] catSortKeys;
	public String[] catSortNames;
	public int[] catGroupIds;
	public int[][] catItemHistory;
	public int[] catHistoryCounts;
	private int[] catFavorites;
	/**
	 * Four positions in a two-by-two grid: x is 28 or 330 (302 apart) and y is 118 or 434 (316
	 * apart).
	 */
	private int[][] panelPositions;
	private Texture[] itemIcons;
	private Texture[] catIcons;
	private int buttonX;
	private int buttonY;
	private float scaleStep;
	private int[] pageImageIds;
	/**
	 * Six positions in two columns and three rows: x is 26 or 328, and y steps by 248 from 140 to
	 * 388 to 636. pageImageIds has the same count of six.
	 */
	private int[][] gridPositions;
	private int gridPage;
	private int gridCursor;
	private boolean loadingImages;
	private String[] loadedNames;
	private boolean imagesLoaded;
	private boolean imagesReleased;
	public String passwordUrl;
	public String passwordUrlEn;
	public String surveyUrl;
	public String dailyUrl;
	public String dailyUrlEn;
	public String counterUrl;
	/**
	 * Row 0, {7, 0, 1, 2, 3, 5, 6, 7}, gives 7 and then seven values, leaving out 4. Row 1 gives 8
	 * and then all eight values from 0 to 7, with 4 placed after 5. Every value lies within the
	 * eight entries of each styleNames row, of stylePrices and of styleImageIds.
	 */
	private int[][] styleOrders;
	private String[][] styleNames;
	private int[] stylePrices;
	public int[] styleImageIds;
	private int[][] shopPages;
	private int[][] shopPositions;
	private int[][] shopPositionsWide;
	/**
	 * Four labels, matched in count by the four niboshiImageIds; their leading digits run 50, 120,
	 * 200, 300.
	 */
	private String[] niboshiLabels;
	private int[] niboshiImageIds;
	private int[] catGiftCounts;
	private boolean[] catGiftShown;
	private boolean giftReady;
	private boolean giftOpened;
	/**
	 * Ten flags, the same count as tutorialImageIds.
	 */
	private boolean[] tutorialFlags;
	private int[] tutorialImageIds;
	private int[][] eventLog;
	private int[] tutorialParams;
	private Texture[] tutorialImages;
	private int tutorialTimer;
	/**
	 * 16 rows of 5 floats, with particleStates holding one int per row.
	 */
	private float[][] particleData;
	private int[] particleStates;
	private boolean shareRequested;
	private boolean[] shareFlags;
	private boolean shareDone;
	private int[] sharePosition;
	private int[] shareButtonPosition;
	private boolean linkChecked;
	private String[] relatedPackages;
	private String lastMessage;
	private String pendingMessage;
	/**
	 * 42 values. The even positions hold 0 seven times and then 1 for the rest. The odd positions
	 * hold 80, 60, 40, 20, 5, -5, -10, then -5, and 0 after that.
	 */
	private int[] rateTable;
	/**
	 * 45 values: six of 200, then 180, 150, 120, 90, 60, 40, 20, 10, 5, then thirty zeros, so only
	 * the first 15 are nonzero.
	 */
	private int[] rateWeights;
	private boolean rateApplied;
	private int rateIndex;
	private int rateCount;
	/**
	 * One pair for each of the 32 entries of the item arrays.
	 */
	private int[][] itemPositions;
	/**
	 * pickedItem and pickedCat start at -1, outside any array index, while pickActive and
	 * pickLocked start false.
	 */
	private int pickedItem;
	private boolean pickActive;
	private int pickedCat;
	private boolean pickLocked;
	private int[] recordValues;
	private int[] recordIndices;
	/**
	 * Six ids. medalSizes holds 18 values, three per id: 35, 44, 24 for each of the first three
	 * and 29, 36, 20 for each of the last three.
	 */
	private int[] medalImageIds;
	private int[] medalSizes;
	private String[] medalTexts;
	private boolean medalShown;
	private boolean medalClosing;
	private int medalTimer;
	private boolean wallpaperMode;
	private String[] wallpaperTexts;
	private int[] wallpaperButtons;
	private int[] wallpaperState;
	private int wallpaperPage;
	private String[] wallpaperNames;
	private int[] wallpaperIds;
	private int[] wallpaperPrices;
	private int[] wallpaperFlags;
	private String[] wallpaperTitles;
	private String[] wallpaperFiles;
	/**
	 * Eight one-element rows holding 36 to 43 in order.
	 */
	private int[][] wallpaperGroups;
	private int[] wallpaperImageIds;
	private String[] wallpaperMessages;
	/**
	 * Last field written by the constructor, so it stays null until the final assignment.
	 */
	private GActivity mainActivity;

	public MainScene(GActivity activity) {
		// Java runs the GameScene constructor before any line below it. While it runs, every field
		// of this class is still null, 0 or false.
		super(activity, 40, 640, 960);
		catData = new short[150][9];
		catTableTexts = new String[25][];
		catTable = new short[25][];
		imageIds = new int[706];
		cards = new Card[0];
		cardNames = new String[0];
		// The 2 fixes the row length, but zero rows are created, so the array holds no bytes.
		cardBytes = new byte[0][2];
		snackSpriteIds = new short[32];
		frameTable = new short[]{0, 3, 1, 2};
		captionTexts = new String[12];
		catImages = new Texture[706];
		baseAnimations = new Animation[4];
		animations = new Animation[197];
		brochures = new Animation[150];
		auxImages = new Texture[60];
		layoutTables = new int[1][][];
		pointTables = new int[3][17][2];
		rectTable = new int[3][4];
		messages = new String[90];
		counters = new int[24];
		timestamps = new long[2];
		cacheText = new String[1];
		loadedFlag = false;
		readyFlag = false;
		updatedFlag = false;
		itemNames = new String[300];
		itemCounts = new int[300];
		itemTexts = new String[300][2];
		catVisited = new boolean[300];
		itemValues = new int[300];
		catStats = new int[300][3];
		catMoods = new byte[300];
		buffer = new byte[300];
		goodsParams = new int[210][10];
		goodsIds = new int[210];
		goodsPrices = new int[210];
		goodsCategories = new int[210];
		goodsDetails = new int[210][14];
		imgInts = new int[200];
		catLevels = new int[300];
		catPoints = new int[300];
		animFrames = new int[300][6][3];
		catFrameIndex = new int[300];
		animIndices = new int[49];
		bgImages = new Texture[174];
		bgSprites = new Texture[174];
		bytes = new byte[174];
		listIds = new int[20][200];
		listValues = new int[20][200];
		listFlags = new boolean[20][200];
		listCounts = new int[20][200];
		listSizes = new int[20];
		listTitles = new String[20];
		listOffsets = new int[20];
		listCursors = new int[20];
		panelImages = new Texture[12];
		catPosX = new int[300];
		catPosY = new int[300];
		catDirection = new int[300];
		catFrame = new int[300];
		catTimer = new int[300];
		catAction = new int[300];
		catTarget = new int[300];
		catSpeed = new int[300];
		catWait = new int[300];
		catActive = new boolean[300];
		// 150 flags, half the 300 of catActive above.
		isOccupied = new boolean[150];
		catNames = new String[150];
		catKanaNames = new String[150];
		catDescriptions = new String[150];
		catTraits = new String[150];
		catStageIds = new short[150];
		growthRate = new short[150];
		itemHeights = new short[150];
		counts2 = new short[150];
		catRarity = new short[150];
		catPower = new short[150];
		catItemFlags = new short[150][6];
		categoryCounts = new int[6];
		catItemMatrix = new short[150][300];
		itemOrder = new int[300];
		catVisitCounts = new int[150][3];
		catLastVisit = new long[150];
		catVisitTotals = new int[150];
		catGiftTotals = new int[150];
		catRelations = new short[150][150];
		catOrder = new int[150];
		mementoData = new short[100][4];
		pageItemIds = new int[40][64];
		pageItemTexts = new String[40][64];
		pageItemFlags = new boolean[40][64];
		pageItemX = new int[40][64];
		pageItemY = new int[40][64];
		pageItemCounts = new int[40];
		selectedIndices = new int[3];
		noticeIds = new int[70];
		noticeTitles = new String[70];
		noticeBodies = new String[70];
		noticeTypes = new int[70];
		noticeDates = new int[70];
		noticeValues = new int[70];
		noticeStates = new int[70];
		noticeRead = new boolean[70];
		historyData = new int[100][3];
		dialogOpen = false;
		dialogBusy = false;
		menuOpen = false;
		menuBusy = false;
		touchLocked = false;
		scrollX = 0;
		scrollY = 0;
		dialogChoices = new String[5];
		dialogChoiceIds = new int[5];
		inputText = "";
		isDone = new boolean[2];
		pauseRequested = false;
		resumeRequested = false;
		selectedSlot = -1;
		selectionLocked = false;
		itemOwned = new boolean[32];
		itemCategory = new short[32];
		itemTitle = new String[32];
		itemFrames = new short[32][50];
		itemCost = new short[32];
		itemCostGold = new short[32];
		slotCapacity = new short[32][5];
		slotThreshold = new short[32];
		itemSize = new short[32];
		slotEnabled = new boolean[32];
		tileTypes = new short[32];
		itemPrices = new int[32];
		// Thirteen entries, so valid indices run from 0 to 12; 8421504 is 0x808080, with all three
		// bytes equal.
		colorPalette = new int[]{0, 16777215, 16711680, 255, 3000621, 16776960, 46335, 16714480, 15754480,
				15731440, 8421504, 8529485, 16753408};
		popupShown = false;
		popupClosing = false;
		activeFlags = new boolean[150];
		backgroundChanged = false;
		backgroundLoaded = false;
		backgroundPending = false;
		// Each entry equals 52 plus its position; for example, position 5 holds 57.
		backgroundImageIds = new int[]{52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63};
		// background image names: [screen size][theme][image index]
		backgroundNames = new String[][][]{{{"sysimg_haikei_00", "sysimg_haikei_01", "sysimg_haikei_02", "sysimg_haikei_03",
				"sysimg_haikei_04", "sysimg_haikei_05", "sysimg_haikei_06", "sysimg_haikei_07", "sysimg_haikei_08",
				"sysimg_haikei_09", "sysimg_haikei_10", "sysimg_haikei_11"},
				{"sysimg_haikei_snow_00", "sysimg_haikei_snow_01", "sysimg_haikei_snow_02", "sysimg_haikei_snow_03",
				"sysimg_haikei_snow_04", "sysimg_haikei_snow_05", "sysimg_haikei_snow_06", "sysimg_haikei_snow_07",
				"sysimg_haikei_snow_08", "sysimg_haikei_snow_09", "sysimg_haikei_snow_10", "sysimg_haikei_snow_11"},
				{"sysimg_haikei_wa_00", "sysimg_haikei_wa_01", "sysimg_haikei_wa_02", "sysimg_haikei_wa_03",
				"sysimg_haikei_wa_04", "sysimg_haikei_wa_05", "sysimg_haikei_wa_06", "sysimg_haikei_wa_07",
				"sysimg_haikei_wa_08", "sysimg_haikei_wa_09", "sysimg_haikei_wa_10", "sysimg_haikei_wa_11"},
				{"sysimg_haikei_yo_00", "sysimg_haikei_yo_01", "sysimg_haikei_yo_02", "sysimg_haikei_yo_03",
				"sysimg_haikei_yo_04", "sysimg_haikei_yo_05", "sysimg_haikei_yo_06", "sysimg_haikei_yo_07",
				"sysimg_haikei_yo_08", "sysimg_haikei_yo_09", "sysimg_haikei_yo_10", "sysimg_haikei_yo_11"},
				{"sysimg_haikei_mo_00", "sysimg_haikei_mo_01", "sysimg_haikei_mo_02", "sysimg_haikei_mo_03",
				"sysimg_haikei_mo_04", "sysimg_haikei_mo_05", "sysimg_haikei_mo_06", "sysimg_haikei_mo_07",
				"sysimg_haikei_mo_08", "sysimg_haikei_mo_09", "sysimg_haikei_mo_10", "sysimg_haikei_mo_11"},
				{"sysimg_haikei_sb_00", "sysimg_haikei_sb_01", "sysimg_haikei_sb_02", "sysimg_haikei_sb_03",
				"sysimg_haikei_sb_04", "sysimg_haikei_sb_05", "sysimg_haikei_sb_06", "sysimg_haikei_sb_07",
				"sysimg_haikei_sb_08", "sysimg_haikei_sb_09", "sysimg_haikei_sb_10", "sysimg_haikei_sb_11"},
				{"sysimg_haikei_we_00", "sysimg_haikei_we_01", "sysimg_haikei_we_02", "sysimg_haikei_we_03",
				"sysimg_haikei_we_04", "sysimg_haikei_we_05", "sysimg_haikei_we_06", "sysimg_haikei_we_07",
				"sysimg_haikei_we_08", "sysimg_haikei_we_09", "sysimg_haikei_we_10", "sysimg_haikei_we_11"},
				{"sysimg_haikei_wa_snow_00", "sysimg_haikei_wa_snow_01", "sysimg_haikei_wa_snow_02",
				"sysimg_haikei_wa_snow_03", "sysimg_haikei_wa_snow_04", "sysimg_haikei_wa_snow_05",
				"sysimg_haikei_wa_snow_06", "sysimg_haikei_wa_snow_07", "sysimg_haikei_wa_snow_08",
				"sysimg_haikei_wa_snow_09", "sysimg_haikei_wa_snow_10", "sysimg_haikei_wa_snow_11"},
				{"sysimg_haikei_yo_snow_00", "sysimg_haikei_yo_snow_01", "sysimg_haikei_yo_snow_02",
				"sysimg_haikei_yo_snow_03", "sysimg_haikei_yo_snow_04", "sysimg_haikei_yo_snow_05",
				"sysimg_haikei_yo_snow_06", "sysimg_haikei_yo_snow_07", "sysimg_haikei_yo_snow_08",
				"sysimg_haikei_yo_snow_09", "sysimg_haikei_yo_snow_10", "sysimg_haikei_yo_snow_11"},
				{"sysimg_haikei_mo_snow_00", "sysimg_haikei_mo_snow_01", "sysimg_haikei_mo_snow_02",
				"sysimg_haikei_mo_snow_03", "sysimg_haikei_mo_snow_04", "sysimg_haikei_mo_snow_05",
				"sysimg_haikei_mo_snow_06", "sysimg_haikei_mo_snow_07", "sysimg_haikei_mo_snow_08",
				"sysimg_haikei_mo_snow_09", "sysimg_haikei_mo_snow_10", "sysimg_haikei_mo_snow_11"},
				{"sysimg_haikei_we_snow_00", "sysimg_haikei_we_snow_01", "sysimg_haikei_we_snow_02",
				"sysimg_haikei_we_snow_03", "sysimg_haikei_we_snow_04", "sysimg_haikei_we_snow_05",
				"sysimg_haikei_we_snow_06", "sysimg_haikei_we_snow_07", "sysimg_haikei_we_snow_08",
				"sysimg_haikei_we_snow_09", "sysimg_haikei_we_snow_10", "sysimg_haikei_we_snow_11"},
				{"sysimg_haikei_sw_00", "sysimg_haikei_sw_01", "sysimg_haikei_sw_02", "sysimg_haikei_sw_03",
				"sysimg_haikei_sw_04", "sysimg_haikei_sw_05", "sysimg_haikei_sw_06", "sysimg_haikei_sw_07",
				"sysimg_haikei_sw_08", "sysimg_haikei_sw_09", "sysimg_haikei_sw_10", "sysimg_haikei_sw_11"},
				{"sysimg_haikei_wa_natsu_00", "sysimg_haikei_wa_natsu_01", "sysimg_haikei_wa_natsu_02",
				"sysimg_haikei_wa_natsu_03", "sysimg_haikei_wa_natsu_04", "sysimg_haikei_wa_natsu_05",
				"sysimg_haikei_wa_natsu_06", "sysimg_haikei_wa_natsu_07", "sysimg_haikei_wa_natsu_08",
				"sysimg_haikei_wa_natsu_09", "sysimg_haikei_wa_natsu_10", "sysimg_haikei_wa_natsu_11"},
				{"sysimg_haikei_yo_natsu_00", "sysimg_haikei_yo_natsu_01", "sysimg_haikei_yo_natsu_02",
				"sysimg_haikei_yo_natsu_03", "sysimg_haikei_yo_natsu_04", "sysimg_haikei_yo_natsu_05",
				"sysimg_haikei_yo_natsu_06", "sysimg_haikei_yo_natsu_07", "sysimg_haikei_yo_natsu_08",
				"sysimg_haikei_yo_natsu_09", "sysimg_haikei_yo_natsu_10", "sysimg_haikei_yo_natsu_11"},
				{"sysimg_haikei_mo_natsu_00", "sysimg_haikei_mo_natsu_01", "sysimg_haikei_mo_natsu_02",
				"sysimg_haikei_mo_natsu_03", "sysimg_haikei_mo_natsu_04", "sysimg_haikei_mo_natsu_05",
				"sysimg_haikei_mo_natsu_06", "sysimg_haikei_mo_natsu_07", "sysimg_haikei_mo_natsu_08",
				"sysimg_haikei_mo_natsu_09", "sysimg_haikei_mo_natsu_10", "sysimg_haikei_mo_natsu_11"},
				{"sysimg_haikei_we_natsu_00", "sysimg_haikei_we_natsu_01", "sysimg_haikei_we_natsu_02",
				"sysimg_haikei_we_natsu_03", "sysimg_haikei_we_natsu_04", "sysimg_haikei_we_natsu_05",
				"sysimg_haikei_we_natsu_06", "sysimg_haikei_we_natsu_07", "sysimg_haikei_we_natsu_08",
				"sysimg_haikei_we_natsu_09", "sysimg_haikei_we_natsu_10", "sysimg_haikei_we_natsu_11"},
				{"sysimg_haikei_sw_natsu_00", "sysimg_haikei_sw_natsu_01", "sysimg_haikei_sw_natsu_02",
				"sysimg_haikei_sw_natsu_03", "sysimg_haikei_sw_natsu_04", "sysimg_haikei_sw_natsu_05",
				"sysimg_haikei_sw_natsu_06", "sysimg_haikei_sw_natsu_07", "sysimg_haikei_sw_natsu_08",
				"sysimg_haikei_sw_natsu_09", "sysimg_haikei_sw_natsu_10", "sysimg_haikei_sw_natsu_11"},
				{"sysimg_haikei_at_00", "sysimg_haikei_at_01", "sysimg_haikei_at_02", "sysimg_haikei_at_03",
				"sysimg_haikei_at_04", "sysimg_haikei_at_05", "sysimg_haikei_at_06", "sysimg_haikei_at_07",
				"sysimg_haikei_at_08", "sysimg_haikei_at_09", "sysimg_haikei_at_10", "sysimg_haikei_at_11"}},
				{{"sysimg_haikei_s_00", "sysimg_haikei_s_01", "sysimg_haikei_s_02", "sysimg_haikei_s_03",
				"sysimg_haikei_s_04", "sysimg_haikei_s_05", "sysimg_haikei_s_06", "sysimg_haikei_s_07",
				"sysimg_haikei_s_08", "sysimg_haikei_s_09", "sysimg_haikei_s_10", "sysimg_haikei_s_11"},
				{"sysimg_haikei_s_snow_00", "sysimg_haikei_s_snow_01", "sysimg_haikei_s_snow_02",
				"sysimg_haikei_s_snow_03", "sysimg_haikei_s_snow_04", "sysimg_haikei_s_snow_05",
				"sysimg_haikei_s_snow_06", "sysimg_haikei_s_snow_07", "sysimg_haikei_s_snow_08",
				"sysimg_haikei_s_snow_09", "sysimg_haikei_s_snow_10", "sysimg_haikei_s_snow_11"},
				{"sysimg_haikei_wa_s_00", "sysimg_haikei_wa_s_01", "sysimg_haikei_wa_s_02", "sysimg_haikei_wa_s_03",
				"sysimg_haikei_wa_s_04", "sysimg_haikei_wa_s_05", "sysimg_haikei_wa_s_06", "sysimg_haikei_wa_s_07",
				"sysimg_haikei_wa_s_08", "sysimg_haikei_wa_s_09", "sysimg_haikei_wa_s_10", "sysimg_haikei_wa_s_11"},
				{"sysimg_haikei_yo_s_00", "sysimg_haikei_yo_s_01", "sysimg_haikei_yo_s_02", "sysimg_haikei_yo_s_03",
				"sysimg_haikei_yo_s_04", "sysimg_haikei_yo_s_05", "sysimg_haikei_yo_s_06", "sysimg_haikei_yo_s_07",
				"sysimg_haikei_yo_s_08", "sysimg_haikei_yo_s_09", "sysimg_haikei_yo_s_10", "sysimg_haikei_yo_s_11"},
				{"sysimg_haikei_mo_s_00", "sysimg_haikei_mo_s_01", "sysimg_haikei_mo_s_02", "sysimg_haikei_mo_s_03",
				"sysimg_haikei_mo_s_04", "sysimg_haikei_mo_s_05", "sysimg_haikei_mo_s_06", "sysimg_haikei_mo_s_07",
				"sysimg_haikei_mo_s_08", "sysimg_haikei_mo_s_09", "sysimg_haikei_mo_s_10", "sysimg_haikei_mo_s_11"},
				{"sysimg_haikei_sb_s_00", "sysimg_haikei_sb_s_01", "sysimg_haikei_sb_s_02", "sysimg_haikei_sb_s_03",
				"sysimg_haikei_sb_s_04", "sysimg_haikei_sb_s_05", "sysimg_haikei_sb_s_06", "sysimg_haikei_sb_s_07",
				"sysimg_haikei_sb_s_08", "sysimg_haikei_sb_s_09", "sysimg_haikei_sb_s_10", "sysimg_haikei_sb_s_11"},
				{"sysimg_haikei_we_s_00", "sysimg_haikei_we_s_01", "sysimg_haikei_we_s_02", "sysimg_haikei_we_s_03",
				"sysimg_haikei_we_s_04", "sysimg_haikei_we_s_05", "sysimg_haikei_we_s_06", "sysimg_haikei_we_s_07",
				"sysimg_haikei_we_s_08", "sysimg_haikei_we_s_09", "sysimg_haikei_we_s_10", "sysimg_haikei_we_s_11"},
				{"sysimg_haikei_wa_s_snow_00", "sysimg_haikei_wa_s_snow_01", "sysimg_haikei_wa_s_snow_02",
				"sysimg_haikei_wa_s_snow_03", "sysimg_haikei_wa_s_snow_04", "sysimg_haikei_wa_s_snow_05",
				"sysimg_haikei_wa_s_snow_06", "sysimg_haikei_wa_s_snow_07", "sysimg_haikei_wa_s_snow_08",
				"sysimg_haikei_wa_s_snow_09", "sysimg_haikei_wa_s_snow_10", "sysimg_haikei_wa_s_snow_11"},
				{"sysimg_haikei_yo_s_snow_00", "sysimg_haikei_yo_s_snow_01", "sysimg_haikei_yo_s_snow_02",
				"sysimg_haikei_yo_s_snow_03", "sysimg_haikei_yo_s_snow_04", "sysimg_haikei_yo_s_snow_05",
				"sysimg_haikei_yo_s_snow_06", "sysimg_haikei_yo_s_snow_07", "sysimg_haikei_yo_s_snow_08",
				"sysimg_haikei_yo_s_snow_09", "sysimg_haikei_yo_s_snow_10", "sysimg_haikei_yo_s_snow_11"},
				{"sysimg_haikei_mo_s_snow_00", "sysimg_haikei_mo_s_snow_01", "sysimg_haikei_mo_s_snow_02",
				"sysimg_haikei_mo_s_snow_03", "sysimg_haikei_mo_s_snow_04", "sysimg_haikei_mo_s_snow_05",
				"sysimg_haikei_mo_s_snow_06", "sysimg_haikei_mo_s_snow_07", "sysimg_haikei_mo_s_snow_08",
				"sysimg_haikei_mo_s_snow_09", "sysimg_haikei_mo_s_snow_10", "sysimg_haikei_mo_s_snow_11"},
				{"sysimg_haikei_we_s_snow_00", "sysimg_haikei_we_s_snow_01", "sysimg_haikei_we_s_snow_02",
				"sysimg_haikei_we_s_snow_03", "sysimg_haikei_we_s_snow_04", "sysimg_haikei_we_s_snow_05",
				"sysimg_haikei_we_s_snow_06", "sysimg_haikei_we_s_snow_07", "sysimg_haikei_we_s_snow_08",
				"sysimg_haikei_we_s_snow_09", "sysimg_haikei_we_s_snow_10", "sysimg_haikei_we_s_snow_11"},
				{"sysimg_haikei_sw_s_00", "sysimg_haikei_sw_s_01", "sysimg_haikei_sw_s_02", "sysimg_haikei_sw_s_03",
				"sysimg_haikei_sw_s_04", "sysimg_haikei_sw_s_05", "sysimg_haikei_sw_s_06", "sysimg_haikei_sw_s_07",
				"sysimg_haikei_sw_s_08", "sysimg_haikei_sw_s_09", "sysimg_haikei_sw_s_10", "sysimg_haikei_sw_s_11"},
				{"sysimg_haikei_wa_s_natsu_00", "sysimg_haikei_wa_s_natsu_01", "sysimg_haikei_wa_s_natsu_02",
				"sysimg_haikei_wa_s_natsu_03", "sysimg_haikei_wa_s_natsu_04", "sysimg_haikei_wa_s_natsu_05",
				"sysimg_haikei_wa_s_natsu_06", "sysimg_haikei_wa_s_natsu_07", "sysimg_haikei_wa_s_natsu_08",
				"sysimg_haikei_wa_s_natsu_09", "sysimg_haikei_wa_s_natsu_10", "sysimg_haikei_wa_s_natsu_11"},
				{"sysimg_haikei_yo_s_natsu_00", "sysimg_haikei_yo_s_natsu_01", "sysimg_haikei_yo_s_natsu_02",
				"sysimg_haikei_yo_s_natsu_03", "sysimg_haikei_yo_s_natsu_04", "sysimg_haikei_yo_s_natsu_05",
				"sysimg_haikei_yo_s_natsu_06", "sysimg_haikei_yo_s_natsu_07", "sysimg_haikei_yo_s_natsu_08",
				"sysimg_haikei_yo_s_natsu_09", "sysimg_haikei_yo_s_natsu_10", "sysimg_haikei_yo_s_natsu_11"},
				{"sysimg_haikei_mo_s_natsu_00", "sysimg_haikei_mo_s_natsu_01", "sysimg_haikei_mo_s_natsu_02",
				"sysimg_haikei_mo_s_natsu_03", "sysimg_haikei_mo_s_natsu_04", "sysimg_haikei_mo_s_natsu_05",
				"sysimg_haikei_mo_s_natsu_06", "sysimg_haikei_mo_s_natsu_07", "sysimg_haikei_mo_s_natsu_08",
				"sysimg_haikei_mo_s_natsu_09", "sysimg_haikei_mo_s_natsu_10", "sysimg_haikei_mo_s_natsu_11"},
				{"sysimg_haikei_we_s_natsu_00", "sysimg_haikei_we_s_natsu_01", "sysimg_haikei_we_s_natsu_02",
				"sysimg_haikei_we_s_natsu_03", "sysimg_haikei_we_s_natsu_04", "sysimg_haikei_we_s_natsu_05",
				"sysimg_haikei_we_s_natsu_06", "sysimg_haikei_we_s_natsu_07", "sysimg_haikei_we_s_natsu_08",
				"sysimg_haikei_we_s_natsu_09", "sysimg_haikei_we_s_natsu_10", "sysimg_haikei_we_s_natsu_11"},
				{"sysimg_haikei_sw_s_natsu_00", "sysimg_haikei_sw_s_natsu_01", "sysimg_haikei_sw_s_natsu_02",
				"sysimg_haikei_sw_s_natsu_03", "sysimg_haikei_sw_s_natsu_04", "sysimg_haikei_sw_s_natsu_05",
				"sysimg_haikei_sw_s_natsu_06", "sysimg_haikei_sw_s_natsu_07", "sysimg_haikei_sw_s_natsu_08",
				"sysimg_haikei_sw_s_natsu_09", "sysimg_haikei_sw_s_natsu_10", "sysimg_haikei_sw_s_natsu_11"},
				{"sysimg_haikei_at_s_00", "sysimg_haikei_at_s_01", "sysimg_haikei_at_s_02", "sysimg_haikei_at_s_03",
				"sysimg_haikei_at_s_04", "sysimg_haikei_at_s_05", "sysimg_haikei_at_s_06", "sysimg_haikei_at_s_07",
				"sysimg_haikei_at_s_08", "sysimg_haikei_at_s_09", "sysimg_haikei_at_s_10", "sysimg_haikei_at_s_11"}}};
		// tabImageIds is in no sorted order (0, 98, 1, 2, 96, 90); toggleImageIds holds two
		// values.
		tabSizes = new int[]{8, 6, 3, 3, 3, 3};
		tabImageIds = new int[]{0, 98, 1, 2, 96, 90};
		toggleImageIds = new int[]{9, 11};
		// 150 rows of a single int each.
		catExtra = new int[150][1];
		gardenEdit = false;
		gardenDirty = false;
		// The first values of the ten pairs lie between 594 and 607, and rows 1 and 9 both start
		// with 597.
		placeOffsets = new int[][]{{600, 48}, {597, 3}, {594, 5}, {606, 6}, {603, 9}, {602, 4}, {607, 7}, {601, 26},
				{605, 47}, {597, 62}};
		// Rows 8 and 9 share their first two pairs, {595, 8} and {611, 37}, and row 9 adds {599,
		// 44}.
		placeOverlays = new int[][][]{{{610, 2}, {590, 49}, {609, 35}, {-1}}, {{-1}}, {{-1}}, {{-1}}, {{-1}}, {{-1}},
				{{-1}}, {{-1}}, {{595, 8}, {611, 37}, {-1}}, {{595, 8}, {611, 37}, {599, 44}, {-1}},
				{{608, 3}, {596, 61}, {-1}}};
		placingItem = false;
		placingIndex = 0;
		placingValid = false;
		placingSlot = -1;
		// The last value of a row is not fixed: rows 0, 1, 2 and 6 end with 0, but rows 3, 4, 5
		// and 7 end with 6, 4, 5 and 12.
		spotOrders = new int[][]{
				{7, 4, 10, 11, 13, 12, 1, 8, 9, 2, 3, 6, 5, 0},
				{4, 1, 2, 3, 6, 8, 7, 10, 11, 13, 9, 12, 5, 0},
				{1, 4, 2, 3, 6, 8, 9, 10, 12, 5, 13, 7, 11, 0},
				{7, 1, 8, 9, 12, 4, 10, 11, 13, 0, 5, 2, 3, 6},
				{7, 12, 11, 1, 2, 0, 13, 9, 10, 8, 5, 6, 3, 4},
				{7, 12, 11, 9, 10, 13, 8, 3, 1, 2, 6, 0, 4, 5},
				{7, 8, 9, 10, 1, 2, 3, 6, 4, 5, 11, 13, 12, 0},
				{8, 0, 1, 2, 3, 9, 10, 13, 4, 6, 5, 11, 7, 12}};
		// Across the eight rows, x runs from 160 to 1390 and y from 170 to 886.
		spotRects = new int[][][]{{{1060, 840, 1075, 860}, {950, 420, 950, 420}, {1270, 540, 1270, 540},
				{1140, 680, 1140, 680}, {1230, 390, 1230, 390}, {1390, 820, 1390, 820}, {1190, 590, 1190, 590},
				{591, 381, 606, 401}, {726, 597, 726, 597}, {589, 771, 589, 771}, {226, 559, 226, 559},
				{414, 662, 414, 662}, {221, 824, 221, 824}, {334, 585, 334, 585}},
				{{349, 853, 364, 873}, {225, 435, 225, 435}, {600, 564, 600, 564}, {378, 677, 378, 677},
				{662, 227, 662, 227}, {1019, 817, 1019, 817}, {477, 589, 477, 589}, {862, 529, 877, 549},
				{956, 459, 956, 459}, {736, 698, 736, 698}, {1343, 487, 1343, 487}, {1106, 604, 1106, 604},
				{1342, 744, 1342, 744}, {1261, 516, 1261, 516}},
				{{1077, 866, 1092, 886}, {1045, 176, 1045, 176}, {1294, 644, 1294, 644}, {1220, 770, 1220, 770},
				{1384, 281, 1384, 281}, {800, 785, 800, 785}, {1264, 671, 1264, 671}, {210, 792, 225, 812},
				{454, 470, 454, 470}, {220, 529, 220, 529}, {723, 650, 723, 650}, {499, 882, 499, 882},
				{309, 697, 309, 697}, {742, 690, 742, 690}},
				{{783, 649, 798, 669}, {1281, 328, 1281, 328}, {1280, 659, 1280, 659}, {1098, 794, 1098, 794},
				{894, 532, 894, 532}, {776, 800, 776, 800}, {1189, 703, 1189, 703}, {543, 170, 558, 190},
				{1002, 368, 1002, 368}, {659, 369, 659, 369}, {488, 519, 488, 519}, {245, 628, 245, 628},
				{405, 337, 405, 337}, {349, 551, 349, 551}},
				{{1068, 512, 1083, 532}, {1378, 315, 1378, 315}, {1291, 460, 1291, 460}, {1358, 705, 1358, 705},
				{1152, 832, 1152, 832}, {752, 846, 752, 846}, {1244, 780, 1244, 780}, {160, 336, 175, 356},
				{838, 657, 838, 657}, {340, 637, 340, 637}, {354, 777, 354, 777}, {729, 339, 729, 339},
				{464, 338, 464, 338}, {333, 677, 333, 677}},
				{{870, 729, 885, 749}, {1074, 614, 1074, 614}, {1316, 700, 1316, 700}, {1312, 218, 1312, 218},
				{731, 852, 731, 852}, {1068, 837, 1068, 837}, {1220, 632, 1220, 632}, {444, 238, 459, 258},
				{366, 805, 366, 805}, {301, 552, 301, 552}, {487, 617, 487, 617}, {614, 429, 614, 429},
				{821, 337, 821, 337}, {367, 585, 367, 585}},
				{{1029, 826, 1044, 846}, {1357, 267, 1357, 267}, {1276, 512, 1276, 512}, {1123, 680, 1123, 680},
				{1388, 806, 1388, 806}, {737, 764, 737, 764}, {1225, 587, 1225, 587}, {705, 308, 720, 328},
				{299, 416, 299, 416}, {596, 495, 596, 495}, {205, 588, 205, 588}, {405, 680, 405, 680},
				{229, 844, 229, 844}, {313, 634, 313, 634}},
				{{996, 317, 1011, 337}, {653, 376, 653, 376}, {834, 517, 834, 517}, {487, 542, 487, 542},
				{219, 647, 219, 647}, {557, 763, 557, 763}, {507, 666, 507, 666}, {1069, 786, 1084, 806},
				{239, 249, 239, 249}, {1356, 460, 1356, 460}, {1124, 653, 1124, 653}, {825, 833, 825, 833},
				{1356, 817, 1356, 817}, {1224, 584, 1224, 584}}};
		spotTypes = new int[][]{
				{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
				{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
				{3, 0, 1, 1, 0, 1, 2, 3, 0, 0, 1, 0, 0, 2},
				{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
				{3, 0, 0, 1, 1, 0, 2, 3, 0, 1, 1, 0, 0, 2},
				{3, 1, 1, 0, 0, 0, 2, 3, 0, 1, 1, 0, 0, 2},
				{3, 0, 1, 1, 0, 0, 2, 3, 0, 0, 1, 1, 0, 2},
				{3, 0, 0, 1, 0, 1, 2, 3, 0, 1, 1, 0, 0, 2}};
		spotOutdoor = new int[][]{
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1},
				{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1},
				{0, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1, 0, 0, 1},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1},
				{0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1}};
		// each entry: count of linked spots, then the spot indices
		spotGroups = new int[][][]{
				{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6}, {1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, {1, 8}, {1, 9},
				{2, 10, 13}, {2, 11, 13}, {1, 12}, {3, 10, 11, 13}},
				{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6}, {1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, {1, 8}, {1, 9},
				{2, 10, 13}, {2, 11, 13}, {1, 12}, {3, 10, 11, 13}},
				{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6}, {1, 4}, {2, 5, 13}, {3, 2, 3, 6}, {1, 7}, {1, 8}, {1, 9},
				{2, 10, 13}, {1, 11}, {1, 12}, {3, 5, 10, 13}},
				{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6}, {1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, {1, 8}, {1, 9},
				{2, 10, 13}, {2, 11, 13}, {1, 12}, {3, 10, 11, 13}},
				{{1, 0}, {1, 1}, {1, 2}, {2, 3, 6}, {2, 4, 6}, {1, 5}, {3, 3, 4, 6}, {1, 7}, {1, 8}, {2, 9, 13},
				{2, 10, 13}, {1, 11}, {1, 12}, {3, 9, 10, 13}},
				{{1, 0}, {2, 1, 6}, {2, 2, 6}, {1, 3}, {1, 4}, {1, 5}, {3, 1, 2, 6}, {1, 7}, {1, 8}, {2, 9, 13},
				{2, 10, 13}, {1, 11}, {1, 12}, {3, 9, 10, 13}},
				{{1, 0}, {1, 1}, {2, 2, 6}, {2, 3, 6}, {1, 4}, {1, 5}, {3, 2, 3, 6}, {1, 7}, {1, 8}, {1, 9},
				{2, 10, 13}, {2, 11, 13}, {1, 12}, {3, 10, 11, 13}},
				{{1, 0}, {1, 1}, {1, 2}, {2, 3, 6}, {1, 4}, {2, 5, 6}, {3, 3, 5, 6}, {1, 7}, {1, 8}, {2, 9, 13},
				{2, 10, 13}, {1, 11}, {1, 12}, {3, 9, 10, 13}}};
		extraSpots = new int[][]{{359, 536, 0}, {558, 664, 4}, {-1, -1, -1}, {0, 861, 13}, {-1, -1, -1},
				{40, 705, 13}, {245, 940, 13}, {-1, -1, -1}};
		layoutIndex = 0;
		layoutChanged = false;
		scrollOffset = 0;
		scrolling = false;
		tapCount = 0;
		tapped = false;
		longPressed = false;
		dragDistance = 0;
		catSortOrder = new int[150];
		catSortKeys = new int[150];
		catSortNames = new String[150];
		catGroupIds = new int[150];
		catItemHistory = new int[150][200];
		catHistoryCounts = new int[150];
		catFavorites = new int[150];
		panelPositions = new int[][]{{28, 118}, {330, 118}, {28, 434}, {330, 434}};
		itemIcons = new Texture[96];
		catIcons = new Texture[150];
		buttonX = 460;
		buttonY = 633;
		scaleStep = 0.2F;
		pageImageIds = new int[]{2, 3, 4, 5, 6, 7};
		gridPositions = new int[][]{{26, 140}, {328, 140}, {26, 388}, {328, 388}, {26, 636}, {328, 636}};
		gridPage = 0;
		gridCursor = 0;
		loadingImages = false;
		loadedNames = new String[2];
		imagesLoaded = false;
		imagesReleased = false;
		passwordUrl = "http://server.example/app/game/neko_aikotoba.php?";
		passwordUrlEn = "http://server.example/app/game/neko_aikotoba_en.php?";
		surveyUrl = "http://server.example/app/game/neko_enquete.php?";
		dailyUrl = "http://server.example/app/game/neko_daily.php";
		dailyUrlEn = "http://server.example/app/game/neko_daily_en.php";
		counterUrl = "http://server.example/app/game/add_counter.php?";
		// first entry of each row is the number of styles that follow
		styleOrders = new int[][]{{7, 0, 1, 2, 3, 5, 6, 7}, {8, 0, 1, 2, 3, 5, 4, 6, 7}};
		// Row 0 holds escaped non-ASCII names and row 1 English names; both rows have eight
		// entries.
		styleNames = new String[][]{{"\u3044\u3064\u3082\u306e", "\u6c60\u3068\u5e8a\u306e\u9593",
				"\u30a6\u30c3\u30c9\u30c7\u30c3\u30ad", "\u30e2\u30c0\u30f3\u30b9\u30bf\u30a4\u30eb",
				"Softbank\u30b7\u30e7\u30c3\u30d7", "\u30ab\u30ea\u30ab\u30ea\u897f\u90e8\u5287",
				"\u30b9\u30a4\u30fc\u30c4\u30ac\u30fc\u30c7\u30f3", "\u30ab\u30d5\u30a7\u30b9\u30da\u30fc\u30b9"},
				{"Original Style", "Zen Style", "Rustic Style", "Modern Style", "Softbank Style", "Western Style",
				"Sugary Style", "Cafe Style"}};
		// The first price is 2 and the other seven are 280.
		stylePrices = new int[]{2, 280, 280, 280, 280, 280, 280, 280};
		// Positions 0 to 3 hold 615 plus the position and positions 5 to 7 hold 614 plus the
		// position, but position 4 holds 39. No single offset turns a position into an id.
		styleImageIds = new int[]{615, 616, 617, 618, 39, 619, 620, 621};
		// Ten pages of 30 ints, zero at start.
		shopPages = new int[10][30];
		// shopPositions and shopPositionsWide share the top row at y 118 and differ in the lower
		// row: 416 versus 518.
		shopPositions = new int[][]{{28, 118}, {330, 118}, {28, 416}, {330, 416}};
		shopPositionsWide = new int[][]{{28, 118}, {330, 118}, {28, 518}, {330, 518}};
		niboshiLabels = new String[]{"50\u91d1\u306b\u307c\u3057", "120\u91d1\u306b\u307c\u3057",
				"200\u91d1\u306b\u307c\u3057", "300\u91d1\u306b\u307c\u3057"};
		niboshiImageIds = new int[]{578, 579, 580, 581};
		catGiftCounts = new int[300];
		catGiftShown = new boolean[300];
		giftReady = false;
		giftOpened = false;
		tutorialFlags = new boolean[10];
		// Ten ids from 513 to 522, not in ascending order: 521 comes before 520. The rule 513 plus
		// the position holds for the first seven entries and the last, but not for positions 7 and
		// 8.
		tutorialImageIds = new int[]{513, 514, 515, 516, 517, 518, 519, 521, 520, 522};
		// 200 rows of three ints each, zero at start.
		eventLog = new int[200][3];
		tutorialParams = new int[]{9, 120, 561, 800, 570};
		tutorialImages = new Texture[59];
		tutorialTimer = 1000;
		particleData = new float[16][5];
		particleStates = new int[16];
		shareRequested = false;
		shareFlags = new boolean[2];
		shareDone = false;
		// Both positions use x 226; shareButtonPosition sits 110 lower, at y 394 against 284.
		sharePosition = new int[]{226, 284};
		shareButtonPosition = new int[]{226, 394};
		linkChecked = false;
		relatedPackages = new String[]{"jp.co.cymevan.mogurush", "jp.co.cymevan.gekkan_first",
				"jp.co.cymevan.gekkan_1312"};
		lastMessage = "";
		pendingMessage = "";
		rateTable = new int[]{0, 80, 0, 60, 0, 40, 0, 20, 0, 5, 0, -5, 0, -10, 1, -5, 1, 0, 1, 0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0};
		rateWeights = new int[]{200, 200, 200, 200, 200, 200, 180, 150, 120, 90, 60, 40, 20, 10, 5,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		rateApplied = false;
		rateIndex = 0;
		rateCount = 0;
		itemPositions = new int[32][2];
		pickedItem = -1;
		pickActive = false;
		pickedCat = -1;
		pickLocked = false;
		// recordValues has 50 slots and recordIndices has 3.
		recordValues = new int[50];
		recordIndices = new int[3];
		medalImageIds = new int[]{693, 694, 695, 696, 697, 698};
		medalSizes = new int[]{35, 44, 24, 35, 44, 24, 35, 44, 24, 29, 36, 20, 29, 36, 20, 29, 36, 20};
		medalTexts = new String[4];
		medalShown = false;
		medalClosing = false;
		medalTimer = 0;
		wallpaperMode = false;
		wallpaperTexts = new String[4];
		wallpaperButtons = new int[]{62, 260, 130, 420, 350, 420};
		// Three ints, zero at start.
		wallpaperState = new int[3];
		wallpaperPage = 0;
		wallpaperNames = new String[100];
		// wallpaperIds, wallpaperPrices, wallpaperFlags, wallpaperTitles and wallpaperFiles all
		// have 16 entries, while wallpaperNames has 100.
		wallpaperIds = new int[16];
		wallpaperPrices = new int[16];
		wallpaperFlags = new int[16];
		wallpaperTitles = new String[16];
		wallpaperFiles = new String[16];
		wallpaperGroups = new int[][]{{36}, {37}, {38}, {39}, {40}, {41}, {42}, {43}};
		// Nine values: 30, then 100 to 106, then -1. That is one more entry than the eight rows of
		// wallpaperGroups.
		wallpaperImageIds = new int[]{30, 100, 101, 102, 103, 104, 105, 106, -1};
		// Seven messages. The %r sequences and the square brackets around "wallpaper" are stored
		// as literal characters in the strings.
		wallpaperMessages = new String[]{"Save any wallpapers you buy to%ryour device as often as you like.",
				"Once saved, you can display them%ron your lock screen or background.",
				"Please consult your device's%rmanual for specific instructions.", "You bought a [wallpaper].",
				"The [wallpaper] has been saved%rto your device.",
				"You bought a [wallpaper] and%rsaved it to your device.",
				"You can save purchased%rwallpapers to your device%ras often as you like."};
		// Assigned after every table is built. Apart from the super call, this is the only use of
		// the constructor argument.
		mainActivity = activity;
	}
}
