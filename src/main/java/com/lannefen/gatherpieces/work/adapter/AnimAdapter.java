/*
 * Lists animation choices as text rows in a RecyclerView, with a fixed "无动画" row at position 0
 * followed by one row per map entry. The constructor copies the map's keys and names into two
 * parallel lists in the map's iteration order, so row p shows animNameList[p - 1] and stands for
 * animList[p - 1]. The single selected row is kept in mSelect and drawn with an outlined
 * background on bind. changeSelect and setPositionByAnim update it and redraw every row. Clicks
 * pass the adapter position to the listener, so position 0 means no animation.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.AnimVH;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnimAdapter extends RecyclerView.Adapter<AnimVH> {
    private Map<Integer, String> animMap;
    private List<Integer> animList;
    private List<String> animNameList;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * -1 means no row is outlined, 0 is the no-animation row, and values from 1 up are animation
     * rows.
     */
    private int mSelect = -1;   //默认选中项的位置

    public AnimAdapter(Map<Integer, String> animMap) {
        this.animMap = animMap;
        animList = new ArrayList<>();
        animNameList = new ArrayList<>();

        // Both lists are filled in the same loop, so index i of each refers to the same map entry.
        for (Map.Entry<Integer, String> entry : animMap.entrySet()) {
            Integer anim = entry.getKey();
            String animName = entry.getValue();
            animList.add(anim);
            animNameList.add(animName);
        }
    }

    @Override
    public AnimVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_animation, parent, false);
        return new AnimVH(view);
    }

    @Override
    public void onBindViewHolder(final AnimVH holder, final int position) {
        if (position == 0) {
            holder.tvAnim.setText("无动画");
        }
        if (position > 0) {
            holder.tvAnim.setText(animNameList.get(position - 1));
        }
        holder.tvAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row position, not the animation key; the listener must be set before
                // any row is tapped.
                mListener.onItemClick(holder.tvAnim, position);
            }
        });
        if (mSelect == position) {  //选中项背景
            holder.tvAnim.setBackgroundResource(R.drawable.btn_rect_outline_mycolor);
        } else {    //其他项背景
            holder.tvAnim.setBackgroundResource(R.drawable.btn_rect_transparent);
        }
    }

    @Override
    public int getItemCount() {
        return animMap.size() + 1;
    }

    /**
     * Skips the full rebind when that row is already selected.
     */
    public void changeSelect(int position) {
        if (mSelect != position) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the key's index i and selects row i + 1; e.g. a match on the second key (i = 1)
     * selects row 2. The == test also matches two nulls. A key not in the list selects row 0, the
     * no-animation row.
     */
    public void setPositionByAnim(Integer anim) {
        for (int i = 0; i < animList.size(); i++) {
            if (anim == animList.get(i) || (anim != null && anim.equals(animList.get(i)))) {
                mSelect = i + 1;
                notifyDataSetChanged();
                return;
            }
        }
        mSelect = 0;
        notifyDataSetChanged();
    }

    /**
     * Indexes animList directly, without the one-row offset used in onBindViewHolder, so adapter
     * row p corresponds to index p - 1 here.
     */
    public int getAnimByPosition(int position) {
        return animList.get(position);
    }
}
