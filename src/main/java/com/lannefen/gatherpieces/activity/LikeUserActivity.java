/*
 * Shows the users who liked one work, most recent like first. loadData queries the Like rows that
 * point at the work, with their users included, maps each row to its user in the same order, and
 * hands that list to a UserAdapter. A tap opens the user at that position in UserShowActivity.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.UserAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Like;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢该作品的用户
 */
public class LikeUserActivity extends BaseListActivity {
    public static void toActivity(Activity activity, String workObjectId) {
        Intent intent = new Intent(activity, LikeUserActivity.class);
        intent.putExtra("workObjectId", workObjectId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navbarTitle.setText("喜欢的用户");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData(getIntent().getStringExtra("workObjectId"));
    }

    private void loadData(String workObjectId) {
        AVQuery<Like> query = AVQuery.getQuery(Like.class);
        // The pointer carries only the work id, which is enough to match the work column without
        // fetching the work.
        query.whereEqualTo("work", AVObject.createWithoutData("Work", workObjectId));
        query.include("user");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Like>() {
            @Override
            public void done(List<Like> list, AVException e) {
                if (e == null) {
                    // users keeps the list order, so adapter position n holds the user of the n-th
                    // newest like. It is final so the click listener can read it.
                    final List<AVUser> users = new ArrayList<>();
                    for (Like like : list) {
                        users.add(like.getUser());
                    }
                    UserAdapter adapter = new UserAdapter(LikeUserActivity.this, users);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // UserShowActivity gets the included AVUser object itself, not just an
                            // id.
                            UserShowActivity.toActivity(LikeUserActivity.this, users.get(postion));
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(LikeUserActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
