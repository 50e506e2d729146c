/*
 * Shows interstitial ads through one shared instance, created lazily from the first Context given
 * to with(). show() posts to the main thread, where showAds() builds a fresh InterstitialAd,
 * requests it and displays it once its listener reports it loaded. forceToShow() stores a
 * class-wide flag and returns the shared instance for chaining.
 */
package com.priratec.musikagratis.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    private static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";

    private static boolean force = false;
    private static Ads instance;
    private Context context;
    private Handler mHandler;

    private Ads(Context context) {
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Later calls ignore their context and return the instance built on the first call.
     */
    public static Ads with(Context context) {
        if (instance == null) {
            synchronized (Ads.class) {
                instance = new Ads.Builder(context).build();
            }
        }
        return instance;
    }

    public Ads forceToShow(boolean force) {
        this.force = force;
        return instance;
    }

    public void show() {
        // Posting to the main looper runs the load and the display on the main thread, whatever
        // thread called show().
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showAds();
            }
        });
    }

    private void showAds() {
        // A new ad is made on each call, so every show() makes its own request, and nothing
        // appears if loading fails.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Show the interstitial as soon as it has finished loading
                interstitialAd.show();
            }
        });
    }

    private static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Ads build() {
            return new Ads(context);
        }
    }
}
