/*
 * Holds one user row. The constructor looks up the row container, the circular avatar, the
 * username and the signature views once by id, so the adapter that binds users can set them on
 * every reuse without searching the inflated item view again.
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
public class UserVH extends RecyclerView.ViewHolder {
    public LinearLayout userView;
    public CircleImageView ivAvatar;
    public TextView tvUsername;
    public TextView tvSignature;

    public UserVH(View itemView){
        super(itemView);
        this.userView = (LinearLayout) itemView.findViewById(R.id.user_view);
        this.ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
        this.tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
        this.tvSignature = (TextView) itemView.findViewById(R.id.tv_signature);
    }
}
