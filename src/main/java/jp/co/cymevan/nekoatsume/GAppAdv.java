package jp.co.cymevan.nekoatsume;

import android.os.Handler;

import jp.co.cymevan.library.ytcustom.HpLib_Image;

/**
 * The app-ad tiles of the news screen. startConnect fetches the ad list ("<n>,<icon URL>,<app URL>,..."),
 * then each icon, one GAppAdvAsyncRequest at a time started on the handler. getAdvNumber, called every
 * frame while the news screen is drawn, takes each finished request and starts the next.
 */
public class GAppAdv {

	public String	ADV_URL = "http://game-server.example/app/nekoatsume/neko_advapp.php?num=";

	private GMain		gMain;
	private Handler		handler;
	public Runnable		runnable;

	private GAppAdvAsyncRequest	advReq;

	private int			advNumber = 0;		//	-1:読み込み中
	private int			listNumber;
	private int			loadIcon;			//	-1:リスト読み込み中
	private String[]	iconUrl;
	private String[]	appUrl;
	private byte[][]	iconData;
	private HpLib_Image[]	advImage = new HpLib_Image[0];

	public GAppAdv(GMain gMain, Handler h, Runnable r) {
		this.gMain = gMain;
		this.handler = h;
		this.runnable = r;
	}

	/**
	 * Drops the ads held so far and fetches up to count again. With no network there are none.
	 */
	public void startConnect(int count) {
		int i;
		for (i = 0; i < advImage.length; i++) {
			gMain.gSys.freeImage(advImage[i]);
		}
		advImage = new HpLib_Image[0];
		advReq = null;
		listNumber = 0;

		if (!GTokushou.reachable(gMain.act)) {
			advNumber = 0;
			return;
		}
		advNumber = -1;
		iconUrl = new String[count];
		appUrl = new String[count];
		iconData = new byte[count][];
		loadIcon = -1;
		request(ADV_URL + count, "advapp_connect");
	}

	private void request(final String url, final String mode) {
		handler.post(runnable = new Runnable() {
			public void run() {
				advReq = new GAppAdvAsyncRequest(gMain);
				advReq.isActive = true;
				advReq.execute(url, mode);
			}
		});
	}

	/**
	 * Negative while loading, else the number of ads whose icon arrived.
	 */
	public int getAdvNumber() {
		if (advNumber < 0 && advReq != null) {
			if (loadIcon < 0) {
				// the list: isActive is cleared in onPostExecute, after result is set
				if (!advReq.isActive) {
					String res = advReq.result;
					advReq = null;
					readList(res);
					nextIcon();
				}
			} else if (advReq.result != null) {
				// an icon: result ("0" = resBuffer holds it) is set last, in onPostExecute
				if (advReq.result.equals("0")) {
					iconData[loadIcon] = advReq.resBuffer;
				}
				advReq = null;
				nextIcon();
			}
		}
		return advNumber;
	}

	private void readList(String res) {
		int n = 0;
		if (res != null) {
			String[] f = res.split(",");
			try {
				n = Integer.parseInt(f[0].trim());
			} catch (NumberFormatException e) {
				n = 0;
			}
			n = Math.min(n, Math.min(iconUrl.length, (f.length - 1) / 2));
			for (int i = 0; i < n; i++) {
				iconUrl[i] = f[1 + i*2];
				appUrl[i] = f[2 + i*2];
			}
		}
		listNumber = Math.max(n, 0);
	}

	private void nextIcon() {
		loadIcon++;
		if (loadIcon < listNumber) {
			request(iconUrl[loadIcon], "icon_connect");
			return;
		}
		// Ads whose icon did not arrive are left out, so tile i is the i-th ad with an icon.
		int num = 0;
		for (int i = 0; i < listNumber; i++) {
			if (iconData[i] != null) {
				iconData[num] = iconData[i];
				appUrl[num] = appUrl[i];
				num++;
			}
		}
		advImage = new HpLib_Image[num];
		advNumber = num;
	}

	/**
	 * The icon of ad i, made from the downloaded bytes on first use; null while there is none.
	 */
	public HpLib_Image getAdvImage(int i) {
		if (i < 0 || i >= advNumber) {
			return null;
		}
		if (advImage[i] == null && iconData[i] != null) {
			advImage[i] = gMain.gSys.createImage(iconData[i], 0, iconData[i].length);
			iconData[i] = null;
		}
		return advImage[i];
	}

	public String getAppUrl(int i) {
		if (i < 0 || i >= advNumber) {
			return null;
		}
		return appUrl[i];
	}
}
