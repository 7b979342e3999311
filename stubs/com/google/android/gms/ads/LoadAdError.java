package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads is not served).
 * No ad service is reached from here, so every load ends in this error, told on the main looper as
 * the SDK does when it gets no ad.
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * Logs the request under the SDK's tag "Ads" and posts the no-fill failure to the main looper.
     */
    public static void postNoFill(String adUnitId, final Callback callback) {
        Log.i("Ads", "Ad failed to load for " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad available"));
            }
        });
    }

    public interface Callback {
        void onAdFailedToLoad(LoadAdError loadAdError);
    }
}
