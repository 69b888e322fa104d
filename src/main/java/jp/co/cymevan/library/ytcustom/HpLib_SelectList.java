/*
 * Holds a scrollable grid of selectable items for a touch screen and leaves the actual painting to
 * a subclass through the abstract draw callbacks. Items live in parallel arrays indexed by item
 * number and are laid out row-major in `column` columns. dispRow is the top visible row and movedY
 * is a pixel offset within a row. Each frame proc reads touch state from HpLib_GSystem for the
 * scroll bar, page taps and drag scrolling, and then applies inertia; checkTouchSelect returns a
 * chosen index and draw paints the visible rows. setInit must run before any item call, because it
 * allocates the arrays.
 */
package jp.co.cymevan.library.ytcustom;

import android.graphics.Rect;

public abstract class HpLib_SelectList {

	// 固定値================
	public static final int DRAW_STYLE_BUTTON = 0;
	public static final int DRAW_STYLE_LIST   = 1;

	public static final int COMMAND_CANCEL = 999;
	/**
	 * Capacity of the per-list-ID cursor memory arrays that setCursor scans.
	 */
	private static final int ID_MAX        = 100;
	
  // 画面表示用================
	public boolean isActive;
	public boolean isDisp;

	protected int cursorX;
	protected int cursorY;
	private int listID;

	/**
	 * setDispRow and listMove keep this within 0..allRow-row, or at 0 when every row fits.
	 */
	protected int dispRow;//描画する行のトップ
	/**
	 * getRectData subtracts this from each item's top, so a positive value shifts the items up;
	 * after moveMath it stays strictly between -rowHeight and rowHeight.
	 */
	public  int movedY;
	/**
	 * slowDownRate, minSpeed, slipSpeed and edgeMovePoint tune the inertia and row snapping in the
	 * moveMath methods.
	 */
	public  float slowDownRate = 0.7f;
	public  float minSpeed     = 4.0f;
	public  int   slipSpeed    = 3;
	public  int   edgeMovePoint = 3;// 最大移動ポイント
	/**
	 * Lower bound that getPinchHeight applies to the scroll thumb's height.
	 */
	private int   pinchMinHeight = 40;
	
	protected int row;
	protected int column;
	protected int buttonWidth;
	protected int buttonHeight;
	/**
	 * Pixel pitch of one row, set by resetRect to buttonHeight + hSpace.
	 */
	protected int rowHeight;
	protected int wSpace;//横の間隔
	protected int hSpace;
	protected int listWidth;
	protected int listHeight;

	/**
	 * entryItem stores num / column here and num % column in dataY; copyData does not move these
	 * values.
	 */
	private int[] dataX;
	private int[] dataY;

	/**
	 * Per-item active flag; checkTouchSelect only returns an item whose flag is true.
	 */
	private boolean[] aFlag;

	// (alllRow -1 >=dispRow >= 0)であること。
	protected int allRow;
	
	private int drawStyle;

	protected int pointX;
	protected int pointY;

	private int[][] namePosX;
	private int[][] namePosFlag;
	/**
	 * Index of the scratch slot that sortItem and changeItem use.
	 */
	private int TEMP_DATA; // 受け渡し用のデータ
	
	  // 入力受付================
	public boolean cancelPermit;
	public boolean touchNow = false;
	public boolean keySelect = false;

	/**
	 * Once setDrugRect has run, setPosition and resetRect stop overwriting the drag rectangle.
	 */
	private boolean isChangeDrugRect;
	/**
	 * Area in which a drag scrolls the list; it follows pointX, pointY, listWidth and listHeight
	 * by default.
	 */
	private int drugX;
	private int drugY;
	private int drugW;
	private int drugH;

	/**
	 * Multiplies the finger's per-frame movement into moveSpeed.
	 */
	public float	moveScale = 1;
	/**
	 * Pixels per frame that the moveMath methods add to movedY.
	 */
	public float	moveSpeed = 0;
	/**
	 * -100 means that no previous drag sample exists yet.
	 */
	private int		drugOldY	= -100;
	/**
	 * Width of the scroll bar strip drawn to the right of the list.
	 */
	protected int	pinchWidth;
	/**
	 * Index of the touch pointer holding the scroll thumb, or -1 when none.
	 */
	private int		pinchDrugger	= -1;
	private int		pinchY;
	/**
	 * Pointer index for a press on the bar outside the thumb, or -1; pageUpDown fixes the page
	 * direction at press time.
	 */
	private int		pageDrugger		= -1;
	private int		pageUpDown		= 0;// 1=上  2=下
	private int		pageDrugTimer	= 0;
	/**
	 * Counts the frames of a drag before scrolling starts, so short taps do not scroll.
	 */
	private int		drugOkTime		= 0;

	/**
	 * Stays true from the frame a touch moves the cursor until a frame in which no visible item is
	 * touched, and blocks the push check meanwhile.
	 */
	private boolean changeCursorPos	= false;
	public boolean  isTouchButtonNow = false;

	private int style;// 使用用途
	
	/**
	 * Selects moveMath when true and moveMathOrigin when false.
	 */
	public boolean	setStop;
	
	public boolean isPinchBar;

	private int customAreaX = 0;
	private int customAreaY = 0;
	private int customAreaW = 0;
	private int customAreaH = 0;
	/**
	 * When set, checkTouchSelect hit-tests the customArea rectangle inside each cell rather than
	 * the whole button.
	 */
	private boolean isCustomArea;

	// データ関連================
	private String[][] name;
	private int nameNumber; // name[]の列数
	private int[][] data;

	private int dataNumber; // データの色々数
	private int itemNumber; // アイテムの数
	/**
	 * Capacity; entryItem rejects any index at or above it.
	 */
	private int itemMaxNumber;

	// 拡張領域================
	private int		exItemNumber;
	private String[]	exName;
	/**
	 * Each row holds x, y, w, h.
	 */
	private int[][]		exRect;// ボタンの矩形
	/**
	 * checkExTouchSelect clears these and sets them again on every call.
	 */
	public boolean[]	exLight;
	private int[]		exData;

	// コンストラクタ
	public HpLib_SelectList() {
	}

	// コンストラクタ
	public HpLib_SelectList(int itemMaxNumber, int nameNumber, int dataNumber) {
		// The no-argument constructor leaves every array null, so setInit must be called before
		// that instance is used.
		setInit(itemMaxNumber, nameNumber, dataNumber);
	}

	/**
	 * リストの初期化 itemNumber アイテムの最大数 nameNumberネームの列数 dataNumberデータの列数
	 */
	public void setInit(int itemMaxNumber, int nameNumber, int dataNumber) {
		// Drops the previous arrays before the new ones are allocated.
		freeData();
		this.itemMaxNumber = itemMaxNumber;
		// Arrays hold itemMaxNumber + 2 slots. Slot itemMaxNumber is copied in when deleteItem
		// shifts a full list down by one. Slot itemMaxNumber + 1 is scratch space for
		// sortItem and changeItem.
		TEMP_DATA = itemMaxNumber + 1;
		this.nameNumber = nameNumber;
		name = new String[itemMaxNumber + 2][nameNumber];
		namePosX = new int[itemMaxNumber + 2][nameNumber];
		namePosFlag = new int[itemMaxNumber + 2][nameNumber];
		this.dataNumber = dataNumber;
		data = new int[itemMaxNumber + 2][dataNumber];
		dataX = new int[itemMaxNumber + 2];
		dataY = new int[itemMaxNumber + 2];
		aFlag = new boolean[itemMaxNumber + 2];

		// 拡張領域
		exRect = null;
		exItemNumber = 0;
		exLight = null;
		exData = null;

		itemNumber = 0;
		
		// init
		pointX = 0;
		pointY = 0;
		// Defaults are 3 visible rows in 1 column of 50x30 buttons with 5-pixel gaps.
		row = 3;
		column = 1;
		buttonWidth = 50;
		buttonHeight = 30;
		wSpace = 5;
		hSpace = 5;
		listID = -1;
		
		dispRow   = 0;
		cursorX   = 0;
		cursorY   = 0;
		drawStyle = DRAW_STYLE_BUTTON;
		moveSpeed = 0;
		movedY = 0;
		
		drugOldY   = -100;
		pinchWidth = 80;
		isChangeDrugRect = false;
		// Runs after isChangeDrugRect is cleared, so the drag rectangle follows the list again.
		resetRect();
		isActive  = false;
		isDisp    = false;
		cancelPermit = false;

		touchNow  = false;
		keySelect = false;
		
		isCustomArea = false;
		isPinchBar   = true;
		setStop   = true;
		style     = 0;
		allRow    = (itemNumber + (column - 1)) / column;
	}

	/**
	 * リストで使用していたデータを開放する
	 */
	public void freeData() {
		// After this, setInit must run again before items are touched, since the name and data
		// arrays are null.
		name = null;
		data = null;
		dataX = null;
		dataY = null;
		nameNumber = 0;
		dataNumber = 0;
		exRect = null;
		exLight = null;
		exData = null;
		exItemNumber = 0;
	}

	public void setPosition(int x, int y) {
		pointX = x;
		pointY = y;
		// The drag rectangle moves with the list unless setDrugRect fixed it.
		if (!isChangeDrugRect) {
			drugX = pointX;
			drugY = pointY;
		}
	}

	public void setSize(int w, int h) {
		buttonWidth = w;
		buttonHeight = h;
		resetRect();
	}

	public void setSpace(int w, int h) {
		wSpace = w;
		hSpace = h;
		resetRect();
	}

	public void setRowColumn(int row, int col) {
		this.row = row;
		column = col;
		resetRect();
		// allRow depends on column, so it is recomputed; dispRow is not clamped here.
		allRow = (itemNumber + (column - 1)) / column;
	}

	public void setDrawStyle(int drawStyle) {
		this.drawStyle = drawStyle;
	}

	public void setPinchWidth(int width) {
		pinchWidth = width;
	}

	/**
	 * 座標等を計算しなおす メモ---------------- listWidth : 表示するリストの全体幅 listHeight: 表示するリストの全体高さ
	 * drugW: つままれた時の全体幅 drugH: つままれた時の全体高さ
	 */
	private void resetRect() {
		// The trailing gap is removed: 3 rows of 30 pixels with hSpace 5 give 3 * 35 - 5 = 100.
		listWidth  = (buttonWidth + wSpace) * column - wSpace;
		listHeight = (buttonHeight + hSpace) * row - hSpace;
		rowHeight  = buttonHeight + hSpace;

		if (!isChangeDrugRect) {
			drugX = pointX;
			drugY = pointY;
			drugW = listWidth;
			drugH = listHeight;
		}
	}

	public void setDrugRect(int x, int y, int w, int h) {
		drugX = x;
		drugY = y;
		drugW = w;
		drugH = h;
		isChangeDrugRect = true;
	}

	public void setStyle(int _style) {
		style = _style;
	}

	public int getStyel() {
		return style;
	}


	/**
	 * カーソル位置を記憶を元に設定する(引数が-1の場合新規に初期化する)
	 * カーソル位置が初期化になる場合はfalse	戻り値 true=カーソル位置を読みだした false=初期化状態
	 */
	public boolean setCursor(int listID, boolean loadset) {
		// Stays false; the method returns true only from the restore branch.
		boolean isLoaded = false;

		// 今のリストのカーソル位置を記憶
		for (int i = 0; (i < ID_MAX) && (listIDList[i] != 0); ++i) {
			if (listIDList[i] == this.listID) {
				backCursorX[i] = cursorX;
				backCursorY[i] = cursorY;
				backDispRow[i] = dispRow;
			}
		}

		// Only positive IDs are remembered; 0 or a negative ID just resets the cursor.
		if (listID > 0) {
			// 要素を検索
			int idPos = -1;
			int i;
			for (i = 0; i < ID_MAX; ++i) {
				if (listIDList[i] == 0) {
					break;
				}
				if (listIDList[i] == listID) {
					idPos = i;
					break;
				}
			}

			// A stored ID restores its cursor and top row and returns true.
			if (idPos >= 0) { // ID
								// を見つけたならば情報を設定						
				cursorX = backCursorX[idPos];
				cursorY = backCursorY[idPos];
				dispRow = backDispRow[idPos];
				this.listID = listID;
				return true;
			} else {

				// ID が見つからない場合は内容を初期化して、IDを追加する
				listIDList[i] = listID;
				backCursorX[i] = 0;
				backCursorY[i] = 0;
				backDispRow[i] = 0;

			}
		}

		// 要素がない場合は初期化してやれ
		cursorX = 0;
		cursorY = 0;
		dispRow = 0;
		this.listID = listID;
		return isLoaded;

	}

	public int getItemNumber() {
		return itemNumber;
	}

	public boolean setListID(int listID) {
		// Same as setCursor.
		return setCursor(listID, false);
	}

	public int getListID() {
		return listID;
	}

	/**
	 * アイテムを追加 num-1　の場合は後ろに追加　 0はじまり name アイテムの名前
	 * 戻り値 -1 失敗 0~設定できたアイテムの番号
	 */
	public int entryItem(int num, String name) {
		// A negative index appends after the last item.
		if (num < 0){
			num = itemNumber;
		}
		if (num >= itemMaxNumber) {
			num = -1;
		} else {
			// Only name column 0 is written; the other name columns, positions and data keep
			// whatever the slot held.
			this.name[num][0] = name;
			// With 3 columns, item 7 gets dataX 2 and dataY 1.
			dataX[num] = num / column;
			dataY[num] = num % column;
			aFlag[num] = true;
			++itemNumber;
			allRow = (itemNumber + (column - 1)) / column;
		}
		return num;
	}

	public void setActiveFlag(int num, boolean flag) {
		aFlag[num] = flag;
	}

	public boolean getActiveFlag(int num) {
		return aFlag[num];
	}

	public void setName(int num, int pos, String name) {
		this.name[num][pos] = name;
	}

	public void setNamePos(int num, int pos, int x, int flag) {
		namePosX[num][pos] = x;
		namePosFlag[num][pos] = flag;
	}

	public void setData(int num, int pos, int valume) {
		data[num][pos] = valume;
	}

	public int getData(int num, int pos) {
		return data[num][pos];
	}

	public int getDataOfCursor(int pos) {
		return data[getCursorPos()][pos];
	}

	/**
	 * Shifts every later item down one slot; with 5 items, deleting 2 copies 3 to 2, 4 to 3 and 5
	 * to 4, leaving 4 items. An empty list returns 0 unchanged.
	 */
	public int deleteItem(int num) {
		if (itemNumber != 0) {
			for (int i = num; i < itemNumber; ++i) {
				copyData(i, i + 1);
			}
			--itemNumber;
			allRow = (itemNumber + (column - 1)) / column;
			// Pulls the cursor back to the last item if it now points past the end, or to 0 when
			// the list is empty.
			if (cursorX + (cursorY * column) >= itemNumber) {
				cursorX = Math.max(itemNumber - 1, 0) % column;
				cursorY = Math.max(itemNumber - 1, 0) / column;
			}
			// Re-clamps dispRow because allRow may have shrunk.
			setDispRow(dispRow);

			return itemNumber;
		}
		return 0;
	}

	/**
	 * このリストのアイテムをすべて削除
	 */
	public void deleteAllItem() {
		// Only the counts are reset; the arrays keep their contents and the cursor is not moved.
		itemNumber = 0;
		allRow = 0;
	}

	/**
	 * Names, name positions, data and aFlag move with the item. dataX and dataY stay with the slot.
	 */
	private void copyData(int dnum, int snum) {
		int j;
		for (j = 0; j < nameNumber; ++j) {
			name[dnum][j] = name[snum][j];
			namePosX[dnum][j] = namePosX[snum][j];
			namePosFlag[dnum][j] = namePosFlag[snum][j];
		}
		for (j = 0; j < dataNumber; ++j) {
			data[dnum][j] = data[snum][j];
		}
		aFlag[dnum] = aFlag[snum];
	}

	/**
	 * 特定番号へアイテムを挿入 num : 番号 name : 内容
	 */
	public int insertItem(int num, String name) {
		// Returns -1 when the list is already full.
		if (itemNumber >= itemMaxNumber) {
			return -1;
		}
		// Copies from the end backward so that no item is overwritten: with 4 items, inserting at
		// 1 copies 3 to 4, 2 to 3 and 1 to 2, and entryItem then fills slot 1.
		for (int i = itemNumber - 1; i >= num; --i) {
			copyData(i + 1, i);
		}
		return entryItem(num, name);
	}

	/**
	 * アイテムの順序を入れ替え dnum 移動先 snum 移動元
	 */
	public void sortItem(int dnum, int snum) {
		// Moves item snum to dnum and shifts the items between them by one: A B C D with (0, 2)
		// gives C A B D, and with (2, 0) gives B C A D.
		if (dnum != snum) {
			copyData(TEMP_DATA, snum);
			if (dnum < snum) { // 上から下へ移動
				for (int i = snum - 1; i >= dnum; --i) {
					copyData(i + 1, i);
				}
			} else { // 下から上へ移動
				for (int i = snum; i < dnum; ++i) {
					copyData(i, i + 1);
				}
			}
			copyData(dnum, TEMP_DATA);
		}
	}

	public boolean changeItem(int numA, int numB) {
		boolean isChanged;
		// Swaps through the scratch slot and returns false when either index is at or past
		// itemNumber.
		if ((numA < itemNumber) && (numB < itemNumber)) {
			copyData(TEMP_DATA, numA);
			copyData(numA, numB);
			copyData(numB, TEMP_DATA);
			isChanged = true;
		} else {
			isChanged = false;
		}
		return isChanged;
	}

	/**
	 * 名前データのリストを取得 num は何番目のリストかを参照
	 */
	public int getNames(String[] names, int num) {

		// The caller's array needs room for itemNumber entries; num selects the name column.
		// Returns the item count.
		for (int i = 0; i < itemNumber; ++i) {
			names[i] = name[i][num];
		}
		return itemNumber;
	}

	/**
	 * データの数値リストを取得 num は何番目のリストかを参照
	 */
	public int getDatas(int[] datas, int num) {

		// The caller's array needs room for itemNumber entries; num selects the data column.
		for (int i = 0; i < itemNumber; ++i) {
			datas[i] = data[i][num];
		}
		return itemNumber;
	}

	// =====display===================================
	public abstract void drawButtonUnder(int x, int y, int w, int h);

	public abstract void drawButtonUpper(int x, int y, int w, int h);

	/**
	 * isCursor is true only for the cursor item while touchNow is set.
	 */
	public abstract void drawButton(String[] names, int[] namePosX,
			int[] namePosFlag, int left, int top, int width, int height,
			boolean isCursor);

	public abstract void drawListUnder(int x, int y, int w, int h);

	public abstract void drawListUpper(int x, int y, int w, int h);

	/**
	 * Unlike drawButton, isCursor marks the cursor item whatever the value of touchNow.
	 */
	public abstract void drawList(String[] names, int[] namePosX,
			int[] namePosFlag, int left, int top, int width, int height,
			boolean isCursor);

	/**
	 * 拡張エリアの項目数を設定
	 */
	public void setExItemNumber(int exItemNumber) {
		// Reallocates all extension arrays, discarding earlier entries; call this before
		// entryExItem or setExRect.
		this.exItemNumber = exItemNumber;
		exName = new String[this.exItemNumber];
		exRect = new int[exItemNumber][4];
		exLight = new boolean[exItemNumber];
		exData = new int[exItemNumber];
	}

	/**
	 * 項目を登録 num = 登録する位置 name = 登録する名前
	 */
	public void entryExItem(int num, String itemName) {
		exName[num] = itemName;
		// The data value defaults to the item's own index.
		exData[num]  = num;
	}

	/**
	 * 項目を登録
	 */
	public void entryExItem(int num, String itemName, int data) {
		exName[num] = itemName;
		exData[num] = data;
	}

	/**
	 * 拡張表示に使用する領域を設定
	 */
	public void setExRect(int num, int x, int y, int w, int h) {
		exRect[num][0] = x;
		exRect[num][1] = y;
		exRect[num][2] = w;
		exRect[num][3] = h;
	}

	public int getExData(int num) {
		return exData[num];
	}

	/**
	 * 指定行から表示
	 */
	public void setDispRow(int sRow) {
		// With allRow 10 and row 3 the range is 0..7, so setDispRow(9) gives 7.
		if (allRow <= row) {
			dispRow = 0;
		} else {
			dispRow = sRow;
			if (dispRow > allRow - row) {
				dispRow = allRow - row;
			}
			if (dispRow < 0) {
				dispRow = 0;
			}
		}
	}

	// =====proc===================================

	public void startProc() {
		// isActive gates touch handling in proc and checkTouchSelect; isDisp gates draw.
		isActive = true;
		isDisp = true;
	}

	public void endProc() {
		isActive = false;
		isDisp = false;
	}
	
	public void proc(HpLib_GSystem gSys) {
		proc(gSys, false);
	}
	/**
	 * 処理
	 */
	public void proc(HpLib_GSystem gSys, boolean isRoll) {
		// True only on frames in which a drag actually set moveSpeed, which keeps the moveMath
		// methods from decelerating.
		boolean drugNow = false;
		switch (drawStyle) {
		case DRAW_STYLE_BUTTON:
		case DRAW_STYLE_LIST:
			if (isPinchBar) {

				// スライドバー処理
				//タッチスタート＆開始値設定
				if((allRow > row) && (pageDrugger < 0) && (pinchDrugger < 0) && isActive){
				  if(gSys.checkStartRect(pointX + listWidth, pointY + getPinchY(), pinchWidth, getPinchHeight())){
					  pinchDrugger = gSys.ctPP;
				  }
				}
				
				// タッチ処理
				if (pinchDrugger >= 0) {
				  // A zero ppTimer for that pointer ends the grab.
				  if (gSys.ppTimer[pinchDrugger] != 0) {
					  int pinchH = getPinchHeight();
					  moveSpeed = 0;
					  // Centres the thumb on the finger and clamps it inside the bar.
					  pinchY = gSys.ppEy[pinchDrugger] - (pinchH / 2) - pointY;
					  if (pinchY < 0) {
						pinchY = 0;
					  }
					  if (pinchY > listHeight - pinchH) {
						pinchY = listHeight - pinchH;
					  }
					  // Maps the thumb position linearly onto the scroll range: with rows of 35,
					  // allRow 10, row 3, listHeight 100, a 40-pixel thumb and pinchY 30, nowPos =
					  // 245 * 30 / 60 = 122, giving dispRow 3 and movedY 17.
					  int nowPos = (((buttonHeight + hSpace) * (allRow - row)) * pinchY / (listHeight - pinchH));
					  int newDispRow = nowPos / (buttonHeight + hSpace);
					  if(newDispRow != dispRow){
						listMove(newDispRow - dispRow);
					  }
					  movedY = nowPos % (buttonHeight + hSpace);
				  } else {
					  pinchDrugger = -1;
				  }
				}

				// ページ送り処理
				// タッチスタート＆開始値設定
				if ((allRow > row) && (pageDrugger < 0) && (pinchDrugger < 0)&& isActive) {
					if (gSys.checkTouchRect(pointX + listWidth, pointY, pinchWidth, listHeight)) {
						int pinchCenter = getPinchY() + getPinchHeight() / 2 + pointY;
						pageDrugger = gSys.ctPP;
						if (gSys.ppEy[gSys.ctPP] < pinchCenter) {
							pageUpDown = 1;
						} else {
							pageUpDown = 2;
						}
						pageDrugTimer = 0;
					}
				}

				// タッチ処理
				if (pageDrugger >= 0) {
				  if (gSys.ppTimer[pageDrugger] != 0) {
					  // Moves a page on the first frame and then repeats every frame after half a
					  // second (15 frames at 30 fps), only while the finger is still on the chosen
					  // side of the thumb centre.
					  if ((pageDrugTimer == 0) || (pageDrugTimer > (int) (gSys.fps * 0.5f))) {
						int pinchCenter = getPinchY() + getPinchHeight() / 2 + pointY;
						if (pageUpDown == 1) {
						  if (gSys.ppEy[pageDrugger] < pinchCenter) {
							listMove(-row);
						  }
						} else {
						  if (gSys.ppEy[pageDrugger] > pinchCenter) {
							listMove(row);
						  }
						}
					  }
					  pageDrugTimer += 1;
				  } else {
					  pageDrugger = -1;
				  }
				}
			}// スライドバー処理

			// つまみドラッグ処理
			//タッチスタート＆開始値設定
			if((allRow > row) && (pageDrugger < 0) && (pinchDrugger < 0)&& isActive
					&& gSys.checkStartRect(drugX, drugY, drugW, drugH)){
					    int ppOldY = gSys.ppOldY[gSys.ctPP];
						int ppSy   = gSys.ppSy[gSys.ctPP];
						int ppEy   = gSys.ppEy[gSys.ctPP];
					    // When isRoll is set, horizontal finger motion drives the same vertical
					    // scroll.
					    if (isRoll) {
						  ppOldY = gSys.ppOldX[gSys.ctPP];
						  ppSy   = gSys.ppSx[gSys.ctPP];
						  ppEy   = gSys.ppEx[gSys.ctPP];
	                    }
						drugOkTime++;
						// A move of more than 8 pixels from the start jumps straight past the
						// threshold; otherwise scrolling begins on the 6th consecutive frame.
						if (Math.abs(ppSy - ppEy) > 8) {
						  drugOkTime = 10;
						}
						if (drugOkTime > 5) {
						  // The first scrolling frame takes the pointer's previous position as the
						  // baseline.
						  if (drugOldY == -100) {
							drugOldY = ppOldY;
						  }
						  // A finger moving up gives a positive speed, which scrolls the content
						  // up: from 200 to 190 with moveScale 1 gives 10.
						  moveSpeed = (drugOldY - ppEy) * moveScale;
						  drugOldY  = ppEy;
						  drugNow   = true;
						}
			}else{
				  // Any frame without a qualifying drag resets the threshold and the baseline.
				  drugOkTime = 0;
				  drugOldY   = -100;
			}

			if (setStop) {
				moveMath(drugNow);
			} else {
				moveMathOrigin(drugNow);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 移動値計算
	 */
	public void moveMath(boolean drugNow) {
		// The compound assignment truncates the float sum to int.
		movedY += moveSpeed;
		if (movedY != 0) {
		  // Whole rows carry into dispRow (integer division truncates toward zero); listMove
		  // returns true at either end, where the overshoot is limited to edgeMovePoint pixels.
		  if (listMove(movedY / rowHeight)) {
			if ((dispRow == ((itemNumber + (column - 1)) / column) - row)&& (movedY > edgeMovePoint)) {
			  movedY = edgeMovePoint;
			}
			if (dispRow == 0 && movedY < -edgeMovePoint) {
				movedY = -edgeMovePoint;
			}
		  }
		  // Keeps only the remainder, which has the sign of movedY: 80 with rowHeight 35 moves 2
		  // rows and leaves 10.
		  movedY = movedY % rowHeight;
		}
		if (!drugNow) {
			// A slow release snaps to the nearest row by slipSpeed per frame: with rowHeight 35, a
			// remainder of 20 exceeds 17 and grows to 35, which the next frame turns into a whole
			// row, while -10 shrinks toward 0.
			if ((moveSpeed < minSpeed) && (moveSpeed > -minSpeed)) {
				moveSpeed *= slowDownRate;
				if (Math.abs(movedY) < slipSpeed) {
					movedY = 0;
				} else if ((movedY + rowHeight) % rowHeight > rowHeight / 2) {
					movedY += slipSpeed;
				} else {
					movedY -= slipSpeed;
				}
				moveSpeed = 0;
			} else {
				// スピードキャップ
				if (moveSpeed > 300) {
					moveSpeed = 300;
				} else if (moveSpeed < -300) {
					moveSpeed = -300;
				}
				// A faster release keeps its speed, capped at ±300, until a frame's remainder is
				// smaller than the speed: at speed 10 the offset goes 10, 20, 30, then 40 becomes
				// one row plus 5, and it stops there at 0.
				if (Math.abs(movedY) < Math.abs(moveSpeed)) {
					movedY = 0;
					moveSpeed = 0;
				}
			}
		}

	}

	/**
	 * 移動値計算
	 */
	public void moveMathOrigin(boolean drugNow) {
		movedY += moveSpeed;
		if (movedY != 0) {
		  if (listMove(movedY / rowHeight)) {
			if ((dispRow == ((itemNumber + (column - 1)) / column) - row)&& (movedY > edgeMovePoint)) {
				movedY = edgeMovePoint;
			}
			if ((dispRow == 0) && (movedY < -edgeMovePoint)) {
				movedY = -edgeMovePoint;
			}
		  }
		  movedY = movedY % rowHeight;
		}
		if (!drugNow) {
			// Here the speed decays every released frame: 20 at rate 0.7 goes 14, 9.8, 6.86, 4.8
			// and then 3.36, which is below minSpeed 4, so snapping starts.
			moveSpeed *= slowDownRate;
			if ((moveSpeed < minSpeed) && (moveSpeed > -minSpeed)) {
			    if (Math.abs(movedY) < slipSpeed) {
				  movedY = 0;
				} else if ((movedY + rowHeight) % rowHeight > rowHeight / 2) {
				  movedY += slipSpeed;
			    } else {
				  movedY -= slipSpeed;
			    }
			    moveSpeed = 0;
			} else {
			    // スピードキャップ
			    if (moveSpeed > 300) {
				  moveSpeed = 300;
			    } else if (moveSpeed < -300) {
				  moveSpeed = -300;
			    }
				if (minSpeed > Math.abs(moveSpeed)) {
					movedY = 0;
				    moveSpeed = 0;
				}
			}
		}

	}

	/**
	 * 移動値計算
	 */
	public void moveMathOrigins(boolean drugNow) {
		movedY += moveSpeed;
		if (movedY != 0) {
		  if (listMove(movedY / rowHeight)) {
			if ((dispRow == ((itemNumber + (column - 1)) / column) - row) && (movedY > edgeMovePoint)) {
				movedY = edgeMovePoint;
			}
			if ((dispRow == 0) && (movedY < -edgeMovePoint)) {
				movedY = -edgeMovePoint;
			}
		  }
		  movedY = movedY % rowHeight;
		}
		if (!drugNow) {
		  // Decays the speed, caps it at ±120 and snaps once it is below minSpeed.
		  moveSpeed *= slowDownRate;
		  if (moveSpeed > 120) {
			moveSpeed = 120;
		  } else if (moveSpeed < -120) {
		    moveSpeed = -120;
		  }
		  if ((moveSpeed < minSpeed) && (moveSpeed > -minSpeed)) {
		    if (Math.abs(movedY) < slipSpeed) {
			  movedY = 0;
		    } else if ((movedY + rowHeight) % rowHeight > rowHeight / 2) {
			  movedY += slipSpeed;
		    } else {
			  movedY -= slipSpeed;
		    }
	        moveSpeed = 0;
		  }
		}
		
	}

	/*
	 * タッチ選択処理.
	 * 
	 * HpLib_GSystem gSys　タッチ情報 戻り値　実際に選択された番号
	 */
	public int checkTouchSelect(HpLib_GSystem gSys) {
		// An inactive list reports nothing so that it does not consume touches.
		if (!isActive)
		{
			return -1;//終わっている時は処理をじゃまするのでダメですよ
		}
		
		isTouchButtonNow = false;
		switch (drawStyle) {
		case DRAW_STYLE_BUTTON:
		case DRAW_STYLE_LIST:
			boolean touchButton = false;
			// Only cells in visible rows are tested, using the custom area when one is set;
			// getRectData gives null for empty cells past the last item.
			for (int i = dispRow * column; i < dispRow * column + row * column; i++) {
			  Rect drct = getRectData(i, true);
			  if(drct!=null){
				  if(gSys.checkTouchRect(drct.left, drct.top, drct.width(), drct.height())){  
						int newCX =  i % column;
						int newCY =  i / column;
                        if ((cursorX != newCX) || (cursorY != newCY)){
					        cursorX = newCX;
					        cursorY = newCY;
					        changeCursorPos = true;
				        }
				        touchNow = true;
				        touchButton = true;
				        isTouchButtonNow = true;
				        break;
			      }
			  }
			}
			
			// Selection needs the scroll to have slowed below minSpeed and the cursor not to have
			// just been moved; it then checks a push on the cursor item and returns its index if
			// that item is active.
			if((Math.abs(moveSpeed) < minSpeed) && (!changeCursorPos)){
			  Rect drct = getRectData(cursorX + cursorY * column , true);
			  if(drct!=null){
			    if (gSys.checkPushRect(drct.left, drct.top, drct.width(), drct.height())) {
			    	int ret1 = cursorX + cursorY * column;
				  if (aFlag[ret1]) {
					return (ret1); // 選択されたらcursolの位置を返す。
				  }
			    }
			  }
			}
			
			if(!touchButton){
				changeCursorPos = false;
			}
			break;

		default:
			break;
		}
		return -1;
	}
	
	public int getCursorPos() {
		// With 3 columns, cursorX 1 and cursorY 2 give index 7.
		return cursorX + (cursorY * column);
	}

	/**
	 * Does not scroll the list to make the cursor visible.
	 */
	public void setCursorPos(int setCursor) {
		cursorX = setCursor % column;
		cursorY = setCursor / column;
	}
	
	
	/**
	 * 拡張エリアのタッチチェック ret 実際に選択された番号(1000~)
	 */
	public int checkExTouchSelect(HpLib_GSystem gSys) {
		// The highlights are rebuilt from nothing on every call.
		int ret = -1;
		for (int i = 0; i < exItemNumber; ++i) {
			exLight[i] = false;
		}
		for (int i = 0; i < exItemNumber; ++i) {
			switch (gSys.checkTouchTapRect(exRect[i][0], exRect[i][1],exRect[i][2], exRect[i][3])) {
			// A tap returns i + 1000 (index 2 gives 1002), disables further touch and falls
			// through so the tapped item is lit too; a later tapped item overrides ret.
			case 2:
				ret = i + 1000;
				gSys.disableTouch();
				// 選択時も点灯させる
			case 1:
				exLight[i] = true;
				break;
			default:
				break;
			}

		}

		return ret;
	}

	/**
	 * Always reports no extension selection.
	 */
	public int checkExTouchSelect() {
		return -1;
	}

	public boolean listMove(int count) {
		boolean isEdge = false;
		int oldDispRow = dispRow;
		// With 10 items in 1 column and 3 rows the largest top row is 7: dispRow 6 plus 3 clamps
		// to 7.
		dispRow += count;
		if (dispRow < 0) {
			dispRow = 0;
		}
		if (dispRow > (itemNumber + column - 1) / column - row) {
			dispRow = (itemNumber + column - 1) / column - row;
		}
		// The cursor moves by the actual shift, keeping its screen row.
		cursorY += dispRow - oldDispRow;
		// A cursor landing past the last item of a partial row steps up one row.
		if ((cursorY * column + cursorX) >= itemNumber) {
			--cursorY;
		}
		if (cursorY < 0) {
			cursorY = 0;
			cursorX = 0;
		}
		// When every row fits, the top row is forced to 0.
		if (row >= allRow) {
			dispRow = 0;
		}
		
		// Returns true at either end, which the moveMath methods use to limit overshoot.
		if ((dispRow == 0) || (dispRow == (itemNumber + column - 1)/ column - row)) {
			isEdge = true;
		}
		return isEdge;
	}

	/**
	 * 現在描写しているアイテムナンバー
	 */
	private int drawNumNow;

	public int getDrawingNumber() {
		return drawNumNow;
	}

	/**
	 * 描画処理
	 */
	public void draw() {
		int drawStart = dispRow * column;
		int startRow  = 0;
		int endRow    = row;
        // A nonzero offset exposes part of one extra row, above for a negative offset and below
        // for a positive one.
        if (movedY < 0){
          startRow--;
        }else if(movedY > 0){
          endRow++;
        }
        
		if (isDisp) {    
			switch (drawStyle) {
			case DRAW_STYLE_BUTTON:
				drawButtonUnder(pointX, pointY, listWidth, listHeight);
				for (int j = startRow; j < endRow; ++j) {
					for (int i = 0; i < column; ++i) {
						drawNumNow = drawStart + i + column * j;
						// Skips the row before item 0 and the cells past the last item.
						if (drawNumNow >= 0 && drawNumNow < itemNumber) {
							Rect drct = getRectData(drawNumNow, false);
							drawButton(name[drawNumNow], namePosX[drawNumNow],
									namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(),
									(drawNumNow == cursorY * column + cursorX) && touchNow);
						}
					}
				}
				drawButtonUpper(pointX, pointY, (buttonWidth + wSpace) * column
						- wSpace, (buttonHeight + hSpace) * row - hSpace);
				break;

			case DRAW_STYLE_LIST:
				drawListUnder(pointX, pointY, listWidth, listHeight);
				for (int j = startRow; j < endRow; ++j) {
					for (int i = 0; i < column; ++i) {
						drawNumNow = drawStart + i + column * j;
						if (drawNumNow >= 0 && drawNumNow < itemNumber) {
							Rect drct = getRectData(drawNumNow, false);
							drawList(name[drawNumNow], namePosX[drawNumNow],
									namePosFlag[drawNumNow], 
									drct.left, drct.top, drct.width(), drct.height(),
									drawNumNow == cursorY * column + cursorX);
						}
					}
				}
				drawListUpper(pointX, pointY, (buttonWidth + wSpace) * column
							- wSpace, (buttonHeight + hSpace) * row - hSpace);
				break;
			default:
				break;
			}
			// The touch highlight lasts one drawn frame unless keySelect keeps it on.
			touchNow = keySelect;
		}
	}

	/**
	 * The offsets are relative to each cell's top-left corner; draw passes false, so only hit
	 * tests use them.
	 */
	public void setCustomArea(int x, int y, int w, int h) {
		customAreaX = x;
		customAreaY = y;
		customAreaW = w;
		customAreaH = h;
		isCustomArea = true;
	}

	/**
	 * 描画移動量を含めて正確な矩形を取得
	 */
	public Rect getRectData(int inum, boolean enableCustom){
		Rect drct;
		// Returns null outside 0..itemNumber-1. With pointX 10, pointY 20, 50x30 buttons, gaps of
		// 5, 2 columns, dispRow 1 and movedY 4, item 5 gets left 65, top 51, right 115 and bottom
		// 81.
		if ((inum < itemNumber)&&(inum >=0)) {
			drct = new Rect();		
			if (isCustomArea && enableCustom) {
				drct.left   = pointX + (buttonWidth + wSpace) * (inum % column) + customAreaX;
				drct.top    = pointY + (buttonHeight + hSpace) * (((inum / column) - dispRow)) - movedY + customAreaY;
				drct.right  = drct.left + customAreaW;
				drct.bottom = drct.top +  customAreaH;

			} else {
				drct.left   = pointX + (buttonWidth + wSpace) * (inum % column);
				drct.top    = pointY + (buttonHeight + hSpace) * (((inum / column) - dispRow)) - movedY;
				drct.right  = drct.left + (buttonWidth);
				drct.bottom = drct.top  + (buttonHeight);
			}
		}else
		{
	      drct = null;	
		}
		return drct;
	}
	
	public int getPinchY() {
		int pinchY = 0;
		// While the thumb is held, its position follows the finger; otherwise it is derived from
		// dispRow and ignores movedY.
		if(pinchDrugger>=0) {
		  pinchY = this.pinchY;
		}else {
		  int listMathHeight = listHeight;
		  int pinchHeight = listHeight * listHeight / ((buttonHeight + hSpace) * allRow - hSpace);
		  // A thumb raised to the minimum height shortens the track by the difference: with
		  // listHeight 100 and content 345, the height 28 is raised to 40, so the track is 88 and
		  // dispRow 7 gives 35 * 7 * 88 / 345 = 62.
		  if (pinchHeight < pinchMinHeight) {
			listMathHeight = listMathHeight - (pinchMinHeight - pinchHeight);
		  }
		  pinchY = (buttonHeight + hSpace) * dispRow * listMathHeight / ((buttonHeight + hSpace) * allRow - hSpace);
		}
		return pinchY;
	}

	public int getPinchHeight() {
		// Thumb height is listHeight times the visible share of the content height, with the
		// minimum applied.
		int pinchHeight = listHeight * listHeight / ((buttonHeight + hSpace) * allRow - hSpace);
		if (pinchHeight < pinchMinHeight) {
			pinchHeight = pinchMinHeight;
		}
		return pinchHeight;
	}

	public void setPinchMinHeight(int height) {
		pinchMinHeight = height;
	}

	// リストIDごとのカーソル位置の記憶
	private int[] listIDList = new int[ID_MAX];
	private int[] backCursorX = new int[ID_MAX];
	private int[] backCursorY = new int[ID_MAX];
	private int[] backDispRow = new int[ID_MAX];

}
