/*
 * Connects ChooseColorActivity's title, colour wheel and its two bars to the activity's fields. It
 * routes the back and complete buttons to back() and complete() through debounced listeners.
 * unbind nulls the four fields but leaves the button listeners on their views.
 */
package com.lannefen.gatherpieces.work.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lannefen.gatherpieces.R;

public class ChooseColorActivity$$ViewBinder<T extends ChooseColorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    // The wheel and the bars are only stored here; initPickerView links them together.
    view = finder.findRequiredView(source, R.id.picker, "field 'picker'");
    target.picker = finder.castView(view, R.id.picker, "field 'picker'");
    view = finder.findRequiredView(source, R.id.svbar, "field 'svbar'");
    target.svbar = finder.castView(view, R.id.svbar, "field 'svbar'");
    view = finder.findRequiredView(source, R.id.opacitybar, "field 'opacitybar'");
    target.opacitybar = finder.castView(view, R.id.opacitybar, "field 'opacitybar'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Debouncing drops a second tap that arrives before the first is handled, so one double tap
    // cannot run complete() twice.
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navbarTitle = null;
    target.picker = null;
    target.svbar = null;
    target.opacitybar = null;
  }
}
