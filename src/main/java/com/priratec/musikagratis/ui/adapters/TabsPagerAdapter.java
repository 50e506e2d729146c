/*
 * Gives a ViewPager two pages; the page count and the tab titles both come from TITLES. getItem
 * creates a new SearchFragment for position 0 and a GalleryFragment for every other position.
 * FragmentPagerAdapter calls getItem only when it has no fragment yet for a position.
 */
package com.priratec.musikagratis.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priratec.musikagratis.ui.fragments.GalleryFragment;
import com.priratec.musikagratis.ui.fragments.SearchFragment;

/**
 * The two pages of the main screen: search first, then the device's songs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Buscar", "Galería"};

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new SearchFragment();
        }
        return new GalleryFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 1 throw ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
