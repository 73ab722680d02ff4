/*
 * Holds the user's selected knowledge level as an int; AppData creates it lazily.
 */
package andrei.brusentov.fluentlang.data;

public class Local {
    public Local() {}
    public int SelectedKnowlLevel;
}
