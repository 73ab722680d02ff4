/*
 * Free-build application that, after base setup, installs the analytics tracker and the ad
 * provider into Env and marks the build as free.
 */
package andrei.brusentov.fluentlang.free;

import andrei.brusentcov.common.android.analytics.Tracker;
import andrei.brusentcov.common.android.env.Env;
import andrei.brusentov.fluentlang.logic.MyApplication;

public class FreeApplication extends MyApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		
		Env.AnalyticsTrackerHolder.Set(new Tracker());
		Env.AdMobHolder.Set(new AdmobProvider());
		
		Env.IsFreeVersion = true;
	}
}
