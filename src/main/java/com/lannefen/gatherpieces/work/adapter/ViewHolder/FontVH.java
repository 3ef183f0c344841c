/*
 * Caches the tv_font text view of an item view, found once when the holder is constructed and
 * reused on binding.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

public class FontVH extends RecyclerView.ViewHolder {
    public TextView tvFont; // 字体

    public FontVH(View itemView) {
        super(itemView);
        tvFont = (TextView) itemView.findViewById(R.id.tv_font);   // 字体
    }
}
