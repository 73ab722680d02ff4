/*
 * Lists the tracks of the stored pack, filtered by the knowledge level chosen in the spinner; the
 * level index is kept in stored local data. Clicking a downloaded track makes it current and opens
 * LessonActivity. Otherwise the click downloads the track's text and sound files, rebuilds the
 * list on success, and shows a connection panel on failure. The list's first visible row is saved
 * before leaving and on recreation, and every rebuild scrolls back to it.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.tasks.DownloadFilesTask;
import andrei.brusentcov.common.android.tasks.FileInfo;
import andrei.brusentcov.common.android.tasks.IDownloadFilesProvider;
import andrei.brusentov.fluentlang.data.KnowledgeLevel;
import andrei.brusentov.fluentlang.data.Pack;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

public class LessonsActivity extends AppActivity {

    /**
     * The spinner position, SelectedKnowlLevel and GetKnowlLevel all index this array, so its
     * order fixes what each index means.
     */
    final String[] levels = new String[]{KnowledgeLevel.Elementary, KnowledgeLevel.Intermediate, KnowledgeLevel.Advanced};
    LessonsArrayAdapter lessonsAdapter;


    final AdapterView.OnItemSelectedListener levelSelected =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                    // Only another level starts its list from the top; the first call after a
                    // restore keeps the saved position.
                    if (storage.GetData().Local().SelectedKnowlLevel != pos)
                        selectedItemPosition = 0;
                    storage.GetData().Local()
                            .SelectedKnowlLevel = pos;
                    // The level name from the spinner's adapter is what the pack is filtered by.
                    String level = (String) parent.getItemAtPosition(pos);

                    UpdateLessonsList(level);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            };
    final IDownloadFilesProvider downloadProvider =
            new IDownloadFilesProvider() {
                @Override
                public void RunOnError() {
                    // Wires the connection panel's two buttons each time an error occurs, then
                    // shows the panel. Both buttons hide the panel, and one first opens the Wi-Fi
                    // settings.
                    Log.e(getPackageName(), "Error while downloading");

                    findViewById(R.id.btnConnectionSettings).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                                    LocalHelpers.HideView(LessonsActivity.this,
                                            LocalHelpers.ANIM_DURATION,
                                            R.id.rlConnectionMessagePanel);
                                    findViewById(R.id.rlConnectionMessagePanel).setVisibility(View.GONE);
                                }
                            });
                    findViewById(R.id.btnColseConnectionPanel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LocalHelpers.HideView(LessonsActivity.this,
                                            LocalHelpers.ANIM_DURATION,
                                            R.id.rlConnectionMessagePanel);
                                    findViewById(R.id.rlConnectionMessagePanel).setVisibility(View.GONE);

                                }
                            });
                    LocalHelpers.ShowView(LessonsActivity.this, LocalHelpers.ANIM_DURATION, R.id.rlConnectionMessagePanel);
                }

                @Override
                public void Run() {
                    // selectedTrackID is set by the click before the download starts, so a null
                    // here is treated as a failure.
                    if (LessonsActivity.this.selectedTrackID == null) {
                        RunOnError();
                    } else {
                        // Rebuilds the list so the track now shows as downloaded, keeping the
                        // saved scroll position.
                        UpdateLessonsList(GetKnowlLevel());
                    }
                }
            };
    final AdapterView.OnItemClickListener lessonClicked =
            new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
                    // Remembers the scroll position before leaving, so onRestart and a recreation
                    // return to it.
                    SavePosition();
                    final Track track = (Track) a.getItemAtPosition(pos);
                    LessonsActivity.this.selectedTrackID = track.GetID();

                    if (track.IsDownloaded(LessonsActivity.this)) {
                        // Made current before LessonActivity starts, because that activity reads
                        // the current track from storage.
                        storage.GetData().SetCurrentTrack(selectedTrackID);
                        final Intent intent = new Intent(LessonsActivity.this, LessonActivity.class);
                        ShowLoading();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        }, 500);


                    } else {
                        // Fetches the track's text and sound into their local files; the track
                        // opens only on a later click.
                        DownloadFilesTask downloadFilesTask = new DownloadFilesTask(LessonsActivity.this, downloadProvider);
                        downloadFilesTask.execute(FileInfo.n(track.TextUrl, track.GetTextFile()),
                                FileInfo.n(track.SoundUrl, track.GetSoundFile()));
                    }
                }
            };
    /**
     * The first visible row of the list, restored on recreation and applied by UpdateLessonsList.
     */
    int selectedItemPosition;
    String selectedTrackID;
    ArrayAdapter<String> adapterKnolLevel;
    static final String SELECTED_ITEM_KEY = "selectedItemPosition";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_KEY);
        }

        setContentView(R.layout.activity_lessons);
        // The connection panel starts hidden and is shown only after a failed download.
        findViewById(R.id.rlConnectionMessagePanel).setVisibility(View.GONE);

        adapterKnolLevel = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, levels);
        adapterKnolLevel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        LocalHelpers.InitBack(this);

        ColorSchemesManager.InitStylesPanel(this, R.id.rlBackground);
        findViewById(R.id.rlBackground).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);

        InitSpinner();

        // Builds the list at once. The spinner's first selection call then builds it again for the
        // same level, keeping the position.
        UpdateLessonsList(GetKnowlLevel());
    }


    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_KEY, selectedItemPosition);
    }

    protected void onRestart() {
        super.onRestart();
        ColorSchemesManager.InitStylesPanel(this, R.id.rlBackground);
        findViewById(R.id.rlBackground).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);

        // Rebuilt on return, since the stored data may have changed while another screen was
        // shown.
        UpdateLessonsList(GetKnowlLevel());
        findViewById(R.id.rlConnectionMessagePanel).setVisibility(View.GONE);
    }

    private void InitSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.spinner1);
        spinner.setAdapter(adapterKnolLevel);
        // The selection is set from the stored level index before the listener is attached.
        spinner.setSelection(storage.GetData().Local().SelectedKnowlLevel);
        spinner.setOnItemSelectedListener(levelSelected);
    }

    private void UpdateLessonsList(String level) {
        Pack pack = storage.GetData().getPack();

        lessonsAdapter = new LessonsArrayAdapter(this, pack.FilterByKnoledgeLevel(level));
        ListView listView = (ListView) findViewById(R.id.listLessons);
        listView.setAdapter(lessonsAdapter);
        listView.setOnItemClickListener(lessonClicked);
        // Scrolls to the saved first visible row, which is reset to 0 only when the level changes.
        listView.setSelection(selectedItemPosition);
    }

    void SavePosition() {
        ListView lv = (ListView) findViewById(R.id.listLessons);
        // Stores the first visible row, not the clicked one.
        selectedItemPosition = lv.getFirstVisiblePosition();
    }

    private String GetKnowlLevel() {
        return levels[storage.GetData().Local().SelectedKnowlLevel];
    }
}
