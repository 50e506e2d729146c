/*
 * Picks the launcher class by name from the launch intent instead of naming MainActivity, so it
 * follows whatever activity the manifest marks as launcher. It runs that activity through setup,
 * so the printed strings are those of the resumed first screen, one per line in view-tree order,
 * with hidden views and empty texts left out.
 */
package com.priratec.musikagratis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soundcloud.SoundCloudServer;

/**
 * The app's start under Robolectric, its host here: the music API stand-in runs, the launcher
 * activity starts from the package's launch intent, and the text on the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SoundCloudServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        for (String text : Screens.texts(Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
