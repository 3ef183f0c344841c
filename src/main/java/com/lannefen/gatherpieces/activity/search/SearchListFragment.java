/*
 * Runs a subclass's keyword query in pages and keeps the results in items, which the subclass's
 * adapter shows. onCreateView must run before search, since loading uses adapter and recyclerView.
 * search records the keyword, resets skip to 0 and loads a first page that replaces the list.
 * Scrolling near the end calls loadData(true), which appends the next page starting at offset
 * skip.
 */
package com.lannefen.gatherpieces.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表（分页加载），子类给出列表的adapter和按关键字的查询
 */
public abstract class SearchListFragment<T extends AVObject> extends BaseFragment {
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    protected List<T> items = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private String keyword;
    /**
     * Offset of the next page, advanced by each page's size: after two full pages of DATA_NUM rows
     * it is 2 × DATA_NUM.
     */
    private int skip = 0;

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract AVQuery<T> createQuery(String keyword);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called when the list nears its end; the DATA_NUMBER_BEFORE_MORE threshold drops to 0
        // once a page comes back empty and is restored by the next search.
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
        AVQuery<T> query = createQuery(keyword);
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                if (e == null) {
                    // A new search replaces the old results instead of appending to them.
                    if (!loadMore) {
                        items.clear();
                        recyclerView.setNumberBeforeMoreIsCalled(Constant.DATA_NUMBER_BEFORE_MORE);
                    } else if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    // A failed query leaves skip and items as they were, so the next load asks for
                    // the same offset again; the adapter is notified in every case.
                    skip += list.size();
                    items.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
