/*
 * Holds state shared across screens: the current track status, the color scheme (null arguments
 * are ignored and a default is supplied on first read) and the StartDictation flag. Get casts the
 * application context to this class.
 */
package andrei.brusentov.fluentlang.logic;

import android.app.Application;
import android.content.Context;

public class MyApplication  extends Application {

	int status;

	public int GetTrackStatus() {
		return status;
	}

	public void SetTrackStatus(int status) {
		this.status = status;
	}

	ColorSchemes colorSchem;

	public void SetColorScheme(ColorSchemes colorSchem) {

		if (colorSchem != null) {

			this.colorSchem = colorSchem;
		}
	}

	public ColorSchemes GetColorScheme() {
		if (this.colorSchem == null) {

			this.colorSchem = ColorSchemesManager.GetDefault();
		}

		return colorSchem;
	}

	public static MyApplication Get(final Context context) {
		return ((MyApplication) context.getApplicationContext());
	}

	public boolean	StartDictation;
}
