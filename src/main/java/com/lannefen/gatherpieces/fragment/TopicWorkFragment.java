/*
 * Topic page listing the works filed under the topic, newest first. onCreateView puts a blank
 * header row as tall as the flexible space above the list, restores the scroll position from the
 * arguments after layout, and queries the topic's works once. updateFlexibleSpace hands every
 * scroll of the list to the hosting TopicActivity. The topic must come through the one-argument
 * constructor, since the query filters by it.
 */
package com.lannefen.gatherpieces.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题的用户作品，最新的在前
 */
public class TopicWorkFragment extends FlexibleSpaceWithImageBaseFragment<ObservableRecyclerView> {

    private Topic topic;
    private List<Work> works = new ArrayList<>();
    private WorkAdapter adapter;

    public TopicWorkFragment() {
    }

    /**
     * Lint objects to a fragment constructor with arguments; the topic is set only here, so an
     * instance the system rebuilds has none.
     */
    @SuppressLint("ValidFragment")
    public TopicWorkFragment(Topic topic) {
        this.topic = topic;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        ObservableRecyclerView recyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // fragment_root is the view group allowed to intercept this list's touch events.
        recyclerView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

        // The header row keeps the flexible space free above the first work.
        final int flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flexibleSpaceHeight));
        adapter = new WorkAdapter(getActivity(), works, headerView);
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        // Defaults to 0 when no arguments were set.
        final int scrollY = args == null ? 0 : args.getInt("ARG_SCROLL_Y", 0);
        // Runs once the list has been laid out, so the saved position is applied to rows that
        // exist.
        ScrollUtils.addOnGlobalLayoutListener(recyclerView, new Runnable() {
            @Override
            public void run() {
                setScrollY(scrollY, flexibleSpaceHeight);
            }
        });
        recyclerView.setScrollViewCallbacks(this);

        // Called once the adapter is set, because the callback notifies it.
        loadData();
        return view;
    }

    private void loadData() {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.whereEqualTo("topic", topic);
        // Each work arrives with its user, music and topic filled in rather than as pointers.
        query.include("user");
        query.include("music");
        query.include("topic");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                // On error, neither works nor the adapter changes.
                if (e == null) {
                    works.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void updateFlexibleSpace(int scrollY, View view) {
        // Also pass this event to parent Activity
        TopicActivity parentActivity = (TopicActivity) getActivity();
        // Skipped while detached, when getActivity returns null.
        if (parentActivity != null) {
            parentActivity.onScrollChanged(scrollY, (ObservableRecyclerView) view.findViewById(R.id.scroll));
        }
    }
}
