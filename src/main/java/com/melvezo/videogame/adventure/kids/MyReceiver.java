/*
 * Handles broadcasts. On boot completed it reads the saved player record from an app-private file.
 * If more than one day has passed since the last recorded open, it posts a reminder notification
 * that opens AndroidLauncher. Any other action only logs its "msg" extra. loadCloseRecord and
 * showNotification are static, so they work without a receiver instance.
 */
package com.melvezo.videogame.adventure.kids;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import com.superadventure.boy.R;

import unnamed.DurationCalculator;
import unnamed.PlayerManager;
import com.zensalix.supermaxadventure.resource.StringResource;

public class MyReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "reminder";
    /**
     * The id is fixed, so each new reminder replaces the previous one instead of stacking.
     */
    static final int NOTIFICATION_ID = 1;
    private boolean registered = false;
    /**
     * Only the first line of ".playdbnew" is read. If the file is missing or unreadable, data
     * stays null and is still passed to loadPlayDb.
     */
    public static PlayerManager loadCloseRecord(Context context) {
        String data = null;
        try {
            FileInputStream inputStream = context.openFileInput(
                    ".playdbnew");
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader, 8);
            data = reader.readLine();
        } catch (IOException e) {
            //swallow exception
        }

        PlayerManager playerData = PlayerManager.getInstanceWithoutLoad();
        playerData.loadPlayDb(data);

        return playerData;
    }

    @Override
    public void onReceive(Context context,Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            Log.i("MyReceiver","BOOT COMPLETED");
            PlayerManager playerData = loadCloseRecord(context);
            Date lastOpenTime = new Date(playerData.getLastOpenMillis());
            Date now = new Date();
            // The last open time is rebuilt from stored milliseconds and compared with the current
            // time in whole-day units.
            long deltaDays = DurationCalculator.getDifference(lastOpenTime,now,DurationCalculator.DurationUnit.DAY);
            Log.i("MyReceiver","last close time " + lastOpenTime + " delta days = " + deltaDays);
            // The test is strictly greater than 1, so a difference of exactly one day posts
            // nothing.
            if (deltaDays > 1) {
                showNotification(context,"Super Adam",StringResource.noti_longtimenosee);
            }

        } else
        {
           Log.i("MyReceiver",intent.getStringExtra("msg"));
        }

    }

    public static void showNotification (Context context, String title, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 every notification is posted on a channel the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id does nothing, so calling this on every
            // notification is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // A tap on the reminder opens the game.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class),
                PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
