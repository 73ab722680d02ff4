/*
 * Runs lesson screens on a phone whose default language is Russian. The tests cover the step list
 * and where its steps lead, the short list for another language, the buy dialogue after tracked
 * time, the status kept after an exercise, and a lesson file that can't be parsed. Each test
 * reaches the lesson through App's chain from launch.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

	@Rule
	public final App.RussianPhone phone = new App.RussianPhone();

	static ListView Steps(LessonActivity lesson) {
		return (ListView) lesson.findViewById(R.id.listViewSteps);
	}

	static View Step(LessonActivity lesson, int position) {
		// Builds the step's row view from the adapter, as the list would draw it, so its title and
		// background can be read.
		return Steps(lesson).getAdapter().getView(position, null, Steps(lesson));
	}

	/** Taps the step and opens the screen it starts. */
	static <T extends Activity> T OpenStep(LessonActivity lesson, int position, Class<T> screen) {
		App.TapRow(Steps(lesson), position);
		return App.Open(lesson, screen);
	}

	@Test
	public void supportedLanguageGetsSixNumberedStepsThatOpenTheirScreens() throws Exception {
		LessonActivity lesson = App.Lesson();
		assertEquals(6, Steps(lesson).getAdapter().getCount());
		assertEquals("1 Remember the words", ((TextView) Step(lesson, 0).findViewById(R.id.txtStepTitle)).getText().toString());
		// The fifth step, at position 4, is drawn in the special background color.
		assertEquals(LocalHelpers.SPECIAL_BG_COLOR, ((ColorDrawable) Step(lesson, 4).getBackground()).getColor());

		App.TapRow(Steps(lesson), 2);
		// The loading overlay shows as soon as the tap is handled, before the next screen starts.
		assertEquals(View.VISIBLE, lesson.findViewById(R.id.rlLoading).getVisibility());
		Intent puzzle = App.WaitForNext(lesson);
		assertEquals(PazzleActivity.class.getName(), puzzle.getComponent().getClassName());
		// The puzzle gets the words file by name, the same family.txt that the broken-file test
		// overwrites.
		assertEquals("family.txt", puzzle.getStringExtra("WordsData"));

		App.TapRow(Steps(lesson), 5);
		Intent read = App.WaitForNext(lesson);
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		// The reading screen gets the track as JSON text rather than as a file name.
		assertTrue(read.getStringExtra("TrackData").contains("\"Name\":\"My family\""));
	}

	@Test
	public void otherLanguageGetsOnlyDictationAndReading() throws Exception {
		// Set inside the test, after the rule's before(); the rule still restores the locale it
		// saved.
		Locale.setDefault(Locale.ENGLISH);
		LessonActivity lesson = App.Lesson();
		assertEquals(2, Steps(lesson).getAdapter().getCount());
		assertEquals("1 Dictation", ((TextView) Step(lesson, 0).findViewById(R.id.txtStepTitle)).getText().toString());
	}

	@Test
	public void buyDialogueShowsAfterTwoHoursInTheFreeBuild() throws Exception {
		assertEquals(View.GONE, App.Lesson().findViewById(R.id.rlbuyDialogue).getVisibility());

		// 121 minutes is just over two hours, and a fresh run from launch is expected to show the
		// dialogue.
		App.TrackedMinutes(121);
		LessonActivity lesson = App.Lesson();
		assertEquals(View.VISIBLE, lesson.findViewById(R.id.rlbuyDialogue).getVisibility());
		lesson.findViewById(R.id.btnCloseDialogue).performClick();
		assertEquals(View.GONE, lesson.findViewById(R.id.rlbuyDialogue).getVisibility());

		// Shown again directly to check Learn more, which must hide it and open the PRO link.
		LocalHelpers.ShowBuyDialogue(lesson);
		lesson.findViewById(R.id.btnLearnMore).performClick();
		assertEquals(View.GONE, lesson.findViewById(R.id.rlbuyDialogue).getVisibility());
		assertEquals(MenuActivityTest.PRO, App.OpenedLink(lesson));
	}

	@Test
	public void statusAnExerciseRaisedIsKeptAndDictationFollows() throws Exception {
		LessonsActivity lessons = App.Lessons();
		ListView list = (ListView) lessons.findViewById(R.id.listLessons);
		LessonActivity lesson = App.Lesson(lessons);

		ChoiceActivity choice = OpenStep(lesson, 1, ChoiceActivity.class);
		// Five rounds, each clicking whichever answer button shows the right answer and then Next.
		for (int i = 0; i < 5; i++) {
			String right = choice.getCurrentTask().RightAnswer;
			for (int id : new int[] { R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer14 }) {
				if (((Button) choice.findViewById(id)).getText().toString().equals(right))
					choice.findViewById(id).performClick();
			}
			choice.findViewById(R.id.btnNext).performClick();
		}
		// The dictation button is expected to close the choice screen and send the lesson on to
		// WritingActivity.
		choice.findViewById(R.id.btnDictaion).performClick();
		assertTrue(choice.isFinishing());
		App.Back(choice, lesson);

		// The status is read from storage, so it must have been saved, not only held in memory.
		assertEquals(Track.STATUS_IN_PROGRESS, App.Storage().GetData().getCurrentTrack().Status);
		assertEquals(WritingActivity.class.getName(), App.WaitForNext(lesson).getComponent().getClassName());
		// The lesson is finished by hand so that Back can return to the list, whose row then shows
		// the saved status.
		lesson.finish();
		App.Back(lesson, lessons);
		TextView mark = LessonsActivityTest.Cell(list, 0, R.id.txtMark);
		assertEquals("In progress", mark.getText().toString());
	}

	@Test
	public void brokenLessonFileShowsTheErrorAndCloses() throws Exception {
		LessonActivity lesson = App.Lesson();
		File text = new File(AndroidFilesHelper.GetAppDirectory(lesson), "family.txt");
		FileWriter writer = new FileWriter(text);
		// Replacing the lesson text with words that can't be parsed makes the next screen fail
		// while loading.
		writer.write("no lesson here");
		writer.close();

		ChoiceActivity choice = OpenStep(lesson, 1, ChoiceActivity.class);
		assertTrue(choice.isFinishing());
		// The broken file must be gone, along with an error toast shown.
		assertFalse(text.exists());
		TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("An error occurred", message.getText().toString());

		App.Back(choice, lesson);
		Class<?>[] screens = { RememberWordsActivity.class, ChoiceActivity.class, PazzleActivity.class,
				SpellTestActivity.class, WritingActivity.class, ReadActivity.class };
		// With the file now gone, each of the six steps must close at once with exactly one new
		// toast, counted against the total taken before opening it.
		for (int step = 0; step < screens.length; step++) {
			int toasts = ShadowToast.shownToastCount();
			Activity screen = OpenStep(lesson, step, screens[step].asSubclass(Activity.class));
			assertTrue(screen.isFinishing());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			App.Back(screen, lesson);
		}
	}
}
