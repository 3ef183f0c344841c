/*
 * Shows, for one user, either the people who follow them or the people they follow, read from
 * FansAttention rows in which one pointer is the fan and the other is the followed user.
 * toActivity passes the user id and mode as extras. onCreate sets the title from the mode, and
 * loadData picks which pointer to filter on and which one to include and open. Each result gets a
 * new adapter, and a tap opens that row's user in UserShowActivity.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.FansAttentionAdapter;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.FansAttention;

import java.util.List;

/**
 * mode 1: 用户的粉丝；mode 2: 用户关注的人
 */
public class FansAttentionActivity extends BaseListActivity {
    private String userId;
    private int mode;

    public static void toActivity(Activity activity, String userId, int mode) {
        Intent intent = new Intent(activity, FansAttentionActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        // A missing mode extra falls back to FANS; any other value is treated as the following
        // list, both in the title and in the query.
        mode = getIntent().getIntExtra("mode", FansAttentionAdapter.FANS);
        navbarTitle.setText(mode == FansAttentionAdapter.FANS ? "粉丝" : "关注");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    private void loadData() {
        // Fans are the rows where the user is followed; the followed are the rows where the user
        // is the fan.
        final String userKey = mode == FansAttentionAdapter.FANS ? "fansUser" : "attentionUser";
        // Example: in FANS mode for user U the query keeps rows with attentionUser = U and
        // includes fansUser, so each row gives one follower. In the other mode it keeps fansUser =
        // U and includes attentionUser.
        AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
        query.whereEqualTo(mode == FansAttentionAdapter.FANS ? "attentionUser" : "fansUser",
                AVUser.createWithoutData("_User", userId));
        query.include(userKey);
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<FansAttention>() {
            @Override
            public void done(final List<FansAttention> list, AVException e) {
                if (e == null) {
                    FansAttentionAdapter adapter = new FansAttentionAdapter(FansAttentionActivity.this, list, mode);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // userKey names the included pointer, so a tap opens the person listed
                            // in that row rather than the user whose list this is.
                            UserShowActivity.toActivity(FansAttentionActivity.this, list.get(postion).getAVUser(userKey));
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(FansAttentionActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
