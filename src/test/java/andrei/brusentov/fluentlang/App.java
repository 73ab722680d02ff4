package andrei.brusentov.fluentlang;

import andrei.brusentcov.myframework.Storage;
import andrei.brusentov.fluentlang.data.AppData;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the launcher activity from the manifest, then each screen that
 * the previous one starts.
 */
public class App {

	public static Activity Launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	/** The menu, reached from a fresh start once the boot screen has fetched the pack. */
	public static MenuActivity Menu() throws Exception {
		return Open(Launch(), MenuActivity.class);
	}

	/** Waits for the screen that the activity starts, checks its class and opens it. */
	public static <T extends Activity> T Open(final Activity from, Class<T> expected) {
		Intent next = WaitForNext(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	public static Intent WaitForNext(final Activity from) {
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
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					fail("timed out");
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Storage<AppData> Storage() {
		Storage<AppData> storage = new Storage<AppData>(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getPackageName(), AppData.class);
		storage.LoadData();
		return storage;
	}
}
