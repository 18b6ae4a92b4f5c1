/*
 * Checks two ad flows with Robolectric. One is the interstitial gate on leaving a word's detail
 * screen. The other is the app-open ad that appears as a dialog over MainActivity when the process
 * returns to the foreground.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppTest {
    @Test
    public void everyThirdBackShowsAnInterstitialAndTheScreenClosesAfterIt() {
        List<Boolean> waited = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(main, DetailActivity.class)
                    .putExtra(DetailActivity.EXTRA_DETAILS, MainActivity.dbManager.getWordById(i + 1))).setup().get();
            assertTrue(((LinearLayout) detail.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
            detail.onBackPressed();
            // A screen still alive right after back is one that waited for an interstitial instead
            // of closing at once.
            waited.add(!detail.isFinishing());
            if (waited.get(i)) {
                assertEquals(detail, ShadowDialog.getLatestDialog().getOwnerActivity());
            }
            idle();
            assertTrue(detail.isFinishing());
        }
        // The counter is shared by the whole process: the last due call of the six had an ad loaded.
        int due = waited.lastIndexOf(true);
        assertTrue(due >= 3);
        for (int i = 0; i < 6; i++) {
            if (i != due && i != due - 3) {
                assertFalse(waited.get(i));
            }
        }
    }

    /**
     * Counts the shown dialogs owned by the given activity, which is how the app-open ads appear
     * here.
     */
    List<Dialog> adsOver(MainActivity activity) {
        List<Dialog> ads = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getOwnerActivity() == activity) ads.add(dialog);
        }
        return ads;
    }

    @Test
    public void appOpenAdShowsEachTimeTheAppComesToTheForeground() {
        // Sets up ProcessLifecycleOwner through its initializer provider so that process start and
        // stop events reach AppOpenManager.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(1, adsOver(second.get()).size());
        second.pause().stop();
        // Waits past ProcessLifecycleOwner's delay before it reports the process stopped, so the
        // restart counts as a new foreground start and brings a second ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.restart().resume();
        idle();
        assertEquals(2, adsOver(second.get()).size());
    }
}
