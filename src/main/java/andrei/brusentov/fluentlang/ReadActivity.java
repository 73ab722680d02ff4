package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentcov.common.android.GsonProcessor;
import andrei.brusentcov.common.android.maybe.SoundManager;
import andrei.brusentov.fluentlang.data.SoundInterval;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

/**
 * Plays the track's sound one text interval at a time and shows the matching sentence. currentLine
 * and wasPaused, whether reading went on when the screen paused, survive recreation through the
 * saved-state bundle.
 */
public class ReadActivity extends AppActivity {


    static final String LINE_KEY = "currentLine";
    static final String WAS_PAUSED_KEY = "wasPaused";

    Handler h = new Handler();
    SoundManager soundManager;
    TextInfo textInfo;
    int currentLine = 0;
    Track track;
    boolean wasPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentLine = savedInstanceState.getInt(LINE_KEY);
            wasPaused = savedInstanceState.getBoolean(WAS_PAUSED_KEY);
        }
        setContentView(R.layout.activity_read);
        LocalHelpers.InitBack(this);
        ColorSchemesManager.InitStylesPanel(this, R.id.rljast4fan);
        findViewById(R.id.btnStartPause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                if (soundManager.mediaPlayer != null) {
                    if (soundManager.IsPlaying()) {
                        Pause();
                        btn.setText(R.string.resume);
                    } else {
                        if (GetTextInfo().Content.length - 1 == currentLine) {
                            Restart();
                        } else {
                            Resume();
                        }
                        btn.setText(R.string.pause);
                    }
                }
            }
        });
        findViewById(R.id.btnReplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundManager.mediaPlayer != null) {
                    Restart();
                }
            }
        });
        InitAllText();
        findViewById(R.id.rljast4fan).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);
    }

    void InitAllText() {
        // A broken lesson file closes the screen
        if (GetTextInfo() == null) return;
        SoundInterval[] intervals = GetTextInfo().Content;
        StringBuilder sb = new StringBuilder();
        for (SoundInterval interval : intervals) {
            sb.append(interval.Text);
            sb.append("\r\n");
        }
        TextView txtAllText = (TextView) findViewById(R.id.txtAllText);
        txtAllText.setText(sb.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LINE_KEY, currentLine);
        outState.putBoolean(WAS_PAUSED_KEY, wasPaused);
    }

    void Pause() {
        // Clears every pending runnable on h. That includes the queued lines from Resume and the
        // stop callback from PlayInterval, so nothing fires after a pause.
        h.removeCallbacksAndMessages(null);
        if (soundManager.IsPlaying()) {
            soundManager.mediaPlayer.pause();
        }
        // A seek still under way no longer starts the line when it completes
        soundManager.mediaPlayer.setOnSeekCompleteListener(null);
    }

    void Resume() {
        // Pausing first drops any earlier schedule, so two passes never run interleaved.
        Pause();
        final SoundInterval[] intervals = GetTextInfo().Content;
        int startTime = intervals[currentLine].Start;
        // Each later line is scheduled relative to the current line's start, plus 200 ms per line.
        // For example, currentLine=2 with intervals[2].Start=5000 and intervals[4].Start=9000
        // gives 9000 + 2*200 - 5000 = 4400 ms.
        for (int i = currentLine; i < intervals.length; i++) {
            final SoundInterval interval = intervals[i];
            final int index = i;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayInterval(interval.Start, interval.End);
                    TextView txtSentence = (TextView) findViewById(R.id.txtSentence);
                    txtSentence.setText(interval.Text);
                    currentLine = index;
                    // On the last line the button reads Start, matching the restart check in its
                    // click handler.
                    if (GetTextInfo().Content.length - 1 == currentLine) {
                        Button btn = (Button) findViewById(R.id.btnStartPause);
                        btn.setText(R.string.start);
                    }
                }
            }, interval.Start + (i - currentLine) * 200 - startTime);
        }
    }

    void Restart() {
        currentLine = 0;
        Resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        soundManager = new SoundManager();
        // A screen closed for want of a track has no sound
        if (track == null) return;
        String soundFile = GetCurrntTrack().GetSoundFile();
        File file = new File(AndroidFilesHelper.GetAppDirectory(this), soundFile);
        soundManager.SetFileResource(file);
        // Reading that went on when the screen paused resumes from currentLine; reading that the
        // user paused, or never started, waits for the button.
        if (wasPaused) {
            Resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending callbacks are removed before the player is disposed, so none of them reach it
        // afterwards. A line playing or lines still queued mean reading goes on.
        boolean reading = soundManager.IsPlaying() || h.hasMessages(0);
        Pause();
        wasPaused = reading;
        soundManager.Dispose();
    }

    TextInfo GetTextInfo() {
        if (textInfo != null) {
            return textInfo;
        }
        if (GetCurrntTrack() == null) return null;
        String textFileName = GetCurrntTrack().GetTextFile();
        textInfo = LocalHelpers.GetTextInfoWrite(this, textFileName);
        return textInfo;
    }

    /**
     * The track is parsed once from the "TrackData" extra. If it is missing or parsing throws,
     * track stays null, the error is shown, the activity finishes and null is returned.
     */
    Track GetCurrntTrack() {
        if (track != null) {
            return track;
        }
        try {
            String data = getIntent().getStringExtra(LocalHelpers.TRACK_KEY);
            GsonProcessor processor = new GsonProcessor();
            track = (Track) processor.GsonDeserialize(data, Track.class);
            if (track == null) throw new IllegalArgumentException("No TrackData");
        } catch (Throwable e) {
            LocalHelpers.ShowErroMessage(this);
            finish();
        }
        return track;
    }

    public void PlayInterval(final int start, final int end) {
        int duration = soundManager.GetDuration();
        // Intervals that are empty, inverted or outside the sound duration are skipped. An end
        // equal to the duration, the last sentence's, is played.
        if (start < 0 || end <= 0 || start >= duration || end > duration || start >= end) {
            return;
        }
        // An interval that arrives while the previous one is still playing is dropped, not queued.
        if (soundManager.IsPlaying()) {
            return;
        }
        // Any start below 2 is clamped to 1 ms.
        int startChecked = (start > 1) ? start : 1;
        final MediaPlayer.OnSeekCompleteListener listener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                soundManager.Resume();
                // The stop is timed from seek completion, not from scheduling, so the heard length
                // is end - start ms.
                h.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        soundManager.Pause();
                    }
                }, SystemClock.uptimeMillis() + end - start);
            }
        };
        soundManager.mediaPlayer.setOnSeekCompleteListener(listener);
        try {
            soundManager.mediaPlayer.seekTo(startChecked);
        } catch (IllegalStateException e) {
            File soundFile = new File(AndroidFilesHelper.GetAppDirectory(this), GetCurrntTrack().GetSoundFile());
            soundManager.Dispose();
            soundManager = new SoundManager();
            final int i = startChecked;
            soundManager.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    soundManager.mediaPlayer.setOnSeekCompleteListener(listener);
                    soundManager.mediaPlayer.seekTo(i);
                }

            });
            soundManager.SetFileResource(soundFile);
        }
    }

}
