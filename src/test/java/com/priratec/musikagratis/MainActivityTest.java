/*
 * Starts MainActivity through Screens.startMain and checks that the toolbar, a tab layout with two
 * tabs whose first reads Buscar, and the ad banner view are all present. The expected count and
 * first title match TITLES in TabsPagerAdapter.
 */
package com.priratec.musikagratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;

import com.priratec.musikagratis.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsToolbarTabsAndBanner() {
        MainActivity activity = Screens.startMain();
        assertNotNull(activity.findViewById(R.id.toolbar));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Buscar", tabs.getTabAt(0).getText());
        assertNotNull(activity.findViewById(R.id.adView));
    }
}
