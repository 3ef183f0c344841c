/*
 * Shows a list of topics under a single header row in a RecyclerView and lets the signed-in user
 * toggle a subscription from each row. Adapter position 0 is the header, so each data index is the
 * position minus one, and the count is the list size plus one. Tapping a row's subscribe button
 * runs a chain of background cloud calls. First a query looks for an existing Subscribe record for
 * the user and topic, then that record is deleted or a new one is saved, and finally the topic's
 * subscriptionNum counter moves by one. Tapping a row's cover opens the topic screen instead.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.adapter.ViewHolder.TopicCategoryVH;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryVH> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: callers' lists are copied into it by setTopicList and addTopicList, so
     * later changes to their lists do not reach the view.
     */
    private List<Topic> list;

    public TopicCategoryAdapter (Activity activity){
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = new ArrayList<>();
    }

    /**
     * Only position 0 gets the header type, and every later position uses the second item layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TopicCategoryVH.TYPE_HEAD;
        } else {
            return TopicCategoryVH.TYPE_ITEM2;
        }
    }

    /**
     * Picks the layout that matches the type from getItemViewType and passes the same type on to
     * the holder.
     */
    @Override
    public TopicCategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TopicCategoryVH.TYPE_HEAD){
            view = inflater.inflate(R.layout.item_topic_category_head, parent, false);
        }
        if (viewType == TopicCategoryVH.TYPE_ITEM1){
            view = inflater.inflate(R.layout.item_topic_category1, parent, false);
        }
        if (viewType == TopicCategoryVH.TYPE_ITEM2){
            view = inflater.inflate(R.layout.item_topic_category2, parent, false);
        }
        return new TopicCategoryVH(view, viewType);
    }

    @Override
    public void onBindViewHolder(TopicCategoryVH holder, int position) {
        // The header row has no topic, so binding skips it; other rows read the topic at position
        // - 1, e.g. position 3 shows list index 2.
        if (getItemViewType(position) != TopicCategoryVH.TYPE_HEAD){
            final Topic topic = list.get(position - 1);

            if (getItemViewType(position) == TopicCategoryVH.TYPE_ITEM1){
                initItemType1(holder, topic);
            }
            if (getItemViewType(position) == TopicCategoryVH.TYPE_ITEM2){
                initItemType2(holder, topic);
            }
        }
    }

    /**
     * The cover loads at 480 by 270. The description is set only when present, so a reused holder
     * keeps its earlier text when it is null.
     */
    private void initItemType1(TopicCategoryVH holder, final Topic topic) {
        if (topic.getFile() != null) {
            ImageUtil.loadImage(activity, topic.getFile().getUrl(), holder.ivCover1, 480, 270);
        }

        holder.tvTitle1.setText(topic.getTitle());
        holder.tvSubNum1.setText(topic.getSubscriptionNum() + "");
        holder.tvWorkNum1.setText(topic.getWorkNum() + "");
        if (topic.getDescription() != null) {
            holder.tvDesc1.setText(topic.getDescription());
        }

        // Both listeners capture this topic, and rebinding a recycled holder replaces them, so a
        // click acts on the row's current topic.
        holder.ivCover1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActivity.toActivity(activity, topic);
            }
        });

        holder.btnSubscribe1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryIsSubscribe(topic);
            }
        });
    }

    /**
     * Same binding as initItemType1, but on the second layout's view fields.
     */
    private void initItemType2(TopicCategoryVH holder, final Topic topic) {
        if (topic.getFile() != null) {
            ImageUtil.loadImage(activity, topic.getFile().getUrl(), holder.ivCover2, 480, 270);
        }

        holder.tvTitle2.setText(topic.getTitle());
        holder.tvSubNum2.setText(topic.getSubscriptionNum() + "");
        holder.tvWorkNum2.setText(topic.getWorkNum() + "");
        if (topic.getDescription() != null) {
            holder.tvDesc2.setText(topic.getDescription());
        }

        holder.ivCover2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActivity.toActivity(activity, topic);
            }
        });

        holder.btnSubscribe2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryIsSubscribe(topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header.
        return list.size() + 1;
    }

    /**
     * Replaces all topics and redraws every row, header included.
     */
    public void setTopicList(List<Topic> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends topics after the current ones; e.g. with 10 topics and 5 added, positions 11 to 15
     * are announced.
     */
    public void addTopicList(List<Topic> list){
        int startIndex = this.list.size();
        this.list.addAll(list);
        // The header row shifts the new rows down by one.
        notifyItemRangeInserted(startIndex + 1, list.size());
    }

    /**
     * Chooses between subscribing and unsubscribing from the server's state, not from anything
     * kept on the row. Nothing happens when no user is signed in or when the query fails. The user
     * is matched through a pointer built from its object id.
     */
    private void queryIsSubscribe(final Topic topic) {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            AVQuery<Subscribe> query = AVQuery.getQuery(Subscribe.class);
            query.whereEqualTo("user", AVUser.createWithoutData("_User", user.getObjectId()));
            query.whereEqualTo("topic", topic);
            query.getFirstInBackground(new GetCallback<Subscribe>() {
                @Override
                public void done(Subscribe subscribe, AVException e) {
                    if (e == null) {
                        if (subscribe != null) { // 已经订阅过该专题，点击取消订阅
                            cancelSubscribe(subscribe);
                        } else { // 未订阅过该专题，点击订阅
                            addSubscribe(topic);
                        }
                    }
                }
            });
        }
    }

    /**
     * Saves a new Subscribe that links the user and the topic. The counter is raised only after
     * the save succeeds, and a failed save shows no message.
     */
    private void addSubscribe(final Topic topic) {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            Subscribe subscribe = new Subscribe();
            subscribe.setUser(AVUser.createWithoutData("_User", user.getObjectId()));
            subscribe.setTopic(topic);

            subscribe.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) { // 订阅成功
                        Toast.makeText(activity, "订阅了当前专题", Toast.LENGTH_SHORT).show();
                        increaseSubscribeNum(topic);
                    }
                }
            });
        }
    }

    /**
     * Deletes the found record, then lowers the counter on the topic the record points to rather
     * than on the row's topic object.
     */
    private void cancelSubscribe(final Subscribe subscribe) {
        subscribe.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) { // 取消订阅成功
                    Toast.makeText(activity, "取消了订阅", Toast.LENGTH_SHORT).show();
                    decreaseSubscribeNum(subscribe.getTopic());
                } else { // 取消订阅失败
                    Toast.makeText(activity, "取消订阅失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Asks the server to add one to subscriptionNum and saves without a callback; the row's shown
     * count is not rebound here.
     */
    private void increaseSubscribeNum(Topic topic) {
        topic.increment("subscriptionNum");
        topic.saveInBackground();
    }

    /**
     * Same as increaseSubscribeNum, with a step of -1.
     */
    private void decreaseSubscribeNum(Topic topic) {
        topic.increment("subscriptionNum", -1);
        topic.saveInBackground();
    }
}
