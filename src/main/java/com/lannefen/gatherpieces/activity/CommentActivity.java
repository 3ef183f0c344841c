/*
 * Reads the work id and an optional page id from the intent. loadData then fetches the Comment
 * rows that point at that work, with their users. send saves a new Comment, adds one to the work's
 * comment counter and puts the new row at the top. Both paths write the shared comments list,
 * which CommentAdapter reads for its rows and count, and each change is followed by
 * notifyDataSetChanged.
 */
package com.lannefen.gatherpieces.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.Comment;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品的评论，最新的在前；登录用户可以发表评论（从WorkActivity进入时带有当前页）
 */
public class CommentActivity extends BaseSwipeBackActivity {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.navbar_title)
    TextView navbarTitle;
    @Bind(R.id.et_content)
    EditText etContent;

    /**
     * This id is used both in the query and in new comments; a missing extra leaves it null.
     */
    private String workObjectId;
    /**
     * This is null unless the caller passed a page; when it is set, new comments also point at
     * that page.
     */
    private String pageObjectId;
    /**
     * Read through the AVObject getters, so the rows need no registered subclass.
     */
    private List<AVObject> comments = new ArrayList<>();
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        navbarTitle.setText("评论");
        workObjectId = getIntent().getStringExtra("workObjectId");
        pageObjectId = getIntent().getStringExtra("pageObjectId");

        // The adapter is created before loadData, so the query callback always has an adapter to
        // notify.
        adapter = new CommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    private void loadData() {
        AVQuery<Comment> query = AVQuery.getQuery(Comment.class);
        // createWithoutData builds a pointer holding only the id, which is enough to match the
        // work column without fetching the work.
        query.whereEqualTo("work", AVObject.createWithoutData("Work", workObjectId));
        // include fills each row's user, so the adapter can show the avatar and name without
        // fetching each user separately.
        query.include("user");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Comment>() {
            @Override
            public void done(List<Comment> list, AVException e) {
                if (e == null) {
                    // addAll keeps the server order, newest createdAt first.
                    comments.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CommentActivity.this, "加载评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.btn_send)
    public void send() {
        String content = etContent.getText().toString().trim();
        // Trimmed, whitespace-only input counts as empty. Content is checked before sign-in, so an
        // empty message is reported even to a signed-out user.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        AVUser user = getCurrentUser();
        if (user == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        final Comment comment = new Comment();
        comment.setContent(content);
        comment.setUser(user);
        comment.setWork(AVObject.createWithoutData("Work", workObjectId));
        // The page pointer is set only when a page id came with the intent; otherwise the comment
        // refers to the work alone.
        if (pageObjectId != null) {
            comment.setPage(AVObject.createWithoutData("Page", pageObjectId));
        }
        comment.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // Only the counter is sent, as WorkUtil does for likes.
                    Work workUpdate = new Work();
                    workUpdate.setObjectId(workObjectId);
                    workUpdate.increment("commentNum");
                    // There is no callback here, so the input, list and toast below update right
                    // away whether or not the counter save succeeds.
                    workUpdate.saveInBackground();

                    etContent.setText("");
                    // The comment is inserted at index 0 to match the newest-first order of the
                    // query. The local object already holds the user set above, which
                    // onBindViewHolder reads.
                    comments.add(0, comment);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the four views of one item_comment row, looked up once when the row is inflated.
     */
    class CommentVH extends RecyclerView.ViewHolder {
        CircleImageView ivAvatar;
        TextView tvUsername;
        TextView tvContent;
        TextView tvTime;

        CommentVH(View itemView) {
            super(itemView);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    class CommentAdapter extends RecyclerView.Adapter<CommentVH> {
        @Override
        public CommentVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentVH holder, int position) {
            AVObject comment = comments.get(position);
            // This user is either the one filled by include("user") or the current user set on a
            // comment sent from this screen.
            AVUser user = comment.getAVUser("user");
            UserUtil.setAvatar(CommentActivity.this, user, holder.ivAvatar);
            UserUtil.setNicknameOrUsername(user, holder.tvUsername);
            holder.tvContent.setText(comment.getString("content"));
            holder.tvTime.setText(CommonUtil.formatDate(comment.getCreatedAt()));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
