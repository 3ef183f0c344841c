/*
 * Supplies one page to the PullToNextLayout: the layout asks getLayoutViewId which view to
 * inflate, then calls onBindView to fill it. Only a Work is bound; any other object gets the same
 * layout, left as inflated. initWork fills the title, cover and author from the Work and makes a
 * tap on the cover open its preview.
 */
package com.lannefen.gatherpieces.bean.model;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.mingle.pulltonextlayout.model.PullToNextModel;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.WorkPreviewActivity;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.ImageUtil;
import com.lannefen.gatherpieces.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ObjectModel extends PullToNextModel {

    private Activity activity;
    private Object object;

    public ObjectModel(Activity activity, Object object){
        this.activity = activity;
        this.object = object;
    }

    @Override
    public int getLayoutViewId() {
        // Both branches return the same layout, so every object type shares it.
        if(object instanceof Work){
            return R.layout.fragment_tab_home_work;
        }
        return R.layout.fragment_tab_home_work;
    }

    @Override
    public void onBindView(View v) {
        if(object instanceof Work) initWork(v);
    }

    private void initWork(View v){
        final Work work = (Work) object;
        CircleImageView ivAvatar = (CircleImageView) v.findViewById(R.id.iv_avatar);
        TextView tvNickname = (TextView) v.findViewById(R.id.tv_nickname);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        final ImageView ivCorver = (ImageView) v.findViewById(R.id.iv_corver);
        // GONE rather than INVISIBLE, so a work without a title leaves no blank line.
        if (work.getTitle() != null) {
            tvTitle.setText(work.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (work.getCover() != null) {
            ImageUtil.loadImage(activity, work.getCover(), ivCorver);
        }
        // The author is read straight from the "user" pointer key; without one, the avatar and
        // nickname stay as inflated.
        AVUser user = work.getAVUser("user");
        if (user != null) {
            UserUtil.setAvatar(activity, work.getAVUser("user"), ivAvatar);
            UserUtil.setNicknameOrUsername(work.getAVUser("user"), tvNickname);
        }
        ivCorver.setClickable(true);
        ivCorver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the objectId is passed to the preview screen.
                WorkPreviewActivity.toActivity(activity, work.getObjectId());
            }
        });
    }
}
