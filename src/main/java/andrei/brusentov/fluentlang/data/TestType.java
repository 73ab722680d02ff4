/*
 * Word test kinds; LessonData maps them to point costs 1, 3 and 10.
 */
package andrei.brusentov.fluentlang.data;

public enum TestType {
    Choice,
    Pazzle,
    Spell
}
