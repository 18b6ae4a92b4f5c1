/*
 * Posts a "word of the day" notification for each broadcast it receives. The word and meaning come
 * from the "word" preferences, and tapping the notification opens MainActivity. Afterwards the
 * stored pair is replaced with the first Word from a new DBManager's getQuiz, so the next
 * broadcast shows that entry. On Android 8.0 and later a notification channel keyed by the package
 * name is created first, because the builder needs a channel id there.
 */
package dralara.app.dictionary2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Reads the "word" preferences written by MainActivity's background load or by the last
        // notification; an empty string means none has been stored yet.
        SharedPreferences preferences = context.getSharedPreferences("word", Context.MODE_PRIVATE);
        Log.e("CheckWord12", preferences.getString("Word", ""));
        Log.e("CheckMeaing12", preferences.getString("Meaning", ""));
        String strWord = preferences.getString("Word", "");
        String strMeaning = preferences.getString("Meaning", "");

        Notification.Builder builder = null;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. SINGLE_TOP with
        // CLEAR_TOP brings an existing MainActivity to the front instead of stacking another copy.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification channels exist only from API 26; older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    context.getPackageName(), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.enableVibration(true);
            // No delay, then one vibration of 500ms.
            channel.setVibrationPattern(
                    new long[]{0, 500});

            nm.createNotificationChannel(channel);

            builder = new Notification.Builder(context, channel.getId());
        } else
            builder = new Notification.Builder(context);


        builder.setSmallIcon(R.drawable.small);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        // The logo is scaled to 100 by 100 pixels whatever the screen density, with filtering
        // turned off.
        bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        builder.setContentTitle("WORD OF THE DAY")
                .setContentText("Word : "+ strWord+"  Meaning : "+strMeaning)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setSound(uri)
                .setContentIntent(pi);

        // A fixed id of 0 makes each broadcast replace the previous notification rather than add
        // another.
        nm.notify(0, builder.build());

        // Another random word is stored for the next day's notification.
        Word next = new DBManager(context).getQuiz().get(0);
        preferences.edit().putString("Word", next.getWord()).putString("Meaning", next.getMeaning()).apply();
    }
}
