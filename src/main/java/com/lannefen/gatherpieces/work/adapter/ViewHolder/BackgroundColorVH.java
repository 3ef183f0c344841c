/*
 * Caches the ImageView under the color id of an item view, found once at creation and reused on
 * every bind.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lannefen.gatherpieces.R;

public
class BackgroundColorVH extends RecyclerView.ViewHolder {
    public ImageView ivColor;  // 颜色

    public BackgroundColorVH(View itemView) {
        super(itemView);
        ivColor = (ImageView) itemView.findViewById(R.id.color);   // 颜色
    }
}
