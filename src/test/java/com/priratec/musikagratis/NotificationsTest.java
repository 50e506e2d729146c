/*
 * Drives the app's three notification paths end to end under Robolectric: a finished download,
 * pushes that reach PushReceiver either directly or through Parse's cloud-messaging receiver and
 * service, and the daily reminder scheduled at boot. Each path starts with a broadcast or a
 * service started by hand. The main looper is then drained, and the posted notification is read
 * from the shadow of the shared NotificationManager. A tap goes either through the content
 * PendingIntent (tap) or, for broadcast PendingIntents, straight into PushReceiver (open), and the
 * test checks the activity intent that results.
 */
package com.priratec.musikagratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;

import com.parse.PushService;
import com.priratec.musikagratis.events.DownloadCompleteEvent;
import com.priratec.musikagratis.receiver.PushReceiver;
import com.priratec.musikagratis.service.DailyNotificationService;
import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;
import com.priratec.musikagratis.ui.activities.MainActivity;
import com.priratec.musikagratis.ui.adapters.BusAdapter;
import com.priratec.musikagratis.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soundcloud.SoundCloudServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Bus subscriber that counts DownloadCompleteEvent deliveries; it is registered only around
     * the download broadcast, and the test expects exactly one delivery.
     */
    public static class Downloads {
        public int completed;

        public void onEvent(DownloadCompleteEvent event) {
            completed++;
        }
    }

    /**
     * Returns every notification posted so far, not only those from this broadcast, so callers
     * cancel earlier ones when get(0) must be the new one.
     */
    private List<Notification> broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * Taps the notification and returns the activity that the tap starts.
     */
    private Intent tap(Notification notification) throws Exception {
        // getNextStartedActivity gives null if the tap started no activity, so the callers'
        // getComponent would then throw NullPointerException.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void finishedDownloadNotifiesAndOpensThePlayer() throws Exception {
        Downloads downloads = new Downloads();
        BusAdapter.register(downloads);
        Common.downloadFile(Screens.startMain(), SoundCloudServer.start() + "/tracks/201/stream", "Cancion");
        // Setup may already have started activities; clearing them makes tap read only the
        // activity that the notification opens.
        shadowOf(app).clearNextStartedActivities();
        // If the broadcast posts nothing, get(0) throws IndexOutOfBoundsException.
        Notification done = broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).get(0);
        BusAdapter.unregister(downloads);
        assertEquals(1, downloads.completed);
        assertEquals("Musika Gratis", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cancion", done.extras.getString(Notification.EXTRA_TEXT));
        Intent player = tap(done);
        assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The file is expected in a Music directory and named after the download title, so Cancion
        // gives …/Music/Cancion.mp3.
        assertTrue(player.getDataString(), player.getDataString().matches("file:.*/Music/Cancion\\.mp3"));
    }

    /**
     * Taps a push's notification: its broadcast reaches PushReceiver, and the activities that the
     * receiver starts as a task are returned (Robolectric records no startActivities call).
     */
    private Intent open(Notification notification) {
        assertTrue(shadowOf(notification.contentIntent).isBroadcast());
        final List<Intent> started = new ArrayList<>();
        // Only startActivitiesAsUser calls on this wrapper are recorded, and they start nothing;
        // other calls go on to the application.
        new PushReceiver().onReceive(new ContextWrapper(app) {
            @Override
            public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
                started.addAll(Arrays.asList(intents));
                return 0;
            }
        }, shadowOf(notification.contentIntent).getSavedIntent());
        // The last intent is the top of the task; if nothing was started, get(-1) throws
        // IndexOutOfBoundsException.
        return started.get(started.size() - 1);
    }

    private Notification push(String data) {
        // Clears the previous push's notification, so get(0) below is this push's.
        notifications.cancelAll();
        List<Notification> shown = broadcast(new Intent(PushReceiver.ACTION_PUSH_RECEIVE).setPackage(app.getPackageName()).putExtra(PushReceiver.KEY_PUSH_DATA, data));
        // Null when the receiver posted nothing, as the malformed-JSON case expects.
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Delivers a push as Google's cloud messaging does, to Parse's receiver, which starts Parse's
     * push service with it; the host runs that service.
     */
    private Notification gcm(String data) throws Exception {
        notifications.cancelAll();
        shadowOf(app).clearStartedServices();
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("data", data).putExtra("push_id", "estreno").putExtra("time", "2026-12-15T10:00:00.000Z"));
        // The recorded intent is the one Parse's receiver used; the service is built from it and
        // given one start with flags 0 and startId 1.
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // waitFor throws nothing on timeout, so a missing notification shows up as get(0) failing
        // below.
        Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void pushesNotifyAndOpenTheirTarget() throws Exception {
        Notification open = gcm("{\"title\":\"Estreno\",\"message\":\"Nuevo disco\"}");
        assertEquals("Estreno", open.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nuevo disco", open.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), open(open).getComponent().getClassName());

        // Type 1 with a package in uri shows the app name as both title and text and opens that
        // package's market page.
        Notification rate = push("{\"type\":1,\"uri\":\"com.otra.app\"}");
        assertEquals("Musika Gratis", rate.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Musika Gratis", rate.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("market://details?id=com.otra.app", open(rate).getDataString());

        // Type 2 opens its uri with ACTION_VIEW; without a uri, as in the next push, it falls back
        // to MainActivity.
        Intent link = open(push("{\"type\":2,\"uri\":\"https://example.org/musica\"}"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/musica", link.getDataString());
        assertEquals(MainActivity.class.getName(), open(push("{\"type\":2}")).getComponent().getClassName());

        assertEquals(null, push("{not json"));
    }

    @Test
    public void rebootSchedulesTheDailyReminder() throws Exception {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The GcmNetworkManager stub multiplies a period in seconds by 1000, so a period of 86400
        // s gives 86,400,000 ms, which is INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent task = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyNotificationService.class.getName(), task.getComponent().getClassName());

        // The alarm never fires here, so the service is started by hand with the alarm's own
        // intent, tag extra included; the stub runs the task on a new thread, hence the polling.
        Robolectric.buildService(DailyNotificationService.class, task).create().startCommand(0, 1);
        Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification daily = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.daily_message), daily.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), tap(daily).getComponent().getClassName());
    }
}
