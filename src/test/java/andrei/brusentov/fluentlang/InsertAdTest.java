/*
 * Calls AdmobProvider.InsertAd on the menu's row group many times, and each call must leave
 * exactly one footer, either an AdMob frame or a custom advert. Once rating is allowed, the custom
 * advert may ask for a rating instead of a purchase, and each button opens the matching store
 * page.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentcov.common.android.admob.AdmobProvider;
import andrei.brusentcov.common.android.analytics.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InsertAdTest {

	/** The footers in the parent: AdMob frames plus custom ones. */
	static int Footers(ViewGroup parent) {
		int count = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			int id = parent.getChildAt(i).getId();
			// Each child adds at most one, since an id can equal only one of the two.
			count += id == R.id.flAdmob || id == R.id.flCustomAdvert ? 1 : 0;
		}
		return count;
	}

	static String Word(ViewGroup parent) {
		ViewGroup button = (ViewGroup) parent.findViewById(R.id.llCustomAdvertButton);
		// The button's first child holds its caption; null means no custom advert is in place.
		return button == null ? null : ((TextView) button.getChildAt(0)).getText().toString();
	}

	@Test
	public void insertAdPutsOneFooterAndFallsBackToTheBuyAdvert() throws Exception {
		MenuActivity menu = App.Menu();
		// The lessons row's parent is the group that receives the footer.
		ViewGroup rows = (ViewGroup) menu.findViewById(andrei.brusentov.fluentlang.R.id.trLessons).getParent();

		AdmobProvider ads = new AdmobProvider(false);
		for (int i = 0; i < 200; i++) {
			ads.InsertAd(rows);
			assertEquals(1, Footers(rows));
			// With no custom button the footer is the AdMob frame; otherwise its caption must be
			// Buy.
			assertEquals(Word(rows) == null ? null : "Buy", Word(rows));
		}
		// Repeats until the AdMob frame is chosen and then runs the looper; the test expects the
		// frame to give way to the buy advert.
		while (rows.findViewById(R.id.flAdmob) == null)
			ads.InsertAd(rows);
		App.Idle(10);
		assertNull(rows.findViewById(R.id.flAdmob));
		assertEquals("Buy", Word(rows));
		rows.findViewById(R.id.llCustomAdvertButton).performClick();
		assertEquals("market://details?id=" + menu.getString(R.string.buyAppId), App.OpenedLink(menu));

		ads.SetCanRate(true);
		// Capped at 1000 tries while waiting for the rate caption, checking the single footer on
		// every call.
		for (int i = 0; i < 1000 && !"Rate the app".equals(Word(rows)); i++) {
			ads.InsertAd(rows);
			assertEquals(1, Footers(rows));
		}
		rows.findViewById(R.id.llCustomAdvertButton).performClick();
		assertEquals("market://details?id=" + menu.getPackageName(), App.OpenedLink(menu));
		assertEquals(View.VISIBLE, rows.findViewById(R.id.flCustomAdvert).getVisibility());
	}
}
