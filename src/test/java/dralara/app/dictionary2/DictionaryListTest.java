/*
 * Checks the main word list. It covers paging in 25 words at a time as the end is reached, the
 * scroll-to-top button, the user-added badge, and the toolbar search over words and meanings.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;

public class DictionaryListTest extends AppTest {
    @Test
    public void pagesScrollBackToTopAndMarkUserAddedWords() {
        Word added = new Word();
        added.setWord("Zakat");
        added.setMeaning("ज़कात");
        MainActivity.dbManager.addNewWord(added);
        layout();
        list().scrollToPosition(24);
        layout();
        // Reaching row 24, the last of the first page, loads the next page. That makes 48 rows in
        // all, so the new page held 23 rows starting at index 25.
        assertEquals(48, WordListFragment.adapter.getItemCount());
        assertEquals("Investment", WordListFragment.adapter.data_list.get(25).getWord());
        View scrollToTop = main.findViewById(R.id.scrollToTop);
        assertEquals(View.VISIBLE, scrollToTop.getVisibility());

        list().scrollToPosition(47);
        layout();
        View last = list().findViewHolderForAdapterPosition(47).itemView;
        // Only the user-added row, last at index 47, shows the badge.
        assertEquals(View.VISIBLE, last.findViewById(R.id.user_added).getVisibility());
        View before = list().findViewHolderForAdapterPosition(46).itemView;
        assertEquals(View.GONE, before.findViewById(R.id.user_added).getVisibility());

        scrollToTop.performClick();
        layout();
        assertEquals(0, list().getChildAdapterPosition(list().getChildAt(0)));
        assertEquals(View.GONE, scrollToTop.getVisibility());
    }

    @Test
    public void searchesWordsOrMeaningsByFirstLetterAndClearsBackToTheList() {
        SearchView search = (SearchView) main.toolbar.getMenu().findItem(R.id.nav_search).getActionView();
        // The mixed-case query "iN" still finds four entries with Income first, so case is
        // ignored.
        search.setQuery("iN", false);
        idle();
        assertEquals(4, WordListFragment.adapter.getItemCount());
        assertEquals("Income", WordListFragment.adapter.data_list.get(0).getWord());

        // A Devanagari query searches meanings, and the row title then shows the meaning rather
        // than the word.
        search.setQuery("मु", false);
        idle();
        layout();
        assertEquals(2, WordListFragment.adapter.getItemCount());
        assertEquals("मुद्रा", ((TextView) list().getChildAt(0).findViewById(R.id.list_title)).getText().toString());

        search.setQuery("xyz", false);
        idle();
        assertEquals(0, WordListFragment.adapter.getItemCount());

        // Clearing the query goes back to the first page of 25 and resets isSecond.
        search.setQuery("", false);
        idle();
        assertEquals(25, WordListFragment.adapter.getItemCount());
        assertEquals(false, MainActivity.isSecond);
    }
}
