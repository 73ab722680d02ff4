/*
 * Two launches from the launcher. The first, with the server up, checks the volume set at start,
 * the stored pack and the menu; the second, with the server unreachable, checks that the menu
 * still opens with an empty pack.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.env.Env;
import andrei.brusentov.fluentlang.data.AppData;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

	/** The start: the README's start command runs this. */
	@Test
	public void startFetchesThePackAndOpensTheMenu() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The music volume is zeroed first, so any nonzero value after launch must come from the
		// launch itself.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

		Activity boot = App.Launch();
		// Integer division: a maximum of 15 would expect 3.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		MenuActivity menu = App.Open(boot, MenuActivity.class);

		// The pack is read back from storage, so this checks what was saved, not only what is
		// shown.
		AppData data = App.Storage().GetData();
		assertTrue(Env.IsFreeVersion);
		assertEquals(1, data.getVersion(menu).PackVersion);
		assertEquals(3, data.getPack().Tracks.length);
		assertTrue(menu.findViewById(R.id.trLessons).isShown());
		// The printed line names both screens and the stored pack version and track count.
		System.out.println("Started " + boot.getClass().getSimpleName() + ", opened "
				+ menu.getClass().getSimpleName() + " with pack version " + data.getVersion(menu).PackVersion
				+ " of " + data.getPack().Tracks.length + " tracks stored");
	}

	@Test
	public void withTheServerUnreachableTheMenuOpensWithAnEmptyPack() throws Exception {
		MenuActivity menu = App.Open(App.Launch(false), MenuActivity.class);

		// The background layout must still be shown when the pack is empty.
		assertEquals(0, App.Storage().GetData().getPack().Tracks.length);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.rlBackground).getVisibility());
	}
}
