/*
 * Plays a published work in WorkActivity from its objectId and presses its buttons. It covers page
 * order, the music service, the info dialog, the page index, auto play, full screen, like and
 * unlike with their stored counts, and the comment and author screens. A second test checks the
 * buttons before the work has loaded, and checks that opening another work's screen leaves this
 * screen's work unchanged. Backend state is read back through Play.find, and clicks are followed
 * by a short clock advance so their posted work runs.
 */
package com.lannefen.gatherpieces.play;

import static com.lannefen.gatherpieces.play.Play.idle;
import static com.lannefen.gatherpieces.play.Play.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.CommentActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.work.WorkActivity;
import com.lannefen.gatherpieces.work.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 2: a published work plays from its objectId; its buttons work. */
@RunWith(RobolectricTestRunner.class)
public class PlayWorkTest {

    static int likes(AVUser user) {
        // Counts the stored Like rows pointing at user, which is the number of likes that user has
        // made.
        return Play.find(Like.class, "user", user, false).size();
    }

    static int likeNum(Work work) {
        // Queries the work again by objectId so the stored like count is read, not the count held
        // by the local object.
        return Play.find(Work.class, "objectId", work.getObjectId(), false).get(0).getLikeNum();
    }

    static int icon(ImageView v) {
        // The resource id the drawable was created from tells the outline heart from the filled
        // one.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static View click(WorkActivity play, int id) {
        View v = play.findViewById(id);
        v.performClick();
        // Advances 100 ms so work the click posts, such as backend callbacks and dialogs, has run
        // before the caller checks.
        idleFor(100);
        return v;
    }

    @Test
    public void publishedWorkPlaysInPageOrderWithItsButtons() {
        AVUser user = Play.login();
        Music music = new Music();
        music.setTitle("歌");
        music.setArtist("歌手");
        music.setUrl("http://music.test/song.mp3");
        PublishTest.addMedia(music.getUrl());
        // No background is given, so this test plays a work without one.
        Work work = Play.publish(user, "作品", null, music);

        ActivityController<WorkActivity> screen = Robolectric.buildActivity(WorkActivity.class,
                Play.withId(WorkActivity.class, work.getObjectId())).setup();
        WorkActivity play = screen.get();
        // 1500 ms lets the work, its pages and its music request load.
        idleFor(1500);
        // pages come in "index" order, whatever order they were saved in
        assertEquals("[[第1页], [第2页]]", Play.pages(play).toString());
        assertEquals(View.GONE, play.findViewById(R.id.btn_publish).getVisibility());
        // Shows the current page number over the page count, starting on page 1.
        assertEquals("1/2", ((TextView) play.findViewById(R.id.btn_page_index)).getText().toString());
        // Robolectric records the service start without running it, so the test builds
        // MusicService from that intent and calls startCommand itself.
        Intent service = shadowOf(play).getNextStartedService();
        assertEquals(music.getUrl(), service.getStringExtra("url"));
        Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1);
        idle();
        assertTrue(MusicService.mediaPlayer.isPlaying());
        // The play button pauses the running player, and a second press resumes it.
        click(play, R.id.btn_music_play);
        assertTrue(!MusicService.mediaPlayer.isPlaying());
        click(play, R.id.btn_music_play);
        assertTrue(MusicService.mediaPlayer.isPlaying());

        // info dialog
        click(play, R.id.btn_work_info);
        assertEquals("作品", ((TextView) play.findViewById(R.id.tv_title)).getText().toString());
        // The work was published without labels, and the info dialog shows "无" for that.
        assertEquals("无", ((TextView) play.findViewById(R.id.tv_label)).getText().toString());
        click(play, R.id.btn_cancel);
        // page index: the second number opens page 2
        click(play, R.id.btn_page_index);
        RecyclerView index = play.findViewById(R.id.index_recycler_view);
        assertEquals(2, index.getAdapter().getItemCount());
        // Position 1 is the second page. frames keeps drawing so the pager's scroll reaches that
        // page.
        index.findViewHolderForAdapterPosition(1).itemView.performClick();
        Play.frames(play, 1000);
        ViewPager pager = play.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // auto play from the last page starts over and turns a page every 7 s
        click(play, R.id.btn_auto_play);
        Play.frames(play, 600);
        assertEquals(0, pager.getCurrentItem());
        idleFor(7000);
        Play.frames(play, 600);
        assertEquals(1, pager.getCurrentItem());
        click(play, R.id.btn_play_current);
        // full screen hides the bars, and back
        click(play, R.id.btn_full_screen);
        // Full screen makes the bars INVISIBLE, not GONE, and a second press makes them VISIBLE
        // again.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.btn_like).getVisibility());
        click(play, R.id.btn_full_screen);
        assertEquals(View.VISIBLE, play.findViewById(R.id.btn_like).getVisibility());

        // like, then unlike: the Like row and the work's count follow
        ImageView ivLike = play.findViewById(R.id.iv_like);
        // The outline icon means this user has not liked the work yet.
        assertEquals(R.mipmap.ic_favorite_outline_white_48dp, icon(ivLike));
        click(play, R.id.btn_like);
        // Liking stores one Like row and raises the work's count from 0 to 1; the second press
        // removes both.
        assertEquals(1, likes(user));
        assertEquals(1, likeNum(work));
        assertEquals(R.mipmap.ic_favorite_white_48dp, icon(ivLike));
        click(play, R.id.btn_like);
        assertEquals(0, likes(user));
        assertEquals(0, likeNum(work));
        assertEquals(R.mipmap.ic_favorite_outline_white_48dp, icon(ivLike));

        // comments of the page on screen, and the author
        click(play, R.id.btn_comment);
        Intent comment = shadowOf(play).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(work.getObjectId(), comment.getStringExtra("workObjectId"));
        List<Page> pages = Play.find(Page.class, "work", work, true);
        // Pages queried by ascending "index" put page 2 at get(1), which is the page on screen at
        // pager item 1.
        assertEquals(pages.get(1).getObjectId(), comment.getStringExtra("pageObjectId"));
        click(play, R.id.btn_author);
        Intent author = shadowOf(play).getNextStartedActivity();
        assertEquals(UserShowActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(user.getObjectId(), ((AVObject) author.getParcelableExtra("user")).getObjectId());
        screen.pause().stop().destroy();
        // Destroying the screen also clears the static player.
        assertEquals(null, MusicService.mediaPlayer);
    }

    @Test
    public void buttonsWaitForTheWorkAndEachScreenKeepsItsOwn() {
        AVUser user = Play.login();
        Work first = Play.publish(user, "甲", null, null);
        Work second = Play.publish(user, "乙", null, null);
        // Only create() runs here, so the work query is still pending when the buttons are tried.
        ActivityController<WorkActivity> screen = Robolectric.buildActivity(WorkActivity.class,
                Play.withId(WorkActivity.class, first.getObjectId())).create();
        WorkActivity play = screen.get();
        // before the work has come (onClick itself: the click debouncer waits for an attached view)
        for (int id : new int[]{R.id.btn_work_info, R.id.btn_play_current, R.id.btn_auto_play}) {
            ShadowToast.reset();
            // Each of the three buttons shows the loading toast instead of acting while the work
            // is missing.
            play.onClick(play.findViewById(id));
            assertEquals("数据正在加载中，请稍后!", ShadowToast.getTextOfLatestToast());
        }
        // The rest of the lifecycle runs, and the 1500 ms advance then lets the first work load.
        screen.start().resume().visible();
        idleFor(1500);
        // another work's screen, opened on top and closed again, leaves this one's work
        ActivityController<WorkActivity> other = Robolectric.buildActivity(WorkActivity.class,
                Play.withId(WorkActivity.class, second.getObjectId())).setup();
        idleFor(1500);
        other.pause().stop().destroy();
        click(play, R.id.btn_comment);
        assertEquals(first.getObjectId(), shadowOf(play).getNextStartedActivity().getStringExtra("workObjectId"));
    }
}
