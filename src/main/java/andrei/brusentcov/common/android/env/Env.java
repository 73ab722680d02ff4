/*
 * Holds static, process-wide settings: two flags with no value set here, so they start false until
 * something assigns them, and two holders that stay empty until the application calls Set on them.
 */
package andrei.brusentcov.common.android.env;

import andrei.brusentcov.common.android.providers.admob.AdmobProviderHolder;
import andrei.brusentcov.common.android.providers.analytics.AnalyticsTrackerHolder;

/**
 * What the build sets up at start: its flags and the providers its screens call.
 */
public class Env {
	public static boolean IsFreeVersion;
	public static boolean IsAnotherMarket;

	public static final AnalyticsTrackerHolder AnalyticsTrackerHolder = new AnalyticsTrackerHolder();
	public static final AdmobProviderHolder AdMobHolder = new AdmobProviderHolder();
}
