/*
 * Shows one user's works, newest first, a page at a time. toActivity passes the user id as an
 * extra. onCreate builds an adapter over the works list and loads the first page, and the
 * more-listener loads each next page. Each successful page is appended to works and advances skip,
 * which is the offset for the following query.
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
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.Work;

import java.util.ArrayList;
import java.util.List;

import static com.lannefen.gatherpieces.constant.Constant.DATA_NUM;
import static com.lannefen.gatherpieces.constant.Constant.DATA_NUMBER_BEFORE_MORE;

/**
 * 用户的作品，最新的在前，每次加载DATA_NUM条
 */
public class UserWorkActivity extends BaseListActivity {
    private String userId;
    /**
     * The adapter is built over this same list, so new rows appear by appending to it and calling
     * notifyDataSetChanged.
     */
    private List<Work> works = new ArrayList<>();
    private WorkAdapter adapter;
    private int skip = 0;

    public static void toActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, UserWorkActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navbarTitle.setText("作品");
        userId = getIntent().getStringExtra("userId");

        adapter = new WorkAdapter(this, works);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData();
            }
        }, DATA_NUMBER_BEFORE_MORE);
        loadData();
    }

    /**
     * Loads the next page after the skip rows already shown.
     */
    private void loadData() {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        // Matches works whose user pointer has the id from the extra.
        query.whereEqualTo("user", AVUser.createWithoutData("_User", userId));
        query.include("user");
        query.include("music");
        query.include("topic");
        query.orderByDescending("createdAt");
        query.setLimit(DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    // Example: pages of 10 and 10 move skip from 0 to 10 to 20, so the third query
                    // starts at row 20; an empty page leaves skip unchanged.
                    skip += list.size();
                    works.addAll(list);
                } else {
                    Toast.makeText(UserWorkActivity.this, "加载作品失败", Toast.LENGTH_SHORT).show();
                }
                // Called on failure as well, so the list refreshes whichever branch ran.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
