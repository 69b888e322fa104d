package jp.co.cymevan.nekoatsume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.co.cymevan.nekoatsume.util.IabHelper;
import jp.co.cymevan.nekoatsume.util.IabResult;
import jp.co.cymevan.nekoatsume.util.Purchase;
import standin.AdBannerStandIn;

/**
 * The launcher Activity. Shows the GMain view with the ad banner over its bottom edge, and holds
 * what GMain and GProductShop reach through act: handlers, flags, billing and text input results.
 */
public class GActivity extends Activity {

	public GMain gMain;
	public GTokushou gToku;

	// Set while a text input, the survey box or a billing request is in front of the game.
	public boolean nowUnActivity = false;
	public String actInputString = null;
	public String enqueteData = "";
	public String nickName = "";

	public Handler handler;
	public Runnable runnable;
	public Handler connectHandler;
	public Runnable connectRunnable;
	public Handler nendHandler;
	public Runnable nendRunnable;
	public Handler shopHandler;
	public Runnable shopRunnable;

	public View rootLayout;
	public ConnectivityManager cm;

	public IabHelper mHelper;
	// 1 = paid, 0 = billing unavailable, anything else = failed (-1 while pending, set by GProductShop).
	public int retCoin;
	public int getCoin;
	public int amazonPurchingPoint;
	public String itemID;
	public String respons;
	public String pattern;
	public boolean drawProgressFlg = false;

	private FrameLayout gameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler			= new Handler(Looper.getMainLooper());
		connectHandler	= new Handler(Looper.getMainLooper());
		nendHandler		= new Handler(Looper.getMainLooper());
		shopHandler		= new Handler(Looper.getMainLooper());
		cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		gMain = new GMain(this);

		rootLayout = new AdBannerStandIn(this);	// the ad banner (a stand-in, stubs/)

		gameLayout = new FrameLayout(this);
		gameLayout.addView(gMain, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gameLayout.addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(gameLayout);

		gToku = new GTokushou(this, gMain);
		gToku.createWebview();
	}

	/**
	 * GTokushou brings the game back with setContentView(gMain). gMain lives inside gameLayout
	 * with the banner, so the whole layout is shown instead.
	 */
	@Override
	public void setContentView(View view) {
		if (view == gMain) {
			view = gameLayout;
		}
		super.setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gMain.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gMain.onResume();
	}

	/**
	 * BACK goes to the game's key state whichever view has the focus, never finishing the
	 * Activity: the game asks first and ends the app itself through exit().
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				gMain.backKey(true);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				gMain.backKey(false);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** A back press without key events: pressed and let go (the key state keeps it for a frame). */
	@Override
	public void onBackPressed() {
		gMain.backKey(true);
		gMain.backKey(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// InputEditText: null when cancelled.
			actInputString = null;
			if (resultCode == RESULT_OK && data != null) {
				actInputString = data.getStringExtra(InputEditText.RESULT_STRING);
			}
			nowUnActivity = false;
		} else if (requestCode == 10001) {
			if (mHelper != null) {
				mHelper.handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void createmHelper() {
		mHelper = new IabHelper(this, "");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// Nothing waits for the setup (the stand-in's always succeeds).
			}
		});
	}

	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure() || purchase == null) {
				if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
					retCoin = 0;
				} else {
					retCoin = 2;
				}
			} else {
				// Only a paid result credits gold niboshi.
				gMain.getCoin(purchase.getSku());
				retCoin = 1;
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			nowUnActivity = false;
		}
	};

	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			nowUnActivity = false;
		}
	};

	/**
	 * Survey box: a message and a nickname. Closing it fills enqueteData ("" when cancelled) and
	 * nickName.
	 */
	public void createEnqueteTextBox() {
		final EditText mesEdit = new EditText(this);
		mesEdit.setHint("ご意見・ご要望");
		mesEdit.setMinLines(4);
		mesEdit.setGravity(Gravity.TOP);
		final EditText nameEdit = new EditText(this);
		nameEdit.setHint("ニックネーム");
		nameEdit.setSingleLine(true);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mesEdit);
		layout.addView(nameEdit);

		new AlertDialog.Builder(this)
			.setTitle("ご意見・ご要望")
			.setView(layout)
			.setPositiveButton("送信", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					closeEnqueteTextBox(mesEdit.getText().toString(), nameEdit.getText().toString());
				}
			})
			.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					closeEnqueteTextBox("", "");
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					closeEnqueteTextBox("", "");
				}
			})
			.show();
	}

	private void closeEnqueteTextBox(String mes, String name) {
		enqueteData = mes;
		nickName = name;
		nowUnActivity = false;
	}
}
