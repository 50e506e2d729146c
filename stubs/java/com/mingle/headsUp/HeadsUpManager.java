/*
 * Stand-in for the HeadsUp library, which no registry serves: posts each HeadsUp through the
 * system NotificationManager under the given id.
 */
package com.mingle.headsUp;

import android.app.NotificationManager;
import android.content.Context;

public class HeadsUpManager {

    private final NotificationManager notificationManager;

    private HeadsUpManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static HeadsUpManager getInstant(Context context) {
        return new HeadsUpManager(context);
    }

    public void notify(int id, HeadsUp headsUp) {
        notificationManager.notify(id, headsUp.getNotification());
    }
}
