/*
 * Checks the app's list screens against rows saved through Fixture and Social: a user's works,
 * fans and followed users, liked works, subscribed topics, works of followed users, a work's
 * likers, works under a label and the two topic rankings. Each test seeds rows, opens the screen
 * through its toActivity helper from a host screen or directly after logging in, and compares the
 * texts shown under a shared prefix. Rows are saved one after another, so later means newer, and
 * every list but the rankings is expected newest first. The last test binds two rows into one
 * holder in turn, as a recycled row would be.
 */
package com.lannefen.gatherpieces.social;

import static com.lannefen.gatherpieces.main.Fixture.save;
import static com.lannefen.gatherpieces.social.Social.click;
import static com.lannefen.gatherpieces.social.Social.host;
import static com.lannefen.gatherpieces.social.Social.logIn;
import static com.lannefen.gatherpieces.social.Social.next;
import static com.lannefen.gatherpieces.social.Social.open;
import static com.lannefen.gatherpieces.social.Social.shown;
import static com.lannefen.gatherpieces.social.Social.start;
import static com.lannefen.gatherpieces.social.Social.topic;
import static com.lannefen.gatherpieces.social.Social.user;
import static com.lannefen.gatherpieces.social.Social.work;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.FansAttentionActivity;
import com.lannefen.gatherpieces.activity.LabelWorkActivity;
import com.lannefen.gatherpieces.activity.LikeUserActivity;
import com.lannefen.gatherpieces.activity.TopicActivity;
import com.lannefen.gatherpieces.activity.TopicRankActivity;
import com.lannefen.gatherpieces.activity.UserAttentionWorkActivity;
import com.lannefen.gatherpieces.activity.UserLikeWorkActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.activity.UserSubscribeActivity;
import com.lannefen.gatherpieces.activity.UserWorkActivity;
import com.lannefen.gatherpieces.adapter.FansAttentionAdapter;
import com.lannefen.gatherpieces.adapter.UserAdapter;
import com.lannefen.gatherpieces.adapter.ViewHolder.FansAttentionVH;
import com.lannefen.gatherpieces.adapter.ViewHolder.UserVH;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The list screens of the me tab, the user pages, a work's likers, a label and the topic ranks. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    /**
     * A FansAttention row means that fan follows followed.
     */
    private static void follow(AVUser fan, AVUser followed) {
        FansAttention f = new FansAttention();
        f.setFansUser(fan);
        f.setAttentionUser(followed);
        save(f);
    }

    private static void like(AVUser user, Work work) {
        Like like = new Like();
        like.setUser(user);
        like.setWork(work);
        save(like);
    }

    private static void subscribe(AVUser user, Topic topic) {
        Subscribe s = new Subscribe();
        s.setUser(user);
        s.setTopic(topic);
        save(s);
    }

    @Test
    public void userWorksNewestFirstAcrossPages() {
        AVUser a = user("甲");
        AVUser b = user("乙");
        List<String> expected = new ArrayList<>();
        // Works 1 to 12 are saved in order, and inserting each at the head builds the newest-first
        // list 甲作12 down to 甲作1.
        for (int i = 1; i <= 12; i++) {
            work(a, "甲作" + i, null);
            expected.add(0, "甲作" + i);
        }
        // Another user's work, which must not appear.
        work(b, "乙作", null);
        Activity host = host();
        UserWorkActivity.toActivity(host, a.getObjectId());
        // 10 rows a page; the tall window asks for the second page at once
        assertEquals(expected, shown(open(host), "甲作"));
    }

    @Test
    public void fansAndFollowedOpenTheirUserPage() {
        AVUser star = user("小明星");
        AVUser b = user("小乙");
        AVUser c = user("小丙");
        follow(b, star);
        follow(c, star);
        follow(b, c);
        Activity host = host();
        // The last argument picks the list: 1 lists star's fans, c then b, newest first; 2 below
        // lists those b follows, c (followed last) then star.
        FansAttentionActivity.toActivity(host, star.getObjectId(), 1);
        Activity fans = open(host);
        assertEquals(asList("小丙", "小乙"), shown(fans, "小"));
        // findViewById returns the first matching user_view, and clicking it asks for a user page.
        click(fans, fans.findViewById(R.id.user_view));
        assertEquals(UserShowActivity.class.getName(), next(fans));

        FansAttentionActivity.toActivity(host, b.getObjectId(), 2);
        assertEquals(asList("小丙", "小明星"), shown(open(host), "小"));
    }

    @Test
    public void likedWorksOfTheUser() {
        AVUser a = user("喜欢者");
        AVUser author = user("作者");
        Work w1 = work(author, "喜作一", null);
        Work w2 = work(author, "喜作二", null);
        work(author, "喜作三", null);
        like(a, w1);
        like(a, w2);
        // The author's like of w1 belongs to another user and is left out.
        like(author, w1);
        Activity host = host();
        UserLikeWorkActivity.toActivity(host, a);
        assertEquals(asList("喜作二", "喜作一"), shown(open(host), "喜作"));
    }

    @Test
    public void subscribedTopicsOfTheCurrentUser() {
        AVUser other = user("别人");
        AVUser me = user("订阅者");
        Topic t1 = topic("订题一", 0, 1);
        Topic t2 = topic("订题二", 0, 1);
        subscribe(me, t1);
        subscribe(me, t2);
        // Another user's subscription, which the current user's list must skip.
        subscribe(other, topic("订题三", 0, 1));
        // The screen's intent carries no user, so me is logged in first.
        logIn(me);
        Activity s = start(UserSubscribeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserSubscribeActivity.class));
        assertEquals(asList("订题二", "订题一"), shown(s, "订题"));
        click(s, s.findViewById(R.id.iv_cover));
        assertEquals(TopicActivity.class.getName(), next(s));
    }

    @Test
    public void worksOfFollowedUsersNewestFirst() {
        AVUser me = user("我");
        AVUser b = user("关注的乙");
        AVUser c = user("关注的丙");
        AVUser d = user("没关注的丁");
        work(b, "关作一", null);
        work(c, "关作二", null);
        work(d, "关作三", null);
        work(b, "关作四", null);
        follow(me, b);
        follow(me, c);
        logIn(me);
        Activity s = start(UserAttentionWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserAttentionWorkActivity.class));
        // 关作三 by the unfollowed d is excluded, and the rest come newest first: 四, 二, 一.
        assertEquals(asList("关作四", "关作二", "关作一"), shown(s, "关作"));
    }

    @Test
    public void usersWhoLikedAWork() {
        AVUser a = user("赞甲");
        AVUser b = user("赞乙");
        Work w = work(a, "被赞", null);
        like(a, w);
        like(b, w);
        // b's like of another work must not add b to this work's likers.
        like(b, work(a, "另一部", null));
        Activity host = host();
        LikeUserActivity.toActivity(host, w.getObjectId());
        Activity s = open(host);
        assertEquals(asList("赞乙", "赞甲"), shown(s, "赞"));
        click(s, s.findViewById(R.id.user_view));
        assertEquals(UserShowActivity.class.getName(), next(s));
    }

    @Test
    public void worksCarryingALabel() {
        AVUser a = user("标签作者");
        Label label = new Label();
        // nanoTime makes the tag unlikely to match any label saved elsewhere.
        label.setTag("风景" + System.nanoTime());
        save(label);
        Work w1 = work(a, "标作一", null);
        work(a, "标作二", null);
        Work w3 = work(a, "标作三", null);
        // Labels are added to works already saved and saved again; 标作二 gets none.
        w1.getLabels().add(label);
        save(w1);
        w3.getLabels().add(label);
        save(w3);
        Activity host = host();
        LabelWorkActivity.toActivity(host, label.getTag());
        assertEquals(asList("标作三", "标作一"), shown(open(host), "标作"));
    }

    @Test
    public void topicsRankedByWorksOrSubscribers() {
        topic("榜单甲", 90001, 80003);
        topic("榜单乙", 90003, 80001);
        topic("榜单丙", 90002, 80002);
        Activity host = host();
        // Type 0 ranks by workNum descending (乙 90003, 丙 90002, 甲 90001); type 1 ranks by
        // subscriptionNum (甲 80003, 丙 80002, 乙 80001).
        TopicRankActivity.toActivity(host, 0);
        assertEquals(asList("榜单乙", "榜单丙", "榜单甲"), shown(open(host), "榜单"));
        TopicRankActivity.toActivity(host, 1);
        assertEquals(asList("榜单甲", "榜单丙", "榜单乙"), shown(open(host), "榜单"));
    }

    @Test
    public void aReusedUserRowDropsTheFormerUsersSignature() {
        // The users stay unsaved, since binding reads only their nickname and signature fields.
        AVUser signed = new AVUser();
        signed.put("nickname", "有签名");
        signed.put("signature", "旧签名");
        AVUser unsigned = new AVUser();
        unsigned.put("nickname", "无签名");
        List<FansAttention> rows = new ArrayList<>();
        for (AVUser u : asList(signed, unsigned)) {
            FansAttention f = new FansAttention();
            f.setFansUser(u);
            rows.add(f);
        }
        Activity host = host();
        FansAttentionAdapter fans = new FansAttentionAdapter(host, rows, FansAttentionAdapter.FANS);
        // One holder is bound to row 0 and then to row 1; the signature from the first user must
        // not remain.
        FansAttentionVH row = fans.onCreateViewHolder(new FrameLayout(host), 0);
        fans.onBindViewHolder(row, 0);
        fans.onBindViewHolder(row, 1);
        assertEquals("", row.tvSignature.getText().toString());

        UserAdapter users = new UserAdapter(host, asList(signed, unsigned));
        // View type 1 is expected to give a UserVH, which the cast relies on.
        UserVH userRow = (UserVH) users.onCreateViewHolder(new FrameLayout(host), 1);
        users.onBindViewHolder(userRow, 0);
        users.onBindViewHolder(userRow, 1);
        assertEquals("", userRow.tvSignature.getText().toString());
    }
}
