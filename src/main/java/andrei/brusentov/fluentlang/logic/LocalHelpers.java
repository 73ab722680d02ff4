/*
 * Static helpers shared by the lesson screens. They hold the intent keys and colors, map answer
 * and track statuses to string resources and colors, load the lesson text file named by the
 * launching intent, and slide panels in and out. When a lesson's files are missing or cannot be
 * parsed, several helpers show ShowErroMessage and finish the activity. ShowBuyDialogue and
 * GoToMarket share the AppActivity's loading indicator: GoToMarket shows it and leaves it up once
 * a link opens, and the dialogue's handler hides it five seconds later.
 */
package andrei.brusentov.fluentlang.logic;

import andrei.brusentcov.common.android.AndroidFilesHelper;
import andrei.brusentcov.common.android.LinksHelpers;
import andrei.brusentcov.common.android.env.Env;
import andrei.brusentcov.common.android.localisation.LanguageCodes;
import andrei.brusentcov.common.android.maybe.ActivityHelper;
import andrei.brusentov.fluentlang.R;
import andrei.brusentov.fluentlang.Status;
import andrei.brusentov.fluentlang.data.TextInfo;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.framework.AppActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class LocalHelpers {

	/**
	 * Intent extra key for the lesson text file name; GetTextInfo reads it and ResultPanelManager
	 * forwards it to the next screen.
	 */
	public static final String DATA_KEY = "WordsData";
	public static final String TRACK_KEY = "TrackData";

	/**
	 * Slide duration that ResultPanelManager passes to ShowView and HideView.
	 */
	public static final int ANIM_DURATION = 400;

	public final static String Language2Learn = "en";

	/**
	 * RIGHT, SKIP and WRONG color answers and also the result header in ResultPanelManager.
	 */
	public static final int RIGHT_COLOR = Color.parseColor("#77B527");
	public static final int SKIP_COLOR = Color.parseColor("#D5E000");
	public static final int WRONG_COLOR = Color.parseColor("#BC001C");
	/**
	 * Track colors are white with decreasing alpha in ARGB (FF, AA, 77), so new tracks are drawn
	 * brightest and completed ones faintest.
	 */
	public static final int NEW_COLOR = Color.parseColor("#FFFFFFFF");
	public static final int IN_PROGRESS_COLOR = Color.parseColor("#AAFFFFFF");
	public static final int COMPLETED_COLOR = Color.parseColor("#77FFFFFF");

	public static final int SPECIAL_BG_COLOR = Color.parseColor("#30FF8C00");
	public static final int STANDART_BG_COLOR = Color.parseColor("#30FFFFFF");

	// if we have content for this language
	public static boolean IsLanguageSupported() {
		// Returns true as soon as the lowercased phone language contains any code in langs as a
		// substring; otherwise it checks every code and returns false.
		boolean supported = false;

		String phoneLang = LanguageCodes.GetPhoneLanguage().toLowerCase();
		for (int i = 0; i < langs.length; i++) {
			if (phoneLang.contains(langs[i])) {
				supported = true;
				break;
			}
		}
		return supported;
	}

	/**
	 * Codes checked by IsLanguageSupported; their order does not matter because any match ends the
	 * loop.
	 */
	public final static String[] langs = { "ru", "de", "fr", "es", "ar", "tr",
			"th", "ro", "pt", "hu", "zh" };

	/**
	 * Makes the rlbuyDialogue overlay visible and rewires its two buttons on each call; both
	 * buttons hide the overlay again.
	 */
	public static void ShowBuyDialogue(final AppActivity activity) {
		activity.findViewById(R.id.rlbuyDialogue).setVisibility(View.VISIBLE);

		final String proVersionID = activity.getResources().getString(
				R.string.pro_version_id);

		Button btnCloseDialogue = (Button) activity
				.findViewById(R.id.btnCloseDialogue);
		btnCloseDialogue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.findViewById(R.id.rlbuyDialogue).setVisibility(
						View.GONE);
			}
		});

		Button btnLearnMore = (Button) activity.findViewById(R.id.btnLearnMore);
		btnLearnMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnLearnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.findViewById(R.id.rlbuyDialogue).setVisibility(
						View.GONE);
				GoToMarket(proVersionID, activity);
				Env.AnalyticsTrackerHolder.TrackEvent("Link", "Buy");
				Env.AnalyticsTrackerHolder.TrackEvent("Link", "BuyFromDialogue");

				// GoToMarket leaves the loading indicator up when a link opens, so it is hidden
				// here after 5000 ms.
				activity.h.postDelayed(new Runnable() {

					@Override
					public void run() {
						activity.HideLoading();
					}
				}, 5* 1000);
			}
		});

	}

	/**
	 * Tries each link from LinksHelpers in order and returns at the first one that OpenLinkSafe
	 * opens without returning a Throwable. In that case the loading indicator stays visible; it is
	 * hidden here only when every link fails.
	 */
	public static void GoToMarket(String appID, AppActivity activity) {

		activity.ShowLoading();
		String[] links = LinksHelpers.getAppLinks(appID);
		for (String link : links) {
			Throwable resp = ActivityHelper.OpenLinkSafe(link, activity);
			if (resp == null)
				return;
		}

		activity.HideLoading();
	}

	public static void ShowErroMessage(Activity activity) {
		// Get the layout inflater
		LayoutInflater inflater = activity.getLayoutInflater();

		// Inflate the layout into a view and configure it the way you like
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) activity.findViewById(R.id.custom_toast_layout_id));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(R.string.error_occurred);

		// Create a toast with the custom view
		Toast toast = new Toast(activity.getApplicationContext());
		// Gravity.FILL stretches the toast over the whole screen, and LENGTH_LONG keeps it up
		// longer.
		toast.setGravity(Gravity.FILL, 0, 0);
		
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Removes both of the track's files from the app directory, ignoring whether each delete
	 * succeeds, then shows the error toast.
	 */
	public static void DeleteFilesAndShowErrorMessage(Track track,
			Activity activity) {
		File dir = AndroidFilesHelper.GetAppDirectory(activity);
		File soundFile = new File(dir, track.GetSoundFile());
		File textFile = new File(dir, track.GetTextFile());
		soundFile.delete();
		textFile.delete();
		ShowErroMessage(activity);
	}

	/**
	 * Reads the colorSchem field as stored, not through GetColorScheme, and turns it into an int
	 * array with ColorSchemesManager.GetScheme.
	 */
	public static int[] GetCurrentStyle(Context context) {
		
		MyApplication app = MyApplication.Get(context);
		
		ColorSchemes c = app.colorSchem;
		int[] res = ColorSchemesManager.GetScheme(c);
		
		return res;
	}

	public static int GetRightWrong(boolean mIsRight) {
		return mIsRight ? R.string.right : R.string.wrong;	
	}
	
	public static int GetRightWrongColor(boolean mIsRight) {
		return mIsRight ? RIGHT_COLOR : WRONG_COLOR;	
	}

	/**
	 * Right and Wrong get their own labels; Skipped and any other status both map to
	 * R.string.skip.
	 */
	public static int GetLable4Status(Status status) {
		int txtStatus;
		switch (status) {
		case Right:
			txtStatus = R.string.right;

			break;
		case Wrong:
			txtStatus = R.string.wrong;
			break;
		case Skipped:
			txtStatus = R.string.skip;
			break;
		default:
			txtStatus = R.string.skip;
			break;
		}

		return txtStatus;
	}

	/**
	 * Only STATUS_NEW and STATUS_IN_PROGRESS are matched; any other value is labelled completed.
	 */
	public static int GetLable4TrackStatus(int trackStatus) {
		
		int txtTrackStatus;
		switch (trackStatus) {
		case Track.STATUS_NEW:
			txtTrackStatus = R.string.new_sign;
			break;
		case Track.STATUS_IN_PROGRESS:
			txtTrackStatus = R.string.in_progress;
			break;

		default:
			txtTrackStatus = R.string.completed;
			break;
		}

		return txtTrackStatus;
	}

	/**
	 * Same mapping as GetLable4Status but to colors; any status that is not Right or Wrong gets
	 * SKIP_COLOR.
	 */
	public static int GetColor4Status(Status status) {
		int txtStatus;
		switch (status) {
		case Right:
			txtStatus = RIGHT_COLOR;

			break;
		case Wrong:
			txtStatus = WRONG_COLOR;
			break;
		case Skipped:
			txtStatus = SKIP_COLOR;
			break;
		default:
			txtStatus = SKIP_COLOR;
			break;
		}

		return txtStatus;
	}

	/**
	 * Any value other than new or in progress gets COMPLETED_COLOR.
	 */
	public static int GetColor4TrackStatus(int trackStatus) {
		int txtTrackStatus;
		switch (trackStatus) {
		case Track.STATUS_NEW:
			txtTrackStatus = NEW_COLOR;
			break;
		case Track.STATUS_IN_PROGRESS:
			txtTrackStatus = IN_PROGRESS_COLOR;
			break;

		default:
			txtTrackStatus = COMPLETED_COLOR;
			break;
		}

		return txtTrackStatus;
	}
	

	/**
	 * The activity's layout must contain btnBack; tapping it finishes the activity.
	 */
	public static void InitBack(final Activity activity) {
		View btnBack = activity.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * Returns null when the file named by the DATA_KEY extra is missing or cannot be parsed; in
	 * that case the activity is already finishing.
	 */
	public static TextInfo GetTextInfo(Activity activity) {
		Intent intent = activity.getIntent();
		String lessonTextFile = intent.getStringExtra(LocalHelpers.DATA_KEY);
		TextInfo txtInfo = GetTextInfoWrite(activity, lessonTextFile);
		return txtInfo;
	}

	/**
	 * Returns null in two cases, and the caller must then stop. If the file does not exist, the
	 * error is shown, the activity finishes and nothing is deleted. If TextInfo.Parse throws, the
	 * file is deleted, the error is shown and txtInfo stays null.
	 */
	public static TextInfo GetTextInfoWrite(Activity activity,
			String lessonTextFile) {
		TextInfo txtInfo = null;
		File appDir = AndroidFilesHelper.GetAppDirectory(activity);
		File txtFile = new File(appDir, lessonTextFile);
		if (!AndroidFilesHelper.CheckIfExists(appDir, lessonTextFile)) {
			ShowErroMessage(activity);
			activity.finish();
			return null;
		}

		String text = AndroidFilesHelper.ReadFile(txtFile);

		try {
			txtInfo = TextInfo.Parse(text, null);
		} catch (Throwable e) {
			// After the unparseable file is deleted, the next attempt takes the missing-file
			// branch instead of parsing it again.
			txtFile.delete();
			ShowErroMessage(activity);
			activity.finish();
		}

		return txtInfo;
	}

	public static void ShowView(final Activity activity, final int duration,
			int viewID) {
		final View panelRoot = activity.findViewById(viewID);
		// The view is made visible before the slide-in starts so the animation is drawn.
		panelRoot.setVisibility(View.VISIBLE);
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_top);
		a.setDuration(duration);
		panelRoot.startAnimation(a);
	}

	public static void ShowPanel(final Activity activity, final int duration) {

		LocalHelpers.ShowView(activity, duration, R.id.llCheckPanel);

	}

	public static void HideView(final Activity activity, final int duration,
			int viewID) {
		final View panelRoot = activity.findViewById(viewID);
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_bottom);

		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Visibility becomes GONE only when the slide-out ends; setting it earlier would cut
			// the animation off.
			@Override
			public void onAnimationEnd(Animation animation) {
				panelRoot.setVisibility(View.GONE);
			}
		});

		a.setDuration(duration);
		panelRoot.startAnimation(a);
	}
	
	/**
	 * The same slide-out as HideView for llCheckPanel. btnReplay and btnNext stay disabled until
	 * the animation ends, so they cannot be tapped while the panel is leaving.
	 */
	public static void HidePanel(final Activity activity,
			final int duration) {
	
		activity.findViewById(R.id.btnReplay).setEnabled(false);
		activity.findViewById(R.id.btnNext).setEnabled(false);
		
		final LinearLayout panelRoot = (LinearLayout) activity
				.findViewById(R.id.llCheckPanel);
		Animation a = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_bottom);

		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				panelRoot.setVisibility(View.GONE);
		
				activity.findViewById(R.id.btnReplay).setEnabled(true);
				activity.findViewById(R.id.btnNext).setEnabled(true);
			}
		});

		a.setDuration(duration);
		panelRoot.startAnimation(a);
	}
}
