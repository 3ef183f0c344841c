/*
 * Runs TopicActivity against topics, subscriptions and works saved through Social and Fixture. The
 * first test opens it from a host screen through TopicActivity.toActivity, toggles the subscribe
 * button twice while checking the current user's Subscribe rows and the topic's stored
 * subscriptionNum, then checks that tab clicks and pager moves stay in step. The second runs with
 * the ar qualifier and destroys the screen right after a subscribe click, then checks that the
 * subscription and the count are stored anyway.
 */
package com.lannefen.gatherpieces.social;

import static com.lannefen.gatherpieces.main.Fixture.idle;
import static com.lannefen.gatherpieces.main.Fixture.save;
import static com.lannefen.gatherpieces.main.Fixture.settle;
import static com.lannefen.gatherpieces.main.Fixture.texts;
import static com.lannefen.gatherpieces.social.Social.click;
import static com.lannefen.gatherpieces.social.Social.host;
import static com.lannefen.gatherpieces.social.Social.next;
import static com.lannefen.gatherpieces.social.Social.open;
import static com.lannefen.gatherpieces.social.Social.rows;
import static com.lannefen.gatherpieces.social.Social.topic;
import static com.lannefen.gatherpieces.social.Social.user;
import static com.lannefen.gatherpieces.social.Social.work;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.work.MakeWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The topic page: its tabs, subscribing and unsubscribing, its works and subscribers. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Rereads the stored topic row, because the local Topic keeps the count it was created with.
     */
    private static int subscriptionNum(Topic topic) {
        return rows(Topic.class, "objectId", topic.getObjectId()).get(0).getInt("subscriptionNum");
    }

    @Test
    public void introSubscribesAndTabsShowWorksAndSubscribers() {
        AVUser fan = user("早订阅的人");
        // workNum 1 and subscriptionNum 1 match the one work and one subscription saved next, so
        // the tab titles read (1).
        Topic topic = topic("旅行专题", 1, 1);
        Subscribe subscribe = new Subscribe();
        subscribe.setUser(fan);
        subscribe.setTopic(topic);
        save(subscribe);
        work(fan, "专题里的作品", topic);
        work(fan, "专题外的作品", null);
        // Created last, so this user is the current user while the screen runs.
        AVUser me = user("访客");

        Activity host = host();
        TopicActivity.toActivity(host, topic);
        TopicActivity s = open(host);
        assertTrue(texts(s).containsAll(asList("旅行专题", "专题介绍", "用户作品(1)", "订阅用户(1)")));

        Button btn = (Button) s.findViewById(R.id.btn_subscribe);
        assertEquals("订阅", btn.getText().toString());
        // Each click toggles: subscribing adds a row for me and raises the stored count from 1 to
        // 2, and unsubscribing deletes it and brings the count back to 1.
        click(s, btn);
        assertEquals("取消订阅", btn.getText().toString());
        assertEquals(1, rows(Subscribe.class, "user", me).size());
        assertEquals(2, subscriptionNum(topic));
        click(s, btn);
        assertEquals("订阅", btn.getText().toString());
        assertEquals(0, rows(Subscribe.class, "user", me).size());
        assertEquals(1, subscriptionNum(topic));

        click(s, s.findViewById(R.id.btn_make_work));
        // next only reads the start intent, so the editor itself is never launched.
        assertEquals(MakeWorkActivity.class.getName(), next(s));

        // a tab click moves the pager, and the strip follows the pager
        ViewPager pager = (ViewPager) s.findViewById(R.id.pager);
        // The strip is the first child of the sliding_tabs view, with one child per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) s.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Tab 1 is the works tab; only the work tied to this topic may show there.
        click(s, strip.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(s).contains("专题里的作品"));
        assertTrue(!texts(s).contains("专题外的作品"));
        // Moving the pager straight to tab 2 must move the strip's selection too, which brings the
        // subscriber's nickname into view.
        pager.setCurrentItem(2);
        settle(s);
        assertTrue(strip.getChildAt(2).isSelected() && !strip.getChildAt(1).isSelected());
        assertTrue(texts(s).contains("早订阅的人"));
    }

    /** A right-to-left screen; a subscription still counts when the screen closes before it is saved. */
    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftAndClosedBeforeTheSubscriptionIsSaved() {
        Topic topic = topic("右到左专题", 0, 0);
        AVUser me = user("早走的人");
        Activity host = host();
        TopicActivity.toActivity(host, topic);
        // The controller is built from the host's start intent by hand instead of open(), so no
        // settle runs before the click.
        ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the header out
        assertTrue(texts(c.get()).contains("右到左专题"));
        c.get().findViewById(R.id.btn_subscribe).performClick();
        // The screen is destroyed before idle() lets the save run, yet one row and a count raised
        // from 0 to 1 are still expected.
        c.pause().stop().destroy();
        idle();
        assertEquals(1, rows(Subscribe.class, "user", me).size());
        assertEquals(1, subscriptionNum(topic));
    }
}
