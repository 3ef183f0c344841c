/*
 * Lists the music of one category in a paging list. newInstance keeps the category in a field,
 * onAttach takes the host as the selection listener, and onCreateView binds the views, resets the
 * list, wires the adapter and loads the first page. Tapping the play button starts MusicService
 * with the track's url as a preview; tapping elsewhere hands the track to the host in an Intent.
 * Each page is a backend query ordered newest first, and skip counts the rows already received, so
 * every more-request continues where the last page ended.
 */
package com.lannefen.gatherpieces.work.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.lannefen.gatherpieces.bean.MusicCategory;
import com.lannefen.gatherpieces.constant.Constant;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.MusicAdapter;
import com.lannefen.gatherpieces.work.service.MusicService;

import java.util.ArrayList;
import java.util.List;

// 选择音乐：某一分类下的音乐，点击播放按钮试听，点击其他位置选中
public class MusicFragment extends BaseFragment {

    /**
     * 选中一首音乐时，把带有"music"的Intent交给Activity
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Intent data);
    }

    /**
     * Set by ButterKnife.bind in onCreateView and cleared by ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;

    private MusicCategory category;
    /**
     * Rows in adapter order; click positions index straight into this list.
     */
    private List<Music> musics = new ArrayList<>();
    private MusicAdapter adapter;
    private OnItemSelectedListener listener;
    /**
     * Offset of the next page: the number of rows received so far for the current view.
     */
    private int skip = 0;

    public static MusicFragment newInstance(MusicCategory category) {
        MusicFragment fragment = new MusicFragment();
        fragment.category = category;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnItemSelectedListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (OnItemSelectedListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_list, container, false);
        ButterKnife.bind(this, view);
        // The fragment and its list can outlive its view; without clearing, a rebuilt view would
        // append the first page again after the old rows.
        musics.clear();
        adapter = new MusicAdapter(musics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Music music = musics.get(position);
                if (view.getId() == R.id.btn_play) {
                    Intent intent = new Intent(getActivity(), MusicService.class);
                    // An uploaded file's url wins; the url stored on the row is the fallback when
                    // no file is attached.
                    intent.putExtra("url", music.getFile() != null ? music.getFile().getUrl() : music.getUrl());
                    getActivity().startService(intent);
                    ToastUtil.show("正在播放:" + music.getTitle());
                } else {
                    Intent data = new Intent();
                    // The cast requires Music to be Parcelable; the host reads it back under the
                    // key "music".
                    data.putExtra("music", (Parcelable) music);
                    listener.onItemSelected(data);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When the user scrolls within DATA_NUMBER_BEFORE_MORE items of the end, the list asks for
        // more and the next page is queried.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                loadData();
            }
        }, Constant.DATA_NUMBER_BEFORE_MORE);
        // Reset together with musics.clear() so the first query of a new view starts at offset 0.
        skip = 0;
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void loadData() {
        AVQuery<Music> query = AVQuery.getQuery(Music.class);
        query.whereEqualTo("category", category);
        query.orderByDescending("createdAt");
        query.setLimit(Constant.DATA_NUM);
        // Example: if pages of 10 and then 4 rows came back, skip is 14 and this query asks for
        // rows from offset 14 on.
        query.setSkip(skip);
        query.findInBackground(new FindCallback<Music>() {
            @Override
            public void done(List<Music> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        //没有更多数据了
                        recyclerView.setNumberBeforeMoreIsCalled(0);
                    } else {
                        // skip grows only by rows actually received, so a short page does not skip
                        // rows.
                        skip += list.size();
                        musics.addAll(list);
                    }
                }
                // Also runs on error, with the list unchanged.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
