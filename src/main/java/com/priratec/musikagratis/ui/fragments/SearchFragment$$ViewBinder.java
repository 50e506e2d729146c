/*
 * Fills SearchFragment's result list and progress bar from the layout, failing with the quoted
 * field name if either view is missing. It also reads the protected-content string from the
 * resources of the context behind source. unbind nulls only the two view fields; the string field
 * keeps its value.
 */
package com.priratec.musikagratis.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.priratec.musikagratis.R;

public class SearchFragment$$ViewBinder<T extends com.priratec.musikagratis.ui.fragments.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resultList, "field 'resultList'");
    target.resultList = finder.<RecyclerView>castView(view, R.id.resultList, "field 'resultList'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.<ProgressBar>castView(view, R.id.loading, "field 'mLoading'");
    target.mProctectedContentText = finder.getContext(source).getResources().getString(R.string.protected_content);
  }

  @Override public void unbind(T target) {
    target.resultList = null;
    target.mLoading = null;
  }
}
