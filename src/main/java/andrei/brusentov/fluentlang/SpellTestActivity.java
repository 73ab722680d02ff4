/*
 * Runs a spelling quiz over the current lesson: it shows a word's translation, takes the learner's
 * typed spelling from an on-screen keyboard and grades it against the word. Words come from a
 * word-to-translation map; wordsCollection holds the quiz order, currentIndex points into it, and
 * wrong collects the indexes of missed words. Next advances the index and shows either the next
 * word or the results, whose retry action restarts the quiz with only the missed words. The index,
 * the missed list and the word order go into the saved instance state, so a recreated screen
 * resumes at the same word.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.TTSManager;
import andrei.brusentcov.keyboard.logic.IKeyboadListener;
import andrei.brusentcov.keyboard.logic.KeyboardManager;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.ResultPanelManager;
import andrei.brusentov.fluentlang.logic.SpellPlayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SpellTestActivity extends AppActivity {
	/**
	 * Bundle keys shared by onSaveInstanceState and the restore branch of onCreate.
	 */
	static final String CUR_INDEX_KEY = "currentIndex";
	static final String WRONG_INDEXES_KEY = "wrong";
	static final String WORDS_KEY = "words";

	TTSManager tts;
	SpellPlayer spellPlayer;
	HashMap<String, String> words;
	String[] wordsCollection;
	/**
	 * Index into wordsCollection of the word on screen; it reaches wordsCollection.length once the
	 * results are shown.
	 */
	int currentIndex;
	/**
	 * Indexes into wordsCollection, not into words; one is added for each Wrong or Skipped answer.
	 */
	ArrayList<Integer> wrong;
	KeyboardManager keyboardManager;
	/**
	 * Created with the activity, so its delayed runnables run on the UI thread; onDestroy clears
	 * them.
	 */
	final Handler handler = new Handler();
	
	ResultPanelManager resultPanelManager = new ResultPanelManager(R.id.rlResultsPanel, true, null, new Runnable() {
		
		@Override
		public void run() {
			// The index is set directly rather than through Next, so the counter label is set to
			// "1" by hand below.
			currentIndex = 0;
			String[] newCollection = new String[wrong.size()];
			// Maps each missed index back to its word, e.g. wrong [1, 3] over five words gives a
			// two-word round; this must run before wrong is cleared.
			for(int i = 0; i < wrong.size(); ++i)
				newCollection[i] = wordsCollection[wrong.get(i)];
			wordsCollection = newCollection;
			wrong.clear();
	    	TextView txtTotal = (TextView)findViewById(R.id.txtTotal);
	    	
	    	txtTotal.setText("" + newCollection.length);
	    	SetCurrentWord();
	    	TextView txtCurrentNum = (TextView)findViewById(R.id.txtCurrentNum);
	    	txtCurrentNum.setText("1");
	    	Clear();
		}
	});

	final IKeyboadListener listener = new IKeyboadListener() {
		
		@Override
		public void KeyPressed(char ch) {
			TextView txtWordInput = (TextView)findViewById(R.id.txtWordInput);
			// Appends the key to the end of the input; the TextWatcher then enables Ready.
			String word = txtWordInput.getText().toString() + ch;
			txtWordInput.setText(word);
		}
	};

	// Spells the word out, then speaks it once spelling has had time to finish
	final View.OnClickListener btnReplayClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Final so the delayed runnable speaks this word even if the index moves meanwhile.
			final String word = wordsCollection[currentIndex];
			boolean canPlay = spellPlayer.PlayWord(word);
			if(canPlay) {
				// Next stays disabled while the letters play, which allows one second per letter,
				// e.g. 5000 ms for a five-letter word.
				findViewById(R.id.btnNext).setEnabled(false);
	        	handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.btnNext).setEnabled(true);
						tts.SayIt(word);
					}
				}, word.length() * 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(CUR_INDEX_KEY);
			wrong = savedInstanceState.getIntegerArrayList(WRONG_INDEXES_KEY);
			// A retry round's shorter list, which both indexes point into
			wordsCollection = savedInstanceState.getStringArray(WORDS_KEY);
		}
		// Also covers a fresh start, where there is no bundle.
		if(wrong == null)
			wrong = new ArrayList<Integer>();
		setContentView(R.layout.activity_spell_test);
		// Applies the orientation layout straight away; the method reads the orientation from
		// getResources() rather than from its argument.
		onConfigurationChanged(null);
		
		TextView txtWordInput = (TextView)findViewById(R.id.txtWordInput);
		txtWordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Button btnReady = (Button)findViewById(R.id.btnReady);
				// Ready is usable only while the input holds at least one character.
				btnReady.setEnabled(s.length() > 0);
			}
		});
    	
		LocalHelpers.InitBack(this);
		ColorSchemesManager.InitStylesPanel(this, R.id.rljast4fan);
		
    	tts = new TTSManager(this, new Locale(LocalHelpers.Language2Learn));
    	spellPlayer = new SpellPlayer(this);
		words = SelectWords();
		// Returns before the keyboard and any click listener are set up.
		if (words == null) return;
		if (wordsCollection == null)
			wordsCollection = words.keySet().toArray(new String[0]);
		
		keyboardManager = new KeyboardManager(findViewById(R.id.rlKeyboardRoot), listener);
    
    	TextView txtTotal = (TextView)findViewById(R.id.txtTotal);
    	txtTotal.setText("" + wordsCollection.length);
    	
    	// Next shows the restored word with its number, or the results when they were shown.
    	currentIndex--;
    	// On a fresh start 0 becomes -1 and Next raises it back to 0; a restored 3 likewise comes
    	// back to 3.
    	Next();
    	
        findViewById(R.id.btnReplay).setOnClickListener(btnReplayClick);
        
        findViewById(R.id.btnBackspace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtWordInput = (TextView)findViewById(R.id.txtWordInput);
				String word = txtWordInput.getText().toString();
				// The guard keeps substring(0, -1) from throwing on empty input.
				if(word.length() == 0)
					return;
				word = word.substring(0, word.length() - 1);
				txtWordInput.setText(word);
			}
		});
        
        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Skip button's own label is shown in the panel as the answer.
				String answer = ((Button)v).getText().toString();
				ShowPanel(Status.Skipped, answer);
			}
		});
        
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index advances first, and then the panel slides away.
				Next();
				LocalHelpers.HidePanel(SpellTestActivity.this, LocalHelpers.ANIM_DURATION);
			}
		});
        
        findViewById(R.id.btnReady).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	TextView txtWordInput = (TextView)findViewById(R.id.txtWordInput);
	        	String input = txtWordInput.getText().toString();
	        	if(input.length() == 0)
	        		return;
	        	String word = wordsCollection[currentIndex];
	        	// Exact, case-sensitive match, so "Haus" typed as "haus" counts as Wrong.
	        	boolean isRight = word.equals(input); 
	    		// InitPanel also records a Wrong answer in wrong.
	    		InitPanel( isRight ? Status.Right : Status.Wrong, input);
	    		LocalHelpers.ShowPanel(SpellTestActivity.this, LocalHelpers.ANIM_DURATION);
			}
		});
        
        findViewById(R.id.rljast4fan).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(CUR_INDEX_KEY, currentIndex);
		outState.putIntegerArrayList(WRONG_INDEXES_KEY, wrong);
		outState.putStringArray(WORDS_KEY, wordsCollection);
	}



	@Override
	protected void onDestroy() {
		// Drops any pending delayed speech, so it cannot reach tts after Dispose.
		handler.removeCallbacksAndMessages(null);
    	tts.Dispose();
    	spellPlayer.Dispose();
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		boolean isLandscape = 
				getResources().getConfiguration().orientation == 
				Configuration.ORIENTATION_LANDSCAPE;
		// In landscape both spacer views and the header are hidden to save vertical space.
		findViewById(R.id.view1).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    	findViewById(R.id.view2).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
		findViewById(R.id.flPazzleHeader).setVisibility(!isLandscape ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Fills the result panel and then animates it in.
	 */
	void ShowPanel(Status status, String answer) {
		InitPanel(status, answer);
		LocalHelpers.ShowPanel(SpellTestActivity.this, LocalHelpers.ANIM_DURATION);
	}
    
    private void Clear() {
    	TextView txtWordInput = (TextView)findViewById(R.id.txtWordInput);
    	txtWordInput.setText("");
	}

	void Next() {
    	currentIndex++;
    	// Past the last word, shows the results with the miss count and the total.
    	if(currentIndex >= wordsCollection.length) {
    		resultPanelManager.Show(this, wrong.size(), wordsCollection.length);
    	} else {
        	TextView txtCurrentNum = (TextView)findViewById(R.id.txtCurrentNum);
    		txtCurrentNum.setText("" + (currentIndex + 1));
    		SetCurrentWord();
        	Clear(); 
    	}
    }

    void InitPanel(Status status, String answer) {
    	// Both Wrong and Skipped count as misses for the retry round.
    	if(status != Status.Right)
    		wrong.add(currentIndex);
    	String word = wordsCollection[currentIndex];
    	String translate = words.get(word);
    	
    	TextView txtPanelHeader = (TextView)findViewById(R.id.txtPanelHeader);
    	txtPanelHeader.setText(LocalHelpers.GetLable4Status(status));
    	findViewById(R.id.flLable).setBackgroundColor(LocalHelpers.GetColor4Status(status));
    	findViewById(R.id.llAnswerTranslation).setVisibility(View.GONE);
    	TextView txtTheWord = ((TextView)findViewById(R.id.txtTheWord));
    	// The translation goes in txtTheWord, while the word itself goes in txtTheRightAnswer.
    	txtTheWord.setText(translate);
    	TextView txtTheAnswer = (TextView)findViewById(R.id.txtTheAnswer);
    	txtTheAnswer.setText(answer);
    	TextView txtTheRightAnswer = (TextView)findViewById(R.id.txtTheRightAnswer);
    	txtTheRightAnswer.setText(word);
    }
    
    void SetCurrentWord() {
    	String word = wordsCollection[currentIndex];
    	String translate = words.get(word);
    	
    	TextView txtTranslation = ((TextView)findViewById(R.id.txtTranslation));
    	txtTranslation .setText(translate);
    	
    	int[] backgrounds = LocalHelpers.GetCurrentStyle(this);
    	// Backgrounds cycle with the index, e.g. with three backgrounds, index 4 uses
    	// backgrounds[1].
    	findViewById(R.id.rljast4fan) .setBackgroundResource(backgrounds[currentIndex % backgrounds.length]);
    }

	HashMap<String, String> SelectWords() {
		TextInfo textInfo = LocalHelpers.GetTextInfo(this);
		// A broken lesson file closes the screen
		return textInfo == null ? null : textInfo.GetWordsSet();
	}
	
}
