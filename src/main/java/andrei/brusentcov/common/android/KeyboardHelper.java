/*
 * Each call looks up the input method service again. Show needs the field to have focus first,
 * while Hide needs only the field's window token.
 */
package andrei.brusentcov.common.android;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class KeyboardHelper {

	public static void Show(Activity activity, EditText edit) {
		// showSoftInput works on the focused view, so the field is focused before the request.
		edit.requestFocus();
		GetManager(activity).showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void Hide(Activity activity, EditText edit) {
		// Flags of 0 hide the keyboard no matter how it was shown.
		GetManager(activity).hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	private static InputMethodManager GetManager(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
