/*
 * Reacts to the system download-complete broadcast by showing a sticky heads-up notification for
 * the most recently modified download, then posting a DownloadCompleteEvent on the bus.
 * showNotification asks the download manager for the newest row and takes its local URI and title.
 * It wraps an AudioPlayerActivity intent for that URI in a PendingIntent used both as the tap
 * action and as the full-screen intent. The bus event is posted even when the notification step
 * throws IllegalArgumentException.
 */
package com.priratec.musikagratis.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.priratec.musikagratis.R;
import com.priratec.musikagratis.events.DownloadCompleteEvent;
import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;
import com.priratec.musikagratis.ui.adapters.BusAdapter;
import com.priratec.musikagratis.util.Common;
import com.priratec.musikagratis.util.DownloadManager;

import java.util.Random;

import timber.log.Timber;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action delivered to this receiver is ignored.
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
            try {
                showNotification(context);
            } catch (IllegalArgumentException e) {
                Timber.e(e.getMessage());
            }
            // Posted outside the try, so subscribers still hear of the download when the
            // notification fails.
            BusAdapter.post(new DownloadCompleteEvent(true));
        }
    }

    private void showNotification(Context context) {
        String data = "";
        String title = "";

        DownloadManager downloadManager = Common.getDownloadManager(context);
        DownloadManager.Query query = new DownloadManager.Query();
        // Newest first, so the row read below is the most recently modified download; the
        // broadcast's own extras are not consulted.
        query.orderBy("last_modified_timestamp", DownloadManager.Query.ORDER_DESCENDING);

        Cursor c = downloadManager.query(query);
        // With no rows, data and title stay empty strings, so the notification opens the player
        // with an empty URI and shows no text.
        if (c.moveToFirst()) {
            data = c.getString(c.getColumnIndex("local_uri"));
            title = c.getString(c.getColumnIndex("title"));
        }
        c.close();

        Random randomGenerator = new Random();
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite an earlier notification's intent; the same value also serves as the
        // notification id.
        int notificationCode = randomGenerator.nextInt();

        final Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.setData(Uri.parse(data));

        final PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        HeadsUpManager manager = HeadsUpManager.getInstant(context);
        HeadsUp hud = new HeadsUp.Builder(context)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setFullScreenIntent(pendingIntent, false)
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setSmallIcon(Common.getNotificationIcon())
                .setSticky(true)
                .buildHeadUp();

        manager.notify(notificationCode, hud);

    }

}
