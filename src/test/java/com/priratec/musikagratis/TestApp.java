/*
 * Registers a package record named com.google.android.gsf in Robolectric's package manager before
 * calling App.onCreate, because the check happens during that call; if it were installed
 * afterwards, it would be too late.
 */
package com.priratec.musikagratis;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

/**
 * The app on a device with Google's services package, which Parse looks for when App starts it to
 * receive pushes through Google's cloud messaging. Robolectric uses this class in place of App.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(getPackageManager()).installPackage(gsf);
        super.onCreate();
    }
}
