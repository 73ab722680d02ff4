/*
 * Holds the app's saved state, and creates the version, pack and local settings lazily on first
 * access. The version getter also marks the first run: when no version is stored, it sets the
 * default, turns notifications on and copies the bundled assets. The current track is kept only as
 * an ID and looked up in the pack on each call. Rating and buying prompts depend on minutes from
 * the inherited time tracker, and a positive rating check also records that the app was rated.
 */
package andrei.brusentov.fluentlang.data;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentcov.common.android.env.Env;
import andrei.brusentcov.myframework.DataClassBase;
import andrei.brusentov.fluentlang.logic.ColorSchemes;

import android.app.Activity;

public class AppData extends DataClassBase {
    private boolean wasRated;

    /**
     * Pack.FilterByID returns null when no track has this ID, so callers must handle a null track.
     */
    public Track getCurrentTrack() {
        return getPack().FilterByID(currentTrackID);
    }

    public void SetCurrentTrack(String id) {
        currentTrackID = id;
    }

    private String currentTrackID;

    private Local local;
    public Local Local() {
        if (local == null)
            local = new Local();
        return local;
    }

    private Version version;
    /**
     * Only the first call without a stored version copies asset files, so later calls return the
     * stored value without touching storage.
     */
    public Version getVersion(Activity a) {
        if (version == null) {
            version = Version.getDefault();
            NotivicationsAreEnabled = true;

            //the first version, copying default files
            AndroidFilesHelper.CopyAssets(a);
        }

        return version;
    }
    private Pack pack;

    public Pack getPack() {
        if (pack == null)
            pack = Pack.getDefault();
        return pack;
    }

    /**
     * A null argument is ignored, so a lazily created default is never replaced by null.
     */
    public void setVersion(Version aVersion) {
        if (aVersion != null)
            version = aVersion;
    }

    public void setPack(Pack aPack) {
        if (aPack != null)
            pack = aPack;
    }

    public boolean NotivicationsAreEnabled;

    public ColorSchemes ColorSchem;

    public boolean WasRated() {
        return wasRated;
    }

    /**
     * Returns true only outside the alternative market and after more than 30 tracked minutes; a
     * true result also sets wasRated, so WasRated() reports true afterwards.
     */
    public boolean CanRate() {

        if (!Env.IsAnotherMarket) {
            if (getTimeTracker().getMinutes() > 30) {
                wasRated = true;
                return true;
            }
        }

        return false;
    }

    public boolean CanAskBuying() {
        return getTimeTracker().getMinutes() > 120;
    }
}
