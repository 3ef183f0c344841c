/*
 * Shows one user's profile: the fields read from the user record, plus counts of people they
 * follow, their fans and their works. onCreate reads the user's objectId from the intent and
 * loadData fires four independent background queries. These are one fetch of the user record and
 * three counts. Each callback fills its own views or shows a toast on error, so they may finish in
 * any order. The three count buttons open the follow list, the fan list or the works screen for
 * the same objectId.
 */
package com.lannefen.gatherpieces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.GetCallback;
import com.github.library.bubbleview.BubbleTextVew;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.FansAttentionAdapter;
import com.lannefen.gatherpieces.base.BaseSwipeBackActivity;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.UserUtil;

public class UserInfoActivity extends BaseSwipeBackActivity {

    private String objectId;
    @Bind(R.id.iv_avatar)
    CircularImageView ivAvatar;
    @Bind(R.id.tv_username1)
    TextView tvUsername1;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.tv_attention)
    TextView tvAttention;
    @Bind(R.id.tv_fans)
    TextView tvFans;
    @Bind(R.id.tv_work)
    TextView tvWork;
    @Bind(R.id.tv_username2)
    BubbleTextVew tvUsername2;
    @Bind(R.id.tv_nickname)
    BubbleTextVew tvNickname;
    @Bind(R.id.tv_signature)
    BubbleTextVew tvSignature;
    @Bind(R.id.tv_register_date)
    BubbleTextVew tvRegisterDate;
    @Bind(R.id.tv_email)
    BubbleTextVew tvEmail;
    @Bind(R.id.tv_qq)
    BubbleTextVew tvQq;
    @Bind(R.id.tv_gender)
    BubbleTextVew tvGender;
    @Bind(R.id.tv_address)
    BubbleTextVew tvAddress;
    @Bind(R.id.tv_birthday)
    BubbleTextVew tvBirthday;
    @Bind(R.id.btn_attention)
    LinearLayout btnAttention;
    @Bind(R.id.btn_fans)
    LinearLayout btnFans;
    @Bind(R.id.btn_work)
    LinearLayout btnWork;

    /**
     * Passes only the user's objectId. The record and counts are fetched fresh in onCreate.
     */
    public static void toActivity(Activity activity, String objectId) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("objectId", objectId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must happen before loadData, because every callback writes into the bound
        // fields.
        ButterKnife.bind(this);

        // objectId is the key for every query below and for the screens opened from the buttons.
        objectId = getIntent().getStringExtra("objectId");

        loadData();
    }

    /**
     * The user lookup and the three counts are sent together without waiting on each other. A
     * failure in one leaves the others unaffected and only that view unfilled.
     */
    private void loadData() {

        AVQuery<AVUser> query = AVUser.getQuery();
        query.getInBackground(objectId, new GetCallback<AVUser>() {
            public void done(AVUser avUser, AVException e) {
                if (e == null) {
                    setupData(avUser);
                } else {
                    Toast.makeText(UserInfoActivity.this, "查找相关用户失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadAttentionData();
        loadFansData();
        loadWorkData();
    }

    private void loadWorkData() {
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        // Matches on a pointer to the user built from objectId alone, so the user record need not
        // be fetched first.
        query.whereEqualTo("user", AVUser.createWithoutData("_User", objectId));
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e==null){
                    tvWork.setText(i + "");
                }else {
                    Toast.makeText(UserInfoActivity.this, "查询作品数量失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void loadLikeData() {
        AVQuery<Like> query = AVQuery.getQuery(Like.class);
        query.whereEqualTo("user", AVUser.createWithoutData("_User", objectId));
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e==null){
                    tvWork.setText(i + "");
                }else {
                    Toast.makeText(UserInfoActivity.this, "查询喜欢的作品数量失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadFansData() {
        AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
        // Fans are FansAttention rows whose attentionUser is this user, meaning other people
        // following them.
        query.whereEqualTo("attentionUser", AVUser.createWithoutData("_User", objectId));
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e==null){
                    tvFans.setText(i + "");
                }else {
                    Toast.makeText(UserInfoActivity.this, "查询粉丝数量失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadAttentionData() {
        AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
        // Follows are counted from the opposite side: rows whose fansUser is this user.
        query.whereEqualTo("fansUser", AVUser.createWithoutData("_User", objectId));
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e==null){
                    tvAttention.setText(i + "");
                }else {
                    Toast.makeText(UserInfoActivity.this, "查询关注数量失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs only after the user lookup succeeds. Each UserUtil call fills one view from the fetched
     * record.
     */
    private void setupData(AVUser avUser) {
        UserUtil.setAvatar(this, avUser, ivAvatar);
        UserUtil.setNicknameOrUsername(avUser, tvUsername1);
        UserUtil.setGenderIcon(this, avUser, ivSex);
        UserUtil.setUsername(avUser, tvUsername2);
        UserUtil.setNickname(avUser, tvNickname);
        UserUtil.setSignature(avUser, tvSignature);
        UserUtil.setRegisterDate(avUser, tvRegisterDate);
        UserUtil.setGender(avUser, tvGender);
        UserUtil.setBirthday(avUser, tvBirthday);
        UserUtil.setQq(avUser, tvQq);
        UserUtil.setEmail(avUser, tvEmail);
        UserUtil.setAddress(avUser, tvAddress);
    }

    @OnClick({R.id.btn_attention, R.id.btn_fans, R.id.btn_work})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_attention:
                toAttentionActivity();
                break;
            case R.id.btn_fans:
                toFansActivity();
                break;
            case R.id.btn_work:
                UserWorkActivity.toActivity(this, objectId);
                break;
        }
    }
    private void toFansActivity() {
        FansAttentionActivity.toActivity(this,objectId,FansAttentionAdapter.FANS);
    }

    private void toAttentionActivity() {
        FansAttentionActivity.toActivity(this,objectId,FansAttentionAdapter.ATTENTION);
    }
}
