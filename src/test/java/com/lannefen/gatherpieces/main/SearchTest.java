/*
 * Searches the find tab with a unique keyword, then checks the combined results, each kind's own
 * tab, and a search that matches nothing. Every row saved here has the keyword in its title, tag
 * or username, so only this test's rows can match. The "all" results come from SearchAllFragment.
 * Each per-kind tab is a shared fragment reached through its getInstance and shown by moving the
 * activity's ViewPager. The test reaches the search screen from the main screen through Fixture,
 * and tearDown ends every screen started.
 */
package com.lannefen.gatherpieces.main;

import static com.lannefen.gatherpieces.main.Fixture.click;
import static com.lannefen.gatherpieces.main.Fixture.save;
import static com.lannefen.gatherpieces.main.Fixture.settle;
import static com.lannefen.gatherpieces.main.Fixture.texts;
import static com.lannefen.gatherpieces.main.Fixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.activity.search.SearchActivity;
import com.lannefen.gatherpieces.activity.search.SearchAllFragment;
import com.lannefen.gatherpieces.activity.search.SearchLabelFragment;
import com.lannefen.gatherpieces.activity.search.SearchMusicFragment;
import com.lannefen.gatherpieces.activity.search.SearchTopicFragment;
import com.lannefen.gatherpieces.activity.search.SearchUserFragment;
import com.lannefen.gatherpieces.activity.search.SearchWorkFragment;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Topic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search from the find tab: all kinds at once, each kind on its own tab, and no match. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() {
        Fixture.destroyAll();
    }

    @Test
    public void searchFindsEachKindAndSaysWhenNothingMatches() {
        // The nanoTime suffix makes the keyword unique to this run, so rows saved earlier cannot
        // match it.
        String k = "搜" + System.nanoTime();
        // The username contains the keyword and the nickname is empty, so the user matches by
        // username.
        AVUser user = Fixture.signUp(k + "@mail.com", "secret1", "");
        // Eleven works: the combined view shows the newest, and the works tab must load past its
        // first 10 rows to show 作品1.
        for (int i = 1; i <= 11; i++) {
            Fixture.work(k + "作品" + i, user);
        }
        Topic topic = new Topic();
        topic.setTitle(k + "专题");
        save(topic);
        Label label = new Label();
        label.setTag(k + "标签");
        save(label);
        Music music = new Music();
        music.setTitle(k + "音乐");
        music.setFile(new AVFile("m.mp3", new byte[]{1}));
        save(music);

        MainActivity main = Fixture.startMain();
        click(main, R.id.tab2);
        click(main, R.id.btn_search);
        SearchActivity search = Fixture.start(main);
        ((EditText) search.findViewById(R.id.et_content)).setText(k);
        click(search, R.id.btn_search);
        List<String> shown = texts(SearchAllFragment.getInstance().getView());
        // the user matches by username, as it has no nickname
        assertTrue(shown.containsAll(Arrays.asList("相关作品", k + "作品11", "相关专题", k + "专题", "相关标签",
                k + "标签", "相关用户", k + "@mail.com", "相关音乐", k + "音乐")));
        // 作品8 is too old for the few works that the combined view lists.
        assertFalse(shown.contains(k + "作品8"));
        // The topics section of the search results must also span its parent and hold its last row
        // whole.
        Fixture.assertSectionWhole(search.getWindow().getDecorView(), "相关专题");

        // "更多" of the works moves to the works tab, which searches there
        View works = withText(search.getWindow().getDecorView(), R.id.tv_subtitle, "相关作品");
        ((View) works.getParent()).findViewById(R.id.btn_operation).performClick();
        settle(search);
        ViewPager pager = (ViewPager) search.findViewById(R.id.viewpager);
        // The works section's button moves the pager to the works tab.
        assertEquals(SearchActivity.TAB_WORK, pager.getCurrentItem());
        Fragment[] tabs = {SearchWorkFragment.getInstance(), SearchTopicFragment.getInstance(),
                SearchLabelFragment.getInstance(), SearchUserFragment.getInstance(), SearchMusicFragment.getInstance()};
        // the works tab pages past its first 10 rows
        String[] found = {k + "作品1", k + "专题", k + "标签", k + "@mail.com", k + "音乐"};
        // tabs and found are in the same order, and the assertion message names the text that was
        // missing.
        for (int i = 0; i < tabs.length; i++) {
            // The per-kind tabs are expected to follow TAB_WORK in this order: works, topics,
            // labels, users, music.
            pager.setCurrentItem(SearchActivity.TAB_WORK + i);
            settle(search);
            assertTrue(found[i], texts(tabs[i].getView()).contains(found[i]));
        }

        // The search goes back to the combined tab, so the empty result below is read from
        // SearchAllFragment.
        pager.setCurrentItem(SearchActivity.TAB_ALL);
        ((EditText) search.findViewById(R.id.et_content)).setText("无此内容" + k);
        click(search, R.id.btn_search);
        shown = texts(SearchAllFragment.getInstance().getView());
        // Each of the five sections shows its own "无" placeholder when nothing matches.
        assertEquals(5, Collections.frequency(shown, "无"));
        // The earlier results are cleared, not kept beside the empty sections.
        assertFalse(shown.contains(k + "作品11"));
    }
}
