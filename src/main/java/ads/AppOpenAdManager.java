/*
 * Keeps at most one app-open ad and shows it only if it was loaded less than four hours ago.
 * showAd either displays the cached ad or reports false and calls loadAd. A failed load on the
 * primary unit passes to loadFallbackAd. Dismissal or a show failure clears the ad, reports
 * through the ResultCallback and reloads. The fields loading, showing and loadTimeMillis are
 * shared by all these callbacks and guard against overlapping loads and overlapping shows.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdManager {
    private AppOpenAd appOpenAd = null;
    private boolean loading = false;
    private boolean showing = false;
    private long loadTimeMillis = 0;

    private boolean isAdAvailable() {
        // An ad counts as available only while it exists and its load time is under four hours
        // old. A stale ad is not cleared here; the next loadAd call replaces it.
        return appOpenAd != null && isLoadedWithin(4);
    }

    private void loadAd(final Context context) {
        // Skips when a load is already in flight or a fresh ad is held. loading stays true until a
        // success callback or the fallback chain resets it.
        if (!loading && !isAdAvailable()) {
            loading = true;
            AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    loading = false;
                    loadTimeMillis = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A primary failure leaves loading true and hands over to the fallback unit,
                    // where the flag is finally cleared.
                    loadFallbackAd(context);
                }
            });
        }
    }

    private void loadFallbackAd(final Context context) {
        // If a fresh ad arrived while the primary request was failing, the fallback request is
        // skipped and only the flag is reset.
        if (isAdAvailable()) {
            loading = false;
            return;
        }
        AppOpenAd.load(context, "YOUR_FALLBACK_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loading = false;
                loadTimeMillis = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
            }
        });
    }

    private boolean isLoadedWithin(long numHours) {
        // Elapsed milliseconds since the last successful load. While loadTimeMillis is still 0
        // this equals the whole epoch time, so the check fails.
        long dateDifference = (new Date()).getTime() - loadTimeMillis;
        // For 4 hours: 60*60*1000 = 3,600,000 as an int, widened to long by numHours, giving
        // 14,400,000 ms.
        long hoursMilliseconds = 60 * 60 * 1000 * numHours;
        return dateDifference < hoursMilliseconds;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showAd(final Activity activity, final ResultCallback callback) {
        // A call made while an ad is on screen returns without ever invoking the callback.
        if (showing) {
            return;
        }
        if (!isAdAvailable()) {
            // Reports false at once so the caller can continue, then starts a load so a later call
            // may find an ad.
            callback.onResult(false);
            loadAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad object is single-use, so it is dropped before reloading. Resetting
                // showing lets later showAd calls through.
                appOpenAd = null;
                showing = false;
                callback.onResult(true);
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("ADError", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                // Same cleanup as dismissal, but the caller is told false.
                appOpenAd = null;
                showing = false;
                callback.onResult(false);
                loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // Set before show() so any showAd call arriving while the ad opens is ignored.
        showing = true;
        appOpenAd.show(activity);
    }
}
