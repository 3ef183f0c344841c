/*
 * Lists the topics of one category in a vertical list with paged loading through AVQuery.
 * onCreateView creates a new adapter, resets skip and loads the first batch. Each load-more
 * request calls loadData again, and its callback hands the results to the adapter and advances
 * skip. A tap passes the adapter's topic at that position to the hosting ChooseTopicActivity.
 */
package com.lannefen.gatherpieces.work.fragment;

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
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.work.activity.ChooseTopicActivity;
import com.lannefen.gatherpieces.work.adapter.ChooseTopicCategoryAdapter;

import java.util.List;

// 选择专题：某一分类下的专题
public class ChooseTopicCategoryFragment extends BaseFragment {

    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;

    private TopicCategory category;
    private ChooseTopicCategoryAdapter adapter;
    /**
     * skip holds the number of topics already received and is the offset of the next query.
     */
    private int skip = 0;

    public static ChooseTopicCategoryFragment newInstance(TopicCategory category) {
        ChooseTopicCategoryFragment fragment = new ChooseTopicCategoryFragment();
        fragment.category = category;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_list, container, false);
        ButterKnife.bind(this, view);
        // A new adapter is created for each view and skip is reset to 0 below. Together these make
        // a recreated view start from the first batch with no topics left over.
        adapter = new ChooseTopicCategoryAdapter(getActivity());
        // The cast requires the host to be a ChooseTopicActivity; any other host throws
        // ClassCastException on a tap.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((ChooseTopicActivity) getActivity()).chooseTopic(adapter.getTopic(position));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        // Unlike the page fragment, this always filters on category, passing through whatever
        // value newInstance received.
        query.whereEqualTo("category", category);
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        // Newest topics come first. If each batch brings 20 topics, the offset is 0, then 20, then
        // 40, so each batch follows the last.
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                if (e == null) {
                    // An empty batch marks the end of the data. A failed query (e not null) leaves
                    // skip and the adapter's topics unchanged, so the next load-more asks for the
                    // same offset again.
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    } else {
                        skip += list.size();
                        adapter.addTopicList(list);
                    }
                }
                // This runs on every outcome, including errors and empty batches.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
