/*
 * Shared helpers for the play tests: driving the main looper, signing up a user, saving and
 * querying backend rows, publishing a fixed two-page work, and building screen intents. The rest
 * read back what a play screen shows, write a small PNG and start the next requested screen.
 * Backend calls are asynchronous, so each helper idles the main looper after the call so its
 * callback has run before the helper returns. Query results are gathered into lists captured by
 * the callbacks.
 */
package com.lannefen.gatherpieces.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SignUpCallback;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.work.WorkActivity;
import com.lannefen.gatherpieces.work.view.CanvasLayout;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Backend rows, local files and screen starts shared by the play tests. */
final class Play {

    static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms, running any delayed tasks that fall due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the clock for ms, drawing the screen each frame so page scrolls move on. */
    static void frames(Activity a, long ms) {
        // The root must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        View root = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Uses 16 ms steps, about 60 frames a second. For ms = 1000 this runs t = 0, 16, …, 992,
        // which is 63 frames.
        for (long t = 0; t < ms; t += 16) {
            idleFor(16);
            root.draw(canvas);
        }
    }

    static AVUser login() {
        AVUser user = new AVUser();
        // System.nanoTime makes each username different, so repeated sign-ups within a run do not
        // collide.
        user.setUsername("play" + System.nanoTime() + "@mail.com");
        user.setPassword("secret1");
        user.put("nickname", "作者");
        // The callback ignores errors; the idle after it lets the sign-up finish before the user
        // is returned.
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle();
        return user;
    }

    static <T extends AVObject> T save(T o) {
        // Returns the same object once the save has run, so callers can read its objectId.
        o.saveInBackground();
        idle();
        return o;
    }

    /** Rows of c whose key equals value, ordered by "index" when asked. */
    static <T extends AVObject> List<T> find(Class<T> c, String key, Object value, boolean byIndex) {
        // The callback appends into out, so the list only holds results after the idle below.
        final List<T> out = new ArrayList<>();
        AVQuery<T> query = AVQuery.getQuery(c);
        query.whereEqualTo(key, value);
        if (byIndex) {
            query.orderByAscending("index");
        }
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                out.addAll(list);
            }
        });
        idle();
        return out;
    }

    /**
     * A published work of user: two pages, saved last page first, each with one text ("第N页"). The
     * work's music, background and title are as given.
     */
    static Work publish(AVUser user, String title, String background, Music music) {
        Work work = new Work();
        work.setTitle(title);
        // Sets a page count of 2 to match the two pages saved below.
        work.setTransformer(1);
        work.setBackground(background);
        work.setMusic(music);
        work.setPageNum(2);
        work.put("user", user);
        // The work is saved before its pages so each page can point at a stored work.
        save(work);
        // Saves page 2 before page 1, so tests that expect page order prove the reader sorts by
        // "index" and not by save order.
        for (int index = 2; index >= 1; index--) {
            Page page = new Page();
            page.setIndex(index);
            page.put("work", work);
            save(page);
            Text text = new Text();
            text.setIndex(1);
            text.setContent("第" + index + "页");
            // Size 20 and alpha 1 are stored explicitly, so these texts do not depend on any
            // default style.
            text.setTextSize(20f);
            text.setAlpha(1f);
            text.put("page", page);
            save(text);
        }
        return work;
    }

    static Intent withId(Class<?> screen, String objectId) {
        // "objectId" is the extra key the screens here are started with.
        return new Intent(App.sContext, screen).putExtra("objectId", objectId);
    }

    /** Each page a play screen shows, in page order: its texts and "图" for each picture, sorted. */
    static List<List<String>> pages(WorkActivity play) {
        // Pages are read through the pager's adapter in position order. instantiateItem supplies
        // the fragment for each position, and that fragment's view is a CanvasLayout listing its
        // element views.
        ViewPager pager = (ViewPager) play.findViewById(R.id.viewpager);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            List<String> page = new ArrayList<>();
            for (MoveScaleRotateView v : ((CanvasLayout) f.getView()).list) {
                // Texts give their content and every other element gives "图". Sorting makes the
                // order within a page irrelevant, so a work from publish reads [[第1页], [第2页]].
                page.add(v instanceof MoveScaleRotateTextView ? ((MoveScaleRotateTextView) v).getTextData().getContent() : "图");
            }
            Collections.sort(page);
            out.add(page);
        }
        return out;
    }

    /** A small one-colour PNG in the app's cache folder. */
    static String png(String name, int color) throws IOException {
        // Makes a 20 × 20 bitmap filled with one colour. The PNG format ignores the quality of
        // 100, and the absolute path returned is what AVFile.withAbsoluteLocalPath takes.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(App.sContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts the screen that from asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call answers the next
        // screen start that has not been read yet.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class to build is taken from the intent's component name, so the screen is
            // started exactly as requested.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
