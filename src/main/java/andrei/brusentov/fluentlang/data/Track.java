/*
 * Describes one lesson track: a name that doubles as its ID, a level, a status, a reading line and
 * remote sound and text URLs. Local file names are the last path segment of each URL. A track
 * counts as downloaded only when both files exist in the app directory.
 */
package andrei.brusentov.fluentlang.data;

import andrei.brusentcov.common.android.AndroidFilesHelper;

import android.content.Context;

import java.io.File;

public class Track {
    /**
     * Values for the Status field.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_COMPLITED = 2;

    public String Name;
    public String KnowlLevel;
    public String Size;
    public int Status;

    /**
     * Reading position shared with TextInfo, which treats -1 as 0.
     */
    public int Line;

    public String SoundUrl;
    public String TextUrl;

    public boolean IsDownloaded(Context c) {
        return CheckFilesAreExist(c);
    }

    public String GetID() {
        return Name;
    }

    /**
     * The text file is checked only when the sound file exists.
     */
    public boolean CheckFilesAreExist(Context c) {

        File dir = AndroidFilesHelper.GetAppDirectory(c);

        String soundFile = GetSoundFile();
        String textFile = GetTextFile();

        return CheckIfExists(dir, soundFile)
                && CheckIfExists(dir, textFile);
    }

    // directories
    public String GetSoundFile() {
        return GetFile(SoundUrl);
    }
    public String GetTextFile() {
        return GetFile(TextUrl);
    }
    private String GetFile(String str) {
        // The greedy pattern removes everything up to the last slash, e.g. "x/y/z.txt" becomes
        // "z.txt".
        return str.replaceAll(".*/", "");
    }

    /////////////////////////////////////
    // CHECKS
    private boolean CheckIfExists(File dir, String file) {
        boolean pathExists = false;
        try {
            File filePath = new File(dir, file);

            pathExists = filePath.exists();
        } catch (Throwable ignored) {}

        return pathExists;
    }


    @Override
    public String toString() {
        return Name;
    }
}
