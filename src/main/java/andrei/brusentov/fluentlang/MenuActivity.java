/*
 * Menu screen that wires each row to an action: opening lessons after a short loading delay,
 * picking a color scheme from a panel, toggling reminders, opening YouTube, going to the market
 * page and prompting for a rating. A chosen scheme is stored through MyApplication and reapplied
 * to the menu's views in onRestart. The reminder flag lives on the AppData that storage returns,
 * and onStop reads it to cancel and then possibly reset two repeating daily alarms aimed at
 * NotificationsBroadcastReceiver.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.ConnectionHelper;
import andrei.brusentcov.common.android.LinksHelpers;
import andrei.brusentcov.common.android.env.Env;
import andrei.brusentcov.common.android.maybe.ActivityHelper;
import andrei.brusentcov.common.android.maybe.ClicksHost;
import andrei.brusentcov.ratelibrary.RateActivity;
import andrei.brusentov.fluentlang.data.AppData;
import andrei.brusentov.fluentlang.framework.AppActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemes;
import andrei.brusentov.fluentlang.logic.ColorSchemesManager;
import andrei.brusentov.fluentlang.logic.LocalHelpers;
import andrei.brusentov.fluentlang.logic.MyApplication;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.Calendar;

public class MenuActivity extends AppActivity {
	
	ClicksHost clicksHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		findViewById(R.id.trLessons).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(MenuActivity.this,LessonsActivity.class);
				// The loading view is shown first and LessonsActivity starts half a second later,
				// so the indicator is on screen during the switch.
				ShowLoading();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						startActivity(intent);
					}
				} , 500);
			}
		});
		
		LocalHelpers.InitBack(this);
		// Runs after setContentView because it looks up the panel and scheme buttons in the
		// inflated layout.
		this.InitStylesPanel(this);
		
		final View rlPickStyleRoot = findViewById(R.id.rlPickStyleRoot);
		
		final ImageView imgStyle = (ImageView) findViewById(R.id.ImageView02);
		// Element 0 of a scheme's resource array serves as its preview image and as the menu
		// background.
		imgStyle.setImageResource(ColorSchemesManager.GetScheme(MyApplication.Get(this).GetColorScheme())[0]);
		
		findViewById(R.id.trStyle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlPickStyleRoot.setVisibility(View.VISIBLE);
			}
		});
		
		final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButtonNotifications);
		AppData d = storage.GetData();		
		toggleButton.setChecked(d.NotivicationsAreEnabled);	
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppData d = storage.GetData();
				// Only the field on AppData changes here; SheduleAlarm reads it back from storage
				// when the activity stops, so the toggle takes effect at the next onStop.
				d.NotivicationsAreEnabled = isChecked;
			}			
		});		
	
		findViewById(R.id.trNotifications).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// toggle changes the checked state, which fires the listener above, so tapping the
				// row and tapping the button both update the flag.
				toggleButton.toggle();
			}
		});
		
		boolean isConnected = ConnectionHelper.isNetworkConnected(this);
		
		// Connectivity is checked once in onCreate; the row stays hidden until the activity is
		// created again.
		findViewById(R.id.trYouTube).setVisibility(isConnected?View.VISIBLE:View.GONE);		
		findViewById(R.id.trYouTube).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				OpenYouTube();
			}
		});
		final String pro_version_id = getResources().getString(R.string.pro_version_id);		
		findViewById(R.id.trBuyPro).setVisibility(Env.IsFreeVersion?View.VISIBLE:View.GONE);
		findViewById(R.id.trBuyPro).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LocalHelpers.GoToMarket(pro_version_id, MenuActivity.this);				
				// Two events per click: one that names the menu as the source and one shared by
				// all buy links.
				Env.AnalyticsTrackerHolder.TrackEvent("Link", "BuyFromMenu");				
				Env.AnalyticsTrackerHolder.TrackEvent("Link", "Buy");						
			}
		});
		
		findViewById(R.id.trRate).setVisibility(storage.GetData().CanRate()?View.VISIBLE:View.GONE);
		findViewById(R.id.trRate).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LocalHelpers.GoToMarket(MenuActivity.this.getPackageName(), MenuActivity.this);				
				Env.AnalyticsTrackerHolder.TrackEvent("Link", "Rate");						
			}
		});
			
		findViewById(R.id.rlBackground).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);
		
		AppData data = storage.GetData();
		// This runs on every onCreate, so the rate screen opens each time the menu is created
		// while rating is allowed and not yet done.
		if (data.CanRate() && !data.WasRated())
			RateActivity.StartActivity(this);
	}
	
	@Override
	protected void onRestart() {
		// Reapplies the stored scheme to the preview, background and style button, so a scheme
		// chosen while this activity was stopped shows up here.
		super.onRestart();
		
		final ImageView imgStyle = (ImageView) findViewById(R.id.ImageView02);
		imgStyle.setImageResource(ColorSchemesManager.GetScheme(MyApplication.Get(this).GetColorScheme())[0]);
		
		findViewById(R.id.rlBackground).setBackgroundResource(LocalHelpers.GetCurrentStyle(this)[0]);
		
		ImageButton btnStyle = (ImageButton) findViewById(R.id.btnStyle);		
		btnStyle.setImageResource(ColorSchemesManager.GetScheme(MyApplication.Get(this).GetColorScheme())[0]);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Rescheduling on every stop makes the alarm times follow the latest stop and the current
		// reminder flag.
		SheduleAlarm();
	}
	
	void SheduleAlarm() {
		Intent intent = new Intent(this, NotificationsBroadcastReceiver.class);
	    // Same request codes and intent each time, so the cancel below removes alarms set on an
	    // earlier stop. Each reminder has its own code: an alarm set with the same PendingIntent
	    // replaces the one before.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
	    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), 234324244, intent, 0);
	        
	    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	    
	    // Worked case at 15:xx: hour = CheckHour(15) = 15 and hour2 = CheckHour(27) = 9; both are
	    // not after 15 so they become 39 and 33, i.e. 15:xx and 09:xx tomorrow. At 03:xx: hour = 9
	    // and hour2 = 15, both later today.
	    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    	int hour = CheckHour(currentHour);
	    int hour2 = CheckHour(currentHour + 12);
    	// Subtracts whole hours only, so the base keeps the current minutes and seconds and each
    	// alarm fires at that same minute past its hour.
    	long standartTime = System.currentTimeMillis() - currentHour * AlarmManager.INTERVAL_HOUR;
    	// An hour not later than the current one moves to the next day, so each first trigger lies
    	// in the future.
    	if (hour<=currentHour)
    		hour += 24;
    	if (hour2<=currentHour)
    		hour2 += 24;
   		       		
	    // Cancelling before the enabled check means turning the flag off removes both reminders at
	    // the next stop.
	    alarmManager.cancel(pendingIntent);
	    alarmManager.cancel(pendingIntent2);
	    if (storage.GetData().NotivicationsAreEnabled) {
		    // Two daily reminders, about twelve hours apart
		    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, standartTime + hour * AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY, pendingIntent);
		    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, standartTime + hour2 * AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY, pendingIntent2);
	    }
	 
	}
	
	/**
	 * Takes the hour modulo 24, then maps 0 to 6 onto 9 and 21 to 23 onto 19; hours 7 to 20 are
	 * kept, so a reminder never falls at night.
	 */
	private int CheckHour(int theHour) {
		int hour = theHour%24;
		if (hour < 7)
			hour = 9;
		else if (hour > 20)
			hour = 19;
		return hour;
	}
	
	/**
	 * Tries each YouTube link in order and stops at the first that opens without a throwable; the
	 * loading view is hidden here only when every link fails.
	 */
	void OpenYouTube() {
		ShowLoading();
		Env.AnalyticsTrackerHolder.TrackEvent("Link", "YouTube");		
		String youtubeID = getResources().getString(R.string.youtube);		
		String[] links = LinksHelpers.getYouTubeLinks(youtubeID);
		for (String link:links) {
			Throwable th = ActivityHelper.OpenLinkSafe(link, this);
			if (th == null)
				return;
		}		
		HideLoading();
	}
		
	
	/**
	 * The style button and the style row both just make the picker panel visible; the scheme
	 * buttons below do the switching.
	 */
	public void InitStylesPanel(Activity activity) {
		final View rlPickStyleRoot = activity.findViewById(R.id.rlPickStyleRoot);
		
		final ImageButton btnStyle = (ImageButton) activity.findViewById(R.id.btnStyle);
		btnStyle.setImageResource(ColorSchemesManager.GetScheme(MyApplication.Get(activity).GetColorScheme())[0]);
		btnStyle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlPickStyleRoot.setVisibility(View.VISIBLE);				
			}
		});
			
		this.initStyleButton(activity, R.id.btnBlue, ColorSchemes.Blue);
		
		this.initStyleButton(activity, R.id.btnNavy, ColorSchemes.Navy);
		
		this.initStyleButton(activity, R.id.btnGreen, ColorSchemes.GreenGrass);
		
		this.initStyleButton(activity, R.id.btnDarkGreen, ColorSchemes.DarkGreen);
		
		this.initStyleButton(activity, R.id.btnOrange, ColorSchemes.Orange);
		
		this.initStyleButton(activity, R.id.btnDarkOrange, ColorSchemes.DarkOrange);		
		
		this.initStyleButton(activity, R.id.btnRose, ColorSchemes.Rose);
		
		this.initStyleButton(activity, R.id.btnRed, ColorSchemes.DarkRed);
		
		this.initStyleButton(activity, R.id.btnGray, ColorSchemes.Gray);
		
	}
	
	/**
	 * Each click hides the picker, applies element 0 of the chosen scheme to the background, the
	 * style button and the preview image, and stores the scheme through MyApplication so later
	 * screens and onRestart use it.
	 */
	void initStyleButton(Activity activity, int id, ColorSchemes schem) {
		final Activity fActivity = activity;		
		final ColorSchemes cs = schem;
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				View bgV = fActivity.findViewById(R.id.rlBackground);			
				View rlPickStyleRoot = fActivity.findViewById(R.id.rlPickStyleRoot);
				ImageButton btnStyle = (ImageButton) fActivity.findViewById(R.id.btnStyle);
				
				final ImageView imgStyle = (ImageView) findViewById(R.id.ImageView02);
				imgStyle.setImageResource(ColorSchemesManager.GetScheme(cs)[0]);
				
				rlPickStyleRoot.setVisibility(View.GONE);
				bgV.setBackgroundResource(ColorSchemesManager.GetScheme(cs)[0]);
				btnStyle.setImageResource(ColorSchemesManager.GetScheme(cs)[0]);
				MyApplication.Get(fActivity).SetColorScheme(cs);	
			}
		});
	}
	
}
