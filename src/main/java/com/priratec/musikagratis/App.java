/*
 * Application subclass that sets up Google Analytics tracking and Parse push registration once per
 * process start, before any activity runs. Analytics is configured first, and any RuntimeException
 * from the Parse setup is swallowed so it does not stop the app from starting.
 */
package com.priratec.musikagratis;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseInstallation;

public class App extends Application {

    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        googleAnalytics = GoogleAnalytics.getInstance(this);
        tracker = googleAnalytics.newTracker("YOUR_GA_TRACKING_ID");

        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);

        try {
            Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
            ParseInstallation.getCurrentInstallation().saveInBackground();
        } catch (RuntimeException e) {

        }
    }

}
