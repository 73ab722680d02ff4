/*
 * Drives ten letter image slots in the host's layout to show a word as white letter images. Clear
 * resets every slot to an empty pixel and shows only the first size slots; SetWord then draws each
 * letter into the leading slots.
 */
package andrei.brusentov.fluentlang.logic;

import andrei.brusentcov.keyboard.logic.EnglishAlphabet;
import andrei.brusentov.fluentlang.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class WordPazzleLetters {

	private final ImageView[] imgsWords;
	
	EnglishAlphabet alphabet = new EnglishAlphabet();
	
	private final Activity host;
	
	public WordPazzleLetters(final Activity host) {
		this.host = host;
		imgsWords = new ImageView[BUTTONS_NUMBER];
		InitImages();
	}

	/**
	 * The word must have at most BUTTONS_NUMBER letters. For example, size 5 and "cat" show
	 * letters in slots 1 to 3, leave slots 4 and 5 empty but visible, and hide slots 6 to 10.
	 */
	public void SetWord(final String word, final int size) {
 
		
		Clear(size);
		
		char[] letters = word.toCharArray();
		
		for(int i = 0 ; i < letters.length ; i++ ){
		
			ImageView img = imgsWords[i];
			
			int resID = alphabet.GetResWhite(letters[i]);
			img.setImageResource(resID);
			img.setVisibility(View.VISIBLE);
		}
	}

	static final int BUTTONS_NUMBER = 10;
	public void Clear(final int size) {
		
		for(int i = 0 ; i < imgsWords.length; i++ ){
	
			ImageView img = imgsWords[i];
	
			img.setImageResource(R.drawable.empty_pixel);		
			img.setVisibility(i < size ? View.VISIBLE : View.GONE);
		}		
	}
	

	/**
	 * The host layout must contain imgLetter1 through imgLetter10 when the constructor runs.
	 */
	private void InitImages() {
		
		imgsWords[0] = (ImageView) host.findViewById(R.id.imgLetter1); 
		imgsWords[1] = (ImageView) host.findViewById(R.id.imgLetter2); 
		imgsWords[2] = (ImageView) host.findViewById(R.id.imgLetter3); 
		imgsWords[3] = (ImageView) host.findViewById(R.id.imgLetter4); 
		imgsWords[4] = (ImageView) host.findViewById(R.id.imgLetter5); 
		imgsWords[5] = (ImageView) host.findViewById(R.id.imgLetter6); 
		imgsWords[6] = (ImageView) host.findViewById(R.id.imgLetter7); 
		imgsWords[7] = (ImageView) host.findViewById(R.id.imgLetter8); 
		imgsWords[8] = (ImageView) host.findViewById(R.id.imgLetter9); 
		imgsWords[9] = (ImageView) host.findViewById(R.id.imgLetter10); 
		
	}
}
