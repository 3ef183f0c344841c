/*
 * Displays template pages in a RecyclerView, one item_template_page row per list entry, showing
 * its title and the cover of its nested page loaded through ImageUtil. Row taps are forwarded to
 * an optional OnItemClickListener with the row index.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ViewHolder.TemplatePageVH;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.util.ImageUtil;

import java.util.List;

/**
 *  模板页列表适配器
 */

public class TemplatePageAdapter extends RecyclerView.Adapter<TemplatePageVH> {

    private Activity activity;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<TemplatePage> list;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public TemplatePageAdapter(Activity activity, List<TemplatePage> list){
        this.activity=activity;
        this.inflater=LayoutInflater.from(activity);
        this.list=list;
    }

    @Override
    public TemplatePageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_template_page,parent,false);
        return new TemplatePageVH(view);
    }

    @Override
    public void onBindViewHolder(TemplatePageVH holder, final int position) {
        // The list must be non-null, and every entry needs a nested page, because
        // getPage().getCover() is read directly.
        TemplatePage templatePage=list.get(position);
        holder.tvTitle.setText(templatePage.getTitle());
        ImageUtil.loadImage(activity,templatePage.getPage().getCover(),holder.ivCover);
        // A new click listener is set on each bind so a reused row reports its current position.
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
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
