/*
 * Base activity for the app's screens that keeps the colour scheme, a loading overlay, analytics
 * and banner ads in step with the activity lifecycle. On create, the colour scheme read from the
 * stored AppData is pushed into the application. On pause, the application's current scheme is
 * written back to that data. On resume, analytics is initialised and the screen is tracked, and a
 * banner is set up whenever ContainsAds is true. The banner is also set up again after a
 * configuration change.
 */
package andrei.brusentov.fluentlang.framework;

import andrei.brusentcov.common.android.env.Env;
import andrei.brusentcov.common.android.maybe.ActivityHelper;
import andrei.brusentcov.myframework.MyActivity;
import andrei.brusentov.fluentlang.R;
import andrei.brusentov.fluentlang.data.AppData;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.MyApplication;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class AppActivity extends MyActivity<AppData> {

	@Override
	public Class<AppData> GetDataType() {
		return AppData.class;
	}
	
	/**
	 * Subclasses can override this to return false, which skips banner setup in both onResume and
	 * onConfigurationChanged.
	 */
	protected boolean ContainsAds() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Together with onPause this makes a scheme picked on any screen survive, because every
		// screen reads it from the stored data here and writes it back when paused.
		MyApplication.Get(this).SetColorScheme(storage.GetData().ColorSchem);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HideLoading();
	}

	/**
	 * Kept as a single instance so ShowLoading can remove the pending copy before posting it
	 * again.
	 */
	final Runnable hideLoading = new Runnable() {
		@Override
		public void run() {
			HideLoading();
		}
	};

	public void ShowLoading() {
		LocalHelpers.ShowView(this, 300, R.id.rlLoading);

		// Hides the loading overlay after 10000 ms (10 s) even if nothing else hides it; an
		// earlier showing's timer no longer counts.
		h.removeCallbacks(hideLoading);
		h.postDelayed(hideLoading, 10000);
	}

	public void HideLoading() {
		findViewById(R.id.rlLoading).setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		storage.GetData().ColorSchem = MyApplication.Get(this).GetColorScheme();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (ContainsAds()) {
			Env.AdMobHolder.InitBanner(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Env.AnalyticsTrackerHolder.Init(this);
		// The screen name is the class's simple name with "Activity" removed, so a class named
		// LessonActivity is tracked as "Lesson".
		String screenName = getClass().getSimpleName().replace("Activity", "");
		Env.AnalyticsTrackerHolder.TrackView(screenName);

		if (ContainsAds()) {
			Env.AdMobHolder.InitBanner(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key counts as consumed (true) when ActivityHelper handles it as an audio key;
		// otherwise the default key handling decides.
		if (!ActivityHelper.ProcessAudioKeys(keyCode, event, this)) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
