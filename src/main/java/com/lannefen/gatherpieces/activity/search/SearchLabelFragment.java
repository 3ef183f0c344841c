/*
 * Label search page: createQuery finds labels whose tag contains the keyword, ordered by the
 * stored count so the most-used labels come first, and a tapped row opens the works for that
 * label's tag. SearchListFragment calls createAdapter once per created view and createQuery for
 * each page it loads.
 */
package com.lannefen.gatherpieces.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVQuery;
import com.lannefen.gatherpieces.activity.LabelWorkActivity;
import com.lannefen.gatherpieces.adapter.LabelAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Label;

/**
 * 搜索标签（tag包含关键字）
 */
public class SearchLabelFragment extends SearchListFragment<Label> {
    /**
     * Shared by every getInstance call, so the same fragment and its results are reused.
     */
    private static SearchLabelFragment fragment;

    public static SearchLabelFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchLabelFragment();
        }
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        LabelAdapter adapter = new LabelAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LabelWorkActivity.toActivity(getActivity(), items.get(position).getTag());
            }
        });
        return adapter;
    }

    @Override
    protected AVQuery<Label> createQuery(String keyword) {
        AVQuery<Label> query = AVQuery.getQuery(Label.class);
        query.whereContains("tag", keyword);
        query.orderByDescending("count");
        return query;
    }
}
