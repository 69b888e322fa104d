/*
 * Renders and drives a scene built on GameScene with two views. drawAlbum shows either a paged
 * four-slot grid of items for the current tab or a four-slot coin-pack panel, choosing by
 * subState2; drawListView shows a scrollable list. updateStage runs a state machine in state2 that
 * builds that list from guestData, pays each guest's guestData values into counters[5] and
 * counters[6], and reacts to subState. The draw methods only read fields such as state2,
 * itemCount, currentPage, hoverSlot and scrollOffset2, so nothing is drawn in the list view until
 * updateStage case 0 has created itemList.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.lib.game.GameScene;
import jp.co.cymevan.lib.game.Graphics;
import jp.co.cymevan.lib.game.SoundPlayer;
import jp.co.cymevan.lib.game.TextUtil;
import jp.co.cymevan.lib.game.Texture;

public class AlbumScreen extends GameScene {
	public int frameCount;
	public Graphics canvas;
	public TextUtil touchInput;
	public SoundPlayer sound;
	public SpriteLayer layer;
	public int subState;
	public int itemCount;
	ScrollList dialog;
	int counter;
	public MessagePopup messagePopup;
	public GoodsShop goodsShop;
	private int state2;
	private int pageCount2;
	private ScrollList listMenu;
	private float scale;
	private int subState2;
	private int coinPackIndex;
	private int albumTab;
	private int scrollOffset2;
	private ScrollList itemList;
	public byte[] itemsHeld = new byte[300];
	public short[][] catData;
	public short[][] catTable;
	public Texture[] images;
	public Texture[] auxImages;
	public int[][][] effectSprites;
	public int[][][] spriteFrames;
	public int[] counters;
	public String[] itemNames;
	public int[] itemImageIds;
	public String[][] itemDescriptions;
	public byte[] catMoods;
	public int[][] itemIds2;
	public int[][] cellCounts;
	public boolean[][] cellFlags;
	public int[][] cellValues;
	public int[] tabItemCounts;
	public short[][] guestData;
	private boolean bgReady;
	private boolean changed;
	public String[] catNames2;
	private int currentPage;
	private int hoverSlot;
	private String[] messageLines;
	private int[][] slotPositions2;
	private String[] bonusLabels;
	private int[] bonusIcons;
	private int[] textX;
	public GActivity activity;

	private void drawAlbum() {
		drawListView2(573);
		canvas.drawImage(images[572], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);
		if (subState2 == 20) {
			if (dialog != null) {
				dialog.draw();
			}
		} else if (subState2 == 0) {
			if (listMenu != null) {
				listMenu.draw();
			}
			// slots of the neighbouring pages are drawn too so that paging can slide
			for (int i = -4; i < 8; i++) {
				// The item count is padded up to a multiple of four so that page offsets wrap.
				// With 10 items the modulus is 12; on page 0, i = -4 gives (0 - 4 + 12) % 12 = 8,
				// so the previous page wraps to the last one. Indices 10 and 11 are padding and
				// fail the check below.
				int index = (currentPage * 4 + i + (tabItemCounts[albumTab] + 3) / 4 * 4)
						% ((tabItemCounts[albumTab] + 3) / 4 * 4);
				if (index < tabItemCounts[albumTab]) {
					int itemId = itemIds2[albumTab][index];
					// (i + 4) / 4 - 1 is -1 for i in -4..-1, 0 for 0..3 and 1 for 4..7, so the
					// neighbouring pages sit one screen width to either side before the slide
					// offset is subtracted.
					int x = slotPositions2[(i + 4) % 4][0] + ((i + 4) / 4 - 1) * canvas.width - scrollOffset2;
					// Slots entirely off screen are skipped, treating a slot as 300 pixels wide.
					if (x <= canvas.width - canvas.offsetX && x + 300 >= 0) {
						int y = slotPositions2[(i + 4) % 4][1];
						canvas.drawImage(images[cellFlags[albumTab][index] ? 575 : 574], x, y, 0);
						if (itemId == 95) {
							drawItemImage(itemImageIds[itemId], x + 141, y + 145, 3);
						} else {
							drawItemImage(itemImageIds[itemId], x + 141 + 4, y + 145 + 10, 3);
						}
						// The mood badge is skipped for ids 95 to 99 and for moods of 2 or above;
						// mood 0 uses image 671 and mood 1 uses image 670.
						if ((itemId < 95 || itemId >= 100) && catMoods[itemId] < 2) {
							canvas.drawImage(images[catMoods[itemId] == 0 ? 671 : 670], x + 21, y + 75, 0);
						}
						// A held count of exactly 100 gets image 571. Otherwise image 570 appears
						// when held plus the cell count would pass 99, for example 95 + 5 = 100.
						if (itemsHeld[itemId] == 100) {
							canvas.drawImage(images[571], x + 141 + 4, y + 145 + 10, 3);
						} else if (itemsHeld[itemId] != 0 && itemsHeld[itemId] + cellCounts[albumTab][index] > 99) {
							canvas.drawImage(images[570], x + 141 + 4, y + 145 + 10, 3);
						}
						canvas.setFontSize(24);
						canvas.setColor(0, 0, 0);
						canvas.drawString(itemNames[itemId], x + 141, y + 30, 1);
						drawNumber(cellValues[albumTab][index], (float) (x + 220), (float) (y + 268),
								cellFlags[albumTab][index] ? 1 : 2);
					}
				}
			}
			canvas.drawImage(images[702], 26.0F, 716.0F, 0);
			if (hoverSlot >= 0) {
				String[] lines = new String[3];
				// hoverSlot is a position within the current page, so the item index is page * 4
				// plus that slot. Only the first description string is used, split into up to
				// three lines.
				TextUtil.splitLines(itemDescriptions[itemIds2[albumTab][currentPage * 4 + hoverSlot]][0], lines);
				canvas.setFontSize(24);
				canvas.setColor(0, 0, 0);
				for (int i = 0; i < 3; i++) {
					canvas.drawString(lines[i], 64.0F, i * 38 + 754, 0);
				}
				// The blinking highlight appears only while the page is not mid-slide.
				if (scrollOffset2 == 0) {
					canvas.drawImage(images[657], slotPositions2[hoverSlot][0] - 2, slotPositions2[hoverSlot][1] - 2, 0);
					canvas.setAlpha(touchInput.wave(frameCount, 16) * 16);
					canvas.drawImage(images[658], slotPositions2[hoverSlot][0] - 2, slotPositions2[hoverSlot][1] - 2, 0);
					canvas.setAlpha(255);
				}
			}
			// In states 20 to 22 image 571 is drawn scaled over the hovered slot; the + 4 and % 4
			// keep the slot index in 0..3 for values from -4 upward.
			if (state2 >= 20 && state2 <= 22) {
				int x = slotPositions2[(hoverSlot + 4) % 4][0];
				int y = slotPositions2[(hoverSlot + 4) % 4][1];
				canvas.setScale(scale);
				canvas.drawImage(images[571], x + 141 + 4, y + 145 + 10, 19);
				canvas.setScale(1.0F);
			}
			drawPageIndicator(currentPage + 1, pageCount2, 0);
		} else if (subState2 == 2) {
			for (int i = 0; i < 4; i++) {
				int x = slotPositions2[(i + 4) % 4][0];
				int y = slotPositions2[(i + 4) % 4][1];
				canvas.drawImage(images[576], x, y, 0);
				canvas.drawImage(images[bonusIcons[i]], x + 141 + 4, y + 145 + 10, 3);
				canvas.setRgba(0, 0, 0, 255);
				canvas.setFontSize(30);
				canvas.drawString(bonusLabels[i], x + 141 + 4, y + 44, 3);
				goodsShop.priceLabels[i].length();
				canvas.drawImage(images[577], x + 141 + 4, y + 290 - 20 - 15 - 8, 3);
				// price text gets a dark outline drawn at four one-pixel offsets
				canvas.setRgba(16, 16, 0, 255);
				canvas.setFontSize(32);
				canvas.drawString(goodsShop.priceLabels[i], x + 141 + 4 - 1, y + 290 - 20 - 15 - 6, 3);
				canvas.drawString(goodsShop.priceLabels[i], x + 141 + 4 + 1, y + 290 - 20 - 15 - 6, 3);
				canvas.drawString(goodsShop.priceLabels[i], x + 141 + 4, y + 290 - 20 - 15 - 6 - 1, 3);
				canvas.drawString(goodsShop.priceLabels[i], x + 141 + 4, y + 290 - 20 - 15 - 6 + 1, 3);
				canvas.setRgba(32, 32, 16, 255);
				canvas.drawString(goodsShop.priceLabels[i], x + 141 + 4, y + 290 - 20 - 15 - 6, 3);
			}
			if (state2 == 102) {
				canvas.drawImage(images[657], slotPositions2[coinPackIndex][0] - 2, slotPositions2[coinPackIndex][1] - 2, 0);
				canvas.setAlpha(touchInput.wave(frameCount, 16) * 16);
				canvas.drawImage(images[658], slotPositions2[coinPackIndex][0] - 2, slotPositions2[coinPackIndex][1] - 2, 0);
				canvas.setAlpha(255);
			}
			// The flag is cleared before refresh is called, so each request triggers one refresh.
			if (activity.billing.pendingRefresh) {
				activity.billing.pendingRefresh = false;
				activity.billing.refresh();
			}
		}
		if (state2 == 22) {
			canvas.drawImage(images[703], textX[0], textX[1], 0);
			canvas.setFontSize(30);
			canvas.setRgba(0, 0, 0, 255);
			drawText(messageLines[0], textX[0] + 48, textX[1] + 36 + 0, 0);
			drawText(messageLines[1], textX[0] + 48, textX[1] + 36 + 38, 0);
			canvas.setFontSize(30);
			canvas.drawImage(images[13], textX[0] + 440, textX[1] + 130 + touchInput.wave(frameCount / 2, 8), 0);
		}
		// The grouping is (busy and state2 not 200) or a popup is open, so an open popup always
		// shows the pulsing image 700.
		if (activity.busy && state2 != 200 || messagePopup != null) {
			canvas.setScale(1.0F + touchInput.wave(frameCount, 20) / 100.0F);
			canvas.drawImage(images[700], 320.0F, 480.0F, 19);
			canvas.setScale(1.0F);
		}
		drawTopBar();
		layer.draw(0);
	}

	private void updateStage() {
		switch (state2) {
		case 0:
			loadGoodsImages();
			loadImageGroup(18);
			itemList = new ScrollList(this, 100, 1, 1);
			itemList.setPosition(26, 120);
			itemList.setSize(520, 214);
			itemList.setGrid(3, 1);
			itemList.setColumns(1);
			itemList.setMargin(12, 12);
			itemList.setStyle(0);
			// Guests are added in reverse order, so the last guest is listed first. Item value 0
			// keeps each guest's guestData index, so a tap maps back correctly whatever its list
			// position.
			for (int i = itemCount - 1; i >= 0; i--) {
				int index = itemList.addItem(-1, catNames2[guestData[i][0]]);
				itemList.setItemValue(index, 0, i);
			}
			itemList.showScrollBar = true;
			itemList.touchEnabled = true;
			itemList.layout();
			itemList.setSelection(0);
			itemList.setItemHeight(60);
			itemList.setViewRect(150, 138, 216, 67);
			// After the break, control reaches the button setup below, which moves state2 on to 2.
			state2 = 1;
			break;
		case 1:
			break;
		case 2:
			if (itemList != null) {
				itemList.update(touchInput);
				int selection = itemList.getTapped(touchInput);
				if (selection >= 0) {
					sound.playSe(9);
					int index = itemList.getItemValue(selection, 0);
					counters[5] += guestData[index][2];
					counters[6] += guestData[index][3];
					// The list is rebuilt rather than edited, so every stored index is re-read
					// from guestData after the removal.
					removeGuest(index);
					if (itemCount != 0) {
						itemList.clearItems();
						for (int i = itemCount - 1; i >= 0; i--) {
							int entry = itemList.addItem(-1, catNames2[guestData[i][0]]);
							itemList.setItemValue(entry, 0, i);
						}
						itemList.scrollTo(0);
					} else {
						itemList.release();
						itemList = null;
						layer.disable(1);
					}
					logEvent("get orei niboshi one");
				}
			}
			// This check runs every frame in state 2, after tap handling. Value 0 hands control to
			// flow 4 and parks in state 10 until updateFlowState reports completion.
			switch (subState) {
			case 0:
				startFlow(4);
				state2 = 10;
				return;
			case 1: {
				sound.playSe(0);
				changeScene(3, 4, 4);
				layer.startAnimation(5);
				layer.setActive(0);
				return;
			}
			case 16: {
				sound.playSe(9);
				// All remaining guests are paid out in one pass. Setting itemCount to zero empties
				// the list logically, and the list object is then released.
				for (int i = 0; i < itemCount; i++) {
					counters[5] += guestData[i][2];
					counters[6] += guestData[i][3];
				}
				itemCount = 0;
				if (itemList != null) {
					itemList.release();
					itemList = null;
				}
				layer.disable(1);
				logEvent("get orei niboshi all ");
				return;
			}
			default:
				return;
			}
		case 10:
			if (updateFlowState()) {
				state2 = 1;
			}
			return;
		default:
			return;
		}
		// This setup is reached only from states 0 and 1. It rebuilds both buttons and clears the
		// two flags.
		layer.clear();
		bgReady = false;
		changed = false;
		layer.setButton(0, 598, 598, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);
		layer.setButton(1, 635, 635, -1, null, 131, 790, 378, 71, 16, 0);
		// Button 1 is disabled while there are no guests left to collect.
		if (itemCount == 0) {
			layer.disable(1);
		}
		state2 = 2;
	}

	/**
	 * Draws the list view: the background from drawListView2, image 633 in the top-right corner,
	 * itemList once it exists, then the top bar.
	 */
	private void drawListView() {
		drawListView2(636);
		canvas.drawImage(images[633], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);
		if (itemList != null) {
			itemList.draw();
		}
		drawTopBar();
	}
}
