/*
 * Checks the favourites and history lists shown in MainActivity, which reload when the user
 * returns from a word's detail screen. It also checks that the delete icon clears either list only
 * after yes. History comes from getWords(true, 0) and favourites from getWords(false, 0).
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FavouritesHistoryTest extends AppTest {
    void openAndToggleFavourite(int row) {
        layout();
        list().getChildAt(row).performClick();
        // Main is paused and stopped as if covered by the detail screen, so the restart below
        // triggers the reload a real return would.
        controller.pause().stop();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Flips the word's favourite state: from the dictionary tab it adds the word, and from the
        // favourites tab it removes it.
        detail.toggleFav(null);
        detail.onBackPressed();
        idle();
        controller.restart().resume();
        idle();
    }

    void clear(int answer) {
        main.findViewById(R.id.img_historyDELETE).performClick();
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        idle();
    }

    @Test
    public void favouritesReloadOnReturnAndClearOnlyOnYes() {
        tab(R.id.nav_fav);
        assertEquals(View.GONE, main.findViewById(R.id.img_historyDELETE).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());
        assertEquals("No Data Found", ((TextView) main.findViewById(R.id.no_data)).getText().toString());

        tab(R.id.nav_dictionary);
        openAndToggleFavourite(2);
        tab(R.id.nav_fav);
        // Row 2 of the dictionary is Bank, now the only favourite.
        assertEquals("Bank", WordListFragment.adapter.data_list.get(0).getWord());

        // Row 0 of favourites is Bank again, so this toggle removes it and the list empties on
        // return.
        openAndToggleFavourite(0);
        assertEquals(0, WordListFragment.adapter.getItemCount());

        tab(R.id.nav_dictionary);
        openAndToggleFavourite(3);
        tab(R.id.nav_fav);
        clear(R.id.tx_no);
        assertEquals(1, MainActivity.dbManager.getWords(false, 0).size());
        clear(R.id.tx_yes);
        assertEquals(0, WordListFragment.adapter.getItemCount());
        assertEquals(0, MainActivity.dbManager.getWords(false, 0).size());
        // History kept both openings of Bank besides the third word, so it holds 3 entries.
        assertEquals(3, MainActivity.dbManager.getWords(true, 0).size());
    }

    @Test
    public void historyListsNewestFirstAndClearsOnlyHistory() {
        tab(R.id.nav_settings);
        main.showHistory(null);
        assertEquals(View.GONE, main.findViewById(R.id.img_historyDELETE).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());
        tab(R.id.nav_dictionary);

        openAndToggleFavourite(0);
        openAndToggleFavourite(4);
        tab(R.id.nav_settings);
        main.showHistory(null);
        idle();
        assertEquals("HISTORY", ((TextView) main.findViewById(R.id.tx_toolbar)).getText().toString());
        // Budget, opened last from row 4, comes before Asset from row 0.
        assertEquals("Budget", WordListFragment.adapter.data_list.get(0).getWord());
        assertEquals("Asset", WordListFragment.adapter.data_list.get(1).getWord());
        clear(R.id.tx_yes);
        assertEquals(0, MainActivity.dbManager.getWords(true, 0).size());
        // Clearing history leaves both favourites from those two toggles.
        assertEquals(2, MainActivity.dbManager.getWords(false, 0).size());
    }

    @Test
    public void favouritesOpenAfterASearchThatFindsNothing() {
        ((SearchView) main.toolbar.getMenu().findItem(R.id.nav_search).getActionView()).setQuery("xyz", false);
        idle();
        tab(R.id.nav_fav);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());
    }
}
