/*
 * Robolectric tests for the lessons list screen, covering five behaviours: the level spinner
 * filters the track list and is saved on stop, and each row shows its name, sign, status mark and
 * size. Tapping a row downloads the track, or shows the connection panel when the download fails,
 * and a downloaded track opens its lesson. Every test starts from the screen App.Lessons() opens,
 * where the default level lists two tracks and the first one is not yet downloaded. List and Cell
 * read rows straight from the adapter, so the checks do not depend on what has been laid out on
 * screen.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.graphics.Paint;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonsActivityTest {

	/**
	 * Tests call this again after each step instead of holding the ListView, so every check reads
	 * whatever adapter the screen holds at that moment.
	 */
	static ListView List(LessonsActivity lessons) {
		return (ListView) lessons.findViewById(R.id.listLessons);
	}

	static TextView Cell(ListView list, int position, int id) {
		// Passing null as the recycled view makes the adapter build a fresh row, so the cell
		// reflects the adapter's current data even for rows that are off screen or not laid out.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void chosenLevelListsItsTracksAndIsRemembered() throws Exception {
		LessonsActivity lessons = App.Lessons();
		Spinner spinner = (Spinner) lessons.findViewById(R.id.spinner1);
		// The spinner offers three levels, and the level shown at start lists two tracks.
		assertEquals(3, spinner.getAdapter().getCount());
		assertEquals(2, List(lessons).getAdapter().getCount());

		// Choosing the second level and letting the looper run 100 ms leaves a single track, "A
		// trip".
		spinner.setSelection(1);
		App.Idle(100);
		assertEquals(1, List(lessons).getAdapter().getCount());
		assertEquals("A trip", Cell(List(lessons), 0, R.id.txtLessonName).getText().toString());

		// The choice is checked only after pause and stop: storage must then hold level 1, and a
		// newly opened screen must restore spinner position 1.
		App.Controller(lessons).pause().stop();
		assertEquals(1, App.Storage().GetData().Local().SelectedKnowlLevel);
		assertEquals(1, ((Spinner) App.Lessons().findViewById(R.id.spinner1)).getSelectedItemPosition());
	}

	@Test
	public void rowsShowNameSignStatusAndSize() throws Exception {
		LessonsActivity lessons = App.Lessons();
		ListView list = List(lessons);
		// Before download, the first row reads "Download", hides its status mark and shows its
		// size as "24 KB".
		assertEquals("My family", Cell(list, 0, R.id.txtLessonName).getText().toString());
		assertEquals("Download", Cell(list, 0, R.id.txtSign).getText().toString());
		assertEquals(View.GONE, Cell(list, 0, R.id.txtMark).getVisibility());
		assertEquals("24 KB", Cell(list, 0, R.id.txtSize).getText().toString());

		// Opening the first track's lesson and coming back through its back button turns the sign
		// into "Start" and shows an underlined "New" mark in LocalHelpers.NEW_COLOR.
		LessonActivity lesson = App.Lesson(lessons);
		lesson.findViewById(R.id.btnBack).performClick();
		App.Back(lesson, lessons);
		TextView mark = Cell(List(lessons), 0, R.id.txtMark);
		assertEquals("Start", Cell(List(lessons), 0, R.id.txtSign).getText().toString());
		assertEquals("New", mark.getText().toString());
		assertEquals(LocalHelpers.NEW_COLOR, mark.getCurrentTextColor());
		assertTrue((mark.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
	}

	@Test
	public void tappingATrackDownloadsItsFiles() throws Exception {
		final LessonsActivity lessons = App.Lessons();
		final ListView list = List(lessons);
		// The Track object is taken before the tap, so the same object can be asked afterwards
		// whether its files are on disk.
		final Track track = (Track) list.getItemAtPosition(1);
		App.TapRow(list, 1);

		// The row changes only once the download is done, so the test polls for row 1's sign to
		// read "Start" instead of waiting a fixed time.
		App.WaitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Start".equals(Cell(List(lessons), 1, R.id.txtSign).getText().toString());
			}
		});
		assertTrue(track.IsDownloaded(lessons));
		assertEquals(View.GONE, lessons.findViewById(R.id.rlConnectionMessagePanel).getVisibility());
	}

	@Test
	public void failedDownloadShowsTheConnectionPanel() throws Exception {
		final LessonsActivity lessons = App.Lessons();
		// With the server gone, the tap on row 0 fails: the panel appears and the track stays not
		// downloaded.
		App.ServerGone();
		App.TapRow(List(lessons), 0);

		App.WaitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lessons.findViewById(R.id.rlConnectionMessagePanel).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(!((Track) List(lessons).getItemAtPosition(0)).IsDownloaded(lessons));
		// The settings button must start the Wi-Fi settings screen and hide the panel at the same
		// time.
		lessons.findViewById(R.id.btnConnectionSettings).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, App.WaitForNext(lessons).getAction());
		assertEquals(View.GONE, lessons.findViewById(R.id.rlConnectionMessagePanel).getVisibility());

		// A second failed tap brings the panel back, and its close button hides it within the 500
		// ms the test lets pass.
		App.TapRow(List(lessons), 0);
		App.WaitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lessons.findViewById(R.id.rlConnectionMessagePanel).getVisibility() == View.VISIBLE;
			}
		});
		lessons.findViewById(R.id.btnColseConnectionPanel).performClick();
		App.Idle(500);
		assertEquals(View.GONE, lessons.findViewById(R.id.rlConnectionMessagePanel).getVisibility());
	}

	@Test
	public void tappingADownloadedTrackOpensItsLesson() throws Exception {
		// With no argument, App.Lesson() opens the lesson of the first track, which must become
		// the current track in storage and show its list of steps.
		LessonActivity lesson = App.Lesson();

		assertEquals("My family", App.Storage().GetData().getCurrentTrack().Name);
		assertTrue(lesson.findViewById(R.id.listViewSteps).isShown());
	}
}
