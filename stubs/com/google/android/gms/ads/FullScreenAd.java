/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A full-screen ad: a load answers on the main looper with an ad; show() puts a plain dialog over
 * the activity, then reports shown and dismissed, posted.
 */
public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    protected static <T> void answer(final AdLoadCallback<T> loadCallback, final T ad) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad");
        dialog.setOwnerActivity(activity);
        dialog.setContentView(text);
        dialog.show();
        // Dismisses at once; the SDK reports dismissal only when the user closes the ad.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
                dialog.dismiss();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
