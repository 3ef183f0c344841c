/*
 * Caches the views of one work entry so the adapter can fill and wire them on each bind without
 * searching the tree again. The same holder serves both the list and the grid item layouts. Each
 * layout must therefore define these ids with compatible widget types, or the casts in the
 * constructor throw.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import me.gujun.android.taggroup.TagGroup;

/**
 * 通用（作品）
 */
public class WorkVH extends RecyclerView.ViewHolder {
    public LinearLayout itemWork;
    public ImageView ivWork;
    public TextView tvWorkTitle;
    public TextView tvTime;
    public ImageView ivAvatar;
    public TextView tvNickname;
    public TextView tvCommentNum;
    public TextView tvLikeNum;
    public ImageView ivLike;
    /**
     * When this is clicked, the adapter opens the profile of the work's author.
     */
    public LinearLayout btnAuthor;
    public TagGroup tagGroup;
    /**
     * The adapter shows this row, with tvMusic holding the title, only when the work has music,
     * and hides it otherwise.
     */
    public LinearLayout btnMusic;
    public TextView tvMusic;
    public LinearLayout btnTopic;
    public TextView tvTopic;
    public LinearLayout btnComment;
    /**
     * A tap toggles the like through the adapter, and a long press opens the list of users who
     * liked the work.
     */
    public LinearLayout btnLike;
    public TextView tvPageNum;

    public WorkVH(View itemView){
        super(itemView);

        //作品
        this.itemWork = (LinearLayout) itemView.findViewById(R.id.item_work);
        this.ivWork = (ImageView) itemView.findViewById(R.id.iv_work);
        this.tvWorkTitle = (TextView) itemView.findViewById(R.id.tv_work_title);
        this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        this.ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        this.tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        this.tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
        this.tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
        this.ivLike  = (ImageView) itemView.findViewById(R.id.iv_like);
        this.btnAuthor = (LinearLayout) itemView.findViewById(R.id.btn_author);

        this.tagGroup = (TagGroup) itemView.findViewById(R.id.tag_group);

        this.btnMusic = (LinearLayout) itemView.findViewById(R.id.btn_music);
        this.tvMusic = (TextView) itemView.findViewById(R.id.tv_music);

        this.btnTopic = (LinearLayout) itemView.findViewById(R.id.btn_topic);
        this.tvTopic = (TextView) itemView.findViewById(R.id.tv_topic);

        this.btnComment = (LinearLayout) itemView.findViewById(R.id.btn_comment);
        this.btnLike = (LinearLayout) itemView.findViewById(R.id.btn_like);

        this.tvPageNum = (TextView) itemView.findViewById(R.id.tv_page_num);
    }
}
