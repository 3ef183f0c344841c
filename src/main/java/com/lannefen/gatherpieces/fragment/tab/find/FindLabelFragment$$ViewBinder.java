/*
 * Sets FindLabelFragment's two tag groups and its search field from the inflated view by id. Each
 * lookup is required, so a missing id or a view of the wrong type fails during bind, and the
 * quoted field name appears in the message.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.lannefen.gatherpieces.R;

import me.gujun.android.taggroup.TagGroup;

public class FindLabelFragment$$ViewBinder<T extends com.lannefen.gatherpieces.fragment.tab.find.FindLabelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_group_recent, "field 'tagGroupRecent'");
    target.tagGroupRecent = finder.castView(view, R.id.tag_group_recent, "field 'tagGroupRecent'");
    view = finder.findRequiredView(source, R.id.tag_group_hot, "field 'tagGroupHot'");
    target.tagGroupHot = finder.castView(view, R.id.tag_group_hot, "field 'tagGroupHot'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
  }

  /**
   * Nulls the same three fields. The fragment's query callbacks test tagGroupHot, tagGroupRecent
   * and etSearch for null, so a result that arrives after the view is gone is dropped.
   */
  @Override public void unbind(T target) {
    target.tagGroupRecent = null;
    target.tagGroupHot = null;
    target.etSearch = null;
  }
}
