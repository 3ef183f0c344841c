/*
 * Drives the app's own utilities, dialogs and beans against the backend under Robolectric, using
 * Backend's blocking helpers to seed rows and read them back. Each test saves its rows, calls the
 * app code, idles the main looper so its callbacks finish, and then checks both the stored rows
 * and the views or values the app code produced. Stored rows and the current user carry over
 * between calls inside a test, so the order of calls within each test matters.
 */
package com.lannefen.gatherpieces.backend;

import static com.lannefen.gatherpieces.backend.Backend.count;
import static com.lannefen.gatherpieces.backend.Backend.find;
import static com.lannefen.gatherpieces.backend.Backend.get;
import static com.lannefen.gatherpieces.backend.Backend.idle;
import static com.lannefen.gatherpieces.backend.Backend.save;
import static com.lannefen.gatherpieces.backend.Backend.signUp;
import static com.lannefen.gatherpieces.backend.Backend.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.AppVersion;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.ExceptionUtil;
import com.lannefen.gatherpieces.util.UserUtil;
import com.lannefen.gatherpieces.view.AppUpdateDialog;
import com.lannefen.gatherpieces.work.bean.Data;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.listener.IWorkLoadListener;
import com.lannefen.gatherpieces.work.util.WorkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The backend stand-in as the app's own code uses it. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * Local content for AVFile uploads, written as UTF-8 bytes.
     */
    private static File tempFile(String content) throws Exception {
        File f = File.createTempFile("backend", ".bin");
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void likeToggleInsertsAndDeletesLikeAndCountsOnTheStoredValue() {
        // Signs up and becomes the current user; the like row is expected under this user.
        AVUser user = user("fan@mail.com");
        Work work = new Work();
        work.setTitle("春");
        work.setLikeNum(3);
        work.put("user", user);
        save(work);
        // someone else's likes reached the stored row meanwhile; this copy still says 3
        Work other = get(Work.class, work.getObjectId());
        other.setLikeNum(10);
        save(other);

        ImageView iv = new ImageView(App.sContext);
        TextView tv = new TextView(App.sContext);
        tv.setText("3");
        // First toggle: no Like exists yet, so one is inserted; the stored counter must go 10 to
        // 11, applied on the stored value rather than this copy's 3, while the TextView goes from
        // its own 3 to 4.
        WorkUtil.updateWorkLikeNum(work, iv, tv, android.R.drawable.star_on, android.R.drawable.star_off);
        idle();
        AVQuery<Like> likes = AVQuery.getQuery(Like.class).whereEqualTo("work", work).whereEqualTo("user", user);
        assertEquals(1, count(likes));
        Work stored = get(Work.class, work.getObjectId());
        assertEquals(11, stored.getLikeNum());
        assertEquals("春", stored.getTitle()); // the counter update left the other keys alone
        assertEquals("4", tv.getText().toString());

        // Second toggle finds the Like and deletes it: count back to 0, stored counter 11 to 10,
        // text 4 to 3.
        WorkUtil.updateWorkLikeNum(work, iv, tv, android.R.drawable.star_on, android.R.drawable.star_off);
        idle();
        assertEquals(0, count(AVQuery.getQuery(Like.class).whereEqualTo("work", work)));
        assertEquals(10, get(Work.class, work.getObjectId()).getLikeNum());
        assertEquals("3", tv.getText().toString());
    }

    @Test
    public void loadWorkFillsIncludedPointersAndOrdersPagesImagesTexts() {
        Music music = new Music();
        music.setTitle("雨");
        Topic topic = new Topic();
        topic.setTitle("旅行");
        Work work = new Work();
        work.setMusic(music); // unsaved: saved first, as pointers
        work.setTopic(topic);
        work.setTransformer(2);
        save(work);
        Page first = null;
        // Pages are saved with index 2 then 1, the reverse of the order loadWork must return;
        // first ends as the index-1 page.
        for (int index : new int[]{2, 1}) {
            Page page = new Page();
            page.setIndex(index);
            page.put("work", work);
            save(page);
            first = page;
        }
        // Images get indexes 1, 2 and texts 2, 1 (contents 文字2, 文字1), all on the index-1 page,
        // each saved in the reverse of the order asserted below.
        for (int index : new int[]{1, 2}) {
            Image image = new Image();
            image.setIndex(index);
            image.put("page", first);
            save(image);
            Text text = new Text();
            text.setIndex(3 - index);
            text.setContent("文字" + (3 - index));
            text.put("page", first);
            save(text);
        }

        final Work[] loaded = new Work[1];
        WorkUtil.loadWork(work.getObjectId(), new IWorkLoadListener() {
            @Override
            public void onSuccess(Work w) {
                loaded[0] = w;
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }
        });
        // loadWork's callbacks arrive only after the looper is idled.
        idle();
        Work w = loaded[0];
        assertEquals("雨", w.getMusic().getTitle());
        assertEquals("旅行", w.getTopic().getTitle());
        assertEquals(2, w.getTransformer());
        assertEquals(1, w.getPages().get(0).getIndex());
        assertEquals(2, w.getPages().get(1).getIndex());
        assertEquals(2, w.getPages().get(0).getImages().get(0).getIndex()); // images descending
        assertEquals("文字1", w.getPages().get(0).getTexts().get(0).getContent()); // texts ascending
        // A page without images must come back with an empty list, not null.
        assertTrue(w.getPages().get(1).getImages().isEmpty());
        assertNull(w.getObjectId()); // ready to be saved as a new work
        assertNull(w.getPages().get(0).getObjectId());
    }

    @Test
    public void labelsRelationContainsOrderSkipLimitAndNoMatch() {
        List<Label> labels = new ArrayList<>();
        String[] tags = {"山水", "山居", "海"};
        int[] counts = {5, 9, 1};
        for (int i = 0; i < tags.length; i++) {
            Label label = new Label();
            label.setTag(tags[i]);
            // Stored under "count", the key the hot-labels query below orders by.
            label.put("count", counts[i]);
            labels.add(save(label));
        }
        // as WorkUtil.saveWork: the relation is filled on the unsaved work, then the work is saved
        Work work = new Work();
        work.getLabels().addAll(labels.subList(0, 2));
        save(work);
        List<String> related = new ArrayList<>();
        // Reads the work back and queries its relation, so the check is on the stored relation;
        // the sort removes any dependence on result order.
        for (Label label : find(get(Work.class, work.getObjectId()).getLabels().getQuery())) {
            related.add(label.getTag());
        }
        Collections.sort(related);
        assertEquals(Arrays.asList("山居", "山水"), related);
        // A whereEqualTo on a relation key matches works whose relation holds the label: 山居 is in
        // it, 海 is not.
        assertEquals(1, count(AVQuery.getQuery(Work.class).whereEqualTo("labels", labels.get(1))));
        assertEquals(0, count(AVQuery.getQuery(Work.class).whereEqualTo("labels", labels.get(2))));

        // the hot-labels page (by count) after the first, and the search box's contains query
        AVQuery<Label> hot = AVQuery.getQuery(Label.class).whereContains("tag", "山");
        // Matching "山" gives 山居 (9) and 山水 (5); ordered by count descending, skipping 1 and taking
        // 1 leaves 山水.
        hot.orderByDescending("count").setSkip(1).setLimit(1);
        assertEquals("山水", find(hot).get(0).getTag());

        // WorkUtil.createLabel creates a label only when getFirst finds none: (null, null)
        final Object[] first = {"not called", "not called"};
        AVQuery.getQuery(Label.class).whereEqualTo("tag", "河").getFirstInBackground(new GetCallback<Label>() {
            @Override
            public void done(Label label, AVException e) {
                first[0] = label;
                first[1] = e;
            }
        });
        idle();
        assertArrayEquals(new Object[]{null, null}, first);
    }

    @Test
    public void userUtilCountsWorksFansAndFollowing() {
        AVUser a = user("a@mail.com");
        AVUser b = user("b@mail.com");
        AVUser c = user("c@mail.com");
        // a writes two works and b one, so a's work count must be 2.
        for (AVUser author : new AVUser[]{a, a, b}) {
            Work work = new Work();
            work.put("user", author);
            save(work);
        }
        // a and c follow b, so b has 2 fans and a follows 1 user.
        for (AVUser fan : new AVUser[]{a, c}) {
            FansAttention follow = new FansAttention();
            // The fan is an id-only pointer while b is the full user object, so the counts must
            // match on objectId alone.
            follow.setFansUser(AVUser.createWithoutData("_User", fan.getObjectId()));
            follow.setAttentionUser(b);
            save(follow);
        }
        TextView works = new TextView(App.sContext);
        TextView fans = new TextView(App.sContext);
        TextView following = new TextView(App.sContext);
        UserUtil.setWorkNum(a, works);
        UserUtil.setFansNum(b, fans);
        UserUtil.setAttentionNum(a, following);
        // All three counter callbacks from UserUtil run in this one idle.
        idle();
        assertEquals("2", works.getText().toString());
        assertEquals("2", fans.getText().toString());
        assertEquals("1", following.getText().toString());
    }

    /** A work with a user pointer, a topic holding a saved file, and a page with plain datas. */
    private static Work richWork(AVUser author) throws Exception {
        AVFile file = AVFile.withAbsoluteLocalPath("t.png", tempFile("png").getAbsolutePath());
        Topic topic = new Topic();
        topic.setTitle("旅行");
        topic.setFile(file);
        // Saving the topic first gives its file an uploaded http url; the work itself stays
        // unsaved.
        save(topic);
        TextData data = new TextData(1, 2, 30, 40, 0);
        data.setContent("你好");
        Page page = new Page();
        page.setIndex(1);
        page.setDatas(new ArrayList<Data>(Collections.singletonList(data)));
        // The 3 comes back as getTransformer in assertRich.
        Work work = new Work(3, new ArrayList<>(Collections.singletonList(page)));
        work.setTitle("春");
        work.put("user", AVUser.createWithoutData("_User", author.getObjectId()));
        work.setTopic(topic);
        return work;
    }

    /**
     * Checks what both round trips must keep: scalar fields, the user pointer's id, the topic
     * file's url, and the page's data, whose cast to TextData also checks that the subtype
     * survives.
     */
    private static void assertRich(Work back, Work work) {
        assertEquals("春", back.getTitle());
        assertEquals(3, back.getTransformer());
        assertEquals(work.getAVUser("user").getObjectId(), back.getAVUser("user").getObjectId());
        assertEquals(work.getTopic().getFile().getUrl(), back.getTopic().getFile().getUrl());
        // The file url must still be the http one the upload produced, not the local path.
        assertTrue(back.getTopic().getFile().getUrl().startsWith("http://127.0.0.1:"));
        Page page = back.getPages().get(0);
        assertEquals(1, page.getIndex());
        assertEquals("你好", ((TextData) page.getDatas().get(0)).getContent());
    }

    @Test
    public void workSurvivesParcelAndWorkUtilModelFile() throws Exception {
        Work work = richWork(user("author@mail.com"));
        Parcel parcel = Parcel.obtain();
        // The position is rewound to 0 before reading, so the parcel is read back from its start.
        parcel.writeParcelable(work, 0);
        parcel.setDataPosition(0);
        Work back = parcel.readParcelable(Work.class.getClassLoader());
        parcel.recycle();
        assertRich(back, work);

        // The same checks must hold after writing the work to the model file and loading it back.
        WorkUtil.saveModel(App.sContext, work);
        assertRich(WorkUtil.loadModel(App.sContext), work);
    }

    @Test
    public void signUpLogInAndPasswordErrorsReadByExceptionUtil() {
        // A null error means success, and the new user is now current.
        assertNull(signUp("me@mail.com", "secret1"));
        AVUser me = AVUser.getCurrentUser();
        // Reusing the username fails, and ExceptionUtil turns that error into its message for a
        // taken name.
        assertEquals("用户名已被注册", ExceptionUtil.getError(signUp("me@mail.com", "other1")));

        final AVException[] error = new AVException[1];
        // A wrong old password is rejected, so the password stays secret1, which the logins below
        // confirm.
        me.updatePasswordInBackground("wrong1", "secret2", new UpdatePasswordCallback() {
            @Override
            public void done(AVException e) {
                error[0] = e;
            }
        });
        idle();
        assertEquals("原密码错误", ExceptionUtil.getError(error[0]));

        AVUser.logOut();
        final List<Object> results = new ArrayList<>();
        LogInCallback<AVUser> callback = new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                results.add(e == null ? user.getUsername() : ExceptionUtil.getError(e));
            }
        };
        // Both logins are queued before one idle; the expected results are in call order: secret2
        // fails, secret1 succeeds.
        AVUser.logInInBackground("me@mail.com", "secret2", callback);
        AVUser.logInInBackground("me@mail.com", "secret1", callback);
        idle();
        assertEquals(Arrays.<Object>asList("用户名或密码错误", "me@mail.com"), results);
        // The successful login makes the same user current again.
        assertEquals(me.getObjectId(), AVUser.getCurrentUser().getObjectId());
    }

    @Test
    public void updateDialogOffersNewestVersionAndItsFileIsServedOverHttp() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        final AVFile apk = AVFile.withAbsoluteLocalPath("app.apk", tempFile("apk bytes").getAbsolutePath());
        // Progress values are recorded as given, then -1 for a successful save or -2 for a failed
        // one; exactly one 100 then -1 is expected.
        apk.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                progress.add(e == null ? -1 : -2);
            }
        }, new ProgressCallback() {
            @Override
            public void done(Integer percent) {
                progress.add(percent);
            }
        });
        idle();
        assertEquals(Arrays.asList(100, -1), progress);
        // Versions 3 and 2 share the same apk; the dialog must offer the highest code, whose name
        // 1.3 shows as v1.3.
        for (int code : new int[]{3, 2}) {
            AppVersion version = new AppVersion();
            version.setVersionCode(code);
            version.setVersionName("1." + code);
            version.setFile(apk);
            save(version);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog's version query runs in the background; idling delivers it and fills the
        // views.
        AppUpdateDialog.showDialog(activity);
        idle();
        TextView name = (TextView) activity.getWindow().getDecorView().findViewById(R.id.tv_version_name);
        assertEquals("v1.3", name.getText().toString());
        // Pressing OK must start a service whose "url" extra serves exactly the uploaded bytes
        // over HTTP.
        activity.getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        HttpURLConnection connection = (HttpURLConnection) new URL(download.getStringExtra("url")).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        assertEquals(200, connection.getResponseCode());
        assertEquals("apk bytes", body.toString("UTF-8"));
    }
}
