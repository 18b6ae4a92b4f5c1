/*
 * Checks the first screen after launch. It expects the DICTIONARY title, the first 25 words
 * starting at Asset, a banner ad in the adView layout, and a word of the day already stored in the
 * "word" preferences.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launcherOpensDictionaryListWithBannerAndWordOfTheDay() {
        assertEquals("DICTIONARY", ((TextView) main.findViewById(R.id.tx_toolbar)).getText().toString());
        assertEquals(25, WordListFragment.adapter.getItemCount());
        assertEquals("Asset", WordListFragment.adapter.data_list.get(0).getWord());
        assertTrue(((LinearLayout) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertNotNull(main.getSharedPreferences("word", Context.MODE_PRIVATE).getString("Meaning", null));
    }
}
