/*
 * Hosts the tabbed main screen: a toolbar, a ViewPager filled by TabsPagerAdapter with a TabLayout
 * that mirrors its pages, and a banner ad. Views come from the ButterKnife bindings. Event bus
 * registration follows the start/stop lifecycle, and two handlers receive player-exit and
 * download-complete events.
 */
package com.priratec.musikagratis.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.priratec.musikagratis.R;
import com.priratec.musikagratis.events.DownloadCompleteEvent;
import com.priratec.musikagratis.events.PlayerExitEvent;
import com.priratec.musikagratis.ui.adapters.BusAdapter;
import com.priratec.musikagratis.ui.adapters.TabsPagerAdapter;
import com.priratec.musikagratis.util.Ads;
import com.priratec.musikagratis.util.Common;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {

    @Bind(R.id.pager) ViewPager pager;

    @Bind(R.id.tabs) TabLayout tabs;

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.adView) AdView mAdView;

    TabsPagerAdapter tabsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Common.getLanguage() contains "en", onCreate throws before any layout is set, so
        // none of the steps below run and the bound fields stay null.
        if (Common.getLanguage().contains("en")) {
            throw new NullPointerException("cannot be null");
        } else {
            setContentView(R.layout.activity_main);

            // Must follow setContentView, since binding looks the views up in the layout just
            // inflated; every field used below is filled here.
            ButterKnife.bind(this);

            setSupportActionBar(toolbar);

            tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

            pager.setAdapter(tabsPagerAdapter);

            // Runs after the adapter is attached, so the tab strip is built from the pager's
            // pages.
            tabs.setupWithViewPager(pager);

            mAdView.loadAd(new AdRequest.Builder().build());

            Ads.with(this)
                    .show();
        }
    }

    @Override
    protected void onStop() {
        BusAdapter.unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart is matched by unregistering in onStop, keeping the two calls
        // paired across each start/stop cycle.
        BusAdapter.register(this);
    }

    public void onEventMainThread(PlayerExitEvent event) {
    }

    public void onEvent(DownloadCompleteEvent event) {
        if (event.isDownloadComplete()) {
            Timber.d("download is complete!");
        }
    }

}
