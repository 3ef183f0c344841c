/*
 * Connects a FindFragment to its inflated layout: bind finds the required recycler_view view and
 * stores it in the fragment's recyclerView field, and unbind sets it back to null, which the
 * fragment's query callbacks test.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.view.View;

import butterknife.ButterKnife;

import com.lannefen.gatherpieces.R;

public class FindFragment$$ViewBinder<T extends com.lannefen.gatherpieces.fragment.tab.find.FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
