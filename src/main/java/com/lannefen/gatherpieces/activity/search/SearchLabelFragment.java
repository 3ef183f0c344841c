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
import com.lannefen.gatherpieces.activity.LabelWorkActivity;
import com.lannefen.gatherpieces.adapter.LabelAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索标签（tag包含关键字）
 */
public class SearchLabelFragment extends BaseFragment {
    private static SearchLabelFragment fragment;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    private List<Label> labels = new ArrayList<>();
    private LabelAdapter adapter;
    private String keyword;
    private int skip = 0;

    public static SearchLabelFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchLabelFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        adapter = new LabelAdapter(labels);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LabelWorkActivity.toActivity(getActivity(), labels.get(position).getTag());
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
        AVQuery<Label> query = AVQuery.getQuery(Label.class);
        query.whereContains("tag", keyword);
        query.orderByDescending("count");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Label>() {
            @Override
            public void done(List<Label> list, AVException e) {
                if (e == null) {
                    if (!loadMore) {
                        labels.clear();
                        recyclerView.setNumberBeforeMoreIsCalled(Constant.DATA_NUMBER_BEFORE_MORE);
                    } else if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    skip += list.size();
                    labels.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
