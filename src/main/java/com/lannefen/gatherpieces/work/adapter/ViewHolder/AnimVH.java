/*
 * Looks up the tv_anim text view once when the holder is built, so each bind can reuse it without
 * another search.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

public class AnimVH extends RecyclerView.ViewHolder {
    public TextView tvAnim; // 动画

    public AnimVH(View itemView) {
        super(itemView);
        tvAnim = (TextView) itemView.findViewById(R.id.tv_anim);
    }
}
