/*
 * Runs once at app start. It fetches a remote Version, and only when its PackVersion is greater
 * than the stored one does it fetch a Pack, store both and open MenuActivity. Every error path and
 * the no-update path also go to the menu, so this screen always hands off. The two download tasks
 * share newVersion: the version callback sets it before the pack task starts, and the pack
 * callback reads it when that task finishes. On first start it also raises the music stream volume
 * if it is at zero.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.maybe.ActivityHelper;
import andrei.brusentcov.common.android.tasks.DownloadJsonObject;
import andrei.brusentcov.common.android.tasks.IDownloadJsonProvider;
import andrei.brusentov.fluentlang.data.AppData;
import andrei.brusentov.fluentlang.data.Pack;
import andrei.brusentov.fluentlang.data.Version;
import andrei.brusentov.fluentlang.framework.AppActivity;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;

public class BootActivity extends AppActivity {
    final DownloadJsonObject<Pack> downloadPack;

    protected boolean ContainsAds() {
        return false;
    }

    public BootActivity() {
        // Built in the constructor, which runs after the field initializers; the version callback
        // only reads this field later, when a download has finished.
        downloadPack = new DownloadJsonObject<Pack>(this, "https://files.example/pack", 10000, Pack.class, new IDownloadJsonProvider<Pack>() {
            @Override
            public void runOnError() {
                GoToMenu();
            }

            @Override
            public void run(Pack entity) {
                updateData(newVersion, entity);
                GoToMenu();
            }
        });
    }

    Version newVersion;
    final DownloadJsonObject<Version> downloadVersion =
            new DownloadJsonObject<Version>(this, "https://files.example/version", 10000, Version.class, new IDownloadJsonProvider<Version>() {
                @Override
                public void runOnError() {
                    GoToMenu();
                }

                @Override
                public void run(Version entity) {
                    // Compares against the pack version saved in AppData. For example, stored 3
                    // with remote 4 starts the pack download, while remote 3 goes straight to the
                    // menu.
                    int oldVersion = storage.GetData().getVersion(BootActivity.this).PackVersion;
                    int newPackVersion = entity.PackVersion;
                    if (newPackVersion > oldVersion) {
                        updatePack(entity);
                    } else {
                        GoToMenu();
                    }
                }

                void updatePack(Version version) {
                    newVersion = version;
                    // An AsyncTask can be executed only once, so execute is guarded by the PENDING
                    // status.
                    if (downloadPack.getStatus() == AsyncTask.Status.PENDING) {
                        downloadPack.execute(null, null);
                    }
                }
            });
    /**
     * Saved across recreation, so a rotation neither starts the downloads again nor changes the
     * volume again.
     */
    boolean wasStarted;
    static final String WAS_STARTED_KEY = "wasStarted";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);

        if (savedInstanceState != null) {
            wasStarted = savedInstanceState.getBoolean(WAS_STARTED_KEY);
        }

        if (!wasStarted) {
            wasStarted = true;
            if (downloadVersion.getStatus() == AsyncTask.Status.PENDING) {
                downloadVersion.execute(null, null);
            }


            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Only a muted stream is changed. With max 15 it becomes 3; with max 4, max / 5 is 0,
            // so the next check sets it to 1.
            if (cur == 0) {
                cur = max / 5;
            }

            if (cur == 0) {
                cur = 1;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cur, 0);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(WAS_STARTED_KEY, wasStarted);
    }

    /**
     * Writes the version and the pack together and saves them, so the next start compares against
     * this PackVersion.
     */
    private void updateData(Version v, Pack p) {
        AppData data = storage.GetData();
        data.setVersion(v);
        data.setPack(p);
        storage.SaveData();
    }

    private void GoToMenu() {
        ActivityHelper.StartActivity(MenuActivity.class, this);
    }
}
