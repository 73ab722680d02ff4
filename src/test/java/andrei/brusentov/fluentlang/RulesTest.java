/*
 * Unit tests for the rules the exercises rest on: choice tasks, per-word progress, the small
 * letter keyboard and the puzzle input manager. They also cover timed text parsing, the
 * dictation's text normalising and its pass mark. Most tests build these classes directly. Only
 * the last test builds a full WritingActivity, from a track serialised into its intent, with the
 * text and sound files placed in the app directory by hand. TEXT is the timed text both parse
 * tests read, and Words turns alternating word/translation arguments into the map ChoiceTask
 * takes.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentcov.common.android.GsonProcessor;
import andrei.brusentcov.keyboard.logic.IKeyboadListener;
import andrei.brusentcov.keyboard.logic.SimpleKeyboardManager;
import andrei.brusentov.fluentlang.data.ChoiceTask;
import andrei.brusentov.fluentlang.data.LessonData;
import andrei.brusentov.fluentlang.data.TestType;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.logic.GameInputManager;
import andrei.brusentov.fluentlang.logic.IGameInputListener;
import andrei.brusentov.fluentlang.logic.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules that the exercises rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The header line "0 500" ends at 500. Each later line starts at its own time and runs to the
	 * next line's start, so "Two two." runs from 1500 to 3000, a length of 1500. The bare "3000"
	 * closes the last line, and after "@" comes JSON whose Translations map goes from language to
	 * word to translation.
	 */
	static final String TEXT = "0 500\n500 One.\n1500 Two two.\n3000\n@{\"Translations\":{\"ru\":{\"one\":\"один\"}}}";

	/**
	 * Arguments alternate key then value, so their count must be even. A repeated key keeps the
	 * last value given.
	 */
	static HashMap<String, String> Words(String... pairs) {
		HashMap<String, String> words = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			words.put(pairs[i], pairs[i + 1]);
		return words;
	}

	@Test
	public void choiceTaskOffersDistinctChoicesWithTheRightOne() {
		HashMap<String, String> words = Words("cat", "кошка", "dog", "собака", "cow", "корова", "pig", "свинья", "hen", "курица");
		// Asking for four choices out of five words gives four distinct choices, including the
		// asked word, and Translation holds that word's translation.
		ChoiceTask task = new ChoiceTask(words, 4, "dog");
		assertEquals("собака", task.Translation);
		assertEquals(4, new HashSet<String>(Arrays.asList(task.Choices)).size());
		assertTrue(Arrays.asList(task.Choices).contains("dog"));

		// From a map of only two words, the choices are cut down to two.
		assertEquals(2, new ChoiceTask(Words("cat", "кошка", "dog", "собака"), 4, "cat").Choices.length);
	}

	@Test
	public void lessonDataKeepsEachWordsBestScore() {
		LessonData data = new LessonData();
		assertFalse(data.IsLearned("cat", TestType.Choice));
		// After progress in Pazzle and Choice, both types count as learned for the word, but Spell
		// does not until it gets progress of its own.
		data.IncProgress("cat", TestType.Pazzle);
		data.IncProgress("cat", TestType.Choice);
		assertTrue(data.IsLearned("cat", TestType.Choice));
		assertTrue(data.IsLearned("cat", TestType.Pazzle));
		assertFalse(data.IsLearned("cat", TestType.Spell));
		data.IncProgress("cat", TestType.Spell);
		assertTrue(data.IsLearned("cat", TestType.Spell));
	}

	@Test
	public void keyboardShowsOneButtonPerLetterInTwoRows() {
		// The keyboard layout is inflated on its own, with no activity behind it.
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.small_keyboard, null);
		final List<Character> pressed = new ArrayList<Character>();
		SimpleKeyboardManager keyboard = new SimpleKeyboardManager(root, new IKeyboadListener() {
			@Override
			public void KeyPressed(char ch) {
				pressed.add(ch);
			}
		}, true);
		// The seven letters of "letters" land on buttons 0 to 3 and 5 to 7, leaving button 4 and
		// every button from 8 hidden.
		keyboard.SetCharactersClear("letters".toCharArray());

		char[] shown = new char[7];
		int n = 0;
		for (int i = 0; i < SimpleKeyboardManager.BUTTONS_NUMBER; i++) {
			boolean visible = keyboard.buttons[i].button.getVisibility() == View.VISIBLE;
			assertEquals(i < 4 || (i >= 5 && i < 8), visible);
			if (visible)
				shown[n++] = keyboard.buttons[i].Get();
		}
		// Sorting removes the random placement, leaving just the letters shown, duplicates
		// included.
		Arrays.sort(shown);
		assertArrayEquals("eelrstt".toCharArray(), shown);

		// A pressed button hides itself as INVISIBLE, keeping its place in the row, and reports
		// its letter exactly once.
		keyboard.buttons[0].button.performClick();
		assertEquals(View.INVISIBLE, keyboard.buttons[0].button.getVisibility());
		assertEquals(Arrays.asList(keyboard.buttons[0].Get()), pressed);
	}

	@Test
	public void gameInputReportsOnceAWholeWordIsEnteredAndGivesLettersBack() {
		// A bare activity carrying the puzzle layout supplies the letter buttons that
		// GameInputManager works with.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_pazzle);
		final List<String> reported = new ArrayList<String>();
		GameInputManager input = new GameInputManager(activity, new IGameInputListener() {
			@Override
			public void OnInputComplete(String word, boolean isExact) {
				reported.add(word + isExact);
			}
		});
		// An eleven-letter word must be refused with IllegalStateException; the layout has ten
		// letter buttons, as LETTER_BUTTONS lists.
		try {
			input.SetWord("abcdefghijk");
			fail();
		} catch (IllegalStateException expected) {
		}
		input.SetWord("tea");
		// "tea" shows three buttons in an unknown order, so the loop collects whichever ones are
		// visible.
		View[] buttons = new View[3];
		int n = 0;
		for (int id : WordExercisesTest.LETTER_BUTTONS) {
			if (activity.findViewById(id).getVisibility() == View.VISIBLE)
				buttons[n++] = activity.findViewById(id);
		}
		buttons[0].performClick();
		buttons[1].performClick();
		// BackSpace must give the last letter's button back and shorten the entry to one letter.
		input.BackSpace();
		assertEquals(View.VISIBLE, buttons[1].getVisibility());
		assertEquals(1, input.enteredWord.length());
		buttons[1].performClick();
		// The third tap completes the word, and the listener is told once. The buttons' order is
		// random, so the entered word may differ from "tea"; the test therefore checks the flag
		// against the entered word itself.
		buttons[2].performClick();
		assertEquals(1, reported.size());
		assertEquals(reported.get(0), input.enteredWord + input.enteredWord.equals("tea"));
		// Removing the last letter and typing it again must not report a second time.
		input.BackSpace();
		buttons[2].performClick();
		assertEquals(1, reported.size());
		input.BackSpace();
		input.BackSpace();

		// After two more backspaces, SetWord starts over with an empty entry, and tapping every
		// visible button completes a word again, giving the second report.
		input.SetWord("tea");
		assertEquals("", input.enteredWord);
		for (int id : WordExercisesTest.LETTER_BUTTONS) {
			if (activity.findViewById(id).getVisibility() == View.VISIBLE)
				activity.findViewById(id).performClick();
		}
		assertEquals(2, reported.size());
	}

	@Test
	public void textInfoReadsTimedLinesAndTracksTheLine() throws Exception {
		Track track = new Track();
		track.Line = -1;
		TextInfo info = TextInfo.Parse(TEXT, track);
		assertEquals(500, info.Header.End);
		assertEquals(2, info.Content.length);
		assertEquals("Two two.", info.Content[1].Text);
		assertEquals(1500, info.Content[1].Start);
		assertEquals(1500, info.Content[1].GetLength());
		assertEquals("один", info.Data.Translations.get("ru").get("one"));

		// There are two content lines, so after one IncLine the current line is the last one, and
		// only "One." lies before it.
		assertEquals(0, info.GetCurrentLine());
		assertFalse(info.isLastLine());
		info.IncLine();
		assertTrue(info.isLastLine());
		assertArrayEquals(new String[] { "One." }, info.GetTextBeforeCurent());

		try {
			// Text without the "@" data line is expected to fail with
			// ArrayIndexOutOfBoundsException.
			TextInfo.Parse("0 500\n500 One.\n1500", track);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void textInfoReadsTheTracksFileFromTheAppsFolder() throws Exception {
		Track track = new Track();
		track.TextUrl = "https://files.example/rules.txt";
		try {
			// The file is looked up in the app directory under the last part of TextUrl: before
			// rules.txt is written the call throws IllegalStateException, and after writing it
			// reads TEXT.
			TextInfo.ParseFromFile(track, RuntimeEnvironment.getApplication());
			fail();
		} catch (IllegalStateException expected) {
		}
		FileWriter writer = new FileWriter(new File(AndroidFilesHelper.GetAppDirectory(RuntimeEnvironment.getApplication()), "rules.txt"));
		writer.write(TEXT);
		writer.close();
		assertEquals("One.", TextInfo.ParseFromFile(track, RuntimeEnvironment.getApplication()).Content[0].Text);
	}

	@Test
	public void dictationComparesNormalizedText() {
		WritingActivity writing = new WritingActivity();
		// Case, spaces and punctuation are dropped and contractions are expanded, so "It's fine."
		// becomes "itisfine". Different words still give different results.
		assertEquals("itisfine", writing.Normalize("It's fine."));
		assertEquals(writing.Normalize("I cannot go"), writing.Normalize("I can't go!"));
		assertEquals(writing.Normalize("we do not know"), writing.Normalize("We don't know"));
		assertEquals(writing.Normalize("they are here"), writing.Normalize("They're here"));
		assertFalse(writing.Normalize("She is here").equals(writing.Normalize("He is here")));
	}

	/** Four of five lines right is 80 %: enough to complete the track. */
	@Test
	public void dictationCompletesTheTrackFromEightyPercent() throws Exception {
		// The loop runs twice. Skipping one of five lines leaves four right, which is 80 %, and
		// completes the track. Skipping two leaves 60 %, and the status stays new.
		for (int skipped = 1; skipped <= 2; skipped++) {
			MyApplication app = MyApplication.Get(RuntimeEnvironment.getApplication());
			// Each round first resets the stored status, so the second round does not start out
			// already completed.
			app.SetTrackStatus(0);
			app.GetColorScheme();
			Track track = new Track();
			track.TextUrl = "https://files.example/five.txt";
			track.SoundUrl = "https://files.example/five.wav";
			FileWriter writer = new FileWriter(new File(AndroidFilesHelper.GetAppDirectory(app), "five.txt"));
			// Five timed lines, "a" to "e", end at 6, and the data line holds an empty
			// Translations object.
			writer.write("0 1\n1 a\n2 b\n3 c\n4 d\n5 e\n6\n@{\"Translations\":{}}");
			writer.close();
			// Robolectric's MediaPlayer must be given the sound file's length, here 10 ms, before
			// the screen loads the file.
			org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
					new File(AndroidFilesHelper.GetAppDirectory(app), "five.wav").getPath()),
					new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10, 0));
			// The screen receives the track as JSON in the "TrackData" extra.
			Intent intent = new Intent(app, WritingActivity.class).putExtra("TrackData", new GsonProcessor().GsonSerialize(track));
			WritingActivity writing = Robolectric.buildActivity(WritingActivity.class, intent).setup().get();

			for (String line : new String[] { "a", "b", "c", "d", "e" }) {
				// Lines "a" onwards are numbered from 0; those numbered below skipped are skipped,
				// and the rest are typed exactly.
				if (line.charAt(0) - 'a' < skipped)
					writing.findViewById(R.id.btnSkip).performClick();
				else {
					((EditText) writing.findViewById(R.id.editInputLine)).setText(line);
					writing.findViewById(R.id.btnCheck).performClick();
				}
				WordExercisesTest.Next(writing);
			}
			assertTrue(WordExercisesTest.Shown(writing, R.id.rlResultsPanel));
			assertEquals(skipped == 1 ? Track.STATUS_COMPLITED : Track.STATUS_NEW, app.GetTrackStatus());
		}
	}
}
