/*
 * Sends screen views and events to Google Analytics through EasyTracker, dispatching right after
 * each send and swallowing every Throwable so analytics failures never reach the caller. Init
 * passes EasyTracker the application context rather than the context it receives.
 */
package andrei.brusentcov.common.android.analytics;

import andrei.brusentcov.common.android.providers.analytics.IAnalyticsTracker;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

public class Tracker implements IAnalyticsTracker {

    @Override
    public void Init(Context context) {
        try {
            EasyTracker.getInstance().setContext(context.getApplicationContext());
        } catch (Throwable e) {
        }
    }

    @Override
    public void TrackView(String ViewName) {
        try {
            EasyTracker.getTracker().sendView(ViewName);
            EasyTracker.getInstance().dispatch();
        } catch (Throwable e) {
        }
    }

    @Override
    public void TrackEvent(String cathegory, String event) {
        try {
        // The category is fixed to "Global"; the caller's category and event become the action and
        // the label, with a value of 1.
        EasyTracker.getTracker().sendEvent("Global", cathegory, event, 1L);
        EasyTracker.getInstance().dispatch();
        }catch(Throwable e)
        {}
    }

}
