/*
 * Checks CommentActivity against comments saved through Fixture: opened for one work and one page,
 * it lists only that work's comments, newest first, with the authors' nicknames. Posting as the
 * logged-in reader adds a row tied to the page and user, raises the work's commentNum and clears
 * the input, while a blank input shows a toast and saves nothing.
 */
package com.lannefen.gatherpieces.social;

import static com.lannefen.gatherpieces.main.Fixture.save;
import static com.lannefen.gatherpieces.main.Fixture.texts;
import static com.lannefen.gatherpieces.social.Social.click;
import static com.lannefen.gatherpieces.social.Social.logIn;
import static com.lannefen.gatherpieces.social.Social.rows;
import static com.lannefen.gatherpieces.social.Social.shown;
import static com.lannefen.gatherpieces.social.Social.start;
import static com.lannefen.gatherpieces.social.Social.toast;
import static com.lannefen.gatherpieces.social.Social.user;
import static com.lannefen.gatherpieces.social.Social.work;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.CommentActivity;
import com.lannefen.gatherpieces.bean.Comment;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A work's comments, newest first; posting one from a played page, and an empty one. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Saves one Comment row with no page; a row saved later is newer, which fixes the expected
     * order.
     */
    private static void comment(AVUser user, Work work, String content) {
        Comment c = new Comment();
        c.setUser(user);
        c.setWork(work);
        c.setContent(content);
        save(c);
    }

    @Test
    public void commentsNewestFirstPostingCountsAndEmptyIsRefused() {
        AVUser author = user("作者甲");
        AVUser reader = user("读者乙");
        Work work = work(author, "被评论的作品", null);
        // The saved empty Page only supplies an objectId; the seeded comments have no page, so the
        // page query later finds just the posted comment.
        Page page = save(new Page());
        comment(reader, work, "言早");
        comment(author, work, "言晚");
        // A comment on a second work, which must not appear in this list.
        comment(author, work(author, "别的作品", null), "言别处");

        logIn(reader);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("workObjectId", work.getObjectId()).putExtra("pageObjectId", page.getObjectId());
        CommentActivity s = start(CommentActivity.class, intent);
        // shown keeps only texts starting with the prefix, which filters out nicknames and labels.
        assertEquals(asList("言晚", "言早"), shown(s, "言"));
        assertTrue(texts(s).containsAll(asList("作者甲", "读者乙")));

        EditText input = (EditText) s.findViewById(R.id.et_content);
        input.setText("言新");
        click(s, s.findViewById(R.id.btn_send));
        assertEquals(asList("言新", "言晚", "言早"), shown(s, "言"));
        assertEquals("", input.getText().toString());
        List<AVObject> stored = rows(Comment.class, "page", page);
        assertEquals(1, stored.size());
        assertEquals("言新", stored.get(0).getString("content"));
        assertEquals(reader.getObjectId(), stored.get(0).getAVUser("user").getObjectId());
        // Social.work never sets commentNum, so reading 1 means the single post added one.
        assertEquals(1, rows(Work.class, "objectId", work.getObjectId()).get(0).getInt("commentNum"));

        // Whitespace counts as empty; the work still has three comments: two seeded and the one
        // posted.
        input.setText("  ");
        click(s, s.findViewById(R.id.btn_send));
        assertEquals("评论内容不能为空", toast());
        assertEquals(3, rows(Comment.class, "work", work).size());
    }
}
