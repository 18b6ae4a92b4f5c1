/*
 * Hosts the app's main screen, where a bottom navigation bar swaps fragments inside
 * R.id.fragment_layout. The options are a WordListFragment for the dictionary and favourites,
 * QuizFragment, and NewWordFragment for adding words and for settings. List type, adapter and the
 * "no data" label live in WordListFragment's static fields. The navigation listener, the search
 * box, showHistory and clearData all read and write those fields, so the order in which type is
 * set and fragments are committed matters. Static dbManager and preferences set in onCreate are
 * reused by DetailActivity. On launch a background task picks one random dictionary row and stores
 * it in the "word" preferences that MyReceiver reads.
 */
package dralara.app.dictionary2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so DetailActivity can reach it as MainActivity.dbManager; it is replaced with a new
     * instance each time onCreate runs.
     */
    static DBManager dbManager;
    Dialog d;
    /**
     * Static for the same reason: DetailActivity reads the saved theme from it.
     */
    static SharedPreferences preferences;
    Toolbar toolbar;
    private ImageView img_historyDELETE;
    private TextView tx_toolbar;
    static int ad_count;
    /**
     * Set by the search listener from the query's first character and reset to false when the
     * query is emptied.
     */
    public static boolean isSecond;
    private static final String TAG = "MainActivity";
    /**
     * db and cur are assigned on RandomWordTask's background thread and closed there after the
     * query.
     */
    SQLiteDatabase db;
    Cursor cur = null;
    ArrayList<Word> randomWords;
    /**
     * Hold the last row read by RandomWordTask; onPostExecute copies them into the "word"
     * preferences.
     */
    String strWord, strMeaning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be loaded before setTheme so the saved theme can be read ahead of
        // inflation.
        preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);
        setContentView(R.layout.activity_main);
        AdsManager.showBannerAd(this);

        toolbar = findViewById(R.id.toolbar);
        tx_toolbar = toolbar.findViewById(R.id.tx_toolbar);
        img_historyDELETE = toolbar.findViewById(R.id.img_historyDELETE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        dbManager = new DBManager(MainActivity.this);

        bottomNavigationView = findViewById(R.id.bottom_menu);

        //disabling shift mode to show all texts on tabs

        disableShiftMode(bottomNavigationView);

        // Each tap builds a new fragment instead of reusing the current one. The toolbar title and
        // search visibility are set first, then the switch chooses the fragment and list type.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Defaults to a TYPE_NONE word list, used for the dictionary tab and for any item
                // id the switch does not match.
                Fragment fragment = new WordListFragment();
                int type = WordListFragment.TYPE_NONE;

                // Only the dictionary tab shows the search action; every other tab takes its
                // toolbar text from the menu item title.
                if (item.getItemId() == R.id.nav_dictionary) {
                    findViewById(R.id.adView).setVisibility(View.VISIBLE);
                    tx_toolbar.setText("DICTIONARY");
                    toolbar.getMenu().findItem(R.id.nav_search).setVisible(true);
                    img_historyDELETE.setVisibility(View.GONE);

                } else {
                    findViewById(R.id.adView).setVisibility(View.VISIBLE);
                    tx_toolbar.setText(item.getTitle());
                    toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
                    img_historyDELETE.setVisibility(View.GONE);

                }

                switch (item.getItemId()) {
                    case R.id.nav_fav:
                        // Counts the favourites themselves: the new fragment has not been committed
                        // yet, so the shared adapter still holds the previous list.
                        if (dbManager.getWords(false, 0).size() > 0) {
                            img_historyDELETE.setVisibility(View.VISIBLE);
                            // clearData reads WordListFragment.type when the button is tapped, and
                            // the assignment below sets it to TYPE_FAV before this fragment is
                            // committed.
                            img_historyDELETE.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clearData(view);
                                }
                            });
                        } else {
                            WordListFragment.nodata.setText("No Data Found");
                            WordListFragment.nodata.setVisibility(View.VISIBLE);
                            img_historyDELETE.setVisibility(View.GONE);
                        }
                        // TYPE_FAV selects favourites in WordListFragment; history uses
                        // TYPE_HISTORY and the full dictionary keeps TYPE_NONE.
                        type = WordListFragment.TYPE_FAV;
                        break;
                    case R.id.nav_dictionary:
                        img_historyDELETE.setVisibility(View.GONE);
                        break;
                    case R.id.nav_quiz:
                        fragment = new QuizFragment();
                        img_historyDELETE.setVisibility(View.GONE);
                        break;
                    case R.id.nav_add_word:
                        fragment = new NewWordFragment();
                        img_historyDELETE.setVisibility(View.GONE);
                        break;
                    case R.id.nav_settings:
                        // Settings reuses NewWordFragment. isNewWord is set before the
                        // transaction, so the fragment sees false when it is created.
                        fragment = new NewWordFragment();
                        ((NewWordFragment) fragment).isNewWord = false;
                        img_historyDELETE.setVisibility(View.GONE);
                        break;
                }
                // type is static, so it is written only for list screens; the quiz and add-word
                // screens leave the last list type in place.
                if (fragment instanceof WordListFragment) {
                    WordListFragment.type = type;
                }
                // commit schedules the replace asynchronously, unlike the commitNow used by
                // showHistory.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();

                return true;
            }
        });

        randomWords = new ArrayList<>();
        // The database work runs off the main thread; the result reaches preferences in
        // onPostExecute.
        new RandomWordTask().execute();
        // Stops the navigation view from saving its state, so a recreated activity does not
        // restore the previously selected tab by itself.
        bottomNavigationView.setSaveEnabled(false);

    }

    private void clearData(View view) {
        // This local d shadows the field of the same name; each call builds and shows a new
        // dialog.
        final Dialog d = new Dialog(MainActivity.this);
        d.setContentView(R.layout.dialog_history_delete);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tx_no, tx_yes;
        tx_no = d.findViewById(R.id.tx_no);
        tx_yes = d.findViewById(R.id.tx_yes);
        tx_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        tx_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag picks the table from the current list type: true clears history, false
                // clears favourites.
                dbManager.clearTable(WordListFragment.type == WordListFragment.TYPE_HISTORY);
                // The shared adapter's list is emptied in place and the adapter notified, so the
                // visible list clears without reloading from the database.
                WordListFragment.adapter.data_list.clear();
                WordListFragment.adapter.notifyDataSetChanged();
                WordListFragment.nodata.setText("No Data Found");
                WordListFragment.nodata.setVisibility(View.VISIBLE);
                d.dismiss();
                img_historyDELETE.setVisibility(View.GONE);
            }
        });
        d.show();


    }

    BottomNavigationView bottomNavigationView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.nav_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // search_src_text and search_close_btn are the ids of the AppCompat SearchView's own text
        // field and close button, which are tinted white below.
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        // White keeps the search text readable on the toolbar.
        searchText.setHintTextColor(Color.WHITE);
        searchText.setTextColor(Color.WHITE);
        ImageView searchclose = searchView.findViewById(R.id.search_close_btn);
        searchclose.setColorFilter(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; all filtering
                // happens in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Filtering only happens while a WordListFragment is shown; on the quiz or
                // add-word screens typing changes nothing but still returns true.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);

                if (fragment instanceof WordListFragment) {
                    WordListFragment wf = (WordListFragment) fragment;

                    if (s.length() > 0) {
                        // For example "apple" gives 'A' (65), which is not above 'z' (122), so
                        // isSecond is false. A query whose uppercased first character has a code
                        // point above 122 sets it true.
                        char c = s.toUpperCase().charAt(0);
                        isSecond = c > 'z';

                        // Search results replace the shared adapter's contents, and the list
                        // scrolls to the top so the first match is visible.
                        WordListFragment.adapter.data_list.clear();
                        WordListFragment.adapter.data_list.addAll(MainActivity.dbManager.getSearchResult(s));

                        WordListFragment.adapter.notifyDataSetChanged();

                        wf.word_view.scrollToPosition(0);
                    } else {
                        isSecond = false;
                        // An emptied query clicks the dictionary tab, which builds a fresh
                        // TYPE_NONE list through the navigation listener.
                        findViewById(R.id.nav_dictionary).performClick();
                    }
                }

                return true;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("RestrictedApi")
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            // Every item is forced to show its label. Icons become 30dp squares converted with the
            // screen density, for example 90px at density 3.0. Large and small labels become 10sp
            // and 8sp.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                item.setChecked(item.getItemData().isChecked());
                View v = item.findViewById(R.id.icon);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
                params.height = params.width;
                v.setLayoutParams(params);
                ((TextView) item.findViewById(R.id.largeLabel)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                ((TextView) item.findViewById(R.id.smallLabel)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's dictionary item runs the same path as tapping the dictionary tab.
        if (item.getItemId() == R.id.nav_dictionary) {
            findViewById(R.id.nav_dictionary).performClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the options menu is prepared, this clicks the dictionary tab. That runs the
        // navigation listener and replaces the fragment with the full word list.
        findViewById(R.id.nav_dictionary).performClick();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. Choosing yes calls finishAffinity, which finishes this
        // activity and those below it with the same affinity in the task.
        final Dialog d = new Dialog(MainActivity.this);
        d.setContentView(R.layout.dialog_exit_app);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tx_no, tx_yes;
        tx_no = d.findViewById(R.id.tx_noE);
        tx_yes = d.findViewById(R.id.tx_yesE);
        tx_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        tx_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                d.dismiss();
            }
        });
        d.show();
    }

    public void moreApps(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);

        // The developer page is built from the id stored in R.string.more_apps.
        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.more_apps)));
        startActivity(i);

    }

    public void rateApp(View view) {
        // Only the rate_now view records is_rated and opens the store page; any other view wired
        // to this method closes the app.
        if (view.getId() == R.id.rate_now) {
            preferences.edit().putBoolean(getString(R.string.is_rated), true).apply();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(i);
        } else
            finishAffinity();
    }

    /**
     * Converts density-independent pixels to whole pixels, for example 16dp at density 2.0 gives
     * 32. The cast drops any fraction.
     */
    int dpToPx(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public void shareApp(View view) {
        String shareBody = getString(R.string.sharing_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    public void showHistory(View view) {
        Fragment fragment = new WordListFragment();
        // Set before the fragment is created so that it loads history.
        WordListFragment.type = WordListFragment.TYPE_HISTORY;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commitNow();
        // The title is set after commitNow, so it overrides anything the new fragment set while it
        // was being created.
        tx_toolbar.setText("HISTORY");
        if (WordListFragment.type == WordListFragment.TYPE_HISTORY) {
            // commitNow has created the history list, so the adapter and label below are its own.
            if (WordListFragment.adapter.getItemCount() > 0) {
                img_historyDELETE.setVisibility(View.VISIBLE);
                img_historyDELETE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearData(view);
                    }
                });
            } else {
                WordListFragment.nodata.setText("No Data Found");
                WordListFragment.nodata.setVisibility(View.VISIBLE);
                img_historyDELETE.setVisibility(View.GONE);
            }
        }

    }

    public void playAgain(View view) {

        // A new quiz starts only after the ad closes, by clicking the quiz tab, which builds a
        // fresh QuizFragment.
        AdsManager.showNext(this, new AdsManager.AdCloseListener() {
            @Override
            public void AdClosed() {

                findViewById(R.id.nav_quiz).performClick();
            }
        });


    }

    /**
     * Prepares the bundled database through DBAdapter, reads one random tblDictionary row, and
     * passes the word and meaning to the "word" preferences.
     */
    private class RandomWordTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(String... differ) {

            // randomWords is cleared first, so it only ever holds this run's rows.
            randomWords.clear();
            DBAdapter dbAdapter = new DBAdapter(MainActivity.this);

            try {
                // Failures while creating or opening the database are only logged, and the query
                // still runs. A later exception is swallowed, and strWord and strMeaning keep
                // their earlier values.
                dbAdapter.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                dbAdapter.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            db = dbAdapter.getReadableDatabase();

            try {
                // ORDER BY RANDOM() LIMIT 1 returns at most one row, so the do-while runs at most
                // once and randomWords ends with zero or one Word.
                cur = db.rawQuery("SELECT * FROM tblDictionary ORDER BY RANDOM() LIMIT 1;", null);
                Log.d("qry", "select * from tblDictionary;", null);
                Log.d("SIZWA", "" + cur.getCount());
                // Both the count check and moveToFirst guard against an empty table, in which case
                // nothing is added.
                if (cur.getCount() != 0)
                    if (cur.moveToFirst()) {
                        do {
                            Word obj = new Word();
                            strWord = cur.getString(cur.getColumnIndex("Word"));
                            strMeaning = cur.getString(cur.getColumnIndex("Meaning"));

                            Log.d("viewdd", strWord + "");

                            obj.setWord(strWord);
                            obj.setMeaning(strMeaning);
                            randomWords.add(obj);
                        } while (cur.moveToNext());
                    }
                // The cursor, database and adapter are closed in that order. An earlier exception
                // skips all three closes.
                cur.close();
                db.close();
                dbAdapter.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Log.e(TAG, "onPostExecute: " + strWord);
            Log.e(TAG, "onPostExecute: " + strMeaning);

            // This local preferences shadows the static field; the "word" file is separate from
            // the settings file named by R.string.pref_name.
            SharedPreferences preferences = getSharedPreferences("word", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // If no row was ever read, both values are null here. putString with null removes the
            // key, so MyReceiver then falls back to empty strings.
            editor.putString("Word", strWord);
            editor.putString("Meaning", strMeaning);
            editor.apply();
        }
    }
}
