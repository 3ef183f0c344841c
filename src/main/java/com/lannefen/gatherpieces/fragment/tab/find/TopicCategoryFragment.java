/*
 * Lists the topics of one category, newest first, loading pages as the user scrolls. onCreateView
 * sets up the adapter and a vertical list, resets skip and calls loadData(false) for the first
 * page. That callback fills the adapter and only then installs the load-more listener, whose calls
 * run loadData(true) to append the page at offset skip. The category comes from newInstance and
 * filters every query.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.TopicCategoryAdapter;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.List;

/**
 * 某一分类下的专题，分页加载
 */
public class TopicCategoryFragment extends Fragment {
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    /**
     * Set only by newInstance, before the view is created, and passed as the equality filter of
     * every page query.
     */
    private TopicCategory topicCategory;
    private TopicCategoryAdapter adapter;
    /**
     * Offset of the next page: cleared in onCreateView and raised by each returned page, e.g.
     * pages of 10 and 10 make the third query skip 20.
     */
    private int skip = 0;

    public static TopicCategoryFragment newInstance(TopicCategory topicCategory) {
        TopicCategoryFragment fragment = new TopicCategoryFragment();
        fragment.topicCategory = topicCategory;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_category, container, false);
        ButterKnife.bind(this, view);
        adapter = new TopicCategoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        skip = 0;
        loadData(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void loadData(final boolean loadMore) {
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        query.include("category");
        query.whereEqualTo("category", topicCategory);
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                // recyclerView is null once the view was destroyed before the result came.
                if (e != null || recyclerView == null) {
                    // On an error or a gone view the adapter is still told to redraw and skip
                    // stays unchanged, so a later request repeats the same offset; a failed first
                    // load never installs the load-more listener.
                    adapter.notifyDataSetChanged();
                    return;
                }
                // An empty page adds 0, so skip is right in every branch below.
                skip += list.size();
                if (!loadMore) {
                    adapter.setTopicList(list);
                    // 首次加载完成后才开始监听加载更多
                    initMoreListener();
                } else if (list.size() == 0) {
                    //没有更多数据了
                    recyclerView.setNumberBeforeMoreIsCalled(0);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addTopicList(list);
                }
            }
        });
    }

    private void initMoreListener() {
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData(true);
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
    }
}
