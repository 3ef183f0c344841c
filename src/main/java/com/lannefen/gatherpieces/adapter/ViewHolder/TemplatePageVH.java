/*
 * Holds the title text and cover image of one template page row, found once when the holder is
 * made, so binding a row needs no further lookups.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

/**
 * 模板页
 */
public class TemplatePageVH extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public ImageView ivCover;

    public TemplatePageVH(View itemView){
        super(itemView);
        this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        this.ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
    }
}
