/*
 * Holds the state for a scene built on item slots and visiting cats: what is placed in each slot,
 * the cats and their animations, counters, flags and a 32-bit wallpaper mask. Elapsed real time is
 * turned into five-minute simulation steps that pick visitors and assign them to slots; after
 * that, cat animations are loaded and the yard is drawn from background tiles, slot goods, cats
 * and overlays. Touch buttons are laid out over drawn cats using the same slot positions as
 * drawing, and the current layout is selected by counters[14] throughout. Network work is started
 * by posting tasks to the activity handler, and results come back as a comma-separated string in
 * connectionResponse or as records read from flyerView.
 */
package jp.co.cymevan.nekoatsume;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.NetworkInfo;
import java.util.Random;
import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.ResourceManager;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene {
	public int frameCount;
	public Graphics canvas;
	public ResourceManager resources;
	public ButtonManager buttonManager;
	public Random random;

	/**
	 * Subtracted from the yard's base x in drawYard, so a larger value shifts the whole yard left.
	 */
	int scrollX;

	int counter;

	public Overlay pendingUploadRequest;
	public Overlay pendingDataRequest;

	/**
	 * dragOffset and dragDelta are summed and clamped in getPicAdder.
	 */
	public float dragOffset;
	public float dragDelta;

	public String pendingDataKey;
	public String pendingUploadKey;

	private boolean doubleScaleImages;
	/**
	 * Milliseconds not yet turned into simulation steps; processElapsedTime keeps only the
	 * remainder below 300000 here.
	 */
	private long appClock;

	private int pendingLeft;
	private int pendingTop;
	private int pendingWidth;
	private int pendingHeight;

	/**
	 * Start stamp handed to the next queued effect; each addQueuedEffect advances it by the given
	 * delay.
	 */
	private int effectCounter;
	private int viewOffsetX;
	/**
	 * Number of touch buttons laid out so far; it indexes buttonRects and touchCatIds, and button
	 * ids are this value plus 12.
	 */
	private int effectCount;

	/**
	 * aikotobaReward and aikotobaBonusReward are added to counters[5] and counters[6] when a claim
	 * succeeds.
	 */
	private int aikotobaReward;
	private int aikotobaBonusReward;
	private int aikotobaId;
	private int aikotobaClaimed;
	/**
	 * Comma-separated server reply, consumed from the front by getConResNextInt and
	 * getConResNextString; each field must be followed by a comma to be read.
	 */
	private String connectionResponse;
	private int todayAikotobaId;

	private FlyerView flyerView;
	private int flyerCount;
	private Texture flyerBitmap;

	private int layoutCount = 0;

	public boolean busy = false;
	public int language = 0;

	public int[] flags = new int[50];
	/**
	 * Per-item count; a value of exactly 100 makes a non-consumable item count as complete in
	 * checkWallpapers.
	 */
	public byte[] itemsHeld = new byte[300];

	/**
	 * slotItems holds the item in each slot, with a negative value meaning empty; slotLocked hides
	 * that slot's goods animation in drawYard.
	 */
	public int[] slotItems = new int[30];
	public boolean[] slotUsed = new boolean[30];
	public boolean[] slotLocked = new boolean[30];

	/**
	 * Rows of catData are read as: column 0 slot, column 1 position in the slot, column 4 group
	 * and column 5 variant for animFrames.
	 */
	public short[][] catData;
	public short[][] catTable;

	public Texture[] images;
	public Animation[] animations;
	public Animation[] catAnimations;

	/**
	 * Indices used here: 5 and 6 aikotoba rewards, 9 and 11 visit counts, 14 the current layout,
	 * 20 the wallpaper bitmask.
	 */
	public int[] counters;
	public long[] timestamps;

	public boolean[] isConsumable;
	public int[] goodsAnimIndex;

	public int[] itemPositionCounts;
	/**
	 * Indexed [group][variant]; entry 0 is the animation, entry 1 the pattern and entry 2 an
	 * item-effect value (0 for none).
	 */
	public int[][][] animFrames;
	public int[] animIndices;
	public int[] groupCounts;
	public int[] counts4;
	public int[] itemOwned;
	public int[] secondaryGroupIds;
	public int[] tertiaryGroupIds;
	public int[] bonusPercent;

	public boolean[] catIsBig;
	public String[] catNames;
	public short[] catSpriteIds;
	public short[] itemIds;
	public int[] catChances;

	private boolean[] isDone;
	/**
	 * Set once processElapsedTime yields at least one step; it enables the random pose swap in
	 * loadCatAnimation.
	 */
	private boolean hasEarnedTime;

	public boolean[] wallpaperEnabled;
	public short[][] wallpaperItemIds;
	public short[] wallpaperItemCounts;
	public short[] wallpaperItemThresholds;
	public short[][] wallpaperRequirementIds;
	public short[] wallpaperRequirementCounts;
	public short[] wallpaperUnlockCounts;

	private boolean hasPendingRequest;
	private boolean[] activeFlags;
	private int[] backgroundIds;
	/**
	 * Six entries that getRotatedEntry steps through cyclically.
	 */
	private int[] rotationOrder;
	private int[][] catAnimState;
	private int[][] slotDrawOrder;
	/**
	 * Indexed [layout][slot]; entries 0 and 1 place the goods animation, entries 2 and 3 place
	 * markers and hint icons.
	 */
	private int[][][] slotPositions;
	/**
	 * Indexed by layout: x, y, and the draw-order index after which image 88 is drawn.
	 */
	private int[][] overlayPositions;
	private int overlayOffsetY;

	public int[] itemUseCounts;

	private int[][] auxTable;
	private Texture[] cachedTextures;
	/**
	 * 200 rows of {type, value, start stamp}; a row whose type is 0 is free.
	 */
	private int[][] effectQueue;
	private Texture[] panelTextures;
	/**
	 * Each row is x, y, width, height of a box around a cat, filled by layoutCatButtons.
	 */
	private float[][] buttonRects;
	private int[] touchCatIds;

	private String todayAikotoba;
	private String todayAikotobaNote;

	/**
	 * Two item ids per wallpaper that must be held; -1 means no requirement.
	 */
	public int[][] wallpaperHeldItems;

	private boolean isBusy;
	public boolean exitRequested;

	private int[] loadedIds;
	private int[] loadedOffsets;
	private int[] adTimes;
	private String[] adUrls;
	private String[] adLinks;
	private int[][] loadedFlags;

	public GActivity activity;

	/**
	 * Polls flyerView: a negative status means not ready, so the view is kept for the next call.
	 * Any other status releases the old flyer texture and drops the view, and status 1 also
	 * rebuilds the ad lists.
	 */
	private void applyServerResponse() {
		if (this.flyerView == null) {
			return;
		}

		int type = this.flyerView.getStatus();
		if (type < 0) {
			return;
		}

		if (this.flyerBitmap != null) {
			this.resources.releaseTexture(this.flyerBitmap);
			this.flyerBitmap = null;
		}

		switch (type) {
		case 1:
			int total = this.flyerView.readInt();
			// Counts only stored records, which can be fewer than total when ids are out of range.
			this.flyerCount = 0;
			if (total > 0) {
				int actual = 0;
				for (int i = 0; i < total; i++) {
					if (this.flyerCount >= this.loadedIds.length || this.flyerCount >= this.loadedOffsets.length) {
						break;
					}
					int id = this.flyerView.readInt(); // ID
					// Offsets are cumulative: read deltas 10 and 20 give offsets 10 and 30.
					actual += this.flyerView.readInt(); // Time
					int time = this.flyerView.readInt();
					String link = this.flyerView.readString();
					String url = this.flyerView.readString();
					// The check comes after all five reads, so a skipped record is still consumed
					// and the next record starts at the right field.
					if (id < 0 || id >= this.adTimes.length || id >= this.adLinks.length || id >= this.adUrls.length
							|| id >= this.loadedFlags.length) {
						continue;
					}
					int index = this.flyerCount;
					this.loadedIds[index] = id;
					this.loadedOffsets[index] = actual;

					this.adTimes[id] = time;
					this.adLinks[id] = link;
					// Only a delimiter after the first character cuts the link: "x@e@y" becomes
					// "x", while a link starting with "@e@" is kept whole.
					int delimiter = this.adLinks[id].indexOf("@e@");
					if (delimiter > 0) {
						this.adLinks[id] = this.adLinks[id].substring(0, delimiter);
					}
					this.adUrls[id] = url;
					if (this.loadedFlags[id][0] < 0) {
					}
					this.flyerCount++;
				}
			}
			break;
		default:
			break;
		}

		// Clearing the view stops further polling until a new view is set.
		this.flyerView = null;
	}

	private void checkWallpapers() {
		int previous = counters[20];
		// Number of non-consumable items held at exactly 100; wallpapers compare their unlock
		// count against it.
		int completeCount = 0;
		for (int i = 0; i < 300; i++) {
			if (!isConsumable[i] && itemsHeld[i] == 100) {
				completeCount++;
			}
		}
		// each wallpaper is one bit of counters[20]
		for (int i = 0; i < 32; i++) {
			// Each of the 32 wallpapers is one bit. It is granted when every item meets its
			// threshold, every required flag is set, both listed items are held (-1 means none), and
			// enough entries are complete.
			if (wallpaperEnabled[i] && (counters[20] & 1 << i) == 0) {
				boolean missing = false;
				for (int j = 0; j < wallpaperItemCounts[i]; j++) {
					if (itemUseCounts[wallpaperItemIds[i][j]] < wallpaperItemThresholds[i]) {
						missing = true;
					}
				}
				if (!missing) {
					for (int j = 0; j < wallpaperRequirementCounts[i]; j++) {
						// Required entries are looked up through itemIds, and their flags sit 100
						// above the id.
						if (!isFlagSet(itemIds[wallpaperRequirementIds[i][j]] + 100)) {
							missing = true;
							break;
						}
					}
					if (wallpaperHeldItems[i][0] >= 0 && itemsHeld[wallpaperHeldItems[i][0]] == 0) {
						missing = true;
					}
					if (wallpaperHeldItems[i][1] >= 0 && itemsHeld[wallpaperHeldItems[i][1]] == 0) {
						missing = true;
					}
					// Example: unlock count 3 with 5 complete items sets bit i; unlock count 6
					// would not.
					if (!missing && wallpaperUnlockCounts[i] <= completeCount) {
						counters[20] |= 1 << i;
					}
				}
			}
		}
		debugLog("checked nekokabegami");
		// Flag 32 is set only when this pass turns a mask of zero into a non-zero one, that is,
		// when the first wallpaper is granted.
		if (previous == 0 && counters[20] != 0) {
			setFlag(32);
		}
	}

	/**
	 * Entries are nulled after release, so calling this again releases nothing twice.
	 */
	private void releasePanelTextures() {
		for (int i = 0; i < 59; i++) {
			if (panelTextures[i] != null) {
				resources.releaseTexture(panelTextures[i]);
				panelTextures[i] = null;
			}
		}
	}

	private void releaseCachedTextures() {
		for (int i = 0; i < 96; i++) {
			if (cachedTextures[i] != null) {
				resources.releaseTexture(cachedTextures[i]);
				cachedTextures[i] = null;
			}
		}
	}

	/**
	 * Replaces any earlier animation for this cat. Texture and animation data are each loaded
	 * between their own archive open and close on archive slot 0. Cats from 100 on choose their
	 * pattern and slot lock from the item in the slot.
	 */
	private void loadCatAnimation(int cat, int slot) {
		if (catAnimations[cat] != null) {
			catAnimations[cat].release();
			catAnimations[cat] = null;
		}
		catAnimations[cat] = new Animation(resources);
		short group = catData[cat][4];
		short variant = catData[cat][5];
		catAnimState[cat][0] = 0;
		// cats from 100 on use the special sheets
		if (cat >= 100) {
			resources.openArchive(0, "img_neko_special");
			catAnimations[cat].setTexture(resources.loadTexture(0, catSpriteIds[cat]));
			resources.closeArchive(0);
			resources.openArchive(0, "anm_neko_special");
			catAnimations[cat].setAnimation(resources.loadAnimation(0, catSpriteIds[cat]), 0);
			resources.closeArchive(0);
			// Cat 108 reaches the default case below, so this is its only rule.
			if (cat == 108 && slot != 0) {
				catAnimations[cat].setPattern(1);
				slotLocked[slot] = true;
			} else {
				catAnimations[cat].setPattern(0);
			}
			switch (cat) {
			case 100:
			case 101:
			case 115:
			case 130:
				slotLocked[slot] = true;
				break;
			case 102:
				if (slotItems[slot] == 143) {
					catAnimations[cat].setPattern(1);
				}
				break;
			// For 103, 107 and 112 the matching item gives pattern 1; any other item locks the
			// slot so drawYard skips the goods animation.
			case 103:
				if (slotItems[slot] == 128) {
					catAnimations[cat].setPattern(1);
					break;
				}
				slotLocked[slot] = true;
				break;
			case 107:
				if (slotItems[slot] == 124) {
					catAnimations[cat].setPattern(1);
					break;
				}
				slotLocked[slot] = true;
				break;
			case 109:
				if (slotItems[slot] == 65) {
					catAnimations[cat].setPattern(1);
				}
				break;
			case 111:
				if (slotItems[slot] == 102) {
					catAnimations[cat].setPattern(1);
				}
				break;
			case 112:
				if (slotItems[slot] == 140) {
					catAnimations[cat].setPattern(1);
					activeFlags[112] = true;
					break;
				}
				slotLocked[slot] = true;
				break;
			case 116:
				// Pattern depends on the slot index alone: slots 7 and above.
				if (slot >= 7) {
					catAnimations[cat].setPattern(1);
				}
				break;
			case 117:
				if (slotItems[slot] == 151) {
					catAnimations[cat].setPattern(1);
				}
				break;
			case 118:
				if (slotItems[slot] == 151) {
					catAnimations[cat].setPattern(1);
				}
				break;
			case 119:
				if (slotItems[slot] == 162) {
					activeFlags[119] = true;
				}
				break;
			default:
				break;
			}
		} else {
			// A non-zero effect value applies the slot item's effect before loading.
			if (animFrames[group][variant][2] != 0) {
				applyItemEffect(slotItems[slot], false, animFrames[group][variant][2]);
			}
			int anim = animFrames[group][variant][0];
			int pattern = animFrames[group][variant][1];
			// For big groups after time has passed, the anim 3 pattern 2 pose becomes anim 0
			// pattern 0 with catChances[cat] percent probability; at 30, nextInt(100) values 0..29
			// swap.
			if (catIsBig[group] && hasEarnedTime && anim == 3 && pattern == 2 && random.nextInt(100) < catChances[cat]) {
				pattern = 0;
				anim = 0;
			}
			resources.openArchive(0, catNames[cat]);
			catAnimations[cat].setTexture(resources.loadTexture(0, animIndices[anim]));
			resources.closeArchive(0);
			resources.openArchive(0, "anm_neko");
			catAnimations[cat].setAnimation(resources.loadAnimation(0, anim), 0);
			resources.closeArchive(0);
			catAnimations[cat].setPattern(pattern);
		}
	}

	/**
	 * Draws image 699 with "current, symbol 10, max" anchored to the bottom-right. For language 0
	 * the numbers sit 224, 188 and 146 px left of the edge; otherwise the image moves to 140 px
	 * and the numbers to 96, 60 and 18 px.
	 */
	private void drawCountBadge(int current, int max, int offsetX) {
		if (language == 0) {
			canvas.drawImage(images[699], (float) (canvas.width - canvas.offsetX - 18 + offsetX),
					(float) (canvas.height - canvas.offsetY - 8), 12);
			drawNumber(current, (float) (canvas.width - canvas.offsetX - 28 - 118 - 86 + 8 + offsetX), (float) (canvas.height - canvas.offsetY - 8), 0);
			drawSymbol(10, (float) (canvas.width - canvas.offsetX - 28 - 118 - 50 + 8 + offsetX), (float) (canvas.height - canvas.offsetY - 8), 0);
			drawNumber(max, (float) (canvas.width - canvas.offsetX - 28 - 118 + offsetX), (float) (canvas.height - canvas.offsetY - 8), 0);
		} else {
			canvas.drawImage(images[699], (float) (canvas.width - canvas.offsetX - 140 + offsetX),
					(float) (canvas.height - canvas.offsetY - 8 + 4), 12);
			drawNumber(current, (float) (canvas.width - canvas.offsetX - 18 - 86 + 8 + offsetX), (float) (canvas.height - canvas.offsetY - 8), 0);
			drawSymbol(10, (float) (canvas.width - canvas.offsetX - 18 - 50 + 8 + offsetX), (float) (canvas.height - canvas.offsetY - 8), 0);
			drawNumber(max, (float) (canvas.width - canvas.offsetX - 18 + offsetX), (float) (canvas.height - canvas.offsetY - 8), 0);
		}
	}

	private void changeScene(int scene, boolean flag) {
		changeSceneWithArg(scene, flag, -1);
	}

	/**
	 * Finds value's index and steps cyclically: index 5 with step 1 gives (5+1+6)%6 = 0, and index
	 * 0 with step -1 gives 5. An absent value leaves index 6, which acts like index 0.
	 */
	private int getRotatedEntry(int value, int step) {
		int index;
		for (index = 0; index < 6 && rotationOrder[index] != value; index++) {
		}
		int next = (index + step + 6) % 6;
		return rotationOrder[next];
	}

	private void drawIconNumber(int value, int x, int y) {
		drawSymbol(11, (float) (x - 60), (float) y, 0);
		drawNumber(value, (float) x, (float) y, 0);
	}

	/**
	 * Any exception from the lookup, including the not-found one, counts as not installed.
	 */
	private boolean isPackageInstalled(String packageName) {
		boolean installed = true;
		PackageManager packageManager = activity.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, 1);
		} catch (Exception error) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Turns real time since timestamps[0] into five-minute steps and returns the step count. A
	 * non-positive accumulated clock returns 0 without simulating.
	 */
	private int processElapsedTime(boolean force) {
		appClock += System.currentTimeMillis() - timestamps[0];
		if (appClock > 0L) {
			// one step per five minutes
			int steps = (int) (appClock / 1000L) / 300;
			updateCounters();
			appClock %= 300000L;
			// Flag 5 or force overrides the computed count with exactly one step.
			if (isFlagSet(5) || force) {
				steps = 1;
			}
			if (steps > 0) {
				hasEarnedTime = true;
			}
			// The notice uses the count before the cap below, so 3 steps show 15 followed by the
			// fixed text.
			showNotice(new StringBuilder(String.valueOf(steps * 5)).append("\u5206\u304c\u7d4c\u904e\u3057\u307e\u3057\u305f")
					.toString());
			// 576 five-minute steps cap the simulation at 48 hours.
			if (steps > 576) {
				steps = 576;
			}
			for (int step = 0; step < steps; step++) {
				stepSimulation();
				int visitor = findVisitor(1);
				if (visitor >= 0) {
					// One visitor found for area 1 is offered to slots 8 through 13, and one for
					// area 0 to slots 0 through 6; forced runs leave the visit counters untouched.
					for (int slot = 8; slot <= 13; slot++) {
						assignCatToSlot(slot, visitor);
					}
					if (visitor >= 0 && !force) {
						counters[11]++;
					}
				}
				int gardenVisitor = findVisitor(0);
				if (gardenVisitor >= 0) {
					for (int slot = 0; slot <= 6; slot++) {
						assignCatToSlot(slot, gardenVisitor);
					}
					if (gardenVisitor >= 0 && !force) {
						counters[9]++;
					}
				}
			}
			debugLog("Neko Math finish");
			return steps;
		}
		debugLog("MathNeko time is back ");
		return 0;
	}

	private void placeItem(int slot, int item) {
		// The slot is cleared before the new item is set, then one unit of a consumable is used
		// up.
		clearSlot(slot);
		slotLocked[slot] = false;
		applyItemEffect(item, false, 0);
		slotItems[slot] = item;
		if (isConsumable[item]) {
			itemsHeld[item]--;
		}
		// Slot 0 resets counters[9], which counts visits to slots 0 through 6, and slot 7 resets
		// counters[11], which counts visits to slots 8 through 13.
		if (slot == 0) {
			counters[9] = 0;
		}
		if (slot == 7) {
			counters[11] = 0;
		}
		debugLog("reset setting itme ");
	}

	private void drawSlotMarker(int slot, int type, int offsetX) {
		// Types 0 to 3 map to images 652, 655, 653 and 654 at the slot's marker position; other
		// types draw nothing.
		switch (type) {
		case 0:
			canvas.drawImage(images[652], (float) (slotPositions[counters[14]][slot][2] + offsetX),
					(float) slotPositions[counters[14]][slot][3], 3);
			break;
		case 1:
			canvas.drawImage(images[655], (float) (slotPositions[counters[14]][slot][2] + offsetX),
					(float) slotPositions[counters[14]][slot][3], 3);
			break;
		case 2:
			canvas.drawImage(images[653], (float) (slotPositions[counters[14]][slot][2] + offsetX),
					(float) slotPositions[counters[14]][slot][3], 3);
			break;
		case 3:
			canvas.drawImage(images[654], (float) (slotPositions[counters[14]][slot][2] + offsetX),
					(float) slotPositions[counters[14]][slot][3], 3);
			break;
		default:
			break;
		}
	}

	private void setPendingRect(int left, int top, int width, int height) {
		// Requests made while busy or after exit was requested are dropped.
		if (!isBusy && !exitRequested) {
			hasPendingRequest = true;
			this.pendingLeft = left;
			this.pendingTop = top;
			this.pendingWidth = width;
			this.pendingHeight = height;
		}
	}

	/**
	 * Returns false with no state change when there is no connected network. Otherwise it stores
	 * the key, begins the connection and posts a DataRequestTask on the activity handler, also
	 * keeping it as activity.pendingTask.
	 */
	private boolean startDataRequest(String key) {
		NetworkInfo activeNetworkInfo = activity.connectivityManager.getActiveNetworkInfo();
		boolean started;
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			this.pendingDataKey = key;
			beginConnection();
			pendingDataRequest = null;
			activity.handler.post(activity.pendingTask = new DataRequestTask(this));
			started = true;
		} else {
			started = false;
		}
		return started;
	}

	private int findCatTableIndex(int row, int value) {
		for (int i = 0; i < catTable[row].length; i++) {
			if (catTable[row][i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Takes the first free row; a full queue of 200 leaves the effect unqueued. Example: counter
	 * 10 and delay 5 store start 10 and leave 15 for the next effect.
	 */
	private void addQueuedEffect(int type, int value, int delay) {
		for (int i = 0; i < 200; i++) {
			if (effectQueue[i][0] == 0) {
				effectQueue[i][0] = type;
				effectQueue[i][1] = value;
				effectQueue[i][2] = effectCounter;
				effectCounter += delay;
				break;
			}
		}
	}

	/**
	 * Draws the background grid, then each slot in the layout's draw order. The translate by
	 * viewOffsetX is undone at the end so later drawing is not shifted.
	 */
	private void drawYard(boolean showHints) {
		if (viewOffsetX != 0) {
			canvas.translate(viewOffsetX, 0);
		}
		int baseX = -80 - scrollX;
		int baseY = canvas.height - canvas.offsetY - 1138;
		if (doubleScaleImages) {
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 4; col++) {
					// Tile index is row*4+col, so row 1, col 2 uses backgroundIds[6] at x
					// 1020+baseX; double scale draws each tile twice its texture size.
					Texture tile = images[backgroundIds[row * 4 + col]];
					float width = tile.width * 2;
					float height = tile.height * 2;
					canvas.drawImage(tile, col * 510 + baseX, row * 510 + baseY, width, height, 0);
				}
			}
		} else {
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 4; col++) {
					canvas.drawImage(images[backgroundIds[row * 4 + col]], col * 510 + baseX, row * 510 + baseY, 0);
				}
			}
		}
		for (int order = 0; order < slotDrawOrder[counters[14]].length; order++) {
			int slot = slotDrawOrder[counters[14]][order];
			// Alternate patterns 2 and 3 apply when the slot is used, or for slots 0 and 7 when
			// findVisitor reports -2.
			boolean alternate = slotUsed[slot];
			if (slot == 0) {
				if (findVisitor(0) == -2) {
					alternate = true;
				}
				if (isFlagSet(10) && slotItems[0] < 0 && isDone[0] && showHints) {
					canvas.drawImage(images[38], (float) (slotPositions[counters[14]][slot][2] + baseX - 42),
							(float) (slotPositions[counters[14]][slot][3] + resources.bounce(frameCount, 10) - 5), 8);
				}
			} else if (slot == 7) {
				if (findVisitor(1) == -2) {
					alternate = true;
				}
				if (isFlagSet(10) && slotItems[7] < 0 && isDone[1] && showHints && isFlagSet(20)) {
					canvas.drawImage(images[38], (float) (slotPositions[counters[14]][slot][2] + baseX - 42),
							(float) (slotPositions[counters[14]][slot][3] + resources.bounce(frameCount, 10) - 5), 8);
				}
			}
			if (slotItems[slot] >= 0) {
				drawSlotCats(slot, -baseX, 112, 120, true);
				// Goods are drawn in two layers, back pattern 0 or 2 then front pattern 1 or 3.
				// drawSlotCats runs before the back layer and, in the alternate case, again
				// between the layers.
				Animation animation = animations[goodsAnimIndex[slotItems[slot]]];
				if (animation != null) {
					if (alternate) {
						animation.setPattern(2);
					} else {
						animation.setPattern(0);
					}
					// The slot-dependent term staggers the slots and halving slows playback: slot
					// 3 at frame 100 shows frame (100+24+3)/2 = 63.
					animation.setFrame((frameCount + (slot * 8 + slot % 8)) / 2);
					if (!slotLocked[slot]) {
						animation.draw(canvas, slotPositions[counters[14]][slot][0] + baseX, slotPositions[counters[14]][slot][1], 0, 0);
					}
					if (alternate) {
						drawSlotCats(slot, -baseX, 0, 150, false);
						animation.setPattern(3);
					} else {
						animation.setPattern(1);
					}
					animation.setFrame((frameCount + (slot * 8 + slot % 8)) / 2);
					if (!slotLocked[slot]) {
						animation.draw(canvas, slotPositions[counters[14]][slot][0] + baseX, slotPositions[counters[14]][slot][1], 0, 0);
					}
				}
			}
			// Image 88 is drawn right after the slot whose order index matches the layout's
			// overlay entry.
			if (overlayPositions[counters[14]][2] == order && images[88] != null) {
				if (doubleScaleImages) {
					canvas.drawImage(images[88], (float) (overlayPositions[counters[14]][0] + baseX + 2),
							(float) (overlayPositions[counters[14]][1] + baseY + 2 + overlayOffsetY),
							(float) (images[88].width * 2), (float) (images[88].height * 2), 0);
				} else {
					canvas.drawImage(images[88], (float) (overlayPositions[counters[14]][0] + baseX),
							(float) (overlayPositions[counters[14]][1] + baseY + overlayOffsetY), 0);
				}
			}
		}
		if (viewOffsetX != 0) {
			canvas.translate(-viewOffsetX, 0);
		}
	}

	/**
	 * Same flow as startDataRequest, but for the upload key and an UploadRequestTask.
	 */
	private boolean startUploadRequest(String key) {
		NetworkInfo activeNetworkInfo = activity.connectivityManager.getActiveNetworkInfo();
		boolean started;
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			this.pendingUploadKey = key;
			beginConnection();
			pendingUploadRequest = null;
			activity.handler.post(activity.pendingTask = new UploadRequestTask(this));
			started = true;
		} else {
			started = false;
		}
		return started;
	}

	/**
	 * Example: cat 42 with variant 3 gives "nk100042_3"; a negative variant takes
	 * getImageVariant(cat) instead.
	 */
	private String getCatImageName(int cat, int variant) {
		return variant < 0 ? "nk" + (cat + 100000) + "_" + getImageVariant(cat) : "nk" + (cat + 100000) + "_" + variant;
	}

	private Texture loadTextureFromFile(String name) {
		byte[] data = readFileBytes(name);
		return data == null ? null : resources.decodeTexture(data, 0, data.length);
	}

	/**
	 * For each occupied slot and each position of its item, the first present cat at that slot and
	 * position gets one button, so a position never gets two. The button is an 80x80 square
	 * centred in a 300x200 box placed around the item's frame for that position.
	 */
	private void layoutCatButtons(boolean highlight) {
		effectCount = 0;
		layoutCount = 0;
		for (int slot = 0; slot < slotItems.length; slot++) {
			int item = slotItems[slot];
			if (item >= 0) {
				for (int position = 0; position < itemPositionCounts[item]; position++) {
					for (int cat = 0; cat < 150; cat++) {
						if (!isCatPresent(cat) || catData[cat][0] != slot || catData[cat][1] != position || animations[goodsAnimIndex[item]] == null) {
							continue;
						}
						Rect rect = animations[goodsAnimIndex[item]].getFrameRect(catData[cat][1] + 4, 0, 0);
						// Falls back to frame 4, the frame for position 0.
						if (rect == null) rect = animations[goodsAnimIndex[item]].getFrameRect(4, 0, 0);
						buttonRects[effectCount][2] = 300.0F;
						buttonRects[effectCount][3] = buttonRects[effectCount][2] * 2.0F / 3.0F;
						// Example: slot x 500 and rect.left 10 give box x 360 and button x
						// 360+150-40 = 470. With rect.top 30 and slot y 400, the box y is 310 and
						// the button y is 370.
						buttonRects[effectCount][0] = slotPositions[counters[14]][slot][0] + rect.left - buttonRects[effectCount][2] / 2.0F;
						int slotY = slotPositions[counters[14]][slot][1];
						buttonRects[effectCount][1] = rect.top + slotY - buttonRects[effectCount][3] / 2.0F - 20.0F;
						touchCatIds[effectCount] = cat;
						buttonManager.addButton(effectCount + 12, 1000, 1000, -1, null,
								(int) buttonRects[effectCount][0] + (int) buttonRects[effectCount][2] / 2 - 40,
								(int) buttonRects[effectCount][1] + (int) buttonRects[effectCount][3] / 2 - 40, 80, 80, 21, effectCount);
						if (highlight) {
							buttonManager.setState(effectCount + 12, 24);
						}
						effectCount++;
						layoutCount++;
						break;
					}
				}
			}
		}
	}

	/**
	 * Ids of 100 and above are refused once aikotobaClaimed is non-zero, which is not set here.
	 * Ids 1..99 use flag id+500 (id 7 uses 507), set on the first claim so later calls return
	 * false. Id 0 grants every time.
	 */
	private boolean getCheckAikotobaNiboshi() {
		if (aikotobaId >= 100) {
			if (aikotobaClaimed != 0) {
				return false;
			}
		} else if (aikotobaId != 0) {
			if (isFlagSet(aikotobaId + 500)) {
				return false;
			}
			setFlag(aikotobaId + 500);
		}
		counters[5] += aikotobaReward;
		counters[6] += aikotobaBonusReward;
		debugLog("get aikotoba niboshi");
		return true;
	}

	/**
	 * Returns 0 and consumes nothing when no comma is left or the token is not a number. Example:
	 * "3,abc," returns 3 and leaves "abc,".
	 */
	private int getConResNextInt() {
		int value = 0;
		String response = this.connectionResponse;
		int indexOf = response.indexOf(",");
		if (indexOf >= 0) {
			String token = response.substring(0, indexOf);
			try {
				value = Integer.parseInt(token);
			} catch (Exception error) {
				return value;
			}
			indexOf++;
			this.connectionResponse = response.substring(indexOf);
		}
		return value;
	}

	/**
	 * Returns null when no comma is left; ",," yields an empty token.
	 */
	private String getConResNextString() {
		String response = this.connectionResponse;
		int indexOf = response.indexOf(",");
		String token;
		if (indexOf < 0) {
			token = null;
		} else {
			token = response.substring(0, indexOf);
			indexOf++;
			this.connectionResponse = response.substring(indexOf);
		}
		return token;
	}

	private int getPicAdder() {
		int max = 200;
		// The 0.001 lifts a sum like 49.9999 to 50 before truncation; the result is clamped to
		// 0..200.
		int adder = (int) (dragDelta + dragOffset + 0.001F);
		if (adder < 0) {
			adder = 0;
		}
		return adder <= 200 ? adder : max;
	}

	private void getTodayAikotoba() {
		todayAikotoba = "";
		// The leading int is consumed even when it is not 1. Only then are note, id and text read
		// in this fixed order.
		if (connectionResponse != null && !connectionResponse.equals("") && getConResNextInt() == 1) {
			todayAikotoba = getConResNextString();
			todayAikotobaId = getConResNextInt();
			todayAikotobaNote = getConResNextString();
		}
	}
}
