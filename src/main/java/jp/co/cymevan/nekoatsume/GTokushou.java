/*
 * Shows a web page in a WebView over the activity and then returns to the game view.
 * checkAndShowWebview first checks connectivity, then issues a background GET whose status only
 * sets flags: isWebView on success, and offLine's error state on failure. createWebview builds the
 * layout and must run before showWebview swaps it in on the handler. hideWebview and
 * destroyWebview undo that. showWeb blocks a second check while one is running or the page is
 * shown.
 */
package jp.co.cymevan.nekoatsume;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GTokushou {

	public GMain gMain;
	public boolean	showWeb = false;
	public boolean	drawProgressFlg = false;
	public String	progressStr = "";
	public String	drawDialogString = "";
	
	
	public String	ASCT_URL = "http://www.game-studio.example/info/tokushou.html";

	public boolean		isWebView = false;

	public boolean		isOffLineError = false;

	FrameLayout		oLayout = null;
	WebView			webView = null;
	Button			button = null;
	
	
	public GMain		mView;

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object, so posted Runnables run on that thread.
	 */
	public Handler handler =  new Handler();
	
	boolean			webViewOn = false;
	
	public Runnable	runnable;


	public GActivity act;
	
	
	public GTokushou(GActivity act, GMain gMain) {
		this.act = act;
		this.mView = gMain;
	}

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * it returns false.
	 */
	public static boolean reachable(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivity.getActiveNetworkInfo();
        if (ni != null) {
            return connectivity.getActiveNetworkInfo().isConnected();
        }
        return false;
	}
	
	/**
	 * Returns 0 when showWeb is already set, 2 when offline, and 1 once the background check
	 * starts. A 1 does not mean the page loaded, only that isWebView or isOffLineError will be set
	 * later.
	 */
	public int checkAndShowWebview() {
		int		ret = 0;
		if (showWeb == false) {
			if (reachable(act) == false) {
				ret = 2;
			} else {
				showWeb = true;
				isOffLineError = false;
				
				AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>() {
					
					@Override
					protected void onPreExecute() {
						// onPreExecute and onPostExecute run on the UI thread, so the progress
						// flag brackets the whole request.
						showProgress("通信中です・・・");
						super.onPreExecute();
					}
					
					@Override
					protected void onPostExecute(Void result) {
						removeProgress();
						super.onPostExecute(result);
					}
					
					@Override
					protected Void doInBackground(Void... params) {
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(ASCT_URL);
						HttpResponse response;
						
						try {
							//status codeが400以上の場合、オフライン
							response = httpclient.execute(httpget);
							StatusLine sl = response.getStatusLine();

							// Any status of 400 or more, like any exception below, counts as
							// offline and clears showWeb so the check can run again.
							if (sl.getStatusCode() >= 400) {
								offLine();
							} else {
								onWebviewFlag();
							}
	                  
						} catch (ClientProtocolException e){
							e.printStackTrace();
							offLine();
						} catch (IOException e) {
							e.printStackTrace();
							offLine();
						}catch(Exception e) {
							e.printStackTrace();
							offLine();
						} finally {
							// Releases the connection, whose response body is never read.
							httpclient.getConnectionManager().shutdown();
						}

						return null;
					}
				};
				at.execute();
				
				ret = 1;
			}
		}

		return ret;
	}
	
	public void showProgress(String str) {
		progressStr = str;
		drawProgressFlg = true;
	}
	
	public void removeProgress() {
		drawProgressFlg = false;
	}
	
	
	public void onWebviewFlag() {
		isWebView = true;
	}
	
	public void offLine() {
		isWebView = false;
		showWeb = false;
		isOffLineError = true;
	}
	
	
	
	/**
	 * 特定商取引法を表示するためのwebviewを作成する
	 */
	public void createWebview() {
    	oLayout = new FrameLayout(act.getApplicationContext());
    	webView = new WebView(act);
    	oLayout.addView(webView);
    	
    	button = new Button(act);
    	button.setText(" 閉じる ");
    	button.setTag("TAG_END");
    	button.setGravity(Gravity.RIGHT);
    	
    	button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click closes the page only while it is shown and only for the button tagged
				// TAG_END.
				if (webViewOn) {
	    			if (((String)arg0.getTag()).equals("TAG_END")) {
	    				hideWebview();
	    			}
				}
			}
		});
    	
    	button.setBackgroundColor(Color.argb(128, 200,200,200));

    	button.setLayoutParams(new FrameLayout.LayoutParams(
    		    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    	
    	oLayout.addView(button);
	}

	public void showWebview() {
		handler.post(runnable = new Runnable() {
			@Override public void run() {
				// Runs on the handler's thread and uses webView and oLayout, both built by
				// createWebview.
				webView.loadUrl(ASCT_URL);
				
				webViewOn = true;
				act.setContentView(oLayout);
			}
		});

	}

	public void hideWebview() {
		// The blank page replaces the content before stopWebview clears cache and history; if
		// mView is null, the view is not switched and the flags stay set.
		webView.loadUrl("about:blank");
		stopWebview();
		
		if (mView != null) {
			act.setContentView(mView);
			webViewOn = false;
			showWeb = false;
		}
		// Drops a pending show or reMainView Runnable so it cannot switch views after hiding.
		handler.removeCallbacks(runnable);
	}
	
	public void reMainView(final GMain gMain) {
		mView = gMain;
		handler.post(runnable = new Runnable() {
			@Override public void run() {
				act.setContentView(mView);
			}
		});

	}
	
	
	
	public void stopWebview() {
		if (webView != null) {
			// WebView 機能の停止
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearHistory();
			
			// With both clients removed, no further page callbacks reach the old handlers.
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
		}
	}

	public void destroyWebview() {
		// Views are detached first, then the WebView is stopped and destroyed, and the pending
		// Runnable is dropped last; afterwards all three fields are null.
		if (oLayout != null) {
			oLayout.removeAllViews();
			oLayout = null;
		}
		if (webView != null) {
			stopWebview();
			webView.destroy();
			webView = null;
		}
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
		}
	}

	
}
