/*
 * Shows a topic's title, description and image in a scroll view and forwards every scroll position
 * to the hosting TopicActivity. It also lets the signed-in user subscribe to the topic or start a
 * new work for it. Subscription state is a Subscribe record that matches both user and topic.
 * updateSubscribeStatus sets the button label when the view is built. Each tap re-queries the
 * record, then deletes or creates it, and moves the topic's subscriptionNum by one once the server
 * confirms. All server calls run in the background and report back through callbacks.
 */
package com.lannefen.gatherpieces.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.squareup.picasso.Picasso;

public class TopicIntroduceFragment extends FlexibleSpaceWithImageBaseFragment<ObservableScrollView> {

    private Topic topic;
    private Button btnSubscribe;
    private static final String TOPIC = "topic";

    /**
     * Leaves topic null; initView then skips filling the title, description and image.
     */
    public TopicIntroduceFragment () {
    }

    /**
     * The topic is kept only in a field, not in fragment arguments, so a fragment recreated by the
     * system through the no-argument constructor has no topic.
     */
    @SuppressLint("ValidFragment")
    public TopicIntroduceFragment(Topic topic) {
        this.topic = topic;
    }

    public static TopicIntroduceFragment newInstance(Topic topic) {
        return new TopicIntroduceFragment(topic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_introduce, container, false);
        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        scrollView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

        Bundle args = getArguments();
        // A saved scroll offset is applied after the next layout pass, because before layout the
        // content has no height and scrollTo would clamp to 0. The flexible space is updated at
        // once so the header matches: for example, scrollY 200 positions the header now and the
        // content one pass later.
        if (args != null && args.containsKey("ARG_SCROLL_Y")) {
            final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
            ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollY);
                }
            });
            updateFlexibleSpace(scrollY, view);
        } else {
            updateFlexibleSpace(0, view);
        }

        scrollView.setScrollViewCallbacks(this);
        initView(view);
        return view;
    }

    @Override
    public void updateFlexibleSpace(int scrollY) {
        // Called from outside to sync this page: it moves the scroll view first, then reports the
        // same offset to the activity.
        Scrollable s = getScrollable();
        s.scrollVerticallyTo(scrollY);
        updateFlexibleSpace(scrollY, getView());
    }

    @Override
    protected void updateFlexibleSpace(int scrollY, View view) {
        ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);

        // Also pass this event to parent Activity
        TopicActivity parentActivity = (TopicActivity) getActivity();
        if (parentActivity != null) {
            parentActivity.onScrollChanged(scrollY, scrollView);
        }
    }

    private void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        btnSubscribe = (Button) view.findViewById(R.id.btn_subscribe);
        Button btnMakeWork = (Button) view.findViewById(R.id.btn_make_work);
        ImageView ivWork = (ImageView) view.findViewById(R.id.iv_work);

        // A topic without a file shows no text either, since all three views are filled together.
        if (topic != null && topic.getFile() != null) {
            tvTitle.setText(topic.getTitle());
            tvDesc.setText(topic.getDescription());
            Picasso.with(getActivity()).load(topic.getFile().getUrl()).into(ivWork);
        }

        // The label is set asynchronously; until the query returns, the button shows the layout's
        // own text.
        updateSubscribeStatus();

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-queries instead of trusting the label, so the toggle follows the server's
                // state even if the label is stale.
                queryIsSubscribe();
            }
        });

        btnMakeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MakeWorkActivity.class);
                // The cast picks the Parcelable overload of putExtra.
                intent.putExtra("topic", (Parcelable) topic);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        });
    }

    private void updateSubscribeStatus() {
        // With no signed-in user, nothing is queried and the label is left unchanged.
        AVUser user = getCurrentUser();
        if (user != null) {
            final AVQuery<Subscribe> query = AVQuery.getQuery(Subscribe.class);
            // A pointer built from the objectId alone is enough to match the "user" column.
            AVUser avUser = AVUser.createWithoutData("_User", user.getObjectId());
            query.whereEqualTo("user", avUser);
            query.whereEqualTo("topic", topic);
            query.getFirstInBackground(new GetCallback<Subscribe>() {
                @Override
                public void done(final Subscribe subscribe, AVException e) {
                    // On a query error the label is left as it was.
                    if (e != null) {
                    } else {
                        if (subscribe != null) {
                            btnSubscribe.setText("取消订阅");
                        }else {
                            btnSubscribe.setText("订阅");
                        }
                    }
                }
            });
        }
    }

    private void queryIsSubscribe() {
        AVUser user = getCurrentUser();
        if (user != null) {
            final AVQuery<Subscribe> query = AVQuery.getQuery(Subscribe.class);
            AVUser avUser = AVUser.createWithoutData("_User", user.getObjectId());
            query.whereEqualTo("user", avUser);
            query.whereEqualTo("topic", topic);
            query.getFirstInBackground(new GetCallback<Subscribe>() {
                @Override
                public void done(final Subscribe subscribe, AVException e) {
                    if (e != null) {
                    } else {
                        // A found record means the user is subscribed, so the tap unsubscribes; no
                        // record means the tap subscribes.
                        if (subscribe != null) {
                            cancelSubscribe(subscribe);
                        }else {
                            addSubscribe();
                        }
                    }
                }
            });
        }
    }

    private void addSubscribe() {
        AVUser user = getCurrentUser();
        if (user != null) {
            Subscribe subscribe = new Subscribe();
            AVUser avUser = AVUser.createWithoutData("_User", user.getObjectId());
            subscribe.setUser(avUser);
            subscribe.setTopic(topic);
            // The counter is incremented and the label changed only after the save succeeds.
            // Toasts use the button's context: getActivity() is null once the screen has closed.
            subscribe.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        Toast.makeText(btnSubscribe.getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(btnSubscribe.getContext(), "订阅了当前专题", Toast.LENGTH_SHORT).show();
                        btnSubscribe.setText("取消订阅");
                        increaseSubscribeNum();
                    }
                }
            });
        }
    }

    private void cancelSubscribe(Subscribe subscribe) {
        // Deletes the record found by queryIsSubscribe; the label and counter change only after
        // the delete succeeds.
        subscribe.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e != null){
                    Toast.makeText(btnSubscribe.getContext(), "取消订阅失败", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(btnSubscribe.getContext(), "取消了订阅", Toast.LENGTH_SHORT).show();
                    btnSubscribe.setText("订阅");
                    decreaseSubscribeNum();
                }
            }
        });
    }

    private void increaseSubscribeNum() {
        // Adds one to the topic's count and saves it; for example, a count of 5 is saved as 6.
        topic.increment("subscriptionNum");
        topic.saveInBackground();
    }

    private void decreaseSubscribeNum() {
        // Mirrors the increase with a step of -1, so a count of 6 goes back to 5.
        topic.increment("subscriptionNum", -1);
        topic.saveInBackground();
    }

}
