/*
 * Sends boot-completed broadcasts after writing different play records. A reminder notification
 * must be posted only once the last close is more than two days back. A custom broadcast to
 * MyReceiver must only log. Each boot idles the main looper so the receiver has run before
 * notifications are counted.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvezo.videogame.adventure.kids.MyReceiver;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    @Test
    public void bootRemindsAPlayerAwayForMoreThanADayAndOtherBroadcastsOnlyLog() {
        Play play = Play.firstLaunch();
        play.frames(10);
        // Quitting drops the game's singletons, so each boot works from the save file written just
        // before it.
        play.quit();
        ShadowNotificationManager notifications = shadowOf(manager());
        boot();
        assertEquals("just played: no reminder", 0, notifications.size());

        long now = System.currentTimeMillis();
        // For example, first open five days ago and close an hour ago give thisplaySecond = (5 DAY
        // − HOUR)/1000 = 428400.
        record(now - 5 * DAY, now - HOUR);
        boot();
        assertEquals("first opened long ago, closed an hour ago: no reminder", 0, notifications.size());
        record(now - 5 * DAY, now - 2 * DAY + HOUR);
        boot();
        assertEquals("closed a day and 23 hours ago: not two whole days", 0, notifications.size());
        // At 49 hours since the close exactly one notification is posted.
        record(now - 5 * DAY, now - 2 * DAY - HOUR);
        boot();
        assertEquals(1, notifications.size());
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals("Super Adam", shadowOf(reminder).getContentTitle());
        assertEquals("long time no see", shadowOf(reminder).getContentText());
        assertEquals(R.mipmap.ic_launcher, reminder.getSmallIcon().getResId());
        // The channel the notification names must have been created on the manager.
        assertNotNull(manager().getNotificationChannel(reminder.getChannelId()));

        // cancelAll clears the reminder so the count after the custom broadcast starts from zero.
        manager().cancelAll();
        // The receiver is called directly with a non-boot action and a msg extra. It must post
        // nothing and log the extra under its tag.
        new MyReceiver().onReceive(app(), new Intent("com.superadventure.boy.HELLO").putExtra("msg", "hello"));
        assertEquals(0, notifications.size());
        assertTrue(ShadowLog.getLogsForTag("MyReceiver").stream().anyMatch(log -> "hello".equals(log.msg)));
    }

    /** The play record as the game saves it: first opened, and seconds played since then at the last close. */
    private static void record(long firstOpen, long lastClose) {
        // The time from first open to last close is turned into whole seconds, integer division
        // dropping any remainder.
        Play.save(".playdbnew", "{\"flagSet\":true,\"life\":3,\"lastOpenTimeNode\":" + firstOpen
                + ",\"thisplaySecond\":" + (lastClose - firstOpen) / 1000 + "}");
    }

    private static void boot() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
