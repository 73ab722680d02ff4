/*
 * Shows the first of two frames; yes swaps it for the second, while no and cancel close the
 * screen. OK tries the store links for this package in order, stops at the first that opens, and
 * then closes even if neither link opened.
 */
package andrei.brusentcov.ratelibrary;

import andrei.brusentcov.common.android.LinksHelpers;
import andrei.brusentcov.common.android.maybe.ActivityHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether the user loves the app; a yes leads to the request to rate it in the store.
 */
public class RateActivity extends Activity {

	public static void StartActivity(Activity activity) {
		activity.startActivity(new Intent(activity, RateActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate);

		final View frameDoYouLove = findViewById(R.id.frameDoYouLove);
		final View frameRateUs = findViewById(R.id.frameRateUs);
		// One listener serves both closing buttons.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frameDoYouLove.setVisibility(View.GONE);
				frameRateUs.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.btnNo).setOnClickListener(close);
		findViewById(R.id.btnCancel).setOnClickListener(close);
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPackageName gives the hosting app's id, so the store page is for the app that
				// uses this library.
				for (String link : LinksHelpers.getAppLinks(getPackageName())) {
					// OpenLinkSafe returns null on success; when the store link fails, the loop
					// falls through to the web link.
					if (ActivityHelper.OpenLinkSafe(link, RateActivity.this) == null)
						break;
				}
				// Reached whether a link opened or not, so OK always closes the screen.
				finish();
			}
		});
	}
}
