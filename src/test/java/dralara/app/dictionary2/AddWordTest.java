/*
 * Drives the add-word tab through the real MainActivity. A word without a meaning must be refused
 * with a red snackbar and nothing stored. A complete entry marked as favourite must be saved as
 * user-added and favourited, with the form cleared.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class AddWordTest extends AppTest {
    TextView input(int id) {
        return main.findViewById(id);
    }

    TextView snackbar() {
        // The snackbar's views only exist once frames have run, so the main looper is advanced
        // first.
        layout();
        return main.findViewById(R.id.snackbar_text);
    }

    @Test
    public void emptyFieldIsRefusedThenWordIsSavedAsUserAddedFavourite() {
        tab(R.id.nav_add_word);
        input(R.id.word_input).setText("Zakat");
        main.findViewById(R.id.btn_add).performClick();
        TextView message = snackbar();
        assertEquals("Invalid Value", message.getText().toString());
        // Two parents up from the message text is the snackbar view that carries the background
        // colour.
        assertEquals(Color.RED, ((ColorDrawable) ((View) message.getParent().getParent()).getBackground()).getColor());
        assertEquals("Zakat", input(R.id.word_input).getText().toString());
        assertEquals(0, MainActivity.dbManager.getSearchResult("Zakat").size());

        input(R.id.meaning_input).setText("ज़कात");
        main.findViewById(R.id.txt_fav).performClick();
        main.findViewById(R.id.btn_add).performClick();
        assertEquals("Word Added", snackbar().getText().toString());
        assertEquals("", input(R.id.word_input).getText().toString());
        Word saved = MainActivity.dbManager.getSearchResult("Zakat").get(0);
        assertTrue(saved.isUserAdded());
        assertEquals("ज़कात", saved.getMeaning());
        assertTrue(MainActivity.dbManager.checkFav(saved.getId()));
    }
}
