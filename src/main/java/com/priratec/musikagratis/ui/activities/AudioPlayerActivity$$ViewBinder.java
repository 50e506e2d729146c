/*
 * Connects AudioPlayerActivity's fields and click handlers to the views of its layout when
 * ButterKnife.bind runs on the activity, and clears those fields on unbind. bind looks up each id
 * as a required view, so an id missing from the layout fails at bind time, with the quoted field
 * or method name in the message. playPause is both a field and a click target, while forward and
 * rewind only get listeners. Each listener is a DebouncingOnClickListener that passes the click on
 * to the activity's package-private method.
 */
package com.priratec.musikagratis.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priratec.musikagratis.R;

public class AudioPlayerActivity$$ViewBinder<T extends com.priratec.musikagratis.ui.activities.AudioPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.<ProgressBar>castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.playPause, "field 'playPause' and method 'playPause'");
    target.playPause = finder.<ImageButton>castView(view, R.id.playPause, "field 'playPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playPause();
      }
    });
    view = finder.findRequiredView(source, R.id.forward, "method 'forward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forward();
      }
    });
    view = finder.findRequiredView(source, R.id.rewind, "method 'rewind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rewind();
      }
    });
  }

  /**
   * Only the three fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.progress = null;
    target.playPause = null;
  }
}
