/*
 * Defines a GameCanvas subclass whose body is made up only of fields: four static constants and
 * many instance fields for scene and touch state, buttons, audio clips, images, text and per-item
 * tables. These fields form the state that the code using this screen shares. Public fields can be
 * read and replaced by any class, and fields with no access modifier by any class in the same
 * package. Most fields have no initializer and start at Java defaults (0, false, 0.0F, 0L, null).
 * A few counters, flags and fixed-size arrays get explicit values each time an instance is built.
 */
package jp.co.cymevan.nekoatsume;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.util.Random;
import jp.co.cymevan.engine.core.DrawContext;
import jp.co.cymevan.engine.core.FontRenderer;
import jp.co.cymevan.engine.core.GameCanvas;
import jp.co.cymevan.engine.core.GameGraphics;
import jp.co.cymevan.engine.core.GameWindow;
import jp.co.cymevan.engine.core.Image;
import jp.co.cymevan.engine.core.SpriteSheet;
import jp.co.cymevan.media.MediaClip;

/**
 * Because this class extends GameCanvas, the instance initializers below run only after the
 * GameCanvas constructor returns. Anything that constructor reaches through an overridden method
 * would still see the defaults, for example false for firstFrame and null for windows.
 */
public class AlbumScreen extends GameCanvas
{
    /**
     * The reference is final, but the four elements are not. Code in this class can overwrite them
     * at runtime, and every instance sees the change because the array is static. Valid indices
     * are 0 to 3.
     */
    private static final int[] FRAME_SIZES = {286, 242, 246, 164};
    /**
     * Holds five elements, so valid indices are 0 to 4; reading index 5 throws
     * ArrayIndexOutOfBoundsException. Like the array above, it is shared by every instance and its
     * contents can still be changed.
     */
    private static final int[] LAYOUT_OFFSETS = {40, 140, 520, 700, 570};
    /**
     * Android's content URI for the image collection on the primary external storage volume. A
     * ContentResolver query or insert against it addresses image rows in the shared media store.
     */
    private static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // folder on external storage where the game stores its pictures
    private static final String SAVE_DIRECTORY = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
            .toString())).append("/").append("Neko Atsume").toString();
    /**
     * Public and unchecked: any class can assign any int here, and it reads 0 until something
     * does.
     */
    public int sceneId;
    public WorldState world;
    public int screenWidth;
    public int screenHeight;
    public int frameCount;
    public GameGraphics graphics;
    public FontRenderer fontRenderer;
    public DrawContext drawContext;
    public ShopState shop;
    public ItemState items;
    public CatState cats;
    public int sceneState;
    public Random random;
    public SaveState saveState;
    public int selectedIndex;
    public SpriteSheet spriteSheet;
    public int currentPage;
    /**
     * Package-private fields like these are reachable from any class in
     * jp.co.cymevan.nekoatsume, not only from this one.
     */
    int scrollX;
    int scrollY;
    int touchX;
    int touchY;
    boolean touching;
    int touchTimer;
    boolean dragging;
    /**
     * Button references such as this one start as null, so calling a method on one before it is
     * assigned throws NullPointerException.
     */
    UiButton okButton;
    UiButton cancelButton;
    UiButton backButton;
    int menuIndex;
    boolean menuOpen;
    int menuTimer;
    int cursorX;
    int cursorY;
    boolean loaded;
    int loadStep;
    Image backgroundImage;
    int fadeAlpha;
    int fadeTimer;
    int fadeState;
    /**
     * Starts at 0.0F, not 1.0F. Any size scaled by it before it is assigned collapses to zero; for
     * example, a width of 286 times 0.0F gives 0.0F.
     */
    float zoomScale;
    int animFrame;
    int animTimer;
    boolean paused;
    boolean soundEnabled;
    boolean musicEnabled;
    boolean vibrationEnabled;
    boolean tutorialDone;
    UiButton menuButton;
    int tutorialStep;
    public AdState adState;
    public String titleText;
    public TextBox messageBox;
    public TextBox subMessageBox;
    public float dragStartX;
    public float dragStartY;
    public boolean dragActive;
    public int viewX;
    public int viewY;
    public int coinCount;
    public DialogWindow dialog;
    /**
     * Clip references start as null, and the bgmPlaying and sePlaying flags start as false,
     * independently of whether a clip has been assigned.
     */
    MediaClip bgmClip;
    MediaClip seClip;
    public boolean bgmPlaying;
    public boolean sePlaying;
    public boolean resumed;
    public String versionName;
    public String deviceName;
    /**
     * Private, unlike most fields here, so only this class can change it. Like every uninitialized
     * boolean, it starts as false.
     */
    private boolean initialized;
    /**
     * Starts at 0L. If a difference such as now minus this value is taken before the first
     * assignment, the result is the whole current clock reading rather than a short interval.
     */
    private long lastUpdateTime;
    private int elapsedSeconds;
    private int saveTimer;
    private boolean saveRequested;
    private long pauseTime;
    private int noticeTimer;
    private int loadingFrame;
    private int loadingState;
    private Image loadingImage;
    private Image overlayImage;
    private Image frameImage;
    private int shopPage;
    private int shopCursor;
    private int itemPage;
    private int itemCursor;
    private int placePage;
    private int placeCursor;
    private Image placeImage;
    private int placeTimer;
    private int placeState;
    private int albumPage;
    private int albumCursor;
    private boolean albumOpen;
    /**
     * Both start as null, and the bitmap below does too. A Bitmap reference keeps its pixel memory
     * reachable for as long as the field points to it.
     */
    private Intent shareIntent;
    private int shareState;
    private int photoIndex;
    private UiButton photoButton;
    private int photoTimer;
    private boolean photoTaken;
    private int flashTimer;
    private float flashAlpha;
    private int memoryPage;
    private int memoryCursor;
    private int memoryCount;
    private int giftIndex;
    private int giftTimer;
    private boolean giftReceived;
    private int catIndex;
    private int catTimer;
    private Effect catEffect;
    private int yardIndex;
    private int yardTimer;
    private int yardState;
    private int yardScroll;
    private UiButton yardButton;
    private int foodType;
    private int foodTimer;
    private int foodAmount;
    private int weatherType;
    private int weatherTimer;
    private MediaClip jingleClip;
    private int passwordIndex;
    private int passwordTimer;
    private int rewardIndex;
    private int rewardTimer;
    private Image rewardImage;
    /**
     * Starts as null, while captureWidth and captureHeight start at 0 and captureReady at false.
     */
    private Bitmap captureBitmap;
    private int captureState;
    private float captureScale;
    private float captureOffset;
    private boolean captureReady;
    private int captureWidth;
    private int captureHeight;
    private boolean saveCompleted;
    private int saveResult;
    private int newsIndex;
    private int newsTimer;
    private int newsState;
    private int newsCount;
    private String newsText;
    private UiButton newsButton;
    private int layoutIndex;
    private UiButton leftButton;
    private UiButton rightButton;
    private int remodelIndex;
    private int remodelTimer;
    private int remodelState;
    private int remodelCost;
    private int remodelPage;
    private int seasonIndex;
    private int eventIndex;
    private int eventTimer;
    private Image eventImage;
    private boolean eventActive;
    private boolean eventShown;
    private int eventState;
    private int campaignIndex;
    private int campaignTimer;
    private int reviewState;
    private boolean reviewShown;
    private int reviewTimer;
    private String campaignText;
    private int campaignState;
    private boolean campaignActive;
    private Effect sparkleEffect;
    private int sparkleTimer;
    private int sparkleIndex;
    private Image popupImage;
    private Image popupFrameImage;
    private int popupTimer;
    private String popupText;
    private int popupState;
    private UiButton popupButton;
    private MediaClip voiceClip;
    boolean audioReady;
    boolean audioMuted;
    private Notice notice;
    private int noticeState;
    private Image noticeImage;
    /**
     * The explicit 0 here and on the next line is the same as the default, so these two
     * initializers leave the values unchanged.
     */
    private int updateCounter = 0;
    private int drawCounter = 0;
    /**
     * The only boolean field that starts as true. Every other boolean starts as false, either
     * explicitly or by default.
     */
    private boolean firstFrame = true;
    /**
     * Package-private, while the two request flags below are private. Other classes in this
     * package can set this one but cannot reach those two.
     */
    boolean exitRequested = false;
    private boolean restartRequested = false;
    private boolean suspendRequested = false;
    public boolean debugMode = false;
    /**
     * The only float field with a nonzero start. zoomScale, flashAlpha, captureScale,
     * captureOffset, frameScale, dragStartX and dragStartY all start at 0.0F.
     */
    private float speedFactor = 1.5F;
    public int loopCount = 0;
    /**
     * An array of length one: index 0 is the only slot, and it holds null until a GameWindow is
     * stored there.
     */
    public GameWindow[] windows = new GameWindow[1];
    /**
     * These three arrays are allocated per instance with fixed lengths of 10, 50 and 300, and
     * every element starts at zero. The lengths cannot grow, so writing at or past the length
     * throws.
     */
    public int[] layerIds = new int[10];
    public int[] workValues = new int[50];
    /**
     * A Java byte holds -128 to 127. An int above 127 stored here after a cast wraps around; for
     * example, (byte) 200 becomes -56.
     */
    public byte[] saveBuffer = new byte[300];
    /**
     * This array and the two boolean arrays below all have length 30, so any index from 0 to 29 is
     * valid in all three. The boolean entries start as false.
     */
    public int[] slotItems = new int[30];
    public boolean[] slotUsed = new boolean[30];
    public boolean[] slotLocked = new boolean[30];
    /**
     * Has no initializer, like most of the array fields from here down, so it is null until
     * assigned. Indexing it before then throws NullPointerException. Nested arrays may have rows
     * of different lengths.
     */
    public short[][] catParameters;
    public String[][] catTexts;
    public short[][] goodsParameters;
    public int[] goodsPrices;
    public GoodsEntry[] goodsEntries;
    public String[] goodsNames;
    public byte[][] goodsFlags;
    public short[] foodParameters;
    public short[] foodPrices;
    public String[] foodNames;
    public Image[] catImages;
    public SpriteSheet[] catSprites;
    public SpriteSheet[] goodsSprites;
    public SpriteSheet[] uiSprites;
    public Image[] goodsImages;
    public int[][][] catPositions;
    public int[][][] goodsPositions;
    public int[][] placementAreas;
    public String[] messageTexts;
    public int[] messageIds;
    /**
     * Long elements: any values stored here keep 64-bit range rather than being cut to int.
     */
    public long[] visitTimes;
    public String[] menuLabels;
    public boolean menuEnabled;
    public boolean shopEnabled;
    public boolean albumEnabled;
    public String[] helpTexts;
    public int[] helpIds;
    public String[][] catNameTables;
    public boolean[] catUnlocked;
    public int[] catVisitCounts;
    public int[][] catVisitHistory;
    public byte[] catStates;
    public byte[] goodsStates;
    public int[][] catAnimations;
    public int[] catAnimFrames;
    public int[] catAnimTimers;
    public int[] catDirections;
    public int[][] catLocations;
    public int[] catSlotIds;
    public int[] catStayTimes;
    public int[] catGoodsIds;
    public int[][][] catDrawOffsets;
    public int[] catDrawX;
    public int[] catDrawY;
    public Image[] iconImages;
    public Image[] buttonImages;
    public byte[] giftFlags;
    public int[][] giftTables;
    public int[][] giftCounts;
    public boolean[][] giftReceivedFlags;
    public int[][] memoryTables;
    public int[] memoryIds;
    public String[] memoryNames;
    public int[] memoryImageIds;
    public int[] memoryCounts;
    public Image[] memoryImages;
    public int[] shopItemIds;
    public int[] shopItemPrices;
    public int[] shopItemTypes;
    public int[] shopItemOrder;
    public int[] shopItemStock;
    public int[] shopCategoryIds;
    public int[] shopCategoryCounts;
    public int[] shopPageCounts;
    public int[] shopPageOffsets;
    public boolean[] shopItemNew;
    public boolean[] shopItemSoldOut;
    public String[] shopItemNames;
    public String[] shopItemTexts;
    public String[] shopCategoryNames;
    public String[] shopCategoryTexts;
    public short[] remodelIds;
    public short[] remodelPrices;
    public short[] remodelTypes;
    public short[] remodelLayouts;
    public short[] remodelAreas;
    public short[] remodelImageIds;
    public short[][] remodelSlots;
    public int[] remodelFlags;
    public short[][] yardSlots;
    public int[] yardSlotStates;
    public int[][] yardSlotPositions;
    public long[] yardSlotTimes;
    public int[] yardGoodsIds;
    public int[] yardFoodIds;
    public short[][] yardLayouts;
    public int[] yardLayoutIds;
    public short[][] eventTables;
    public int[][] eventParameters;
    public String[][] eventTexts;
    public boolean[][] eventFlags;
    public int[][] eventPositions;
    public int[][] eventTimes;
    public int[] eventIds;
    int[] touchHistoryX;
    int[] touchHistoryY;
    String[] dialogLines;
    String[] dialogChoices;
    int[] dialogChoiceIds;
    int[] buttonX;
    int[] buttonY;
    int[] buttonStates;
    boolean[] buttonEnabled;
    int[][] buttonAreas;
    boolean dialogOpen;
    boolean dialogClosing;
    boolean dialogWaiting;
    boolean dialogAnswered;
    boolean dialogCancelled;
    int dialogResult;
    int dialogTimer;
    String[] tipTexts;
    int[] tipIds;
    String tipText;
    private boolean[] tipShown;
    boolean tipVisible;
    boolean tipClosing;
    private int tipIndex;
    private boolean tipRequested;
    /**
     * Starts as null, so a length check on it fails until an array is assigned.
     */
    public boolean[] catPresent;
    public short[] passwordIds;
    public String[] passwordTexts;
    public short[][] passwordRewards;
    public short[] passwordTypes;
    public short[] passwordCounts;
    public short[][] passwordTables;
    public short[] passwordFlags;
    public short[] passwordLimits;
    public boolean[] passwordUsed;
    public short[] passwordOrder;
    public int[] rankingScores;
    public int[] rankingIds;
    private boolean rankingLoaded;
    private boolean rankingUpdated;
    /**
     * This and the other private option fields below can be changed only inside this class, while
     * optionChanged, having no modifier, stays reachable from the package.
     */
    private boolean[] optionFlags;
    boolean optionChanged;
    private boolean optionOpen;
    private boolean optionClosing;
    private int[] optionValues;
    private String[][][] optionTexts;
    private int[] optionIds;
    private int[] optionX;
    private int[] optionY;
    private int[][] optionAreas;
    private boolean creditOpen;
    private boolean creditClosing;
    private int[][] creditPositions;
    private int[][][] creditLayouts;
    private boolean creditScrolling;
    private int creditScroll;
    private boolean creditFinished;
    private int creditTimer;
    private int[][] titleAreas;
    private int[][][] titleLayouts;
    private int[][] titlePositions;
    private int[][] titleSizes;
    private int[][][] titleFrames;
    private int[][] titleTimes;
    private int titleState;
    private boolean titleSkipped;
    int titleTimer;
    boolean titleFinished;
    public int loginDays;
    public boolean loginBonus;
    public boolean loginChecked;
    public int loginState;
    public int[] bonusIds;
    public int[] bonusCounts;
    public String[] bonusTexts;
    public int[] bonusTypes;
    public int[][] bonusTables;
    public int[] bonusFlags;
    private int[] frameColors;
    private int[][] frameAreas;
    private Image[] frameImages;
    private Image[] frameIconImages;
    private int frameIndex;
    private int frameTimer;
    private float frameScale;
    private int[] scrollValues;
    private int[][] scrollAreas;
    private int scrollIndex;
    private int scrollTimer;
    private boolean scrollLocked;
    private String[] noticeTexts;
    private boolean noticeOpen;
    private boolean noticeClosing;
    public String shareText;
    public String shareTitle;
    public String shareTag;
    public String reviewText;
    public String reviewTitle;
    public String reviewTag;
    private int[][] goodsTables;
    private String[][] goodsTexts;
    private int[] goodsOrder;
    public int[] iconIds;
    private int[][] catGoodsTables;
    private int[][] catFoodTables;
    private int[][] catRateTables;
    private String[] catTitles;
    private int[] catRarities;
    private int[] catWeights;
    private boolean[] catSeen;
    private boolean catListOpen;
    private boolean catListClosing;
    private boolean[] catNewFlags;
    private int[] catListOrder;
    private int[][] catListAreas;
    private int[] slotStates;
    private Image[] slotImages;
    private int slotIndex;
    private float[][] slotOffsets;
    private int[] slotTimers;
    private boolean mementoOpen;
    private boolean[] mementoFlags;
    private boolean mementoClosing;
    private int[] mementoIds;
    private int[] mementoCounts;
    private boolean mementoChanged;
    private String[] mementoNames;
    private String mementoText;
    private String mementoTitle;
    private int[] mementoX;
    private int[] mementoY;
    private boolean mementoSelected;
    private int mementoIndex;
    private int mementoTimer;
    public int[][] stageTables;
    private int stageIndex;
    private boolean stageChanged;
    private int stageTimer;
    private boolean stageLoaded;
    public int[] stageValues;
    private int[] storyIds;
    private int[] storyPages;
    private int[] storyTimes;
    private String[] storyTexts;
    private boolean storyOpen;
    private boolean storyClosing;
    private int storyIndex;
    public boolean storyFinished;
    private String[] resultTexts;
    private int[] resultIds;
    private int[] resultCounts;
    private int resultIndex;
    private String[] resultTitles;
    private int[] historyIds;
    private int[] historyTimes;
    private int[] historyCounts;
    private String[] historyTexts;
    private String[] historyTitles;
    private int[][] historyTables;
    private int[] historyOrder;
    private String[] historyLabels;
    /**
     * Public and null until assigned, so any use of it before then throws NullPointerException.
     */
    public GActivity activity;
}
