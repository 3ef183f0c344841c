/*
 * Caches a cover image, a use button and a title text from an item layout, each found once by id.
 * Each cast throws ClassCastException if the layout gives that id a different widget type.
 */
package com.lannefen.gatherpieces.work.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

public class ChoosePageVH extends RecyclerView.ViewHolder {
    public ImageView ivCover; // 图片
    public Button btnUse; // 使用
    public TextView tvTitle; // 文字

    public ChoosePageVH(View itemView) {
        super(itemView);
        ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);   // 图片
        btnUse = (Button) itemView.findViewById(R.id.btn_use);   // 使用
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);   // 文字
    }
}
