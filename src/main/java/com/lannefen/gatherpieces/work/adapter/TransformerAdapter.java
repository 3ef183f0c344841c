/*
 * Shows one text row per string in the array and outlines at most one selected row. The context
 * passed to the constructor must implement OnItemClickListener, and each tap goes to it with the
 * bound position. The highlight moves only when changeSelect is called, which rebinds every row.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.TransformerVH;

public class TransformerAdapter extends RecyclerView.Adapter<TransformerVH> {
    /**
     * 动画数组
     */
    private String[] transformers;
    private OnItemClickListener mListener;   // item事件接口

    /**
     * Throws a RuntimeException when the context does not implement OnItemClickListener, so every
     * adapter that gets built has mListener set.
     */
    public TransformerAdapter(Context context, String[] transformers) {
        if (context instanceof OnItemClickListener) {
            mListener = (OnItemClickListener) context;  // 如果context实现了OnItemClickListener接口，则赋值mListener
        } else {
            throw new RuntimeException(context.toString() + "必须实现OnItemClickListener");
        }
        this.transformers = transformers;
    }

    @Override
    public TransformerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transformer, parent, false);
        return new TransformerVH(view);
    }

    @Override
    public void onBindViewHolder(final TransformerVH holder, final int position) {
        holder.tvTransformer.setText(transformers[position]);
        // item的单击事件
        holder.tvTransformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);   // 调用方法
                }
            }
        });

        // 选中状态
        if (mSelect == position) {
            // Only the row equal to mSelect gets the outline. Every other row is set back to
            // transparent, so a recycled holder does not keep the outline from its old position.
            holder.tvTransformer.setBackgroundResource(R.drawable.bg_corner_outline);
        } else {
            holder.tvTransformer.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public int getItemCount() {
        return transformers.length;
    }

    /**
     * Starts at -1, which matches no position, so no row is outlined until changeSelect runs.
     */
    private int mSelect = -1;    // 选中

    /**
     * 改变选中状态
     *
     * @param position
     */
    public void changeSelect(int position) {
        // Selecting the same position again does nothing. Otherwise all rows rebind, e.g. going
        // from 2 to 5 clears row 2 and outlines row 5.
        if (mSelect != position) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

}
