/*
 * Shows the signed-in user's profile summary and routes each profile button to a related screen.
 * The views are bound on creation and filled by initUserView. That method runs again on every
 * resume, so counts and text changed elsewhere appear on return. Clicks arrive through onClick,
 * which picks a navigation method by view id; every method except toSetting first fetches the
 * current user and does nothing when there is none.
 */
package com.lannefen.gatherpieces.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.FansAttentionActivity;
import com.lannefen.gatherpieces.activity.SettingActivity;
import com.lannefen.gatherpieces.activity.UserAttentionWorkActivity;
import com.lannefen.gatherpieces.activity.UserLikeWorkActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.activity.UserSubscribeActivity;
import com.lannefen.gatherpieces.activity.UserWorkActivity;
import com.lannefen.gatherpieces.adapter.FansAttentionAdapter;
import com.lannefen.gatherpieces.base.BaseFragment;
import com.lannefen.gatherpieces.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabUserFragment extends BaseFragment {
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_signature)
    TextView tvSignature;
    @Bind(R.id.tv_work_num)
    TextView tvWorkNum;
    @Bind(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @Bind(R.id.tv_fans)
    TextView tvFans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_user, container, false);
        ButterKnife.bind(this,view);
        // Fills the views once on creation; onResume repeats this, so on first display the user
        // data is applied twice.
        initUserView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 初始化用户信息
     */
    private void initUserView(){
        AVUser user = getCurrentUser();
        // With no current user, the views keep whatever the layout defines.
        if(user != null) {
            UserUtil.setAvatar(getContext(), user, ivAvatar);
            UserUtil.setNicknameOrUsername(user, tvUsername);
            UserUtil.setSignature(user, tvSignature);
            UserUtil.setWorkNum(user, tvWorkNum);
            UserUtil.setAttentionNum(user, tvAttentionNum);
            UserUtil.setFansNum(user, tvFans);
        }
    }

    /**
     * 转到个人信息详细页
     */
    private void toUser(){
        AVUser user = getCurrentUser();
        if(user != null) {
            // This screen and toLike receive the whole AVUser, while the work, fans and attention
            // screens receive only its objectId.
            UserShowActivity.toActivity(getActivity(), user);
        }
    }

    /**
     * 转到个人作品
     */
    private void toWork(){
        AVUser user = getCurrentUser();
        if(user != null) {
            UserWorkActivity.toActivity(getActivity(), user.getObjectId());
        }
    }

    /**
     * 转到个人关注
     */
    private void toAttention(){
        AVUser user = getCurrentUser();
        if(user != null) {
            // The same activity serves both lists; the ATTENTION or FANS constant chooses which
            // one, as in toFans below.
            FansAttentionActivity.toActivity(getActivity(), user.getObjectId(), FansAttentionAdapter.ATTENTION);
        }
    }

    /**
     * 转到个人粉丝
     */
    private void toFans(){
        AVUser user = getCurrentUser();
        if(user != null) {
            FansAttentionActivity.toActivity(getActivity(), user.getObjectId(), FansAttentionAdapter.FANS);
        }
    }

    /**
     * 转到个人喜欢作品
     */
    private void toLike(){
        AVUser user = getCurrentUser();
        if(user != null) {
            UserLikeWorkActivity.toActivity(getActivity(), user);
        }
    }

    /**
     * 转到个人订阅
     */
    private void toSubscribe(){
        AVUser user = getCurrentUser();
        if(user != null) {
            // Unlike the other targets, this screen gets no user data in the intent; only the
            // login check guards it.
            Intent intent = new Intent(getActivity(), UserSubscribeActivity.class);
            startActivity(intent);
            // Called right after startActivity so the slide_down and slide_up animations replace
            // the default transition for this launch.
            getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        }
    }

    /**
     * 转到个人关注作品
     */
    private void toAttentionWork(){
        AVUser user = getCurrentUser();
        if(user != null) {
            Intent intent = new Intent(getActivity(),UserAttentionWorkActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        }
    }

    /**
     * 转到设置
     */
    private void toSetting(){
        // No user check here, so settings open even when nobody is signed in.
        SettingActivity.toActivity(getActivity());
    }

    /**
     * The id list must match the cases below and the buttons the view binder wires; an id listed
     * here but not handled falls to default and does nothing.
     */
    @OnClick({R.id.btn_work, R.id.btn_attention, R.id.btn_like,R.id.btn_fans,R.id.btn_my_attention,R.id.btn_setting,R.id.btn_user,R.id.btn_subscribe})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_user:
                toUser();
                break;
            case R.id.btn_work:
                toWork();
                break;
            case R.id.btn_attention:
                toAttention();
                break;
            // btn_my_attention leads to toAttentionWork, which is separate from btn_attention and
            // its FansAttentionActivity list.
            case R.id.btn_my_attention:
                toAttentionWork();
                break;
            case R.id.btn_fans:
                toFans();
                break;
            case R.id.btn_like:
                toLike();
                break;
            case R.id.btn_subscribe:
                toSubscribe();
                break;
            case R.id.btn_setting:
                toSetting();
                break;
            default:
                break;
        }
    }

}
