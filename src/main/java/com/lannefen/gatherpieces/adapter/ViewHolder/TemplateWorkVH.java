/*
 * Holds the title, the number text and the cover image of one template work row, found once when
 * the holder is made, so each bind can set them directly.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

/**
 * 模板作品
 */
public class TemplateWorkVH extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public TextView tvNum;
    public ImageView ivCover;

    public TemplateWorkVH(View itemView){
        super(itemView);
        this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        this.tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        this.ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
    }
}
