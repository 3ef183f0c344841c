/*
 * Lists users in a RecyclerView, with an optional caller-supplied header view at position 0. With
 * a header, each user index is the position minus one and the count grows by one; without one,
 * positions map straight to users. Each user row shows an avatar, a name and a signature. A row
 * click reports the user's list index to the listener set through setOnItemClickListener.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ViewHolder.UserVH;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.util.UserUtil;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Kept by reference, so the caller must notify the adapter after changing the list.
     */
    private List<AVUser> users;
    /**
     * Null means no header row.
     */
    private View headerView;

    private OnItemClickListener listener;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public UserAdapter(Activity activity, List<AVUser> users) {
        this.activity = activity;
        this.users = users;
    }

    public UserAdapter(Activity activity, List<AVUser> users, @Nullable View headerView) {
        this.activity = activity;
        this.users = users;
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header holder wraps the caller's view as given; nothing is inflated for it.
        if (viewType == VIEW_TYPE_HEADER) {
            holder = new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
            holder = new UserVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Index into users; e.g. with a header, position 3 shows users.get(2).
        final int finalPosition = headerView == null ? position : position - 1;
        if (viewHolder instanceof UserVH) {
            UserVH holder = (UserVH) viewHolder;
            AVUser user = users.get(finalPosition);

            UserUtil.setAvatar(activity, user, holder.ivAvatar);
            UserUtil.setNicknameOrUsername(user, holder.tvUsername);
            // setSignature leaves the text alone for a user without one, so a reused holder is
            // cleared first.
            holder.tvSignature.setText("");
            UserUtil.setSignature(user, holder.tvSignature);

            // The listener gets the data index, not the adapter position. It is read at click
            // time, so a listener set after binding still fires.
            holder.userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, finalPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headerView == null ? users.size() : users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when a header view exists.
        return headerView == null ? VIEW_TYPE_ITEM :
                position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Holder for the header; it binds nothing because the caller prepares the view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

}
