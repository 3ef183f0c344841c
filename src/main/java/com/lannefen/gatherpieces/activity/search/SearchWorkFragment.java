/*
 * Work search page with one shared instance: createQuery finds works whose title contains the
 * keyword, newest first, and shows them through a WorkAdapter with no click listener set here.
 */
package com.lannefen.gatherpieces.activity.search;

import android.support.v7.widget.RecyclerView;

import com.avos.avoscloud.AVQuery;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.Work;

/**
 * 搜索作品（标题包含关键字）
 */
public class SearchWorkFragment extends SearchListFragment<Work> {
    private static SearchWorkFragment fragment;

    public static SearchWorkFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchWorkFragment();
        }
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new WorkAdapter(getActivity(), items);
    }

    @Override
    protected AVQuery<Work> createQuery(String keyword) {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.whereContains("title", keyword);
        // The user, music and topic of each work arrive filled in with the work rather than as
        // bare pointers.
        query.include("user");
        query.include("music");
        query.include("topic");
        query.orderByDescending("createdAt");
        return query;
    }
}
