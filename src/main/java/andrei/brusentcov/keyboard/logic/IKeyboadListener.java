/*
 * Callback that keyboard managers call with the character of each pressed key while they are
 * enabled.
 */
package andrei.brusentcov.keyboard.logic;

public interface IKeyboadListener {
	public void KeyPressed(char ch);
}
