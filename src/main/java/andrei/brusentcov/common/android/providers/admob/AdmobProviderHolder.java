/*
 * Holds at most one provider, replaced by each Set; setting null turns the banner off again.
 */
package andrei.brusentcov.common.android.providers.admob;

import android.app.Activity;

/**
 * Hands the banner on to the provider that the application set; without one, no banner.
 */
public class AdmobProviderHolder {

	private IAdmobProvider provider;

	public void Set(IAdmobProvider provider) {
		this.provider = provider;
	}

	public void InitBanner(Activity activity) {
		if (provider != null)
			provider.InitBanner(activity);
	}
}
