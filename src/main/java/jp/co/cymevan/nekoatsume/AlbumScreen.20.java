/*
 * Holds the state of one game scene and runs it each frame. It loads and frees textures through
 * touchInput and decodes saved progress from byte buffers at fixed offsets. It also keeps boolean
 * flags packed as bits in an int array. beginFrame performs any pending state change by comparing
 * nextProc with state. update then runs the tick's logic in a fixed order, and render draws the
 * layers. The images array is shared by all loaders and indexed by image id. imageGroupMasks
 * records which groups still use each image, and the goods, small-goods and face textures are cut
 * from atlases on first use and cached.
 */
package jp.co.cymevan.nekoatsume;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import java.util.Iterator;
import java.util.List;
import jp.co.cymevan.lib.engine.GameScene;
import jp.co.cymevan.lib.engine.Graphics;
import jp.co.cymevan.lib.engine.SoundPlayer;
import jp.co.cymevan.lib.engine.TextUtil;
import jp.co.cymevan.lib.engine.Texture;

public class AlbumScreen extends GameScene {
  public int gameMode;
  public ScreenFader fader;
  public int state;
  public int nextProc;
  public int frameCount;
  public Graphics canvas;
  public TextUtil touchInput;
  public SoundPlayer sound;
  public ColorPalette dataStore;
  public SpriteLayer spriteLayer;
  public int subState;
  public PlayerStats animator;
  public int itemCount;
  int scrollX;
  int bgWidth;
  int bgHeight;
  int counter;
  boolean isWinter;
  boolean isSummer;
  private int engawaIndex;
  private boolean hasRegionVariant;
  private long appClock;
  private int state2;
  private int stateTimer;
  private Texture cachedImage;
  private int currentTouch;
  private int previousTouch;
  private String lastAikotoba;
  boolean isNewGame = false;
  private boolean initialized = false;
  private boolean busy3 = false;
  public boolean busy = false;
  public int language = 0;
  public int[] flags = new int[50];
  public byte[] itemsHeld = new byte[300];
  public int[] slotItems = new int[30];
  public short[][] catData;
  public String[][] eventNames;
  public short[][] catTable;
  public int[] imageGroupMasks;
  public Card[] cards;
  public Texture[] images;
  public Texture[] auxImages;
  public int[] counters;
  public long[] timestamps;
  public boolean dialogOpen;
  public boolean inMenu;
  public boolean enquiryPending;
  public Texture[] goodsImages;
  public Texture[] goodsSmallImages;
  public byte[] goodsDrawn;
  public int[][] cellCounts;
  public boolean[][] cellFlags;
  public int[][] cellValues;
  public int[] groupIds;
  public int[] bonusPercent;
  public int[][] bonusValues;
  public long[] timestamps2;
  public int[] pageCounts2;
  public short[][] guestData;
  String[] dialogChoices;
  private int[] backgroundIds;
  private String[][][] backgroundNames;
  private int bgOffsetX;
  public int adTimer;
  public int[] visitCounts;
  public int[] catAges2;
  public String[] catNames2;
  public int[] catFlags;
  public int[][] catAffection;
  public int[] bestShotIndex;
  private int[][] catEvents;
  private boolean isSaving;
  public int[] optionValues;
  private int[] digitImageIds;
  private int[] digitMetrics;
  public boolean exitRequested;
  public GActivity activity;

  public void loadBackground(boolean force) {
    // The non-null check on slot 52 is what marks backgrounds as already loaded, so pass force to
    // reload them after counters[14], counters[16] or the season flags change.
    if ((this.images[52] != null) && (!force))
      return;
    int i;
    // Frees the old 12 slots before loading new ones, so a reload does not leak textures;
    // backgroundIds maps each of the 12 positions to its image id.
    for (i = 0; i < 12; i++) {
      if (this.images[this.backgroundIds[i]] != null) {
        this.touchInput.releaseImage(this.images[this.backgroundIds[i]]);
      }
      this.images[this.backgroundIds[i]] = null;
    }

    if (this.images[88] != null) {
      this.touchInput.releaseImage(this.images[88]);
    }
    this.images[88] = null;
    this.hasRegionVariant = false;
    if (this.counters[16] != 0) {
      this.hasRegionVariant = true;
    }
    // counters[16] is the first index into backgroundNames, so it must stay within that array's
    // first dimension; any nonzero value also sets hasRegionVariant.
    this.engawaIndex = this.counters[16];
    this.bgOffsetX = 0;
    // counters[14] picks the scene. isWinter wins over isSummer. Scenes 2, 4 and 7 leave
    // images[88] null. Scene 4 ignores both season flags, and scene 6 ignores isWinter.
    switch (this.counters[14]) {
    case 0:
      if (this.isWinter) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][1][i]);
        }
        // In scene 0, images[88] is loaded only when counters[16] is 0, so any nonzero value
        // leaves it null.
        if (!this.hasRegionVariant) {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_engawa_snow");
        }
      } else if (this.isSummer) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][0][i]);
        }
        if (!this.hasRegionVariant) {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_engawa_natsu");
        }
      } else {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][0][i]);
        }
        if (!this.hasRegionVariant) {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_engawa");
        }
      }
      return;
    case 1:
      if (this.isWinter) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][7][i]);
        }

        // From scene 1 on, engawaIndex only chooses between two file names for images[88]: index 0
        // takes one, and any other index takes the "_s_" name. Example: scene 3, summer, index 2
        // loads set 14 plus "sysimg_haikei_mo_s_engawa_natsu".
        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_wa_engawa_snow");
        else
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_wa_s_engawa_snow");
      }
      else if (this.isSummer) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][12][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_wa_engawa_natsu");
        else
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_wa_s_engawa_natsu");
      }
      else {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][2][i]);
        }
        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_wa_engawa");
        else {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_wa_s_engawa");
        }
      }
      break;
    case 2:
      if (this.isWinter) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][8][i]);
        }
      }
      else if (this.isSummer) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][13][i]);
        }
      } else {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][3][i]);
        }
      }
      break;
    case 3:
      if (this.isWinter) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][9][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_mo_engawa_snow");
        else
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_mo_s_engawa_snow");
      }
      else if (this.isSummer) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][14][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_mo_engawa_natsu");
        else
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_mo_s_engawa_natsu");
      }
      else {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][4][i]);
        }
        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_mo_engawa");
        else {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_mo_s_engawa");
        }
      }
      break;
    case 4:
      for (i = 0; i < 12; i++) {
        this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][5][i]);
      }
      break;
    case 5:
      if (this.isWinter) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][10][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_we_engawa_snow");
        else
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_we_s_engawa_snow");
      }
      else if (this.isSummer) {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][15][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_we_engawa_natsu");
        else
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_we_s_engawa_natsu");
        // Only this branch and scene 6 with isSummer change the offset from 0.
        this.bgOffsetX = -30;
      }
      else {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][6][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_we_engawa");
        else {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_we_s_engawa");
        }
      }
      break;
    case 6:
      if (this.isSummer)
      {
        for (i = 0; i < 12; i++) {
          this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][16][i]);
        }

        if (this.engawaIndex == 0)
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_sw_engawa_natsu");
        else {
          this.images[88] = this.touchInput.loadImage("sysimg_haikei_sw_s_engawa_natsu");
        }

        this.bgOffsetX = 19;
        // Returns early so the non-summer loads below do not overwrite the summer set; isWinter is
        // never checked in this scene.
        return;
      }
      for (i = 0; i < 12; i++) {
        this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][11][i]);
      }

      if (this.engawaIndex == 0) {
        this.images[88] = this.touchInput.loadImage("sysimg_haikei_sw_engawa");
      }
      else {
        this.images[88] = this.touchInput.loadImage("sysimg_haikei_sw_s_engawa");
      }
      break;
    case 7:
      for (i = 0; i < 12; i++)
        this.images[this.backgroundIds[i]] = this.touchInput.loadImage(this.backgroundNames[this.engawaIndex][17][i]);
    }
  }

  public boolean isUnlocked(int cat)
  {
    // A cat counts as unlocked when column 2 of its catData row is positive.
    return this.catData[cat][2] > 0;
  }

  boolean shareImage(String text, Bitmap bitmap) {
    try {
      // Builds a SEND intent that carries both the text and the PNG stream, then sends it to one
      // matching activity rather than showing a chooser.
      Uri uri = insertImage(this.activity.getContentResolver(), bitmap);

      Intent intent = new Intent("android.intent.action.SEND");

      intent.putExtra("android.intent.extra.TEXT", text);
      intent.putExtra("android.intent.extra.STREAM", uri);
      intent.setType("image/png");

      PackageManager packageManager = this.activity.getPackageManager();

      // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the default
      // category are listed.
      List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 65536);

      boolean found = false;
      Iterator<ResolveInfo> iterator = activities.iterator();
      while (iterator.hasNext()) {
        ResolveInfo info = iterator.next();

        // Takes the first activity whose class name contains "twitter" and pins the intent to it.
        // If none matches, it shows a message in the current language and returns false without
        // starting anything.
        if (info.activityInfo.name.contains("twitter")) {
          intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

          found = true;
          break;
        }
      }
      if (!found) {
        if (this.language == 0)
          setSystemMessage("ツイッターアプリが%r確認できませんでした");
        else {
          setSystemMessage("Unable to access the%rTwitter app.");
        }

        return false;
      }

      this.activity.startActivity(intent);
    } catch (Exception e) {
      System.out.println(e);
      return false;
    }
    return true;
  }

  @Override
  public void onResume() {
    if (this.dataStore != null) {
      this.dataStore.resume();
    }
    // The flag is consumed here. Setting state and nextProc both to 2 makes beginFrame see no
    // change, so handleAction is not called for the old state.
    if (this.initialized) {
      this.initialized = false;

      this.isNewGame = true;
      this.state = 2;
      this.nextProc = 2;

      this.state2 = 0;
      this.stateTimer = 0;

      this.spriteLayer.reset();
      releaseAll();
    }
  }

  /**
   * digitMetrics holds three ints per type: entry 0 is the frame width and entry 1 the height.
   * Frames sit side by side in one row, so frame 4 of a type 20 pixels wide starts at x = 80.
   */
  public void drawSprite(int frame, float x, float y, int type)
  {
    Texture texture = this.images[this.digitImageIds[type]];

    int srcX = frame * this.digitMetrics[(type * 3 + 0)];

    int width = this.digitMetrics[(type * 3 + 0)];

    int height = this.digitMetrics[(type * 3 + 1)];

    this.canvas.drawRegion(texture, srcX, 0, width, height, x, y, 12);
  }

  public void loadImages(int group, int start, int count)
  {
    // A negative count means the whole row of catTable[group].
    if (count < 0) {
      count = this.catTable[group].length;
    }
    // Loads indices from start up to start + count - 1, stopping at the row's end. Example: row
    // length 10, start 3, count 4 loads 3 to 6, and 7 to 9 are only skipped.
    for (int i = start; i < this.catTable[group].length; i++) {
      if (i < start + count)
        loadSysImage(group, i);
    }
  }

  public void drawGoods(int goods, int x, int y, int anchor)
  {
    // Atlas 3 and each region are fetched once and then cached in goodsImages.
    if (this.touchInput.atlases[3] == null) {
      this.touchInput.loadAtlas(3, "img_goods");
    }

    if (this.goodsImages[goods] == null) {
      this.goodsImages[goods] = this.touchInput.getAtlasImage(3, goods);
    }

    this.canvas.drawImage(this.goodsImages[goods], x, y, anchor);
    // Marks the goods as drawn; update clears these marks before it draws each tick.
    this.goodsDrawn[goods] = 1;
  }

  public void autoSave(String tag) {
    // Both options are passed as false; the tag is only forwarded.
    save(tag, false, false);
  }

  public boolean isAvailable(int cat) {
    // True when column 3 or column 2 is positive, so every cat that isUnlocked is also available.
    return (this.catData[cat][3] > 0) || (this.catData[cat][2] > 0);
  }

  public boolean loadGame(boolean secondary) {
    // Waits in 300 ms steps until any running save finishes, so it never reads a file that is half
    // written; an interrupted sleep is ignored.
    while (this.isSaving) {
      try {
        Thread.sleep(300L); } catch (Exception e) {
      }
    }
    int j = 150;
    int k = 100;

    boolean loaded = false;
    String fileName = "savedata_system";

    byte[] fileState = new byte[10];

    boolean result = false;

    result = this.touchInput.readData("savedata_file_state", fileState, secondary);

    // A nonzero first byte in the file-state record selects the backup file. If reading the backup
    // fails, the system file is read into the same buffer instead.
    if (fileState[0] != 0) {
      fileName = "savedata_backup";
    }

    byte[] data = new byte[50000];

    result = this.touchInput.readData(fileName, data, secondary);

    if ((!result) && (fileName.equals("savedata_backup"))) {
      result = this.touchInput.readData("savedata_system", data, secondary);
    }
    // When both reads fail, no field is touched and false is returned.
    if (result) {
      int m;
      int n;
      int p;
      for (m = 0; m < 24; m++) {
        this.counters[m] = TextUtil.bytesToInt(data, m * 4 + 0, 4);
      }

      for (m = 0; m < 2; m++) {
        this.timestamps[m] = TextUtil.bytesToLong(data, m * 8 + 200, 8);
      }

      for (m = 0; m < 10; m++) {
        this.flags[m] = TextUtil.bytesToInt(data, m * 4 + 280, 4);
      }

      for (m = 0; m < 300; m++) {
        this.itemsHeld[m] = (byte)TextUtil.bytesToInt(data, m * 1 + 320, 1);
      }

      // For older saves where itemsHeld[95] is 100 and flag 20 is not set yet, flags 20 and 21 are
      // set once.
      if ((this.itemsHeld[95] == 100) && (!isFlagSet(20))) {
        setFlag(20);
        setFlag(21);
      }

      for (m = 0; m < 10; m++) {
        this.slotItems[m] = TextUtil.bytesToInt(data, m * 4 + 620, 4);
      }

      // Fixed header ends here: counters at 0..95, timestamps at 200..215, flags at 280..319,
      // itemsHeld at 320..619 and slot items at 620..659.
      m = 660;
      // Each catData record takes 20 bytes but only 9 shorts (18 bytes) are read. guestData
      // likewise reads 4 shorts from each 20-byte record, so cats use 660 to 3659 and guests 3660
      // to 5659.
      for (n = 0; n < 150; n++) {
        for (p = 0; p < 9; p++) {
          this.catData[n][p] = (short)TextUtil.bytesToInt(data, p * 2 + m, 2);
        }
        m += 20;
      }

      for (n = 0; n < 100; n++) {
        for (p = 0; p < 4; p++) {
          this.guestData[n][p] = (short)TextUtil.bytesToInt(data, p * 2 + m, 2);
        }
        m += 20;
      }

      // Each cat record is 134 bytes: 2 for visits, 1 for age, 1 for flags, 100 for the first half
      // of affection and 30 for the name.
      for (n = 0; n < 150; n++) {
        this.visitCounts[n] = TextUtil.bytesToInt(data, m, 2);

        m += 2;
        this.catAges2[n] = TextUtil.bytesToInt(data, m, 1);
        p = m + 1;
        this.catFlags[n] = TextUtil.bytesToInt(data, p, 1);
        m = p + 1;
        // A stored flag value of 3 also gets bit 4 added and becomes 7.
        if (this.catFlags[n] == 3)
          this.catFlags[n] |= 4;
        for (int q = 0; q < 100; q++) {
          this.catAffection[n][q] = TextUtil.bytesToInt(data, m, 1);
          m++;
        }
        this.catNames2[n] = TextUtil.bytesToString(data, m, 30);
        // An unreadable name becomes an empty string, so later code never meets null here.
        if (this.catNames2[n] == null) {
          this.catNames2[n] = "";
        }
        m += 30;
      }

      // Two bytes per cat: the best-shot index, then bonusValues[n][0].
      for (n = 0; n < 150; n++) {
        this.bestShotIndex[n] = TextUtil.bytesToInt(data, m, 1);
        m++;
        this.bonusValues[n][0] = TextUtil.bytesToInt(data, m, 1);
        m++;
      }

      for (n = 0; n < 150; n++) {
        this.timestamps2[n] = TextUtil.bytesToLong(data, m, 8);
        m += 8;
      }

      // Reads use a computed offset, so m is advanced by the 80 bytes of slots 10 to 29 only after
      // the loop.
      for (n = 10; n < 30; n++) {
        this.slotItems[n] = TextUtil.bytesToInt(data, (n - 10) * 4 + m, 4);
      }
      m += 80;

      // Blocks missing from older save versions are skipped.
      if (this.counters[0] >= 3) {
        for (n = 10; n < 50; n++) {
          this.flags[n] = TextUtil.bytesToInt(data, (n - 10) * 4 + m, 4);
        }
      }
      // The 160 bytes of flags 10 to 49 are always skipped, even in older saves, so every later
      // offset stays the same for all versions.
      m += 160;

      if (this.counters[0] >= 3) {
        this.lastAikotoba = TextUtil.bytesToString(data, m, 50);
      }

      // Older saves leave lastAikotoba at its previous value; only null is replaced with an empty
      // string.
      if (this.lastAikotoba == null) {
        this.lastAikotoba = "";
      }
      m += 50;
      // Ten rows of 30 ints each, 120 bytes per row, with no version check.
      for (n = 0; n < 10; n++) {
        for (p = 0; p < 30; p++) {
          this.catEvents[n][p] = TextUtil.bytesToInt(data, p * 4 + m, 4);
        }

        m += 120;
      }

      // From version 5, five 20-byte strings are read. These are not replaced when null, unlike
      // the names above.
      if (this.counters[0] >= 5) {
        for (n = 0; n < 5; n++) {
          this.dialogChoices[n] = TextUtil.bytesToString(data, m, 20);
          m += 20;
        }
      } else {
        m += 100;
      }

      // From version 5, the second half of affection (indices 100 to 199) is read for all 150
      // cats; older saves skip 150 * 100 = 15000 bytes.
      if (this.counters[0] >= 5) {
        for (n = 0; n < j; n++) {
          for (p = 0; p < k; p++) {
            this.catAffection[n][(p + 100)] = TextUtil.bytesToInt(data, m, 1);
            m++;
          }
        }
      }
      else {
        m += j * k;
      }

      if (this.counters[0] >= 6) {
        for (n = 0; n < 150; n++) {
          this.pageCounts2[n] = TextUtil.bytesToInt(data, m, 1);
          m++;
        }
      } else {
        m += 150;
      }

      // Copies counters 7 and 8 into their working fields. When flag 20 is not set, counters[10]
      // is forced to 780 before scrollX is taken from it.
      this.appClock = this.counters[7];
      this.itemCount = this.counters[8];

      if (!isFlagSet(20)) {
        this.counters[10] = 780;
      }
      this.scrollX = this.counters[10];
      loaded = true;
    }

    return loaded;
  }

  public int getStepX(int cat) {
    // Cats 140 and above use a base of 72, and lower ones use 18. Integer division gives a step of
    // 12 or 3, so cat 5 with a page count of 2 gets 2 + 3 = 5.
    int base = cat < 140 ? 18 : 72;

    return this.pageCounts2[cat] + base / 6;
  }

  @Override
  public void onPause()
  {
    // The game is reset only if all of these hold: it is not a new game, a dialog is open, no menu
    // is open, no enquiry is pending, flag 10 is set and the activity is not suspended.
    if ((!this.isNewGame) &&
      (this.dialogOpen) && (!this.inMenu) && (!this.enquiryPending)) {
      if (isFlagSet(10)) {
        if (!this.activity.suspended)
          resetGame();
      }
    }
  }

  public void drawGoodsSmall(int goods, int x, int y, int anchor) {
    // Uses atlas 2 and its own cache. Each texture is drawn at twice its size, so a 40 by 30
    // region covers 80 by 60.
    if (this.touchInput.atlases[2] == null) {
      this.touchInput.loadAtlas(2, "img_goods_s");
    }

    if (this.goodsSmallImages[goods] == null) {
      this.goodsSmallImages[goods] = this.touchInput.getAtlasImage(2, goods);
    }

    Texture texture = this.goodsSmallImages[goods];

    float width = texture.width * 2;
    float height = texture.height * 2;

    this.canvas.drawScaled(texture, x, y, width, height, 3);

    this.goodsDrawn[goods] = 1;
  }

  public void playBgm(String name) {
    // When the same track is already current, only its volume is reset to 100 and it keeps playing
    // instead of restarting.
    if ((this.sound.currentName != null) && (this.sound.currentName.equals(name)))
      this.sound.setVolume(100, 0);
    else
      this.sound.play(name, 0);
  }

  public boolean loadOptions(boolean secondary) {
    // Only the first two ints are decoded: the one at offset 0 becomes language and the one at
    // offset 4 becomes gameMode. If the read fails, both keep their current values.
    byte[] data = new byte[200];

    boolean loaded = false;
    boolean result = this.touchInput.readData("savedata_option", data, secondary);

    if (result) {
      for (int i = 0; i < 2; i++) {
        this.optionValues[i] = TextUtil.bytesToInt(data, i * 4 + 0, 4);
      }

      this.language = this.optionValues[0];
      this.gameMode = this.optionValues[1];

      loaded = true;
    }

    return loaded;
  }

  public int getStepY(int cat) {
    int base = cat < 140 ? 18 : 72;

    // The same base as getStepX, but here the page count is scaled: cat 5 with a page count of 2
    // gives 18 + 2 * 6 = 30.
    return base + this.pageCounts2[cat] * 6;
  }

  @Override
  public void beginFrame() {
    if (this.animator != null)
      this.animator.update();
    if (this.touchInput != null) {
      this.touchInput.update();
      // The last frame's touch is saved before the new one is read, so each frame can compare
      // both.
      this.previousTouch = this.currentTouch;
      this.currentTouch = this.touchInput.getTouch();
    }
    // handleAction gets the outgoing state before state changes; state2 and stateTimer then start
    // again from 0 for the new state.
    if (this.nextProc != this.state) {
      handleAction(this.state);
      this.state = this.nextProc;
      this.state2 = 0;
      this.stateTimer = 0;
    }
    Card.prepareAll(this.cards);
  }

  public void drawFace(int face, int x, int y, int anchor)
  {
    // Atlas 4 regions are cached in auxImages; faces are not recorded in goodsDrawn.
    if (this.touchInput.atlases[4] == null) {
      this.touchInput.loadAtlas(4, "img_face");
    }

    if (this.auxImages[face] == null) {
      this.auxImages[face] = this.touchInput.getAtlasImage(4, face);
    }

    this.canvas.drawImage(this.auxImages[face], x, y, anchor);
  }

  void releaseImages(boolean includeSpecial) {
    // Goods 111 to 116 are freed only when includeSpecial is true, while all other loaded goods
    // are always freed. Small goods images are released as well whenever counters[16] is nonzero.
    for (int i = 0; i < 174; i++) {
      if (this.goodsImages[i] != null) {
        switch (i) {
        case 111:
        case 112:
        case 113:
        case 114:
        case 115:
        case 116:
          if (includeSpecial) {
            this.touchInput.releaseImage(this.goodsImages[i]);
            this.goodsImages[i] = null;
          }
          break;
        default:
          this.touchInput.releaseImage(this.goodsImages[i]);
          this.goodsImages[i] = null;
          break;
        }
      }
    }

    if (this.counters[16] != 0)
      releaseGoodsSmallImages();
  }

  @Override
  public void update()
  {
    // subState defaults to -1 each tick. A sprite selection overrides it, and a button release
    // while flag 10 or exitRequested is set overrides both with 1.
    this.subState = -1;

    handleTutorial();

    updateTextPanelWait();

    if (this.spriteLayer != null) {
      this.spriteLayer.active = true;

      int selected = this.spriteLayer.getSelected();

      if (selected >= 0) {
        this.subState = selected;
      }
      if ((isButtonReleased()) && (
        (isFlagSet(10)) || (this.exitRequested)))
      {
        this.subState = 1;
      }
    }

    // Drawn marks are cleared before updateAndDraw, so they only reflect goods drawn during this
    // tick.
    clearGoodsDrawn();
    updateAndDraw();
    this.dataStore.update(2, this);
    Card.updateAll(this.cards, -1);
    this.fader.update();

    // adTimer counts down once per update and stops at 0.
    int i = this.adTimer;
    if (i > 0) this.adTimer = (i - 1);
  }

  public void loadImageGroup(int group)
  {
    switch (group) {
    // Group 4 loads the backgrounds without forcing a reload; every other group loads its whole
    // catTable row.
    case 4:
      loadBackground(false);
      break;
    default:
      loadImages(group, 0, -1);
    }
  }

  @Override
  public void render()
  {
    // Layers are drawn back to front, with the fader last so a fade covers everything. Unused
    // sprites are released only after the frame has ended.
    this.canvas.clear(0, 0, 0);
    this.canvas.begin();
    draw();

    if (this.spriteLayer != null)
      this.spriteLayer.draw();
    drawCursor();
    drawTextPanel();
    drawAdvice();
    this.fader.draw(0);
    this.canvas.end();
    releaseUnusedSprites();
  }

  public void releaseImageGroup(int group) {
    // Entries whose eventNames slot is null are skipped, and their mask bits are left as they are.
    // Example: an image used by groups 1 and 3 has mask 1010; releasing group 1 leaves 1000, so
    // the texture stays.
    for (int i = 0; i < this.catTable[group].length; i++)
      if (this.eventNames[group][i] != null) {
        short imageId = this.catTable[group][i];

        // Each image keeps one bit per group that still uses it.
        this.imageGroupMasks[imageId] &= (0xffff ^ 1 << group);

        // The texture is released only after no group bit remains.
        if ((this.imageGroupMasks[imageId] == 0) && (this.images[imageId] != null)) {
          this.touchInput.releaseImage(this.images[imageId]);
          this.images[imageId] = null;
        }
      }
  }

  @Override
  public void onTick()
  {
    // Counts ticks; nothing in this class resets the count.
    this.frameCount += 1;
  }

  @Override
  public void onStop() {
  }

  public boolean setFlag(int flag) {
    // Word flag / 32, bit flag & 31: flag 37 sets bit 5 of flags[1]. The return value is always
    // false.
    this.flags[(flag / 32)] |= 1 << (flag & 0x1F);

    return false;
  }

  public boolean clearFlag(int flag) {
    // Uses the same word and bit layout as setFlag and always returns false.
    this.flags[(flag / 32)] &= (0xFFFFFFFF ^ 1 << (flag & 0x1F));

    return false;
  }

  // A negative id tests that the flag is clear; zero always passes.
  public boolean isFlagSet(int flag) {
    // Example: isFlagSet(-37) is true while bit 5 of flags[1] is clear.
    boolean set = true;

    if (flag == 0) {
      set = true;
    } else if (flag > 0) {
      if ((this.flags[(flag / 32)] & 1 << (flag & 0x1F)) != 0)
        set = true;
      else
        set = false;
    } else {
      flag *= -1;

      if ((1 << (flag & 0x1F) & this.flags[(flag / 32)]) != 0)
        set = false;
      else {
        set = true;
      }
    }
    return set;
  }

  void loadGoodsImages(int group) {
    // When counters[23] is nonzero, nothing is loaded at all.
    if (this.counters[23] != 0) {
      return;
    }

    this.touchInput.loadAtlas(0, "img_goods");

    // Group 0 fills only the empty slots 111 to 116, and group 1 fills only the other empty slots.
    // Loaded slots are kept, and atlas 0 is released once all regions have been taken from it.
    for (int i = 0; i < 174; i++) {
      if (this.goodsImages[i] == null) {
        switch (i) {
        case 111:
        case 112:
        case 113:
        case 114:
        case 115:
        case 116:
          if (group != 0) continue; this.goodsImages[i] = this.touchInput.getAtlasImage(0, i);

          break;
        default:
          if (group == 1) {
            this.goodsImages[i] = this.touchInput.getAtlasImage(0, i);
          }
        }

      }
    }

    this.touchInput.releaseAtlas(0);
  }

  public void loadFlyer() {
    // The previous image is freed first, so repeated calls hold only one image. The sizes are then
    // fixed at 640 by 640.
    if (this.cachedImage != null) {
      this.touchInput.releaseImage(this.cachedImage);
      this.cachedImage = null;
    }

    this.cachedImage = this.touchInput.loadImage("flyer_killer_panda");
    this.busy3 = true;
    this.bgWidth = 640;
    this.bgHeight = 640;
  }
}
