/*
 * Word spelling drill: SelectWords takes the current lesson's words of at most ten characters with
 * their translations, and each step shows a translation while GameInputManager collects the
 * spelling. When input completes or the player skips, InitPanel records a miss and shows the
 * answer panel; Next advances and, past the last word, hands the mistake count to
 * ResultPanelManager. Its retry runnable rebuilds wordsCollection from the missed indexes, so a
 * new round covers only those words. Position, misses and the round's words are kept in the saved
 * bundle across recreation.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.TTSManager;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.GameInputManager;
import andrei.brusentov.fluentlang.logic.IGameInputListener;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.ResultPanelManager;
import andrei.brusentov.fluentlang.logic.SpellPlayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PazzleActivity extends AppActivity {
	
	/**
	 * The round's words, which are keys of words; a retry round replaces it with the missed words
	 * only.
	 */
	String[] wordsCollection;
	HashMap<String, String> words;
	/**
	 * Position in wordsCollection; a value equal to its length means the results panel is showing.
	 */
	int currentIndex;
	/**
	 * Indexes into the current wordsCollection, one added for each wrong or skipped answer.
	 */
	ArrayList<Integer> wrong;
	GameInputManager inputManager; 
	SpellPlayer spellPlayer;
	
	final Handler h = new Handler();
	
	ResultPanelManager resultPanelManager = new ResultPanelManager(R.id.rlResultsPanel, true, SpellTestActivity.class, new Runnable() {			
		@Override
		public void run() {
			// Example: five words with wrong = [1, 3] give a two-word collection holding words 1
			// and 3, restarting at index 0 with wrong cleared.
			PazzleActivity.this.currentIndex = 0;
			String[] newCollection = new String[wrong.size()];
			for(int i=0;i<wrong.size();i++) {
				newCollection[i]=wordsCollection[wrong.get(i)];										
			}
			wordsCollection = newCollection;
			wrong.clear();
			TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
		    txtTotal.setText(""+newCollection.length);			
			SetCurrentWord();						
		    TextView txtCurrentNum = (TextView) findViewById(R.id.txtCurrentNum);
		    txtCurrentNum.setText("1");
		}
	});
	
	TTSManager tts;	
	
	static final String CUR_INDEX_KEY = "currentIndex";
	static final String WRONG_INDEXES_KEY = "wrong";
	static final String WORDS_KEY = "words";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
		// Restores position, mistakes and the round's words; both indexes point into that
		// wordsCollection, which a retry round has made shorter than SelectWords below.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(CUR_INDEX_KEY);
			wrong = savedInstanceState.getIntegerArrayList(WRONG_INDEXES_KEY);
			wordsCollection = savedInstanceState.getStringArray(WORDS_KEY);
		}			
		if (wrong == null)
			wrong = new  ArrayList<Integer>();
		setContentView(R.layout.activity_pazzle);		
		// The method reads orientation from the current resources rather than from its argument,
		// so this call applies the portrait or landscape visibility at start.
		onConfigurationChanged(null);		
		LocalHelpers.InitBack(this);		
		ColorSchemesManager.InitStylesPanel(this,R.id.rljff);
		tts = new TTSManager(this, new Locale(LocalHelpers.Language2Learn));	
		spellPlayer = new SpellPlayer(this);
		inputManager = new GameInputManager(this, listener);
		
		words = SelectWords();
		if (words == null) return;
		
		// Kept from the saved bundle when recreated; otherwise built from the map keys, so the
		// order follows HashMap iteration.
		if (wordsCollection == null)
			wordsCollection = words.keySet().toArray(new String[]{});
		
	    TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
	    txtTotal.setText(""+wordsCollection.length);
	    
		// Next shows the restored word with its number, or the results when they were shown.
		currentIndex--;
		// Next increments first, so after this decrement a fresh start shows word 0 and a restored
		// index shows the same word again.
		Next();
				
		findViewById(R.id.btnBackspace).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				inputManager.BackSpace();
			}
		});	
		
		findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String buttonText = ((Button)v).getText().toString();							
				ShowPanel(Status.Skipped, buttonText);				
			}
		});	
		
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Next();		
				LocalHelpers.HidePanel(PazzleActivity.this, LocalHelpers.ANIM_DURATION);							
			}
		});	
		
		
		findViewById(R.id.btnReplay).setOnClickListener(btnReplayClick);
		
		findViewById(R.id.rljff).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		boolean isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;					
		findViewById(R.id.view1).setVisibility(isLandscape?View.GONE:View.VISIBLE);
		findViewById(R.id.view2).setVisibility(isLandscape?View.GONE:View.VISIBLE);
		findViewById(R.id.flHeader).setVisibility(!isLandscape?View.VISIBLE:View.GONE);					
		
	}
	
	@Override
	protected void onDestroy() {
		// Pending replay runnables are removed before disposal, so no delayed SayIt reaches a
		// disposed TTS manager.
		h.removeCallbacksAndMessages(null);
		tts.Dispose();
		spellPlayer.Dispose();
		super.onDestroy();	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	  outState.putInt(CUR_INDEX_KEY, currentIndex);
	  outState.putIntegerArrayList(WRONG_INDEXES_KEY, wrong);
	  outState.putStringArray(WORDS_KEY, wordsCollection);
	}
	
	void Next() {
		currentIndex++;
		// Past the last word the results panel gets the number of misses and the round's size, and
		// no word is set.
		if (currentIndex >= wordsCollection.length) {
			resultPanelManager.Show(this, wrong.size(), wordsCollection.length);								
			return;
		}
		
	    TextView txtCurrentNum = (TextView) findViewById(R.id.txtCurrentNum);
	    txtCurrentNum.setText(""+(currentIndex+1));
		SetCurrentWord();				
	}
	
	void ShowPanel(Status status, String answer) {			
		InitPanel(status, answer);
		LocalHelpers.ShowPanel(this, LocalHelpers.ANIM_DURATION);												
	}
	
	final View.OnClickListener btnReplayClick = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			// If the spelling player can play the word, Next stays disabled for one second per
			// letter, then is enabled and TTS says the whole word; "apple" waits 5000 ms.
			final String word = wordsCollection[currentIndex];			
			final boolean canPlay = spellPlayer.PlayWord(word);
			if (canPlay) {
				findViewById(R.id.btnNext).setEnabled(false);
				h.postDelayed(new Runnable() {					
					@Override
					public void run() {
						findViewById(R.id.btnNext).setEnabled(true);
						tts.SayIt(word);					
					}
				}, word.length()*1000);				
			}
		}
	};
	
	void InitPanel(Status status, String answer) {
		// Skipped and Wrong both count as misses, so either kind of word comes back in a retry
		// round.
		if (status!=Status.Right)
			wrong.add(currentIndex);
		String word = wordsCollection[currentIndex];
		String translate = words.get(word);
		
		TextView txtPanelHeader = (TextView)findViewById(R.id.txtPanelHeader);
		txtPanelHeader.setText(LocalHelpers.GetLable4Status(status));
		
		findViewById(R.id.flLable).setBackgroundColor(LocalHelpers.GetColor4Status(status));			
		findViewById(R.id.llAnswerTranslation).setVisibility(View.GONE);
		TextView txtTheWord = (TextView)findViewById(R.id.txtTheWord);					
		txtTheWord.setText(translate);
		TextView txtTheAnswer = (TextView)findViewById(R.id.txtTheAnswer);
		txtTheAnswer.setText(answer);		
		TextView txtTheRightAnswer = (TextView)findViewById(R.id.txtTheRightAnswer);
		txtTheRightAnswer.setText(word);
	}
	
	void SetCurrentWord() {		
		String word = wordsCollection[currentIndex];
		String translate = words.get(word);
		TextView txtTranslation = (TextView) findViewById(R.id.txtTranslation);
		txtTranslation.setText(translate);
		
		inputManager.SetWord(word);	
		
		int[] backgrounds = LocalHelpers.GetCurrentStyle(this);		
		// Backgrounds cycle by word index: with three style drawables, index 4 uses
		// backgrounds[1].
		findViewById(R.id.rljff).setBackgroundResource(backgrounds[currentIndex % backgrounds.length]);
	}
	
	final IGameInputListener listener = new IGameInputListener() {
		
		@Override
		public void OnInputComplete(String word, boolean isRight) {
			// The typed word goes to the panel as the player's answer, next to the right spelling.
			ShowPanel(isRight?Status.Right:Status.Wrong, word);
			
		}
	};
	
	HashMap<String, String> SelectWords () {
		TextInfo textInfo = LocalHelpers.GetTextInfo(this);
		// A broken lesson file closes the screen
		if (textInfo == null) return null;
		
		HashMap<String, String> words = textInfo.GetWordsSet();
		HashMap<String, String> result = new HashMap<String, String>();
		
		for(String str: words.keySet()) {
			// Words over ten characters are dropped, so a lesson with only longer words yields an
			// empty map.
			if (str.length() <= 10)
				result.put(str, words.get(str));
		}		
		return result;	
	}
	
}
