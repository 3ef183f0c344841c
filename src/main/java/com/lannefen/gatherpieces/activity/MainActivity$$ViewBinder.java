/*
 * Connects MainActivity to its layout with ButterKnife. bind looks up eight tab icon and label
 * views by id and stores them in the activity's fields, then puts a click listener on each of the
 * five tab containers that calls the matching tabN method. unbind clears only the eight view
 * fields, so the click listeners stay on the views. bind needs the content view to be set first,
 * since every lookup is required.
 */
package com.lannefen.gatherpieces.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannefen.gatherpieces.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so a
    // layout missing any of these views stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.tab_img_1, "field 'tabImg1'");
    // Slot 3 has no icon or label bound; its container is only wired for clicks, and tab3 opens
    // another screen instead of changing the highlighted tab.
    target.tabImg1 = finder.castView(view, R.id.tab_img_1, "field 'tabImg1'");
    view = finder.findRequiredView(source, R.id.tab_img_2, "field 'tabImg2'");
    target.tabImg2 = finder.castView(view, R.id.tab_img_2, "field 'tabImg2'");
    view = finder.findRequiredView(source, R.id.tab_img_4, "field 'tabImg4'");
    target.tabImg4 = finder.castView(view, R.id.tab_img_4, "field 'tabImg4'");
    view = finder.findRequiredView(source, R.id.tab_img_5, "field 'tabImg5'");
    target.tabImg5 = finder.castView(view, R.id.tab_img_5, "field 'tabImg5'");
    view = finder.findRequiredView(source, R.id.tab_text_1, "field 'tabText1'");
    target.tabText1 = finder.castView(view, R.id.tab_text_1, "field 'tabText1'");
    view = finder.findRequiredView(source, R.id.tab_text_2, "field 'tabText2'");
    target.tabText2 = finder.castView(view, R.id.tab_text_2, "field 'tabText2'");
    view = finder.findRequiredView(source, R.id.tab_text_4, "field 'tabText4'");
    target.tabText4 = finder.castView(view, R.id.tab_text_4, "field 'tabText4'");
    view = finder.findRequiredView(source, R.id.tab_text_5, "field 'tabText5'");
    target.tabText5 = finder.castView(view, R.id.tab_text_5, "field 'tabText5'");
    view = finder.findRequiredView(source, R.id.tab1, "method 'tab1'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap on a tab triggers one switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab1();
      }
    });
    view = finder.findRequiredView(source, R.id.tab2, "method 'tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab2();
      }
    });
    view = finder.findRequiredView(source, R.id.tab3, "method 'tab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab3();
      }
    });
    view = finder.findRequiredView(source, R.id.tab4, "method 'tab4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab4();
      }
    });
    view = finder.findRequiredView(source, R.id.tab5, "method 'tab5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tab5();
      }
    });
  }

  /**
   * Listeners set in bind are not removed here, so the views can still call the target after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.tabImg1 = null;
    target.tabImg2 = null;
    target.tabImg4 = null;
    target.tabImg5 = null;
    target.tabText1 = null;
    target.tabText2 = null;
    target.tabText4 = null;
    target.tabText5 = null;
  }
}
