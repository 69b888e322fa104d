/*
 * Manages up to 32 on-screen buttons in numbered slots, each with images, a label, a hit rectangle
 * or polygon, an action code and arrow-key neighbours. Callers register slots with setButton under
 * the current level, then call proc once per frame. proc advances per-slot timers, moves the
 * cursor with the subclass's direction keys, scans touches on the current level's rectangles and
 * then its polygons, and returns the action entered that frame or -1. Only buttons whose level
 * equals the current level react to input. Subclasses supply the key tests and soundIn, which
 * receives a sound request on each cursor move and entry.
 */
package jp.co.cymevan.adventure;

import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;

public abstract class HpExLib_Button {
	// メンバ変数
	public  static final int SE_ENTER = 0;
	public  static final int SE_KEY   = 1;
	// ボタン
	protected String[] bString = new String[maxLength];
	protected HpLib_Image[] baseImage = new HpLib_Image[maxLength];
	protected HpLib_Image[] lightImage = new HpLib_Image[maxLength];
	protected HpLib_Image[] labelImage = new HpLib_Image[maxLength];
	public int[] x = new int[maxLength]; 
	public int[] y = new int[maxLength];
	public int[] w = new int[maxLength];
	public int[] h = new int[maxLength];
	protected int[] action = new int[maxLength];
	public int cursor;
	public int backCursor;
	protected int level;
	protected int[] mojiSize = new int[maxLength];
	protected int[] mojiColor = new int[maxLength];
	/**
	 * Three extra ints per slot; index 0 holds the event passed to setButton.
	 */
	protected int[][] exData = new int[maxLength][3];
	/**
	 * Arrow targets are stored as bytes, so values above 127 wrap; a negative target sends the
	 * cursor back to backCursor.
	 */
	protected byte[] goDown = new byte[maxLength];
	protected byte[] goUp = new byte[maxLength];
	protected byte[] goLeft = new byte[maxLength];
	protected byte[] goRight = new byte[maxLength];
	public boolean[] isEnable = new boolean[maxLength];
	protected int[] bLevel = new int[maxLength];
	public boolean[] light = new boolean[maxLength];
	public boolean[] isLive = new boolean[maxLength];
	public boolean[] isHide = new boolean[maxLength];
	/**
	 * Frames since the slot was set or last entered; enterButton needs more than 10, so the 7 set
	 * by setButton makes a new button usable on the fourth proc call (8, 9, 10, 11).
	 */
	public int[] enableTimer = new int[maxLength];
	public boolean[] isEnableSE = new boolean[maxLength];
	public boolean[] isNoKeyEntry = new boolean[maxLength];
	public int[] cx = new int[maxLength];	// 判定用
	public int[] cy = new int[maxLength];
	public int[] cw = new int[maxLength];
	public int[] ch = new int[maxLength];
	public int[] transX = new int[maxLength];
	public int[] transY = new int[maxLength];
	/**
	 * Set by deleteAll so the next setButton takes the cursor.
	 */
	protected boolean cursorNoSat = false;
	/**
	 * Hit polygon, tested only when both cw and ch are 0.
	 */
	public int[][][] lPoly = new int[maxLength][][];
	public boolean[] rendaEnable = new boolean[maxLength];
	public int[] touchTime = new int[maxLength];
	public boolean[] doubleTouch = new boolean[maxLength];
	protected int[] playSEList = new int[16];
	protected int[] playSEUser = new int[16];
	public boolean[] isActionButton = new boolean[maxLength];	// アクションボタンかどうか
	public int[] enableDefaultTimer = new int[maxLength];
	/**
	 * Hold length in frames for a long-touch entry; 0 turns it off.
	 */
	private int[] isLongTouchButton = new int[maxLength];
	private int[] longTouchTimer = new int[maxLength];
	public boolean isLongTouchEntry;
	public boolean thisMoveIsKey = false;
	/**
	 * One mark per level, so levels used with draw must be below 32.
	 */
	private boolean[] drawDoneLevel = new boolean[32];
	
	/**
	 * A static final compile-time constant, so the array fields declared above already get 32
	 * elements; every slot index passed in must be 0 to 31.
	 */
	protected static final int maxLength = 32;	// 最大数
	protected HpLib_Graphics g;
	protected HpLib_GSystem gSys;
	
	public int goAction = -1;
	protected int defaultColor = 0x000000;			// デフォルトのフォント色
	protected int defaultSize = 30;				// デフォルトのフォントサイズ
	public boolean allDisanable = false;		// 全ボタン無効
	public boolean isNoKeyControl = false;		// キー入力無し
	
	// プライベート
	private boolean touchedCursor = false;
	public int seListCount = 0;
	
	public HpExLib_Button(
			HpLib_Graphics g,
			HpLib_GSystem gSys) {
		this.g = g;
		this.gSys = gSys;
		// 変数初期化
		for(int i = 0; i < maxLength; i++){
			isLive[i] = false;
			baseImage[i] = null;
		}
	}
	
	// ------
	// ボタン設定
	// ------
	public void setButton(
			int setter,
			HpLib_Image baseImage,
			HpLib_Image lightImage,
			HpLib_Image labelImage,
			String labelMozi,
			int x, int y, int w, int h,
			int action,
			int event){
		// Hit-area centering defaults to on whenever a base image exists.
		setButton(setter, baseImage, lightImage, labelImage, labelMozi, x, y, w, h, baseImage != null, action, event);
	}
	
	// ------
	// ボタン設定
	// ------
	public void setButton(
			int setter,
			HpLib_Image baseImage,
			HpLib_Image lightImage,
			HpLib_Image labelImage,
			String labelMozi,
			int x, int y, int w, int h,
			boolean rectCentering,
			int action,
			int event){
		this.baseImage[setter] = baseImage;
		this.lightImage[setter] = lightImage;
		this.labelImage[setter] = labelImage;
		this.bString[setter] = labelMozi;
		this.x[setter] = x;
		this.y[setter] = y;
		// A negative size takes the image size, so baseImage must be non-null in that case.
		if(w < 0){ w = baseImage.width; }
		if(h < 0){ h = baseImage.height; }
		this.w[setter] = w;
		this.h[setter] = h;
		// Centers the hit area on the image: with an image 100 wide and w 140, cx is x - 20,
		// adding 20 pixels on each side.
		if(rectCentering){
			cx[setter] = x - (w - baseImage.width) / 2;
			cy[setter] = y - (h - baseImage.height) / 2;
		}else{
			cx[setter] = x;
			cy[setter] = y;
		}
		cw[setter] = w;
		ch[setter] = h;
		transX[setter] = 0;
		transY[setter] = 0;
		this.action[setter] = action;
		exData[setter][0] = event;
		setMoji(setter, defaultColor, defaultSize);
		// カーソルがセットされてない場合は設定
		if(cursorNoSat){
			cursor = setter;
			cursorNoSat = false;
		}
		isEnable[setter] = true;
		bLevel[setter] = level;
		light[setter] = false;
		isLive[setter] = true;
		// A slot with no base image is hidden but can still be hit.
		isHide[setter] = baseImage == null;
		// 有効になるまでの間を開けるタイマー
		enableTimer[setter] = 7;
		// Any registration turns key control back on.
		isNoKeyControl = false;
		isEnableSE[setter] = true;
		doubleTouch[setter] = false;
		rendaEnable[setter] = false;
		isNoKeyEntry[setter] = false;
		lPoly[setter] = null;
		isActionButton[setter] = false;
		enableDefaultTimer[setter] = 0;
		isLongTouchButton[setter] = 0;
		longTouchTimer[setter] = 0;
	}
	
	// ------
	// 文字サイズ、文字色設定
	// ------
	public void setMoji(int setter, int color, int size){
		mojiColor[setter] = color;	// フォント色
		mojiSize[setter] = size;	// フォントサイズ
	}
	
	// ------
	// 方向設定
	// ------
	public void setArrow(int setter, int down, int up, int left, int right){
		goDown[setter] = (byte) down;		// ↓を押した時に、何に飛ぶか（負の値なら戻り先カーソルへ）	
		goUp[setter] = (byte) up;
		goLeft[setter] = (byte) left;
		goRight[setter] = (byte) right;
	}
	
	public void setArrow(int setter){
		// Pointing every direction at itself makes arrow keys leave the cursor in place.
		setArrow(setter, setter, setter, setter, setter);
	}
	
	public void setArrowLeft(int setter, int left){
		goLeft[setter] = (byte) left;
	}
	
	public void setArrowRight(int setter, int right){
		goRight[setter] = (byte) right;
	}
	
	public void setArrowUp(int setter, int up){
		goUp[setter] = (byte) up;
	}
	
	public void setArrowDown(int setter, int down){
		goDown[setter] = (byte) down;
	}
	
	// ------
	// レベルセット
	// ------
	public void setLevel(int level){
		this.level = level;
	}
	
	// ------
	// レベル取得
	// ------
	public int getLevel(){
		return level;
	}
	
	// -------
	// 有効無効
	// -------
	public void setEnable(int setter){
		isEnable[setter] = true;
	}
	public void setDisable(int setter){
		isEnable[setter] = false;
	}
	
	public boolean checkEnable(int setter) {
		return isEnable[setter];
	}
	
	// -------
	// データセット
	// -------
	public void setExData(int cnum, int exnum, int val){
		// 第一引数:ボタン番号
		// 第二引数:データ番号（0はイベント）
		exData[cnum][exnum] = val;
	}
	
	// -------
	// 長押し設定
	// -------
	public void setLongTouch(int setter, int time){
		isLongTouchButton[setter] = time;
		
	}
	
	// -------
	// データゲット
	// -------
	public int getExData(int exnum){
		return getExData(exnum, cursor);
	}
	
	public int getExData(int exnum, int cnum){
		// A negative slot, such as an unset cursor, yields -1 instead of an index error.
		if(cnum < 0){ return -1; }
		return exData[cnum][exnum];
	}
	
	// --------
	// ボタン削除
	// --------
	public void delete(int setter){
		isLive[setter] = false;
		baseImage[setter] = null;
	}
	
	// ---------
	// 全ボタン削除
	// ---------
	public void deleteAll(){
		// Clears levels 0 through the current level, then resets the cursor to 0 and lets the next
		// setButton claim it.
		for(int i = 0; i < level + 1; i++){
			deleteAll(i);
		}
		cursor = 0;
		cursorNoSat = true;
		level = 0;
	}
	
	// ---------
	// そのレベルのボタン削除(ステートレベル）
	// ---------
	public void deleteAll(int delLevel){
		for(int i = 0; i < maxLength; i++){
			// delete only clears isLive and the base image; the other per-slot values persist
			// until setButton reuses the slot.
			if(delLevel != bLevel[i]){ continue; }
			delete(i);
		}
	}
	
	// ------
	// 処理
	// ------
	public int proc(){
		seListCount = 0;
		goAction = -1;
		// When all buttons are off, the frame returns -1 before the timers advance, so they stay
		// frozen.
		if(allDisanable){ return goAction; }
		// 処理
		for(int i = 0; i < maxLength; i++){
			// Lights are cleared here and only the final cursor is lit at the end of proc.
			light[i] = false;	// ライト表示を消す
			// 有効化タイマーを回す
			enableTimer[i]++;
		}
		
		// 方向キー処理
		int oldCursor = cursor;
		thisMoveIsKey = false;
		// -2 means no direction key this frame, kept apart from negative arrow targets such as -1,
		// which mean return to backCursor.
		int nCursor = -2;
		if(!isNoKeyControl){
			if(PUSH_DOWN()){
				nCursor = goDown[cursor];
			}else if(PUSH_UP()){
				nCursor = goUp[cursor];
			}else if(PUSH_RIGHT()){
				nCursor = goRight[cursor];
			}else if(PUSH_LEFT()){
				nCursor = goLeft[cursor];
			}
			// 移動先カーソル判定
			if(nCursor != -2 && bLevel[cursor] == level && isLive[cursor]){
				if(nCursor >= 0){
					if(nCursor != cursor){
						thisMoveIsKey = true;
						cursor = nCursor;
						backCursor = nCursor;	// 画面切替時の戻り先用
					}
				}else{
					cursor = backCursor;	// 画面切替時の戻り先用
				}
				gSys.disableTouch();
			}
			// 進むボタン
			if(PUSH_START() && !isNoKeyEntry[cursor]){
				enterButton(cursor);
				gSys.disableTouch();
			}
		}
		// タッチ座標取得
		isLongTouchEntry = false;
		boolean noTouch = true;
		for(int i = 0; i < maxLength; i++){
			if(!isLive[i] || level != bLevel[i]){ continue; }
			if(cw[i] == 0 || ch[i] == 0){ continue; }
			// 0:未タッチ 1:タッチ 2:タップ
			int ret = gSys.checkTouchTapRect(cx[i] + transX[i], cy[i] + transY[i], cw[i], ch[i]);
			// Auto-repeat: once held past 15 frames, every even count becomes a tap, so counts 16,
			// 18, 20 each enter again, subject to the enable timer.
			if(rendaEnable[i] && touchTime[i] > 15 && (touchTime[i] & 1) == 0){
				ret = 2;
			}
			if(ret == 0){
				touchTime[i] = 0;
			}
			if(isActionButton[i]){	// アクションボタンの場合
				// An action button enters on the first frame of a touch and ignores the tap that
				// ends it.
				if(ret == 1 && touchTime[i] == 0){	// 初回タッチ時のみタップ扱い
					ret = 2;
				}else if(ret == 2){
					ret = 0;	// 2回目以降はタップ処理は無視
				}
			}
			// 長押し判定
			if(isLongTouchButton[i] > 0 && ret == 1
					&& gSys.checkStartRect(cx[i] + transX[i], cy[i] + transY[i], cw[i], ch[i])){
				longTouchTimer[i]++;
				if(longTouchTimer[i] > isLongTouchButton[i]){
					ret = 2;
					isLongTouchEntry = true;
					longTouchTimer[i] = 0;
				}
			}else{
				longTouchTimer[i] = 0;
			}
			switch(ret){
			// Untouched slots skip the cursor update below.
			default: continue;
			case 1: {// touch
				break;
			}
			case 2: {// tap
				// While touchedCursor is set, taps are ignored until a frame with no touch clears
				// it.
				if(!touchedCursor){
					enterButton(i);
					gSys.disableTouch();
				}
				break;
			}
			}
			// Touching a doubleTouch button other than the cursor sets the flag, so that touch
			// only selects it.
			if(cursor != i && doubleTouch[i]){
				touchedCursor = true;	// カーソル移動時
			}
			touchTime[i]++;
			cursor = i;
			noTouch = false;
		}
		// タッチ座標取得2(ポリゴン）
		for(int i = 0; i < maxLength; i++){
			if(!isLive[i] || level != bLevel[i]){ continue; }
			// Polygon slots are those with zero width and height; rectangle slots were handled
			// above.
			if(cw[i] != 0 || ch[i] != 0){ continue; }
			if(lPoly[i] == null){
				continue;
			}
			int ret = 0;
			if(gSys.checkClickPolygon(lPoly[i], lPoly[i].length, transX[i], transY[i])){
				ret = 2;
			}else if(gSys.checkTouchPolygon(lPoly[i], lPoly[i].length, transX[i], transY[i])){
				ret = 1;
			}
			if(ret == 0){
				touchTime[i] = 0;
			}
			switch(ret){
			default: continue;
			case 1: {// touch
				break;
			}
			case 2: {// tap
				if(!touchedCursor){
					enterButton(i);
					gSys.disableTouch();
				}
				break;
			}
			}
			if(cursor != i && doubleTouch[i]){
				touchedCursor = true;	// カーソル移動時
			}
			touchTime[i]++;
			cursor = i;
			noTouch = false;
		}
		if(noTouch){
			touchedCursor = false;	// 未タッチ時
		}
		
		// 音処理（カーソルが変更された時のみ）
		if(cursor != oldCursor){
			soundIn(SE_KEY, action[cursor]);
		}
		// キー入力無しかつ未タッチの場合は選択ボタン無し
		if(!isNoKeyControl || !noTouch){
			light[cursor] = true;
		}
		return goAction;
	}
	
	// ----------------------
	// ボタン強制実行（アクションキーを押した時と同じ効果）
	// ----------------------
	public void enterButton(int bnum){
		// Entry needs a live, enabled slot on the current level whose timer has passed 10.
		if(bnum >= 0 && isLive[bnum] && isEnable[bnum] && level == bLevel[bnum] && enableTimer[bnum] > 10){
			// Resetting to enableDefaultTimer, 0 by default, means 11 more frames before this
			// button can enter again.
			enableTimer[bnum] = enableDefaultTimer[bnum];	// 有効無効判定タイマーを初期化
			if(isEnableSE[bnum]){
				soundIn(SE_ENTER, action[bnum]);
			}
			// If several buttons enter in one frame, the last one processed sets the result.
			goAction = action[bnum];
		}
	}
	
	// ------
	// 描画（全レベル）
	// ------
	public void draw(){
		for(int i = 0; i < level + 1; i++){
			// Levels already marked by draw(int) this frame are skipped, and all marks are cleared
			// afterwards.
			if(drawDoneLevel[i]){ continue; }
			draw(i);
		}
		for(int i = 0; i < drawDoneLevel.length; i++){
			drawDoneLevel[i] = false;
		}
	}
	
	// ------
	// 描画
	// ------
	public void draw(int drawLevel){
		drawDoneLevel[drawLevel] = true;
	}
	
	// ------
	// 移動
	// ------
	public void transTouch(int setter, int _transX, int _transY){
		// Offsets are added to the rectangle and polygon hit tests, not to the stored x and y.
		transX[setter] = _transX;
		transY[setter] = _transY;
	}
	/**
	 * Each key query is asked at most once per proc, in the order down, up, right, left.
	 */
	public abstract boolean PUSH_DOWN();
	public abstract boolean PUSH_UP();
	public abstract boolean PUSH_RIGHT();
	public abstract boolean PUSH_LEFT();
	public abstract boolean PUSH_START();
	
	/**
	 * Receives SE_ENTER or SE_KEY with the button's action code.
	 */
	public abstract void soundIn(int seKind, int seList);
}
