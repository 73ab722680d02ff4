/*
 * Drives ten image buttons whose characters change: each character passed in is placed on a
 * randomly chosen button and drawn with EnglishAlphabet's black images. SetCharactersClear shows
 * only the buttons needed, split over two rows of five, while SetCharacters keeps buttons that
 * already show a requested character. Each click reports its button's character to the listener,
 * is gated by the Enable and Disable flag, and can hide the clicked button.
 */
package andrei.brusentcov.keyboard.logic;

import andrei.brusentcov.keyboards.R;

import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Random;

public class SimpleKeyboardManager {

	public static final int BUTTONS_NUMBER = 10;
	private final EnglishAlphabet engliahAlphabet = new EnglishAlphabet();
	public final View root;
	private boolean sendEvents = true;

	/**
	 * Set only by the three-argument constructor; otherwise false.
	 */
	private boolean hideOnClick;

	private final IKeyboadListener listener;

	public final CharButton[] buttons;

	public SimpleKeyboardManager(View rootView, IKeyboadListener listener) {
		this.root = rootView;
		this.listener = listener;

		this.buttons = new CharButton[BUTTONS_NUMBER];
		this.buttons[0] = new CharButton(R.id.ibtnLetter1,root);
		this.buttons[1] = new CharButton(R.id.ibtnLetter2,root);
		this.buttons[2] = new CharButton(R.id.ibtnLetter3,root);
		this.buttons[3] = new CharButton(R.id.ibtnLetter4,root);
		this.buttons[4] = new CharButton(R.id.ibtnLetter5,root);
		this.buttons[5] = new CharButton(R.id.ibtnLetter6,root);
		this.buttons[6] = new CharButton(R.id.ibtnLetter7,root);
		this.buttons[7] = new CharButton(R.id.ibtnLetter8,root);
		this.buttons[8] = new CharButton(R.id.ibtnLetter9,root);
		this.buttons[9] = new CharButton(R.id.ibtnLetter10,root);
	}

	public SimpleKeyboardManager(View rootView, IKeyboadListener listener, boolean hideOnClick) {
		this(rootView, listener);
		this.hideOnClick = hideOnClick;
	}

	public void Enable() {
		root.setVisibility(View.VISIBLE);
		sendEvents = true;
	}

	public void Disable() {
		root.setVisibility(View.GONE);
		sendEvents = false;
	}

	public void SetCharactersClear(char[] chars) {

		ArrayList<Character> characters = new ArrayList<Character>();
		for (char ch : chars)
			characters.add(ch);
		ArrayList<CharButton> candidates = new ArrayList<CharButton>();
		
		// First half goes to the top row (buttons 0-4), second half to the bottom row (buttons 5-9)
		final int half2 = chars.length / 2;
		// half1 takes the odd extra character: for 7 characters, half2 = 3 and half1 = 4, so
		// buttons 0-3 and 5-7 are shown and the rest are set to GONE; 10 characters fill both
		// rows.
		final int half1 = chars.length - half2;
		for (int i = 0; i < half1; i++)
			candidates.add(buttons[i]);
		for (int i = 5; i < half2 + 5; i++)
			candidates.add(buttons[i]);

		for (CharButton btn : buttons) {
			btn.button.setVisibility(candidates.contains(btn) ? View.VISIBLE : View.GONE);
		}

		if (candidates.size() < characters.size()) {
			throw new IllegalStateException();
		}
		while (characters.size() > 0) {
			// Characters are taken in order and each goes to a random remaining button; the last
			// candidate is used without a draw, since at most one character is left by then.
			if (candidates.size() == 1) {
				candidates.get(0).Set(characters.get(0));
				characters.remove(characters.get(0));
			} else {
				Random rnd = new Random();
				int index = rnd.nextInt(candidates.size());
				CharButton chButton = candidates.get(index);
				candidates.remove(chButton);
				chButton.Set(characters.get(0));
				characters.remove(characters.get(0));
			}
		}
	}

	public void SetCharacters(char[] chars) {
		ArrayList<Character> characters = new ArrayList<Character>();
		for (char ch : chars)
			characters.add(ch);
		ArrayList<CharButton> candidates = new ArrayList<CharButton>();
		for (CharButton btn : this.buttons) {
			candidates.add(btn);
		}
		// Buttons already showing a requested character keep it
		for (CharButton btn : this.buttons) {
			// One requested copy is used up per matching button, so for "aa" with one button
			// showing 'a', that button keeps it and the second 'a' still needs a free button;
			// buttons never picked keep their old character.
			if (characters.contains(btn.ch)) {
				candidates.remove(btn);
				characters.remove((Character)(btn.ch));
			}
		}

		// Throws when more characters remain than free buttons, for example 11 characters for 10
		// buttons.
		if (candidates.size() < characters.size()) {
			throw new IllegalStateException();
		}
		while (characters.size() > 0) {
			if (candidates.size() == 1) {
				candidates.get(0).Set(characters.get(0));
				characters.remove(characters.get(0));
			} else {
				Random rnd = new Random();
				int index = rnd.nextInt(candidates.size());
				CharButton chButton = candidates.get(index);
				candidates.remove(chButton);
				chButton.Set(characters.get(0));
				characters.remove(characters.get(0));
			}
		}
	}

	public class CharButton {
		private char ch;
		public final ImageButton button;

		public CharButton(int buttonID,View globalRoot)
		{
			button = (ImageButton) globalRoot.findViewById(buttonID);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sendEvents) {
						if (hideOnClick) {
							// INVISIBLE keeps the button's space in the layout, so the other keys
							// don't shift.
							CharButton.this.button.setVisibility(View.INVISIBLE);
						}
						listener.KeyPressed(ch);
					}
				}
			});
		}

		/**
		 * Stores the character that a click will report and shows its black image, which is
		 * empty_pixel for any character outside EnglishAlphabet.All.
		 */
		public void Set(char ch2set) {
			this.ch = ch2set;
			int imgResID = engliahAlphabet.GetResBalck(this.ch);
			button.setImageResource(imgResID);
		}

		public char Get() {
			return this.ch;
		}
	}
}
