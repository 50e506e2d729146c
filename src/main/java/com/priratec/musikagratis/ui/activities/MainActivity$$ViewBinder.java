/*
 * Copies the four views MainActivity marks with @Bind from the inflated layout into its fields,
 * and clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description when the view is absent. It then casts the view to the field's type. unbind
 * nulls the same four fields so the activity no longer holds the views.
 */
package com.priratec.musikagratis.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.priratec.musikagratis.R;

public class MainActivity$$ViewBinder<T extends com.priratec.musikagratis.ui.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.<TabLayout>castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.<ViewPager>castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.<AdView>castView(view, R.id.adView, "field 'mAdView'");
  }

  /**
   * Each field set in bind is reset here, so a field added to one method needs the matching line
   * in the other.
   */
  @Override public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
    target.toolbar = null;
    target.mAdView = null;
  }
}
