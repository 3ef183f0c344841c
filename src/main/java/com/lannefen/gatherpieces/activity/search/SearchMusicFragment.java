package com.lannefen.gatherpieces.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.MusicAdapter;
import com.lannefen.gatherpieces.work.service.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索音乐（标题包含关键字），点击播放按钮播放
 */
public class SearchMusicFragment extends BaseFragment {
    private static SearchMusicFragment fragment;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    private List<Music> musics = new ArrayList<>();
    private MusicAdapter adapter;
    private String keyword;
    private int skip = 0;

    public static SearchMusicFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchMusicFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        adapter = new MusicAdapter(musics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.btn_play) {
                    Music music = musics.get(position);
                    Intent intent = new Intent(getActivity(), MusicService.class);
                    intent.putExtra("url", music.getFile().getUrl());
                    getActivity().startService(intent);
                    ToastUtil.show("正在播放:" + music.getTitle());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData(true);
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        skip = 0;
        loadData(false);
    }

    private void loadData(final boolean loadMore) {
        // 还没有搜索过时不加载更多
        if (keyword == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        AVQuery<Music> query = AVQuery.getQuery(Music.class);
        query.whereContains("title", keyword);
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Music>() {
            @Override
            public void done(List<Music> list, AVException e) {
                if (e == null) {
                    if (!loadMore) {
                        musics.clear();
                        recyclerView.setNumberBeforeMoreIsCalled(Constant.DATA_NUMBER_BEFORE_MORE);
                    } else if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    }
                    skip += list.size();
                    musics.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
