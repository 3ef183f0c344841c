/*
 * Runs one keyword search across five kinds of data (works, topics, labels, users and music) and
 * shows up to three hits of each. search builds the five queries and runs them one after another,
 * with each callback starting the next. The results gather in a fresh map keyed by position and
 * replace the shown map only when all five have answered. The more button of each section switches
 * the parent SearchActivity's pager to that kind's tab.
 */
package com.lannefen.gatherpieces.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.SearchAllAdapter;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 综合搜索：作品、专题、标签、用户、音乐各显示几条，"更多"切到对应的页
 */
public class SearchAllFragment extends BaseFragment {
    /**
     * 每类显示的条数
     */
    private static final int DATA_NUM = 3;
    /**
     * One shared instance: getInstance creates it on the first call and returns the same object
     * afterwards.
     */
    private static SearchAllFragment fragment;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The map the adapter reads, keyed 0 to 4 in the order work, topic, label, user, music; it is
     * only changed in the final step of the query chain.
     */
    private Map<Integer, List<? extends AVObject>> map = new HashMap<>();
    private SearchAllAdapter adapter;

    public static SearchAllFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchAllFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all, container, false);
        ButterKnife.bind(this, view);
        adapter = new SearchAllAdapter(getActivity(), map);
        adapter.setOnMoreClickListener(new SearchAllAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClicked(int position) {
                // 各类的位置依次对应 TAB_WORK .. TAB_MUSIC
                ((SearchActivity) getActivity()).viewpager.setCurrentItem(SearchActivity.TAB_WORK + position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 依次查询五类，全部返回后一起刷新
     */
    public void search(String keyword) {
        Map<Integer, List<? extends AVObject>> result = new HashMap<>();

        AVQuery<Work> workQuery = AVQuery.getQuery(Work.class);
        workQuery.whereContains("title", keyword);
        workQuery.include("user");
        workQuery.include("music");
        workQuery.include("topic");
        workQuery.orderByDescending("createdAt");

        AVQuery<Topic> topicQuery = AVQuery.getQuery(Topic.class);
        topicQuery.whereContains("title", keyword);
        topicQuery.include("category");
        topicQuery.orderByDescending("createdAt");

        AVQuery<Label> labelQuery = AVQuery.getQuery(Label.class);
        labelQuery.whereContains("tag", keyword);
        labelQuery.orderByDescending("count");

        AVQuery<AVUser> nicknameQuery = AVUser.getQuery();
        nicknameQuery.whereContains("nickname", keyword);
        AVQuery<AVUser> usernameQuery = AVUser.getQuery();
        usernameQuery.whereContains("username", keyword);
        // Users match when either their nickname or their username contains the keyword.
        AVQuery<AVUser> userQuery = AVQuery.or(Arrays.asList(nicknameQuery, usernameQuery));
        userQuery.orderByDescending("updatedAt");

        AVQuery<Music> musicQuery = AVQuery.getQuery(Music.class);
        musicQuery.whereContains("title", keyword);
        musicQuery.orderByDescending("createdAt");

        // The order of this list fixes each kind's key in the map, and so its section position.
        List<AVQuery<? extends AVObject>> queries = Arrays.<AVQuery<? extends AVObject>>asList(
                workQuery, topicQuery, labelQuery, userQuery, musicQuery);
        search(queries, result);
    }

    private <T extends AVObject> void search(final List<AVQuery<? extends AVObject>> queries,
                                             final Map<Integer, List<? extends AVObject>> result) {
        // The number of answers so far picks the next query. Example: with work and topic results
        // stored, size is 2, so the label query runs; at size 5 the map is swapped in and the
        // adapter refreshed.
        final int type = result.size();
        if (type == queries.size()) {
            map.clear();
            map.putAll(result);
            adapter.notifyDataSetChanged();
            return;
        }
        @SuppressWarnings("unchecked")
        AVQuery<T> query = (AVQuery<T>) queries.get(type);
        // Each query is limited here to DATA_NUM, three rows per kind.
        query.setLimit(DATA_NUM);
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                // A failed query stores nothing and starts no further query, so the shown map
                // keeps its previous contents.
                if (e == null) {
                    result.put(type, list);
                    search(queries, result);
                }
            }
        });
    }
}
