package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentcov.common.android.GsonProcessor;
import andrei.brusentcov.common.android.KeyboardHelper;
import andrei.brusentcov.common.android.maybe.SoundManager;
import andrei.brusentov.fluentlang.data.SoundInterval;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.MyApplication;
import andrei.brusentov.fluentlang.logic.ResultPanelManager;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class WritingActivity extends AppActivity {

	static final String STARTED_KEY = "wasStarted";
	static final String LINE_KEY = "currentLine";
	static final String WRONG_KEY = "wrongNumber";

	boolean wasStarted;
	int currentLine;
	int wrongNumber;

	Track track;
	TextInfo textInfo;

	SoundManager soundManager;

	Handler handler = new Handler();
	
	/**
	 * Restart handler: resets counters and the line label to 1 before replaying the first line.
	 */
	final ResultPanelManager resultPanelManager =  new ResultPanelManager(R.id.rlResultsPanel, false, null, new Runnable() {
		@Override
		public void run() {
			wrongNumber = 0;
			currentLine = 0;
			ClearText();
			((TextView)findViewById(R.id.txtCurrentLine)).setText("1");
 
			PlayLine();
 
			findViewById(R.id.rlResultsPanel).setVisibility(View.GONE);
			findViewById(R.id.llCheckPanel).setVisibility(View.GONE);
			EditText editInputLine =  ((EditText)findViewById(R.id.editInputLine));
			KeyboardHelper.Show(WritingActivity.this, editInputLine);
		}
	});


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// State is restored before the layout is built, because wasStarted decides which panel is
		// visible below.
		if(savedInstanceState != null){
			wasStarted = savedInstanceState.getBoolean(STARTED_KEY);
			currentLine = savedInstanceState.getInt(LINE_KEY);
			wrongNumber = savedInstanceState.getInt(WRONG_KEY);
		}

		setContentView(R.layout.activity_writing);

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				KeyboardHelper.Hide(WritingActivity.this, (EditText)findViewById(R.id.editInputLine));
				finish();
			}
		});

		ColorSchemesManager.InitStylesPanel(this, R.id.rlWritingRoot);

		findViewById(R.id.rlStartMessage).setVisibility(wasStarted ? View.GONE : View.VISIBLE);
		findViewById(R.id.rlMainElements).setVisibility(wasStarted ? View.VISIBLE : View.GONE);

		findViewById(R.id.btnStart).setOnClickListener(btnStartClick);

		findViewById(R.id.btnReplay).setOnClickListener(btnReplayClick);
		findViewById(R.id.btnReplay2).setOnClickListener(btnReplay2Click);
		findViewById(R.id.btnCheck).setOnClickListener(btnCheckClick);
		findViewById(R.id.btnNext).setOnClickListener(btnNextClick);

		findViewById(R.id.btnSkip).setOnClickListener(btnSkipClick);

		EditText editInputLine =  ((EditText)findViewById(R.id.editInputLine));
		editInputLine.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				Button btnCheck = (Button)findViewById(R.id.btnCheck);
				btnCheck.setEnabled(s.length() > 0);
			}
		});

		// A broken lesson file closes the screen
		if (GetTextInfo() == null) return;
		TextView txtTotalLinesNum = ((TextView)findViewById(R.id.txtTotalLinesNum));
		txtTotalLinesNum.setText(GetTextInfo().Content.length + "");

		findViewById(R.id.rlWritingRoot).setBackgroundResource(LocalHelpers.GetCurrentStyle(WritingActivity.this)[0]);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
		outState.putBoolean(STARTED_KEY, wasStarted);
		outState.putInt(LINE_KEY, currentLine);
		outState.putInt(WRONG_KEY, wrongNumber);
	}

	@Override
	protected void onStop(){
		super.onStop();
		try{
			KeyboardHelper.Hide(this, (EditText)findViewById(R.id.editInputLine));
		}catch(Throwable t){}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		findViewById(R.id.view1).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// A fresh SoundManager per resume pairs with its disposal in onPause.
		soundManager = new SoundManager();
		// A screen closed for want of a track has no sound
		if (track == null) return;

		String soundFile = GetCurrntTrack().GetSoundFile();
		File file = new File(AndroidFilesHelper.GetAppDirectory(this), soundFile);

		soundManager.SetFileResource(file);

	}

	@Override
	protected void onPause() {
		super.onPause();
		soundManager.Dispose();	
	}


	final OnClickListener btnStartClick = new OnClickListener(){
		public void onClick(View v) {
			wasStarted = true;
			findViewById(R.id.rlStartMessage).setVisibility(View.GONE);
			findViewById(R.id.rlMainElements).setVisibility(View.VISIBLE);

			EditText editInputLine =  ((EditText)findViewById(R.id.editInputLine));
			KeyboardHelper.Show(WritingActivity.this, editInputLine);

			PlayLine();
		}
	};



	final OnClickListener btnReplay2Click = new OnClickListener(){
		public void onClick(View v) {
			PlayLine();
		}
	};


	/**
	 * Next stays disabled while the line replays, for the same length as the playback.
	 */
	final OnClickListener btnReplayClick = new OnClickListener(){
		public void onClick(View v) {
			findViewById(R.id.btnNext).setEnabled(false);
			PlayLine();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.btnNext).setEnabled(true);
				}
			}, GetTextInfo().Content[currentLine].GetLength());
		}
	};


	void PlayLine(){
		// Past the last line this does nothing. Skip and Check stay disabled for the line's
		// length. Check is re-enabled only if text was typed, matching the TextWatcher rule.
		if(GetTextInfo().Content.length > currentLine){
			final SoundInterval interval = GetTextInfo().Content[currentLine];
			PlayInterval(interval.Start, interval.End);

			final Button btnSkip = (Button)findViewById(R.id.btnSkip);
			final Button btnCheck = (Button)findViewById(R.id.btnCheck);
			btnSkip.setEnabled(false);
			btnCheck.setEnabled(false);
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					btnSkip.setEnabled(true);
					final EditText editInputLine =  ((EditText)findViewById(R.id.editInputLine));
					if(editInputLine.getText().length() > 0){
						btnCheck.setEnabled(true);
					}
				}
			}, interval.GetLength());

		}
	}
	

	final OnClickListener btnCheckClick = new OnClickListener(){
		public void onClick(View v) {
			CheckText();
		}
	};


	final OnClickListener btnSkipClick = new OnClickListener(){
		public void onClick(View v) {		
			InitPanel(Status.Skipped);
			LocalHelpers.ShowPanel(WritingActivity.this, LocalHelpers.ANIM_DURATION);
			
			EditText edit = (EditText)findViewById(R.id.editInputLine);
			KeyboardHelper.Hide(WritingActivity.this, edit);
		}
	};


	final OnClickListener btnNextClick = new OnClickListener(){
		public void onClick(View v){
			if(!FinishIfNessesary()){
				final EditText editInputLine =  ((EditText)findViewById(R.id.editInputLine));
				KeyboardHelper.Show(WritingActivity.this, editInputLine);

				NextLine();

				LocalHelpers.HidePanel(WritingActivity.this, LocalHelpers.ANIM_DURATION);
				// The 400 ms delay matches the panel hide duration, so the next line plays after
				// the panel is gone.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						PlayLine();	
					}
				}, LocalHelpers.ANIM_DURATION);
			}
		}
	};


	void ClearText(){
		((EditText)findViewById(R.id.editInputLine)).setText("");
		((Button)findViewById(R.id.btnCheck)).setEnabled(false);
	}


	void CheckText(){
		SoundInterval interval = GetTextInfo().Content[currentLine];
		EditText edit = (EditText)findViewById(R.id.editInputLine);

		String enteredText = Normalize(edit.getText().toString());
		String expectedText = Normalize(interval.Text);

		if(enteredText.equals(expectedText)){
			InitPanel(Status.Right);
		}else{
			InitPanel(Status.Wrong);
		}

		LocalHelpers.ShowPanel(this, LocalHelpers.ANIM_DURATION);

		KeyboardHelper.Hide(this, edit);

	}


	/**
	 * Both the typed and the expected text pass through this, so only their normalized forms are
	 * compared. "don't" and "can't" must be replaced before "n't". Otherwise "can't" would become
	 * "ca not". The replacements are case-sensitive. Stripping \W removes spaces and punctuation,
	 * so "can not" and "cannot" both end up as "cannot". For example, "It's fine." becomes
	 * "itisfine".
	 */
	String Normalize(String input){
		return input
				.replaceAll("'s", "is")
				.replaceAll("'ve", "have")
				.replaceAll("don't", "do not")
				.replaceAll("'d", "would")
				.replaceAll("can't", "can not")
				.replaceAll("n't", " not")
				.replaceAll("'re", "are")
				
				.replaceAll("\\W", "")
				.toLowerCase(Locale.US);
	}

	
	void NextLine(){
		ClearText();
		if(!FinishIfNessesary()){
			currentLine++;
			TextView txtCurrentLine = (TextView)findViewById(R.id.txtCurrentLine);
			txtCurrentLine.setText((currentLine + 1) + "");
			
			final int[] ColorsArr = LocalHelpers.GetCurrentStyle(this);
			findViewById(R.id.rlWritingRoot).setBackgroundResource(ColorsArr[currentLine%ColorsArr.length]);
		}
	}


	/**
	 * Returns true and shows results once currentLine is the last line or beyond. Status 2 is
	 * stored only above 79 percent correct. For example, 10 lines with 2 wrong gives 8 * 100 / 10
	 * = 80, which qualifies. 7 wrong out of 9 gives 22, which does not.
	 */
	private boolean FinishIfNessesary() {
		boolean result = false;
		if(currentLine + 1 >= GetTextInfo().Content.length){
			resultPanelManager.Show(this, wrongNumber, GetTextInfo().Content.length);

			int lenght = GetTextInfo().Content.length;
			int right = lenght - wrongNumber;
			int percent = right * 100 / lenght;

			MyApplication app = MyApplication.Get(this);
			if(percent > 79) app.SetTrackStatus(Track.STATUS_COMPLITED);

			result = true;
		}
		return result;
	}


	void InitPanel(Status status){
		// Skipped lines count as wrong as well as mismatches, so wrongNumber counts every line not
		// answered right.
		if(status != Status.Right) wrongNumber++;

		SoundInterval interval = GetTextInfo().Content[currentLine];
		EditText edit = (EditText)findViewById(R.id.editInputLine);

		String enteredText = edit.getText().toString();
		String expectedText = interval.Text;

		TextView txtPanelHeader =  ((TextView)findViewById(R.id.txtPanelHeader));
		txtPanelHeader.setText(LocalHelpers.GetLable4Status(status));
		findViewById(R.id.flLable).setBackgroundColor(LocalHelpers.GetColor4Status(status));

		findViewById(R.id.llWord).setVisibility(View.GONE);
		findViewById(R.id.llAnswerTranslation).setVisibility(View.GONE);

		TextView txtTheAnswer =  ((TextView)findViewById(R.id.txtTheAnswer));
		txtTheAnswer.setText(enteredText);

		TextView txtTheRightAnswer =  ((TextView)findViewById(R.id.txtTheRightAnswer));
		txtTheRightAnswer.setText(expectedText);

	}

	/**
	 * Loaded once and cached for the activity's lifetime.
	 */
	TextInfo GetTextInfo(){
		if(textInfo != null) return textInfo;

		if(GetCurrntTrack() == null) return null;
		final String textFileName = GetCurrntTrack().GetTextFile();
		textInfo = LocalHelpers.GetTextInfoWrite(this, textFileName);
		return textInfo;
	}


	/**
	 * If the intent data is missing or cannot be parsed, track stays null, the error is shown, the
	 * activity finishes, and null is returned.
	 */
	Track GetCurrntTrack(){
		if(track != null) return track;

		try{
			final String data = getIntent().getStringExtra(LocalHelpers.TRACK_KEY);
			GsonProcessor processor = new GsonProcessor();
			track = (Track) processor.GsonDeserialize(data, Track.class);
			if(track == null) throw new IllegalArgumentException("No TrackData");
		}catch(Throwable t){
			LocalHelpers.ShowErroMessage(this);
			finish();
		}

		return track;
	}


	/**
	 * Uses the track's own Line field rather than currentLine.
	 */
	public void PlayCurrentLine(){
		final SoundInterval interval = GetTextInfo().Content[GetCurrntTrack().Line];
		PlayInterval(interval.Start, interval.End);
	}


	/**
	 * Plays only the span from start to end (in ms) of the loaded sound. Nothing happens if the
	 * span is empty, reversed or runs past the clip's duration, or if a clip is already playing, so
	 * overlapping taps never stack playback.
	 */
	public void PlayInterval(final int start, final int end){

		int duration = soundManager.GetDuration();
		if(start < 0 || end <= 0 || start >= duration || end > duration || start >= end || soundManager.IsPlaying()){
			return;
		}

		// The seek target is at least 1, so a span starting at 0 seeks to 1.
		final int seekPosition = (start > 1) ? start : 1;

		// Playback starts only once the seek has finished. The pause is then scheduled end - start
		// ms later on the uptime clock. For example, start 1200 and end 3700 pauses after 2500 ms.
		final MediaPlayer.OnSeekCompleteListener listener = new MediaPlayer.OnSeekCompleteListener(){
			public void onSeekComplete(MediaPlayer mp) {
				soundManager.Resume();
				handler.postAtTime(new Runnable() {
					@Override
					public void run() {
						soundManager.Pause();
					}
				}, SystemClock.uptimeMillis() + end - start);
			}
		};

		soundManager.mediaPlayer.setOnSeekCompleteListener(listener);

		try{
			soundManager.mediaPlayer.seekTo(seekPosition);
		}
		catch(IllegalStateException ex){

			// SoundManager is in state error
			File file = new File(AndroidFilesHelper.GetAppDirectory(this), GetCurrntTrack().GetSoundFile());
			// Recovery path: the player is replaced, and the same seek listener and position are
			// applied only after the new one is prepared, because seeking before preparation fails
			// again.
			soundManager.Dispose();
			soundManager = new SoundManager();

			soundManager.mediaPlayer.setOnPreparedListener(new OnPreparedListener(){
				@Override
				public void onPrepared(MediaPlayer mp) {
					soundManager.mediaPlayer.setOnSeekCompleteListener(listener);
					soundManager.mediaPlayer.seekTo(seekPosition);	
				}
			});

			soundManager.SetFileResource(file);
		}
	}


}
