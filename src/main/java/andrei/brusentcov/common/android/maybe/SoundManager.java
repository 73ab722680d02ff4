/*
 * The player is created along with the object and prepared synchronously by SetFileResource.
 * Resume and Pause then drive it, and Dispose releases it, after which no further call should
 * follow.
 */
package andrei.brusentcov.common.android.maybe;

import android.media.MediaPlayer;

import java.io.File;

/**
 * One sound file over a MediaPlayer. A player that has no file yet, or has failed, reports
 * duration 0 and is not playing.
 */
public class SoundManager {

	public MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Loads the file; the player's OnPreparedListener hears when it is ready.
	 */
	public void SetFileResource(File file) {
		try {
			mediaPlayer.setDataSource(file.getPath());
			// prepare blocks until the file is ready; any failure is dropped and leaves the player
			// unprepared.
			mediaPlayer.prepare();
		} catch (Exception e) {
		}
	}

	public int GetDuration() {
		try {
			return mediaPlayer.getDuration();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public boolean IsPlaying() {
		try {
			return mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void Resume() {
		mediaPlayer.start();
	}

	public void Pause() {
		// Checking IsPlaying first means pause is called only on a player that is actually
		// playing.
		if (IsPlaying())
			mediaPlayer.pause();
	}

	public void Dispose() {
		mediaPlayer.release();
	}
}
