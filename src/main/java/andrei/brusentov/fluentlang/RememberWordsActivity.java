/*
 * Shows the lesson's words as flashcards in a ViewFlipper, one card per word and translation, with
 * previous and next buttons, a style picker that recolours the cards, and a say button on each
 * card. InitFlipper builds the cards from the lesson's text info and returns early if it is null.
 * The Handler h is shared: it re-enables buttons after the slide animation and delays speech, and
 * onDestroy clears it before the speech engine and spell player are disposed. Pressing next on the
 * last card opens the results panel.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.TTSManager;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemes;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.MyApplication;
import andrei.brusentov.fluentlang.logic.ResultPanelManager;
import andrei.brusentov.fluentlang.logic.SpellPlayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RememberWordsActivity extends AppActivity {

    static final String STARTED_KEY = "wasStarted";
    TTSManager tts;
    SpellPlayer spellPlayer;
    final Handler h = new Handler();
    ResultPanelManager resultPanelManager = new ResultPanelManager(R.id.rlResultsPanel, true,
            ChoiceActivity.class, null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_words);
        LocalHelpers.InitBack(this);
        InitStylesPanel();
        // Speech uses the locale of the language being learned, so tts.SayIt pronounces each
        // card's word in that language.
        tts = new TTSManager(this, new Locale(LocalHelpers.Language2Learn));
        spellPlayer = new SpellPlayer(this);
        InitFlipper();
        findViewById(R.id.btnPrev).setOnClickListener(btnPrevClick);
        findViewById(R.id.btnNext).setOnClickListener(btnNextClick);
    }

    public void InitStylesPanel() {
        final View rlPickStyleRoot = findViewById(R.id.rlPickStyleRoot);
        final ImageButton btnStyle = (ImageButton) findViewById(R.id.btnStyle);
        // The style button's icon is the first resource of the saved scheme, the same index the
        // picker sets when a scheme is chosen.
        btnStyle.setImageResource(ColorSchemesManager.GetScheme(MyApplication.Get(this).GetColorScheme())[0]);
        btnStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPickStyleRoot.setVisibility(View.VISIBLE);
            }
        });
        initStyleButton(R.id.btnBlue, ColorSchemes.Blue, rlPickStyleRoot);
        initStyleButton(R.id.btnNavy, ColorSchemes.Navy, rlPickStyleRoot);
        initStyleButton(R.id.btnGreen, ColorSchemes.GreenGrass, rlPickStyleRoot);
        initStyleButton(R.id.btnDarkGreen, ColorSchemes.DarkGreen, rlPickStyleRoot);
        initStyleButton(R.id.btnOrange, ColorSchemes.Orange, rlPickStyleRoot);
        initStyleButton(R.id.btnDarkOrange, ColorSchemes.DarkOrange, rlPickStyleRoot);
        initStyleButton(R.id.btnRose, ColorSchemes.Rose, rlPickStyleRoot);
        initStyleButton(R.id.btnRed, ColorSchemes.DarkRed, rlPickStyleRoot);
        initStyleButton(R.id.btnGray, ColorSchemes.Gray, rlPickStyleRoot);
    }

    /**
     * Each picker button closes the picker, repaints every card, updates the style icon and stores
     * the chosen scheme in the application object.
     */
    void initStyleButton(int id, final ColorSchemes schem, final View styleRoot) {
        findViewById(id).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageButton btnStyle = (ImageButton) findViewById(R.id.btnStyle);
                        styleRoot.setVisibility(View.GONE);
                        int[] scheme = ColorSchemesManager.GetScheme(schem);
                        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
                        for (int i = 0; i < flipper.getChildCount(); i++) {
                            // Backgrounds cycle through the scheme by card index, as in
                            // InitFlipper. With three resources, card i=3 gets scheme[0] and card
                            // i=4 gets scheme[1].
                            flipper.getChildAt(i).setBackgroundResource(scheme[i % scheme.length]);
                        }
                        btnStyle.setImageResource(scheme[0]);
                        MyApplication.Get(RememberWordsActivity.this).SetColorScheme(schem);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The speech engine and spell player are released here, since they live for the whole
        // activity. A word still waiting to be said is dropped first.
        h.removeCallbacksAndMessages(null);
        tts.Dispose();
        spellPlayer.Dispose();
        super.onDestroy();
    }

    View.OnClickListener btnPrevClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
            flipper.showPrevious();
            // After a step back there is always a later card, so next is enabled again.
            findViewById(R.id.btnNext).setEnabled(true);
            boolean isFirst = flipper.getDisplayedChild() == 0;
            findViewById(R.id.btnPrev).setEnabled(!isFirst);
            UpdateNextButtonSign(flipper);
            // On the first card prev stays disabled, because there is nothing before it;
            // re-enabling it after the delay would undo that, so the timed lock only runs when the
            // card is not the first.
            if (!isFirst) { 	//защита от двойных кликов
                v.setEnabled(false);
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, LocalHelpers.ANIM_DURATION);
            }
        }
    };

    View.OnClickListener btnNextClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
            findViewById(R.id.btnPrev).setEnabled(true);
            // Checked before showNext, so it tells whether the card the user is leaving is the
            // last one.
            boolean isLast = flipper.getDisplayedChild() + 1 == flipper.getChildCount();
            if (isLast) {
                resultPanelManager.Show(RememberWordsActivity.this, 0, 0);
            }
            // This still runs on the last card; ViewFlipper wraps from the last child to the
            // first, behind the results panel.
            flipper.showNext();
            UpdateNextButtonSign(flipper);
            //защита от двойных кликов
            v.setEnabled(false);
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, LocalHelpers.ANIM_DURATION);

        }
    };

    private void UpdateNextButtonSign(ViewFlipper flipper) {
        // Checked after the move, so the next button reads exit only while the last card is shown.
        boolean isLatCard = flipper.getDisplayedChild() + 1 == flipper.getChildCount();
        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setText(isLatCard ? R.string.exit : R.string.next);
    }

    private void InitFlipper() {
        TextInfo textInfo = LocalHelpers.GetTextInfo(this);
        // A broken lesson file closes the screen
        if (textInfo == null) return;
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Cards follow the iteration order of the map that GetWordsSet returns; duplicate words
        // cannot occur, since map keys are unique.
        Set<Map.Entry<String, String>> words = textInfo.GetWordsSet().entrySet();
        // Clears any children the layout defines, so the flipper holds only word cards and the
        // counts match total.
        flipper.removeAllViews();
        int i = 0;
        int total = words.size();
        int[] backgrounds = LocalHelpers.GetCurrentStyle(this);
        for (Map.Entry<String, String> entry : words) {
            View v = CreateWordView(entry.getKey(), entry.getValue(), i, total);
            v.setBackgroundResource(backgrounds[i % backgrounds.length]);
            flipper.addView(v);
            i++;
        }
        // Starts on the first card; the animations are set afterwards, so the cards are built
        // without a slide.
        flipper.setDisplayedChild(0);
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        animationIn.setDuration(LocalHelpers.ANIM_DURATION);
        animationOut.setDuration(LocalHelpers.ANIM_DURATION);
        flipper.setInAnimation(animationIn);
        flipper.setOutAnimation(animationOut);
    }

    private View CreateWordView(final String word, String translation, int pos, int total) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.word_item, null);
        v.findViewById(R.id.btnSay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech is scheduled only when PlayWord returns true. The delay is one second per
                // character, so "cat" is spoken after 3000 ms; it is posted on h, so onDestroy
                // drops it if the screen closes first.
                boolean canPlay = spellPlayer.PlayWord(word);
                if (canPlay) {
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tts.SayIt(word);
                        }
                    }, word.length() * 1000);
                }
            }
        });
        TextView txtWord = (TextView) v.findViewById(R.id.txtWord);
        TextView txtTranslation = (TextView) v.findViewById(R.id.txtTranslation);
        TextView txtNumber = (TextView) v.findViewById(R.id.txtNumber);
        TextView txtTotalNum = (TextView) v.findViewById(R.id.txtTotalNum);
        txtWord.setText(word);
        txtTranslation.setText(translation);
        // pos is zero-based, so the first card reads 1 out of total.
        txtNumber.setText("" + (pos + 1));
        txtTotalNum.setText("" + total);
        return v;
    }

}
