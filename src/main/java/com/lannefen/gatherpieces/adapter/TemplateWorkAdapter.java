/*
 * Lists template works, binding each to an item_template_work row with its title, the nested
 * work's page count and its cover. Taps reach an optional OnItemClickListener with the row index.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ViewHolder.TemplateWorkVH;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.TemplateWork;
import com.lannefen.gatherpieces.util.ImageUtil;

import java.util.List;

/**
 *  模板作品列表适配器
 */

public class TemplateWorkAdapter extends RecyclerView.Adapter<TemplateWorkVH> {

    private Activity activity;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<TemplateWork> list;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public TemplateWorkAdapter(Activity activity, List<TemplateWork> list){
        this.activity=activity;
        this.inflater=LayoutInflater.from(activity);
        this.list=list;
    }

    @Override
    public TemplateWorkVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_template_work,parent,false);
        return new TemplateWorkVH(view);
    }

    @Override
    public void onBindViewHolder(TemplateWorkVH holder, final int position) {
        // Every entry needs a nested work, because getWork() is used for both the page count and
        // the cover.
        TemplateWork templateWork=list.get(position);
        holder.tvTitle.setText(templateWork.getTitle());
        // The page count is shown with the 页 suffix, so a work with 12 pages reads "12页".
        holder.tvNum.setText(templateWork.getWork().getPageNum()+"页");
        ImageUtil.loadImage(activity,templateWork.getWork().getCover(),holder.ivCover);
        // The listener is set again on every bind so a reused row reports its current index. A
        // null listener, checked at tap time, makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
