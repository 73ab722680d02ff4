/*
 * A lesson step made of a string resource ID and a special flag. The two-argument factory reuses
 * the one-argument one and then overrides the flag.
 */
package andrei.brusentov.fluentlang.data;

public class Step {

    public String toString() {
        return "";
    }

    public boolean IsSpecial;

    public int NameID;

    public static Step n(int nameID) {
        Step step = new Step();
        step.IsSpecial = false;
        step.NameID = nameID;
        return step;
    }

    public static Step n(int nameID, boolean isSpecial) {
        Step step = Step.n(nameID);
        step.IsSpecial = isSpecial;
        return step;
    }

}
