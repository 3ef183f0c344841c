/*
 * Keeps the tv_name text view of an item view, found once when the holder is created and reused
 * when binding.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

public class ChooseTopicCategoryVH extends RecyclerView.ViewHolder {
    public TextView tvName;

    public ChooseTopicCategoryVH(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
