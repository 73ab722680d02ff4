/*
 * The dictation and reading screens are driven through a real lesson opened from the list, with
 * the App.RussianPhone rule applied to every test. Screen opens a lesson step after registering a
 * 6000 ms length for the first track's sound file. Timing checks rely on App.Idle moving the clock
 * forward: the three lines play from 500 to 2000, from 2000 to 3500 and from 3500 onwards, each
 * within a 20 ms tolerance. Line types a sentence and taps Check. The helpers from
 * WordExercisesTest are used for taps on Next, Try again and the results panel.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentov.fluentlang.data.Track;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Dictation and reading over the track's sound. The host's MediaPlayer is told the downloaded
 * sound file's length before a screen loads it; that is the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundScreensTest {

	@Rule
	public final App.RussianPhone phone = new App.RussianPhone();

	static <T extends Activity> T Screen(LessonActivity lesson, int step, Class<T> screen) {
		// The length is registered by file path, so the name must match the first track's sound
		// file. 6000 ms covers all three lines.
		File sound = new File(AndroidFilesHelper.GetAppDirectory(lesson), "family.wav");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
		return LessonActivityTest.OpenStep(lesson, step, screen);
	}

	static String Text(Activity activity, int id) {
		return WordExercisesTest.Text(activity, id);
	}

	static void Line(WritingActivity writing, String typed) {
		((EditText) writing.findViewById(R.id.editInputLine)).setText(typed);
		App.Tap(writing, R.id.btnCheck);
	}

	@Test
	public void dictationPlaysEachLineChecksItAndCompletesTheTrack() throws Exception {
		LessonsActivity lessons = App.Lessons();
		LessonActivity lesson = App.Lesson(lessons);
		// Step 4 of the lesson is dictation. It opens on a start message with the main elements
		// hidden and a total of 3 lines.
		WritingActivity writing = Screen(lesson, 4, WritingActivity.class);
		assertTrue(WordExercisesTest.Shown(writing, R.id.rlStartMessage));
		assertFalse(WordExercisesTest.Shown(writing, R.id.rlMainElements));
		assertEquals("3", Text(writing, R.id.txtTotalLinesNum));

		// After Start the first line plays: 10 ms in, the position is at its start, 500. 1500 ms
		// later playback has stopped at 2000, where the second line begins.
		App.Tap(writing, R.id.btnStart);
		assertFalse(WordExercisesTest.Shown(writing, R.id.rlStartMessage));
		assertTrue(WordExercisesTest.Shown(writing, R.id.rlMainElements));
		MediaPlayer player = writing.soundManager.mediaPlayer;
		App.Idle(10);
		assertTrue(player.isPlaying());
		assertEquals(500, player.getCurrentPosition(), 20);
		App.Idle(1500);
		assertFalse(player.isPlaying());
		assertEquals(2000, player.getCurrentPosition(), 20);

		// Check stays disabled until something is typed.
		assertFalse(writing.findViewById(R.id.btnCheck).isEnabled());
		// Lower case with no full stop still counts as Right, while the panel shows the line
		// exactly as written.
		Line(writing, "this is my family");
		assertEquals("Right", Text(writing, R.id.txtPanelHeader));
		assertEquals("This is my family.", Text(writing, R.id.txtTheRightAnswer));
		WordExercisesTest.Next(writing);
		assertEquals("2", Text(writing, R.id.txtCurrentLine));
		assertTrue(writing.soundManager.IsPlaying());
		App.Idle(1500);

		writing.findViewById(R.id.btnReplay2).performClick();
		App.Idle(10);
		assertEquals(2000, writing.soundManager.mediaPlayer.getCurrentPosition(), 20);
		App.Idle(1500);
		// A skipped line counts as not right. Two of three right shows as 66 %, because 66.7 is
		// cut down, not rounded.
		App.Tap(writing, R.id.btnSkip);
		assertEquals("Skip", Text(writing, R.id.txtPanelHeader));
		assertEquals("My mother is a doctor.", Text(writing, R.id.txtTheRightAnswer));
		WordExercisesTest.Next(writing);
		App.Idle(1500);
		Line(writing, "My father is a teacher");
		WordExercisesTest.Next(writing);
		assertTrue(WordExercisesTest.Shown(writing, R.id.rlResultsPanel));
		assertEquals("2 / 3    ( 66% )", Text(writing, R.id.txtRightAnswersNumber));

		WordExercisesTest.TryAgain(writing);
		assertEquals("1", Text(writing, R.id.txtCurrentLine));
		App.Idle(1500);
		for (String line : new String[] { "This is my family.", "My mother is a doctor.", "My father is a teacher." }) {
			Line(writing, line);
			WordExercisesTest.Next(writing);
			App.Idle(1500);
		}
		assertEquals("3 / 3    ( 100% )", Text(writing, R.id.txtRightAnswersNumber));
		writing.findViewById(R.id.btnBack).performClick();
		assertTrue(writing.isFinishing());

		// After going back through the lesson to the list, the first track must be completed and
		// its mark must read "Completed".
		App.Back(writing, lesson);
		lesson.finish();
		App.Back(lesson, lessons);
		ListView list = (ListView) lessons.findViewById(R.id.listLessons);
		assertEquals(Track.STATUS_COMPLITED, ((Track) list.getItemAtPosition(0)).Status);
		assertEquals("Completed", LessonsActivityTest.Cell(list, 0, R.id.txtMark).getText().toString());
	}

	@Test
	public void readingShowsEachLineAsItPlaysAndPausesWithTheScreen() throws Exception {
		// Step 5 is reading, which shows the whole text with "\r\n" after every line.
		ReadActivity read = Screen(App.Lesson(), 5, ReadActivity.class);
		assertEquals("This is my family.\r\nMy mother is a doctor.\r\nMy father is a teacher.\r\n", Text(read, R.id.txtAllText));

		// Start plays and shows the current sentence, and the button reads Pause. 1700 ms later
		// the second line is shown.
		read.findViewById(R.id.btnStartPause).performClick();
		App.Idle(10);
		assertEquals("Pause", Text(read, R.id.btnStartPause));
		assertEquals("This is my family.", Text(read, R.id.txtSentence));
		assertTrue(read.soundManager.IsPlaying());
		App.Idle(1700);
		assertEquals("My mother is a doctor.", Text(read, R.id.txtSentence));

		// A user pause stops the sound and freezes the sentence, even after 3000 ms have passed.
		read.findViewById(R.id.btnStartPause).performClick();
		assertEquals("Resume", Text(read, R.id.btnStartPause));
		assertFalse(read.soundManager.IsPlaying());
		App.Idle(3000);
		assertEquals("My mother is a doctor.", Text(read, R.id.txtSentence));

		// Pausing and resuming the activity after a user pause keeps it silent. Doing the same
		// while playing must resume playback at 2000, the second line's start.
		App.Controller(read).pause();
		App.Controller(read).resume();
		App.Idle(10);
		assertFalse(read.soundManager.IsPlaying());
		read.findViewById(R.id.btnStartPause).performClick();
		App.Idle(10);
		assertTrue(read.soundManager.IsPlaying());
		App.Controller(read).pause();
		App.Controller(read).resume();
		App.Idle(10);
		assertTrue(read.soundManager.IsPlaying());
		assertEquals(2000, read.soundManager.mediaPlayer.getCurrentPosition(), 20);
		App.Idle(1700);
		assertEquals("My father is a teacher.", Text(read, R.id.txtSentence));
		// After the last line the button goes back to Start, and Replay starts over from the first
		// line.
		assertEquals("Start", Text(read, R.id.btnStartPause));

		read.findViewById(R.id.btnReplay).performClick();
		App.Idle(10);
		assertEquals("This is my family.", Text(read, R.id.txtSentence));
	}

	@Test
	public void missingOrBrokenTrackDataShowsTheErrorAndCloses() throws Exception {
		App.Menu();
		for (Class<?> screen : new Class<?>[] { WritingActivity.class, ReadActivity.class }) {
			// Both a missing extra (null) and text that is not a track must make either screen
			// show exactly one toast and finish; the toast count is compared before and after.
			for (String data : new String[] { null, "no track" }) {
				int toasts = ShadowToast.shownToastCount();
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TrackData", data);
				assertTrue(App.Start(screen.asSubclass(Activity.class), intent).isFinishing());
				assertEquals(toasts + 1, ShadowToast.shownToastCount());
			}
		}
	}

	@Test
	public void bothScreensRecolourAndClose() throws Exception {
		LessonActivity lesson = App.Lesson();
		// Both screens are opened from the same lesson before either one is closed.
		Activity[] screens = { Screen(lesson, 4, WritingActivity.class), Screen(lesson, 5, ReadActivity.class) };
		for (Activity screen : screens) {
			screen.findViewById(R.id.btnStyle).performClick();
			// Picking navy must close the picker and redraw the style button with the navy
			// drawable; back then finishes the screen.
			screen.findViewById(R.id.btnNavy).performClick();
			assertEquals(View.GONE, screen.findViewById(R.id.rlPickStyleRoot).getVisibility());
			assertEquals(R.drawable.bg_navy_1_0, MenuActivityTest.ResId(((ImageButton) screen.findViewById(R.id.btnStyle)).getDrawable()));
			screen.findViewById(R.id.btnBack).performClick();
			assertTrue(screen.isFinishing());
		}
	}
}
