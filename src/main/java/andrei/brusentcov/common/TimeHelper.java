/*
 * Gives the current wall-clock time in milliseconds since the Unix epoch.
 */
package andrei.brusentcov.common;

public class TimeHelper {

	public static long GetCurrentTime() {
		return System.currentTimeMillis();
	}
}
