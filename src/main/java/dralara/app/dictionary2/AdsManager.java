/*
 * Shows AdMob banner and interstitial ads, each entry point doing nothing unless the
 * ads_visibility string resource is exactly "yes". Static fields hold one cached interstitial and
 * a call counter shared across activities. loadInterstitialAd should run first so an ad is ready.
 * showNext then shows it on every Nth call and calls the listener's AdClosed either at once, when
 * no ad is shown, or after the ad is dismissed or fails to show.
 */
package dralara.app.dictionary2;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsManager {

    private static AdView mAdView;
    /**
     * Cached interstitial shared by loadInterstitialAd and showNext; null means none is ready, and
     * it is set back to null once an ad is shown or fails to show.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Counts showNext calls across all activities; it increments even when ads are switched off.
     */
    private static int adCouter = 0;

    public static void showBannerAd(Activity ctx) {
        if(ctx.getString(R.string.ads_visibility).equals("yes")) {
            mAdView = new AdView(ctx);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(ctx.getResources().getString(R.string.banner_id_admob));
            // The activity's layout must contain a LinearLayout with id adView, or addView is
            // called on null.
            LinearLayout layout = ctx.findViewById(R.id.adView);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public static void loadInterstitialAd(Activity ctx){

        if(ctx.getString(R.string.ads_visibility).equals("yes")) {
            // Skips loading while an ad is already cached, so repeat calls do not replace a ready
            // ad.
            if(mInterstitialAd == null) {
                // Build an ad request.
                AdRequest ad = new AdRequest.Builder().build();
                InterstitialAd.load(ctx, ctx.getResources().getString(R.string.interstial_id_admob), ad, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitial;
                        Log.i("Mediation", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.i("Mediation", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
            }
        }
    }

    public static void showNext(Activity activity, AdCloseListener listener){
        //callback you will get if ad closed
        adCouter++;
        if(activity.getString(R.string.ads_visibility).equals("yes")) {
            // An ad is shown only on every Nth call, with N taken from the ads_counter resource.
            // With "3", calls 1 and 2 go straight to AdClosed and call 3 tries to show. A
            // non-numeric value throws NumberFormatException, and "0" throws ArithmeticException.
            if (adCouter % Integer.parseInt(activity.getResources().getString(R.string.ads_counter)) == 0) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(activity);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            // The listener is notified before the reload starts; the reload is not
                            // skipped because onAdShowedFullScreenContent has already cleared the
                            // cached ad.
                            listener.AdClosed();
                            AdsManager.loadInterstitialAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            // No reload here; the next showNext that reaches the counter finds
                            // null and starts one.
                            AdsManager.mInterstitialAd = null;
                            listener.AdClosed();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            AdsManager.mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                } else {
                    // When nothing is cached the caller is not held up: it continues at once, and
                    // a load is started for a later turn.
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    listener.AdClosed();
                    loadInterstitialAd(activity);
                }

            } else {
                listener.AdClosed();
            }
        } else{
            listener.AdClosed();
        }
    }

    public interface AdCloseListener{
        public void AdClosed();
    }

}
