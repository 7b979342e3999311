/*
 * A singleton interstitial holder with the same load, show and listener flow as InterstitialAds,
 * except that load is gated by time. Once the elapsed time from a fixed timestamp exceeds one day,
 * load returns before storing the listener or requesting anything. The failure listener is not
 * called in that case. show keeps working, so an ad cached before the cutoff can still be
 * displayed, and with no ad it calls onDismissed at once.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TimedInterstitialAds {
    private String adUnitId = "YOUR_TIMED_INTERSTITIAL_AD_UNIT_ID";

    private InterstitialAd ad;
    private static TimedInterstitialAds instance;
    private DismissListener dismissListener;
    private LoadFailureListener loadFailureListener;

    private TimedInterstitialAds() {
    }

    public static TimedInterstitialAds getInstance() {
        if (instance == null) {
            instance = new TimedInterstitialAds();
        }
        return instance;
    }

    private void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Stores the ad and attaches dismissal handling, which reads dismissListener only
                // when the ad closes.
                TimedInterstitialAds.this.ad = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        ad = null;
                        if (dismissListener != null) {
                            dismissListener.onDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        ad = null;
                        if (dismissListener != null) {
                            dismissListener.onDismissed();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clears the reference and notifies the most recent listener that got past the
                // time gate.
                ad = null;
                if (loadFailureListener != null) {
                    loadFailureListener.onLoadFailed();
                }
            }
        });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public void load(Context context, LoadFailureListener listener) {
        // Loading stops once more than a day has passed since this fixed timestamp.
        long retryDate = 1715216991588L;
        // 24*60*60*1000L is 86,400,000 ms; the L suffix keeps the product in long. After the
        // cutoff, the listener from an earlier call stays stored and no callback arrives for this
        // one.
        if (System.currentTimeMillis() - retryDate > 24 * 60 * 60 * 1000L) {
            return;
        }
        loadFailureListener = listener;
        try {
            // Only requests when nothing is cached.
            if (ad == null) {
                loadAd(context);
            }
        } catch (Exception e) {
            ad = null;
            // Synchronous exceptions are logged and reported as a load failure.
            Log.e("ADError", Log.getStackTraceString(e));
            if (loadFailureListener != null) {
                loadFailureListener.onLoadFailed();
            }
        }
    }

    public void show(Activity activity, DismissListener listener) {
        this.dismissListener = listener;
        if (ad != null) {
            ad.show(activity);
        } else {
            // No ad: the listener runs right away, as if an ad had been dismissed.
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        }
    }

    public interface LoadFailureListener {
        void onLoadFailed();
    }

    public interface DismissListener {
        void onDismissed();
    }
}
