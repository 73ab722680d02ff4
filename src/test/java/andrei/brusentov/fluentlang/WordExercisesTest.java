/*
 * Robolectric tests for the four word exercises on lesson steps 0 to 3: the word cards, the
 * choice, the letter puzzle and the spell test. Each test opens its exercise through a real
 * lesson. Answers are given through the screen's own buttons, and results are read from the panel
 * texts. The common rule under test is that Try again starts a round made only of the words not
 * answered right, and that a recreated screen keeps its place, round and results. Text, Shown,
 * Next, TryAgain and LETTER_BUTTONS are shared with RulesTest and SoundScreensTest, which drive
 * the same panels.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.keyboard.logic.EnglishAlphabet;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.ResultPanelManager;

import android.app.Activity;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordExercisesTest {

	/**
	 * The ten letter buttons in layout order; GameInputManager refuses words longer than this.
	 */
	static final int[] LETTER_BUTTONS = { R.id.ibtnLetter1, R.id.ibtnLetter2, R.id.ibtnLetter3, R.id.ibtnLetter4,
			R.id.ibtnLetter5, R.id.ibtnLetter6, R.id.ibtnLetter7, R.id.ibtnLetter8, R.id.ibtnLetter9, R.id.ibtnLetter10 };
	/**
	 * The ten cells that typed letters fill from the left, so the first typed letter appears in
	 * imgLetter1.
	 */
	static final int[] LETTER_CELLS = { R.id.imgLetter1, R.id.imgLetter2, R.id.imgLetter3, R.id.imgLetter4,
			R.id.imgLetter5, R.id.imgLetter6, R.id.imgLetter7, R.id.imgLetter8, R.id.imgLetter9, R.id.imgLetter10 };

	@Rule
	public final App.RussianPhone phone = new App.RussianPhone();

	/** The exercise of the step, opened from the lesson of the downloaded first track. */
	static <T extends Activity> T Exercise(int step, Class<T> screen) throws Exception {
		return LessonActivityTest.OpenStep(App.Lesson(), step, screen);
	}

	static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean Shown(Activity activity, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE views both read as not shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String Spoken() {
		// The text is read from the most recently created TextToSpeech instance, so it reflects
		// speech from the screen built last.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** Taps Next on the check panel as a user does, and waits for the panel to slide away. */
	static void Next(Activity activity) {
		App.Tap(activity, R.id.btnNext);
		// The 500 ms let the check panel's slide finish before the next tap or check.
		App.Idle(500);
	}

	/** Taps Try again on the results as a user does; the results slide away. */
	static void TryAgain(Activity activity) {
		App.Tap(activity, R.id.btnTryAgain);
		App.Idle(500);
		assertFalse(Shown(activity, R.id.rlResultsPanel));
	}

	@Test
	public void rememberWordsPagesTheCardsSpellsAWordAndEndsOnTheResults() throws Exception {
		// Step 0 shows five word cards. The first reads 1 of 5 with its translation visible, and
		// Prev is disabled.
		RememberWordsActivity remember = Exercise(0, RememberWordsActivity.class);
		ViewFlipper flipper = (ViewFlipper) remember.findViewById(R.id.flipper);
		assertEquals(5, flipper.getChildCount());
		View card = flipper.getCurrentView();
		String word = ((TextView) card.findViewById(R.id.txtWord)).getText().toString();
		assertEquals("1", ((TextView) card.findViewById(R.id.txtNumber)).getText().toString());
		assertEquals("5", ((TextView) card.findViewById(R.id.txtTotalNum)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.txtTranslation).getVisibility());
		assertFalse(remember.findViewById(R.id.btnPrev).isEnabled());

		card.findViewById(R.id.btnSay).performClick();
		// The private soundPool field is read by reflection to ask which raw sound was played. The
		// expected id is R.raw.a plus the letter's offset from 'a', so the test relies on the
		// letter sounds having consecutive ids in alphabet order.
		Field pool = remember.spellPlayer.getClass().getDeclaredField("soundPool");
		pool.setAccessible(true);
		App.Idle(100);
		assertTrue(shadowOf((SoundPool) pool.get(remember.spellPlayer)).wasResourcePlayed(R.raw.a + word.charAt(0) - 'a'));
		// Letters are spelled first; after a second per letter, the whole word has been spoken by
		// text to speech.
		App.Idle(word.length() * 1000);
		assertEquals(word, Spoken());

		// Four Next taps reach card 5, where Next reads Exit, and Prev brings back Next. Then two
		// more taps: the first returns to card 5, and the second, as Exit, opens the results with
		// the dictation button.
		for (int i = 1; i < 5; i++) {
			remember.findViewById(R.id.btnNext).performClick();
			App.Idle(500);
		}
		assertEquals("5", ((TextView) flipper.getCurrentView().findViewById(R.id.txtNumber)).getText().toString());
		assertEquals("Exit", Text(remember, R.id.btnNext));
		remember.findViewById(R.id.btnPrev).performClick();
		assertEquals("Next", Text(remember, R.id.btnNext));
		App.Idle(500);
		remember.findViewById(R.id.btnNext).performClick();
		App.Idle(500);
		remember.findViewById(R.id.btnNext).performClick();

		assertTrue(Shown(remember, R.id.rlResultsPanel));
		assertTrue(Shown(remember, R.id.btnDictaion));
		// Next test opens the choice screen with the words file name, "family.txt", in the
		// WordsData extra.
		remember.findViewById(R.id.btnNextTest).performClick();
		ChoiceActivity choice = App.Open(remember, ChoiceActivity.class);
		assertEquals("family.txt", choice.getIntent().getStringExtra("WordsData"));
	}

	static void Answer(ChoiceActivity choice, boolean right) {
		// Taps the first of the four answer buttons whose text does (right) or does not (wrong)
		// equal the right answer. It taps nothing if no button fits.
		String answer = choice.getCurrentTask().RightAnswer;
		for (int id : new int[] { R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer14 }) {
			if (Text(choice, id).equals(answer) == right) {
				choice.findViewById(id).performClick();
				return;
			}
		}
	}

	@Test
	public void choiceChecksEachAnswerAndRepeatsTheWrongOnes() throws Exception {
		// The total is 5, and the word shown is the translation of the right answer.
		ChoiceActivity choice = Exercise(1, ChoiceActivity.class);
		assertEquals("5", Text(choice, R.id.txtTotal));
		String translation = Text(choice, R.id.txtWord);
		String right = choice.getCurrentTask().RightAnswer;
		assertEquals(choice.GetWords().get(right), translation);

		// A wrong pick shows Wrong, the right answer, and the translation of the word that was
		// picked.
		Answer(choice, false);
		assertTrue(Shown(choice, R.id.llCheckPanel));
		assertEquals("Wrong", Text(choice, R.id.txtPanelHeader));
		assertEquals(right, Text(choice, R.id.txtTheRightAnswer));
		assertEquals(choice.GetWords().get(Text(choice, R.id.txtTheAnswer)), Text(choice, R.id.txtAnswerEmbededTranslatoion));
		assertTrue(Shown(choice, R.id.llAnswerTranslation));
		App.Idle(500);
		choice.findViewById(R.id.btnReplay).performClick();
		// Replay speaks the right word once the panel has settled and a second per letter has
		// passed.
		App.Idle(right.length() * 1000);
		assertEquals(right, Spoken());
		Next(choice);

		for (int i = 1; i < 5; i++) {
			Answer(choice, true);
			assertEquals("Right", Text(choice, R.id.txtPanelHeader));
			assertFalse(Shown(choice, R.id.llAnswerTranslation));
			Next(choice);
		}
		// Four of five right is 80 %, headed "Good".
		assertTrue(Shown(choice, R.id.rlResultsPanel));
		assertEquals("4 / 5    ( 80% )", Text(choice, R.id.txtRightAnswersNumber));
		assertEquals("Good", Text(choice, R.id.txtResultsPanelHeader));

		// Try again keeps only the one word answered wrong. Missing it again gives 0 of 1, headed
		// "Bad", and Next test starts the puzzle.
		TryAgain(choice);
		assertEquals("1", Text(choice, R.id.txtTotal));
		assertEquals(right, choice.getCurrentTask().RightAnswer);
		Answer(choice, false);
		Next(choice);
		assertEquals("0 / 1    ( 0% )", Text(choice, R.id.txtRightAnswersNumber));
		assertEquals("Bad", Text(choice, R.id.txtResultsPanelHeader));
		choice.findViewById(R.id.btnNextTest).performClick();
		assertEquals(PazzleActivity.class.getName(), App.WaitForNext(choice).getComponent().getClassName());
	}

	/** Taps the letter buttons that show the word's letters, as a user reads them. */
	static void Type(PazzleActivity puzzle, String word) {
		EnglishAlphabet alphabet = new EnglishAlphabet();
		// For each letter, the first visible button whose black image is that letter is tapped. A
		// tapped button hides, so a repeated letter finds the next copy, and a letter with no
		// visible button is passed over.
		for (char ch : word.toCharArray()) {
			for (int id : LETTER_BUTTONS) {
				ImageButton button = (ImageButton) puzzle.findViewById(id);
				if (button.getVisibility() == View.VISIBLE
						&& MenuActivityTest.ResId(button.getDrawable()) == alphabet.GetResBalck(ch)) {
					button.performClick();
					break;
				}
			}
		}
	}

	static int Visible(Activity activity, int[] ids) {
		int count = 0;
		for (int id : ids)
			count += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		return count;
	}

	@Test
	public void puzzleBuildsTheWordFromItsLettersAndRepeatsTheWrongOnes() throws Exception {
		// Step 2 shows as many buttons and cells as the first word has letters.
		PazzleActivity puzzle = Exercise(2, PazzleActivity.class);
		String word = puzzle.wordsCollection[0];
		assertEquals(puzzle.words.get(word), Text(puzzle, R.id.txtTranslation));
		assertEquals(word.length(), Visible(puzzle, LETTER_BUTTONS));
		assertEquals(word.length(), Visible(puzzle, LETTER_CELLS));

		// Typing the first letter hides one button and puts its white image in cell 1. Backspace
		// gives the button back and blanks the cell with empty_pixel.
		Type(puzzle, word.substring(0, 1));
		assertEquals(word.length() - 1, Visible(puzzle, LETTER_BUTTONS));
		assertEquals(new EnglishAlphabet().GetResWhite(word.charAt(0)),
				MenuActivityTest.ResId(((ImageView) puzzle.findViewById(R.id.imgLetter1)).getDrawable()));
		puzzle.findViewById(R.id.btnBackspace).performClick();
		assertEquals(word.length(), Visible(puzzle, LETTER_BUTTONS));
		assertEquals(R.drawable.empty_pixel, MenuActivityTest.ResId(((ImageView) puzzle.findViewById(R.id.imgLetter1)).getDrawable()));

		Type(puzzle, word);
		assertEquals("Right", Text(puzzle, R.id.txtPanelHeader));
		Next(puzzle);
		String second = puzzle.wordsCollection[1];
		// The second word typed backwards is judged Wrong, unless it reads the same both ways.
		Type(puzzle, new StringBuilder(second).reverse().toString());
		assertEquals(second.equals(new StringBuilder(second).reverse().toString()) ? "Right" : "Wrong",
				Text(puzzle, R.id.txtPanelHeader));
		Next(puzzle);
		// The remaining three are skipped, leaving one of five right, which is 20 %.
		for (int i = 2; i < 5; i++) {
			App.Tap(puzzle, R.id.btnSkip);
			assertEquals("Skip", Text(puzzle, R.id.txtPanelHeader));
			Next(puzzle);
		}
		assertEquals("1 / 5    ( 20% )", Text(puzzle, R.id.txtRightAnswersNumber));

		// Try again keeps the four words not answered right, starting with the second word of the
		// first round.
		TryAgain(puzzle);
		assertEquals("4", Text(puzzle, R.id.txtTotal));
		assertEquals("1", Text(puzzle, R.id.txtCurrentNum));
		assertEquals(second, puzzle.wordsCollection[0]);
		for (int i = 0; i < 4; i++) {
			App.Tap(puzzle, R.id.btnSkip);
			Next(puzzle);
		}
		// Skipping all four ends on the results, where Next test opens the spell test.
		App.Tap(puzzle, R.id.btnNextTest);
		assertEquals(SpellTestActivity.class.getName(), App.WaitForNext(puzzle).getComponent().getClassName());
	}

	static void Keys(SpellTestActivity spell, String text) throws Exception {
		for (char ch : text.toCharArray())
			spell.findViewById(andrei.brusentcov.keyboards.R.id.class.getField("btn_" + ch).getInt(null)).performClick();
	}

	@Test
	public void spellTestChecksTheTypedWordAndRepeatsTheWrongOnes() throws Exception {
		// Ready stays disabled until a key is pressed.
		SpellTestActivity spell = Exercise(3, SpellTestActivity.class);
		String word = spell.wordsCollection[0];
		assertEquals(spell.words.get(word), Text(spell, R.id.txtTranslation));
		assertFalse(spell.findViewById(R.id.btnReady).isEnabled());

		// The extra "x" is typed and then removed with Backspace, so the word checks as Right.
		// Next then clears the input and moves to 2.
		Keys(spell, word + "x");
		assertEquals(word + "x", Text(spell, R.id.txtWordInput));
		assertTrue(spell.findViewById(R.id.btnReady).isEnabled());
		spell.findViewById(R.id.btnBackspace).performClick();
		App.Tap(spell, R.id.btnReady);
		assertEquals("Right", Text(spell, R.id.txtPanelHeader));
		Next(spell);
		assertEquals("", Text(spell, R.id.txtWordInput));
		assertEquals("2", Text(spell, R.id.txtCurrentNum));

		// "zz" is Wrong, and the panel shows the word that was asked.
		Keys(spell, "zz");
		App.Tap(spell, R.id.btnReady);
		assertEquals("Wrong", Text(spell, R.id.txtPanelHeader));
		assertEquals(spell.wordsCollection[1], Text(spell, R.id.txtTheRightAnswer));
		String wrong = spell.wordsCollection[1];
		Next(spell);
		for (int i = 2; i < 5; i++) {
			Keys(spell, spell.wordsCollection[i]);
			App.Tap(spell, R.id.btnReady);
			Next(spell);
		}
		// Four of five right is 80 %, yet the spell test's results show no Next test button.
		assertEquals("4 / 5    ( 80% )", Text(spell, R.id.txtRightAnswersNumber));
		assertFalse(Shown(spell, R.id.btnNextTest));

		// Try again keeps only the word typed wrong.
		TryAgain(spell);
		assertEquals("1", Text(spell, R.id.txtTotal));
		assertEquals(wrong, spell.wordsCollection[0]);
		App.Tap(spell, R.id.btnSkip);
		assertEquals("Skip", Text(spell, R.id.txtPanelHeader));
	}

	@Test
	public void eachExerciseKeepsItsPlaceAndRoundWhenRecreated() throws Exception {
		// The choice is recreated in the middle of a round: it keeps position 2 and the same task.
		// Recreated after Try again, it keeps the one-word round.
		ChoiceActivity choice = Exercise(1, ChoiceActivity.class);
		Answer(choice, true);
		Next(choice);
		String second = choice.getCurrentTask().RightAnswer;
		choice = App.Recreate(choice);
		assertEquals("2", Text(choice, R.id.txtCurrentNum));
		assertEquals(second, choice.getCurrentTask().RightAnswer);
		Answer(choice, false);
		Next(choice);
		for (int i = 2; i < 5; i++) {
			Answer(choice, true);
			Next(choice);
		}
		TryAgain(choice);
		choice = App.Recreate(choice);
		assertEquals("1", Text(choice, R.id.txtTotal));
		assertEquals(second, choice.getCurrentTask().RightAnswer);

		// In the puzzle, only the second word is typed and the rest are skipped. The results, at
		// 20 %, survive recreation, and after Try again the four-word round keeps its order.
		PazzleActivity puzzle = Exercise(2, PazzleActivity.class);
		for (int i = 0; i < 5; i++) {
			if (i == 1)
				Type(puzzle, puzzle.wordsCollection[1]);
			else
				App.Tap(puzzle, R.id.btnSkip);
			Next(puzzle);
		}
		puzzle = App.Recreate(puzzle);
		assertEquals("1 / 5    ( 20% )", Text(puzzle, R.id.txtRightAnswersNumber));
		TryAgain(puzzle);
		String[] round = puzzle.wordsCollection;
		puzzle = App.Recreate(puzzle);
		assertEquals("4", Text(puzzle, R.id.txtTotal));
		assertArrayEquals(round, puzzle.wordsCollection);

		// The spell test keeps its position and current word when recreated. Missing the first
		// word and skipping the rest leaves all five for Try again, across recreation both on the
		// results and after.
		SpellTestActivity spell = Exercise(3, SpellTestActivity.class);
		Keys(spell, "zz");
		App.Tap(spell, R.id.btnReady);
		Next(spell);
		spell = App.Recreate(spell);
		assertEquals("2", Text(spell, R.id.txtCurrentNum));
		assertEquals(spell.words.get(spell.wordsCollection[1]), Text(spell, R.id.txtTranslation));
		for (int i = 1; i < 5; i++) {
			App.Tap(spell, R.id.btnSkip);
			Next(spell);
		}
		spell = App.Recreate(spell);
		TryAgain(spell);
		spell = App.Recreate(spell);
		assertEquals("5", Text(spell, R.id.txtTotal));
	}

	@Test
	public void eachExerciseRecoloursOnTheStylePickerAndCloses() throws Exception {
		// The order of screens matches the steps 0 to 3 that open them.
		Class<?>[] screens = { RememberWordsActivity.class, ChoiceActivity.class, PazzleActivity.class, SpellTestActivity.class };
		for (int step = 0; step < screens.length; step++) {
			Activity screen = Exercise(step, screens[step].asSubclass(Activity.class));
			screen.findViewById(R.id.btnStyle).performClick();
			assertTrue(Shown(screen, R.id.rlPickStyleRoot));
			screen.findViewById(R.id.btnRose).performClick();
			assertFalse(Shown(screen, R.id.rlPickStyleRoot));
			assertEquals(R.drawable.bg_rose_1_0, MenuActivityTest.ResId(((ImageButton) screen.findViewById(R.id.btnStyle)).getDrawable()));
			screen.findViewById(R.id.btnBack).performClick();
			assertTrue(screen.isFinishing());
		}
		ChoiceActivity choice = Exercise(1, ChoiceActivity.class);
		// The results panel is shown directly through ResultPanelManager, so its back-to-menu
		// button can be tapped without playing a round; tapping it must finish the screen.
		new ResultPanelManager(R.id.rlResultsPanel, true, null, null).Show(choice, 0, 5);
		choice.findViewById(R.id.btnBackToMenu).performClick();
		assertTrue(choice.isFinishing());
	}
}
