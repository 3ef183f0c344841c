/*
 * Topic search page with one shared instance: createQuery finds topics whose title contains the
 * keyword, newest first, and a tapped row opens TopicActivity for that topic.
 */
package com.lannefen.gatherpieces.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVQuery;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.adapter.TopicAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Topic;

/**
 * 搜索专题（标题包含关键字）
 */
public class SearchTopicFragment extends SearchListFragment<Topic> {
    /**
     * Reused by every getInstance call.
     */
    private static SearchTopicFragment fragment;

    public static SearchTopicFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchTopicFragment();
        }
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        TopicAdapter adapter = new TopicAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The whole Topic object is handed on, not only its id or title.
                TopicActivity.toActivity(getActivity(), items.get(position));
            }
        });
        return adapter;
    }

    @Override
    protected AVQuery<Topic> createQuery(String keyword) {
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        query.whereContains("title", keyword);
        // Loads each topic's category object along with the topic instead of leaving only a
        // pointer to it.
        query.include("category");
        query.orderByDescending("createdAt");
        return query;
    }
}
