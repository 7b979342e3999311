/*
 * A lazily created singleton that holds one interstitial ad for a fixed unit and reports outcomes
 * through two listener interfaces. load stores the failure listener and starts a request only when
 * no ad is held. The load callback caches the ad and attaches the full-screen handling. show
 * stores the dismiss listener and either displays the ad or calls onDismissed at once, so callers
 * continue down one path whether or not an ad appeared. After a dismissal or a show failure the ad
 * is cleared, and the next load call fetches another.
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

public class InterstitialAdManager {
    private String adUnitId = "YOUR_MANAGED_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAd ad;
    /**
     * The single shared instance, created on the first getInstance call and never replaced.
     */
    private static InterstitialAdManager instance;
    /**
     * Read only when the full-screen callbacks fire, so the listener from the latest show call is
     * the one notified.
     */
    private DismissListener dismissListener;
    private LoadFailureListener loadFailureListener;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAdManager.this.ad = interstitialAd;
                // Dismissal and show failure both clear the ad and call the same listener, so
                // callers cannot tell the two apart.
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
                // Notifies the listener from the most recent load call. No retry is made here.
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
        // Replaces any earlier listener even when an ad is already cached and no request is made.
        loadFailureListener = listener;
        try {
            if (ad == null) {
                loadAd(context);
            }
        } catch (Exception e) {
            ad = null;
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
            // With no ad, the listener runs immediately, as if an ad had been shown and dismissed.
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
