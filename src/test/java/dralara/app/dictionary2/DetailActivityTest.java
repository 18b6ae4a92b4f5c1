/*
 * Exercises DetailActivity, opened both from a tapped row and from a hand-built intent. It checks
 * the word and meaning shown, the history entry recorded on opening, the favourite toggle,
 * sharing, speech in two languages and closing by back. It also checks that a user-added word is
 * deleted only after confirmation. MainActivity's static dbManager is queried to see each effect
 * in the database.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DetailActivityTest extends AppTest {
    DetailActivity open(Intent intent) {
        // setup() runs the activity up to resumed, and idle() lets its posted work finish.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    @Test
    public void tappedWordIsShownRecordedFavouredSharedSpokenAndClosedByBack() {
        layout();
        list().getChildAt(1).performClick();
        // Robolectric does not launch the started activity, so the test builds DetailActivity from
        // the recorded intent itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<DetailActivity> detailController = Robolectric.buildActivity(DetailActivity.class, started).setup();
        DetailActivity detail = detailController.get();
        assertEquals("Balance of payments", ((TextView) detail.findViewById(R.id.txt_word)).getText().toString());
        assertEquals("भुगतान संतुलन", ((TextView) detail.findViewById(R.id.txt_meaning)).getText().toString());
        // Words shipped with the dictionary have no delete button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_del).getVisibility());
        // getWords(true, 0) is the history list, as the clearing tests show; opening the word
        // alone put it first.
        assertEquals("Balance of payments", MainActivity.dbManager.getWords(true, 0).get(0).getWord());

        // Two taps must leave the favourite state where it started.
        detail.findViewById(R.id.img_fav).performClick();
        assertTrue(MainActivity.dbManager.checkFav(detail.w.getId()));
        detail.findViewById(R.id.img_fav).performClick();
        assertFalse(MainActivity.dbManager.checkFav(detail.w.getId()));

        // The click handler is called directly, without a view.
        detail.shareWord(null);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Balance of payments") && text.contains("भुगतान संतुलन")
                && text.endsWith("details?id=com.edictonary.EconomicTerms.Dictionary"));

        // Speech goes through the TextToSpeech the activity built last, which the shadow records.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        detail.speak(null);
        assertEquals(Arrays.asList("Balance of payments", "भुगतान संतुलन"), shadowOf(tts).getSpokenTextList());
        // The meaning is spoken last, so the engine is left in Hindi.
        assertEquals(new Locale("hi"), shadowOf(tts).getCurrentLanguage());

        // Back from sharing, speaking works again, each word in US English.
        detailController.pause().stop().restart().resume();
        // Stopping and restarting, as on return from the share chooser, must not shut the engine
        // down.
        assertFalse(shadowOf(detail.tts).isShutdown());
        List<Locale> languages = new ArrayList<>();
        // The replacement engine records the language in force at each speak call, which the
        // shadow alone cannot show.
        detail.tts = new TextToSpeech(detail, status -> { }) {
            @Override
            public int speak(String text, int queueMode, HashMap<String, String> params) {
                languages.add(shadowOf(this).getCurrentLanguage());
                return super.speak(text, queueMode, params);
            }
        };
        detail.speak(null);
        detail.speak(null);
        // Two speak calls give four utterances, word then meaning each time, so US English is set
        // again before every word.
        assertEquals(Arrays.asList(Locale.US, new Locale("hi"), Locale.US, new Locale("hi")), languages);

        detail.onBackPressed();
        idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void userAddedWordIsDeletedEverywhereOnlyAfterOk() {
        Word word = new Word();
        word.setWord("Zakat");
        word.setMeaning("ज़कात");
        // addNewWord returns the new row id as a long.
        int id = (int) MainActivity.dbManager.addNewWord(word);
        MainActivity.dbManager.addTo(id, false);
        DetailActivity detail = open(new Intent(main, DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_DETAILS, MainActivity.dbManager.getWordById(id)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_del).getVisibility());

        detail.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Zakat", MainActivity.dbManager.getWordById(id).getWord());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK removes the row, its favourite mark and the history entry from opening it, then
        // closes the screen.
        assertNull(MainActivity.dbManager.getWordById(id));
        assertFalse(MainActivity.dbManager.checkFav(id));
        assertEquals(0, MainActivity.dbManager.getWords(true, 0).size());
        assertTrue(detail.isFinishing());
    }
}
