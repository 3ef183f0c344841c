/*
 * Binds the recycler_view view of the inflated search layout to the fragment's recyclerView field,
 * failing with a message that names the field if the layout lacks it; unbind, run from
 * onDestroyView, clears the field again.
 */
package com.lannefen.gatherpieces.activity.search;

import android.view.View;

import butterknife.ButterKnife;

import com.lannefen.gatherpieces.R;

public class SearchListFragment$$ViewBinder<T extends com.lannefen.gatherpieces.activity.search.SearchListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
