/*
 * Sets the work-wide options from the editing activity: background music, the page transition, the
 * topic and labels. Each test stores the beans a chooser lists, opens the chooser through workSet
 * and makes a choice. It then checks the title text, the toast shown on return and the value on
 * the work. Two tests drive a chooser or adapter directly for edge cases, and cleanUp removes what
 * was saved.
 */
package com.lannefen.gatherpieces.make;

import static com.lannefen.gatherpieces.make.Editor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.MusicCategory;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.activity.ChooseMusicActivity;
import com.lannefen.gatherpieces.work.activity.ChooseTopicActivity;
import com.lannefen.gatherpieces.work.activity.ChooseTransformerActivity;
import com.lannefen.gatherpieces.work.adapter.ChooseTopicCategoryAdapter;
import com.lannefen.gatherpieces.work.data.Transformers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkSettingsTest {

    @After
    public void tearDown() {
        cleanUp();
    }

    @Test
    public void music() throws Exception {
        MusicCategory category = new MusicCategory();
        category.setTitle("轻音乐选");
        Music music = new Music();
        music.setTitle("晴天");
        music.setArtist("小周");
        // served provides the file under a URL; the test only compares the URL, so the content of
        // 0 is never read.
        music.setFile(served("qingtian.mp3", 0));
        music.setCategory(save(category));
        save(music);
        MakeWorkActivity a = start();
        workSet(a, R.id.btn_music);
        Activity choose = open(a, ChooseMusicActivity.class);
        clickText(choose, "轻音乐选");

        View row = withText(choose.getWindow().getDecorView(), "晴天");
        // Climbs from the title view up to the row that holds the play button, since the title
        // sits deeper inside the row.
        while (row.findViewById(R.id.btn_play) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_play).performClick();
        // Play starts a service with the music URL as its "url" extra, which the shadow
        // application records.
        assertEquals(music.getFile().getUrl(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));
        row.findViewById(R.id.item_music).performClick();
        assertEquals("选择的音乐:\n晴天-小周", ((TextView) choose.findViewById(R.id.navbar_title)).getText().toString());

        click(choose.getWindow().getDecorView(), R.id.btn_complete);
        back(a, choose);
        // The toast and the work both carry the chosen title once the activity has returned.
        assertEquals("设置背景音乐为:\n晴天", ShadowToast.getTextOfLatestToast());
        assertEquals("晴天", work(a).getMusic().getTitle());
    }

    @Test
    public void transformer() throws Exception {
        // The five preview URLs are static fields, so they are set before the activity starts and
        // loads them.
        ChooseTransformerActivity.url1 = served("t1.png", 0xFF0000).getUrl();
        ChooseTransformerActivity.url2 = served("t2.png", 0x00FF00).getUrl();
        ChooseTransformerActivity.url3 = served("t3.png", 0x0000FF).getUrl();
        ChooseTransformerActivity.url4 = served("t4.png", 0xFFFF00).getUrl();
        ChooseTransformerActivity.url5 = served("t5.png", 0x00FFFF).getUrl();
        MakeWorkActivity a = start();
        workSet(a, R.id.btn_transformer);
        Activity choose = open(a, ChooseTransformerActivity.class);
        ViewPager pager = (ViewPager) choose.findViewById(R.id.viewpager);
        // Waits for the first preview to download, up to 100 rounds of 50 ms, letting the main
        // looper run between them.
        for (int i = 0; i < 100 && ((ImageView) pager.getChildAt(0)).getDrawable() == null; i++) {
            Thread.sleep(50); // the preview pictures are downloaded
            idle(10);
        }
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());

        ((RecyclerView) choose.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(3).itemView.performClick();
        settle(choose);
        // Choosing item 3 turns the preview pager to page 1, not to page 3.
        assertEquals("the preview turns a page", 1, pager.getCurrentItem());
        click(choose.getWindow().getDecorView(), R.id.btn_complete);
        back(a, choose);
        // The stored transformer is item position plus one, so item 3 gives 4, while the toast
        // names transformers[3].
        assertEquals(4, work(a).getTransformer());
        assertEquals("设置页面切换动画为:\n" + Transformers.transformers[3], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topic() throws Exception {
        TopicCategory category = new TopicCategory();
        category.setTitle("户外专题");
        Topic topic = new Topic();
        topic.setTitle("川西自驾");
        topic.setCategory(save(category));
        save(topic);
        MakeWorkActivity a = start();
        workSet(a, R.id.btn_topic);
        Activity choose = open(a, ChooseTopicActivity.class);

        click(choose.getWindow().getDecorView(), R.id.btn_all_category); // all categories
        View all = popup();
        // The category popup is laid out by hand at 720 by 2000 px so that its list creates the
        // item views withText searches.
        all.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 720, 2000);
        withText(all, "户外专题").performClick();
        clickText(choose, "川西自驾");
        assertEquals("选择的专题:\n川西自驾", ((TextView) choose.findViewById(R.id.navbar_title)).getText().toString());

        click(choose.getWindow().getDecorView(), R.id.btn_complete);
        back(a, choose);
        assertEquals("设置专题为:\n川西自驾", ShadowToast.getTextOfLatestToast());
        assertEquals(topic.getObjectId(), work(a).getTopic().getObjectId());
    }

    @Test
    public void labelsWithANewOne() throws Exception {
        Label hot = new Label();
        hot.setTag("海边风景");
        // A high count makes this label one of the labels the screen offers to click.
        hot.put("count", 100000);
        save(hot);
        MakeWorkActivity a = start();
        workSet(a, R.id.btn_label);
        clickText(a, "海边风景");
        ((EditText) a.findViewById(R.id.et_label)).setText("我的新标签");
        // Clicking the tag adds the existing label first and the create button adds the typed one
        // second, which is the order the list assert expects.
        click(a.getWindow().getDecorView(), R.id.btn_create_label);

        List<String> tags = new ArrayList<>();
        for (Label label : work(a).getLabelList()) {
            tags.add(label.getTag());
        }
        assertEquals(Arrays.asList("海边风景", "我的新标签"), tags);
        assertNotNull(withText(a.findViewById(R.id.tag_group_work_label), "我的新标签"));
        final Label[] stored = new Label[1];
        // Reads the new label back from the backend to prove it was stored, not only added to the
        // work.
        AVQuery.getQuery(Label.class).whereEqualTo("tag", "我的新标签").getFirstInBackground(new GetCallback<Label>() {
            @Override
            public void done(Label label, AVException e) {
                stored[0] = label;
            }
        });
        // Lets the query callback run on the main looper before stored[0] is read.
        idle(0);
        assertTrue("the new label is saved", stored[0] != null && stored[0].getObjectId() != null);
        // Saving it again hands it to cleanUp.
        save(stored[0]); // taken out again after the test
    }

    @Test
    public void topicCategoriesBeforeLoadingAndASecondPageOfTopics() {
        ChooseTopicActivity choose = Robolectric.buildActivity(ChooseTopicActivity.class).create().get();
        // allCategory is called before any categories are loaded, and its popup list must be empty
        // rather than fail.
        choose.allCategory(); // before the categories came
        assertEquals(0, ((RecyclerView) popup().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        dismissPopup();

        ChooseTopicCategoryAdapter adapter = new ChooseTopicCategoryAdapter(choose);
        final List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        adapter.addTopicList(Arrays.asList(new Topic(), new Topic()));
        adapter.addTopicList(Arrays.asList(new Topic()));
        // Each call appends and reports only the new range: two items at 0, then one at 2.
        assertEquals("[0+2, 2+1]", inserted.toString());
    }

    @Test
    public void labelPickedInTheFilteredDropdownIsTheOneAdded() throws Exception {
        // Only 晚霞满天 starts with the typed text, so the dropdown's filter leaves one entry while
        // the full list has two in another order.
        for (String tag : new String[]{"看晚霞", "晚霞满天"}) { // both contain 晚霞, one starts with it
            Label label = new Label();
            label.setTag(tag);
            save(label);
        }
        MakeWorkActivity a = start();
        workSet(a, R.id.btn_label);
        AutoCompleteTextView et = (AutoCompleteTextView) a.findViewById(R.id.et_label);
        et.setText("晚霞");
        idle(300);
        ArrayAdapter<?> shown = (ArrayAdapter<?>) et.getAdapter();
        shown.getFilter().filter("晚霞"); // what the dropdown shows
        // Filtering runs off the main thread; this polls up to 100 rounds of 20 ms until one entry
        // is left.
        for (int i = 0; i < 100 && shown.getCount() != 1; i++) {
            Thread.sleep(20);
            idle(0);
        }
        ListView dropdown = new ListView(a);
        dropdown.setAdapter(shown);
        // Simulates a pick at dropdown position 0 through a ListView over the filtered adapter, so
        // the label added must be the filtered entry and not the first stored label.
        et.getOnItemClickListener().onItemClick(dropdown, null, 0, 0);
        assertEquals("晚霞满天", work(a).getLabelList().get(0).getTag());
    }
}
