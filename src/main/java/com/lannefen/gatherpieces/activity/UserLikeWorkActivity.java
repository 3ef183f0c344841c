/*
 * Lists the works a given user has liked. toActivity passes the user as a Parcelable extra, and
 * onCreate reads it back and queries that user's Like rows, most recent like first. Each like is
 * then mapped to its work, and the works are shown in a WorkAdapter.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Work;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户喜欢的作品，最近喜欢的在前
 */
public class UserLikeWorkActivity extends BaseListActivity {
    public static void toActivity(Activity activity, AVUser user) {
        Intent intent = new Intent(activity, UserLikeWorkActivity.class);
        intent.putExtra("user", user);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navbarTitle.setText("喜欢");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData((AVUser) getIntent().getParcelableExtra("user"));
    }

    private void loadData(AVUser user) {
        AVQuery<Like> query = AVQuery.getQuery(Like.class);
        // The user is reduced to a pointer by objectId, so only the id from the extra matters for
        // matching.
        query.whereEqualTo("user", AVUser.createWithoutData("_User", user.getObjectId()));
        query.include("work");
        // The dotted includes fetch each work's own user, music and topic along with it, so the
        // adapter receives filled objects rather than bare pointers.
        query.include("work.user");
        query.include("work.music");
        query.include("work.topic");
        // Sorting is by the Like's createdAt, so the order follows when each work was liked, not
        // when it was made.
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Like>() {
            @Override
            public void done(List<Like> list, AVException e) {
                if (e == null) {
                    List<Work> works = new ArrayList<>();
                    for (Like like : list) {
                        works.add(like.getWork());
                    }
                    recyclerView.setAdapter(new WorkAdapter(UserLikeWorkActivity.this, works));
                } else {
                    Toast.makeText(UserLikeWorkActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
