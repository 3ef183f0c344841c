/*
 * Music search page with one shared instance: createQuery finds music whose title contains the
 * keyword, newest first. Only a click on a row's play button does anything; it starts MusicService
 * with the url of the music's file and shows the title in a toast.
 */
package com.lannefen.gatherpieces.activity.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVQuery;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.MusicAdapter;
import com.lannefen.gatherpieces.work.service.MusicService;

/**
 * 搜索音乐（标题包含关键字），点击播放按钮播放
 */
public class SearchMusicFragment extends SearchListFragment<Music> {
    /**
     * Shared by every getInstance call, so results survive between uses of the page.
     */
    private static SearchMusicFragment fragment;

    public static SearchMusicFragment getInstance() {
        if (fragment == null) {
            fragment = new SearchMusicFragment();
        }
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        MusicAdapter adapter = new MusicAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.btn_play) {
                    Music music = items.get(position);
                    Intent intent = new Intent(getActivity(), MusicService.class);
                    // Backend music carries a file, so the url of that file is what the service
                    // receives, not the local url field.
                    intent.putExtra("url", music.getFile().getUrl());
                    getActivity().startService(intent);
                    ToastUtil.show("正在播放:" + music.getTitle());
                }
            }
        });
        return adapter;
    }

    @Override
    protected AVQuery<Music> createQuery(String keyword) {
        AVQuery<Music> query = AVQuery.getQuery(Music.class);
        query.whereContains("title", keyword);
        query.orderByDescending("createdAt");
        return query;
    }
}
