/*
 * Drives a work from the editor to publication and back under Robolectric: two pages are built in
 * MakeWorkActivity, shown in WorkActivity, published through the detail dialog and the upload
 * popup, then read back from the backend and replayed by objectId. Chooser and cropper screens
 * never run; their results are handed straight back with receiveResult or onActivityResult.
 * ShadowMediaPlayer only prepares sources first registered through addMedia, so every music path
 * or URL is registered before a screen plays it. The second test calls WorkUtil.uploadWork
 * directly with a Work the backend does not have and checks the failure path.
 */
package com.lannefen.gatherpieces.play;

import static com.lannefen.gatherpieces.play.Play.idle;
import static com.lannefen.gatherpieces.play.Play.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.WorkPreviewActivity;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.work.MakePageFragment;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.WorkActivity;
import com.lannefen.gatherpieces.view.ParallaxViewPager;
import com.lannefen.gatherpieces.work.data.Anims;
import com.lannefen.gatherpieces.work.listener.IWorkUploadListener;
import com.lannefen.gatherpieces.work.service.MusicService;
import com.lannefen.gatherpieces.work.util.WorkUtil;
import com.lannefen.gatherpieces.work.view.CanvasLayout;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateImageView;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Job 1: a two-page work made in the editor previews, publishes, and opens again from its objectId. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** Adds a text with an animation to the page being edited. */
    private static void addText(MakeWorkActivity make, String content) {
        MakePageFragment page = make.getMakePageFragment();
        page.addText();
        // addText leaves the new view as the canvas's onFocusView, which is read back here; the
        // cast assumes the focused view is the text just added.
        MoveScaleRotateTextView text = (MoveScaleRotateTextView) ((CanvasLayout) page.getView()).onFocusView;
        text.changeText(content);
        text.getTextData().setAnimType(Anims.FadeIn);
        text.getTextData().setAnimDuration(500);
        text.getTextData().setAminDelay(0);
        // Advancing the looper by 300 ms lets view work posted by the edits run before the next
        // step reads the page.
        idleFor(300);
    }

    /** What the chooser screen opened last hands back. */
    private static void answer(Activity a, Intent data) {
        // getNextStartedActivity takes the recorded start intent off the shadow's list, and
        // receiveResult delivers the answer to onActivityResult under the request code that start
        // was made with.
        Intent asked = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
        idleFor(300);
    }

    static void addMedia(String source) {
        // MediaInfo(60000, 0) gives a 60 s duration and no preparation delay; an unregistered
        // source makes ShadowMediaPlayer reject setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void madeWorkPreviewsPublishesAndPlaysFromItsId() throws Exception {
        AVUser user = Play.login();
        String picture = Play.png("pic.png", Color.RED);
        String pageBackground = Play.png("page-bg.png", Color.BLUE);
        // The song file holds only three bytes, because its duration comes from the registered
        // media info.
        String song = RuntimeEnvironment.getApplication().getCacheDir() + "/song.mp3";
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
        addMedia(song);

        // setup() runs create, start, postCreate, resume and visible, so the first page fragment
        // exists before the edits.
        ActivityController<MakeWorkActivity> makeScreen = Robolectric.buildActivity(MakeWorkActivity.class).setup();
        MakeWorkActivity make = makeScreen.get();
        idleFor(500);
        // page 1: a text with an animation and a heart-shaped picture (the cropper hands back its path)
        addText(make, "第一页");
        make.getMakePageFragment().addImage(MoveScaleRotateImageView.SHAPE_TYPE_HEART);
        // Takes the cropper's start intent off the list so that the next answer() picks up the
        // background chooser instead; the cropper's path is then handed to the fragment with
        // request code 3.
        shadowOf(make).getNextStartedActivity();
        make.getMakePageFragment().onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("path", picture));
        idleFor(300);
        // the work: a colour background and music
        make.chooseWorkBackground();
        // The work background is the decimal string of Color.GREEN; the saved Work is later
        // compared with the same string.
        answer(make, new Intent().putExtra("background", "" + Color.GREEN));
        Music music = new Music();
        music.setTitle("歌");
        music.setArtist("歌手");
        music.setUrl(song);
        make.chooseMusic();
        // The cast selects the Parcelable overload of putExtra.
        answer(make, new Intent().putExtra("music", (android.os.Parcelable) music));
        // page 2, added empty from the page manager, with a picture background and a text
        make.findViewById(R.id.btn_page_manage).performClick();
        // The latest popup is the page manager; its empty-page entry adds page 2, which the
        // following background and text steps then edit.
        PopupWindow manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        manager.getContentView().findViewById(R.id.tv_add_empty).performClick();
        idleFor(500);
        make.findViewById(R.id.btn_page_background).performClick();
        // Unlike the work's colour, a page background is a file path, and it is later expected to
        // be uploaded and served over HTTP.
        answer(make, new Intent().putExtra("background", pageBackground));
        addText(make, "第二页");

        // preview
        make.findViewById(R.id.btn_preview).performClick();
        ActivityController<WorkActivity> playScreen = Play.next(make);
        WorkActivity play = playScreen.get();
        // 1500 ms of looper time lets the preview lay out both pages before they are read.
        idleFor(1500);
        // A work that has not been published shows the publish button and hides the like button.
        assertEquals(View.VISIBLE, play.findViewById(R.id.btn_publish).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.btn_like).getVisibility());
        // Play.pages gives one bracketed list per page in page order, so page 1 holds the image
        // and its text and page 2 holds only its text.
        assertEquals("[[图, 第一页], [第二页]]", Play.pages(play).toString());
        Intent musicIntent = shadowOf(play).getNextStartedService();
        assertEquals(song, musicIntent.getStringExtra("url"));
        // The play screen only sends the service intent; the test builds MusicService from that
        // intent and runs startCommand itself so that the static mediaPlayer starts.
        Robolectric.buildService(MusicService.class, musicIntent).create().startCommand(0, 1);
        idle();
        assertTrue(MusicService.mediaPlayer.isPlaying());
        // The title view joins title and artist with " -- ".
        assertEquals("歌 -- 歌手", ((TextView) play.findViewById(R.id.tv_music_title)).getText().toString());

        // publish: the detail dialog, then the upload with its progress popup
        play.findViewById(R.id.btn_publish).performClick();
        idle();
        ((TextView) play.findViewById(R.id.et_work_title)).setText("我的作品");
        // The detail dialog counts the two pages made above.
        assertEquals("2页", ((TextView) play.findViewById(R.id.tv_work_page_num)).getText().toString());
        play.findViewById(R.id.btn_work_upload).performClick();
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The 2.5 s real sleep gives work not driven by looper time a chance to end before idleFor
        // runs what it posted, and only then are the progress and the message log read.
        Thread.sleep(2500);
        idleFor(1000);
        View popup = progress.getContentView();
        assertEquals("100%", ((TextView) popup.findViewById(R.id.tv_progress)).getText().toString());
        String steps = ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString();
        // The log must mention the second page's screenshot and end with the completion message.
        assertTrue(steps, steps.contains("上传页面(2)的截图成功！") && steps.endsWith("作品上传完成！"));
        popup.findViewById(R.id.btn_complete).performClick();
        // The complete button finishes both the player and the editor; once both controllers are
        // destroyed, MusicService.mediaPlayer is expected to be null.
        assertTrue(play.isFinishing());
        assertTrue(make.isFinishing());
        playScreen.pause().stop().destroy();
        makeScreen.pause().stop().destroy();
        assertEquals(null, MusicService.mediaPlayer);

        // every row and file is in the backend
        List<Work> works = Play.find(Work.class, "user", user, false);
        assertEquals(1, works.size());
        Work work = works.get(0);
        assertEquals("我的作品", work.getTitle());
        // The work background round-trips as the colour string, while the page background, being a
        // file, is checked as a served URL.
        assertEquals("" + Color.GREEN, work.getBackground());
        assertEquals(2, work.getPageNum());
        assertServed(work.getCover());
        List<Page> pages = Play.find(Page.class, "work", work, true);
        assertEquals(2, pages.size());
        assertEquals(1, pages.get(0).getIndex());
        assertServed(pages.get(0).getCover());
        assertServed(pages.get(1).getCover());
        assertServed(pages.get(1).getBackground());
        List<Image> images = Play.find(Image.class, "page", pages.get(0), false);
        assertEquals(1, images.size());
        assertServed(images.get(0).getPath());
        assertEquals(MoveScaleRotateImageView.SHAPE_TYPE_HEART, (int) images.get(0).getShapeType());
        List<Text> texts = Play.find(Text.class, "page", pages.get(1), false);
        assertEquals("第二页", texts.get(0).getContent());
        assertEquals(Anims.FadeIn, (int) texts.get(0).getAnimType());
        Music saved = Play.find(Music.class, "title", "歌", false).get(0);
        // The saved music holds an uploaded file whose URL, not the local cache path, is what a
        // replay from the backend uses.
        assertServed(saved.getFile().getUrl());

        // the published work plays from its objectId with the same pages and elements
        addMedia(saved.getFile().getUrl());
        ActivityController<WorkActivity> againScreen = Robolectric.buildActivity(WorkActivity.class,
                Play.withId(WorkActivity.class, work.getObjectId())).setup();
        WorkActivity again = againScreen.get();
        idleFor(1500);
        // Every page and element here comes from the backend rows, so the same string as the
        // preview shows the upload kept the layout.
        assertEquals("[[图, 第一页], [第二页]]", Play.pages(again).toString());
        assertEquals(saved.getFile().getUrl(), shadowOf(again).getNextStartedService().getStringExtra("url"));
        againScreen.pause().stop().destroy();
        WorkPreviewActivity previewScreen = Robolectric.buildActivity(WorkPreviewActivity.class,
                Play.withId(WorkPreviewActivity.class, work.getObjectId())).setup().get();
        idle();
        // The preview screen opens on page 1 of the 2 saved pages.
        assertEquals("1/2", ((TextView) previewScreen.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("我的作品", ((TextView) previewScreen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void failedWorkSaveIsReportedAndKeepsThePages() {
        Work work = new Work();
        work.setObjectId("gone"); // a row the backend does not have, so the save fails
        // The page list starts empty, and the last assertion checks that the failure leaves it
        // empty.
        work.setPages(new ArrayList<Page>());
        work.setLabelList(new ArrayList<Label>());
        final StringBuilder msgs = new StringBuilder();
        // The pager holds no pages; only onMsgCallback and onCompleteCallback record anything, so
        // a completion after the failure would append 完成 and break the endsWith check.
        WorkUtil.uploadWork(new ParallaxViewPager(RuntimeEnvironment.getApplication()), work, new IWorkUploadListener() {
            public void onMsgCallback(String msg) {
                msgs.append(msg).append('\n');
            }

            public void onUploadingMsgCallback(String msg) {
            }

            public void onProgressCallback(Integer progress) {
            }

            public void onCompleteCallback() {
                msgs.append("完成");
            }
        });
        idle();
        assertTrue(msgs.toString(), msgs.toString().endsWith("保存作品失败！\n"));
        assertEquals(0, work.getPages().size());
    }

    /** An http URL of the backend stand-in that serves the file. */
    static void assertServed(String url) throws Exception {
        assertNotNull(url);
        assertTrue(url, url.startsWith("http://127.0.0.1"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
