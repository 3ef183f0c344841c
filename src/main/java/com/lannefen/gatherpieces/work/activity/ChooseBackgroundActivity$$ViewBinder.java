/*
 * Connects ChooseBackgroundActivity's views to its fields and click handlers. bind looks up each
 * required view by id and stores the picture image, the placeholder text and the title in the
 * target. It also attaches debounced listeners that call showDialog, back or complete. unbind
 * clears those three fields again.
 */
package com.lannefen.gatherpieces.work.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class ChooseBackgroundActivity$$ViewBinder<T extends ChooseBackgroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to name the field and method in the error raised when
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture' and method 'showDialog'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
    // The image and the placeholder text both open the same picker dialog, so whichever of the two
    // is visible can be tapped. The debouncing listener drops a second tap that arrives before the
    // first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_picture, "field 'tvPicture' and method 'showDialog'");
    target.tvPicture = finder.castView(view, R.id.tv_picture, "field 'tvPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.navbar_title, "field 'navbarTitle'");
    target.navbarTitle = finder.castView(view, R.id.navbar_title, "field 'navbarTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complete();
      }
    });
  }

  /**
   * Only the bound fields are cleared here; the click listeners set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.ivPicture = null;
    target.tvPicture = null;
    target.navbarTitle = null;
  }
}
