/*
 * Builds the recommendation page from a map of topic groups keyed by adapter position. Key 0 is
 * the header row, and each later key holds the topics shown in one row. The number of topics in a
 * group picks one of six grid layouts, and binding fills the holder's parallel lists of covers,
 * titles and counters. Positions 1 and 2 are ranking rows whose button opens the rank screen. Each
 * later row is titled by its first topic's category, and its button asks the fragment to switch to
 * that category's tab.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.activity.TopicRankActivity;
import com.lannefen.gatherpieces.adapter.ViewHolder.TopicRecommendVH;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.fragment.tab.find.FindTopicFragment;
import com.lannefen.gatherpieces.util.ImageUtil;

import java.util.List;
import java.util.Map;

public class TopicRecommendAdapter extends RecyclerView.Adapter<TopicRecommendVH> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied. Keys must run from 0 without gaps, since positions index
     * the map directly and addTopicList uses the current size as the next key.
     */
    private Map<Integer, List<Topic>> map;
    private FindTopicFragment findTopicFragment;

    public TopicRecommendAdapter (Activity activity, FindTopicFragment findTopicFragment,
                                  Map<Integer, List<Topic>> map){
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.findTopicFragment = findTopicFragment;
        this.map = map;
    }

    /**
     * Adds a group as the next row; e.g. with keys 0 to 3 present, it is stored at key 4 and
     * position 4 is announced.
     */
    public void addTopicList(List<Topic> list){
        map.put(map.size(), list);
        notifyItemInserted(map.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TopicRecommendVH.TYPE_HEAD;
        }

        // Group size picks the layout: 1 to 5 topics map to TYPE_ITEM1 to TYPE_ITEM5, and any
        // other size maps to TYPE_ITEM6.
        int listSize = map.get(position).size();
        if (listSize == 1){
            return TopicRecommendVH.TYPE_ITEM1;
        } else if (listSize == 2){
            return TopicRecommendVH.TYPE_ITEM2;
        } else if (listSize == 3){
            return TopicRecommendVH.TYPE_ITEM3;
        } else if (listSize == 4){
            return TopicRecommendVH.TYPE_ITEM4;
        } else if (listSize == 5){
            return TopicRecommendVH.TYPE_ITEM5;
        } else {
            return TopicRecommendVH.TYPE_ITEM6;
        }
    }

    @Override
    public TopicRecommendVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TopicRecommendVH.TYPE_HEAD){
            view = inflater.inflate(R.layout.item_topic_recommend_head, parent, false);
        }
        if (viewType == TopicRecommendVH.TYPE_ITEM1){
            view = inflater.inflate(R.layout.item_topic_recommend1, parent, false);
        }
        if (viewType == TopicRecommendVH.TYPE_ITEM2){
            view = inflater.inflate(R.layout.item_topic_recommend2, parent, false);
        }
        if (viewType == TopicRecommendVH.TYPE_ITEM3){
            view = inflater.inflate(R.layout.item_topic_recommend3, parent, false);
        }
        if (viewType == TopicRecommendVH.TYPE_ITEM4){
            view = inflater.inflate(R.layout.item_topic_recommend4, parent, false);
        }
        if (viewType == TopicRecommendVH.TYPE_ITEM5){
            view = inflater.inflate(R.layout.item_topic_recommend5, parent, false);
        }
        if (viewType == TopicRecommendVH.TYPE_ITEM6){
            view = inflater.inflate(R.layout.item_topic_recommend6, parent, false);
        }
        return new TopicRecommendVH(view, viewType);
    }

    @Override
    public void onBindViewHolder(TopicRecommendVH holder, int position) {
        // Position 0 matches none of the branches below, so the header shows only its inflated
        // layout.
        final List<Topic> list = map.get(position);

        if (position == 1){
            final String title = "作品榜";
            initSubtitleView(holder, title);
            initItemView(holder, list, true);
        }
        if (position == 2){
            final String title = "订阅榜";
            initSubtitleView(holder, title);
            initItemView(holder, list, true);
        }
        // Category rows take their subtitle and target tab from the first topic, so that topic's
        // category stands for the whole group.
        if (position > 2){
            holder.tvSubtitle.setText(list.get(0).getCategory().getTitle());
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findTopicFragment.selectTab(list.get(0).getCategory().getTitle());
                }
            });
            initItemView(holder, list, false);
        }
    }

    /**
     * The click compares the title text to pick the rank screen argument: the position 1 title
     * passes 0 and the position 2 title passes 1.
     */
    private void initSubtitleView(TopicRecommendVH holder, final String title) {
        holder.tvSubtitle.setText(title);
        holder.btnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("作品榜")) {
                    TopicRankActivity.toActivity(activity, 0);
                }
                if (title.equals("订阅榜")) {
                    TopicRankActivity.toActivity(activity, 1);
                }
            }
        });
    }

    /**
     * Loops over as many slots as the inflated layout holds, so the group must contain at least
     * that many topics, and any topics beyond the slots are not shown.
     */
    private void initItemView(TopicRecommendVH holder, final List<Topic> list, boolean showTag){
        for (int i = 0; i < holder.titleList.size(); i++) {
            final Topic topic = list.get(i);

            if (topic.getFile() != null) {
                ImageUtil.loadImage(activity, topic.getFile().getUrl(),
                        holder.coverList.get(i), 480, 270);
            }
            // Ranking rows show each topic's category as a cover tag. Category rows hide the tag
            // because their subtitle already names the first topic's category.
            if (showTag){
                if (topic.getCategory() != null){
                    holder.coverList.get(i).setTagText(topic.getCategory().getTitle());
                }
                holder.coverList.get(i).setTagEnable(true);
            } else {
                holder.coverList.get(i).setTagEnable(false);
            }

            holder.titleList.get(i).setText(topic.getTitle());

            holder.subNumList.get(i).setText(topic.getSubscriptionNum() + "");

            holder.workNumList.get(i).setText(topic.getWorkNum() + "");

            // Starts the topic screen directly with the topic as a Parcelable extra, then applies
            // the slide animations.
            holder.coverList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TopicActivity.class);
                    intent.putExtra("topic", (Parcelable) topic);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
            });
        }
    }

    /**
     * Counts the header too, since it is key 0 in the map.
     */
    @Override
    public int getItemCount() {
        return map.size();
    }

}
