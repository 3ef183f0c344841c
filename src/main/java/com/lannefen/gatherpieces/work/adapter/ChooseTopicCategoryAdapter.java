/*
 * Shows topic titles as a tappable text list whose data lives in an adapter-owned list that starts
 * empty. setTopicList replaces the contents and redraws everything, while addTopicList appends a
 * page and notifies only the inserted range, so paging can extend the list without rebinding
 * earlier rows. Taps on a title report its position, and getTopic maps that position back to the
 * Topic.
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
import com.lannefen.gatherpieces.work.adapter.ViewHolder.ChooseTopicCategoryVH;

import java.util.ArrayList;
import java.util.List;

public class ChooseTopicCategoryAdapter extends RecyclerView.Adapter<ChooseTopicCategoryVH> {
    private OnItemClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    private List<Topic> list;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ChooseTopicCategoryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The adapter keeps its own list; both setters copy elements into it rather than holding
        // the caller's list.
        this.list = new ArrayList<>();
    }

    @Override
    public ChooseTopicCategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_choose_topic_category, parent, false);
        return new ChooseTopicCategoryVH(view);
    }

    @Override
    public void onBindViewHolder(ChooseTopicCategoryVH holder, final int position) {
        Topic topic = list.get(position);

        holder.tvName.setText(topic.getTitle());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener, taps are ignored.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addTopicList(List<Topic> topics) {
        // The old size is where the insert starts; e.g. 20 items plus 10 new ones notifies
        // positions 20 to 29.
        int size = list.size();
        list.addAll(topics);
        notifyItemRangeInserted(size, topics.size());
    }

    /**
     * Clears before copying, so passing an empty list empties the adapter.
     */
    public void setTopicList(List<Topic> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public Topic getTopic(int position) {
        return list.get(position);
    }
}
