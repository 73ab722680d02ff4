package andrei.brusentcov.common.android.maybe;

/**
 * Declared by MenuActivity, which sets and calls nothing on it.
 */
public class ClicksHost {
}
