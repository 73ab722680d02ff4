/*
 * Lists the calls a tracker answers: start-up with a context, screen views, and events in a
 * category.
 */
package andrei.brusentcov.common.android.providers.analytics;

import android.content.Context;

public interface IAnalyticsTracker {
	void Init(Context context);

	void TrackView(String viewName);

	void TrackEvent(String cathegory, String event);
}
