/*
 * Lists the calls an ad provider answers: a banner, a full-screen advert with two callbacks, and
 * an ad placed into a parent view.
 */
package andrei.brusentcov.common.android.providers.admob;

import android.app.Activity;
import android.view.ViewGroup;

public interface IAdmobProvider {
	void InitBanner(Activity activity);

	AdmobInterstitialBase GetInterstitial(Activity activity, Runnable returnFromAdvert, Runnable noAdvert);

	void InsertAd(ViewGroup parent);
}
