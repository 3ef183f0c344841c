/*
 * Lists topics, each in an item_topic row showing the title, subscriber and work counts, a 480 by
 * 270 cover thumbnail, and the category title as tag text on the cover. An optional header view
 * takes adapter position 0, and getItemViewType, getItemCount and onBindViewHolder all shift by
 * one when it is present, so topics still start at index 0. Taps on a cover go to
 * OnItemClickListener with the topic index, not the adapter position.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ViewHolder.TopicVH;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.util.ImageUtil;

import java.util.List;

/**
 * 专题列表适配器
 */

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Null when the two-argument constructor is used, which leaves the list with no header row.
     */
    private View mHeaderView;
    private Activity activity;
    private List<Topic> topics;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public TopicAdapter(Activity activity, List<Topic> topics, View headerView){
        this.activity=activity;
        this.topics=topics;
        this.mHeaderView=headerView;
    }
    public TopicAdapter(Activity activity, List<Topic> topics){
        this.activity=activity;
        this.topics=topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        if(viewType==VIEW_TYPE_HEADER){
            // The header view passed to the constructor is wrapped as is; the header holder
            // receives no binding in onBindViewHolder.
            holder=new HeaderViewHolder(mHeaderView);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic, parent, false);
            holder = new TopicVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Converts the adapter position to a topics index. With a header, position 3 becomes topic
        // 2; the header's own 0 becomes -1, but only a TopicVH reads the index.
        if(mHeaderView!=null){
            position--;
        }
        if(viewHolder instanceof TopicVH){
            TopicVH holder=(TopicVH)viewHolder;
            final int finalPosition = position;
            Topic topic=topics.get(finalPosition);
            // With a null title the text view is left untouched instead of being set.
            if(topic.getTitle()!=null){
                holder.tvTitle.setText(topic.getTitle());
            }
            holder.tvSubscriptionNum.setText(topic.getSubscriptionNum()+"人");
            holder.tvWorkNum.setText(topic.getWorkNum()+"部");

            if(topic.getFile()!=null){
                // Requests a 480 by 270 thumbnail and loads it at the same size. With no file, no
                // image load is started.
                String url=topic.getFile().getThumbnailUrl(true, 480,270);
                ImageUtil.loadImage(activity,url,holder.ivCover,480,270);
            }
            if(topic.getCategory()!=null) {
                holder.ivCover.setTagText(topic.getCategory().getTitle());
            }
            holder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports finalPosition, the shifted index, so the listener can call
                        // topics.get directly.
                        onItemClickListener.onItemClick(v, finalPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is returned only for position 0, and only when a header exists.
        if(mHeaderView!=null&&position==0)
            return VIEW_TYPE_HEADER;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row when a header exists is the header itself; with 4 topics and a header the
        // count is 5.
        if(mHeaderView==null)
            return topics.size();
        else
            return topics.size()+1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
