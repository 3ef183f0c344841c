/*
 * Shows colour swatches as 1×1 RGB_565 bitmaps built from a list of ARGB ints, with at most one
 * swatch outlined. selectColor looks up a colour value rather than a position; when it finds one
 * it redraws only the old and new selected items, and when none matches the selection clears and
 * all items rebind. Clicks report the position to the listener if one is set.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.ColorVH;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorVH> {
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * -1 means no swatch is selected.
     */
    private int selectPosition = -1;

    private List<Integer> list;

    public ColorAdapter(List<Integer> list) {
        this.list = list;
    }

    @Override
    public ColorVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorVH(view);
    }

    @Override
    public void onBindViewHolder(ColorVH holder, final int position) {
        int[] colors = {list.get(position)};
        if (selectPosition == position) {
            holder.colorImg.setImageBitmap(Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565));
            holder.colorImg.setBackgroundResource(R.drawable.bg_corner_outline);
        } else {
            holder.colorImg.setImageBitmap(Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565));
            holder.colorImg.setBackgroundResource(R.color.transparent);
        }
        holder.colorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Compares with equals, so color must be non-null. On a match the previous selection is
     * notified before selectPosition moves, so its outline is removed; e.g. moving from 2 to 5
     * notifies item 2 and then item 5. With no match, selectPosition becomes -1 and every item is
     * redrawn.
     */
    public void selectColor(Integer color) {
        int i = 0;
        while (i < list.size()) {
            if (!color.equals(list.get(i))) {
                i++;
                continue;
            }
            if (selectPosition != -1) {
                notifyItemChanged(selectPosition);
            }
            selectPosition = i;
            notifyItemChanged(selectPosition);
            return;
        }
        selectPosition = -1;
        notifyDataSetChanged();
    }
}
