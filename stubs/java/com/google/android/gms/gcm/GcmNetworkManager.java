/*
 * Stand-in for play-services-gcm, which no registry serves: schedules a periodic task as a
 * repeating alarm that starts the task's service with its tag.
 */
package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class GcmNetworkManager {

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context.getApplicationContext());
    }

    public void schedule(Task task) {
        Intent intent = new Intent(context, task.getService()).putExtra(GcmTaskService.EXTRA_TAG, task.getTag());
        PendingIntent operation = PendingIntent.getService(context, task.getTag().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only PeriodicTask is handled here: any other Task fails this cast, whereas
        // play-services-gcm also schedules one-off tasks.
        long period = ((PeriodicTask) task).getPeriod() * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + period, period, operation);
    }
}
