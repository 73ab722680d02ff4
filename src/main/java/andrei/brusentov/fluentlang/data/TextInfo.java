/*
 * Turns a lesson text file into a header interval, timed content lines and LessonData vocabulary.
 * The reading position lives in the shared Track.Line, so moving through lines also updates the
 * track. ParseFromFile reads the track's text file from the app directory and hands it to Parse.
 * Any failure there becomes an IllegalStateException.
 */
package andrei.brusentov.fluentlang.data;

import andrei.brusentcov.common.StreamHelper;
import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentcov.common.android.localisation.LanguageCodes;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TextInfo {
    public final SoundInterval Header;
    public final SoundInterval[] Content;

    public final LessonData Data;

    public final Track TheTrack;

    private TextInfo(SoundInterval header,
                     SoundInterval[] content,
                     Track track,
                     LessonData data) {
        this.Header = header;
        this.Content = content;
        TheTrack = track;
        Data = data;
    }

    /**
     * A Line of -1 counts as not started; reading it writes 0 back into the shared track.
     */
    public int GetCurrentLine() {
        if (TheTrack.Line == -1)
            TheTrack.Line = 0;
        return TheTrack.Line;
    }

    /**
     * Advances the shared Track.Line with no bounds check; callers stop at isLastLine, the index
     * Content.length - 1.
     */
    public void IncLine() {
        TheTrack.Line++;
    }

    public boolean isLastLine() {
        return TheTrack.Line == Content.length - 1;
    }

    public String[] GetTextBeforeCurent() {
        String[] result = new String[GetCurrentLine()];

        for (int i = 0; i < GetCurrentLine(); ++i) {
            result[i] = Content[i].Text;
        }
        return result;
    }

    /**
     * Even after falling back to "ru", the result is null if the data has no "ru" entry either.
     */
    public HashMap<String, String> GetWordsSet() {
        // retrieving current culture
        String lang = LanguageCodes.GetPhoneLanguage();

        // looking for possible translations for current culture
        HashMap<String, String> data = Data.Translations.get(lang);

        // if translation was not found falling back to Russian
        if (data == null)
            lang = "ru";

        // retrieving translations
        return Data.Translations.get(lang);
    }

    ////////////////////////////////////////////
    // DATA PACKING

    // parse text file
    public static TextInfo Parse(String text, Track track) {

        // splitting subs and active words
        String[] parts = text.split("@");

        // Only the segments around the first "@" are used; text with no "@" makes parts[1] throw,
        // which ParseFromFile turns into IllegalStateException.
        String subsPart = parts[0];
        String activeWordsPart = parts[1];

        // deserializing vocabulary
        LessonData gson = LessonData.Create(activeWordsPart);

        // splitting subs part to lines
        String[] lines = subsPart.replaceAll("\\r", "").split("\\n");

        // header part
        String[] interval = lines[0].split("\\s");

        // creating header
        SoundInterval header = new SoundInterval(
                // start
                Integer.parseInt(interval[0].replaceAll("\\D", "")),
                // end
                Integer.parseInt(interval[1].replaceAll("\\D", "")),
                null);
        // creating content
        ArrayList<SoundInterval> content = new ArrayList<SoundInterval>();

        // Each line ends where the next one starts, so lines [header, "10 Hi", "20 Bye", "30"]
        // give (10,20,"Hi") and (20,30,"Bye"). The last line only supplies an end time.
        // String.split drops trailing empty strings, so a final newline adds no empty line.
        for(int i = 1; i < lines.length - 1; ++i) {

            if (!lines[i + 1].startsWith("@")) {
                String startStamp = lines[i].split("\\s")[0]; // getting start time
                String endStamp = lines[i + 1].split("\\s")[0]; // getting start time of the next line

                // The text is the line with its start token and the following space removed.
                String text1 = lines[i].replace(startStamp + " ", "");

                int start = Integer.parseInt(startStamp.replaceAll("\\D", ""));
                int end =  Integer.parseInt(endStamp.replaceAll("\\D", ""));

                SoundInterval s = new SoundInterval(
                        start,
                        // end
                        end,
                        text1);

                content.add(s);
            } else break;
        }

        TextInfo info = new
                TextInfo(
                header,
                content.toArray(new SoundInterval[content.size()]),
                track,
                gson);

        return info;
    }

    // parse text file
    public static TextInfo ParseFromFile(Track track, Context c) {
        // The file name comes from the last segment of the track's TextUrl.
        FileInputStream textFile = null;

        try {

            //
            // working in accordance with the default location place
            //
            File textFilePath = new File(
                    AndroidFilesHelper.GetAppDirectory(c),
                    track.GetTextFile());


            textFile = new
                    FileInputStream(textFilePath);


            String fileContent = StreamHelper.ReadAllFile(textFile);

            // When this return succeeds, the finally block still closes the stream.
            return Parse(fileContent, track);

        } catch (Exception ignored) {

        } finally {
            if (textFile != null) {
                try {
                    textFile.close();
                }
                catch(Exception ignored){ throw new IllegalStateException(); }
            }
        }

        throw new IllegalStateException();
    }

}
