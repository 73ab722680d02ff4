/*
 * Holds vocabulary translations keyed by language code, with per-word progress points, and is
 * built from JSON. Each test type has a point cost. Passing a test stores the highest cost reached
 * for that word. A word counts as learned for a test type once its points reach that type's cost.
 */
package andrei.brusentov.fluentlang.data;

import andrei.brusentcov.common.android.GsonProcessor;

import java.util.HashMap;

public class LessonData {

    /**
     * Costs are ordered 1 < 3 < 10, so a higher test result also satisfies the lower tests.
     */
    public static int CHOICE_TEST_COST  = 1;
    public static int PAZZLE_TEST_COST  = 3;
    public static int SPELL_TEST_COST   = 10;

    public HashMap<String, HashMap<String, String>> Translations;
    HashMap<String, Integer> WordsProgress;

    /**
     * Progress never drops: a Pazzle pass (3) after a Spell pass (10) leaves 10, and IsLearned
     * then holds for all three types.
     */
    public void IncProgress(String word, TestType testType) {

        int points = GetTreshold(testType);

        // The map can be absent after deserialization, so it is created on the first write.
        if (WordsProgress == null)
            WordsProgress = new HashMap<String, Integer>();

        if (!WordsProgress.containsKey(word)) {
            WordsProgress.put(word, points);
        }
        else {
            if (points > WordsProgress.get(word)) {
                WordsProgress.put(word, points);
            }
        }
    }

    /**
     * Unknown words and a missing map both count as not learned; e.g. stored 1 versus Pazzle cost
     * 3 gives false.
     */
    public boolean IsLearned(String word, TestType testType) {
        if (WordsProgress!= null && WordsProgress.containsKey(word)) {
            int thresholdVal = GetTreshold(testType);
            int points = WordsProgress.get(word);
            return points >= thresholdVal;
        }

        return false;
    }

    private int GetTreshold(TestType testType) {

        int thresholdVal = 0;

        switch (testType) {
            case Choice:
                thresholdVal = CHOICE_TEST_COST;
                break;
            case Pazzle:
                thresholdVal = PAZZLE_TEST_COST;
                break;
            case Spell:
                thresholdVal = SPELL_TEST_COST;
                break;
        }
        return thresholdVal;
    }

    /**
     * Deserializes the JSON vocabulary part of a lesson file through GsonProcessor.
     */
    public static LessonData Create(String str) {
        GsonProcessor gProcessor = new GsonProcessor();

        return (LessonData) gProcessor.GsonDeserialize(str, LessonData.class);
    }
}
