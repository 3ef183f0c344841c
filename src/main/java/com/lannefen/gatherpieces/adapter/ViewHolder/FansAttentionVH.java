/*
 * Holds one user row for a RecyclerView. The constructor finds the row container, the round
 * avatar, the username and the signature views once in the inflated item view, so an adapter can
 * fill them on each bind without searching the view tree again.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用户
 */
public class FansAttentionVH extends RecyclerView.ViewHolder {
    public LinearLayout userView;
    public CircleImageView ivAvatar;
    public TextView tvUsername;
    public TextView tvSignature;

    public FansAttentionVH(View itemView){
        super(itemView);
        this.userView = (LinearLayout) itemView.findViewById(R.id.user_view);
        this.ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
        this.tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
        this.tvSignature = (TextView) itemView.findViewById(R.id.tv_signature);
    }
}
