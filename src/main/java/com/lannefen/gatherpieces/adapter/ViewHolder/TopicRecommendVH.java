/*
 * Holds a recommendation block with a subtitle, an action button and one to six topic cells. The
 * view type gives the number of cells. The constructor binds cells 1 through that number in order
 * and appends each cell's four views to four parallel lists, so index i of every list belongs to
 * the same cell. An adapter can then loop over the lists without knowing the per-cell fields. A
 * TYPE_HEAD holder binds nothing, and its lists stay null.
 */
package com.lannefen.gatherpieces.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;

import java.util.ArrayList;
import java.util.List;

import net.wujingchao.android.view.SimpleTagImageView;

/**
 * 推荐, holder中包含多个组件
 */
public class TopicRecommendVH extends RecyclerView.ViewHolder {
    /**
     * TYPE_ITEMn also means n cells, and the constructor compares against these values with >=, so
     * their numeric order carries meaning.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM1 = 1;
    public static final int TYPE_ITEM2 = 2;
    public static final int TYPE_ITEM3 = 3;
    public static final int TYPE_ITEM4 = 4;
    public static final int TYPE_ITEM5 = 5;
    public static final int TYPE_ITEM6 = 6;

    public TextView tvSubtitle; //副标题，比如今日，本周推荐
    public LinearLayout btnOperation;//操作按钮，比如更换，查看全部

    /**
     * These are parallel lists with one entry per bound cell, in cell order. For a holder of type
     * 3 each list has size 3, and index 0 holds cell 1. For TYPE_HEAD they are null.
     */
    public List<SimpleTagImageView> coverList;
    public List<TextView> subNumList;
    public List<TextView> workNumList;
    public List<TextView> titleList;


    /**
     * These per-cell references are kept only to fill the lists; cells beyond the holder's type
     * stay null.
     */
    private SimpleTagImageView ivCover1;
    private TextView tvSubNum1;
    private TextView tvWorkNum1;
    private TextView tvTitle1;

    private SimpleTagImageView ivCover2;
    private TextView tvSubNum2;
    private TextView tvWorkNum2;
    private TextView tvTitle2;

    private SimpleTagImageView ivCover3;
    private TextView tvSubNum3;
    private TextView tvWorkNum3;
    private TextView tvTitle3;

    private SimpleTagImageView ivCover4;
    private TextView tvSubNum4;
    private TextView tvWorkNum4;
    private TextView tvTitle4;

    private SimpleTagImageView ivCover5;
    private TextView tvSubNum5;
    private TextView tvWorkNum5;
    private TextView tvTitle5;

    private SimpleTagImageView ivCover6;
    private TextView tvSubNum6;
    private TextView tvWorkNum6;
    private TextView tvTitle6;

    public TopicRecommendVH(View itemView, int type){
        super(itemView);

        // The lists and the header views are created only for item types, so every type of at
        // least 1 gets the subtitle and operation button. The checks below are not exclusive: a
        // type 4 holder passes the first four and binds cells 1 to 4.
        if( type >= TYPE_ITEM1){
            coverList = new ArrayList<>();
            subNumList = new ArrayList<>();
            workNumList = new ArrayList<>();
            titleList = new ArrayList<>();

            //顶部的项
            this.tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            this.btnOperation = (LinearLayout) itemView.findViewById(R.id.btn_operation);

            this.ivCover1 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover1);
            this.tvSubNum1 = (TextView) itemView.findViewById(R.id.tv_subscription_num1);
            this.tvWorkNum1 = (TextView) itemView.findViewById(R.id.tv_work_num1);
            this.tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
            this.addChildItem(ivCover1,tvSubNum1,tvWorkNum1,tvTitle1);
        }

        if( type >= TYPE_ITEM2){
            this.ivCover2 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover2);
            this.tvSubNum2 = (TextView) itemView.findViewById(R.id.tv_subscription_num2);
            this.tvWorkNum2 = (TextView) itemView.findViewById(R.id.tv_work_num2);
            this.tvTitle2 = (TextView) itemView.findViewById(R.id.tv_title2);
            this.addChildItem(ivCover2,tvSubNum2,tvWorkNum2,tvTitle2);
        }

        if( type >= TYPE_ITEM3) {
            this.ivCover3 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover3);
            this.tvSubNum3 = (TextView) itemView.findViewById(R.id.tv_subscription_num3);
            this.tvWorkNum3 = (TextView) itemView.findViewById(R.id.tv_work_num3);
            this.tvTitle3 = (TextView) itemView.findViewById(R.id.tv_title3);
            this.addChildItem(ivCover3,tvSubNum3,tvWorkNum3,tvTitle3);
        }

        if (type >= TYPE_ITEM4 ) {
            this.ivCover4 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover4);
            this.tvSubNum4 = (TextView) itemView.findViewById(R.id.tv_subscription_num4);
            this.tvWorkNum4 = (TextView) itemView.findViewById(R.id.tv_work_num4);
            this.tvTitle4 = (TextView) itemView.findViewById(R.id.tv_title4);
            this.addChildItem(ivCover4,tvSubNum4,tvWorkNum4,tvTitle4);
        }

        if (type >= TYPE_ITEM5 ) {
            this.ivCover5 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover5);
            this.tvSubNum5 = (TextView) itemView.findViewById(R.id.tv_subscription_num5);
            this.tvWorkNum5 = (TextView) itemView.findViewById(R.id.tv_work_num5);
            this.tvTitle5 = (TextView) itemView.findViewById(R.id.tv_title5);
            this.addChildItem(ivCover5,tvSubNum5,tvWorkNum5,tvTitle5);
        }

        // The last cell uses an equality check, so it is bound only when the type is exactly
        // TYPE_ITEM6.
        if (type == TYPE_ITEM6 ) {
            this.ivCover6 = (SimpleTagImageView) itemView.findViewById(R.id.iv_cover6);
            this.tvSubNum6 = (TextView) itemView.findViewById(R.id.tv_subscription_num6);
            this.tvWorkNum6 = (TextView) itemView.findViewById(R.id.tv_work_num6);
            this.tvTitle6 = (TextView) itemView.findViewById(R.id.tv_title6);
            this.addChildItem(ivCover6,tvSubNum6,tvWorkNum6,tvTitle6);
        }
    }


    /**
     * Appends one cell's views to all four lists together so their indexes stay aligned. It needs
     * the lists created earlier in the constructor, or the adds would hit null lists.
     */
    private void addChildItem(SimpleTagImageView ivCover, TextView tvSubNum, TextView tvWorkNum, TextView tvTitle){
        coverList.add(ivCover);
        subNumList.add(tvSubNum);
        workNumList.add(tvWorkNum);
        titleList.add(tvTitle);
    }
}
