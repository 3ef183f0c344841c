/*
 * Shows work templates in a three-column grid, newest first, and opens the preview screen for a
 * tapped item. getInstance hands out one shared instance; onCreateView empties its list, builds
 * the adapter with a click handler, resets skip and runs loadData(false), whose callback installs
 * the load-more listener so later pages come from loadData(true). Pages are appended to
 * templateWorks, which the adapter and the click handler both read by position.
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
import com.lannefen.gatherpieces.activity.TemplateWorkPreviewActivity;
import com.lannefen.gatherpieces.adapter.TemplateWorkAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.TemplateWork;
import com.lannefen.gatherpieces.constant.Constant;

import java.util.ArrayList;
import java.util.List;

// 作品模板：点击进入模板作品预览
public class TemplateWorkFragment extends BaseFragment {

    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;

    /**
     * Shared instance from getInstance; because it lives on, its list and skip persist across
     * views, which is why onCreateView resets both.
     */
    private static TemplateWorkFragment fragment;

    private List<TemplateWork> templateWorks = new ArrayList<>();
    private TemplateWorkAdapter adapter;
    /**
     * Offset of the next page, raised by each page's size, e.g. two pages of 10 make the next
     * query skip 20.
     */
    private int skip = 0;

    // 单例模式
    public static TemplateWorkFragment getInstance() {
        if (fragment == null) {
            fragment = new TemplateWorkFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_work, container, false);
        ButterKnife.bind(this, view);
        templateWorks.clear();
        adapter = new TemplateWorkAdapter(getActivity(), templateWorks);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes templateWorks directly, which matches because the adapter was
                // built over this same list; the preview receives only the object id.
                TemplateWorkPreviewActivity.toActivity(getActivity(), templateWorks.get(position).getObjectId());
            }
        });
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
        AVQuery<TemplateWork> query = AVQuery.getQuery(TemplateWork.class);
        // Also fetches the linked work object with each template.
        query.include("work");
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<TemplateWork>() {
            @Override
            public void done(List<TemplateWork> list, AVException e) {
                // recyclerView is null once the view was destroyed before the result came.
                if (e == null && recyclerView != null) {
                    // 首次加载完成后才开始监听加载更多
                    if (!loadMore) {
                        initMoreListener();
                    }
                    // An empty answer, even on the first load, leaves skip and templateWorks
                    // unchanged.
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    } else {
                        skip += list.size();
                        templateWorks.addAll(list);
                    }
                }
                // Runs on every outcome, errors included, so the grid always redraws from
                // templateWorks.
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
