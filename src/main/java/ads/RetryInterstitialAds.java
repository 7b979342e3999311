/*
 * A singleton interstitial holder with no failure listener. Any load failure, whether reported by
 * the load callback or thrown while starting the request, triggers
 * SimpleInterstitialAds.getInstance().load with the same context. The fallback ad lives in that
 * other singleton, so this class's isLoaded stays false after a fallback and a caller must check
 * and show SimpleInterstitialAds to use it. show displays the cached ad or calls the listener at
 * once.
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

public class RetryInterstitialAds {

    private String adUnitId = "YOUR_RETRY_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAd ad;
    private static RetryInterstitialAds instance;
    private DismissListener dismissListener;

    private RetryInterstitialAds() {
    }

    public static RetryInterstitialAds getInstance() {
        if (instance == null) {
            instance = new RetryInterstitialAds();
        }
        return instance;
    }

    private void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                RetryInterstitialAds.this.ad = interstitialAd;
                // Dismissal and show failure both clear the ad and notify the same listener;
                // nothing is reloaded here.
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
                ad = null;
                // The fallback starts a load on SimpleInterstitialAds, which only requests if that
                // singleton holds no ad yet.
                SimpleInterstitialAds.getInstance().load(context);
            }
        });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public void load(Context context) {
        try {
            // A request is made only when no ad is cached, so repeated load calls do not stack
            // requests once one has succeeded.
            if (ad == null) {
                loadAd(context);
            }
        } catch (Exception e) {
            ad = null;
            Log.e("ADError", Log.getStackTraceString(e));
            // A synchronous failure takes the same fallback path as an asynchronous one.
            SimpleInterstitialAds.getInstance().load(context);
        }
    }

    public void show(Activity activity, DismissListener listener) {
        // Stored for the full-screen callback; the null check below tests the argument, which
        // holds the same value.
        dismissListener = listener;
        if (ad != null) {
            ad.show(activity);
        } else {
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    public interface DismissListener {
        void onDismissed();
    }
}
