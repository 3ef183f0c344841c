/*
 * Fills user rows from FansAttention records for either a fans list or an attention list, chosen
 * by the tag passed to the constructor. For each row it picks the linked user, then shows that
 * user's avatar thumbnail or a default picture, the nickname or username, and the signature. Row
 * clicks go to a listener set through setOnItemClickListener.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ViewHolder.FansAttentionVH;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FansAttentionAdapter extends RecyclerView.Adapter<FansAttentionVH> {
    private Activity activity;
    /**
     * Stored by reference, so getItemCount and binding see later changes the caller makes to this
     * list.
     */
    private List<FansAttention> fansAttentions;

    public static final int FANS = 1;
    public static final int ATTENTION = 2;
    /**
     * FANS reads the fansUser field of each record, and ATTENTION reads attentionUser.
     */
    private int tag;

    public FansAttentionAdapter(Activity activity, List<FansAttention> fansAttentions, int tag) {
        this.activity = activity;
        this.fansAttentions = fansAttentions;
        this.tag = tag;
    }

    @Override
    public FansAttentionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new FansAttentionVH(view);
    }

    @Override
    public void onBindViewHolder(FansAttentionVH holder, final int position) {

        FansAttention fansAttention = fansAttentions.get(position);
        AVUser user = null;
        if (tag == FANS) {
            user = fansAttention.getAVUser("fansUser");
        } else if (tag == ATTENTION) {
            user = fansAttention.getAVUser("attentionUser");
        }

        AVFile avatarFile = (AVFile) user.get("avatar");
        if (avatarFile != null) {
            // Asks the file service for a thumbnail within 270 by 480 instead of the full image.
            String url = avatarFile.getThumbnailUrl(true, 270, 480);
            ImageUtil.loadImage(activity, url, holder.ivAvatar);
        } else {
            // The default picture is set explicitly so a reused holder does not keep the previous
            // row's avatar.
            Picasso.with(activity).load(R.mipmap.ic_default_avatar).into(holder.ivAvatar);

        }

        String nickname = (String) user.get("nickname");
        // A missing or empty nickname falls back to the login username.
        if (nickname == null || nickname.equals("")) {
            holder.tvUsername.setText(user.getUsername());
        } else {
            holder.tvUsername.setText(nickname);
        }
        String signature = (String) user.get("signature");
        if(signature!=null){
            holder.tvSignature.setText(signature);
        }else{
            // A reused holder must not keep the previous user's signature.
            holder.tvSignature.setText("");
        }

        // position is captured when the row is bound and passed to the listener as it was at that
        // moment.
        holder.userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored; the field is read at click
                // time, so a listener set after binding still receives them.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return fansAttentions.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }


}
