// Stand-in for the legacy AdMob SDK (com.google.ads): a plain view that layouts can hold. It never
// has an ad: every load answers "no ad" on the main thread to the listener set by then.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
