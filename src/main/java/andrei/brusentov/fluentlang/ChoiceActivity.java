/*
 * Runs a multiple-choice word quiz. It builds one ChoiceTask per word of the lesson's word map and
 * shows the tasks one at a time with four answer buttons. Each right answer's index is recorded in
 * right. After the last task a result panel is shown, and its retry action removes the tasks
 * answered right and starts again with the rest. The position, the right indexes and the remaining
 * tasks' answers survive recreation through the Bundle, and InitChoices rebuilds the list from
 * them.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.TTSManager;
import andrei.brusentov.fluentlang.data.ChoiceTask;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.ResultPanelManager;
import andrei.brusentov.fluentlang.logic.SpellPlayer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChoiceActivity extends AppActivity {

    /**
     * On retry, drops every task answered right and restarts from the first one left; Next with
     * current at 0 shows task 1 of the smaller list.
     */
    ResultPanelManager resultPanelManager = new ResultPanelManager(R.id.rlResultsPanel, true,
            PazzleActivity.class, new Runnable() {
        @Override
        public void run() {
            current = 0;

            // Goes from the last index down. Indexes were appended as current grew, so removing
            // the larger positions first leaves the smaller ones pointing at the same tasks. index
            // is an int, so remove takes a position, not an element.
            for (int i = right.size() - 1; i >= 0; i--) {
                int index = right.get(i);
                choicTasks.remove(index);
            }

            right.clear();

            TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
            txtTotal.setText(choicTasks.size() + "");
            Next();
        }
    });
    Handler handler = new Handler();
    TTSManager tts;
    SpellPlayer spellPlayer;
    HashMap<String, String> words;

    /**
     * The 1-based number of the shown task. getCurrentTask reads index current - 1, and a value
     * past the list size means the round is over.
     */
    int current;
    /**
     * Zero-based indexes into choicTasks of the tasks answered right in this round.
     */
    ArrayList<Integer> right;

    final View.OnClickListener btnAnswerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ChoiceTask task = getCurrentTask();
            String answer = ((TextView) v).getText().toString();
            // The clicked button's own text is the answer, so the buttons must hold exactly the
            // strings from Choices.
            boolean isRight = answer.equals(task.RightAnswer);

            TextView txtPanelHeader = (TextView) findViewById(R.id.txtPanelHeader);
            txtPanelHeader.setText(LocalHelpers.GetRightWrong(isRight));

            findViewById(R.id.flLable).setBackgroundColor(LocalHelpers.GetRightWrongColor(isRight));
            findViewById(R.id.llAnswerTranslation).setVisibility(isRight ? View.GONE : View.VISIBLE);

            TextView txtTheWord = (TextView) findViewById(R.id.txtTheWord);
            txtTheWord.setText(task.Translation);

            TextView txtTheAnswer = (TextView) findViewById(R.id.txtTheAnswer);
            txtTheAnswer.setText(answer);

            TextView txtTheRightAnswer = (TextView) findViewById(R.id.txtTheRightAnswer);
            txtTheRightAnswer.setText(task.RightAnswer);

            if (!isRight) {
                TextView txtEmbeded = (TextView) findViewById(R.id.txtAnswerEmbededTranslatoion);
                // Shows the map value for the wrongly chosen word next to the right answer.
                txtEmbeded.setText(GetWords().get(answer));
            } else {
                // Stores the zero-based index of the task just answered.
                right.add(current - 1);
            }

            LocalHelpers.ShowPanel(ChoiceActivity.this,  LocalHelpers.ANIM_DURATION);
        }
    };
    final View.OnClickListener btnNextClick =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Next();
                    LocalHelpers.HidePanel(ChoiceActivity.this, LocalHelpers.ANIM_DURATION);
                }
            };
    final View.OnClickListener btnReplayClick =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String word = getCurrentTask().RightAnswer;

                    // Nothing is held back when the player reports that it cannot play the word.
                    boolean canPlay = spellPlayer.PlayWord(word);

                    if (canPlay) {
                        findViewById(R.id.btnNext).setEnabled(false);
                        // Next stays disabled for one second per letter, e.g. 5000 ms for a
                        // five-letter word; then the word is spoken by TTS.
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
    final ArrayList<ChoiceTask> choicTasks = new ArrayList<ChoiceTask>();
    final static String CURRENT_KEY = "current";
    final static String RIGHT_INDEXES_KEY = "right";
    final static String TASKS_KEY = "tasks";
    /**
     * The right answers of the tasks kept at save time. It is null on a fresh start, which keeps
     * every word.
     */
    ArrayList<String> savedTasks;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Next() below moves on to the saved question itself
            current = savedInstanceState.getInt(CURRENT_KEY) - 1;
            right = savedInstanceState.getIntegerArrayList(RIGHT_INDEXES_KEY);
            savedTasks = savedInstanceState.getStringArrayList(TASKS_KEY);
        }

        if (right == null) {
            right = new ArrayList<Integer>();
        }

        setContentView(R.layout.activity_choice);
        LocalHelpers.InitBack(this);
        ColorSchemesManager.InitStylesPanel(this, R.id.rlChoices);
        tts = new TTSManager(this, new Locale(LocalHelpers.Language2Learn));
        spellPlayer = new SpellPlayer(this);

        // Must run before Next, which reads choicTasks through getCurrentTask.
        InitChoices();

        TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTotal.setText(choicTasks.size() + "");

        InitButton(R.id.btnAnswer1);
        InitButton(R.id.btnAnswer2);
        InitButton(R.id.btnAnswer3);
        InitButton(R.id.btnAnswer14);

        findViewById(R.id.btnReplay).setOnClickListener(btnReplayClick);
        findViewById(R.id.btnNext).setOnClickListener(btnNextClick);

        Next();

        findViewById(R.id.rlChoices).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);
    }

    protected void onDestroy() {
        // Drops pending replay callbacks, so none re-enables a button or speaks after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        tts.Dispose();
        spellPlayer.Dispose();
        super.onDestroy();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved 1-based as shown; onCreate subtracts one because its call to Next adds it back.
        outState.putInt(CURRENT_KEY, current);
        outState.putIntegerArrayList(RIGHT_INDEXES_KEY, right);
        // A retry round keeps fewer tasks, which both indexes point into
        ArrayList<String> tasks = new ArrayList<String>();
        for (ChoiceTask task : choicTasks)
            tasks.add(task.RightAnswer);
        outState.putStringArrayList(TASKS_KEY, tasks);
    }

    void Next() {
        current++;
        // For example, with 3 tasks the Next after the third answer makes current 4, and the
        // result panel gets the count of tasks not in right plus the total.
        if (current > choicTasks.size()) {
            resultPanelManager.Show(this, choicTasks.size() - right.size(), choicTasks.size());
        } else {
            TextView txtCurrentNum = (TextView) findViewById(R.id.txtCurrentNum);
            txtCurrentNum.setText(current + "");

            TextView txtWord = (TextView) findViewById(R.id.txtWord);
            txtWord.setText(getCurrentTask().Translation);

            // The four buttons read choices 0 to 3, matching the 4 choices each task is built
            // with.
            String[] choices = getCurrentTask().Choices;

            ((Button) findViewById(R.id.btnAnswer1)).setText(choices[0]);
            ((Button) findViewById(R.id.btnAnswer2)).setText(choices[1]);
            ((Button) findViewById(R.id.btnAnswer3)).setText(choices[2]);
            ((Button) findViewById(R.id.btnAnswer14)).setText(choices[3]);


            int[] backgrounds = LocalHelpers.GetCurrentStyle(this);
            // Backgrounds cycle with the task number: with 3 styles, task 4 uses index 1.
            int currentBgID = backgrounds[current % backgrounds.length];

            View parentLayout = findViewById(R.id.rlChoices);
            parentLayout.setBackgroundResource(currentBgID);
        }
    }

    private void InitButton(int buttonID) {
        View button1 = findViewById(buttonID);
        button1.setOnClickListener(btnAnswerClick);
    }

    ChoiceTask getCurrentTask() {
        return choicTasks.get(current - 1);
    }

    HashMap<String, String> GetWords() {
        // Cached after the first successful load. The empty map returned on failure is not cached,
        // so a later call tries again.
        if (words != null) {
            return words;
        } else {
            TextInfo textInfo = LocalHelpers.GetTextInfo(this);
            // A broken lesson file closes the screen with no words
            if (textInfo == null) return new HashMap<String, String>();
            words = textInfo.GetWordsSet();

            return words;
        }
    }

    /**
     * Makes one task per word, in the map's iteration order; after a restore, only words whose key
     * was saved are kept.
     */
    private void InitChoices() {
        words = GetWords();

        choicTasks.clear();
        for (Map.Entry<String, String> entry : words.entrySet()) {
            if (savedTasks != null && !savedTasks.contains(entry.getKey()))
                continue;
            // The filter above compares entry keys with the RightAnswer values saved in
            // onSaveInstanceState.
            ChoiceTask choiceTask = new ChoiceTask(words, 4, entry.getKey());
            choicTasks.add(choiceTask);
        }
    }
}
