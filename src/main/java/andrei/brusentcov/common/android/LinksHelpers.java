/*
 * Builds two links to the same target with the id appended unchanged; callers such as RateActivity
 * try them in order and stop at the first that opens.
 */
package andrei.brusentcov.common.android;

/**
 * Links to try in order: the app's own link first, then the web page.
 */
public class LinksHelpers {

	public static String[] getAppLinks(String appId) {
		return new String[] { "market://details?id=" + appId,
				"https://play.google.com/store/apps/details?id=" + appId };
	}

	public static String[] getYouTubeLinks(String id) {
		return new String[] { "vnd.youtube:" + id, "https://www.youtube.com/watch?v=" + id };
	}
}
