package com.melvezo.videogame.adventure.kids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import unnamed.DurationCalculator;
import unnamed.PlayerManager;

/**
 * On boot, posts a reminder when the game has not been opened for more than a day; other
 * broadcasts only log their msg extra.
 */
public class MyReceiver extends BroadcastReceiver {
    private boolean registered = false;
    public static PlayerManager loadCloseRecord(Context context) {
        String data = null;
        try {
            // Only the first line of the file is read; when the file is missing or unreadable,
            // data stays null and still goes to loadPlayDb.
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
            // Strictly greater than 1, so a gap of exactly one day does not produce a reminder.
            long deltaDays = DurationCalculator.getDifference(lastOpenTime,now,DurationCalculator.DurationUnit.DAY);
            Log.i("MyReceiver","last close time " + lastOpenTime + " delta days = " + deltaDays);
            if (deltaDays > 1) {
                showNotification(context,"Super Adam","long time no see");
            }

        } else
        {
           // Expects a msg extra on any non-boot intent.
           Log.i("MyReceiver",intent.getStringExtra("msg"));
        }

    }

    public static void showNotification (Context context, String title, String body) {

    }
}
