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
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索作品（标题包含关键字）
 */
public class SearchWorkFragment extends BaseFragment {
    private static SearchWorkFragment fragment;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    private List<Work> works = new ArrayList<>();
    private WorkAdapter adapter;
    private String keyword;
    private int skip = 0;

    public static SearchWorkFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchWorkFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        adapter = new WorkAdapter(getActivity(), works);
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
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.whereContains("title", keyword);
        query.include("user");
        query.include("music");
        query.include("topic");
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                if (e == null) {
                    if (!loadMore) {
                        works.clear();
                        recyclerView.setNumberBeforeMoreIsCalled(Constant.DATA_NUMBER_BEFORE_MORE);
                    } else if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    skip += list.size();
                    works.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
