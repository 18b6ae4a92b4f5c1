/*
 * Loads and shows an app-open ad each time the process comes to the foreground, as long as the
 * ads_visibility string is "yes". The constructor subscribes the same object twice. Activity
 * callbacks keep currentActivity pointing at the activity in front. The process start event starts
 * a fresh load, and the loaded ad is shown over currentActivity. isShowingAd is set and cleared by
 * the ad's own callbacks, and while it is true no new ad is loaded or shown.
 */
package dralara.app.dictionary2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad over the current activity each time the app comes to the foreground.
 * onStart is called through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application application;
    private Activity currentActivity;
    /**
     * True from the moment the ad covers the screen until the user dismisses it.
     */
    private boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once when the first activity starts after the app
        // was in the background, not for every activity, so moving between screens inside the app
        // loads no ad.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (isShowingAd || !application.getString(R.string.ads_visibility).equals("yes")) {
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(application, application.getString(R.string.app_open_id_admob), request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                showAd(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("AppOpenManager", loadAdError.getMessage());
            }
        });
    }

    private void showAd(AppOpenAd ad) {
        // The ad is dropped, not kept for later, when no activity is alive to host it or another
        // ad is already up.
        if (currentActivity == null || isShowingAd) {
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so an older activity destroyed after a newer
        // one started does not blank it.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
