/*
 * Caches four views of a topic row: a tagged cover image, a title, and two count texts for
 * subscriptions and works. Each is found once by id at construction. The cover cast needs the
 * layout's iv_cover to be a SimpleTagImageView.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import net.wujingchao.android.view.SimpleTagImageView;

public class TopicVH extends RecyclerView.ViewHolder {
    public SimpleTagImageView ivCover;  // 封面
    public TextView tvTitle; // 标题
    public TextView tvSubscriptionNum;  // 关注数量
    public TextView tvWorkNum;  // 作品数量

    public TopicVH(View itemView) {
        super(itemView);
        ivCover = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover);  // 封面
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);  // 标题
        tvSubscriptionNum = (TextView) itemView.findViewById(R.id.tv_subscription_num);  // 关注数量
        tvWorkNum = (TextView) itemView.findViewById(R.id.tv_work_num);  // 作品数量
    }
}
