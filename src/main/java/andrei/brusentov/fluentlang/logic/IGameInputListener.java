package andrei.brusentov.fluentlang.logic;

/**
 * Receives the finished entry and whether it equals the target word exactly.
 */
public interface IGameInputListener {
	void OnInputComplete(String input, boolean isExact);
}
