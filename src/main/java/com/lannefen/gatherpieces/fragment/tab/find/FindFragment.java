/*
 * Shows the newest works, ordered by creation time, as a pageable list or two-column grid.
 * onCreateView binds the view and calls loadData, whose callback refills works and calls
 * switchView; switchView builds the adapter and layout from TabFindFragment.LAYOUT_TYPE and
 * installs the load-more listener. Scrolling near the end calls loadMoreData, which fetches the
 * page at offset skip and appends it. works, skip and adapter are shared by these callbacks, and
 * getInstance hands out one shared instance.
 */
package com.lannefen.gatherpieces.fragment.tab.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.fragment.tab.TabFindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：最新作品，列表或瀑布流
 */
public class FindFragment extends Fragment {
    /**
     * Single instance kept for getInstance; once created it is returned on every later call, so
     * works and skip outlive any one view.
     */
    private static Fragment fragment;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    private List<Work> works = new ArrayList<>();
    private WorkAdapter adapter;
    /**
     * Offset of the next page on the server: loadData resets it to 0 and each page raises it by
     * its size, e.g. a first page of 10 works makes the next query skip 10.
     */
    private int skip = 0;

    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new FindFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 切换列表/瀑布流，样式取自 TabFindFragment.LAYOUT_TYPE
     */
    public void switchView() {
        // Builds a fresh adapter over the works list on every call, so switching layout keeps the
        // loaded items without querying again.
        adapter = new WorkAdapter(getActivity(), works, TabFindFragment.LAYOUT_TYPE);
        recyclerView.setAdapter(adapter);
        // 列表是一列的网格：SuperRecyclerView 只认第一次设置的 LayoutManager 类型
        int spanCount = TabFindFragment.LAYOUT_TYPE == WorkAdapter.TYPE_GRID ? 2 : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadMoreData();
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
    }

    private AVQuery<Work> getQuery() {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.include("user");
        query.include("music");
        query.include("topic");
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        return query;
    }

    private void loadData() {
        skip = 0;
        getQuery().findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                // recyclerView is null once the view was destroyed before the result came.
                if (e == null && recyclerView != null) {
                    skip += list.size();
                    // Clearing first keeps a reload from duplicating works still held by the
                    // shared instance.
                    works.clear();
                    works.addAll(list);
                    switchView();
                }
            }
        });
    }

    private void loadMoreData() {
        getQuery().findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                if (e == null && recyclerView != null) {
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    } else {
                        skip += list.size();
                        works.addAll(list);
                    }
                }
                // Runs on every outcome, errors included, so the adapter redraws whatever works
                // now holds.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
