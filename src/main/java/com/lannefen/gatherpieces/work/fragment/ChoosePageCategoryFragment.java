/*
 * Lists template pages in a two-column grid with paged loading through AVQuery. onCreateView
 * builds the adapter over templatePages, resets skip and loads the first batch. Each load-more
 * request calls loadData again, and its callback appends the results and advances skip by the
 * number received. A tap passes the tapped item's page to the hosting ChoosePageActivity.
 */
package com.lannefen.gatherpieces.work.fragment;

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
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.work.activity.ChoosePageActivity;
import com.lannefen.gatherpieces.work.adapter.ChoosePageAdapter;

import java.util.ArrayList;
import java.util.List;

// 选择页面模板：某一分类下的模板页面，分类为null时显示最新
public class ChoosePageCategoryFragment extends BaseFragment {

    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;

    /**
     * category may be null. loadData then drops the category filter and queries every template
     * page.
     */
    private TemplatePageCategory category;
    private List<TemplatePage> templatePages = new ArrayList<>();
    private ChoosePageAdapter adapter;
    /**
     * skip holds the number of items already received and is used as the query offset for the next
     * batch.
     */
    private int skip = 0;

    public static ChoosePageCategoryFragment newInstance(TemplatePageCategory category) {
        ChoosePageCategoryFragment fragment = new ChoosePageCategoryFragment();
        fragment.category = category;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_list, container, false);
        ButterKnife.bind(this, view);
        // The list is cleared here and skip is reset to 0 below. A recreated view therefore starts
        // again from the first batch instead of appending to items it already shows.
        templatePages.clear();
        adapter = new ChoosePageAdapter(getActivity(), templatePages);
        // The cast requires the host activity to be a ChoosePageActivity; any other host throws
        // ClassCastException on a tap.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((ChoosePageActivity) getActivity()).loadPageData(templatePages.get(position).getPage());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Load-more calls loadData once the scroll comes within Constant.DATA_NUMBER_BEFORE_MORE
        // items of the end.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData();
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
        skip = 0;
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void loadData() {
        AVQuery<TemplatePage> query = AVQuery.getQuery(TemplatePage.class);
        // include("page") fetches each TemplatePage's page pointer with the results, so getPage()
        // in the click handler returns loaded data.
        query.include("page");
        if (category != null) {
            query.whereEqualTo("category", category);
        }
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        // Newest items come first. If each batch brings 20 items, skip is 20 after the first batch
        // and 40 after the second, so each request starts after the items already shown.
        query.setSkip(skip);
        query.findInBackground(new FindCallback<TemplatePage>() {
            @Override
            public void done(List<TemplatePage> list, AVException e) {
                if (e == null) {
                    // An empty batch marks the end of the data. A failed query (e not null)
                    // changes neither skip nor the list, so the next load-more retries the same
                    // offset.
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    } else {
                        skip += list.size();
                        templatePages.addAll(list);
                    }
                }
                // This runs on every outcome, including errors and empty batches.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
