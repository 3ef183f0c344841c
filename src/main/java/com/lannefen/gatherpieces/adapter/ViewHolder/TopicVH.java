/*
 * Keeps the cover, title, subscription count and work count views of one topic cell, each looked
 * up once by id in the inflated item view. The adapter fills them when it binds the cell and does
 * no search of its own.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import net.wujingchao.android.view.SimpleTagImageView;

/**
 * 通用（话题主页2列，查看全部）
 */
public class TopicVH extends RecyclerView.ViewHolder {
    public SimpleTagImageView ivCover;
    public TextView tvTitle;
    public TextView tvSubscriptionNum;
    public TextView tvWorkNum;

    public TopicVH(View itemView){
        super(itemView);
        this.ivCover = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover);
        this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        this.tvSubscriptionNum = (TextView) itemView.findViewById(R.id.tv_subscription_num);
        this.tvWorkNum = (TextView) itemView.findViewById(R.id.tv_work_num);
    }
}
