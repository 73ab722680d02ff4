/*
 * Test helpers that drive the app through Robolectric. Each activity is started with a controller
 * kept in a shared map, and later steps look that controller up by its activity to pause, stop,
 * restart or recreate it. Launch, Menu, Lessons and Lesson form a chain, each starting from the
 * screen the one before reaches, so one call walks the whole path from the launcher. Waiting is
 * done by polling in WaitFor, which sleeps briefly for background work and then advances the main
 * looper.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.myframework.Storage;
import andrei.brusentov.fluentlang.data.AppData;
import andrei.brusentov.fluentlang.data.Track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.FilesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the launcher activity from the manifest against the stand-in
 * server, then each screen that the one before starts, pausing and stopping that one as Android
 * does.
 */
public class App {

	/**
	 * Static, so the server made by the first launch is reused by every later launch in the same
	 * JVM.
	 */
	static FilesServer server;
	/**
	 * Keyed by activity instance; Recreate swaps the key, because recreating yields a new
	 * instance.
	 */
	static final Map<Activity, ActivityController<? extends Activity>> controllers =
			new HashMap<Activity, ActivityController<? extends Activity>>();

	public static Activity Launch() throws Exception {
		return Launch(true);
	}

	/** Without the server, the app's requests go to a closed port on this machine. */
	public static Activity Launch(boolean serverUp) throws Exception {
		if (server == null)
			server = new FilesServer();
		server.PointProxyHere();
		// ServerGone runs after PointProxyHere, so its port setting is the last one made.
		if (!serverUp)
			ServerGone();
		// MAIN plus LAUNCHER within this package makes the query find the activity the manifest
		// marks as the launcher.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first match is taken; with no launcher activity, get(0) throws.
		return Start(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main);
	}

	/** From now on the app's requests go to a closed port on this machine. */
	public static void ServerGone() throws Exception {
		// Port 0 lets the system pick a free loopback port; closing the socket right after leaves
		// nothing listening there, so connections to it are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Only the HTTPS proxy port changes here; the proxy host stays as it was.
		System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		closed.close();
	}

	/** The lessons list, opened from the menu's lessons row. */
	public static LessonsActivity Lessons() throws Exception {
		MenuActivity menu = Menu();
		menu.findViewById(R.id.trLessons).performClick();
		return Open(menu, LessonsActivity.class);
	}

	/** Taps the row of the lessons list, as a user does. */
	public static void TapRow(ListView list, int position) {
		// The row view comes from the adapter, as the list would draw it, and the position is
		// passed as the id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The first track of the list, downloaded, then opened on the lesson screen. */
	public static LessonActivity Lesson() throws Exception {
		return Lesson(Lessons());
	}

	public static LessonActivity Lesson(final LessonsActivity lessons) throws Exception {
		final ListView list = (ListView) lessons.findViewById(R.id.listLessons);
		// An undownloaded track takes two taps: the first starts its download, and the second,
		// once IsDownloaded holds, opens the lesson.
		if (!((Track) list.getItemAtPosition(0)).IsDownloaded(lessons)) {
			TapRow(list, 0);
			WaitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((Track) list.getItemAtPosition(0)).IsDownloaded(lessons);
				}
			});
		}
		TapRow(list, 0);
		return Open(lessons, LessonActivity.class);
	}

	/** The menu, reached from a fresh start once the boot screen has fetched the pack. */
	public static MenuActivity Menu() throws Exception {
		return Open(Launch(), MenuActivity.class);
	}

	public static <T extends Activity> T Start(Class<T> type, Intent intent) {
		// setup runs create, start, post-create and resume and makes the window visible, so the
		// activity is fully shown on return.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Waits for the screen that the activity starts, checks its class and opens it over it. */
	public static <T extends Activity> T Open(Activity from, Class<T> expected) {
		// The shadow hands over the next started intent and removes it from its queue, so each
		// started screen is consumed once.
		Intent next = WaitForNext(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// This is the order a device uses: the old screen pauses, the new one is created and
		// resumed, then the old one stops.
		controllers.get(from).pause();
		T opened = Start(expected, next);
		controllers.get(from).stop();
		return opened;
	}

	/** Leaves the finished screen and comes back to the one below it. */
	public static void Back(Activity from, Activity to) {
		// Back follows Android's order: the finished screen pauses, the one below restarts and
		// resumes, then the finished one stops and is destroyed.
		controllers.get(from).pause();
		controllers.get(to).restart().resume();
		controllers.get(from).stop().destroy();
	}

	/** Android saves the screen's state, builds it anew, as on a turn of the phone, and restores it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T Recreate(T activity) {
		// The old instance is removed first, and the controller is put back under the new instance
		// that recreate builds, so later lookups find it.
		ActivityController<? extends Activity> controller = controllers.remove(activity);
		controller.recreate();
		controllers.put(controller.get(), controller);
		return (T) controller.get();
	}

	public static ActivityController<? extends Activity> Controller(Activity activity) {
		return controllers.get(activity);
	}

	public static Intent WaitForNext(final Activity from) {
		// A one-element array lets the anonymous Callable pass the intent out, since it can
		// capture only final locals.
		final Intent[] next = new Intent[1];
		WaitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Runs the main looper, and its delayed tasks, until the condition holds. */
	public static void WaitFor(Callable<Boolean> condition) {
		// The deadline is 20 s of wall-clock time; past it, fail ends the test with "timed out".
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					fail("timed out");
				// The real sleep gives worker threads time to finish, and the looper step then
				// runs what they posted back, such as onPostExecute.
				Thread.sleep(20);
				Idle(100);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the button as a user does: once the screen has settled, and only while it is shown and enabled. */
	public static void Tap(Activity activity, int id) {
		// 500 ms of pending main-thread work runs first, so delayed changes to the button's
		// visibility or state have already happened.
		Idle(500);
		View button = activity.findViewById(id);
		assertTrue(button.isShown());
		assertTrue(button.isEnabled());
		button.performClick();
	}

	public static void Idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A phone set to Russian, a language that the lessons have words for. */
	public static class RussianPhone extends ExternalResource {
		/**
		 * Read when the rule object is built, before before() changes it, so after() restores the
		 * original locale even if a test changes it again.
		 */
		final Locale locale = Locale.getDefault();

		@Override
		protected void before() {
			Locale.setDefault(new Locale("ru"));
		}

		@Override
		protected void after() {
			Locale.setDefault(locale);
		}
	}

	/** Stores the time the user has spent in the app so far. */
	public static void TrackedMinutes(int minutes) {
		Storage<AppData> storage = Storage();
		// For example, 121 minutes become 121 * 60 * 1000 = 7,260,000 ms; the long literal makes
		// the last multiplication long.
		storage.GetData().getTimeTracker().TotalMilliseconds = minutes * 60 * 1000L;
		storage.SaveData();
	}

	public static Storage<AppData> Storage() {
		// Opened under the package name with AppData as its class, and loaded before being handed
		// out.
		Storage<AppData> storage = new Storage<AppData>(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getPackageName(), AppData.class);
		storage.LoadData();
		return storage;
	}

	public static void SetNetwork(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only going offline is set: with no active network info,
		// ConnectionHelper.isNetworkConnected sees null and reports false, while true leaves the
		// shadow's network as it was.
		if (!connected)
			shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** The link that the screen opened last, e.g. a store page. */
	public static String OpenedLink(Activity activity) {
		// String.valueOf turns an intent without data into the text "null" instead of throwing.
		return String.valueOf(WaitForNext(activity).getData());
	}

	public static boolean Logged(String text) {
		// Looks only at entries under the EasyTracker tag and matches any part of their message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			if (item.msg.contains(text))
				return true;
		}
		return false;
	}
}
