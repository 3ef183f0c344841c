/*
 * Shows background images, newest first, in a two-column staggered grid loaded in batches of
 * Constant.DATA_NUM, and returns the URL of the tapped image to the caller. loadData fetches the
 * first batch, and setData builds the adapter, the layout manager and the listeners around it.
 * Pull-to-refresh repeats loadData, and reaching the end of the list calls loadMoreData, which
 * appends the next batch. The shared skip counter records how many records have arrived and is the
 * offset of the next batch.
 */
package com.lannefen.gatherpieces.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.BackgroundImage;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.work.adapter.BackgroundImageAdapter;

import java.util.List;

public class ChoosePictureActivity extends BaseSwipeBackActivity {
    private static final String TAG = "ChoosePictureActivity";
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.btn_complete)
    TextView btnComplete;
    private List<BackgroundImage> backgroundImages;
    private BackgroundImageAdapter backgroundImageAdapter;
    /**
     * Records received so far. loadData resets it to 0 and each successful batch adds its size; a
     * first batch of 20 then a batch of 5 give skip 25, so the next query starts at offset 25.
     */
    private int skip = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);
        ButterKnife.bind(this);

        navbarTitle.setText("选择图片");
        // An image is picked by tapping it, so the complete button is hidden; INVISIBLE still
        // keeps its space in the nav bar.
        btnComplete.setVisibility(View.INVISIBLE);

        loadData();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    private void loadData() {
        // Reset before the query so that a refresh restarts paging from the newest record.
        skip = 0;
        AVQuery<BackgroundImage> query = AVQuery.getQuery(BackgroundImage.class);
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.findInBackground(new FindCallback<BackgroundImage>() {
            @Override
            public void done(List<BackgroundImage> list, AVException e) {
                if (e == null) {
                    skip += list.size();
                    backgroundImages = list;
                    // Every successful load, including each refresh, replaces the list and calls
                    // setData, which creates a new adapter and reattaches all listeners.
                    setData();
                } else {
                    Log.e(TAG, "done: 加载BackgroundImage表数据失败", e);
                    Toast.makeText(ChoosePictureActivity.this, "加载数据出错\n" + e.getMessage()
                            , Toast.LENGTH_LONG).show();
                    // On failure the progress indicator and the refresh spinner are both stopped,
                    // so the list no longer shows a load in progress.
                    recyclerView.hideProgress();
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }

    private void setData() {
        backgroundImageAdapter = new BackgroundImageAdapter(this, backgroundImages);
        recyclerView.setAdapter(backgroundImageAdapter);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2
                , StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        backgroundImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BackgroundImage backgroundImage = backgroundImages.get(position);
                String url = "";
                // A stored file's URL takes precedence; the record's plain url field is used only
                // when it has no file.
                if (backgroundImage.getFile() != null) {
                    url = backgroundImage.getFile().getUrl();
                } else {
                    url = backgroundImage.getUrl();
                }

                Intent data = new Intent();
                data.putExtra("url", url);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        });

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // DATA_NUMBER_BEFORE_MORE (1) is how many items from the end the list must reach before it
        // asks for more.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadMoreData();
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
    }

    private void loadMoreData() {
        AVQuery<BackgroundImage> query = AVQuery.getQuery(BackgroundImage.class);
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        // The offset equals the number of records already received, so the next batch continues in
        // the same descending createdAt order where the list ends.
        query.setSkip(skip);
        query.findInBackground(new FindCallback<BackgroundImage>() {
            @Override
            public void done(List<BackgroundImage> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                        // The adapter is refreshed after every outcome, even when nothing was
                        // added, so the list redraws after each load-more attempt.
                        backgroundImageAdapter.notifyDataSetChanged();
                    } else {
                        skip += list.size();
                        backgroundImages.addAll(list);
                        backgroundImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed batch leaves skip unchanged, so the next load-more request asks for
                    // the same offset again.
                    Toast.makeText(ChoosePictureActivity.this, "加载数据出错\n" + e.getMessage()
                            , Toast.LENGTH_LONG).show();
                    backgroundImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
