/*
 * Background colour schemes that the user can pick, each mapped to drawables by
 * ColorSchemesManager.
 */
package andrei.brusentov.fluentlang.logic;

public enum ColorSchemes {
	Blue, Navy, GreenGrass, DarkGreen, Orange, DarkOrange, Rose, DarkRed, Gray
}
