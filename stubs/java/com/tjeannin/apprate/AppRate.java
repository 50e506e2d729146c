/*
 * Stand-in for the AppRate library, which no registry serves: counts the app's launches and, from
 * the fifth on, asks the user to rate the app, ask later, or never ask again.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class AppRate implements DialogInterface.OnClickListener {

    private static final String LAUNCHES = "apprate_launches";
    private static final String NEVER = "apprate_never";
    private static final String CRASHED = "apprate_crashed";
    /**
     * Fixed at five here, while the AppRate library sets this through setMinLaunchesUntilPrompt
     * and can also wait a number of days.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean showIfAppHasCrashed = true;

    public AppRate(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
        this.showIfAppHasCrashed = showIfAppHasCrashed;
        return this;
    }

    public void init() {
        recordCrashes();
        if (prefs.getBoolean(NEVER, false) || (!showIfAppHasCrashed && prefs.getBoolean(CRASHED, false))) {
            return;
        }
        int launches = prefs.getInt(LAUNCHES, 0) + 1;
        prefs.edit().putInt(LAUNCHES, launches).apply();
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(activity)
                    .setTitle("¿Te gusta la aplicación?")
                    .setMessage("Tómate un momento para calificarla. ¡Gracias!")
                    .setPositiveButton("Calificar", this)
                    .setNeutralButton("Más tarde", this)
                    .setNegativeButton("No, gracias", this)
                    .show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            prefs.edit().putInt(LAUNCHES, 0).apply();
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
        prefs.edit().putBoolean(NEVER, true).apply();
    }

    /**
     * Notes in the preferences when the app dies of an uncaught exception, then lets the previous
     * handler go on.
     */
    private void recordCrashes() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashRecorder) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                prefs.edit().putBoolean(CRASHED, true).commit();
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    private abstract static class CrashRecorder implements Thread.UncaughtExceptionHandler {
    }
}
