/*
 * Drives the settings tab and the reminder receiver. It picks one of twelve themes and expects it
 * to be kept across recreation and on other screens. It covers the daily reminder switch, its time
 * picker and the alarm they schedule, and the word-of-the-day notification MyReceiver posts. It
 * also checks that the share, more-apps and rate entries open store pages.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;

public class SettingsTest extends AppTest {
    void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by their visible text across the whole window, taps the first match, then
        // drains the looper.
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    int primary(Context context) {
        // Reads the colorPrimary that the context's theme resolves to, the value a theme change
        // must alter.
        android.util.TypedValue value = new android.util.TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void chosenThemeIsSavedMarkedAndWornAfterRecreate() {
        tab(R.id.nav_settings);
        layout();
        RecyclerView colors = main.findViewById(R.id.colors);
        assertEquals(12, colors.getAdapter().getItemCount());
        // The first colour is marked before any choice is made.
        assertTrue(((ToggleButton) colors.getChildAt(0)).isChecked());
        assertFalse(((ToggleButton) colors.getChildAt(1)).isChecked());

        colors.getChildAt(1).performClick();
        idle();
        // The pick is stored as the style resource id under the theme_pref key.
        assertEquals(R.style.GreenTheme, MainActivity.preferences.getInt(main.getString(R.string.theme_pref), 0));
        // Choosing a theme recreates MainActivity, so main is fetched again from the controller to
        // reach the new instance.
        main = controller.get();
        idle();
        // The expected colorPrimary of GreenTheme.
        int green = 0xFF388E3C;
        assertEquals(green, primary(main));
        tab(R.id.nav_settings);
        layout();
        colors = main.findViewById(R.id.colors);
        assertTrue(((ToggleButton) colors.getChildAt(1)).isChecked());
        assertFalse(((ToggleButton) colors.getChildAt(0)).isChecked());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(main, DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_DETAILS, MainActivity.dbManager.getWordById(1))).setup().get();
        // A newly opened DetailActivity also wears the chosen theme.
        assertEquals(green, primary(detail));
        tab(R.id.nav_quiz);
        // Quiz options take the theme's primary colour as their text colour.
        assertEquals(green, ((TextView) main.findViewById(R.id.op_1)).getCurrentTextColor());
    }

    TimePickerDialog switchOn() {
        ((Switch) main.findViewById(R.id.mySwitch)).setChecked(true);
        idle();
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void reminderSchedulesOneDailyAlarmAtTheChosenTimeAndKeepsItsState() {
        tab(R.id.nav_settings);
        TimePickerDialog picker = switchOn();
        // Cancelling the picker turns the switch back off and schedules nothing.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Switch mySwitch = main.findViewById(R.id.mySwitch);
        assertFalse(mySwitch.isChecked());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarms.getScheduledAlarms().size());

        for (int hour : new int[]{9, 21}) {
            // The switch is turned off first so the next check is a real change and opens the
            // picker again.
            mySwitch.setChecked(false);
            picker = switchOn();
            picker.updateTime(hour, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // There is one alarm after each round: turning the switch off cancels the old one, and
            // confirming sets one repeating daily wake-up at hour:30.
            assertEquals(1, alarms.getScheduledAlarms().size());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            // The alarm's PendingIntent targets MyReceiver, which posts the reminder.
            assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtDescriptionON).getVisibility());
        tab(R.id.nav_dictionary);
        tab(R.id.nav_settings);
        // Leaving and returning to settings rebuilds the tab, which must read the switch state
        // back as on.
        assertTrue(((Switch) main.findViewById(R.id.mySwitch)).isChecked());

        ((Switch) main.findViewById(R.id.mySwitch)).setChecked(false);
        // Turning the switch off cancels the alarm at once, with no dialog.
        assertEquals(0, alarms.getScheduledAlarms().size());
        tab(R.id.nav_dictionary);
        tab(R.id.nav_settings);
        assertFalse(((Switch) main.findViewById(R.id.mySwitch)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtDescriptionOFF).getVisibility());

        // A time confirmed before the random word has loaded keeps the stored word.
        String word = main.getSharedPreferences("word", Context.MODE_PRIVATE).getString("Word", null);
        // From here on a no-op executor drops every AsyncTask, so the random-word task never runs.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        switchOn().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(word, main.getSharedPreferences("word", Context.MODE_PRIVATE).getString("Word", null));
    }

    @Test
    public void alarmBroadcastPostsTheStoredWordOfTheDayAndStoresAnotherForTomorrow() {
        // Stores a known word so the notification text can be checked exactly.
        SharedPreferences stored = main.getSharedPreferences("word", Context.MODE_PRIVATE);
        stored.edit().putString("Word", "Zakat").putString("Meaning", "ज़कात").commit();
        // The explicit intent reaches MyReceiver directly, as the alarm would.
        main.sendBroadcast(new Intent(main, MyReceiver.class));
        idle();
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("WORD OF THE DAY", shadowOf(notification).getContentTitle().toString());
        // Two spaces sit between the word and "Meaning".
        assertEquals("Word : Zakat  Meaning : ज़कात", shadowOf(notification).getContentText().toString());
        String next = stored.getString("Word", null);
        // After posting, the receiver stores another word from the dictionary for the next alarm;
        // Zakat is not in the dictionary, so it cannot come back.
        assertNotEquals("Zakat", next);
        assertFalse(MainActivity.dbManager.getSearchResult(next).isEmpty());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shareMoreAppsAndRateOpenTheStoreLinks() {
        tab(R.id.nav_settings);
        click("Share App");
        // Share App sends plain text made of the sharing_text string followed by the app's store
        // link.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.sharing_text)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.edictonary.EconomicTerms.Dictionary"));
        click("More Apps");
        // More Apps opens the developer page for the more_apps id.
        assertEquals("https://play.google.com/store/apps/developer?id=" + main.getString(R.string.more_apps),
                shadowOf(main).getNextStartedActivity().getDataString());
        click("Rate App");
        assertEquals("https://play.google.com/store/apps/details?id=com.edictonary.EconomicTerms.Dictionary",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Opening the rate page also sets is_rated to true in the preferences.
        assertTrue(MainActivity.preferences.getBoolean(main.getString(R.string.is_rated), false));
    }
}
