/*
 * Callbacks that DownloadFilesTask makes on the main thread: Run when every file arrived,
 * RunOnError otherwise.
 */
package andrei.brusentcov.common.android.tasks;

public interface IDownloadFilesProvider {
	void RunOnError();

	void Run();
}
