/*
 * Binds MakeWorkActivity's view fields and button clicks to its inflated layout. bind looks up
 * each required view by id through the Finder, casts four of them into the activity's fields, and
 * gives eight buttons a debouncing click listener that forwards to the same target.onClick, which
 * picks the action by view id. unbind clears only the four fields; the click listeners stay
 * attached to their views.
 */
package com.lannefen.gatherpieces.work;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class MakeWorkActivity$$ViewBinder<T extends com.lannefen.gatherpieces.work.MakeWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field or method being bound in that error, so a missing view stops binding instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.container_page, "field 'containerPage'");
    // castView converts the found View to the declared field type, here FrameLayout, reporting the
    // same description if the view has a different class.
    target.containerPage = finder.castView(view, R.id.container_page, "field 'containerPage'");
    view = finder.findRequiredView(source, R.id.tool_view, "field 'toolView'");
    target.toolView = finder.castView(view, R.id.tool_view, "field 'toolView'");
    view = finder.findRequiredView(source, R.id.tv_page_index, "field 'tvPageIndex'");
    target.tvPageIndex = finder.castView(view, R.id.tv_page_index, "field 'tvPageIndex'");
    view = finder.findRequiredView(source, R.id.iv_hide, "field 'ivHide'");
    target.ivHide = finder.castView(view, R.id.iv_hide, "field 'ivHide'");
    // The eight buttons below get identical listeners; adding a button means adding its id here
    // and a matching case in the activity's onClick switch.
    view = finder.findRequiredView(source, R.id.btn_preview, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every button shares this one handler, which tells them apart by p0's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_page_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_work_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_page_text, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_page_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_page_background, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_page_play, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hide, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.containerPage = null;
    target.toolView = null;
    target.tvPageIndex = null;
    target.ivHide = null;
  }
}
