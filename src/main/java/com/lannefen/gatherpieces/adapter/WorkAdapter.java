/*
 * Feeds a RecyclerView with a list of works, optionally preceded by one fixed header view. Each
 * work row is created as a WorkVH from a list or grid layout chosen at construction. Binding fills
 * texts and visibilities, starts two background queries for the work's labels and the current
 * user's like, and attaches click handlers that open the related screens. Holders are recycled, so
 * the item view's tag is set to the bound work, and late query results for an earlier work are
 * dropped.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.CommentActivity;
import com.lannefen.gatherpieces.activity.LabelWorkActivity;
import com.lannefen.gatherpieces.activity.LikeUserActivity;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.activity.WorkPreviewActivity;
import com.lannefen.gatherpieces.adapter.ViewHolder.WorkVH;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.util.UserUtil;
import com.lannefen.gatherpieces.work.util.WorkUtil;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view types; a header takes position 0 only when a header view was given.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * This is the layout choice for work rows; any value other than TYPE_GRID gives the list
     * layout.
     */
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;
    private int mType = TYPE_LIST;

    private Activity activity;
    private LayoutInflater mInflater;

    /**
     * The adapter keeps this list reference as given and reads it on every count and bind, so it
     * must not be null.
     */
    private List<Work> works;
    private View mHeaderView;


    public WorkAdapter(Activity activity, List<Work> works){
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.works = works;
    }
    /**
     * Lets the caller pick list or grid rows; this constructor sets no header.
     */
    public WorkAdapter(Activity activity, List<Work> works,int type){
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.works = works;
        this.mType = type;
    }
    /**
     * Adds a header at position 0 and keeps list rows, since mType stays TYPE_LIST.
     */
    public WorkAdapter(Activity activity, List<Work> works, View headerView){
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.works = works;
        this.mHeaderView = headerView;
    }

    @Override
    public int getItemCount(){
        // The header adds one position: 10 works give 10 items without a header and 11 with one.
        if (mHeaderView == null){
            return works.size();
        } else{
            return works.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, position 0 is an ordinary work.
        if (mHeaderView != null && position == 0) return VIEW_TYPE_HEADER;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_TYPE_HEADER) {
            // The header holder wraps the same view instance every time and has no binding of its
            // own.
            holder = new HeaderViewHolder(mHeaderView);
        } else {
            if(mType == TYPE_GRID){
                View view = mInflater.inflate(R.layout.item_work_grid, parent, false);
                holder = new WorkVH(view);
            }else{
                View view = mInflater.inflate(R.layout.item_work_list, parent, false);
                holder = new WorkVH(view);
            }
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mHeaderView != null){
            // Turns the adapter position into a list index, so with a header, position 5 reads
            // works.get(4). For the header itself this gives -1, and the type check below returns
            // before any list access.
            position = position -1;
        }

        if(! (viewHolder instanceof WorkVH)){
            return;
        }
        final WorkVH holder = (WorkVH) viewHolder;
        // This is final so the callbacks and listeners below capture the work bound at this
        // moment.
        final Work work = works.get(position);

        //封面
        if( work.getCover()!=null){
            // Without a cover, the image view is not reloaded.
            ImageUtil.loadImage(activity, work.getCover(), holder.ivWork);
        }
        //页数
        holder.tvPageNum.setText(work.getPageNum()+"页");

        //标题
        if(work.getTitle()==null || work.getTitle().equals("")){
            // The title, music and topic views are each set to both gone and visible below,
            // because a recycled holder may still show a previous work's state. An empty title is
            // hidden just like a null one.
            holder.tvWorkTitle.setVisibility(View.GONE);
        }else{
            holder.tvWorkTitle.setText(work.getTitle());
            holder.tvWorkTitle.setVisibility(View.VISIBLE);
        }

        //音乐
        if(work.getMusic()!=null){
            holder.tvMusic.setText(work.getMusic().getTitle());
            holder.btnMusic.setVisibility(View.VISIBLE);
        }else{
            holder.btnMusic.setVisibility(View.GONE);
        }

        //话题
        if(work.getTopic()!=null){
            holder.tvTopic.setText(work.getTopic().getTitle());
            holder.btnTopic.setVisibility(View.VISIBLE);
        }else{
            holder.btnTopic.setVisibility(View.GONE);
        }

        //标签
        AVRelation<Label> relation = work.getLabels();
        // The labels are fetched in the background and applied when the callback runs, unless the
        // holder shows another work by then. An empty result or an error hides the tag group.
        holder.itemView.setTag(work);
        relation.getQuery().findInBackground(new FindCallback<Label>() {
            public void done(List<Label> list, AVException e) {
                if (holder.itemView.getTag() != work) {
                    return;
                }
                if (e == null) {
                    if(list.size()>0){
                        // Collects the tag texts in the order the query returned the labels.
                        List<String> tags = new ArrayList<>();
                        for (Label label: list ) {
                            tags.add(label.getTag());
                        }
                        holder.tagGroup.setTags(tags);
                        holder.tagGroup.setVisibility(View.VISIBLE);
                    }else{
                        holder.tagGroup.setVisibility(View.GONE);
                    }
                } else {
                    // If the query fails, the tags are hidden rather than left over from a
                    // previous work.
                    System.out.println("出错了：" + e.getMessage());
                    holder.tagGroup.setVisibility(View.GONE);
                }
            }
        });


        //喜欢
        if(AVUser.getCurrentUser() != null){
            // The like state is only looked up for a signed-in user, matching both this user and
            // this work, and applied only while the holder still shows it. A null result without
            // an error shows the outline icon.
            AVQuery<Like> query = AVQuery.getQuery(Like.class);
            query.whereEqualTo("user", AVUser.getCurrentUser());
            query.whereEqualTo("work", work);
            query.getFirstInBackground(new GetCallback<Like>(){
                @Override
                public void done(Like like, AVException e) {
                    if(e==null && holder.itemView.getTag() == work){
                        if( like != null){
                            holder.ivLike.setImageResource(R.mipmap.ic_favorite_black_48dp);
                        }else{
                            holder.ivLike.setImageResource(R.mipmap.ic_favorite_outline_black_48dp);
                        }
                    }
                }
            });
        }

        //评论数
        holder.tvCommentNum.setText(work.getCommentNum()+"");
        //喜欢数量
        holder.tvLikeNum.setText(work.getLikeNum()+"");
        //时间
        holder.tvTime.setText(CommonUtil.formatDate(work.getCreatedAt()));
        //作者及头像
        UserUtil.setNicknameOrUsername(work.getAVUser("user"), holder.tvNickname);
        UserUtil.setAvatar(activity, work.getAVUser("user"), holder.ivAvatar);

        //点击阅读
        holder.itemWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind, and each one captures the current work, so
                // a recycled row opens the work it now shows.
                WorkPreviewActivity.toActivity(WorkAdapter.this.activity, work.getObjectId());
            }
        });
        //点击作者
        holder.btnAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserShowActivity.toActivity(WorkAdapter.this.activity, work.getAVUser("user"));
            }
        });

        //点击话题
        holder.btnTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This can only be reached while the topic row is visible, which the bind above
                // limits to works that have a topic.
                TopicActivity.toActivity(WorkAdapter.this.activity, work.getTopic());
            }
        });
        //点击标签
        holder.tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                LabelWorkActivity.toActivity(WorkAdapter.this.activity,tag);
            }
        });
        //点击喜欢
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the filled and outline icon ids in that order, matching the icons the
                // like query above uses for liked and not liked.
                WorkUtil.updateWorkLikeNum(work,holder.ivLike,holder.tvLikeNum,R.mipmap.ic_favorite_black_48dp,R.mipmap.ic_favorite_outline_black_48dp);
            }
        });
        //长按喜欢显示喜欢作品的用户
        holder.btnLike.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LikeUserActivity.toActivity(WorkAdapter.this.activity,work.getObjectId());
                // Returning true consumes the long press, so the plain click handler does not also
                // run.
                return true;
            }
        });

        //评论作品
        holder.btnComment.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WorkAdapter.this.activity, CommentActivity.class);
                // The work is passed to the comment screen by its object id under the key
                // workObjectId.
                i.putExtra("workObjectId", work.getObjectId());
                WorkAdapter.this.activity.startActivity(i);
                // This is called right after startActivity so the slide animations apply to this
                // transition.
                WorkAdapter.this.activity.overridePendingTransition(R.anim.slide_down,R.anim.slide_up);
            }
        });
    }

    /**
     * A plain holder for the header view. It has no fields, and onBindViewHolder returns early for
     * it.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
