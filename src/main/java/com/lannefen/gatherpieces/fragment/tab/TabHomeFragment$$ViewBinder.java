/*
 * Fills TabHomeFragment's three view fields from the inflated layout. bind finds each id as a
 * required view and casts it to the field's type, and unbind sets the same fields back to null. No
 * click listeners are attached.
 */
package com.lannefen.gatherpieces.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;

import com.lannefen.gatherpieces.R;

public class TabHomeFragment$$ViewBinder<T extends TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToNextLayout, "field 'pullToNextLayout'");
    target.pullToNextLayout = finder.castView(view, R.id.pullToNextLayout, "field 'pullToNextLayout'");
    view = finder.findRequiredView(source, R.id.boom_menu_button, "field 'boomMenuButton'");
    target.boomMenuButton = finder.castView(view, R.id.boom_menu_button, "field 'boomMenuButton'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Because recyclerView becomes null here, the fragment's setData can tell when a late query
    // result arrives after the view is gone.
    target.pullToNextLayout = null;
    target.boomMenuButton = null;
    target.recyclerView = null;
  }
}
