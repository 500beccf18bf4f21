package com.synobex.civicscore.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.synobex.civicscore.R;

import java.util.Date;

/** Utility class to show app open ads on app open and foreground. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the flag is shared by every instance. It is set only once the ad is on screen and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    /**
     * Updated on start and resume so loading and showing have a host. Reset to null when that
     * activity is destroyed; another activity's end leaves it as it is.
     */
    private Activity currentActivity;
    private long loadTime = 0;


    /**
     * Registers for activity and process lifecycle callbacks.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // The process lifecycle gives one ON_START per return to the foreground, not one per
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(AppCommon.LOG_TAG, "onStart");
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: numHours 4 allows up to 14,400,000 ms since the ad was loaded.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // A loaded ad older than four hours counts as unavailable and gets fetched again.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void fetchAd(){
        // No new request is made while a fresh ad is held.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        // Called when an app open ad has loaded.
                        AppOpenManager.this.appOpenAd = appOpenAd;
                        // Stamped on arrival, so the four-hour check measures from load
                        // completion, not from the request.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                    }
                };
        AdRequest request = getAdRequest();
        // The ad unit id is read through currentActivity's resources, so an activity must have
        // started before this runs.
        AppOpenAd.load(
                myApplication, currentActivity.getResources().getString(R.string.admob_appopen_ad_unit_id), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Read on every call. When ads are disabled, the refusal branch below still prefetches
        // one.
        boolean enable_ad = currentActivity.getResources().getBoolean(R.bool.ENABLE_AD);

        if (isShowingAd || !isAdAvailable() || !enable_ad) {
            Log.d(AppCommon.LOG_TAG, "Can not show ad. isAdAvailable=" + isAdAvailable());
            // Every refusal also triggers a fetch, and fetchAd returns early if a fresh ad is
            // already held.
            fetchAd();
            return;
        }

        Log.d(AppCommon.LOG_TAG, "Will show ad.");

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        AppOpenManager.this.appOpenAd = null;
                        isShowingAd = false;

                        // Preloads the next ad right after dismissal so the next foreground can
                        // use it.
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {}

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set when the ad actually appears, not when show() is called.
                        isShowingAd = true;
                    }
                };

        // The callback must be attached before show() so that display and dismissal are seen.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }
}
