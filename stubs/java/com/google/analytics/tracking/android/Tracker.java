// Stand-in for Google Analytics' tracker: writes each view and event to the Android log.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendView(String view) {
		Log.i("EasyTracker", "view " + view);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("EasyTracker", "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
