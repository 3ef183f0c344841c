package com.lannefen.gatherpieces.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.adapter.TopicAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索专题（标题包含关键字）
 */
public class SearchTopicFragment extends BaseFragment {
    private static SearchTopicFragment fragment;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    private List<Topic> topics = new ArrayList<>();
    private TopicAdapter adapter;
    private String keyword;
    private int skip = 0;

    public static SearchTopicFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchTopicFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        adapter = new TopicAdapter(getActivity(), topics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TopicActivity.toActivity(getActivity(), topics.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData(true);
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        skip = 0;
        loadData(false);
    }

    private void loadData(final boolean loadMore) {
        // 还没有搜索过时不加载更多
        if (keyword == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        query.whereContains("title", keyword);
        query.include("category");
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                if (e == null) {
                    if (!loadMore) {
                        topics.clear();
                        recyclerView.setNumberBeforeMoreIsCalled(Constant.DATA_NUMBER_BEFORE_MORE);
                    } else if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    skip += list.size();
                    topics.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
