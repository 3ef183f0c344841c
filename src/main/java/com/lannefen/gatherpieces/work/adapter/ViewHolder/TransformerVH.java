/*
 * Holds the row text view that TransformerAdapter fills with an array entry and gives an outlined
 * or transparent background.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

public class TransformerVH extends RecyclerView.ViewHolder {
    public TextView tvTransformer;  // 动画

    public TransformerVH(View itemView) {
        super(itemView);
        tvTransformer = (TextView) itemView.findViewById(R.id.tv_transformer);  // 动画
    }
}
