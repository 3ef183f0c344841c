/*
 * Shows the works of every user the current user follows, newest first. loadData finds the
 * FansAttention rows whose fansUser is the current user and collects each attentionUser.
 * loadWorkData then starts one work query per followed user, merges the answers, and shows the
 * sorted list only once every query has returned.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Work;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 当前用户关注的人的作品，最新的在前
 */
public class UserAttentionWorkActivity extends BaseListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navbarTitle.setText("关注的作品");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    /**
     * First the users I follow, then their works.
     */
    private void loadData() {
        AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
        // The pointer is built from the objectId alone, so the query matches by user id.
        query.whereEqualTo("fansUser", AVUser.createWithoutData("_User", getCurrentUser().getObjectId()));
        query.findInBackground(new FindCallback<FansAttention>() {
            @Override
            public void done(List<FansAttention> list, AVException e) {
                if (e == null) {
                    List<AVUser> users = new ArrayList<>();
                    for (FansAttention fansAttention : list) {
                        users.add(fansAttention.getAttentionUser());
                    }
                    loadWorkData(users);
                } else {
                    Toast.makeText(UserAttentionWorkActivity.this, "加载关注数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One query per followed user; the works are shown newest first once all have answered.
     */
    private void loadWorkData(List<AVUser> users) {
        final List<Work> works = new ArrayList<>();
        // A one-element array holds the count of unanswered queries so the anonymous callbacks can
        // decrement it; it starts at the number of followed users.
        final int[] waiting = {users.size()};
        // With no followed users no callback will ever run, so the empty adapter is set here or
        // the list would never be filled.
        if (users.isEmpty()) {
            recyclerView.setAdapter(new WorkAdapter(this, works));
        }
        for (AVUser user : users) {
            AVQuery<Work> query = AVQuery.getQuery(Work.class);
            query.whereEqualTo("user", user);
            query.include("user");
            query.include("music");
            query.include("topic");
            query.findInBackground(new FindCallback<Work>() {
                @Override
                public void done(List<Work> list, AVException e) {
                    if (e == null) {
                        works.addAll(list);
                    } else {
                        Toast.makeText(UserAttentionWorkActivity.this, "加载作品失败", Toast.LENGTH_SHORT).show();
                    }
                    // A failed query still counts down, so the works that did load are still
                    // shown. Example: when following 3 users, waiting goes 3, 2, 1, 0, and only
                    // the third answer sorts the list and sets the adapter.
                    if (--waiting[0] == 0) {
                        Collections.sort(works, new Comparator<Work>() {
                            @Override
                            public int compare(Work w1, Work w2) {
                                // The arguments are reversed, w2 before w1, so later createdAt
                                // dates sort first.
                                return w2.getCreatedAt().compareTo(w1.getCreatedAt());
                            }
                        });
                        recyclerView.setAdapter(new WorkAdapter(UserAttentionWorkActivity.this, works));
                    }
                }
            });
        }
    }
}
