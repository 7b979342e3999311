/*
 * Application class that sets up the ad controller when the process starts and reacts when the app
 * returns to the foreground. A process-wide lifecycle observer calls onMoveToForeground. That
 * method shows an app-open ad over the last started activity. The activity callbacks keep that
 * activity current and count the tracked activities that are visible. When the count reaches zero
 * the stop time is saved, and a later return can preload a retry interstitial.
 */
package com.ralravio.recover.aphoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDexApplication;

import com.ralravio.recover.aphoto.views.GuideA;
import com.ralravio.recover.aphoto.views.SplashA;

import adhelper.ads.core.AdController;
import ads.AppOpenAdManager;
import ads.ResultCallback;
import ads.RetryInterstitialAds;

public class AppPhoto extends MultiDexApplication implements LifecycleObserver {

    private AppOpenAdManager adManager;
    private Activity currentActivity;
    /**
     * This is set in onCreate. getInstance and getContext return null before that has run.
     */
    private static AppPhoto instance;

    /**
     * Number of started activities that pass isTrackedActivity. Zero means none of them is
     * visible.
     */
    private int activeActivityCount = 0;

    /**
     * Time in milliseconds when the tracked count last fell to zero. A value of -1 means no
     * background period is pending.
     */
    private long lastStopTime = -1;

    public static AppPhoto getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdController.getInstance().init(this);
        AdController.getInstance().setStartupFlag(false);
        registerActivityCallbacks();
        adManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        Activity activity = currentActivity;
        if (activity instanceof SplashA || activity instanceof GuideA) {
            return;
        }

        // The callback stores the inverse of success as the controller's open-ad-failed flag.
        adManager.showAd(activity, new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                AdController.getInstance().setOpenAdFailed(!success);
            }
        });
    }

    private void registerActivityCallbacks() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                //count + 1
                if (!adManager.isShowing()) {
                    // This is skipped while the ad manager reports an ad showing, so activities
                    // started during the ad don't replace the screen it was shown over.
                    currentActivity = activity;
                }
                if (isTrackedActivity(activity)) {
                    // back from more than 10 s in background, and at least a day past the fixed timestamp
                    if (activeActivityCount == 0 && lastStopTime != -1 && System.currentTimeMillis() - lastStopTime > 10 * 1000 &&
                        System.currentTimeMillis() - 1715216991588L > 24 * 60 * 60 * 1000) {

                        // Example: the count fell to zero at time t. A start at t+12000 gives
                        // 12000 > 10000 and loads, but a start at t+8000 does not. The count must
                        // be zero, so opening a second screen never triggers this.
                        RetryInterstitialAds.getInstance().load(activity);
                    }
                    activeActivityCount++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isTrackedActivity(activity)) {
                    activeActivityCount--;
                    if (activeActivityCount == 0) {
                        // Only the stop that empties the count is recorded, so switching between
                        // screens leaves lastStopTime unchanged.
                        lastStopTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * This matches on a substring of the local class name. GuideA is counted here even though
     * onMoveToForeground skips it.
     */
    private boolean isTrackedActivity(Activity activity) {
        return !activity.getLocalClassName().contains("SplashA") &&
                !activity.getLocalClassName().contains("AdActivity");
    }

    /**
     * Setting -1 turns off the background-return check until the tracked count next falls to zero.
     */
    public void clearStopTime() {
        lastStopTime = -1;
    }
}
