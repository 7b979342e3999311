package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads is not served):
 * no ad service is reached, so a load reports no fill and no ad is ever handed out.
 */
public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback callback) {
        LoadAdError.postNoFill(adUnitId, callback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback implements LoadAdError.Callback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
