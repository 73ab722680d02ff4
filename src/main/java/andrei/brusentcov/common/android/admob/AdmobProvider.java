/*
 * Fills a parent ViewGroup with one ad area chosen at random: an AdMob banner footer, a custom
 * "buy" advert or a custom "rate" prompt. Before a helper inflates a new layout, it calls
 * TryRemove to clear the previous area (flAdmob or flCustomAdvert) from the same parent. When
 * AdMob fails to load, the banner is replaced by the custom advert. Click handlers reach the
 * hosting activity by reflection, through a public analyticsTrackerHolder field and a public
 * ShowLoading method, and ignore any failure of that lookup.
 */
package andrei.brusentcov.common.android.admob;

import andrei.brusentcov.common.android.LinksHelpers;
import andrei.brusentcov.common.android.analytics.R;
import andrei.brusentcov.common.android.maybe.ActivityHelper;
import andrei.brusentcov.common.android.maybe.ResourcesHelper;
import andrei.brusentcov.common.android.providers.admob.AdmobInterstitialBase;
import andrei.brusentcov.common.android.providers.admob.IAdmobProvider;
import andrei.brusentcov.common.android.providers.analytics.AnalyticsTrackerHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class AdmobProvider implements IAdmobProvider {

    /**
     * When false, the rate prompt is never chosen and its share of InsertAd's draw goes to the
     * custom advert.
     */
    boolean canRate;

    public AdmobProvider(boolean canRate) {
        this.SetCanRate(canRate);
    }

    public void SetCanRate(boolean canRate) {
        this.canRate = canRate;
    }

    @Override
    public void InsertAd(final ViewGroup parent) {
        // nextInt(100) gives 0..99: 0-93 (94%) shows AdMob, 94-96 (3%) shows the rate prompt if
        // canRate is set, and the rest shows the custom advert; with canRate false, all of 94-99
        // (6%) goes to the custom advert.
        int value = new Random().nextInt(100);
        if (value < 94)
            InsertAdmobAdvert(parent);
        else if (value < 97 && canRate) {
            InitCustomRate(parent);
        } else {
            InitCustomAddvert(parent);
        }
    }

    @Override
    public void InitBanner(Activity activity) {
        return;
    }

    @Override
    public AdmobInterstitialBase GetInterstitial(Activity activity, Runnable returnFromAdvert, Runnable noAdvert) {
        return null;
    }

    private void InsertAdmobAdvert(final ViewGroup parent) {
        // An existing flAdmob footer is reused; otherwise any custom area is removed and the
        // footer layout is inflated, and that layout must contain theAdView for the cast and
        // listener below.
        if (parent.findViewById(R.id.flAdmob) == null) {
            TryRemove(parent);
            ViewGroup.inflate(parent.getContext(), R.layout.annoyingadsfooter, parent);
        }

        AdView adview = (AdView) parent.findViewById(R.id.theAdView);
        // Fall back to the custom advert when no ad can be loaded
        adview.setAdListener(new AdListener() {

            @Override
            public void onReceiveAd(Ad arg0) {

            }

            @Override
            public void onPresentScreen(Ad arg0) {
            }

            @Override
            public void onLeaveApplication(Ad arg0) {
            }

            // Only this callback acts; the others leave the banner as it is.
            @Override
            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
                parent.removeView(parent.findViewById(R.id.flAdmob));
                InitCustomAddvert(parent);
            }

            @Override
            public void onDismissScreen(Ad arg0) {

            }
        });
    }

    /**
     * Does nothing when flCustomAdvert is already present, so repeated calls don't stack layouts
     * or click listeners.
     */
    private void InitCustomAddvert(final ViewGroup parent) {
        if (parent.findViewById(R.id.flCustomAdvert) == null) {
            TryRemove(parent);
            ViewGroup.inflate(parent.getContext(), R.layout.custom_advert, parent);
            parent.findViewById(R.id.llCustomAdvertButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent's context must be an Activity, or this cast throws.
                    Activity act = ((Activity) parent.getContext());
                    String buyAppId = ResourcesHelper.GetStringResource(act, R.string.buyAppId);
                    // Tries each store link built for the buyAppId resource in order, and stops at
                    // the first one that OpenLinkSafe opens without returning a Throwable.
                    for (String url : LinksHelpers.getAppLinks(buyAppId)) {
                        Throwable ex = ActivityHelper.OpenLinkSafe(url, v.getContext());

                        if (ex == null) {
                            try {
                                // getField finds only public fields, so BuyAd is tracked only when
                                // the activity exposes a public analyticsTrackerHolder; any
                                // reflection error is ignored and the link still counts as opened.
                                Field trackerField = act.getClass().getField("analyticsTrackerHolder");
                                AnalyticsTrackerHolder holder = (AnalyticsTrackerHolder) trackerField.get(act);
                                holder.TrackEvent("Button", "BuyAd");
                            } catch (Throwable e) {
                            }
                            return;
                        }
                    }
                    // No link could be opened
                    try {
                        // Invokes a public no-argument ShowLoading on the activity if it has one;
                        // otherwise the click has no further effect.
                        Method method = act.getClass().getMethod("ShowLoading");
                        method.invoke(act);
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    /**
     * Checks the same flCustomAdvert id as InitCustomAddvert, so while either custom layout is
     * shown nothing new is inflated.
     */
    private void InitCustomRate(final ViewGroup parent) {
        if (parent.findViewById(R.id.flCustomAdvert) == null) {
            TryRemove(parent);
            ViewGroup.inflate(parent.getContext(), R.layout.custom_rate, parent);
            parent.findViewById(R.id.llCustomAdvertButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity act = ((Activity) parent.getContext());
                    // Rates the running app itself: its package name is the app id passed to
                    // LinksHelpers.
                    String rateAppId = parent.getContext().getPackageName();
                    for (String url : LinksHelpers.getAppLinks(rateAppId)) {
                        Throwable ex = ActivityHelper.OpenLinkSafe(url, v.getContext());
                        AnalyticsTrackerHolder holder = null;
                        // The holder is looked up again on every link attempt; a missing field
                        // leaves it null and only skips tracking.
                        try {
                            Field trackerField = act.getClass().getField("analyticsTrackerHolder");
                            holder = (AnalyticsTrackerHolder) trackerField.get(act);
                        } catch (Throwable e) {
                        }

                        // Unlike the buy advert, nothing else happens when no link opens.
                        if (ex == null) {
                            if (holder != null)
                                holder.TrackEvent("Button", "RateAd");
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes both ad containers, so the parent holds at most one ad area before a new layout is
     * inflated.
     */
    private void TryRemove(final ViewGroup parent) {
        TryRemove(parent, R.id.flCustomAdvert);
        TryRemove(parent, R.id.flAdmob);
    }

    /**
     * An id with no matching view is skipped, so calling this when nothing is shown changes
     * nothing.
     */
    private void TryRemove(final ViewGroup parent, int id) {
        View v = parent.findViewById(id);
        if (v != null) {
            parent.removeView(v);
        }
    }
}
