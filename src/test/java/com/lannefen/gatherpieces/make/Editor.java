package com.lannefen.gatherpieces.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.activity.ResultActivity;
import com.lannefen.gatherpieces.work.view.CanvasLayout;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateView;
import com.nineoldandroids.animation.ValueAnimator;
import com.yalantis.ucrop.UCrop;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The editor, the screens it opens, the host's parts (gallery, UCrop) and backend rows for the make tests. */
final class Editor {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MakeWorkActivity start() {
        // Robolectric drops the queued animation frames between tests while nineoldandroids keeps
        // its running list, which would stall the animations of the next test.
        ValueAnimator.clearAllAnimations();
        MakeWorkActivity a = Robolectric.buildActivity(MakeWorkActivity.class).setup().get();
        idle(500);
        return a;
    }

    static CanvasLayout canvas(MakeWorkActivity a) {
        return (CanvasLayout) a.getMakePageFragment().getView();
    }

    static <T extends MoveScaleRotateView> T last(MakeWorkActivity a, Class<T> type) {
        CanvasLayout canvas = canvas(a);
        return type.cast(canvas.list.get(canvas.list.size() - 1));
    }

    static Work work(MakeWorkActivity a) throws Exception {
        java.lang.reflect.Field f = MakeWorkActivity.class.getDeclaredField("work");
        f.setAccessible(true);
        return (Work) f.get(a);
    }

    /** Content of the popup shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.isShowing() ? p.getContentView() : null;
    }

    static void dismissPopup() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        idle(300);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(300);
    }

    /** Clicks a work setting (title, music, ...) in the set popup. */
    static void workSet(MakeWorkActivity a, int id) {
        click(a.getWindow().getDecorView(), R.id.btn_work_set);
        click(popup(), id);
    }

    /** A tap as the finger makes it: down and up on the view's centre. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        touch(v, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        touch(v, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        idle(300);
    }

    static void touch(View v, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Runs backend callbacks and lays the screen out tall enough for every row. */
    static void settle(Activity a) {
        View root = a.getWindow().getDecorView();
        for (int i = 0; i < 4; i++) {
            idle(200);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 20000);
        }
    }

    /** Starts the screen `from` asked for, for its result. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next.intent).setup().get();
        settle(a);
        return a;
    }

    /** Hands the finished screen's result back to `from`. */
    static void back(Activity from, Activity finished) {
        IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(req.intent.getComponent().getClassName(), finished.getClass().getName());
        shadowOf(from).receiveResult(req.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(300);
    }

    /**
     * The gallery returns a picture of this colour, UCrop writes its crop to the one cache file it
     * was given, and ResultActivity (started as the app starts it) copies it. Returns the path handed back.
     */
    static String pickPicture(Activity host, int rgb) throws IOException {
        IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        File picked = write(new File(host.getCacheDir(), "gallery.png"), rgb);
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle(100);
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        write(new File(output.getPath()), rgb);
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle(100);
        ResultActivity result = open(host, ResultActivity.class);
        String path = shadowOf(result).getResultIntent().getStringExtra("path");
        assertNotNull(path);
        back(host, result);
        return path;
    }

    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static File write(File file, int rgb) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(rgb));
        }
        return file;
    }

    /** A picture served on this machine by the backend stand-in's file server. */
    static AVFile served(String name, int rgb) throws IOException {
        AVFile file = new AVFile(name, png(rgb));
        file.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle(0);
        return file;
    }

    private static final List<AVObject> rows = new ArrayList<>();

    static <T extends AVObject> T save(T o) {
        o.saveInBackground();
        idle(0);
        rows.add(o);
        return o;
    }

    /** Takes this test's rows out of the backend again, so other tests' lists do not show them. */
    static void cleanUp() {
        AVObject.deleteAllInBackground(rows, new DeleteCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle(0);
        rows.clear();
    }

    /** The shown view with this text under v, or null. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickText(Activity a, String text) {
        settle(a);
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        settle(a);
    }

    /** Picks an entry of a DialogPlus list shown on the screen. */
    static void dialogItem(Activity a, String text) {
        settle(a);
        View row = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(300);
    }
}
