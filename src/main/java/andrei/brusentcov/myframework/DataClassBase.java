/*
 * Base for persisted data classes, creating one TimeTracker lazily on first access.
 */
package andrei.brusentcov.myframework;

public abstract class DataClassBase {

	private TimeTracker timeTracker;
	
	public TimeTracker getTimeTracker() {
		if(timeTracker == null) {
			timeTracker = new TimeTracker();
		}
		return timeTracker;
	}
}
