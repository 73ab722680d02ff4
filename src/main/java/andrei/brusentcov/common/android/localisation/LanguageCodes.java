/*
 * Reads the default locale's language code on every call, so a changed default shows at once.
 */
package andrei.brusentcov.common.android.localisation;

import java.util.Locale;

public class LanguageCodes {

	/**
	 * The phone's language code, e.g. "ru".
	 */
	public static String GetPhoneLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
