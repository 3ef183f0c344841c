/*
 * Drives the main screen's tabs against rows saved in the backend for each test. Before each test,
 * a fresh user is signed up under a unique username, and its nickname appears in the user
 * sections. Most tests start the app through the launcher, switch tabs with clicks or the tab's
 * ViewPager, then compare the texts on screen and the intents the app started. pager finds a tab's
 * ViewPager among the activity's fragments. next presses the operation button in the header of a
 * named section, either for the next batch or for view-all. A few tests call adapters directly to
 * check their change events and the reuse of rows. tearDown ends the test's screens, because some
 * fragments are shared through getInstance.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.LikeUserActivity;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.activity.TemplateWorkPreviewActivity;
import com.lannefen.gatherpieces.activity.UserWorkActivity;
import com.lannefen.gatherpieces.adapter.TopicCategoryAdapter;
import com.lannefen.gatherpieces.adapter.TopicRankAdapter;
import com.lannefen.gatherpieces.adapter.TopicRecommendAdapter;
import com.lannefen.gatherpieces.adapter.ViewHolder.WorkVH;
import com.lannefen.gatherpieces.adapter.WorkAdapter;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;
import com.lannefen.gatherpieces.bean.TemplateWork;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.constant.SP;
import com.lannefen.gatherpieces.fragment.tab.TabFindFragment;
import com.lannefen.gatherpieces.fragment.tab.TabTemplateFragment;
import com.lannefen.gatherpieces.fragment.tab.find.FindFragment;
import com.lannefen.gatherpieces.fragment.tab.find.FindLabelFragment;
import com.lannefen.gatherpieces.fragment.tab.find.FindTopicFragment;
import com.lannefen.gatherpieces.fragment.tab.find.TopicCategoryFragment;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.service.MusicService;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The four tabs of the main screen, each filled from rows saved for the test. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @After
    public void tearDown() {
        Fixture.destroyAll();
    }
    /**
     * A new user is signed up for each test, and every test that saves works owns them through
     * this user.
     */
    private AVUser user;

    @Before
    public void logIn() {
        // System.nanoTime makes the username differ on every run of logIn, so sign-ups never
        // clash.
        user = Fixture.signUp("tabs" + System.nanoTime(), "secret1", "作者甲");
    }

    /**
     * Looks only at the activity's top-level fragments. A tab whose fragment has not been created
     * yet fails with the tab's class name.
     */
    private static ViewPager pager(MainActivity main, Class<?> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ViewPager) f.getView().findViewById(R.id.viewpager);
            }
        }
        throw new AssertionError(tab.getName());
    }

    /**
     * The tv_subtitle TextView with the section's title sits in the section header, and that
     * header's btn_operation is pressed. The screen is settled afterwards so the new rows are laid
     * out.
     */
    private static void next(MainActivity main, String section) {
        ((View) withText(main.getWindow().getDecorView(), R.id.tv_subtitle, section).getParent())
                .findViewById(R.id.btn_operation).performClick();
        settle(main);
    }

    @Test
    public void homeShowsFiveSectionsWithNextBatchAndPlay() {
        Fixture.work("首页作品", user);
        TopicCategory category = new TopicCategory();
        category.setTitle("首页分类");
        Topic topic = new Topic();
        topic.setTitle("首页专题");
        topic.setCategory(save(category));
        save(topic);
        // Twelve labels, hl-1 to hl-12. The checks below expect a first batch of the ten newest,
        // hl-12 down to hl-3, and a next batch that holds hl-2 and hl-1.
        for (int i = 1; i <= 12; i++) {
            Label label = new Label();
            label.setTag("hl-" + i);
            save(label);
        }
        Music music = new Music();
        music.setTitle("首页音乐");
        // The music gets a file, so the play button below has a URL to pass to the service.
        music.setFile(new AVFile("song.mp3", new byte[]{1, 2, 3}));
        save(music);

        MainActivity main = Fixture.startMain();
        // the middle button opens the editor
        click(main, R.id.tab3);
        // The middle button starts the editor activity instead of switching the main screen's
        // content.
        assertEquals(MakeWorkActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("推荐作品", "首页作品", "推荐专题", "首页专题",
                "推荐标签", "hl-12", "hl-3", "推荐用户", "作者甲", "推荐音乐", "首页音乐")));
        // hl-2 is the eleventh-newest label, so it falls outside the first batch of ten.
        assertFalse(shown.contains("hl-2"));
        // The topics section must span its parent's width, and its last row must end within the
        // list's height.
        Fixture.assertSectionWhole(main.getWindow().getDecorView(), "推荐专题");

        next(main, "推荐标签");
        shown = texts(main);
        assertTrue(shown.contains("hl-2") && shown.contains("hl-1") && !shown.contains("hl-12"));
        // the batches wrap round to the first one
        for (int i = 0; i < 20 && !texts(main).contains("hl-12"); i++) {
            next(main, "推荐标签");
        }
        // With two batches, one press already wraps back. The bound of 20 presses only keeps the
        // loop finite, and the assertion catches a list that never returns.
        assertTrue(texts(main).contains("hl-12"));

        // withText returns the title TextView. Its grandparent is the music row that holds the
        // play button.
        View row = withText(main.getWindow().getDecorView(), "首页音乐");
        ((View) row.getParent().getParent()).findViewById(R.id.btn_play).performClick();
        // Play starts MusicService, not an activity, and passes the saved file's URL in the url
        // extra.
        Intent play = shadowOf(main).getNextStartedService();
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        assertEquals(music.getFile().getUrl(), play.getStringExtra("url"));

        // a new view of the kept home fragment starts again from the newest rows
        FragmentManager fm = main.getSupportFragmentManager();
        // The home fragment is the one in the container, and the same instance is detached and
        // attached again, so only its view is rebuilt.
        Fragment home = fm.findFragmentById(R.id.container);
        fm.beginTransaction().detach(home).commitNow();
        fm.beginTransaction().attach(home).commitNow();
        settle(main);
        assertTrue(texts(main).contains("首页作品"));
    }

    @Test
    public void longPressOnLikeOpensTheLikersWithoutLiking() {
        Work work = Fixture.work("长按作品", user);
        MainActivity main = Fixture.startMain();
        View row = withText(main.getWindow().getDecorView(), "长按作品");
        // Climbs from the title up to the item_work row, so the like button found is the one in
        // this work's row.
        while (row.getId() != R.id.item_work) {
            row = (View) row.getParent();
        }
        View like = row.findViewById(R.id.btn_like);
        long t = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper past the tap timeout plus the long-press timeout, with 100 ms
        // to spare, so the long-press callback fires before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The ACTION_UP uses the original down time, so the two events form one long press.
        like.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LikeUserActivity.class.getName(), open.getComponent().getClassName());
        // The likers screen gets the work's objectId in the workObjectId extra.
        assertEquals(work.getObjectId(), open.getStringExtra("workObjectId"));
        // The like count stays at 0, so the long press did not also like the work.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void findShowsNewestWorksPagedAndSwitchesListAndGrid() {
        // Thirteen works, fw-1 to fw-13. Newest comes first, and fw-1 can only be on screen once
        // the list has loaded more than its first page.
        for (int i = 1; i <= 13; i++) {
            Fixture.work("fw-" + i, user);
        }
        MainActivity main = Fixture.startMain();
        click(main, R.id.tab2);
        List<String> shown = texts(FindFragment.getInstance().getView());
        // newest first, and the rows past the first page come from "more"
        assertTrue(shown.indexOf("fw-13") < shown.indexOf("fw-12"));
        assertTrue(shown.contains("fw-1"));

        // LAYOUT_TYPE is static and switches between 0 and 1, so 1 - type is the other value. For
        // example, 0 becomes 1.
        int type = TabFindFragment.LAYOUT_TYPE;
        click(main, R.id.btn_switch_view);
        assertEquals(1 - type, TabFindFragment.LAYOUT_TYPE);
        // The new layout type is also stored through SP, so it is kept beyond this screen.
        assertEquals(1 - type, SP.getLayoutType());
        SuperRecyclerView list = (SuperRecyclerView) FindFragment.getInstance().getView();
        // Both layouts use a GridLayoutManager: type 1 gives 2 spans, and type 0 gives 1 span, a
        // plain list.
        assertEquals(TabFindFragment.LAYOUT_TYPE == 1 ? 2 : 1,
                ((GridLayoutManager) list.getRecyclerView().getLayoutManager()).getSpanCount());
        assertTrue(texts(list).contains("fw-13"));
        click(main, R.id.btn_switch_view);
        // The second switch restores the static type, so later tests start from the same layout.
        assertEquals(type, TabFindFragment.LAYOUT_TYPE);
    }

    @Test
    public void findShowsTopicsByRankAndCategory() {
        TopicCategory category = new TopicCategory();
        // A unique title lets the category be told apart from categories saved by other tests.
        category.setTitle("科技" + System.nanoTime());
        save(category);
        for (int i = 1; i <= 11; i++) {
            Topic topic = new Topic();
            topic.setTitle("ft-" + i);
            // Work counts rise with i and subscription counts fall. ft-11 leads the work ranking
            // with 1011, and ft-1 leads the subscription ranking with 1999.
            topic.setWorkNum(1000 + i);
            topic.setSubscriptionNum(2000 - i);
            topic.setCategory(category);
            save(topic);
        }
        MainActivity main = Fixture.startMain();
        click(main, R.id.tab2);
        pager(main, TabFindFragment.class).setCurrentItem(1);
        settle(main);
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("作品榜", "订阅榜", category.getTitle(), "ft-11", "ft-1")));
        // the work ranking starts at ft-11, the subscription ranking at ft-1, six each
        List<String> works = shown.subList(shown.indexOf("作品榜"), shown.indexOf("订阅榜"));
        // The subscription ranking is taken from its heading to the end of the screen's texts,
        // while the work ranking ends at that heading.
        List<String> subscriptions = shown.subList(shown.indexOf("订阅榜"), shown.size());
        // Six rows per ranking: ft-11 to ft-6 are present, and ft-5, the seventh, is not.
        assertTrue(works.indexOf("ft-11") < works.indexOf("ft-6") && !works.contains("ft-5"));
        assertTrue(subscriptions.indexOf("ft-1") < subscriptions.indexOf("ft-6"));

        // "查看全部" of the category row opens the category's own page
        next(main, category.getTitle());
        // The category's own page is shown in FindTopicFragment, with the pressed category as the
        // current tab.
        ViewPager topics = (ViewPager) FindTopicFragment.getInstance().getView().findViewById(R.id.viewpager);
        assertEquals(category.getTitle(), topics.getAdapter().getPageTitle(topics.getCurrentItem()));
        // which lists all 11 of its topics, the last ones through "more"
        boolean paged = false;
        // Passes if any category page of FindTopicFragment shows both the first topic and the last
        // of its eleven topics.
        for (Fragment f : FindTopicFragment.getInstance().getChildFragmentManager().getFragments()) {
            List<String> page = texts(f.getView());
            paged |= f instanceof TopicCategoryFragment && page.contains("ft-11") && page.contains("ft-1");
        }
        assertTrue(paged);
        // the all-categories popup goes back to "推荐"
        click(main, R.id.btn_all_category);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup is not part of the activity's window, so it is laid out on its own to make its
        // rows before the search.
        Fixture.layout(popup);
        withText(popup, "推荐").performClick();
        // Choosing the first entry in the popup moves the topics pager back to page 0.
        assertEquals(0, topics.getCurrentItem());
    }

    @Test
    public void findShowsRecentAndHotLabelsWithNextBatch() {
        for (int i = 1; i <= 22; i++) {
            Label label = new Label();
            label.setTag("fl-" + i);
            // Each label gets a count, and newer labels get higher counts. fl-22 has the highest
            // at 100022.
            label.put("count", 100000 + i);
            save(label);
        }
        MainActivity main = Fixture.startMain();
        click(main, R.id.tab2);
        // left before its rows came and opened again, the labels page loads them once
        ViewPager find = pager(main, TabFindFragment.class);
        find.setCurrentItem(2, false);
        find.setCurrentItem(0, false);
        // Settling here lets the queries of the labels page run while that page is off screen.
        settle(main);
        find.setCurrentItem(2);
        settle(main);
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("最新标签", "热门标签", "fl-22", "fl-3")));
        // 22 labels: the first batch holds fl-22 down to fl-3, so fl-2 and fl-1 wait for the next
        // batch.
        assertFalse(shown.contains("fl-2"));
        next(main, "最新标签");
        shown = texts(main);
        assertTrue(shown.contains("fl-2") && shown.contains("fl-1"));

        // the suggestions keep the labels that hold the typed text in the middle of their tag
        AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.et_search);
        search.setText("l-2");
        settle(main);
        // -1 marks a filter that has not finished. Any count the filter reports is 0 or more.
        final int[] kept = {-1};
        ((Filterable) search.getAdapter()).getFilter().filter("l-2", new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                kept[0] = count;
            }
        });
        // Waits at most about one second, 100 rounds of 10 ms, idling the looper each round until
        // a count arrives.
        for (int i = 0; i < 100 && kept[0] < 0; i++) {
            SystemClock.sleep(10);
            Fixture.idle();
        }
        // Four tags contain "l-2": fl-2, fl-20, fl-21 and fl-22. fl-12 does not match.
        assertEquals(4, kept[0]);
    }

    @Test
    public void templateTabShowsPagesByCategoryAndOpensATemplateWork() {
        TemplatePageCategory category = new TemplatePageCategory();
        // A unique title, so this category can be found among categories left by other tests.
        category.setTitle("婚礼" + System.nanoTime());
        save(category);
        String[] titles = {"tp-a", "tp-b"};
        for (int i = 0; i < 2; i++) {
            TemplatePage page = new TemplatePage();
            page.setTitle(titles[i]);
            page.setPage(save(new Page()));
            // Only tp-a gets the category. tp-b has none, yet both titles are expected on the
            // template tab's first page.
            if (i == 0) {
                page.setCategory(category);
            }
            save(page);
        }
        TemplateWork template = new TemplateWork();
        template.setTitle("tw-作品");
        template.setWork(Fixture.work("模板作品", user));
        save(template);

        MainActivity main = Fixture.startMain();
        click(main, R.id.tab4);
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("最新", category.getTitle(), "tp-a", "tp-b")));

        ViewPager tabs = pager(main, TabTemplateFragment.class);
        // Page 1 of the template tab holds the template works.
        tabs.setCurrentItem(1);
        settle(main);
        View item = withText(main.getWindow().getDecorView(), "tw-作品");
        // The item shows "2页" because Fixture.work gives every work two pages.
        assertTrue(texts((View) item.getParent()).contains("2页"));
        ((View) item.getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateWorkPreviewActivity.class.getName(), open.getComponent().getClassName());
        // The preview is opened with the template's own objectId, not the id of the work it wraps.
        assertEquals(template.getObjectId(), open.getStringExtra("objectId"));
    }

    @Test
    public void meTabShowsTheUserAndOpensMyWorks() {
        // The signature is saved before the main screen starts, so the me tab reads it on its
        // first load.
        user.put("signature", "我的签名");
        save(user);
        Fixture.work("我的作品", user);
        MainActivity main = Fixture.startMain();
        click(main, R.id.tab5);
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(Arrays.asList("作者甲", "我的签名")));
        // The user owns exactly one work, so the work count reads 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_work_num)).getText().toString());
        click(main, R.id.btn_work);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserWorkActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void topicListsAnnounceLoadedRowsAsInserted() {
        final List<String> events = new ArrayList<>();
        RecyclerView.AdapterDataObserver record = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add(start + "+" + count);
            }
        };
        // A bare Activity is enough context for the adapters, and no screen of the app is
        // involved.
        Activity a = Fixture.build(Activity.class, null);
        List<Topic> two = Arrays.asList(new Topic(), new Topic());
        TopicCategoryAdapter category = new TopicCategoryAdapter(a);
        // Each adapter gets its first data before the observer is registered, so only the later
        // add is recorded.
        category.setTopicList(two);
        category.registerAdapterDataObserver(record);
        category.addTopicList(two);
        TopicRankAdapter rank = new TopicRankAdapter(a);
        rank.setData(two);
        rank.registerAdapterDataObserver(record);
        // The rank list already holds two topics, so the two new ones are announced at position 2
        // with count 2: "2+2".
        rank.addData(two);
        Map<Integer, List<Topic>> groups = new HashMap<>();
        // The recommend adapter is built with one empty group and one group of two topics. The
        // test expects one inserted row at position 2.
        groups.put(0, new ArrayList<Topic>());
        groups.put(1, two);
        TopicRecommendAdapter recommend = new TopicRecommendAdapter(a, null, groups);
        recommend.registerAdapterDataObserver(record);
        recommend.addTopicList(two);
        // the category list has its header row before the topics
        assertEquals(Arrays.asList("3+2", "2+2", "2+1"), events);
    }

    @Test
    public void aReusedWorkRowGetsNoTagsOfTheWorkItShowedBefore() {
        Label label = new Label();
        label.setTag("前作标签");
        Work former = Fixture.work("前作", user);
        // The former work now has a label. Its row's tags are loaded after binding, so that result
        // can arrive late.
        former.getLabels().add(save(label));
        save(former);
        Activity a = Fixture.build(Activity.class, null);
        WorkAdapter adapter = new WorkAdapter(a, Arrays.asList(former, Fixture.work("现作", user)));
        // The row is made once and then bound to two works in turn, as when a recycled row is
        // reused.
        WorkVH row = (WorkVH) adapter.onCreateViewHolder(new FrameLayout(a), 1);
        adapter.onBindViewHolder(row, 0);
        // reused for the next work before the first one's labels arrive
        adapter.onBindViewHolder(row, 1);
        // Lets the first work's late label result arrive after the row already shows the second
        // work.
        Fixture.idle();
        // No tag of the first work shows up on the reused row, and its tag group is hidden.
        assertEquals(0, row.tagGroup.getTags().length);
        assertEquals(View.GONE, row.tagGroup.getVisibility());
    }

    /** The main screen closed while every tab still waits for its rows: the late results are dropped. */
    @Test
    public void tabsClosedBeforeTheirQueriesReturn() {
        Label label = new Label();
        label.setTag("晚到的标签");
        save(label);
        // Built directly instead of through Fixture, so destroyAll does not track it, and the test
        // destroys it itself below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentById(R.id.container);
        // Rebuilding the home view starts its queries again while the first ones are still
        // pending.
        fm.beginTransaction().detach(home).commitNow();
        fm.beginTransaction().attach(home).commitNow();
        // Each tab is shown without idling the looper, so its queries are started and none of
        // their results are delivered.
        main.tab4();
        fm.executePendingTransactions();
        Fixture.layout(main.getWindow().getDecorView());
        main.tab2();
        fm.executePendingTransactions();
        Fixture.layout(main.getWindow().getDecorView());
        // topics, then labels: the works page loses its view, and a search is typed
        pager(main, TabFindFragment.class).setCurrentItem(1, false);
        pager(main, TabFindFragment.class).setCurrentItem(2, false);
        ((TextView) FindLabelFragment.getInstance().getView().findViewById(R.id.et_search)).setText("晚");
        c.pause().stop().destroy();
        // Delivers every pending result after destruction. The test passes if none of them throws.
        Fixture.idle();
    }
}
