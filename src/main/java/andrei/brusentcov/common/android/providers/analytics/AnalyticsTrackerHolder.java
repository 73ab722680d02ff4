/*
 * Because the holder is an IAnalyticsTracker itself, it can be handed to code that wants a tracker
 * while the real one is set later, or never. Each call reads the field at call time, so calls made
 * before Set are dropped, not queued.
 */
package andrei.brusentcov.common.android.providers.analytics;

import android.content.Context;

/**
 * Hands each call on to the tracker that the application set; without one, calls do nothing.
 */
public class AnalyticsTrackerHolder implements IAnalyticsTracker {

	private IAnalyticsTracker tracker;

	public void Set(IAnalyticsTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void Init(Context context) {
		if (tracker != null)
			tracker.Init(context);
	}

	@Override
	public void TrackView(String viewName) {
		if (tracker != null)
			tracker.TrackView(viewName);
	}

	@Override
	public void TrackEvent(String cathegory, String event) {
		if (tracker != null)
			tracker.TrackEvent(cathegory, event);
	}
}
