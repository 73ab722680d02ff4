/*
 * Small activity helpers: start a screen by class, open a link through an ACTION_VIEW intent while
 * handing back any failure as a value, and map the volume keys onto the music stream.
 */
package andrei.brusentcov.common.android.maybe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;

public class ActivityHelper {

	public static void StartActivity(Class<?> activityClass, Activity activity) {
		activity.startActivity(new Intent(activity, activityClass));
	}

	/**
	 * Opens the link in whatever app handles it; returns what went wrong, or null when it opened.
	 */
	public static Throwable OpenLinkSafe(String url, Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return null;
		} catch (Throwable t) {
			return t;
		}
	}

	/**
	 * The volume keys change the music volume; true when the key was one of them.
	 */
	public static boolean ProcessAudioKeys(int keyCode, KeyEvent event, Activity activity) {
		int direction;
		// Any other key returns false untouched, so the caller can pass it on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			direction = AudioManager.ADJUST_RAISE;
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			direction = AudioManager.ADJUST_LOWER;
		else
			return false;
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// FLAG_SHOW_UI shows the system volume bar for the change.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
		return true;
	}
}
