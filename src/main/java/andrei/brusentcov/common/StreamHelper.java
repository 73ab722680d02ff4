/*
 * Reads an input stream to its end, either copying it into another stream or gathering it as UTF-8
 * text; neither method closes a stream it is given.
 */
package andrei.brusentcov.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamHelper {

	/**
	 * Reads the stream to its end as UTF-8 text. The stream is left open.
	 */
	public static String ReadAllFile(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Copy(stream, out);
		// Decoding waits until every byte has been read, so a multi-byte character split across
		// two reads is still decoded whole.
		return out.toString("UTF-8");
	}

	public static void Copy(InputStream in, OutputStream out) throws IOException {
		// Each read takes up to 8192 bytes, and only the count actually read is written on.
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
