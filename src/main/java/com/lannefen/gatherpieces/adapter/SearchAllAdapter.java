/*
 * Shows combined search results as a vertical list of category sections, each section being one
 * row that holds its own nested RecyclerView. The map passed in is keyed by section position, and
 * getItemViewType returns that position unchanged, so position, view type and map key are the same
 * number and must line up with the TYPE_ constants: works under 0, topics under 1, labels under 2,
 * users under 3 and music under 4. onCreateViewHolder picks the holder class from that number, and
 * onBindViewHolder casts back to it and hands off to a bind method that fills the nested list,
 * sets the heading and wires the "更多" control to OnMoreClickListener.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.LabelWorkActivity;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.adapter.listener.OnItemClickListener;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.work.adapter.MusicAdapter;
import com.lannefen.gatherpieces.work.service.MusicService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 综合搜索结果列表适配器
 */

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Section types. Each value is also the adapter position of its section and its key in the
     * result map, so renumbering one changes which list that row reads.
     */
    public static final int TYPE_WORK = 0;
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_MUSIC = 4;

    /**
     * Per-row height of each nested list, multiplied by the result count before going through
     * CommonUtil.dp2px; for example, 3 topics give 150*3 = 450.
     */
    public static final int HEIGHT_WORK = 210;
    public static final int HEIGHT_TOPIC = 150;
    public static final int HEIGHT_LABEL = 40;
    public static final int HEIGHT_USER = 59;
    public static final int HEIGHT_MUSIC = 59;

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Results per section, keyed by the section's TYPE_ value. Each bind method casts every
     * element to its concrete bean type, so a key must only hold objects of the matching type.
     */
    private Map<Integer,List<? extends AVObject>> map;
    /**
     * Receives the section position when the "更多" control of a non-empty section is tapped. It may
     * stay null, in which case those taps do nothing.
     */
    private OnMoreClickListener mListener;
    public void setOnMoreClickListener(OnMoreClickListener mListener){
        this.mListener=mListener;
    }

    /**
     * The map is held by reference, so later changes to it show up on the next count or bind.
     */
    public SearchAllAdapter(Activity activity, Map<Integer, List<? extends AVObject>> map) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.map = map;
    }

    @Override
    public int getItemCount() {
        // One row per map entry, not per result: a map with keys 0 to 4 yields five section rows
        // however many results each one holds.
        return map.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each section its own holder class. This only works because
        // the map keys start at 0 and match the TYPE_ values.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All five holders inflate the same item_search_all layout. The separate classes only keep
        // the cast in onBindViewHolder tied to the type chosen here.
        RecyclerView.ViewHolder holder=null;
        switch (viewType) {
            case TYPE_WORK:
                holder= new WorkHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_TOPIC:
                holder= new TopicHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_LABEL:
                holder= new LabelHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_USER:
                holder= new UserHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_MUSIC:
                holder= new MusicHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_all, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on position is the same as switching on view type here, because
        // getItemViewType returns the position unchanged.
        switch (position) {
            case TYPE_WORK:
                bindWork((WorkHolder) holder,position);
                break;
            case TYPE_TOPIC:
                bindTopic((TopicHolder) holder,position);
                break;
            case TYPE_LABEL:
                bindLabel((LabelHolder) holder,position);
                break;
            case TYPE_USER:
                bindUser((UserHolder) holder,position);
                break;
            case TYPE_MUSIC:
                bindMusic((MusicHolder) holder,position);
                break;
        }
    }

    /**
     * Music section: copies the results into a typed list, sizes the nested list to show every
     * row, and plays a track when its play button is tapped.
     */
    private void bindMusic(MusicHolder holder, final int position) {
        List<Music> musics=new ArrayList<>();
        List<? extends AVObject> list=map.get(position);
        for(AVObject object:list){
            musics.add((Music)object);
        }
        // A fixed height of count times HEIGHT_MUSIC lets the nested list show all its rows inside
        // the outer one. For example, 4 tracks give 236 before conversion, and an empty section
        // gives 0.
        int height=CommonUtil.dp2px(HEIGHT_MUSIC*musics.size());
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        // A fresh adapter is created on every bind, so the nested list reflects the current map
        // contents.
        MusicAdapter adapter=new MusicAdapter(musics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the play button act; any other view reported through this listener
                // is ignored.
                switch (view.getId()) {
                    case R.id.btn_play:
                        Music music = musics.get(position);
                        // The track's file URL is sent to MusicService in the "url" extra. If the
                        // service is already running, startService delivers the new intent to it
                        // rather than creating another instance.
                        Intent intent = new Intent(activity, MusicService.class);
                        intent.putExtra("url", music.getFile().getUrl());
                        activity.startService(intent);
                        Toast.makeText(activity, "正在播放:\n" + music.getTitle() + "-" + music.getArtist(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.tvSubtitle.setText("相关音乐");
        // With no results the control reads "无", its icon is hidden and its click listener is
        // removed.
        if(musics.size()==0){
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
            holder.btnOperation.setOnClickListener(null);
        }else{
            holder.tvOperation.setText("更多");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // Passes the section position, which equals TYPE_MUSIC here, so the
                        // listener can tell which category to expand.
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Users section: tapping a row opens UserShowActivity for the user at that row.
     */
    private void bindUser(UserHolder holder, final int position) {
        List<AVUser> users=new ArrayList<>();
        List<? extends AVObject> list=map.get(position);
        for(AVObject object:list){
            users.add((AVUser)object);
        }
        int height=CommonUtil.dp2px(HEIGHT_USER*users.size());
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        UserAdapter adapter=new UserAdapter(activity,users);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserShowActivity.toActivity(activity,users.get(position));
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.tvSubtitle.setText("相关用户");
        // The listener is cleared because holders are reused. Without this, a section that had
        // results on an earlier bind would keep its old "更多" action after becoming empty.
        if(users.size()==0){
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
            holder.btnOperation.setOnClickListener(null);
        }else{
            holder.tvOperation.setText("更多");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Labels section: tapping a row opens LabelWorkActivity with that label's tag value.
     */
    private void bindLabel(LabelHolder holder, final int position) {
        List<Label> labels=new ArrayList<>();
        List<? extends AVObject> list=map.get(position);
        for(AVObject object:list){
            labels.add((Label)object);
        }
        // Labels use the smallest row height, 40 per row, so 5 labels give 200.
        int height=CommonUtil.dp2px(HEIGHT_LABEL*labels.size());
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        LabelAdapter adapter=new LabelAdapter(labels);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LabelWorkActivity.toActivity(activity,labels.get(position).getTag());
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.tvSubtitle.setText("相关标签");
        if(labels.size()==0){
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
            holder.btnOperation.setOnClickListener(null);
        }else{
            holder.tvOperation.setText("更多");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Topics section. It builds TopicAdapter without a header, so nested positions map straight to
     * topics indices, and a tap opens TopicActivity for that topic.
     */
    private void bindTopic(TopicHolder holder, final int position) {
        final List<Topic> topics=new ArrayList<>();
        List<? extends AVObject> list=map.get(position);
        for(AVObject object:list){
            topics.add((Topic)object);
        }
        int height=CommonUtil.dp2px(HEIGHT_TOPIC*topics.size());
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        TopicAdapter adapter=new TopicAdapter(activity,topics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TopicActivity.toActivity(activity,topics.get(position));
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.tvSubtitle.setText("相关专题");
        if(topics.size()==0){
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
            holder.btnOperation.setOnClickListener(null);
        }else{
            holder.tvOperation.setText("更多");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Works section, with the tallest rows at 210 each, so 2 works give 420.
     */
    private void bindWork(WorkHolder holder, final int position) {
        List<Work> works=new ArrayList<>();
        List<? extends AVObject > list=map.get(position);
        for(AVObject object:list){
            works.add((Work)object);
        }
        int height=CommonUtil.dp2px(HEIGHT_WORK*works.size());
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        holder.recyclerView.setAdapter(new WorkAdapter(activity,works));
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        holder.tvSubtitle.setText("相关作品");
        if(works.size()==0){
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
            holder.btnOperation.setOnClickListener(null);
        }else{
            holder.tvOperation.setText("更多");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }
    /**
     * Callback for the "更多" control. Its argument is the section position, which equals one of the
     * TYPE_ constants.
     */
    public interface OnMoreClickListener{
        public void onMoreClicked(int position);
    }
    /**
     * Holder for the works section. The other four holder classes look up the same five views from
     * the same layout.
     */
    class WorkHolder extends RecyclerView.ViewHolder{
        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;
        public WorkHolder(View itemView) {
            super(itemView);
            // Views are looked up once here and reused on every later bind of this holder.
            tvSubtitle=(TextView)itemView.findViewById(R.id.tv_subtitle);
            btnOperation=(LinearLayout)itemView.findViewById(R.id.btn_operation);
            tvOperation=(TextView)itemView.findViewById(R.id.tv_operation);
            ivOperation=(ImageView)itemView.findViewById(R.id.iv_operation);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycler_view);
        }
    }


    class TopicHolder extends RecyclerView.ViewHolder{
        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;
        public TopicHolder(View itemView) {
            super(itemView);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tv_subtitle);
            btnOperation=(LinearLayout)itemView.findViewById(R.id.btn_operation);
            tvOperation=(TextView)itemView.findViewById(R.id.tv_operation);
            ivOperation=(ImageView)itemView.findViewById(R.id.iv_operation);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycler_view);
        }
    }

    class LabelHolder extends RecyclerView.ViewHolder{
        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;
        public LabelHolder(View itemView) {
            super(itemView);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tv_subtitle);
            btnOperation=(LinearLayout)itemView.findViewById(R.id.btn_operation);
            tvOperation=(TextView)itemView.findViewById(R.id.tv_operation);
            ivOperation=(ImageView)itemView.findViewById(R.id.iv_operation);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycler_view);
        }
    }

    class UserHolder extends RecyclerView.ViewHolder{
        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;
        public UserHolder(View itemView) {
            super(itemView);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tv_subtitle);
            btnOperation=(LinearLayout)itemView.findViewById(R.id.btn_operation);
            tvOperation=(TextView)itemView.findViewById(R.id.tv_operation);
            ivOperation=(ImageView)itemView.findViewById(R.id.iv_operation);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycler_view);
        }
    }

    class MusicHolder extends RecyclerView.ViewHolder{
        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;
        public MusicHolder(View itemView) {
            super(itemView);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tv_subtitle);
            btnOperation=(LinearLayout)itemView.findViewById(R.id.btn_operation);
            tvOperation=(TextView)itemView.findViewById(R.id.tv_operation);
            ivOperation=(ImageView)itemView.findViewById(R.id.iv_operation);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recycler_view);
        }
    }
}
