/*
 * The task's execute parameters are ignored: url, timeout and target class all come from the
 * constructor. Every failure, whether a non-200 status, a timeout or JSON that can't be parsed,
 * becomes null, and onPostExecute treats null as the error case.
 */
package andrei.brusentcov.common.android.tasks;

import andrei.brusentcov.common.StreamHelper;
import andrei.brusentcov.common.android.GsonProcessor;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a JSON object from a URL in the background and hands it, parsed into its type, to the
 * provider on the main thread; any failure calls runOnError instead.
 */
public class DownloadJsonObject<T> extends AsyncTask<Object, Void, T> {

	final Activity activity;
	final String url;
	final int timeout;
	final Class<T> type;
	final IDownloadJsonProvider<T> provider;

	public DownloadJsonObject(Activity activity, String url, int timeout, Class<T> type,
			IDownloadJsonProvider<T> provider) {
		this.activity = activity;
		this.url = url;
		this.timeout = timeout;
		this.type = type;
		this.provider = provider;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(Object... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The same timeout in milliseconds applies to connecting and to each read; a value of
			// 0 means waiting without limit.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = connection.getInputStream();
				// If GsonDeserialize yields null, that case is reported through runOnError too.
				return (T) new GsonProcessor().GsonDeserialize(StreamHelper.ReadAllFile(in), type);
			} finally {
				connection.disconnect();
			}
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(T entity) {
		if (entity == null)
			provider.runOnError();
		else
			provider.run(entity);
	}
}
