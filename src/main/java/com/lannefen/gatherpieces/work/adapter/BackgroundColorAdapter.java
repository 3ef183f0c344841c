/*
 * Shows a row of solid colour swatches, each a 1×1 RGB_565 bitmap made from an ARGB int in
 * colorList and scaled by the image view. One selected index, mSelect, gets an outlined background
 * on bind, and changeSelect and setPositionByColor update it and rebind every item. Clicks report
 * the swatch position to the listener, and getColorByPosition turns a position back into its
 * colour.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.BackgroundColorVH;

import java.util.List;

public class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorVH> {
    private List<Integer> colorList;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * -1, or any index outside the list, leaves every swatch without an outline.
     */
    private int mSelect = -1;   //默认选中项的位置

    public BackgroundColorAdapter(List<Integer> colorList) {
        this.colorList = colorList;
    }

    @Override
    public BackgroundColorVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_color, parent, false);
        return new BackgroundColorVH(view);
    }

    @Override
    public void onBindViewHolder(final BackgroundColorVH holder, final int position) {
        // RGB_565 drops the alpha channel and keeps 5/6/5 bits per channel, so the swatch can
        // differ slightly from the stored colour.
        int[] colors = {colorList.get(position)};
        holder.ivColor.setImageBitmap(Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.RGB_565));
        holder.ivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(holder.ivColor, position);
            }
        });

        if (mSelect == position) {  //选中项背景
            holder.ivColor.setBackgroundResource(R.drawable.bg_corner_outline);
        } else {    //其他项背景
            holder.ivColor.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void changeSelect(int position) {
        if (mSelect != position) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Selects the first index whose colour equals textColor. With no match mSelect becomes
     * colorList.size(), one past the last item, so no swatch is outlined; e.g. with 8 colours it
     * becomes 8.
     */
    public void setPositionByColor(int textColor) {
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i) == textColor) {
                mSelect = i;
                notifyDataSetChanged();
                return;
            }
        }
        mSelect = colorList.size();
        notifyDataSetChanged();
    }

    public int getColorByPosition(int position) {
        return colorList.get(position);
    }
}
