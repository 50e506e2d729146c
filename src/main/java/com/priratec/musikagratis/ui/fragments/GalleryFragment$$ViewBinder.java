/*
 * Fills GalleryFragment's galleryList field with the RecyclerView found under R.id.galleryList,
 * failing with the quoted field name when the layout lacks it; unbind sets the field back to null.
 */
package com.priratec.musikagratis.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.priratec.musikagratis.R;

public class GalleryFragment$$ViewBinder<T extends com.priratec.musikagratis.ui.fragments.GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galleryList, "field 'galleryList'");
    target.galleryList = finder.<RecyclerView>castView(view, R.id.galleryList, "field 'galleryList'");
  }

  @Override public void unbind(T target) {
    target.galleryList = null;
  }
}
