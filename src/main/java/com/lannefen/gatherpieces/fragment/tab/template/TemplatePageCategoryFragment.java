/*
 * Shows template pages in a three-column grid, newest first, filtered to one category or, when the
 * category is null, across all of them. onCreateView empties the list, builds the adapter over it,
 * resets skip and runs loadData(false); its callback installs the load-more listener, after which
 * scrolling near the end runs loadData(true). Each successful page is appended to templatePages
 * and skip grows by its size.
 */
package com.lannefen.gatherpieces.fragment.tab.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lannefen.gatherpieces.adapter.TemplatePageAdapter;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.List;

// 某一分类下的模板页面，分类为null时显示最新
public class TemplatePageCategoryFragment extends BaseFragment {

    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;

    /**
     * Set by newInstance; null drops the category filter from the query.
     */
    private TemplatePageCategory category;
    /**
     * Same list object the adapter is built with, so appending here and calling
     * notifyDataSetChanged shows new pages.
     */
    private List<TemplatePage> templatePages = new ArrayList<>();
    private TemplatePageAdapter adapter;
    /**
     * Offset of the next page, e.g. after pages of 10 and 4 it is 14 and the next query starts at
     * item 14.
     */
    private int skip = 0;

    public static TemplatePageCategoryFragment newInstance(TemplatePageCategory category) {
        TemplatePageCategoryFragment fragment = new TemplatePageCategoryFragment();
        fragment.category = category;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_page_category, container, false);
        ButterKnife.bind(this, view);
        // The list survives when only the view is destroyed; clearing it pairs with skip = 0
        // below, otherwise the first page would be appended a second time.
        templatePages.clear();
        adapter = new TemplatePageAdapter(getActivity(), templatePages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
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
        AVQuery<TemplatePage> query = AVQuery.getQuery(TemplatePage.class);
        // Also fetches the linked page object with each result.
        query.include("page");
        if (category != null) {
            query.whereEqualTo("category", category);
        }
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<TemplatePage>() {
            @Override
            public void done(List<TemplatePage> list, AVException e) {
                // recyclerView is null once the view was destroyed before the result came.
                if (e == null && recyclerView != null) {
                    // 首次加载完成后才开始监听加载更多
                    if (!loadMore) {
                        initMoreListener();
                    }
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    } else {
                        skip += list.size();
                        templatePages.addAll(list);
                    }
                }
                // Called on every outcome, errors included, so the grid always redraws from
                // templatePages.
                adapter.notifyDataSetChanged();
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
