/*
 * Outcome of a single quiz answer, chosen when the result panel opens.
 */
package andrei.brusentov.fluentlang;

public enum Status {
	Right,
	Wrong,
	Skipped
}
