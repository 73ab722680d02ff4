/*
 * Builds one multiple-choice question from a word-to-translation map. It keeps the right word and
 * its translation and mixes the word with randomly drawn distinct wrong words.
 */
package andrei.brusentov.fluentlang.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ChoiceTask {
    public final String RightAnswer;
    public final String[] Choices;
    public final String Translation;

    static final Random rnd = new Random();

    public ChoiceTask(HashMap<String, String> vocabulary, int variantsCount, String word) {
        RightAnswer = word;
        Translation = vocabulary.get(word);

        // The number of choices is capped at the vocabulary size, e.g. 4 requested from a 3-word
        // map gives 3 choices.
        int volume = variantsCount;
        if (vocabulary.size() < variantsCount)
            volume = vocabulary.size();

        ArrayList<String> list = new ArrayList<String>(volume);

        ArrayList<String> copy = new ArrayList<String>(vocabulary.keySet());
        copy.remove(RightAnswer);

        // picking random wrong variants, then inserting the right answer at a random position
        for(int i = 0; i < volume - 1; ++i) {
            int rand = rnd.nextInt(copy.size());
            list.add(copy.get(rand));
            copy.remove(rand);
        }
        // The list holds volume - 1 items here, so an index from 0 to volume - 1 is a valid insert
        // position, the end included.
        int rand = rnd.nextInt(volume);
        list.add(rand, RightAnswer);

        Choices = list.toArray(new String[0]);
    }
}
