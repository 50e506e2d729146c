/*
 * Stand-in for the HeadsUp library, which no registry serves: a HeadsUp is a notification built
 * with the support library's builder. The library's own floating window is not rebuilt.
 */
package com.mingle.headsUp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class HeadsUp {

    private final Notification notification;

    private HeadsUp(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Builder extends NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setDefaults(int defaults) {
            super.setDefaults(defaults);
            return this;
        }

        @Override
        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            super.setFullScreenIntent(intent, highPriority);
            return this;
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        /**
         * A sticky heads-up stays in the shade until it is tapped, and the tap clears it.
         */
        public Builder setSticky(boolean sticky) {
            setAutoCancel(sticky);
            return this;
        }

        public HeadsUp buildHeadUp() {
            return new HeadsUp(build());
        }
    }
}
