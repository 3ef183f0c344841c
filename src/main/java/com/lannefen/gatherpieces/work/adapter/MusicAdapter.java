/*
 * RecyclerView adapter that shows each Music in the list as an item_music row with its title and
 * artist. The row and its play button share one click listener. It forwards the clicked view and
 * the bound position to the listener set by setOnItemClickListener, so the receiver tells row
 * clicks from play clicks by the view it gets. The adapter stores the caller's list itself, so
 * later changes to it appear once the caller notifies the adapter.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Music;

import java.util.List;

/**
 * 音乐列表适配器。点击播放按钮回调 btn_play，点击其他位置回调整行。
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private List<Music> musics;
    /**
     * Stays null until setOnItemClickListener is called; clicks before then are ignored.
     */
    private OnItemClickListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemMusic;
        TextView tvTitle;
        TextView tvArtist;
        ImageView btnPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            itemMusic = (LinearLayout) itemView.findViewById(R.id.item_music);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvArtist = (TextView) itemView.findViewById(R.id.tv_artist);
            btnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        }
    }

    public MusicAdapter(List<Music> musics) {
        this.musics = musics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Music music = musics.get(position);
        holder.tvTitle.setText(music.getTitle());
        holder.tvArtist.setText(music.getArtist());
        // A new listener is built on each bind and captures the position as it was at bind time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        };
        // The same listener is used for both views; only the View argument differs between a row
        // click and a play click.
        holder.itemMusic.setOnClickListener(listener);
        holder.btnPlay.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // The item count follows the current size of the stored list.
        return musics.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
