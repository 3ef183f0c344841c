/*
 * Checks the two preview screens. WorkPreviewActivity shows a work's title and page counter, keeps
 * its like state in the backend, and opens the author, comments and player screens.
 * TemplateWorkPreviewActivity plays the template's work and opens the editor on a copy of its
 * pages. Works come from Play.publish, and the like helpers are reused from PlayWorkTest. Two
 * further tests cover a preview closed before its queries return and an editor whose template id
 * matches no row.
 */
package com.lannefen.gatherpieces.play;

import static com.lannefen.gatherpieces.play.Play.idle;
import static com.lannefen.gatherpieces.play.Play.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.CommentActivity;
import com.lannefen.gatherpieces.activity.TemplateWorkPreviewActivity;
import com.lannefen.gatherpieces.activity.UserShowActivity;
import com.lannefen.gatherpieces.activity.WorkPreviewActivity;
import com.lannefen.gatherpieces.bean.TemplateWork;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the preview screens of a work and of a template work. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Clicks, advances 100 ms and returns the next screen the activity asked for, or null when it
     * started none.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idleFor(100);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void workPreviewLikesAndOpensAuthorCommentsAndPlayer() {
        AVUser user = Play.login();
        Work work = Play.publish(user, "作品", null, null);
        WorkPreviewActivity preview = Robolectric.buildActivity(WorkPreviewActivity.class,
                Play.withId(WorkPreviewActivity.class, work.getObjectId())).setup().get();
        idle();
        assertEquals("作品", text(preview, R.id.tv_title));
        assertEquals("1/2", text(preview, R.id.tv_index));
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", text(preview, R.id.tv_index));

        ImageView ivLike = preview.findViewById(R.id.iv_like);
        assertEquals(R.mipmap.ic_favorite_outline_white_48dp, PlayWorkTest.icon(ivLike));
        click(preview, R.id.btn_like);
        assertEquals(1, PlayWorkTest.likes(user));
        assertEquals(1, PlayWorkTest.likeNum(work));
        assertEquals(R.mipmap.ic_favorite_white_48dp, PlayWorkTest.icon(ivLike));
        // a new preview shows the stored like; unliking removes it
        preview = Robolectric.buildActivity(WorkPreviewActivity.class,
                Play.withId(WorkPreviewActivity.class, work.getObjectId())).setup().get();
        idle();
        ivLike = preview.findViewById(R.id.iv_like);
        assertEquals(R.mipmap.ic_favorite_white_48dp, PlayWorkTest.icon(ivLike));
        click(preview, R.id.btn_like);
        assertEquals(0, PlayWorkTest.likes(user));
        assertEquals(0, PlayWorkTest.likeNum(work));
        assertEquals(R.mipmap.ic_favorite_outline_white_48dp, PlayWorkTest.icon(ivLike));

        Intent author = click(preview, R.id.btn_author);
        assertEquals(UserShowActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(user.getObjectId(), ((AVObject) author.getParcelableExtra("user")).getObjectId());
        Intent comments = click(preview, R.id.btn_comment);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(work.getObjectId(), comments.getStringExtra("workObjectId"));
        // The see button opens the player with the work's own objectId.
        Intent see = click(preview, R.id.btn_see);
        assertEquals(WorkActivity.class.getName(), see.getComponent().getClassName());
        assertEquals(work.getObjectId(), see.getStringExtra("objectId"));
    }

    /** Closed before its like count and pages come back: the late results are dropped. */
    @Test
    public void workPreviewClosedBeforeItsQueriesReturn() {
        Work work = Play.publish(Play.login(), "早关的作品", null, null);
        // The whole lifecycle runs to destroy before the idle delivers the queries' results, so
        // this test passes as long as those late callbacks throw nothing.
        Robolectric.buildActivity(WorkPreviewActivity.class, Play.withId(WorkPreviewActivity.class,
                work.getObjectId())).create().start().resume().pause().stop().destroy();
        idle();
    }

    @Test
    public void templatePreviewPlaysAndMakesACopy() {
        AVUser user = Play.login();
        Work work = Play.publish(user, "模版作品", null, null);
        TemplateWork template = new TemplateWork();
        template.setTitle("模版");
        // The template only points at the published work, and the preview and editor reach the
        // pages through it.
        template.setWork(work);
        Play.save(template);
        TemplateWorkPreviewActivity preview = Robolectric.buildActivity(TemplateWorkPreviewActivity.class,
                Play.withId(TemplateWorkPreviewActivity.class, template.getObjectId())).setup().get();
        idle();
        assertEquals("模版", text(preview, R.id.tv_title));
        assertEquals("1/2", text(preview, R.id.tv_index));
        // The complete button is labelled "制作" on a template preview.
        assertEquals("制作", text(preview, R.id.btn_complete));

        Intent see = click(preview, R.id.btn_see);
        assertEquals(WorkActivity.class.getName(), see.getComponent().getClassName());
        assertEquals(work.getObjectId(), see.getStringExtra("objectId"));
        Intent makeIntent = click(preview, R.id.btn_complete);
        // The editor is opened with the objectId of the template's work, not of the template row.
        assertEquals(work.getObjectId(), makeIntent.getStringExtra("objectId"));
        MakeWorkActivity make = Robolectric.buildActivity(MakeWorkActivity.class, makeIntent).setup().get();
        idleFor(500);
        // the editor holds a copy of the template's pages, with their texts, as a new work
        assertEquals("1/2", text(make, R.id.tv_page_index));
        assertEquals("第1页", make.getMakePageFragment().getPage().getTexts().get(0).getContent());
        // A null objectId shows the page in the editor is a new unsaved copy, not the template's
        // stored page.
        assertEquals(null, make.getMakePageFragment().getPage().getObjectId());
    }

    @Test
    public void editorClosesWhenItsTemplateFailsToLoad() {
        MakeWorkActivity make = Robolectric.buildActivity(MakeWorkActivity.class,
                Play.withId(MakeWorkActivity.class, "gone")).setup().get();
        idleFor(500);
        assertTrue(make.isFinishing());
    }
}
