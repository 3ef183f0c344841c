/*
 * Caches the ImageView under the image id of an item view, looked up once when the holder is
 * created.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lannefen.gatherpieces.R;

public class BackgroundImageVH extends RecyclerView.ViewHolder {
    public ImageView image; // 图片

    public BackgroundImageVH(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);   // 图片
    }
}
