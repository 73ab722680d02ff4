// Stand-in for Google Analytics (EasyTracker), which can't be reached here: views and events go to
// the Android log under the tag "EasyTracker".
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context context) {
	}

	/**
	 * Does nothing here, whereas the SDK's dispatch sends the queued hits to Google Analytics.
	 */
	public void dispatch() {
	}
}
