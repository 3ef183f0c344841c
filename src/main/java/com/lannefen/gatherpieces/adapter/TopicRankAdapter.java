/*
 * Binds a flat list of ranked topics to one row layout, one topic per position, with no header.
 * Each row shows a 480 by 270 thumbnail, the title, the subscription and work counts, and the
 * topic's category title as a tag on the cover. Tapping the cover opens the topic screen. setData
 * replaces the list and addData appends to it.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.adapter.ViewHolder.TopicRankVH;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicRankAdapter extends RecyclerView.Adapter<TopicRankVH> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Topic> list;

    public TopicRankAdapter(Activity activity){
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = new ArrayList<>();
    }

    public void setData(List<Topic> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends and announces only the new rows. With no header, the new range starts at the old
     * size, e.g. 20 existing and 10 added inserts positions 20 to 29.
     */
    public void addData(List<Topic> list){
        int startIndex = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    @Override
    public TopicRankVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_topic_rank, parent, false);
        return new TopicRankVH(view);
    }

    @Override
    public void onBindViewHolder(TopicRankVH holder, int position) {
        final Topic topic = list.get(position);

        // Asks the file for a 480 by 270 thumbnail URL and loads it at that size; a topic with no
        // file leaves the cover untouched.
        if (topic.getFile() != null) {
            String url = topic.getFile().getThumbnailUrl(true, 480, 270);
            ImageUtil.loadImage(activity, url, holder.ivCover, 480, 270);
        }

        holder.tvTitle.setText(topic.getTitle());
        holder.tvSubNum.setText(topic.getSubscriptionNum() + "");
        holder.tvWorkNum.setText(topic.getWorkNum() + "");
        // The tag is set only when a category exists, so a recycled row may keep its previous tag.
        if (topic.getCategory() != null) {
            holder.ivCover.setTagText(topic.getCategory().getTitle());
        }

        holder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActivity.toActivity(activity, topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
