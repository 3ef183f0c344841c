package com.lannefen.gatherpieces.social;

import static com.lannefen.gatherpieces.main.Fixture.idle;
import static com.lannefen.gatherpieces.main.Fixture.save;
import static com.lannefen.gatherpieces.main.Fixture.settle;
import static com.lannefen.gatherpieces.main.Fixture.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Users and rows saved through the backend stand-in, screen starts and what the screens show. */
final class Social {
    static final String PASSWORD = "secret1";

    /** A new user with this nickname; it becomes the current user. */
    static AVUser user(String nickname) {
        AVUser user = new AVUser();
        user.setUsername(nickname + System.nanoTime() + "@mail.com");
        user.setPassword(PASSWORD);
        user.put("nickname", nickname);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle();
        return user;
    }

    static void logIn(AVUser user) {
        AVUser.logInInBackground(user.getUsername(), PASSWORD, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser u, AVException e) {
            }
        });
        idle();
    }

    static Work work(AVUser author, String title, Topic topic) {
        Work work = new Work();
        work.setTitle(title);
        work.put("user", author);
        work.setTopic(topic);
        work.setPageNum(1);
        return save(work);
    }

    static Topic topic(String title, int workNum, int subscriptionNum) {
        Topic topic = new Topic();
        topic.setTitle(title);
        topic.setWorkNum(workNum);
        topic.setSubscriptionNum(subscriptionNum);
        return save(topic);
    }

    /** The stored rows of c whose key equals value (plain objects when c is not registered). */
    static <T extends AVObject> List<AVObject> rows(Class<T> c, String key, Object value) {
        final List<AVObject> out = new ArrayList<>();
        AVQuery<T> query = AVQuery.getQuery(c);
        query.whereEqualTo(key, value);
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                out.addAll(list);
            }
        });
        idle();
        return out;
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle(a);
        return a;
    }

    /** A screen to start others from, as the app's callers do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen that from asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen the activity asked for last, or null. */
    static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void click(Activity a, View v) {
        v.performClick();
        settle(a);
    }

    /** The shown texts that start with prefix, in layout order. */
    static List<String> shown(Activity a, String prefix) {
        List<String> out = new ArrayList<>();
        for (String t : texts(a)) {
            if (t.startsWith(prefix)) {
                out.add(t);
            }
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown toast: ToastUtil's own view or a plain one. */
    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        TextView msg = v == null ? null : (TextView) v.findViewById(R.id.tv_msg);
        return msg == null ? ShadowToast.getTextOfLatestToast() : msg.getText().toString();
    }
}
