/*
 * Turns each value into a JSON string through GsonProcessor and keeps it under its key; get turns
 * the string back into the requested class.
 */
package andrei.brusentcov.common.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps objects as JSON in the SharedPreferences of the given name.
 */
public class AndroidStorageProvider {

	private final SharedPreferences preferences;
	private final GsonProcessor processor = new GsonProcessor();

	public AndroidStorageProvider(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The object stored under key, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, Class<T> type) {
		return (T) processor.GsonDeserialize(preferences.getString(key, null), type);
	}

	public void put(String key, Object value) {
		// commit writes synchronously, so a get straight after this returns the new value.
		preferences.edit().putString(key, processor.GsonSerialize(value)).commit();
	}
}
