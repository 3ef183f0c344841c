/*
 * Builds the topic recommendation page from a chain of queries run one after another. onCreateView
 * resets map to an empty header group under key 0 and asks for the top topics by workNum; that
 * callback stores them and asks for the top by subscriptionNum, whose callback shows the list
 * through setData and then loads each category in turn through loadCategoryData. map is the data
 * handed to the adapter, and category groups are appended to the adapter as they arrive.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.TopicRecommendAdapter;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题推荐：作品榜、订阅榜，再每个分类一组
 */
public class TopicRecommendFragment extends Fragment {
    /**
     * 每组最多的专题数，与 item_topic_recommend1..6 对应
     */
    private static final int DATA_NUM = 6;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Categories set by newInstance; loadCategoryData walks them by index in this order.
     */
    private List<TopicCategory> topicCategories;
    /**
     * key 0 头部，1 作品榜，2 订阅榜，3 起每个分类一组
     */
    private Map<Integer, List<Topic>> map = new HashMap<>();
    private TopicRecommendAdapter adapter;

    public static TopicRecommendFragment newInstance(List<TopicCategory> topicCategories) {
        TopicRecommendFragment fragment = new TopicRecommendFragment();
        fragment.topicCategories = topicCategories;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_recommend, container, false);
        ButterKnife.bind(this, view);
        // The fragment may outlive its view, so old groups are cleared before key 0 is put back;
        // map.size() then gives the next key.
        map.clear();
        map.put(0, new ArrayList<Topic>());
        loadRankData("workNum");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 先作品榜(workNum)，再订阅榜(subscriptionNum)，两者都有后显示列表并加载各分类
     */
    private void loadRankData(final String key) {
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        query.include("category");
        query.orderByDescending(key);
        query.setLimit(DATA_NUM);
        query.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                // recyclerView is null once the view was destroyed before the result came.
                if (recyclerView == null) {
                    return;
                }
                // 没有任何专题时只显示头部
                if (e == null && list.size() > 0) {
                    // The next key is the current size: with only the header present, workNum
                    // lands at key 1, then subscriptionNum at key 2.
                    map.put(map.size(), list);
                    if (key.equals("workNum")) {
                        loadRankData("subscriptionNum");
                    } else {
                        setData();
                        loadCategoryData(0);
                    }
                } else {
                    // An error or empty result ends the chain here: with workNum empty only the
                    // header shows, with subscriptionNum empty the header and work ranking show,
                    // and no category is loaded.
                    setData();
                }
            }
        });
    }

    private void setData() {
        // The parent fragment must be a FindTopicFragment, because the cast fails otherwise.
        adapter = new TopicRecommendAdapter(getActivity(), (FindTopicFragment) getParentFragment(), map);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 按顺序加载每个分类的专题，没有专题的分类不显示
     */
    private void loadCategoryData(final int index) {
        if (index >= topicCategories.size()) {
            return;
        }
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        query.include("category");
        query.whereEqualTo("category", topicCategories.get(index));
        query.orderByDescending("createdAt");
        query.setLimit(DATA_NUM);
        query.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                if (e == null && list.size() > 0) {
                    adapter.addTopicList(list);
                }
                // The next category is queried only after this one answers, even on error, so
                // groups keep the order of topicCategories; an index past the end stops the chain.
                loadCategoryData(index + 1);
            }
        });
    }
}
