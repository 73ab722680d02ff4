/*
 * Robolectric tests for the main menu. They cover each row's action (opening the lessons, the
 * colour picker, reminders, YouTube, buying the pro version, rating) plus the advert footer,
 * screen tracking and key handling. Results are read from what the screen leaves behind: the next
 * started intent, the link App.OpenedLink reports, the events App.Logged finds, and the shadow
 * alarm and notification managers. PRO and ResId are also used by the other test classes, which
 * compare drawables by the resource they were made from.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.ratelibrary.RateActivity;
import andrei.brusentov.fluentlang.logic.ColorSchemes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * Store page of the pro version; both the buy row and the own advert in the footer must open
	 * it.
	 */
	static final String PRO = "market://details?id=andrei.brusentov.fluentlang.pro";

	static int ResId(android.graphics.drawable.Drawable drawable) {
		// Robolectric records the resource id a drawable was created from, so tests compare ids
		// instead of bitmaps.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void lessonsRowShowsLoadingAndOpensTheLessons() throws Exception {
		MenuActivity menu = App.Menu();
		// The loading overlay must show at once on tap, before the lessons screen is started.
		menu.findViewById(R.id.trLessons).performClick();

		assertEquals(View.VISIBLE, menu.findViewById(R.id.rlLoading).getVisibility());
		assertEquals(LessonsActivity.class.getName(), App.WaitForNext(menu).getComponent().getClassName());
	}

	@Test
	public void chosenColourSchemeIsShownAndKeptForTheNextStart() throws Exception {
		MenuActivity menu = App.Menu();
		// The style row opens the picker; picking green closes it and sets the background, the
		// style button and ImageView02 to the same green drawable.
		menu.findViewById(R.id.trStyle).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.rlPickStyleRoot).getVisibility());

		menu.findViewById(R.id.btnGreen).performClick();

		assertEquals(View.GONE, menu.findViewById(R.id.rlPickStyleRoot).getVisibility());
		assertEquals(R.drawable.bg_green_1_0, ResId(menu.findViewById(R.id.rlBackground).getBackground()));
		assertEquals(R.drawable.bg_green_1_0, ResId(((ImageButton) menu.findViewById(R.id.btnStyle)).getDrawable()));
		assertEquals(R.drawable.bg_green_1_0, ResId(((ImageView) menu.findViewById(R.id.ImageView02)).getDrawable()));

		// After stop, storage must hold GreenGrass, and a menu opened afterwards must start green.
		App.Controller(menu).pause().stop();
		assertEquals(ColorSchemes.GreenGrass, App.Storage().GetData().ColorSchem);
		MenuActivity next = App.Menu();
		assertEquals(R.drawable.bg_green_1_0, ResId(next.findViewById(R.id.rlBackground).getBackground()));
	}

	@Test
	public void remindersFollowTheToggleWhenTheMenuStops() throws Exception {
		MenuActivity menu = App.Menu();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE));
		ToggleButton toggle = (ToggleButton) menu.findViewById(R.id.toggleButtonNotifications);
		// Reminders start enabled.
		assertTrue(toggle.isChecked());

		// Stopping the menu with the toggle on schedules two alarms, and the first of them repeats
		// daily.
		App.Controller(menu).pause().stop();
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
		assertEquals(2, set.size());
		assertEquals(AlarmManager.INTERVAL_DAY, set.get(0).interval);

		// Tapping the notifications row unchecks the toggle; the next stop cancels every alarm and
		// stores the flag as off.
		App.Controller(menu).restart().resume();
		menu.findViewById(R.id.trNotifications).performClick();
		assertFalse(toggle.isChecked());
		App.Controller(menu).pause().stop();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertFalse(App.Storage().GetData().NotivicationsAreEnabled);

		// The first alarm's intent, captured before cancelling, is fed straight to the receiver.
		// The receiver must post the reminder text with the flag icon and a tap target that opens
		// the menu.
		Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
		new NotificationsBroadcastReceiver().onReceive(menu, fired);
		NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("It's time to learn English", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_flag_notificaton, notification.icon);
		assertEquals(MenuActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void youTubeRowOpensTheChannelOnlyWithANetwork() throws Exception {
		MenuActivity menu = App.Menu();
		menu.findViewById(R.id.trYouTube).performClick();
		// With a network, the row opens the channel named by the youtube string resource and logs
		// "Link/YouTube".
		assertEquals("vnd.youtube:" + menu.getString(R.string.youtube), App.OpenedLink(menu));
		assertTrue(App.Logged("Link/YouTube"));

		// The network is switched off after a fresh launch and before the menu opens, and that
		// menu must hide the row.
		android.app.Activity boot = App.Launch();
		App.SetNetwork(false);
		assertEquals(View.GONE, App.Open(boot, MenuActivity.class).findViewById(R.id.trYouTube).getVisibility());
	}

	@Test
	public void buyProRowOpensTheProVersionsStorePage() throws Exception {
		MenuActivity menu = App.Menu();
		// The buy row is visible by default, and one tap logs both the menu-specific event and the
		// general buy event.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.trBuyPro).getVisibility());
		menu.findViewById(R.id.trBuyPro).performClick();

		assertEquals(PRO, App.OpenedLink(menu));
		assertTrue(App.Logged("Link/BuyFromMenu") && App.Logged("Link/Buy/"));
	}

	@Test
	public void rateRowShowsAfterHalfAnHourAndOpensTheAppsStorePage() throws Exception {
		// The first menu, opened before any time is tracked, hides the rate row; after
		// App.TrackedMinutes(31), which is over half an hour, a newly opened menu shows it.
		assertEquals(View.GONE, App.Menu().findViewById(R.id.trRate).getVisibility());

		App.TrackedMinutes(31);
		MenuActivity menu = App.Menu();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.trRate).getVisibility());
		menu.findViewById(R.id.trRate).performClick();

		// The rate row opens the store page of the running app, built from its package name.
		assertEquals("market://details?id=" + menu.getPackageName(), App.OpenedLink(menu));
		assertTrue(App.Logged("Link/Rate"));
	}

	@Test
	public void rateScreenAsksThenOpensTheStorePage() throws Exception {
		MenuActivity menu = App.Menu();
		// On the rate screen, "yes" switches to the rate-us frame, and OK opens the app's store
		// page and finishes. On a second start, "no" finishes at once.
		RateActivity.StartActivity(menu);
		RateActivity rate = App.Open(menu, RateActivity.class);
		assertEquals(View.VISIBLE, rate.findViewById(andrei.brusentcov.ratelibrary.R.id.frameDoYouLove).getVisibility());

		rate.findViewById(andrei.brusentcov.ratelibrary.R.id.btnYes).performClick();
		assertEquals(View.VISIBLE, rate.findViewById(andrei.brusentcov.ratelibrary.R.id.frameRateUs).getVisibility());
		rate.findViewById(andrei.brusentcov.ratelibrary.R.id.btnOK).performClick();
		assertEquals("market://details?id=" + menu.getPackageName(), App.OpenedLink(rate));
		assertTrue(rate.isFinishing());

		RateActivity.StartActivity(menu);
		RateActivity again = App.Open(menu, RateActivity.class);
		again.findViewById(andrei.brusentcov.ratelibrary.R.id.btnNo).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void adFooterShowsTheOwnAdvertWhenNoAdComes() throws Exception {
		MenuActivity menu = App.Menu();
		// After 100 ms with no advert loaded, the footer shows the own advert and hides the
		// loading frame. Tapping the advert opens the pro store page.
		App.Idle(100);
		assertEquals(View.VISIBLE, menu.findViewById(andrei.brusentov.fluentlang.free.R.id.rlMyAdvert).getVisibility());
		assertEquals(View.GONE, menu.findViewById(andrei.brusentov.fluentlang.free.R.id.flAdIsLoading).getVisibility());
		menu.findViewById(andrei.brusentov.fluentlang.free.R.id.rlMyAdvert).performClick();
		assertEquals(PRO, App.OpenedLink(menu));

		// Offline, the footer must also fall back to the own advert rather than stay on the
		// loading frame.
		android.app.Activity boot = App.Launch();
		App.SetNetwork(false);
		MenuActivity offline = App.Open(boot, MenuActivity.class);
		assertEquals(View.VISIBLE, offline.findViewById(andrei.brusentov.fluentlang.free.R.id.rlMyAdvert).getVisibility());
		assertEquals(View.GONE, offline.findViewById(andrei.brusentov.fluentlang.free.R.id.flAdIsLoading).getVisibility());
	}

	@Test
	public void screensTrackTheirNames() throws Exception {
		App.Menu();
		// Opening the menu passes through the boot screen, so both screens' view events must be
		// logged.
		assertTrue(App.Logged("view Boot"));
		assertTrue(App.Logged("view Menu"));
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndBackCloses() throws Exception {
		MenuActivity menu = App.Menu();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

		// onKeyDown must handle volume-up itself, returning true, and raise the music stream by
		// exactly one step.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		menu.findViewById(R.id.btnBack).performClick();
		assertTrue(menu.isFinishing());
	}
}
