/*
 * Shows one Word from the launching Intent and lets the user favourite, share, hear or delete it.
 * Deleting is offered only for user-added words. Each opening is recorded through
 * MainActivity.dbManager. The class reads MainActivity's static preferences and dbManager, so
 * MainActivity.onCreate must already have run in the process, or those reads throw
 * NullPointerException. A TextToSpeech engine is built in onCreate and again in onRestart, shut
 * down in onStop, and used by speak. Leaving goes through AdsManager.showNext and finishes only
 * once the ad closes.
 */
package dralara.app.dictionary2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class DetailActivity extends AppCompatActivity {
    /**
     * Key under which the caller puts a Serializable Word. getSerializableExtra returns null when
     * the key is absent, so w would be null and the first w.getId() in onCreate would throw.
     */
    static String EXTRA_DETAILS = "details";
    Word w;
    /**
     * Mirrors the favourite state held in the database. toggleFav flips it only after the matching
     * database write, so this flag and the heart icon stay in step.
     */
    boolean isFav;
    TextView txt_meaning, txt_word;
    ImageView img_fav;
    TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout, or it would not reach
        // these views. R.style.AppTheme is the fallback when no theme has been saved.
        setTheme(MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_detail);
        initTts();
        Intent i = getIntent();

        AdsManager.showBannerAd(this);

        w = (Word) i.getSerializableExtra(EXTRA_DETAILS);


        isFav = MainActivity.dbManager.checkFav(w.getId());

        txt_meaning = findViewById(R.id.txt_meaning);
        txt_word = findViewById(R.id.txt_word);

        img_fav = findViewById(R.id.img_fav);

        txt_word.setText(w.getWord());
        txt_meaning.setText(w.getMeaning());

        // Only the filled heart is set here; for a non-favourite the icon comes from the layout.
        if (isFav) {
            img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
        }

        // The delete button stays hidden unless the word was added by the user; removeWord is
        // reached from that button.
        if (w.isUserAdded()) {
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
        }
        // Opening a word records it with flag true, the same flag MainActivity's history screen
        // (TYPE_HISTORY) uses when clearing its table.
        MainActivity.dbManager.addTo(w.getId(), true);

    }

    public void toggleFav(View view) {
        // Flag false selects favourites in removeFrom and addTo, unlike the true flag used for
        // history in onCreate.
        if (isFav) {
            //noinspection ConstantConditions
            MainActivity.dbManager.removeFrom(w.getId(), false);
            img_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            //noinspection ConstantConditions
            MainActivity.dbManager.addTo(w.getId(), false);
            img_fav.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        isFav = !isFav;

    }

    public void removeWord(final View view) {
        new AlertDialog.Builder(this)
                .setTitle("Deleting Word")
                .setMessage("This Word Will get Removed")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //noinspection ConstantConditions
                        MainActivity.dbManager.removeWord(w.getId());
                        dialog.cancel();
                        // This goes through this class's onBackPressed, so the ad runs and finish
                        // happens only after it closes.
                        onBackPressed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    public void shareWord(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // extra attached to intent
        intent.putExtra(Intent.EXTRA_TEXT,
                "Word :" + w.getWord() + "\nMeaning :" + w.getMeaning() + "\n\n" + getString(R.string.sharing_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());

        intent.setType("text/plain");
        startActivity(intent);
    }

    private void initTts() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // onInit runs asynchronously after construction. A non-SUCCESS status is ignored
                // without a message; only missing or unsupported US English data is reported.
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), "Not Supported", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void speak(View view) {
        // QUEUE_FLUSH drops anything still being spoken and reads the word in US English. The
        // language is then switched to R.string.tts_locale, and the meaning is appended with
        // QUEUE_ADD so it plays after the word.
        tts.setLanguage(Locale.US);
        tts.speak(txt_word.getText().toString(), TextToSpeech.QUEUE_FLUSH,
                null);
        tts.setLanguage(new Locale(getString(R.string.tts_locale)));

        tts.speak(txt_meaning.getText().toString(), TextToSpeech.QUEUE_ADD,
                null);

    }

    @Override
    public void onBackPressed() {

        // finish is deferred to the ad's close callback, so the activity stays open while an ad is
        // showing.
        AdsManager.showNext(this, new AdsManager.AdCloseListener() {
            @Override
            public void AdClosed() {
                finish();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The engine is shut down on every stop and made again in onRestart.
        tts.stop();
        tts.shutdown();
    }

    @Override
    protected void onRestart() {
        // onStop shut the previous engine down, so a fresh one is needed before speak works again.
        super.onRestart();
        initTts();
    }
}
