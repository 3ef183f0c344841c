/*
 * Topic page listing the users subscribed to the topic, latest subscription first. onCreateView
 * puts a blank header row as tall as the flexible space above the list, scrolls to the position
 * given in the arguments once the list is laid out, and starts one query for the topic's Subscribe
 * records. Each scroll of the list reaches the hosting TopicActivity through updateFlexibleSpace.
 * The topic has to come through the one-argument constructor, since loadData filters by it.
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
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.adapter.UserAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅了专题的用户，最近订阅的在前
 */
public class TopicUserFragment extends FlexibleSpaceWithImageBaseFragment<ObservableRecyclerView> {

    private Topic topic;
    private List<AVUser> users = new ArrayList<>();
    private UserAdapter adapter;

    public TopicUserFragment() {
    }

    /**
     * Suppresses lint's warning about fragments with a non-default constructor; an instance the
     * system rebuilds through the empty constructor has no topic.
     */
    @SuppressLint("ValidFragment")
    public TopicUserFragment(Topic topic) {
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

        // The header row keeps the flexible space free above the first user.
        final int flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flexibleSpaceHeight));
        adapter = new UserAdapter(getActivity(), users, headerView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                UserShowActivity.toActivity(getActivity(), users.get(postion));
            }
        });
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        // Set to 0, the top, when setArguments(int) was not called.
        final int scrollY = args == null ? 0 : args.getInt("ARG_SCROLL_Y", 0);
        // The scroll waits for layout; the header height is passed as the threshold, and up to
        // that value the offset is set inside the first row.
        ScrollUtils.addOnGlobalLayoutListener(recyclerView, new Runnable() {
            @Override
            public void run() {
                setScrollY(scrollY, flexibleSpaceHeight);
            }
        });
        recyclerView.setScrollViewCallbacks(this);

        // Started after the adapter exists, because the callback notifies it.
        loadData();
        return view;
    }

    private void loadData() {
        AVQuery<Subscribe> query = AVQuery.getQuery(Subscribe.class);
        query.whereEqualTo("topic", topic);
        // Loads each subscription's user along with it, so the list can show users without further
        // requests.
        query.include("user");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Subscribe>() {
            @Override
            public void done(List<Subscribe> list, AVException e) {
                // On error, users and the adapter are left as they were.
                if (e == null) {
                    for (Subscribe subscribe : list) {
                        users.add(subscribe.getUser());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void updateFlexibleSpace(int scrollY, View view) {
        // Also pass this event to parent Activity
        TopicActivity parentActivity = (TopicActivity) getActivity();
        // getActivity is null once the fragment is detached, and then the scroll event is dropped.
        if (parentActivity != null) {
            parentActivity.onScrollChanged(scrollY, (ObservableRecyclerView) view.findViewById(R.id.scroll));
        }
    }
}
