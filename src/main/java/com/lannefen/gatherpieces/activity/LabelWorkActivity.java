/*
 * Lists the works that carry one tag. toActivity passes the tag text, onCreate shows it with a
 * leading # as the title, and loadData resolves it in two steps. The first query finds the Label
 * whose tag equals the text. Only when that label exists does a second query fetch the works
 * linked to it, which are shown through a WorkAdapter.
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
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Work;

import java.util.List;

/**
 * 带有该标签的作品，最新的在前
 */
public class LabelWorkActivity extends BaseListActivity {
    public static void toActivity(Activity activity, String tag) {
        Intent intent = new Intent(activity, LabelWorkActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getStringExtra("tag");
        // Example: the tag travel is shown as #travel.
        navbarTitle.setText("#" + tag);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadData(tag);
    }

    /**
     * First the label with this tag, then the works whose "labels" relation holds it.
     */
    private void loadData(String tag) {
        AVQuery<Label> query = AVQuery.getQuery(Label.class);
        query.whereEqualTo("tag", tag);
        query.getFirstInBackground(new GetCallback<Label>() {
            @Override
            public void done(Label label, AVException e) {
                // getFirstInBackground can end with an error or with a null label when nothing
                // matches. Both lead to the not-found toast, so the work query never runs without
                // a label.
                if (e == null && label != null) {
                    loadWorkData(label);
                } else {
                    Toast.makeText(LabelWorkActivity.this, "没有找到该标签", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadWorkData(Label label) {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        // Matching the labels field against a single Label object selects the works whose labels
        // include it.
        query.whereEqualTo("labels", label);
        // The included pointers arrive filled in, so the user, music and topic of each work come
        // with it instead of as bare ids.
        query.include("user");
        query.include("music");
        query.include("topic");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                if (e == null) {
                    recyclerView.setAdapter(new WorkAdapter(LabelWorkActivity.this, list));
                } else {
                    Toast.makeText(LabelWorkActivity.this, "加载作品失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
