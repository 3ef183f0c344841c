/*
 * Lists topics, with an optional header view at position 0. When a header is given, every topic
 * row is offset by one, so adapter position p shows topics[p - 1]. getItemViewType marks position
 * 0 as the header only when mHeaderView exists, onCreateViewHolder wraps that same view instead of
 * inflating, and onBindViewHolder subtracts one before reading the list. Each topic row shows its
 * title, subscriber and work counts, a 480×270 cover thumbnail and the category tag, and cover
 * clicks report the topic index, not the adapter position.
 */
package com.lannefen.gatherpieces.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.work.adapter.ViewHolder.TopicVH;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<Topic> topics;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The header type is used only when a header view was passed in.
     */
    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;
    private View mHeaderView;

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public TopicAdapter(Activity activity, List<Topic> topics, View headerView) {
        this.activity = activity;
        this.topics = topics;
        this.mHeaderView = headerView;
    }

    /**
     * Leaves activity and the header null, so there is no header row and cover loads receive a
     * null Activity.
     */
    public TopicAdapter(List<Topic> topics) {
        this.topics = topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            // Wraps the header view supplied to the constructor instead of inflating a layout.
            holder = new HeaderViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
            holder = new TopicVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mHeaderView != null) {
            // Converts the adapter position to a topic index; the header at position 0 becomes -1
            // but is skipped by the instanceof check below.
            position--;
        }
        if (viewHolder instanceof TopicVH) {
            final TopicVH holder = (TopicVH) viewHolder;

            final int finalPosition = position;
            final Topic topic = topics.get(finalPosition);

            if (topic.getTitle() != null) {
                holder.tvTitle.setText(topic.getTitle());
            } else {
                // Sets empty text explicitly so a recycled row does not keep the previous topic's
                // title.
                holder.tvTitle.setText("");
            }
            holder.tvSubscriptionNum.setText(topic.getSubscriptionNum() + "人");
            holder.tvWorkNum.setText(topic.getWorkNum() + "部");
            if (topic.getFile() != null) {
                // Requests a 480×270 thumbnail URL and loads it at that same size.
                String url = topic.getFile().getThumbnailUrl(true, 480, 270);
                ImageUtil.loadImage(activity, url, holder.ivCover, 480, 270);
            }
            if (topic.getCategory() != null) {
                holder.ivCover.setTagText(topic.getCategory().getTitle());
            }
            holder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the topic index, already reduced by one when a header is
                        // present.
                        mListener.onItemClick(v, finalPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return VIEW_TYPE_ITEM;
        }
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row when a header exists; e.g. 10 topics with a header gives 11.
        return mHeaderView == null ? topics.size() : topics.size() + 1;
    }
}
