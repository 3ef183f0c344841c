/*
 * Keeps the cover, subscription count, work count and title views of one ranked topic row, each
 * found once by id. The adapter can then bind them directly. The subscription count is read from
 * tv_subscription_num, not the tv_sub_num id used by the category holder.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import net.wujingchao.android.view.SimpleTagImageView;

/**
 * 热门
 */
public class TopicRankVH extends RecyclerView.ViewHolder {
    public SimpleTagImageView ivCover;
    public TextView tvSubNum;
    public TextView tvWorkNum;
    public TextView tvTitle;

    public TopicRankVH(View itemView){
        super(itemView);
        this.ivCover = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover);
        this.tvSubNum = (TextView) itemView.findViewById(R.id.tv_subscription_num);
        this.tvWorkNum = (TextView) itemView.findViewById(R.id.tv_work_num);
        this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
