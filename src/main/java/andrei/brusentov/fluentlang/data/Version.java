/*
 * Holds the pack version number; the default object leaves it at int's default, 0.
 */
package andrei.brusentov.fluentlang.data;

public class Version {
    public int PackVersion;

    public static final Version getDefault() {
        Version version = new Version();

        return version;
    }

}
