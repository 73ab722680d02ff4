/*
 * Ad provider for the free build that loads a banner into the activity's AdView and falls back to
 * an in-app advert for the pro version when no banner can be shown. A loading placeholder is
 * visible until the network check or the ad listener settles which of the two views is shown. No
 * interstitial or inserted ads are offered.
 */
package andrei.brusentov.fluentlang.free;

import andrei.brusentcov.common.android.ConnectionHelper;
import andrei.brusentcov.common.android.providers.admob.AdmobInterstitialBase;
import andrei.brusentcov.common.android.providers.admob.IAdmobProvider;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AdmobProvider implements IAdmobProvider {

	@Override
	public void InitBanner(Activity activity) {
		// Callers must pass an AppActivity, since any other Activity throws ClassCastException
		// here.
		final AppActivity appActivity = (AppActivity) activity;
		AdView ad = (AdView) appActivity.findViewById(R.id.theAdView);
		// Create an ad request.
		AdRequest request = new AdRequest();
		
		// Start loading the ad in the background.
		ad.loadAd(request);
		
		final RelativeLayout rlMyAdvert = (RelativeLayout) appActivity.findViewById(R.id.rlMyAdvert);
		final String proVersionID = appActivity.getResources().getString(R.string.pro_version_id);

		// Tapping the fallback advert opens the market page for the pro version id read from
		// resources.
		rlMyAdvert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalHelpers.GoToMarket(proVersionID, appActivity);
			}
		});

		final FrameLayout flAdIsLoading = (FrameLayout) appActivity.findViewById(R.id.flAdIsLoading);
		// Starts in the loading state, with the placeholder shown and the fallback advert hidden.
		flAdIsLoading.setVisibility(View.VISIBLE);
		rlMyAdvert.setVisibility(View.GONE);
		// Without a network connection the fallback advert is shown at once and no listener is
		// attached, although the load request above has already been issued.
		if (!ConnectionHelper.isNetworkConnected(appActivity)) {
			rlMyAdvert.setVisibility(View.VISIBLE);
			flAdIsLoading.setVisibility(View.GONE);
		} else {
			// On success the placeholder and fallback both hide, leaving the banner. On failure
			// the fallback replaces the placeholder. The other callbacks do nothing.
			ad.setAdListener(new AdListener() {
				@Override
				public void onReceiveAd(Ad advert) {
					rlMyAdvert.setVisibility(View.GONE);
					flAdIsLoading.setVisibility(View.GONE);
				}
				
				@Override
				public void onPresentScreen(Ad advert) {
				}
				
				@Override
				public void onLeaveApplication(Ad advert) {
				}
				
				@Override
				public void onFailedToReceiveAd(Ad advert, AdRequest.ErrorCode errorCode) {
					rlMyAdvert.setVisibility(View.VISIBLE);
					flAdIsLoading.setVisibility(View.GONE);		
				}
				
				@Override
				public void onDismissScreen(Ad advert) {
				}
			});
		}
	}

	@Override
	public AdmobInterstitialBase GetInterstitial(Activity activity, Runnable returnFromAdvert, Runnable noAdvert) {
		// Always returns null and never runs either runnable, so callers must handle a null
		// interstitial.
		return null;
	}

	@Override
	public void InsertAd(ViewGroup parent) {
	}
}
