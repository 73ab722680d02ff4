/*
 * Shows the steps of the current track's lesson. A click starts the matching exercise activity
 * after a short delay, passing either the track's text file path or the whole track as JSON. On
 * creation the shared track status in MyApplication is reset. When the user comes back, onRestart
 * raises the stored track's Status to whatever the exercises reported and saves it. A
 * StartDictation flag set elsewhere makes the return open the writing exercise.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.GsonProcessor;
import andrei.brusentcov.common.android.env.Env;
import andrei.brusentcov.myframework.Storage;
import andrei.brusentov.fluentlang.data.Lesson;
import andrei.brusentov.fluentlang.data.Step;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.MyApplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class LessonActivity extends AppActivity {

    StepsArrayAdapter stepsArrayAdapter;
    Storage<Lesson> lessonStorage;

    /**
     * NameID is matched against the string resource IDs in StartLessonPart to pick the exercise.
     */
    final AdapterView.OnItemClickListener stepClicked =
            new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
                    final Step step = (Step) a.getItemAtPosition(pos);

                    StartLessonPart(step.NameID);
                }
            };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // The status that exercises raise belongs to this lesson's track, not to the one before
        MyApplication.Get(this).SetTrackStatus(Track.STATUS_NEW);

        UpdateStepsList();

        LocalHelpers.InitBack(this);
        ColorSchemesManager.InitStylesPanel(this, R.id.rlBackground);
        findViewById(R.id.rlBackground).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);

        // The buy dialog needs both the stored permission and a free build.
        if (storage.GetData().CanAskBuying()) {
            if (Env.IsFreeVersion) {
                LocalHelpers.ShowBuyDialogue (this);
            }
        }
    }

    protected void onRestart() {
        super.onRestart();
        ColorSchemesManager.InitStylesPanel(this, R.id.rlBackground);
        findViewById(R.id.rlBackground).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);

        MyApplication app = MyApplication.Get(this);
        // The flag is cleared before launching, so the writing exercise opens once per request.
        if(app.StartDictation) {
            app.StartDictation = false;
            StartLessonPart(R.string.understanding_and_writing);
        }

        Track track =storage.GetData().getCurrentTrack();
        int newStatus = MyApplication.Get(this).GetTrackStatus();
        // Status only rises: a stored 2 with a reported 1 stays 2, and a reported 3 makes it 3.
        // The data is saved either way.
        if(track.Status < newStatus) {
            track.Status = newStatus;
        }

        storage.SaveData();
    }

    private void StartLessonPart(int id) {
        ShowLoading();
        Intent intent = null;
        if (id == R.string.remember_words) {
            intent = new Intent(this, RememberWordsActivity.class);
            // Word exercises get the path of the track's text file.
            intent.putExtra(LocalHelpers.DATA_KEY, storage.GetData().getCurrentTrack().GetTextFile());
        } else if (id == R.string.choice_excercise) {
            intent = new Intent(this, ChoiceActivity.class);
            intent.putExtra(LocalHelpers.DATA_KEY, storage.GetData().getCurrentTrack().GetTextFile());

        } else if (id == R.string.puzzle_excercise) {
            intent = new Intent(this, PazzleActivity.class);
            intent.putExtra(LocalHelpers.DATA_KEY, storage.GetData().getCurrentTrack().GetTextFile());
        } else if (id == R.string.spell_test) {
            intent = new Intent(this, SpellTestActivity.class);
            intent.putExtra(LocalHelpers.DATA_KEY, storage.GetData().getCurrentTrack().GetTextFile());
        } else if (id == R.string.understanding_and_writing) {
            intent = new Intent(this, WritingActivity.class);

            // The writing and reading exercises get the whole current track serialized to JSON.
            Track track =storage.GetData().getCurrentTrack();
            GsonProcessor processor = new GsonProcessor();
            String data = processor.GsonSerialize(track);

            intent.putExtra(LocalHelpers.TRACK_KEY, data);
        } else if(id == R.string.read_text) {
            intent = new Intent(this, ReadActivity.class);
            Track track =storage.GetData().getCurrentTrack();
            GsonProcessor processor = new GsonProcessor();
            String data = processor.GsonSerialize(track);
            intent.putExtra(LocalHelpers.TRACK_KEY, data);
        }

        // Saves the lesson loaded by getLesson before leaving; the save is skipped when no lesson
        // was loaded.
        SaveLesson();

        final Intent partIntent = intent;
        // The launch is posted 500 ms after ShowLoading instead of being started at once.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(partIntent);
            }
        }, 500);
    }

    private void UpdateStepsList() {
        Lesson lesson = getLesson();
        stepsArrayAdapter = new StepsArrayAdapter(this, lesson.getSteps());
        ListView listView = (ListView) findViewById(R.id.listViewSteps);
        listView.setAdapter(stepsArrayAdapter);
        listView.setOnItemClickListener(stepClicked);
    }

    private Lesson getLesson() {
        String name = storage.GetData().getCurrentTrack().Name;
        // Each track's lesson is stored under the track's Name, and the storage is kept in
        // lessonStorage for SaveLesson.
        lessonStorage = new Storage<Lesson>(this, name, Lesson.class);
        return lessonStorage.GetData();
    }

    private void SaveLesson() {
        if (lessonStorage != null)
            lessonStorage.SaveData();
    }
}
