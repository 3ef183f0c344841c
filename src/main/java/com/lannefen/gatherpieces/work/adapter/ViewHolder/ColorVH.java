/*
 * Holds the colorImg ImageView of an item view, looked up once at creation so binding skips
 * repeated searches.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lannefen.gatherpieces.R;

public class ColorVH extends RecyclerView.ViewHolder{
    public ImageView colorImg;
    public ColorVH(View itemView) {
        super(itemView);
        colorImg = (ImageView) itemView.findViewById(R.id.colorImg);
    }
}
