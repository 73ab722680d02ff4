/*
 * Callbacks that DownloadJsonObject makes on the main thread: run with the parsed object, or
 * runOnError when none came.
 */
package andrei.brusentcov.common.android.tasks;

public interface IDownloadJsonProvider<T> {
	void runOnError();

	void run(T entity);
}
