/*
 * n builds a FileInfo with both fields set in one call; the fields stay public and can be changed
 * later.
 */
package andrei.brusentcov.common.android.tasks;

/**
 * A file to download from Url into the app's folder under FileName.
 */
public class FileInfo {
	public String Url;
	public String FileName;

	public static FileInfo n(String url, String fileName) {
		FileInfo info = new FileInfo();
		info.Url = url;
		info.FileName = fileName;
		return info;
	}
}
