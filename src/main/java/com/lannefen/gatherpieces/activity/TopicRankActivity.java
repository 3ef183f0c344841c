/*
 * Shows a paged ranking of topics, ordered by workNum when the type extra is 0 and by
 * subscriptionNum for any other value. toActivity launches it with that type. onCreate sets the
 * title and adapter and loads the first page, and the more-listener loads each further page. The
 * skip field counts the rows loaded so far; it is both the query offset and the switch between
 * replacing and appending adapter data.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.TopicRankAdapter;
import com.lannefen.gatherpieces.bean.Topic;

import java.util.List;

import static com.lannefen.gatherpieces.constant.Constant.DATA_NUM;
import static com.lannefen.gatherpieces.constant.Constant.DATA_NUMBER_BEFORE_MORE;

/**
 * 专题排行：type 0 按作品数，type 1 按订阅数
 */
public class TopicRankActivity extends BaseListActivity {
    private int type;
    private TopicRankAdapter adapter;
    /**
     * Number of topics received so far; it only grows, by the size of each successful page.
     */
    private int skip = 0;

    public static void toActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, TopicRankActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, the ranking by work count.
        type = getIntent().getIntExtra("type", 0);
        navbarTitle.setText(type == 0 ? "作品榜" : "订阅榜");

        adapter = new TopicRankAdapter(this);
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

    private void loadData() {
        AVQuery<Topic> query = AVQuery.getQuery(Topic.class);
        // Including category fetches each topic's category object in the same query.
        query.include("category");
        query.orderByDescending(type == 0 ? "workNum" : "subscriptionNum");
        query.setLimit(DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    // With skip at 0 the page replaces the adapter data, and later pages append.
                    // Example: a first page of 10 topics sets skip to 10, so the next query skips
                    // those 10 and its result is added below them.
                    if (skip == 0) {
                        adapter.setData(list);
                    } else {
                        adapter.addData(list);
                    }
                    skip += list.size();
                } else {
                    Toast.makeText(TopicRankActivity.this, "加载专题失败", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
