/*
 * Holds the views of a topic category row whose layout depends on the view type the adapter passes
 * in. The constructor fills just one of two parallel field sets. TYPE_ITEM1 fills the fields
 * ending in 1 and TYPE_ITEM2 fills those ending in 2. TYPE_HEAD, or any other value, fills none
 * and leaves every field null, so the adapter must read the set that matches the type it created
 * the holder with.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import net.wujingchao.android.view.SimpleTagImageView;

/**
 * 分类
 */
public class TopicCategoryVH extends RecyclerView.ViewHolder {
    /**
     * These are row kinds, and the value given to the constructor must be one of them; a TYPE_HEAD
     * holder binds no fields here.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM1 = 1;
    public static final int TYPE_ITEM2 = 2;

    //分类栏1
    public SimpleTagImageView ivCover1;
    public TextView tvSubNum1;
    public TextView tvWorkNum1;
    public TextView tvTitle1;
    public TextView tvDesc1;
    public Button btnSubscribe1; //订阅话题

    //分类栏2
    public SimpleTagImageView ivCover2;
    public TextView tvSubNum2;
    public TextView tvWorkNum2;
    public TextView tvTitle2;
    public TextView tvDesc2;
    public RelativeLayout btnSubscribe2; //订阅话题

    public TopicCategoryVH(View itemView, int type){
        super(itemView);

        if(type == TYPE_ITEM1){
            this.ivCover1 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover);
            this.tvSubNum1 = (TextView) itemView.findViewById(R.id.tv_sub_num);
            this.tvWorkNum1 = (TextView) itemView.findViewById(R.id.tv_work_num);
            this.tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title);
            this.tvDesc1 = (TextView) itemView.findViewById(R.id.tv_desc);
            // The same id btn_subscribe is cast to Button here but to RelativeLayout for the
            // second type, so each item layout must use the matching widget or the cast throws.
            this.btnSubscribe1 = (Button) itemView.findViewById(R.id.btn_subscribe);
        }

        if(type == TYPE_ITEM2){
            this.ivCover2 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover);
            this.tvSubNum2 = (TextView) itemView.findViewById(R.id.tv_sub_num);
            this.tvWorkNum2 = (TextView) itemView.findViewById(R.id.tv_work_num);
            this.tvTitle2 = (TextView) itemView.findViewById(R.id.tv_title);
            this.tvDesc2 = (TextView) itemView.findViewById(R.id.tv_desc);
            this.btnSubscribe2 = (RelativeLayout) itemView.findViewById(R.id.btn_subscribe);
        }

    }
}
