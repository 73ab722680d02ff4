/*
 * doInBackground runs on a worker thread and fetches the files one by one, in the order given,
 * stopping at the first failure. Its Boolean result goes to onPostExecute on the main thread,
 * which picks the provider callback. Files fetched before a failure stay in the folder.
 */
package andrei.brusentcov.common.android.tasks;

import andrei.brusentcov.common.StreamHelper;
import andrei.brusentcov.common.android.AndroidFilesHelper;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each file into the app's folder, then calls Run on the main thread, or RunOnError when
 * any of them failed; a file that failed is not left half written.
 */
public class DownloadFilesTask extends AsyncTask<FileInfo, Void, Boolean> {

	final Activity activity;
	final IDownloadFilesProvider provider;

	public DownloadFilesTask(Activity activity, IDownloadFilesProvider provider) {
		this.activity = activity;
		this.provider = provider;
	}

	@Override
	protected Boolean doInBackground(FileInfo... files) {
		File dir = AndroidFilesHelper.GetAppDirectory(activity);
		for (FileInfo info : files) {
			// FileName is resolved inside the app folder, and an existing file there is
			// overwritten.
			File file = new File(dir, info.FileName);
			try {
				Download(info.Url, file);
			} catch (Throwable t) {
				// Deleting the partial file means CheckIfExists never sees a file that only half
				// arrived.
				file.delete();
				return false;
			}
		}
		return true;
	}

	private void Download(String url, File file) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200, including a redirect the connection did not follow,
			// counts as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IllegalStateException(url + ": " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				StreamHelper.Copy(in, out);
			} finally {
				// Closing in finally releases the file before the caller may delete it.
				out.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result)
			provider.Run();
		else
			provider.RunOnError();
	}
}
