/*
 * Runs the album scene. Before an album is picked (albumOpen false), updateAlbumMenu and
 * drawAlbumMenu show a scrolling list with the free album followed by each occupied cat whose
 * catFlags is above zero. Picking an entry builds the photo panes, sets albumOpen, and from then
 * on update goes to runStateMachine and drawing goes to drawAlbumGrid. drawAlbumGrid switches on
 * bgStyle: 0 draws a four-per-page cat grid that wraps around, 1 draws the detail page for one
 * cat, and any other value draws a photo page. On top of that, screenState adds overlays for
 * delete confirmation, dragging and the bottom bar. The update and draw paths share the layer
 * panes, albumIndex, scrollPos and scrollOffset.
 */
package jp.co.cymevan.nekoatsume;

import android.content.Intent;
import java.text.SimpleDateFormat;
import java.util.Date;
import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.Sound;
import jp.co.cymevan.engine.core.TextUtil;
import jp.co.cymevan.engine.core.Texture;

public class AlbumScreen extends GameScene {
	/**
	 * Indices 0 and 1 are the width and height of each photo slot pane, and indices 2 and 3 are
	 * the photo size inside the frame. (p[0]-p[2])/2 centres the photo horizontally in its frame:
	 * (286-246)/2 = 20.
	 */
	private static final int[] pageSlotSizes = { 286, 242, 246, 164 };
	public Graphics canvas;
	public TextUtil system;
	public Sound sound;
	public SpriteLayer layer;
	public int touchEvent;
	int selectedPhoto;
	PageScroller albumList;
	PageScroller albumListView;
	int itemIndex;
	int enquiryId;
	PageScroller albumPageView;
	int pageIndex;
	public RenameDialog enquiryData;
	public String enquiryText;
	private int screenState;
	private int dragCell;
	private int dragTouch;
	private Intent intent;
	private int bgStyle;
	private int catCount;
	private int scrollPos;
	private int listPageCount;
	private int albumIndex;
	private int deleteSlot;
	private int scrollOffset;
	private PageScroller scroller;
	public int language = 0;
	public boolean[] slotUsed = new boolean[30];
	public String[][] eventNames;
	public short[][] catTable;
	public int[] ids;
	public Card cards[];
	public String labels2[];
	public byte byteTable[][];
	public short frameTable[];
	public String itemNames2[];
	public Texture images[];
	public Animation[] sprites;
	public boolean enquiryPending;
	public String[] itemNames;
	public Texture groupSprites[];
	public boolean[] isOccupied;
	public String itemDescs[];
	public String itemTexts[];
	public short[] catImageIds;
	public short[] counts2;
	public short[] itemIds;
	public long[] timestamps;
	int[] captionIds;
	int lookup[];
	boolean albumOpen;
	boolean deleteHint;
	boolean moveHint;
	boolean viewHint;
	private boolean bgReady;
	private boolean changed;
	public int visitCounts[];
	public String catNames[];
	public int catFlags[];
	public int bestShotIndex[];
	private int[] cacheIndex;
	private int[][] buttonPositions;
	private Texture albumThumbs[];
	private Texture bestShotImages[];
	private int iconX;
	private int iconY;
	private float silhouetteTint;
	private int[][] slotPositions;
	private Texture[] treasureImages;
	private int labelIndex[];
	public GActivity activity;

	/**
	 * With a single list page, panes 1 and 2 are hidden and marked dirty so they get redrawn.
	 */
	private void clearPageFlags() {
		if (listPageCount == 1) {
			layer.visible[1] = false;
			layer.dirty[1] = true;
			layer.visible[2] = false;
			layer.dirty[2] = true;
		}
	}

	/**
	 * The previous answer is cleared before the dialog is posted so a stale value is not read
	 * back. The dialog is posted with runOnUiThread because Android dialogs must be shown on the
	 * UI thread, and busy keeps the scene waiting until the answer arrives.
	 */
	private void resetEnquiry() {
		enquiryPending = true;

		enquiryData = null;
		enquiryText = "";

		activity.runOnUiThread(new ShowPasswordDialogRunnable(this));

		// 応答待ち
		activity.busy = true;
	}

	/**
	 * Starts the InputEditText activity with the text language chosen by language (0 gives ja,
	 * anything else gives en). Request code 2 lets the returned result be matched to this request.
	 */
	private void openEnquiryInput() {
		intent = new Intent(activity, InputEditText.class);

		if (language == 0) {
			intent.putExtra("SETLANGUAGE", "ja");
		} else {
			intent.putExtra("SETLANGUAGE", "en");
		}

		intent.putExtra("SET_INIT_TYPE", "input_enquete");

		// 応答待ち
		activity.busy = true;

		enquiryPending = true;

		activity.startActivityForResult(intent, 2);
	}

	private void drawAlbumGrid() {
		if (bgStyle == 0) {
			// ---------------------------------
			// 背景表示
			// ---------------------------------
			drawTiles(684);

			canvas.drawImage(images[683], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);

			if (scroller != null) {
				scroller.draw();
			}

			// ---------------------------------
			// 3 × 4セルの画像を表示
			// ---------------------------------
			for (int i = 0 - 4; i < 8; i++) {

				int x = 0;
				int y = 0;

				// ページ数で循環する番号
				int j = scrollPos*4 + i + ((catCount+3) / 4)*4;
				j %= ((catCount+3) / 4)*4;

				if (j >= catCount)
					continue;

				// 読み込んだ順から番号を割出す
				int catIndex = cacheIndex[j];

				// 表示位置を得る
				x = buttonPositions[(i + 4) % 4][0] + ((i + 4) / 4 - 1)	* canvas.width - scrollOffset;
				y = buttonPositions[(i + 4) % 4][1];

				// 画面外のものはカット
				if (x > canvas.width - canvas.offsetX)
					continue;
				if (x + 300 < 0)
					continue;

				// 枠
				canvas.drawImage(images[685], x, y, 0);

				int sx = x + 141;
				int sy = y + 30;


				// テキストデータを表示
				canvas.setFontSize(24);
				canvas.setColor(0, 0, 0);
				
				// タイトル
				if (visitCounts[catIndex] == 0) {
					// 未発見の場合
					canvas.drawString("？？？？", sx, sy, 1);

					// 猫アイコンを表示
					drawCatImage(59, sx + 4, y + 154 + 10, 3);
				} else if (catFlags[catIndex] > 0) {
					canvas.drawString(catNames[catIndex], sx, sy, 1);

					if (bestShotImages[catIndex] != null) {
						// イメージ
						drawImageSafe(
							bestShotImages[catIndex],
							x-3+(pageSlotSizes[0]-pageSlotSizes[2])/2+2,
							y+ 56 + 20,
							pageSlotSizes[2],
							pageSlotSizes[3] 
						);
					} else {
						// 猫アイコンを表示
						drawCatImage(catImageIds[catIndex], sx + 4, y + 154 + 10, 3);
					}
					
					// Image 682 is added only when catFlags is 1 or 3.
					if ((catFlags[catIndex] == 1) || (catFlags[catIndex] == 3)) {
						canvas.drawImage(images[682], x + 234, y+ 100, 3);
					}
				} else {
					// タイトル
					canvas.drawString(catNames[catIndex], sx, sy, 1);

					// シルエット
					canvas.setTint(silhouetteTint, silhouetteTint, silhouetteTint);

					// 猫のイメージを表示
					drawCatImage(catImageIds[catIndex], sx + 4, y + 154 + 10, 3);

					// 色設定を戻すゾイ！
					canvas.resetTint();
				}

				// テキスト
				canvas.setFontSize(24);
				canvas.setColor(0, 0, 0);

				// 入手した日付
				if(timestamps[catIndex] > 0){
					Date date=new Date(timestamps[catIndex]);
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
					canvas.drawString(sdf.format(date),	sx, sy+226, 1);
				}else{
					canvas.drawString("----/--/--",	sx, sy+226, 1);
				}

				canvas.setFontSize(24);
				canvas.setColor(0, 0, 0);
			}

			// Page numbers are shown starting from one.
			drawStatusBar(scrollPos + 1, listPageCount, 0);

		} else if (bgStyle == 1) {

			// ---------------------------------
			// 背景表示
			// ---------------------------------
			drawTiles(684);

			canvas.drawImage(images[683], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);

			canvas.drawImage(images[686], 27.0F, 120.0F, 0);

			// ---------------------------------
			// テキストデータ表示
			// ---------------------------------
			canvas.setFontSize(24);
			canvas.setColor(0, 0, 0);

			if (catFlags[albumIndex] > 0) {
				canvas.setFontSize(28);
				canvas.drawString(itemTexts[albumIndex], 478.0F, 270.0F, 1);
				canvas.drawString(String.valueOf(counts2[albumIndex]), 478.0F, 372.0F, 1);
				canvas.drawString(String.valueOf(visitCounts[albumIndex]), 478.0F, 474.0F, 1);

				if(language==1){
					canvas.setFontSize(24);
				}
				canvas.drawString(itemDescs[albumIndex], 204.0F, 474.0F, 1);
				canvas.setFontSize(28);

				canvas.drawString(catNames[albumIndex], 320.0F, 140.0F, 1);

			} else {
				canvas.setFontSize(28);
				canvas.drawString("？？？？？", 478.0F, 270.0F, 1);
				canvas.drawString("???", 478.0F, 372.0F, 1);
				canvas.drawString(String.valueOf(visitCounts[albumIndex]), 478.0F, 474.0F, 1);

				canvas.drawString(itemDescs[albumIndex], 204.0F, 474.0F, 1);
				canvas.drawString(catNames[albumIndex], 320.0F, 140.0F, 1);

				// シルエット
				canvas.setTint(silhouetteTint, silhouetteTint, silhouetteTint);
			}

			// ---------------------------------
			// ベストショットを表示
			// ---------------------------------

			if (bestShotIndex[albumIndex] > 0) {
				// 写真フレーム合成
				canvas.drawImage(images[10], 60.0F, 210.0F, 0);

				// ベストショット貼り付け
				if ((bestShotImages[albumIndex] == null)) {
					// The thumbnail is loaded only the first time and then kept in bestShotImages
					// for later frames.
					bestShotImages[albumIndex] = getThumbnail(albumIndex);
				}

				drawImageSafe(
					bestShotImages[albumIndex],
					(pageSlotSizes[0]-pageSlotSizes[2])/2 + 60 + 2,
					230,
					pageSlotSizes[2],
					pageSlotSizes[3]
				);
			} else {
				// 猫のイメージを表示
				if (albumIndex < 140) {
					drawCatImage(catImageIds[albumIndex], 200, 300, 3);
				}

				// NO IMAGE
				{
					canvas.setFontSize(24);
					canvas.setRgba(0, 0, 0, 128);
					canvas.drawString("No picture", 200.0F, 360.0F, 1);
					canvas.setAlpha(0xff);
				}
			}

			// ---------------------------------
			// 項目名を表示
			// ---------------------------------
			canvas.setFontSize(26);
			canvas.setRgba(0, 0, 0, 0xff);

			// Up to three labels are drawn in rows 39 pixels apart, starting at y 607. A negative
			// labelIndex leaves its row empty.
			for (int k = 0; k < 3; k++) {
				if (labelIndex[k] >= 0) {
					canvas.drawString(itemNames[labelIndex[k]], 104.0F, k * 39 + 607, 0);
				}
			}

			canvas.setTint(1.0F, 1.0F, 1.0F);

			layer.drawPane(0);

			// The treasure picture is shown when flag itemIds+100 is set; otherwise placeholder
			// image 675 is shown.
			if (isFlagSet(itemIds[albumIndex] + 100)) {
				canvas.drawImage(images[673], iconX, iconY, 0);

				// 半分のサイズで描画
				int imageNo = captionIds[lookup[itemIds[albumIndex]]];
				// The image is drawn at half size and centred on (iconX + 63, iconY +
				// 56) by backing off a quarter of the full size. For a 200 × 160 image it is drawn
				// 100 × 80 at origin + 13, + 16.
				int halfW = treasureImages[imageNo].width / 2;
				int halfH = treasureImages[imageNo].height / 2;

				canvas.drawImageSized(
					treasureImages[imageNo],
					iconX + 63 - treasureImages[imageNo].width / 4,
					iconY + 56 - treasureImages[imageNo].height / 4,
					halfW,halfH,0
				);
			} else {
				canvas.drawImage(images[675], iconX, iconY, 0);
			}

			// In state 101 the dialog covers the detail page, and the early return skips the
			// overlays and the final pane draw below.
			if (screenState == 101) {
				// ---------------------------------
				// ダイアログを表示
				// ---------------------------------
				drawDialog(itemIndex);

				// ---------------------------------
				// 内容を表示
				// ---------------------------------
				drawTextLines(itemIndex);
				return;
			}
		} else {
			// ---------------------------------
			// 背景表示
			// ---------------------------------
			drawTiles(9);

			canvas.drawImage(images[8], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);

			layer.drawPane(5);

			if (albumPageView != null) {
				albumPageView.draw();
			}

			drawPhotoSlot(albumIndex);

			// In state 210 the album chooser is drawn over the photo page.
			if (screenState == 210) {
				if (albumListView != null) {
					albumListView.draw();
				}
			}
		}

		// State 205 shows the delete message with the photo from deleteSlot inside a frame.
		if (screenState == 205) {
			drawMessage();

			// 写真フレーム合成
			canvas.drawImage(images[10], 177.0F, 160.0F, 0);

			drawImageSafe(albumThumbs[deleteSlot], (pageSlotSizes[0]-pageSlotSizes[2])/2 +177+2, 180, pageSlotSizes[2], pageSlotSizes[3]);
		}

		// While dragging (state 201), a half-transparent copy of the framed photo follows touch
		// dragTouch. The offset 143 is half the frame width of 286.
		if (screenState == 201) {
			canvas.setAlpha(128);

			// 写真フレーム合成
			canvas.drawImage(images[10], system.x[dragTouch] - 143, system.y[dragTouch] - 121, 0);

			drawImageSafe(
				albumThumbs[dragCell],
				system.x[dragTouch] - 143 + (pageSlotSizes[0]-pageSlotSizes[2])/2 + 2,
				system.y[dragTouch] - 121 + 20,
				pageSlotSizes[2],
				pageSlotSizes[3]
			);

			canvas.setAlpha(255);
		}

		if ((screenState == 400) || (screenState == 401)) {
			drawBottomBar();
		}

		layer.drawPane(0);

		// Each hint draws an image 20 pixels larger on every side than pane 10, 11 or 12 to
		// highlight that button.
		if (deleteHint) {
			canvas.drawImageScaled(images[26], layer.paneX[10] - 20, layer.paneY[10] - 20, layer.paneWidth[10] + 40, layer.paneHeight[10] + 40, 0);
		}

		if (moveHint) {
			canvas.drawImageScaled(images[23], layer.paneX[11] - 20, layer.paneY[11] - 20, layer.paneWidth[11] + 40, layer.paneHeight[11] + 40, 0);
		}

		if (viewHint) {
			canvas.drawImageScaled(images[650], layer.paneX[12] - 20, layer.paneY[12] - 20, layer.paneWidth[12] + 40, layer.paneHeight[12] + 40, 0);
		}
	}

	/**
	 * Cases that end in break fall through to the rebuild below. States 0 and 1 therefore rebuild
	 * the list and move to state 2, while cases that return skip the rebuild.
	 */
	private void updateAlbumMenu() {
		if (!albumOpen) {

			switch (screenState) {
			case 0:
				onKey(17);
				screenState = 1;
				break;
			case 1:
				break;

			case 2:

				// A touchEvent of -1 means no button was pressed, so touches go to the list
				// instead.
				if (touchEvent == -1) {
					if (albumList != null) {
						albumList.update(system);

						int touched = albumList.getTouched(system);
						if (touched >= 0) {

							sound.play(0);

							// Column 0 holds either the cat index or 140 for the free album.
							albumIndex = albumList.getItemValue(touched, 0);

							pageIndex = 0;

							sortAlbum(albumIndex);

							drawCatSlot(albumIndex, true);
							setAlbumPageList(albumIndex);

							layer.clear();

							layer.addPane(
								0,
								593,
								593,
								-1,
								null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128,
								1, 0
							);

							setAddAlbumButton(albumIndex);

							// 写真表示領域生成

							for (int i = 0; i < 6; i++) {
								layer.addPane(
									1 + i, 1000, 1000, -1, null, slotPositions[i][0], slotPositions[i][1],
									pageSlotSizes[0], pageSlotSizes[1], 24,
									1 + i
								);
							}

							// 写真メニュー選択中の項目
							selectedPhoto = -1;

							// albumOpen switches update to runStateMachine and drawing to
							// drawAlbumGrid; bgStyle 2 selects the photo page view.
							screenState = 200;

							albumOpen = true;

							bgStyle = 2;

							return;
						}

					}
				} else {
					switch (touchEvent) {

					// Case 0 opens menu 49 and waits in state 10 until the menu flow finishes.
					case 0:

						buildMenu(49);

						screenState = 10;

						break;


					case 1:
					{
						sound.play(0);

						setFade(3, 4, 4);

						// メニュー削除
						layer.removePane(5);
						layer.setActive(0);
					}
					break;
					}

				}

				return;

			case 10:

				// メニュー更新中は待ち処理
				if (updateFlowState()) {
					screenState = 1;
				}

				return;

			case 99:

				// Case 99 restores only the background pane and keeps the existing albumList.
				layer.clear();

				// 背景
				layer.addPane(0, 598, 598, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);

				screenState = 2;
				return;

			default:
				return;
			}

			layer.clear();

			bgReady = false;

			changed = false;

			// 背景
			layer.addPane(0, 598, 598, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);

			// アルバムメニューを生成
			createAlbumMenu();

			screenState = 2;
		} else {
			runStateMachine();
		}
	}

	private void drawAlbumMenu() {
		if (!albumOpen) {
			drawTiles(9);

			canvas.drawImage(images[8], canvas.width - canvas.offsetX - 28, -canvas.offsetY + 28, 4);

			// アルバムリスト表示
			if (albumList != null) {
				albumList.draw();
			}

			return;
		}

		drawAlbumGrid();
	}

	private void createAlbumMenu() {
		// Any previous list is dropped so each rebuild starts with fresh items.
		if (albumList != null) {
			albumList = null;
		}

		albumList = new PageScroller(this, 100, 1, 1);
		albumList.setPosition(32, 120);
		albumList.setCellSize(510, 96);
		albumList.setLayout(8, 1);
		albumList.setStyle(3);
		albumList.setPadding(12, 8);
		albumList.setMode(0);

		int i, id;
		id = (language == 0 ? albumList.addItem(-1, "フリーアルバム") : albumList.addItem(-1, "Free Album"));

		albumList.setItemValue(id, 0, 140);

		// アルバムに猫を追加
		for (i = 0; i < 150; i++) {
			if (isOccupied[i]) {
				if (catFlags[i] > 0) {
					id = albumList.addItem(-1, catNames[i]);
					albumList.setItemValue(id, 0, i);
				}
			}
		}

		albumList.divided = true;

		albumList.ordered = true;

		// 再描画
		albumList.refresh();
		albumList.select(0);

		albumList.setInterval(60);
	}

	/*
	 * Texture解放処理
	 */
	private void recycleBitmaps() {
		// Releases all 12 group sprites and nulls each slot so that a repeated call skips slots
		// already freed.
		for (int i = 0; i < 12; i++) {
			if (groupSprites[i] != null) {
				system.release(groupSprites[i]);
				groupSprites[i] = null;
			}
		}
	}
}
