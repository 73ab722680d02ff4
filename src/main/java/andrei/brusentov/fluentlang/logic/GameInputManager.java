/*
 * Collects a player's letter-by-letter answer to a target word. The keyboard listener appends each
 * pressed character to enteredWord and mirrors it in the puzzle letter slots. When the entry
 * reaches the word's length, it locks further input and reports to IGameInputListener whether the
 * entry matches exactly. SetWord must be called before any key counts. Reset and BackSpace undo
 * the entry and make hidden keyboard buttons visible again.
 */
package andrei.brusentov.fluentlang.logic;

import andrei.brusentcov.keyboard.logic.IKeyboadListener;
import andrei.brusentcov.keyboard.logic.SimpleKeyboardManager;
import andrei.brusentov.fluentlang.R;

import android.app.Activity;
import android.view.View;

public class GameInputManager {

	final SimpleKeyboardManager keyboardManager;

	public String enteredWord;

	boolean isComplete;
	int position;

	final IKeyboadListener listener = new IKeyboadListener() {

		@Override
		public void KeyPressed(char ch) {

			// Keys are ignored until SetWord supplies a word and after the answer is complete, so
			// the entry can never exceed the word's length.
			if (word == null || isComplete) {
				return;
			}
			enteredWord += ch;

			pazzleLetters.SetWord(enteredWord, word.length());

			// For the target "cat", pressing c, a, t brings the length to 3, which locks input and
			// reports ("cat", true). Pressing a, c, t would report ("act", false).
			if (enteredWord.length() == word.length()) {
				isComplete = true;
				boolean isRight = enteredWord.equals(word);
				inputListener.OnInputComplete(enteredWord, isRight);
			}
		}
	};
	final WordPazzleLetters pazzleLetters;
	final IGameInputListener inputListener;
	String word = null;

	public GameInputManager(Activity activity, IGameInputListener inputListener) {
		this.inputListener = inputListener;

		keyboardManager = new SimpleKeyboardManager(activity.findViewById(R.id.rlKeyboardRoot), listener, true);
		pazzleLetters = new WordPazzleLetters(activity);
		Reset();
	}

	public void BackSpace() {
		if (enteredWord.length() == 0) {
			return;
		}
		// Only the first INVISIBLE button carrying the removed letter is shown again, so with
		// repeated letters one button comes back per backspace.
		char lastChar = enteredWord.charAt(enteredWord.length() - 1);
		enteredWord = enteredWord.substring(0, enteredWord.length() - 1);
		pazzleLetters.SetWord(enteredWord, word.length());
		
		for (SimpleKeyboardManager.CharButton btn : keyboardManager.buttons) {
			if (btn.Get() == lastChar && btn.button.getVisibility() == View.INVISIBLE) {
				btn.button.setVisibility(View.VISIBLE);
				return;
			}
		}
	}

	public void SetWord(String word) {
		// The word is limited to the number of letter slots WordPazzleLetters provides.
		if (word.length() > WordPazzleLetters.BUTTONS_NUMBER) {
			throw new IllegalStateException("Word can not be longer than 10 characters");
		}
		this.word = word;
		// The slots are emptied for the new length and the keyboard is loaded with the word's
		// characters, then Reset clears the entry and unlocks input.
		pazzleLetters.SetWord("", word.length());
		keyboardManager.SetCharactersClear(word.toCharArray());
		Reset();
	}

	public void Reset() {
		// On the first call from the constructor this only initialises the entry to an empty
		// string.
		if (enteredWord == null) {
			enteredWord = "";
		}
		isComplete = false;
		// Nothing has been entered, so the letters and buttons are left as they are.
		if (enteredWord.length() == 0) {
			return;
		}

		enteredWord = "";
		// With no word set, Clear is given a length of 0.
		pazzleLetters.Clear(word == null ? 0 : word.length());

		if (word == null) {
			return;
		}

		for (SimpleKeyboardManager.CharButton btn : keyboardManager.buttons) {
			if (btn.button.getVisibility() == View.INVISIBLE){
				btn.button.setVisibility(View.VISIBLE);
			}
		}
	}
}
