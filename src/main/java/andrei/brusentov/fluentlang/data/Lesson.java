/*
 * Builds the ordered list of steps for a lesson, each step named by a string resource. The word
 * drills come first and only when the phone language is supported. The special
 * understanding-and-writing step and the reading step always follow.
 */
package andrei.brusentov.fluentlang.data;

import andrei.brusentov.fluentlang.R;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import java.util.ArrayList;

public class Lesson {
    public int Progress;
    public Step[] getSteps() {
        return getDefaultSteps();
    }

    /**
     * An unsupported language yields 2 steps; a supported one yields 6, in the order added.
     */
    public static Step[] getDefaultSteps() {
        ArrayList<Step> steps = new ArrayList<Step>();
        if (LocalHelpers.IsLanguageSupported()) {
            steps.add(Step.n(R.string.remember_words));
            steps.add(Step.n(R.string.choice_excercise));
            steps.add(Step.n(R.string.puzzle_excercise));
            steps.add(Step.n(R.string.spell_test));
        }
        steps.add(Step.n(R.string.understanding_and_writing, true));
        steps.add(Step.n(R.string.read_text));

        return steps.toArray(new Step[0]);
    }
}
