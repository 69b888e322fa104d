package jp.co.cymevan.library.ytcustom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game view: a Handler on the main looper runs one frame every 1000/fps ms; Canvas stands in for the OpenGL renderer.
 * A frame is touchFrame, gameBefore, gameMath, gamePaint, gameAfter, then the frame Bitmap is shown by onDraw.
 * The Activity forwards its pause/resume to onPause/onResume, and BACK (also through backKey) becomes key bit 0x1000000.
 */
public abstract class HpLib_OpenGLView extends View {
	private static final int KEY_BACK = 0x1000000;

	public Bitmap[] captureBitmap = new Bitmap[3];	// g.capture / g.captureCut の結果
	public boolean isSuspend;						// gameSuspendからgameResumeまでの間

	private Activity act;
	private HpLib_Graphics g;
	private HpLib_GSystem gSys;
	private HpLib_Audio gAp;
	private Handler loop = new Handler(Looper.getMainLooper());
	private int frameTime;
	private boolean isStarted;
	private boolean isExit;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (isExit) return;
			loop.postDelayed(this, frameTime);
			if (!isStarted) {
				isStarted = true;
				gameInit();
			}
			if (isSuspend) return;
			gSys.touchFrame();
			gameBefore();
			gameMath();
			gamePaint();
			gameAfter();
			invalidate();
		}
	};

	/**
	 * w, h is the design size; the screen mapping (g.screenScale, orgX, orgY, screenWidth, screenHeight) is fixed here
	 * from the display. The first frame runs one frame time later.
	 */
	public HpLib_OpenGLView(Activity act, int fps, int w, int h) {
		super(act);
		this.act = act;
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		g = new HpLib_Graphics(dm.widthPixels, dm.heightPixels, w, h);
		gSys = new HpLib_GSystem(act, fps);
		gAp = new HpLib_Audio();
		frameTime = 1000 / fps;
		setFocusable(true);
		setFocusableInTouchMode(true);
		loop.postDelayed(frame, frameTime);
	}

	public abstract void gameInit();
	public abstract void gameBefore();
	public abstract void gameMath();
	public abstract void gamePaint();
	public abstract void gameAfter();
	public abstract void gameResume();
	public abstract void gameSuspend();
	public abstract void gameRelease();
	public abstract void gameDataDestroy();

	public HpLib_Graphics getGraphics() {
		return g;
	}

	public HpLib_GSystem getGSystem() {
		return gSys;
	}

	public HpLib_Audio getAudio() {
		return gAp;
	}

	/** The last painted frame, physical pixels. */
	public Bitmap getFrameBitmap() {
		return g.getFrame();
	}

	// ------
	// Activityから
	// ------
	public void onPause() {
		if (isSuspend || isExit) return;
		isSuspend = true;
		gameSuspend();
		gAp.pause();
	}

	public void onResume() {
		if (!isSuspend || isExit) return;
		gameResume();
		gAp.resume();
		isSuspend = false;
	}

	public void backKey(boolean down) {
		gSys.setKey(KEY_BACK, down);
	}

	public void exit() {
		if (isExit) return;
		isExit = true;
		loop.removeCallbacks(frame);
		gameRelease();
		gameDataDestroy();
		gAp.release();
		act.finish();
	}

	// ------
	// View
	// ------
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(g.getFrame(), 0, 0, null);
	}

	// Pointers 0..3 (by pointer id) in design coordinates.
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		int index = e.getActionIndex();
		for (int i = 0; i < e.getPointerCount(); i++) {
			int id = e.getPointerId(i);
			if (id >= HpLib_GSystem.PP_MAX) continue;
			boolean up = action == MotionEvent.ACTION_CANCEL
					|| (i == index && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP));
			gSys.setTouch(id, !up, (int) (e.getX(i) / g.screenScale) - g.orgX, (int) (e.getY(i) / g.screenScale) - g.orgY);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		backKey(true);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
		backKey(false);
		return true;
	}
}
