/*
 * Shows another user's profile, received through the Intent, and lets the viewer follow or
 * unfollow them. toActivity packs the AVUser as a parcelable extra under "user", and onCreate
 * reads it back into the user field after binding the views. loadData then fills the header
 * through UserUtil and queries the follow relation to label the action button. The action button
 * opens the profile editor for one's own profile. On any other profile it toggles a FansAttention
 * record where the current user is fansUser and the shown user is attentionUser. The other click
 * handlers pass the shown user's object id to the info, work, fans and attention screens.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.FansAttentionAdapter;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *  用户详情
 */

public class UserShowActivity extends BaseSwipeBackActivity {
    private static final String TAG = "UserShowActivity";
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_signature)
    TextView tvSignature;
    @Bind(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @Bind(R.id.tv_work_num)
    TextView tvWorkNum;
    @Bind(R.id.tv_fans)
    TextView tvFans;
    @Bind(R.id.btn_operation)
    Button btnOperation;

    /**
     * This is set once in onCreate from the Intent extra. Every handler below calls
     * user.getObjectId(), so they all depend on that extra being present.
     */
    private AVUser user;

    //跳转至当前Activity
    public static void toActivity(Activity activity, AVUser user) {
        Intent intent = new Intent(activity, UserShowActivity.class);
        // The key "user" must match the one read by getParcelableExtra in onCreate.
        intent.putExtra("user", user);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_show);
        ButterKnife.bind(this);

        //获取传过来的数据
        user = getIntent().getParcelableExtra("user");

        // This has to run after both ButterKnife.bind and reading user, because it writes to the
        // bound views using the user field.
        loadData();
    }

    private void loadData() {
        setupUserData();
        // The header is filled right away. The follow label arrives later, when the background
        // count finishes.
        loadAttentionStatus();
    }


    //检查当前用户是否关注该用户，并设置按钮状态
    private void loadAttentionStatus() {
        AVUser currentUser = getCurrentUser();
        // When nobody is logged in, no query is made, and the button keeps the visibility and text
        // set by the layout.
        if(currentUser != null) {
            //若在当前界面点击的是自己的头像，则隐藏按钮
            if(currentUser.getObjectId().equals(user.getObjectId())) {
                // When the profile shown is the viewer's own, the button is hidden, but the follow
                // query below still runs.
                btnOperation.setVisibility(View.GONE);
            } else {
                btnOperation.setVisibility(View.VISIBLE);
            }
            //检查当前用户是否关注该用户
            AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
            //我是粉丝
            query.whereEqualTo("fansUser", currentUser);
            //该用户是被关注者
            query.whereEqualTo("attentionUser", AVUser.createWithoutData("_User", user.getObjectId()));
            // Only the exact counts 0 ("add follow") and 1 ("unfollow") set the label. Any other
            // count, for example 2, leaves the text unchanged.
            query.countInBackground(new CountCallback() {
                @Override
                public void done(int count, AVException e) {
                    if(null == e) {
                        if (count == 0) {
                            btnOperation.setText("添加关注");
                        }
                        if (count == 1) {
                            btnOperation.setText("取消关注");
                        }
                    } else {
                        Toast.makeText(UserShowActivity.this, "查询我是否关注该用户数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Each UserUtil call decides what one view shows, based on the passed-in user object.
     */
    private void setupUserData() {
        //将用户数据显示到界面上
        UserUtil.setAvatar(this, user, ivAvatar);
        UserUtil.setNicknameOrUsername(user, tvUsername);
        UserUtil.setSignature(user, tvSignature);
        UserUtil.setWorkNum(user, tvWorkNum);
        UserUtil.setAttentionNum(user, tvAttentionNum);
        UserUtil.setFansNum(user, tvFans);
    }


    //底部操作关注或跳转到编辑界面
    @OnClick(R.id.btn_operation)
    public void operation() {
        // Your own profile opens the editor; any other profile toggles the follow relation, which
        // does nothing when nobody is logged in.
        if(getCurrentUser() != null && getCurrentUser().getObjectId().equals(user.getObjectId())) {
            // This branch is reached only when a user is logged in and the shown profile is
            // theirs.
            Intent intent = new Intent(this,UserEditActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        } else {
            toggleAttentionStatus();
        }
    }


    //添加和取消关注方法
    private void toggleAttentionStatus() {
        // The variable is final so the nested callbacks can use it to fill in the new relation.
        final AVUser currentUser = getCurrentUser();
        if(currentUser != null) {
            AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
            // Both sides are matched as pointer objects built from object ids. This is the same
            // pair of fields that loadAttentionStatus counts.
            query.whereEqualTo("fansUser", AVUser.createWithoutData("_User", currentUser.getObjectId()));
            query.whereEqualTo("attentionUser", AVUser.createWithoutData("_User", user.getObjectId()));
            // The choice between follow and unfollow comes from this fresh server result, not from
            // the button's current label.
            query.findInBackground(new FindCallback<FansAttention>() {
                @Override
                public void done(List<FansAttention> avObjects, AVException e) {
                    if(e == null) {
                        //当没找到关注数据，创建新关系
                        if(avObjects.size()==0) {
                            // No matching row means the user is not yet followed, so a new
                            // relation is saved. The label changes only after the save succeeds.
                            FansAttention fansAttention = new FansAttention();
                            fansAttention.setFansUser(currentUser);
                            fansAttention.setAttentionUser(AVUser.createWithoutData("_User", user.getObjectId()));
                            fansAttention.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if(e == null) {
                                        btnOperation.setText("取消关注");
                                        Toast.makeText(UserShowActivity.this, "关注了该用户", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UserShowActivity.this, "关注该用户失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "done: 关注该用户失败", e);
                                    }
                                }
                            });
                        } else {
                            // Every matching row is deleted in one call. For example, two
                            // duplicate follow rows are both removed, and the label then shows
                            // "add follow".
                            AVObject.deleteAllInBackground(avObjects, new DeleteCallback() {
                                @Override
                                public void done(AVException e) {
                                    if(e == null) {
                                        btnOperation.setText("添加关注");
                                        Toast.makeText(UserShowActivity.this, "取消了关注", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UserShowActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        // When the lookup fails, neither a save nor a delete is attempted, and the
                        // label is left as it was.
                        Toast.makeText(UserShowActivity.this, "查询我是否关注当前用户数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.iv_avatar)
    public void toUserInfoActivity() {
        // Tapping the avatar and tapping the username both open the same info screen for the shown
        // user.
        UserInfoActivity.toActivity(this, user.getObjectId());
    }

    @OnClick(R.id.tv_username)
    public void toUserInfoActivity1() {
        UserInfoActivity.toActivity(this, user.getObjectId());
    }

    @OnClick(R.id.btn_work)
    public void toUserWorkActivity() {
        // Both work buttons open the shown user's work list in the same way.
        UserWorkActivity.toActivity(this, user.getObjectId());
    }

    @OnClick(R.id.btn_work1)
    public void toUserWorkActivity1() {
        UserWorkActivity.toActivity(this, user.getObjectId());
    }


    @OnClick(R.id.btn_fans)
    public void toFansActivity() {
        // The fans and attention screens are the same activity. The FansAttentionAdapter constant
        // decides which list it shows.
        FansAttentionActivity.toActivity(this, user.getObjectId(), FansAttentionAdapter.FANS);
    }

    @OnClick(R.id.btn_attention)
    public void toAttentionActivity() {
        // ATTENTION asks for the users this person follows, while FANS above asks for their
        // followers.
        FansAttentionActivity.toActivity(this, user.getObjectId(), FansAttentionAdapter.ATTENTION);
    }
}
