/*
 * Looks up a string resource by its id through the activity's resources.
 */
package andrei.brusentcov.common.android.maybe;

import android.app.Activity;

public class ResourcesHelper {

	public static String GetStringResource(Activity activity, int id) {
		return activity.getResources().getString(id);
	}
}
