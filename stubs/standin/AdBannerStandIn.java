/*
 * Stand-in for the ad network's banner view, which can't be had here: a plain strip marked "AD".
 * No ad network is contacted. GMain shows it on the news screen and hides it elsewhere.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdBannerStandIn extends FrameLayout {
	public AdBannerStandIn(Context context) {
		super(context);
		TextView ad = new TextView(context);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.rgb(0x40, 0x80, 0xc0));
		addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(50 * context.getResources().getDisplayMetrics().density)));
		setVisibility(INVISIBLE);
	}
}
