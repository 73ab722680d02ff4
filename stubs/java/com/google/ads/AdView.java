// Stand-in for the legacy AdMob SDK (com.google.ads): a plain view that layouts can hold, loading
// at once when the layout says ads:loadAdOnCreate="true". It never has an ad: every load answers
// "no ad" on the main thread to the listener set by then.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, whereas the SDK's AdView is a RelativeLayout that holds the ad it shows.
 */
public class AdView extends View implements Ad {

	static final String ADS_NAMESPACE = "http://schemas.android.com/apk/lib/com.google.ads";

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if ("true".equals(attrs.getAttributeValue(ADS_NAMESPACE, "loadAdOnCreate")))
			loadAd(new AdRequest());
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}
}
