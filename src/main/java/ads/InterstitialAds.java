/*
 * A singleton holder for one interstitial ad on its own unit. It follows the same flow as
 * InterstitialAdManager: load records the failure listener and requests an ad only when none is
 * cached. The load callback stores the ad and wires dismissal handling. show either displays the
 * ad or calls onDismissed right away. The cached ad is cleared once it is dismissed or fails to
 * show, so each ad object is shown at most once.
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

public class InterstitialAds {

    private String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Non-null only between a successful load and that ad's dismissal or show failure; isLoaded
     * reports exactly this.
     */
    private InterstitialAd ad;
    private static InterstitialAds instance;
    /**
     * Kept in a field because the full-screen callback fires later, after show has returned.
     */
    private DismissListener dismissListener;
    private LoadFailureListener loadFailureListener;

    private InterstitialAds() {
    }

    public static InterstitialAds getInstance() {
        if (instance == null) {
            instance = new InterstitialAds();
        }
        return instance;
    }

    private void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAds.this.ad = interstitialAd;
                // The callback is attached at load time but reads dismissListener when it fires,
                // which picks up whichever listener show set last.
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
                // Clears any reference and notifies the listener; callers decide whether to retry.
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
        // The listener is replaced even if the cached ad means no request is sent, so it will not
        // fire for that call.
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
            // No ad: the caller's continuation runs at once instead of waiting for a dismissal.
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
