/*
 * After the device finishes booting, registers a persisted, daily periodic task with
 * GcmNetworkManager that runs DailyNotificationService. Broadcasts with any other action are only
 * logged.
 */
package com.priratec.musikagratis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.priratec.musikagratis.service.DailyNotificationService;

import timber.log.Timber;

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Timber.d("action -> %s", action);

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            startPeriodicTasks(context);
        }

    }

    /**
     * Persisted so the schedule is kept across later reboots. A flex of 10 lets the run fall
     * within the last 10 seconds of each day-long period, and NETWORK_STATE_ANY with no charging
     * rule lets it run whatever the connectivity or power state.
     */
    private void startPeriodicTasks(Context context) {
        // Runs once a day (period in seconds)
        PeriodicTask task = new PeriodicTask.Builder().setTag("MusicPlayer")
                .setService(DailyNotificationService.class)
                .setPeriod(86400L)
                .setFlex(10)
                .setPersisted(true)
                .setRequiredNetwork(Task.NETWORK_STATE_ANY)
                .setRequiresCharging(false)
                .build();

        // Hands the task to Google Play services, which starts DailyNotificationService on each
        // period.
        GcmNetworkManager.getInstance(context).schedule(task);
    }
}
