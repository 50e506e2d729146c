/*
 * Shows a sticky heads-up notification each time this GCM task runs, with the app name and daily
 * message, and tapping it opens MainActivity. onRunTask only posts showNotification to the main
 * looper and returns, so the task finishes before the notification is built. showNotification
 * first logs a "taskPush" analytics event in the background, then builds the heads-up and shows
 * it.
 */
package com.priratec.musikagratis.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.priratec.musikagratis.R;
import com.priratec.musikagratis.ui.activities.MainActivity;
import com.priratec.musikagratis.util.Common;

import java.util.Random;

import timber.log.Timber;

public class DailyNotificationService extends GcmTaskService {
    @Override
    public int onRunTask(TaskParams taskParams) {
        // HeadsUpManager is driven from the main thread rather than from the thread onRunTask is
        // called on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNotification();
            }
        });
        return 0;
    }

    private void showNotification() {
        ParseAnalytics.trackEventInBackground("taskPush", new SaveCallback() {
            @Override
            public void done(ParseException e) {
                Timber.d("showNotification");
            }
        });
        Random rand = new Random();
        // The random int serves as both request code and notification id, so each run gets its own
        // PendingIntent and a new notification instead of replacing the last one, unless two draws
        // collide.
        int notificationCode = rand.nextInt();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationCode, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        HeadsUpManager manager = HeadsUpManager.getInstant(getApplicationContext());
        HeadsUp headsUp = new HeadsUp.Builder(getApplicationContext())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setFullScreenIntent(pendingIntent, false)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.daily_message))
                .setSmallIcon(Common.getNotificationIcon())
                .setSticky(true)
                .buildHeadUp();
        manager.notify(notificationCode, headsUp);
    }
}
