/*
 * Shows the topics the current user subscribes to in a two-column grid. loadData fetches the
 * user's Subscribe rows with each topic and its category, most recent subscription first, and
 * collects the topics. It then sets a TopicAdapter whose item taps open TopicActivity for that
 * topic.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.adapter.TopicAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户订阅的专题，两列
 */
public class UserSubscribeActivity extends BaseListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navbarTitle.setText("订阅");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        loadData();
    }

    private void loadData() {
        AVQuery<Subscribe> query = AVQuery.getQuery(Subscribe.class);
        query.whereEqualTo("user", AVUser.createWithoutData("_User", getCurrentUser().getObjectId()));
        query.include("topic");
        // topic.category fetches each topic's category in the same query, along with the topic
        // itself.
        query.include("topic.category");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Subscribe>() {
            @Override
            public void done(List<Subscribe> list, AVException e) {
                if (e == null) {
                    // The list is final because the click listener reads it. It holds the topics
                    // in the same order as the adapter, so a tapped position indexes the matching
                    // topic.
                    final List<Topic> topics = new ArrayList<>();
                    for (Subscribe subscribe : list) {
                        topics.add(subscribe.getTopic());
                    }
                    TopicAdapter adapter = new TopicAdapter(UserSubscribeActivity.this, topics);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            TopicActivity.toActivity(UserSubscribeActivity.this, topics.get(postion));
                        }
                    });
                    // A new adapter is set on each successful load.
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(UserSubscribeActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
