/*
 * Shows one of two screens, picked by isNewWord when the view is created: a form that adds a user
 * word to the dictionary database, optionally as a favourite, or a settings screen with a theme
 * chooser and a daily word reminder switch. Turning the switch on starts RandomWordTask to load
 * one random dictionary row and opens a time picker. Confirming the time stores the loaded word
 * and meaning in shared preferences, schedules a daily broadcast to MyReceiver and saves the
 * switch state. Turning the switch off cancels that broadcast and clears the state. The task and
 * the dialog callback share strWord, strMeaning and currentTime.
 */
package dralara.app.dictionary2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class NewWordFragment extends Fragment {
    /**
     * Only its initial value is assigned in this class; true inflates the add-word form and false
     * the settings screen, and it must be set before onCreateView runs to have any effect.
     */
    boolean isNewWord = true;
    TextInputEditText word_input, meaning_input;
    SQLiteDatabase db;
    Cursor cur = null;
    /**
     * Captured when the switch turns on and moved to the alarm time in onTimeSet; only hour,
     * minute and second are overwritten, so the milliseconds of the capture moment stay in the
     * trigger time.
     */
    Calendar currentTime;
    /**
     * A new list is made on each switch-on, then filled on the background thread by
     * RandomWordTask; the LIMIT 1 query puts at most one word in it.
     */
    ArrayList<Word> randomWords;
    /**
     * Written by RandomWordTask and read in onTimeSet; they are never reset, so a later toggle can
     * still see the word loaded on an earlier one.
     */
    String strWord, strMeaning;
    Switch mySwitch;
    TextView txtDescriptionON,txtDescriptionOFF;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (isNewWord) {
            view = inflater.inflate(R.layout.fragment_new_word, container, false);
            setNewWord(view);
        }
        else {
            view = inflater.inflate(R.layout.layout_settings, container, false);
            setSettings(view);
        }
        return view;
    }

    void setNewWord(final View v) {
        word_input = v.findViewById(R.id.word_input);
        meaning_input = v.findViewById(R.id.meaning_input);
        final CheckBox fav = v.findViewById(R.id.to_fav);
        // handle checkbox touch
        v.findViewById(R.id.txt_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label flips the checkbox, so the label acts as part of the checkbox.
                fav.setChecked(!fav.isChecked());
            }
        });

        /// click listener to add word to database
        v.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /// check if fields is not empty, if not add word to database
                if (!TextUtils.isEmpty(word_input.getText()) && !TextUtils.isEmpty(meaning_input.getText())) {
                    Word word = new Word();
                    word.setUserAdded(true);
                    word.setWord(word_input.getText().toString());
                    word.setMeaning(meaning_input.getText().toString());

                    // The returned row id is narrowed to int and used to add the same row to the
                    // favourites table.
                    long row_id = MainActivity.dbManager.addNewWord(word);
                    if (fav.isChecked())    /// if marked as fav, add to fav table
                        MainActivity.dbManager.addTo((int)row_id, false);
                    /// display word added, reset checkbox and input text
                    Snackbar.make(view, "Word Added", Snackbar.LENGTH_SHORT).show();
                    // Inputs and the checkbox are cleared only after a successful add; on invalid
                    // input the typed text stays for correction.
                    word_input.setText(null);
                    meaning_input.setText(null);
                    fav.setChecked(false);
                } else {    /// if one of the fields is empty, display Error message
                    Snackbar snackbar = Snackbar.make(view, "Invalid Value", Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        });

    }
    void setSettings(View v) {
        RecyclerView theme_list = v.findViewById(R.id.colors);
        // The single-argument constructor builds the theme color list rather than a word list.
        theme_list.setAdapter(new RecyclerAdapter(getContext()));
        mySwitch = v.findViewById(R.id.mySwitch);
        txtDescriptionOFF = v.findViewById(R.id.txtDescriptionOFF);
        txtDescriptionON = v.findViewById(R.id.txtDescriptionON);
        mySwitch.setChecked(false);
        // The saved reminder flag is applied before the change listener is attached below, so
        // restoring the switch opens no time picker and touches no alarm.
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        mySwitch.setChecked(prefs.getBoolean("NameOfThingToSave",false));
        // The ON and OFF descriptions are kept mutually exclusive and follow the restored switch
        // state.
        if(!mySwitch.isChecked()){
            txtDescriptionOFF.setVisibility(View.VISIBLE);
            txtDescriptionON.setVisibility(View.GONE);
        }else{
            txtDescriptionON.setVisibility(View.VISIBLE);
            txtDescriptionOFF.setVisibility(View.GONE);
        }
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    randomWords = new ArrayList<>();
                    // The random word is loaded in the background while the time picker is open;
                    // strWord and strMeaning are read in onTimeSet, so if the user confirms before
                    // the query finishes they may still be null, and the stored word is kept.
                    new RandomWordTask().execute();
                    currentTime = Calendar.getInstance();
                    // The picker opens at the current hour and minute.
                    int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = currentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // The alarm keeps today's date with the chosen time, or tomorrow's when
                            // that time has already passed today.
                            currentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                            currentTime.set(Calendar.MINUTE, selectedMinute);
                            currentTime.set(Calendar.SECOND, 0);
                            // If it is now 22:10 and 07:30 is picked, currentTime becomes today at
                            // 07:30:00, which is earlier than now, so one day is added and the
                            // first alarm fires tomorrow at 07:30.
                            if (currentTime.before(Calendar.getInstance()))
                                currentTime.add(Calendar.DATE, 1);

                            txtDescriptionON.setVisibility(View.VISIBLE);
                            txtDescriptionOFF.setVisibility(View.GONE);
                            SharedPreferences sharedPreferencesdata = (getActivity()).getSharedPreferences("word",Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEditordata2 = sharedPreferencesdata.edit();

                            if (strWord != null) {
                                myEditordata2.putString("Word", strWord);
                                myEditordata2.putString("Meaning", strMeaning);
                            }
                            // commit writes the values synchronously, so they are stored by the
                            // time the alarm is scheduled.
                            myEditordata2.commit();
                            Intent intent = new Intent(getActivity(), MyReceiver.class);
                            Log.e("CheckWord1", strWord + "");

                            Log.e("CheckMeaing1", strMeaning + "");
                            Log.e("CheckTime", currentTime.getTimeInMillis()+"");

                            // The off branch builds a PendingIntent with the same request code 0
                            // and the same MyReceiver intent, so its cancel matches this one;
                            // scheduling again with a matching PendingIntent replaces the earlier
                            // alarm.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                            // The reminder fires once a day at the chosen time.
                            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                            SharedPreferences sharedPreferencespref = (getActivity()).getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEditorpref = sharedPreferencespref.edit();
                            // This flag is what setSettings reads to restore the switch the next
                            // time the screen opens.
                            myEditorpref.putBoolean("NameOfThingToSave",true);
                            myEditorpref.commit();
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    // Unchecking the switch here runs the listener's off branch, which cancels any
                    // alarm and clears the saved flag.
                    mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mySwitch.setChecked(false);
                        }
                    });
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();

                }else{
                    // Turning off clears the flag, cancels the daily alarm and updates the text.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(getActivity(), MyReceiver.class), 0);
                    ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
                    // The flag is cleared so the switch opens unchecked next time.
                    SharedPreferences sharedPreferencespref = (getActivity()).getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
                    SharedPreferences.Editor myEditorpref = sharedPreferencespref.edit();
                    myEditorpref.putBoolean("NameOfThingToSave",false);
                    myEditorpref.commit();
                    txtDescriptionOFF.setVisibility(View.VISIBLE);
                    txtDescriptionON.setVisibility(View.GONE);
                }
            }
        });
        if(mySwitch.isChecked()) {

        }
    }



    /**
     * Loads one random dictionary row off the main thread into strWord, strMeaning and
     * randomWords; its result and both callbacks carry nothing.
     */
    private class RandomWordTask extends AsyncTask<String, Integer, Integer>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Clearing here removes any earlier contents, so only this query's result remains in
            // the list.
            randomWords.clear();
            DBAdapter myDbHelper = new DBAdapter(getActivity());
            try {
                // Database creation and opening errors are only printed, and the code still goes
                // on to request a readable database.
                myDbHelper.createDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            try {
                myDbHelper.openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

            db = myDbHelper.getReadableDatabase();
            try {
                    // pick one random word to use for the daily reminder
                    cur = db.rawQuery("SELECT * FROM tblDictionary ORDER BY RANDOM() LIMIT 1;", null);
                    Log.d("qry", "select * from tblDictionary;", null);
                    Log.d("SIZWA", cur.getCount() + "");

                    if (cur.getCount() != 0) {
                        if (cur.moveToFirst()) {
                            do {
                                Word word = new Word();
                                // Columns are looked up by the names Word and Meaning, and the
                                // values are written straight into the shared fields read by
                                // onTimeSet.
                                strWord = (cur.getString(cur.getColumnIndex("Word")));
                                strMeaning = (cur.getString(cur.getColumnIndex("Meaning")));
                                Log.d("viewdd", strWord + "");
                                word.setWord(strWord);
                                word.setMeaning(strMeaning);
                                randomWords.add(word);

                            } while (cur.moveToNext());
                        }
                    }

                    // The cursor, database and helper are closed in that order once the row has
                    // been copied out.
                    cur.close();
                    db.close();
                    myDbHelper.close();

            } catch (Exception e) {


            }
            // The return value is unused because onPostExecute does nothing; the results travel
            // only through the fields.
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }
    }

}
