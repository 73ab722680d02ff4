/*
 * Accumulates elapsed milliseconds over start and stop intervals, and a StartTime of zero means no
 * interval is counted.
 */
package andrei.brusentcov.myframework;

import andrei.brusentcov.common.TimeHelper;

public class TimeTracker {
	public long TotalMilliseconds;
	public long StartTime;
	
	public void StartTrcking() {
			StartTime = TimeHelper.GetCurrentTime();
	}
	
	public void StopTrcking() {
		if(StartTime != 0){
			long def = TimeHelper.GetCurrentTime() - StartTime;
			// A negative difference discards the interval and clears StartTime.
			if(def < 0){
				StartTime = 0;
			} else {
				TotalMilliseconds += def;
			}
		}
	}
	
	public long getMinutes() {
		return GetMilloseconds()/(1000*60);
	}
	
	public long GetMilloseconds() {
		// Stopping and then restarting adds the running interval to the total and begins a new
		// one.
		StopTrcking();
		StartTrcking();
		return TotalMilliseconds;
	}
}
