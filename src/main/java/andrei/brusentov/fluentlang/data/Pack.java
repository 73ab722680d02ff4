/*
 * Holds the track list and finds tracks by knowledge level or by ID with linear scans. The default
 * pack uses an empty array, so lookups on it return an empty array or null.
 */
package andrei.brusentov.fluentlang.data;

import java.util.ArrayList;

public class Pack {
    public Track[] FilterByKnoledgeLevel(String knoledgeLevel) {

        ArrayList<Track> tracks = new ArrayList<Track>();

        for (Track t : Tracks) {
            // Matching uses exact, case-sensitive string equality.
            if (t.KnowlLevel.equals(knoledgeLevel)) {
                tracks.add(t);
            }
        }

        return tracks.toArray(new Track[tracks.size()]);
    }

    /**
     * Returns the first track whose name equals the ID, or null when none matches.
     */
    public Track FilterByID(String id) {
        for (Track t : Tracks) {
            if (t.GetID().equals(id))
                return t;
        }
        return null;
    }

    public static Pack getDefault() {
        Pack pack = new Pack();
        pack.Tracks = new Track[0];
        return pack;
    }
    public Track[] Tracks;
}
