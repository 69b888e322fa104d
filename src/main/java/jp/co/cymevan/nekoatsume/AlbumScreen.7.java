/*
 * Runs the album camera screen as a per-frame state machine in updateState2. state2 picks the
 * step. cameraMode picks the view: 0 is the scrolling card list and 2 is one enlarged card that
 * can be pinched and dragged. subState is matched against the action codes the buttons were added
 * with. A card photo goes 60 capture, 65 confirm, 61 save or choose an album, 62–64 replace a
 * photo, then 80. A wide photo goes 100–106, capturing three parts and stitching them. Permission
 * failures pass through 52–57 and resume at returnState. screenshots, bitmap and dialogImage carry
 * images between states and are released in state 1.
 */
package jp.co.cymevan.nekoatsume;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AlbumScreen extends jp.co.cymevan.engine.core.GameScene {
	private static final int[] SLOT_SIZE = { 286, 242, 246, 164 }; // Album slot size; the first two entries are width and height.
	public jp.co.cymevan.engine.core.Graphics canvas;
	public jp.co.cymevan.engine.core.TextUtil touchInput;
	public jp.co.cymevan.engine.core.Sound sound;
	public SpriteLayer layer;
	/**
	 * Action code compared every frame with the codes given to addButton: 1 back, 18/19/34 mode
	 * buttons, 21 card, 32 album slot, 51 dialog button, 54 album window, 55 add page. A negative
	 * value lets kinetic scrolling run.
	 */
	public int subState;
	int scrollX; /* スクロール位置X */
	/**
	 * Saved when the wide capture starts scrolling from zero, and restored in state 106.
	 */
	int previousScrollX;
	int hoverIndex;
	PageScroller albumList;
	int pendingCard; // Card to select directly when the photo view opens (-1 = none).
	boolean dragging;
	int extraCount;
	PageScroller albumPageView;
	int pageIndex; // Current page index within the album display.
	public float pinchDelta; // Enlargement change from the additional touch pointer.
	/**
	 * Committed pinch growth, kept between 0 and 200. It is added to the card's width, and two
	 * thirds of it to the height, both for touches and for the capture region.
	 */
	public float enlargement;
	/**
	 * Read after a dialog closes: 0 means yes. In state 61 a value of 2 is set by the dialog's own
	 * button and leads to the album list.
	 */
	public int dialogResult2;
	private int state2;
	/**
	 * Frame counter for the capture states. Starting from 0, three calls only count up, and the
	 * fourth call captures.
	 */
	private int stateTimer;
	private boolean scrollSettled; // True when kinetic scrolling has fully stopped.
	private int albumIndex; // The album index derived from the picked card.
	private int cameraMode;
	/**
	 * Index into cardRects and cardAlbumIds for the card shown enlarged.
	 */
	private int selectedCard;
	/**
	 * Pixel shift added to the capture's x in state 60 and reset after use in state 65.
	 */
	private int captureShiftX;
	private jp.co.cymevan.engine.core.Texture dialogImage;
	private Bitmap bitmap; // the screenshot
	/**
	 * Absolute slot in the album, computed as button param + pageIndex * 6. The new photo is
	 * written over it in state 64.
	 */
	private int deleteSlot;
	private float touchStartX;
	private float touchStartY;
	private boolean keepSelection;
	/**
	 * Frames left after a pinch during which dragging and capturing are ignored. A pinch sets it
	 * to 5.
	 */
	private int cooldown;
	private int returnState; // Resume state to return to after the save-permission flow completes.
	/**
	 * Set by each capture so state 57 asks for storage permission at most once per capture.
	 */
	private boolean needsSave;
	private int scrollOffset; // Scroll offset of the album pages.
	private int dismissId;
	/**
	 * Incremented each time the list view is rebuilt (state 1) or the card view is restored (state
	 * 79).
	 */
	private int lastAction = 0;
	public boolean busy = false;
	public int language = 0;
	public int[] slotItems = new int[30];
	public jp.co.cymevan.engine.core.Texture[] images;
	public int[] counters;
	public boolean enquiryPending; // Set while the app settings screen is being opened.
	public byte[] catMoods;
	public int[][] catPositions;
	public int[] cardFlags;
	public int[] itemFlags;
	public int[] pageCounts; // Additional page count per album.
	int[] partOffsets; // Horizontal offsets of each captured screen part.
	private boolean bgReady;
	private boolean changed;
	private boolean autoAdvance;
	public String[] catNames; // Names shown for each album.
	private int[][] slotPositions; // Page slot positions [x,y] for each of the 6 items on a page.
	private float[][] cardRects; // Stored card rectangles [x, y, width, height] for each card.
	private int[] cardAlbumIds; // Album index for each card.
	private boolean isBusy;
	public boolean isYesNo;
	public GActivity activity;

	/**
	 * Advances the screen by one step. It must be called once per frame, because the waits in
	 * states 50, 60 and 100–104 count calls, and touch handling reads per-frame deltas.
	 */
	private void updateState2() {
		switch (state2) {
			case 0:
				// Entry step: it resets flags and hands over to state 1, which builds the view.
				layer.clear();
				onKey(4);
				bgReady = false;
				changed = false;
				state2 = 1;
				cameraMode = 0;
				cooldown = 0;
				break;
			case 1:
				// Releases every image kept from an earlier capture before rebuilding the buttons,
				// so images held by one photo flow never carry into the next.
				lastAction++;
				for (int i = 0; i < 3; i++) {
					if (screenshots[i] != null) {
						screenshots[i].recycle();
						screenshots[i] = null;
					}
				}
				if (dialogImage != null) {
					touchInput.releaseTexture(dialogImage);
					dialogImage = null;
				}
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				captureShiftX = 0;
				bgReady = false;
				changed = false;
				layer.clear();
				setModeCamera(cameraMode);
				// Back (action 1) and the two mode buttons (18, 19) go in the top-left corner.
				// Subtracting canvas.offsetX/offsetY keeps them at the screen edge whatever the
				// view offset.
				layer.addButton(10, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 96, 102, 1, 0);
				layer.addButton(0, 1000, 1000, -1, null, 10 - canvas.offsetX + 120, 10 - canvas.offsetY, 96, 102, 18, 0);
				layer.addButton(1, 1000, 1000, -1, null, 10 - canvas.offsetX + 240, 10 - canvas.offsetY, 96, 102, 19, 0);
				// The wide-photo button (action 34) exists only while flag 20 is set.
				if (isFlagSet(20)) {
					layer.addButton(2, 1000, 1000, -1, null, 10 - canvas.offsetX + 360, 10 - canvas.offsetY, 192, 102, 34, 0);
				}
				keepSelection = false;
				pinchDelta = 0.0F;
				enlargement = 0.0F;
				state2 = 2;
				break;
			case 2:
				if (cooldown > 0) {
					cooldown--;
				}
				// Enlarged-card view: it handles the second pointer for pinching and one finger
				// for dragging.
				if (cameraMode == 2) {
					if (touchInput.isReleased()) {
						dragging = false;
						// keepSelection survives a release only while subState is 21. This stops
						// the touch that opened a card through pendingCard from also starting a
						// capture.
						if (subState != 21) {
							keepSelection = false;
						}
					}
					// Both coordinates are negative when no second pointer is down.
					int touchX = touchInput.getSecondTouchX();
					int touchY = touchInput.getSecondTouchY();
					if (touchX >= 0 && touchY >= 0) {
						// Pinch amount is the second pointer's offset from the first, with y
						// weighted by 2/3. For example, 60 px right and 30 px down gives 60 + 20 =
						// 80. It stays pending until the pointer lifts.
						pinchDelta = touchX - touchInput.getTouchX() + (touchY - touchInput.getTouchY()) * 2.0F / 3.0F;
						clampScroll(selectedCard);
						cooldown = 5;
					} else {
						// The second finger has lifted, so the pending pinch is folded into
						// enlargement.
						enlargement += pinchDelta;
						pinchDelta = 0.0F;
						if (enlargement > 200.0F) {
							enlargement = 200.0F;
						}
						if (enlargement < 0.0F) {
							enlargement = 0.0F; // Clamp to prevent shrinking below the card's original size.
						}
						int offs = (int) enlargement;
						// The hit box is the card grown about its centre. With offs 90 it starts
						// 45 left and 30 up, and it is 90 wider and 60 taller.
						if (cooldown == 0 && touchInput.isTouchedIn((int) cardRects[selectedCard][0] - offs / 2, (int) cardRects[selectedCard][1] - offs / 2 * 2 / 3,
								(int) cardRects[selectedCard][2] + offs, (int) cardRects[selectedCard][3] + offs * 2 / 3)) {
							if (!dragging) {
								touchStartX = touchInput.lastX[touchInput.pointerIndex];
								touchStartY = touchInput.lastY[touchInput.pointerIndex];
							}
							dragging = true;
							// The card follows the finger only after the touch has lasted 100 ms.
							// It moves by half the finger's movement since the last frame.
							if (System.currentTimeMillis() - touchInput.downTime[touchInput.pointerIndex] > 100L) {
								cardRects[selectedCard][0] += (touchInput.currentX[touchInput.pointerIndex] - touchInput.lastX[touchInput.pointerIndex]) / 2.0F;
								cardRects[selectedCard][1] += (touchInput.currentY[touchInput.pointerIndex] - touchInput.lastY[touchInput.pointerIndex]) / 2.0F;
								clampScroll(selectedCard);
								int left = (int) cardRects[selectedCard][0] - offs / 2;
								int top = (int) cardRects[selectedCard][1] - offs / 2 * 2 / 3;
								int width = (int) cardRects[selectedCard][2] + offs;
								int height = (int) cardRects[selectedCard][3];
								// Button 12 is re-added at the moved rectangle each frame so taps
								// keep landing on the card.
								layer.addButton(12, 1000, 1000, -1, null, left, top, width, offs * 2 / 3 + height, 21, 0);
								// A short tap without movement on the card.
								if (Math.abs(touchStartX - touchInput.lastX[touchInput.pointerIndex]) < 16.0F && Math.abs(touchStartY - touchInput.lastY[touchInput.pointerIndex]) < 16.0F
										&& System.currentTimeMillis() - touchInput.downTime[touchInput.pointerIndex] < 500L) {
									// A touch that stayed within 16 px and lasted under 500 ms
									// changes the card button's action from 21 to 11.
									layer.actions[12] = 11;
								}
								// The last positions are updated so the next frame's delta counts
								// only new movement.
								touchInput.lastX[touchInput.pointerIndex] = touchInput.currentX[touchInput.pointerIndex];
								touchInput.lastY[touchInput.pointerIndex] = touchInput.currentY[touchInput.pointerIndex];
							}
						}
					}
				} else if (cameraMode == 0) {
					// List view: buttons 12–31 are the cards. They are shifted left by 80 plus the
					// scroll position.
					dragging = false;
					for (int i = 12; i < 32; i++) {
						layer.setOffset(i, -80 - scrollX, 0);
					}
				}
				// A card queued in pendingCard is handled as a card tap (21) this frame.
				if (pendingCard >= 0) {
					subState = 21;
				}
				switch (subState) {
					case 1:
						{
							// In card view, back returns to the list. Otherwise it leaves the
							// screen with a fade.
							if (cameraMode == 2) {
								state2 = 1;
								cameraMode = 0;
								break;
							}
							sound.play(1);
							setFade(3, 4, 4);
							break;
						}
					case 18:
						{
							sound.play(0);
							setModeCamera(0);
							break;
						}
					case 19:
						{
							sound.play(0);
							setModeCamera(1);
							break;
						}
					case 20:
						{
							sound.play(10);
							// Whole-screen photo: state 50 waits, captures, then saves.
							state2 = 50;
							layer.clear();
							stateTimer = 0;
							autoAdvance = true;
							break;
						}
					case 21:
						// In the list, a card tap opens that card enlarged, with the same buttons
						// as state 1.
						if (cameraMode == 0) {
							sound.play(0);
							if (pendingCard >= 0) {
								selectedCard = pendingCard;
								pendingCard = -1;
								keepSelection = true;
							} else {
								selectedCard = layer.getSelectedParam(0);
							}
							cameraMode = 2;
							layer.clear();
							setModeCamera(cameraMode);
							layer.addButton(10, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 96, 102, 1, 0);
							layer.addButton(0, 1000, 1000, -1, null, 10 - canvas.offsetX + 120, 10 - canvas.offsetY, 96, 102, 18, 0);
							layer.addButton(1, 1000, 1000, -1, null, 10 - canvas.offsetX + 240, 10 - canvas.offsetY, 96, 102, 19, 0);
							if (isFlagSet(20)) {
								layer.addButton(2, 1000, 1000, -1, null, 10 - canvas.offsetX + 360, 10 - canvas.offsetY, 192, 102, 34, 0);
							}
							break;
						}
						// In card view, a tap starts the card capture unless the opening touch is
						// still held or a pinch has just ended.
						if (!keepSelection && cooldown <= 0) {
							sound.play(10);
							state2 = 60;
							autoAdvance = true;
							layer.clear();
							captureShiftX = 0;
							// Shift the capture so the enlarged card stays inside the screen.
							int picAdder = getPicAdder();
							// Here captureShiftX holds a horizontal shift in pixels that state 60 adds
							// to the capture. With picAdder 100 and the card's left edge at screen
							// x 30, 30 - 50 = -20, so the shift is +20.
							if (cardRects[selectedCard][0] - picAdder / 2 + canvas.offsetX < 0.0F) {
								captureShiftX = -((int) cardRects[selectedCard][0] - picAdder / 2 + canvas.offsetX);
							} else if (cardRects[selectedCard][0] + 300.0F + picAdder / 2 > canvas.offsetX + 640) {
								int right = (int) cardRects[selectedCard][0] + 300;
								// With offsetX 0, card x 320 and picAdder 100: 620 + 50 - 640 =
								// 30, so captureShiftX becomes -31.
								captureShiftX = -(picAdder / 2 + right - (canvas.offsetX + 640)) - 1;
							}
							stateTimer = 0;
						}
						break;
					case 33:
						{
							sound.play(10);
							state2 = 100;
							layer.clear();
							stateTimer = 0;
							autoAdvance = true;
							previousScrollX = scrollX;
							// The wide capture starts from scroll 0. The player's position is
							// restored in state 106.
							scrollX = 0;
							break;
						}
					case 34:
						{
							sound.play(0);
							setModeCamera(3);
							break;
						}
					default:
						break;
				}
				if (subState < 0 && !dragging && cooldown == 0) {
					// Drive kinetic scrolling when no active interaction.
					updateScroll();
				}
				break;
			case 50:
				if (stateTimer < 3) {
					stateTimer++;
					break;
				}
				autoAdvance = false;
				// State 55 saves screenshots[0].
				canvas.captureScreen(this);
				state2 = 55;
				needsSave = true;
				break;
			case 51:
				// Waits until the shown message is dismissed before freeing the captures and
				// rebuilding the list.
				if (!isBusy) {
					for (int i = 0; i < 3; i++) {
						if (screenshots[i] != null) {
							screenshots[i].recycle();
							screenshots[i] = null;
						}
					}
					state2 = 1;
				}
				break;
			case 52:
				if (!isBusy) {
					// This permission result leads to state 57, which asks for permission
					// directly.
					state2 = 57;
					if (language == 0) {
						setSystemMessage("写真を保存するには%rストレージへのアクセスを%r許可する必要があります");
						break;
					}
					setSystemMessage("Storage access must be %rauthorized to save photos.");
				}
				break;
			case 53:
				if (!isBusy) {
					// This permission result leads to state 54, which offers to open the app
					// settings.
					state2 = 54;
					if (language == 0) {
						setSystemMessage("写真を保存するには%rストレージへのアクセスを%r許可する必要があります");
						break;
					}
					setSystemMessage("Storage access must be %rauthorized to save photos.");
				}
				break;
			case 54:
				if (!isBusy) {
					state2 = 56;
					if (language == 0) {
						setYesNo("【ねこあつめ】のアプリ設定画面%rへ移動しますか？");
						break;
					}
					setYesNo("Move to Neko Atsume settings?");
				}
				break;
			case 55:
				{
					enquiryPending = false;
					// saveBitmap returns 1 on failure and 2 or 3 when storage access is missing.
					// Any other value counts as saved.
					int result = saveBitmap(screenshots[0], null, false);
					switch (result) {
						case 1:
							state2 = 51;
							if (language == 0) {
								setSystemMessage("写真の保存に失敗しました");
								break;
							}
							setSystemMessage("Picture saving failed.");
							break;
						case 2:
						case 3:
							// returnState makes the save run again after the permission flow.
							returnState = 55;
							if (language == 0) {
								setSystemMessage("ストレージへのアクセスが%r許可されていません");
							} else {
								setSystemMessage("Storage access has not %rbeen authorized.");
							}
							if (result == 2) {
								state2 = 52;
							}
							if (result == 3) {
								state2 = 53;
							}
							break;
						default:
							{
								state2 = 51;
								if (language == 0) {
									setSystemMessage("写真を保存しました%r写真、ギャラリーアプリ等で%r見ることができます");
								} else {
									setSystemMessage("The picture has been saved.%rYou can view it with the%rimage apps on this device.");
								}
								sound.play(7);
								break;
							}
					}
					break;
				}
			case 56:
				if (!isYesNo) {
					// Yes opens the app settings and goes back to returnState, retrying the save.
					// No ends at state 51.
					if (dialogResult2 == 0) {
						enquiryPending = true;
						openAppSettings(activity);
						state2 = returnState;
						break;
					}
					state2 = 51;
				}
				break;
			case 57:
				if (!isBusy) {
					if (needsSave) {
						requestStoragePermission();
						needsSave = false;
						// After the request, the save is retried only if permission is now
						// granted.
						if (hasStoragePermission()) {
							state2 = returnState;
							break;
						}
						state2 = 51;
						break;
					}
					state2 = 51;
				}
				break;
			case 60:
				{
					if (stateTimer < 3) {
						stateTimer++;
						break;
					}
					autoAdvance = false;
					int picAdder = getPicAdder();
					// Captures the same box as the card's touch area, using the committed
					// enlargement. With picAdder 90 and the card at (100, 200) with offsets 0, it
					// starts at (55, 170) and is 90 wider and 60 taller than the card, moved by
					// captureShiftX.
					canvas.captureRegion(this, (int) cardRects[selectedCard][0] - picAdder / 2 + canvas.offsetX + captureShiftX, (int) cardRects[selectedCard][1] - picAdder / 2 * 2 / 3 + canvas.offsetY,
							(int) cardRects[selectedCard][2] + picAdder, (int) cardRects[selectedCard][3] + picAdder * 2 / 3);
					state2 = 65;
					break;
				}
			case 61:
				if (!isBusy) {
					// While the dialog is open, its button (action 51) closes it and sets
					// dialogResult2 to 2, leading to album selection.
					if (isYesNo) {
						switch (subState) {
							case 51:
								{
									sound.play(0);
									layer.closeWindow(dismissId);
									dialogResult2 = 2;
									isYesNo = false;
									layer.removeButton(10);
									layer.removeButton(30);
									layer.removeButton(31);
									break;
								}
							default:
								break;
						}
						break;
					}
					if (dialogResult2 == 2) {
						layer.addButton(10, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 96, 102, 1, 0);
						showAlbumSelect();
						state2 = 71;
						break;
					}
					if (dialogResult2 == 0) {
						sound.play(0);
						int freeIndex = findFreeFileIndex(albumIndex);
						// A free index equal to getStepY means no slot is left, so the player
						// picks a photo to replace.
						if (freeIndex == getStepY(albumIndex)) {
							state2 = 62;
							if (language == 0) {
								setSystemMessage("アルバムがいっぱいです%r入れ替える写真を%r選んでください");
								break;
							}
							setSystemMessage("The album is full. Please%rselect a pic to replace.");
							break;
						}
						// Any nonzero result is treated as a failed save and returns to the list.
						if (saveBitmap(bitmap, buildFileName(albumIndex, freeIndex), true) != 0) {
							cameraMode = 0;
							state2 = 51;
							if (language == 0) {
								setSystemMessage("写真の保存に失敗しました");
								break;
							}
							setSystemMessage("Picture saving failed.");
							break;
						}
						countSlotItems();
						sound.play(7);
						state2 = 80;
						for (int i = 0; i < 6; i++) {
							layer.removeButton(i + 13);
						}
						// Button with action 54 opens the album window in state 80. Tapping
						// anywhere else returns to the list.
						layer.addButton(0, 650, 650, -1, null, 62, 600, 104, 93, 54, 0);
						break;
					}
					sound.play(1);
					// Any other answer goes back to the enlarged card.
					state2 = 79;
				}
				break;
			case 62:
				if (!isBusy) {
					pageIndex = 0;
					loadAlbumPage(albumIndex, true);
					hoverIndex = -1;
					setAlbumPageList(albumIndex);
					for (int i = 0; i < 6; i++) {
						// Six slot buttons per page with action 32. Each button's param is its
						// place on the page, 0–5.
						layer.addButton(i + 13, 1000, 1000, -1, null, slotPositions[i][0], slotPositions[i][1], SLOT_SIZE[0], SLOT_SIZE[1], 32, i);
					}
					layer.addButton(10, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 96, 102, 1, 0);
					setAddAlbumButton(albumIndex);
					state2 = 63;
				}
				break;
			case 63:
				{
					int previousPage = pageIndex;
					albumPageView.update(touchInput, true);
					// Scroll position converted into screen units by the viewWidth/viewHeight
					// ratio.
					scrollOffset = albumPageView.scrollPosition * canvas.viewWidth / canvas.viewHeight;
					pageIndex = albumPageView.getPage();
					if (pageIndex != previousPage) {
						hoverIndex = -1;
						sound.play(2);
						// A page change reloads that page's photos and clears the hover.
						loadAlbumPage(albumIndex, false);
					}
					scrollSettled = false;
					// Settled only when the pages rest at offset zero and no velocity remains.
					if (scrollOffset == 0 && albumPageView.velocity == 0.0F) {
						scrollSettled = true;
					}
					switch (subState) {
						case 1:
							{
								sound.play(1);
								cameraMode = 0;
								state2 = 1;
								break;
							}
						case 32:
							{
								sound.play(0);
								// For example, slot 4 on page 2 gives 4 + 2 * 6 = 16.
								deleteSlot = layer.getSelectedParam(0) + pageIndex * 6;
								sound.play(6);
								if (language == 0) {
									showMessage("この写真を消去しますか？", 140);
								} else {
									showMessage("Delete this pic?", 140);
								}
								layer.removeButton(19);
								state2 = 64;
								break;
							}
						case 55:
							{
								sound.play(6);
								if (language == 0) {
									showMessage("10金にぼしでアルバムの%rページを追加しますか？", 140);
								} else {
									showMessage("Spend 10 goldfish to expand%ryour album?", 140);
								}
								layer.removeButton(19);
								layer.removeButton(19);
								state2 = 90;
								break;
							}
						default:
							break;
					}
					break;
				}
			case 64:
				if (!isYesNo) {
					if (dialogResult2 == 0) {
						sound.play(0);
						// Yes writes the new photo over the file at deleteSlot.
						if (saveBitmap(bitmap, buildFileName(albumIndex, deleteSlot), true) != 0) {
							cameraMode = 0;
							state2 = 51;
							if (language == 0) {
								setSystemMessage("写真の保存に失敗しました");
								break;
							}
							setSystemMessage("Picture saving failed.");
							break;
						}
						countSlotItems();
						sound.play(7);
						for (int i = 0; i < 6; i++) {
							layer.removeButton(i + 13);
						}
						state2 = 80;
						layer.addButton(0, 650, 650, -1, null, 62, 600, 104, 93, 54, 0);
						break;
					}
					// No restores the slot buttons and goes back to browsing the album.
					cameraMode = 0;
					for (int i = 0; i < 6; i++) {
						layer.addButton(i + 13, 1000, 1000, -1, null, slotPositions[i][0], slotPositions[i][1], SLOT_SIZE[0], SLOT_SIZE[1], 32, i);
					}
					layer.addButton(10, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 96, 102, 1, 0);
					state2 = 63;
					sound.play(1);
					setAddAlbumButton(albumIndex);
				}
				break;
			case 65:
				{
					// The captured region becomes the photo to save. dialogImage is a texture made
					// from it and is released in state 1 or 79.
					bitmap = screenshots[0];
					dialogImage = touchInput.createTexture(bitmap);
					albumIndex = cardAlbumIds[selectedCard];
					sound.play(6);
					if (language == 0) {
						showMessage(catNames[albumIndex] + "のアルバムに%r保存しますか？", 150);
					} else {
						showMessage("Save to " + catNames[albumIndex] + "'s%ralbum?", 150);
					}
					// The dialog's button carries action 51, which state 61 handles.
					layer.addButton(10, 22, 22, -1, null, 159, 670, 323, 71, 51, 0);
					state2 = 61;
					captureShiftX = 0;
					break;
				}
			case 70:
				switch (subState) {
					case 28:
						state2 = 71;
						break;
					default:
						break;
				}
				// When the window is no longer busy, it closes and returns to the list.
				if (!isBusy) {
					layer.closeWindow(0);
					state2 = 1;
				}
				break;
			case 71:
				switch (subState) {
					case 1:
						{
							sound.play(1);
							state2 = 79;
							break;
						}
					default:
						break;
				}
				if (subState == -1 && albumList != null) {
					albumList.update(touchInput);
					int touchedIndex = albumList.getTouchedIndex(touchInput);
					if (touchedIndex >= 0) {
						albumIndex = albumList.getItemValue(touchedIndex, 0);
						if (albumIndex < 0) {
							// A negative item value is stored as album 140.
							albumIndex = 140;
						}
						state2 = 61;
						// Entering 61 with answer 0 saves straight into the chosen album.
						dialogResult2 = 0;
					}
				}
				break;
			case 79:
				cameraMode = 2;
				state2 = 2;
				if (dialogImage != null) {
					touchInput.releaseTexture(dialogImage);
					dialogImage = null;
				}
				bgReady = false;
				changed = false;
				layer.addButton(10, 593, 593, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 96, 102, 1, 0);
				clampScroll(selectedCard);
				// Button 12 is rebuilt at the card rectangle without enlargement, since
				// enlargement was not reset.
				layer.addButton(12, 1000, 1000, -1, null, (int) cardRects[selectedCard][0], (int) cardRects[selectedCard][1], (int) cardRects[selectedCard][2], (int) cardRects[selectedCard][3], 21, 0);
				keepSelection = false;
				lastAction++;
				break;
			case 80:
				switch (subState) {
					case 54:
						showAlbumWindow(bitmap);
						cameraMode = 0;
						state2 = 1;
						break;
					default:
						if (touchInput.isTapped()) {
							cameraMode = 0;
							state2 = 1;
						}
						break;
				}
				break;
			case 90:
				if (!isYesNo) {
					if (dialogResult2 == 0) {
						// A page costs 10 of counters[6]. With fewer than 10 nothing is spent and
						// browsing resumes through state 91.
						if (counters[6] < 10) {
							sound.play(6);
							if (language == 0) {
								setSystemMessage("【金にぼし】が足りません...");
							} else {
								setSystemMessage("You don't have enough%rgoldfish...");
							}
							state2 = 91;
							break;
						}
						for (int i = 0; i < 6; i++) {
							layer.removeButton(i + 13);
						}
						if (language == 0) {
							setSystemMessage("ページが追加されました！");
						} else {
							setSystemMessage("A new album page has%rbeen added!");
						}
						counters[6] -= 10;
						pageCounts[albumIndex]++;
						setAddAlbumButton(albumIndex);
						showMessage("add new album page");
						sound.play(7);
						// State 92 waits for the message, then goes to 61 with answer 0, which
						// retries the save now that the album has room.
						state2 = 92;
						dialogResult2 = 0;
						break;
					}
					sound.play(1);
					state2 = 63;
					setAddAlbumButton(albumIndex);
				}
				break;
			case 91:
				if (!isBusy) {
					setAddAlbumButton(albumIndex);
					state2 = 63;
				}
				break;
			case 92:
				if (!isBusy) {
					state2 = 61;
				}
				break;
			// The wide view is captured in three parts, scrolling between them.
			case 100:
			case 102:
			case 104:
				if (stateTimer < 3) {
					stateTimer++;
					break;
				}
				// Even states capture one part: 100 gives part 0, 102 gives part 1, 104 gives part
				// 2. Each part's offset is the scroll position at capture time multiplied by
				// canvas.scale.
				partOffsets[(state2 - 100) / 2] = (int) (scrollX * canvas.scale);
				canvas.capturePart(this, (state2 - 100) / 2);
				state2++;
				stateTimer = 0;
				break;
			case 101:
			case 103:
			case 105:
				stateTimer = 0;
				state2++;
				// Scroll steps through 0, 640, then 1280 capped to 780, so the third part ends at
				// the far edge.
				scrollX += 640;
				if (scrollX > 780) {
					scrollX = 780;
				}
				needsSave = true;
				break;
			case 106:
				if (!isBusy) {
					enquiryPending = false;
					// The parts are taken, so the view goes back to where the player was.
					scrollX = previousScrollX;
					// Stitched width is viewWidth + 780, matching the last part's scroll of 780
					// plus one view width.
					float width = canvas.viewWidth - 640 + 640 + 770 + 10;
					float height = canvas.viewHeight;
					Bitmap stitched = Bitmap.createBitmap((int) (width * canvas.scale), (int) (height * canvas.scale), Bitmap.Config.ARGB_8888);
					Canvas drawCanvas = new Canvas(stitched);
					for (int i = 0; i < 3; i++) {
						// Each part is drawn at its recorded offset, so overlapping parts cover
						// the same pixels.
						drawCanvas.drawBitmap(screenshots[i], partOffsets[i], 0.0F, null);
					}
					int result = saveBitmap(stitched, null, false);
					// The stitched image is freed whatever the result; a retry stitches anew.
					stitched.recycle();
					switch (result) {
						case 1:
							state2 = 51;
							if (language == 0) {
								setSystemMessage("写真の保存に失敗しました");
								break;
							}
							setSystemMessage("Picture saving failed.");
							break;
						case 2:
						case 3:
							returnState = 106;
							if (language == 0) {
								setSystemMessage("ストレージへのアクセスが%r許可されていません");
							} else {
								setSystemMessage("Storage access has not %rbeen authorized.");
							}
							if (result == 2) {
								state2 = 52;
							}
							if (result == 3) {
								state2 = 53;
							}
							break;
						default:
							{
								state2 = 51;
								if (language == 0) {
									setSystemMessage("写真を保存しました%r写真、ギャラリーアプリ等で%r見ることができます");
								} else {
									setSystemMessage("The picture has been saved.%rYou can view it with the%rimage apps on this device.");
								}
								sound.play(7);
								// Parts are freed only after a save succeeds. A permission retry
								// through returnState 106 needs them to stitch again.
								for (int i = 0; i < 3; i++) {
									if (screenshots[i] != null) {
										screenshots[i].recycle();
										screenshots[i] = null;
									}
								}
								autoAdvance = false;
								break;
							}
					}
				}
				break;
			default:
				break;
		}
	}
}
