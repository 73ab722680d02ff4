/*
 * Finds the app's private files folder, fills it from the bundled assets, checks names in it and
 * reads files from it as text. CopyAssets and ReadFile both go through StreamHelper, and both
 * swallow read and copy failures, so a caller learns of one only through a null result or a file
 * that is not there.
 */
package andrei.brusentcov.common.android;

import andrei.brusentcov.common.StreamHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app keeps its lesson files in its own files folder.
 */
public class AndroidFilesHelper {

	public static File GetAppDirectory(Context context) {
		return context.getFilesDir();
	}

	/**
	 * Copies each file bundled in the assets' root into the app's folder; folders are passed over.
	 */
	public static void CopyAssets(Activity activity) {
		AssetManager assets = activity.getAssets();
		String[] names;
		try {
			// When the root can't be listed, nothing is copied at all.
			names = assets.list("");
		} catch (IOException e) {
			return;
		}
		// Each name is handled on its own: any name whose open or copy throws IOException is
		// skipped by the empty catch, and the loop goes on.
		for (String name : names) {
			try {
				InputStream in = assets.open(name);
				// FileOutputStream truncates an existing file of the same name, so every run
				// overwrites earlier copies.
				OutputStream out = new FileOutputStream(new File(GetAppDirectory(activity), name));
				try {
					StreamHelper.Copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static boolean CheckIfExists(File dir, String name) {
		// A null name gives false rather than building a File from it.
		return name != null && new File(dir, name).exists();
	}

	/**
	 * The whole file as text, or null when it can't be read.
	 */
	public static String ReadFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return StreamHelper.ReadAllFile(in);
			} finally {
				// StreamHelper leaves the stream open, so it is closed here whether reading
				// returns or throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
