/*
 * Builds the home screen as one list of five sections: works, topics, labels, users and music,
 * each fetched with an AVQuery. loadData resets the per-section offsets and starts a chain: each
 * query's callback stores its page in map and starts the next query, and only the music callback
 * calls setData to attach a HomeAdapter. After that, a section's more button fetches only that
 * section's next page, replaces its map entry and refreshes that row. initNextLayout sets up a
 * separate swipe view over PullToNextLayout with a boom menu, adding one work per fetch.
 */
package com.lannefen.gatherpieces.fragment.tab;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mingle.pulltonextlayout.OnItemSelectListener;
import com.mingle.pulltonextlayout.PullToNextLayout;
import com.mingle.pulltonextlayout.adapter.PullToNextModelAdapter;
import com.mingle.pulltonextlayout.model.PullToNextModel;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.HomeAdapter;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.bean.model.ObjectModel;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.PlaceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */

public class TabHomeFragment extends BaseFragment {

    /**
     * Holds the models for the PullToNextLayout path; only loadFirstData and initView use it.
     */
    private List<PullToNextModel> modelList;

    @Bind(R.id.pullToNextLayout)
    PullToNextLayout pullToNextLayout;
    @Bind(R.id.boom_menu_button)
    BoomMenuButton boomMenuButton;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    private PullToNextModelAdapter pullToNextModelAdapter;
    /**
     * Offset for loadMoreData. It grows by one for each work added and is separate from skipWork.
     */
    private int skip=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_home, container, false);
        ButterKnife.bind(this, v);
        // Runs for every new view, so a recreated view refetches all five sections.
        loadData();
        return v;
    }

    private HomeAdapter adapter;
    /**
     * Keys are HomeAdapter type constants. setData passes this map to the adapter, and each
     * more-button load puts its new page here before notifying the adapter.
     */
    private Map<Integer, List<? extends AVObject>> map = new HashMap<>();

    /**
     * Runs only at the end of the first-load chain, after all five sections are in the map. A view
     * destroyed meanwhile (views unbound) gets nothing; a new view starts its own chain.
     */
    private void setData() {
        // The first-load chain finishes with the music load, which always calls this.
        if (recyclerView == null) {
            return;
        }
        adapter = new HomeAdapter(getActivity(), map);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnMoreClickListener(new HomeAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClicked(int type) {
                switch (type) {
                    case HomeAdapter.TYPE_WORK:
                        // The more-button loads pass true, so they refresh a single row instead of
                        // restarting the chain.
                        loadWorkData(true);
                        break;
                    case HomeAdapter.TYPE_TOPIC:
                        loadTopicData(true);
                        break;
                    case HomeAdapter.TYPE_LABEL:
                        loadLabelData(true);
                        break;
                    case HomeAdapter.TYPE_USER:
                        loadUserData(true);
                        break;
                    case HomeAdapter.TYPE_MUSIC:
                        loadMusicData(true);
                    default:
                        break;
                }
            }
        });
    }

    private void loadMusicData(final boolean loadMore) {
        AVQuery<Music> musicAVQuery = AVQuery.getQuery(Music.class);
        musicAVQuery.orderByDescending("updatedAt");
        musicAVQuery.setLimit(DATA_NUM);
        musicAVQuery.setSkip(skipMusic);
        musicAVQuery.findInBackground(new FindCallback<Music>() {
            @Override
            public void done(List<Music> list, AVException e) {
                // On error nothing happens. During the first load this stops the chain, so setData
                // is never reached and the list stays empty.
                if (e == null) {
                    skipMusic += list.size();
                    if (loadMore) {
                        if (list.size() == 0 && skipMusic > 0) {
                            skipMusic=0;
                            loadMusicData(true);
                        } else {
                            map.put(HomeAdapter.TYPE_MUSIC, list);
                            // The type constant is used as the adapter position, so each TYPE_
                            // value must equal its row's position.
                            adapter.notifyItemChanged(HomeAdapter.TYPE_MUSIC);
                        }
                    } else {
                        map.put(HomeAdapter.TYPE_MUSIC, list);
                        // Music is the last link of the first-load chain, so all five map entries
                        // are set when setData runs.
                        setData();
                    }
                }
            }
        });

    }

    private void loadUserData(final boolean loadMore) {
        AVQuery<AVUser> userAVQuery = AVUser.getQuery();
        userAVQuery.orderByDescending("updatedAt");
        userAVQuery.setLimit(DATA_NUM);
        userAVQuery.setSkip(skipUser);
        userAVQuery.findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> list, AVException e) {
                if (e == null) {
                    skipUser += list.size();
                    if (loadMore) {
                        if (list.size() == 0 && skipUser > 0) {
                            skipUser=0;
                            loadUserData(true);
                        } else {
                            map.put(HomeAdapter.TYPE_USER, list);
                            // adapter is set by setData before the more button can call here, so
                            // it is not null on this path.
                            adapter.notifyItemChanged(HomeAdapter.TYPE_USER);
                        }
                    } else {
                        map.put(HomeAdapter.TYPE_USER, list);
                        loadMusicData(false);
                    }
                }
            }
        });
    }

    private void loadLabelData(final boolean loadMore) {
        AVQuery<Label> labelAVQuery = AVQuery.getQuery(Label.class);
        labelAVQuery.orderByDescending("updatedAt");
        labelAVQuery.setLimit(DATA_NUM);
        labelAVQuery.setSkip(skipLabel);
        labelAVQuery.findInBackground(new FindCallback<Label>() {
            @Override
            public void done(List<Label> list, AVException e) {
                if (e == null) {
                    skipLabel += list.size();
                    if (loadMore) {
                        if (list.size() == 0 && skipLabel > 0) {
                            skipLabel=0;
                            loadLabelData(true);
                        } else {
                            map.put(HomeAdapter.TYPE_LABEL, list);
                            adapter.notifyItemChanged(HomeAdapter.TYPE_LABEL);
                        }
                    } else {
                        map.put(HomeAdapter.TYPE_LABEL, list);
                        // Hands off to the user query; the chain order is work, topic, label,
                        // user, music.
                        loadUserData(false);
                    }
                }
            }
        });
    }

    private void loadTopicData(final boolean loadMore) {
        AVQuery<Topic> topicAVQuery = AVQuery.getQuery(Topic.class);
        // Fetches the referenced category object together with each topic.
        topicAVQuery.include("category");
        topicAVQuery.setLimit(DATA_NUM);
        topicAVQuery.setSkip(skipTopic);
        topicAVQuery.orderByDescending("updatedAt");
        topicAVQuery.findInBackground(new FindCallback<Topic>() {
            @Override
            public void done(List<Topic> list, AVException e) {
                if (e == null) {
                    skipTopic += list.size();
                    if (loadMore) {
                        if (list.size() == 0 && skipTopic > 0) {
                            skipTopic=0;
                            loadTopicData(true);
                        } else {
                            map.put(HomeAdapter.TYPE_TOPIC, list);
                            adapter.notifyItemChanged(HomeAdapter.TYPE_TOPIC);
                        }
                    } else {
                        map.put(HomeAdapter.TYPE_TOPIC, list);
                        loadLabelData(false);
                    }
                }
            }
        });

    }

    /**
     * Each section pages on its own offset, counted in items already fetched.
     */
    private int skipWork;
    private int skipTopic;
    private int skipUser;
    private int skipMusic;
    private int skipLabel;
    /**
     * Page size for every section query.
     */
    private int DATA_NUM = 10;

    private void loadWorkData(final boolean isLoadMore) {
        AVQuery<Work> workAVQuery = AVQuery.getQuery(Work.class);
        // Fetches the linked user, music and topic objects together with each work.
        workAVQuery.include("user");
        workAVQuery.include("music");
        workAVQuery.include("topic");
        workAVQuery.orderByDescending("updatedAt");
        workAVQuery.setLimit(DATA_NUM);
        workAVQuery.setSkip(skipWork);
        workAVQuery.findInBackground(new FindCallback<Work>() {
            @Override
            public void done(List<Work> list, AVException e) {
                if (e == null) {
                    skipWork += list.size();
                    if (isLoadMore) {
                        // Wraps the section back to the start once the end is passed. With 23
                        // works and pages of 10, the offset goes 0, 10, 20, 23; the next click
                        // gets 0 items with an offset above 0, so the offset resets to 0 and the
                        // first 10 are fetched again. If the table is empty, the offset stays 0,
                        // so this does not loop.
                        if (list.size() == 0 && skipWork > 0) {
                            skipWork=0;
                            loadWorkData(true);
                        } else {
                            map.put(HomeAdapter.TYPE_WORK, list);
                            adapter.notifyItemChanged(HomeAdapter.TYPE_WORK);
                        }
                    } else {
                        map.put(HomeAdapter.TYPE_WORK, list);
                        loadTopicData(false);
                    }
                }
            }
        });
    }

    private void loadData() {
        // A new view of a kept fragment starts again from the newest items.
        skipWork = skipTopic = skipLabel = skipUser = skipMusic = 0;
        // Starts the chain; the four other sections load from this call's callback onward.
        loadWorkData(false);
    }

    /**
     * modelList must exist before loadFirstData's callback adds to it, and the boom menu needs its
     * view bound.
     */
    private void initNextLayout() {
        initBoomMenu();
        modelList = new ArrayList<>();
        loadFirstData();
    }

    private void loadFirstData() {
        // No ordering is set here, unlike the other queries in this class.
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.include("user");
        query.include("music");
        query.include("topic");
        query.getFirstInBackground(new GetCallback<Work>() {
            @Override
            public void done(Work work, AVException e) {
                if (e == null) {
                    if (work != null) {
                        // The first work becomes model 0, and only then is the adapter built
                        // around the list.
                        modelList.add(new ObjectModel(getActivity(), work));
                        initView();
                    } else {
                        ToastUtil.show("当前没有任何数据");
                    }
                }
            }
        });
    }


    private void initView() {

        pullToNextModelAdapter = new PullToNextModelAdapter(getActivity(), modelList);
        pullToNextLayout.setAdapter(pullToNextModelAdapter);
        pullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View activeView) {
                // Fetches ahead once the user is within two items of the end. With one model,
                // position 0 is at least 1 - 2 = -1, so it fetches at once.
                if (position >= modelList.size() - 2) {
                    loadMoreData();
                }
            }
        });
        pullToNextLayout.setCurrentItem(0);
    }

    private void loadMoreData() {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.include("user");
        query.include("topic");
        // Pages one work at a time, oldest first by createdAt; skip starts at 0, so the first call
        // asks for the oldest work.
        query.setSkip(skip);
        query.setLimit(1);
        query.orderByAscending("createdAt");
        query.getFirstInBackground(new GetCallback<Work>() {
            @Override
            public void done(Work work, AVException e) {
                if (e == null) {
                    if (work == null) {
                        ToastUtil.show("没有更多了");
                    } else {
                        // skip grows only when a work arrives, so a "no more" result or an error
                        // repeats the same offset next time.
                        skip++;
                        System.out.println("加载更多 skip = " + skip);
                        pullToNextModelAdapter.addItem(new ObjectModel(getActivity(), work));
                    }
                }
            }
        });
    }

    private void initBoomMenu() {
        // The icons, texts and color pairs each need exactly this many entries, to match the
        // three-button place type below.
        int number = 3;
        Drawable[] drawables = new Drawable[number];
        int[] drawablesResource = new int[]{
                R.drawable.copy,
                R.drawable.heart,
                R.drawable.like
        };
        for (int i = 0; i < number; i++) {
            drawables[i] = getResources().getDrawable(drawablesResource[i]);
        }

        String[] subButtonTexts;

        subButtonTexts=new String[]{"作品","专题","用户"};

        int[][] subButtonColors = new int[][]{
                {getResources().getColor(R.color.loading1), getResources().getColor(R.color.loading2)},
                {getResources().getColor(R.color.loading3), getResources().getColor(R.color.loading4)},
                {getResources().getColor(R.color.loading5), getResources().getColor(R.color.loading6)}
        };

        boomMenuButton.init(drawables, subButtonTexts, subButtonColors, ButtonType.CIRCLE, BoomType.PARABOLA,
                PlaceType.CIRCLE_3_1, null, null, null, null, null, null, null);
        boomMenuButton.setSubButtonShadowOffset(2f, 2f);
        boomMenuButton.setBoomButtonShadowOffset(2f, 2f);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; setData's null check depends on this when a query finishes late.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the visibility change; no loading depends on it.
        System.out.println("可见："+isVisibleToUser);
    }
}
