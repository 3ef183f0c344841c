/*
 * Builds a home screen out of up to five stacked sections. Each section is a titled block holding
 * its own nested RecyclerView of works, topics, labels, users or music. The caller supplies a map
 * from section index to a list of cloud objects. That index is at once the adapter position, the
 * view type and the map key, so onCreateViewHolder picks the holder class and onBindViewHolder
 * picks the matching bind method by the same number. Each bind method casts the list to its bean
 * type, sizes the nested list to fit its rows, and gives it a per-type adapter with its own click
 * handling. It also wires the section's refresh button to the shared OnMoreClickListener.
 */
package com.lannefen.gatherpieces.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.work.adapter.MusicAdapter;
import com.lannefen.gatherpieces.work.service.MusicService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Per-row heights in dp for each section's nested list. A section's height is its row count
     * times this value, converted to pixels by CommonUtil.dp2px.
     */
    public static final int HEIGHT_WORK = 210;
    public static final int HEIGHT_TOPIC = 150;
    public static final int HEIGHT_LABEL = 40;
    public static final int HEIGHT_MUSIC = 59;
    public static final int HEIGHT_USER = 59;
    /**
     * Section indexes, each used as the adapter position, the view type and the key into map, so
     * section N is bound from the list stored under key N.
     */
    public static final int TYPE_WORK = 0;
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_MUSIC = 4;

    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * Section lists keyed by section index. getItemCount returns the map's size, so the keys are
     * expected to run from 0 to size minus 1. The bind methods iterate map.get(position) directly,
     * so each such key needs a non-null list. The reference is stored as given, so changes the
     * caller makes to the map show up on the next bind.
     */
    private Map<Integer, List<? extends AVObject>> map;
    /**
     * Receives the section index when a section's refresh button is pressed. It is read at click
     * time, so it can be set after binding.
     */
    private OnMoreClickListener mListener;

    /**
     * Callback for a section's refresh button, passed the section index, for example 4 for the
     * music section.
     */
    public interface OnMoreClickListener {
        void onMoreClicked(int position);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.mListener = listener;
    }

    public HomeAdapter(Activity activity, Map<Integer, List<? extends AVObject>> map) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.map = map;
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    // Each section's position doubles as its view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // All five holder types inflate the same section layout; the separate classes only carry
        // the type for the casts in onBindViewHolder. A view type outside 0 to 4 leaves holder
        // null, so the map may hold at most five sections.
        switch (viewType) {
            case TYPE_WORK:
                holder = new WorkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_LABEL:
                holder = new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_TOPIC:
                holder = new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_USER:
                holder = new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_all, parent, false));
                break;
            case TYPE_MUSIC:
                holder = new MusicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_all, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on position rather than on the holder's view type. The two are equal here, so
        // each cast matches the holder class built for that type in onCreateViewHolder. Positions
        // outside 0 to 4 bind nothing.
        switch (position) {
            case TYPE_WORK:
                bindWork((WorkHolder) holder, position);
                break;
            case TYPE_LABEL:
                bindLabel((LabelHolder) holder, position);
                break;
            case TYPE_TOPIC:
                bindTopic((TopicHolder) holder, position);
                break;
            case TYPE_USER:
                bindUser((UserHolder) holder, position);
                break;
            case TYPE_MUSIC:
                bindMusic((MusicHolder) holder, position);
                break;
        }
    }

    /**
     * Binds the music section. It copies the list as Music, gives the nested list a fixed height,
     * and attaches a MusicAdapter whose clicks either play the song in the app or hand it to an
     * external player.
     */
    private void bindMusic(MusicHolder holder, final int position) {
        List<? extends AVObject> list = map.get(position);
        final List<Music> musics = new ArrayList<>();
        for (AVObject object : list) {
            musics.add((Music) object);
        }
        // Height grows linearly with the row count, so the nested list shows every row without
        // scrolling inside the outer list. For example, 3 songs give 3 × 59 = 177 dp, and an empty
        // list gives a zero-dp height.
        int height = CommonUtil.dp2px(musics.size() * HEIGHT_MUSIC);
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        MusicAdapter adapter = new MusicAdapter(musics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    // The play button starts MusicService with the song file's URL in the url
                    // extra, then shows a long toast with the title and artist.
                    case R.id.btn_play: {
                        Music music = musics.get(position);
                        Intent intent = new Intent(activity, MusicService.class);
                        intent.putExtra("url", music.getFile().getUrl());
                        activity.startService(intent);
                        Toast.makeText(activity, "正在播放:\n" + music.getTitle() + "-" + music.getArtist(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    default:
                        // Any other view in the row sends an implicit intent with a custom action
                        // and a play: URI, carrying title, artist, duration and URL. If no
                        // installed app handles it, startActivity throws, and the catch shows a
                        // toast asking for the external player instead of letting the exception
                        // escape.
                        try {
                            Intent intent = new Intent("com.dong.app1.PLAY", Uri.parse("play://播放歌曲"));
                            intent.putExtra("title", musics.get(position).getTitle());
                            intent.putExtra("artist", musics.get(position).getArtist());
                            intent.putExtra("duration", musics.get(position).getDuration());
                            intent.putExtra("url", musics.get(position).getFile().getUrl());
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show("需要安装“歌song”音乐播放器才可播放歌曲");
                        }
                        break;
                }
            }
        });
        // The nested list gets a fresh adapter and layout manager on every bind, so rebinding the
        // section after the map changes shows the new list.
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        holder.tvSubtitle.setText("推荐音乐");
        // An empty section shows a placeholder text, hides the refresh icon, and sets no listener
        // here. Otherwise the button reports this section's index to mListener. The same pattern
        // repeats in every bind method.
        if (musics.size() == 0) {
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
        } else {
            holder.tvOperation.setText("换一批");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Same flow as bindMusic, for users. Tapping a row opens that user's page through
     * UserShowActivity with the tapped AVUser.
     */
    private void bindUser(UserHolder holder, final int position) {
        List<? extends AVObject> list = map.get(position);
        final List<AVUser> users = new ArrayList<>();
        for (AVObject object : list) {
            users.add((AVUser) object);
        }
        // For example, 4 users give 4 × 59 = 236 dp.
        int height = CommonUtil.dp2px(users.size() * HEIGHT_USER);
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        UserAdapter adapter = new UserAdapter(activity, users);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserShowActivity.toActivity(activity, users.get(position));
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        holder.tvSubtitle.setText("推荐用户");
        if (users.size() == 0) {
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
        } else {
            holder.tvOperation.setText("换一批");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Same flow, for labels. A tap opens LabelWorkActivity with the tapped label's tag text.
     */
    private void bindLabel(LabelHolder holder, final int position) {
        List<? extends AVObject> list = map.get(position);
        final List<Label> labels = new ArrayList<>();
        for (AVObject object : list) {
            labels.add((Label) object);
        }
        // Label rows are the shortest; for example, 6 labels give 6 × 40 = 240 dp.
        int height = CommonUtil.dp2px(labels.size() * HEIGHT_LABEL);
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LabelAdapter adapter = new LabelAdapter(labels);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LabelWorkActivity.toActivity(activity, labels.get(position).getTag());
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        holder.tvSubtitle.setText("推荐标签");
        if (labels.size() == 0) {
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
        } else {
            holder.tvOperation.setText("换一批");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Same flow, for topics. A tap opens TopicActivity with the tapped Topic object.
     */
    private void bindTopic(TopicHolder holder, final int position) {
        List<? extends AVObject> list = map.get(position);
        final List<Topic> topics = new ArrayList<>();
        for (AVObject object : list) {
            topics.add((Topic) object);
        }
        // For example, 2 topics give 2 × 150 = 300 dp.
        int height = CommonUtil.dp2px(topics.size() * HEIGHT_TOPIC);
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TopicAdapter adapter = new TopicAdapter(activity, topics);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TopicActivity.toActivity(activity, topics.get(position));
            }
        });
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        holder.tvSubtitle.setText("推荐专题");
        if (topics.size() == 0) {
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
        } else {
            holder.tvOperation.setText("换一批");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }

    /**
     * Same flow, for works, except that this method sets no item click listener on the
     * WorkAdapter.
     */
    private void bindWork(WorkHolder holder, final int position) {
        List<? extends AVObject> list = map.get(position);
        final List<Work> works = new ArrayList<>();
        for (AVObject object : list) {
            works.add((Work) object);
        }
        // Work rows are the tallest; for example, 2 works give 2 × 210 = 420 dp.
        int height = CommonUtil.dp2px(works.size() * HEIGHT_WORK);
        holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        WorkAdapter adapter = new WorkAdapter(activity, works);

        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        holder.tvSubtitle.setText("推荐作品");
        if (works.size() == 0) {
            holder.tvOperation.setText("无");
            holder.ivOperation.setVisibility(View.GONE);
        } else {
            holder.tvOperation.setText("换一批");
            holder.ivOperation.setVisibility(View.VISIBLE);
            holder.btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClicked(position);
                    }
                }
            });
        }
    }


    /**
     * Holds the shared section views: the title, the refresh button with its text and icon, and
     * the nested list. The other four holder classes have the same fields; only their type
     * differs.
     */
    class WorkHolder extends RecyclerView.ViewHolder {

        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;

        public WorkHolder(View itemView) {
            super(itemView);
            tvSubtitle = ((TextView) itemView.findViewById(R.id.tv_subtitle));
            btnOperation = ((LinearLayout) itemView.findViewById(R.id.btn_operation));
            tvOperation = ((TextView) itemView.findViewById(R.id.tv_operation));
            ivOperation = ((ImageView) itemView.findViewById(R.id.iv_operation));
            recyclerView = ((RecyclerView) itemView.findViewById(R.id.recycler_view));
        }
    }

    /**
     * Same views as WorkHolder; the separate class lets onBindViewHolder cast its way to
     * bindTopic.
     */
    class TopicHolder extends RecyclerView.ViewHolder {

        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;

        public TopicHolder(View itemView) {
            super(itemView);
            tvSubtitle = ((TextView) itemView.findViewById(R.id.tv_subtitle));
            btnOperation = ((LinearLayout) itemView.findViewById(R.id.btn_operation));
            tvOperation = ((TextView) itemView.findViewById(R.id.tv_operation));
            ivOperation = ((ImageView) itemView.findViewById(R.id.iv_operation));
            recyclerView = ((RecyclerView) itemView.findViewById(R.id.recycler_view));
        }
    }

    /**
     * Same views as WorkHolder; the separate class lets onBindViewHolder cast its way to
     * bindLabel.
     */
    class LabelHolder extends RecyclerView.ViewHolder {

        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;

        public LabelHolder(View itemView) {
            super(itemView);
            tvSubtitle = ((TextView) itemView.findViewById(R.id.tv_subtitle));
            btnOperation = ((LinearLayout) itemView.findViewById(R.id.btn_operation));
            tvOperation = ((TextView) itemView.findViewById(R.id.tv_operation));
            ivOperation = ((ImageView) itemView.findViewById(R.id.iv_operation));
            recyclerView = ((RecyclerView) itemView.findViewById(R.id.recycler_view));
        }
    }

    /**
     * Same views as WorkHolder; the separate class lets onBindViewHolder cast its way to bindUser.
     */
    class UserHolder extends RecyclerView.ViewHolder {

        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;

        public UserHolder(View itemView) {
            super(itemView);
            tvSubtitle = ((TextView) itemView.findViewById(R.id.tv_subtitle));
            btnOperation = ((LinearLayout) itemView.findViewById(R.id.btn_operation));
            tvOperation = ((TextView) itemView.findViewById(R.id.tv_operation));
            ivOperation = ((ImageView) itemView.findViewById(R.id.iv_operation));
            recyclerView = ((RecyclerView) itemView.findViewById(R.id.recycler_view));
        }
    }

    /**
     * Same views as WorkHolder; the separate class lets onBindViewHolder cast its way to
     * bindMusic.
     */
    class MusicHolder extends RecyclerView.ViewHolder {

        TextView tvSubtitle;
        LinearLayout btnOperation;
        TextView tvOperation;
        ImageView ivOperation;
        RecyclerView recyclerView;

        public MusicHolder(View itemView) {
            super(itemView);
            tvSubtitle = ((TextView) itemView.findViewById(R.id.tv_subtitle));
            btnOperation = ((LinearLayout) itemView.findViewById(R.id.btn_operation));
            tvOperation = ((TextView) itemView.findViewById(R.id.tv_operation));
            ivOperation = ((ImageView) itemView.findViewById(R.id.iv_operation));
            recyclerView = ((RecyclerView) itemView.findViewById(R.id.recycler_view));
        }
    }
}
