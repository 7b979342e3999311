/*
 * A singleton interstitial holder with no failure reporting at all. A load failure or a thrown
 * exception only leaves the ad null, so isLoaded is the sole way to learn whether loading worked.
 * RetryInterstitialAds calls its load as a fallback. show displays the cached ad, or calls the
 * listener at once when none is held, and the ad is cleared after dismissal or a show failure.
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

public class SimpleInterstitialAds {
    private String adUnitId = "YOUR_SIMPLE_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAd ad;
    private static SimpleInterstitialAds instance;
    private DismissListener dismissListener;

    private SimpleInterstitialAds() {
    }

    public static SimpleInterstitialAds getInstance() {
        if (instance == null) {
            instance = new SimpleInterstitialAds();
        }
        return instance;
    }

    private void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                SimpleInterstitialAds.this.ad = interstitialAd;
                // The same callback handles dismissal and show failure by clearing the ad and
                // calling the last listener passed to show.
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
                // No listener and no retry: the failure is silent.
                ad = null;
            }
        });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public void load(Context context) {
        try {
            // Skips the request when an ad is already cached, so calling load repeatedly is
            // harmless once an ad is held.
            if (ad == null) {
                loadAd(context);
            }
        } catch (Exception e) {
            // The exception is logged and swallowed; the caller is not told.
            ad = null;
            Log.e("ADError", Log.getStackTraceString(e));
        }
    }

    public void show(Activity activity, DismissListener listener) {
        dismissListener = listener;
        if (ad != null) {
            ad.show(activity);
        } else {
            // With no ad, the listener runs immediately so the caller's flow continues.
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    public interface DismissListener {
        void onDismissed();
    }
}
