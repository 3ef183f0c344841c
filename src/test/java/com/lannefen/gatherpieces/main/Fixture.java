package com.lannefen.gatherpieces.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.avos.avoscloud.AVException;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.LoginActivity;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.bean.Work;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Backend rows for a test, the launcher start, and reading what the screens show. */
public final class Fixture {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends AVObject> T save(T o) {
        o.saveInBackground();
        idle();
        return o;
    }

    static AVUser signUp(String username, String password, String nickname) {
        AVUser user = new AVUser();
        user.setUsername(username);
        user.setPassword(password);
        user.put("nickname", nickname);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle();
        return user;
    }

    static Work work(String title, AVUser user) {
        Work work = new Work();
        work.setTitle(title);
        work.setPageNum(2);
        work.put("user", user);
        return save(work);
    }

    /** The launcher with a current user hands over to MainActivity at once. */
    static MainActivity startMain() {
        Intent next = shadowOf(build(LoginActivity.class, null)).getNextStartedActivity();
        MainActivity main = build(MainActivity.class, next);
        settle(main);
        return main;
    }

    static <T extends Activity> T build(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Ends the test's screens, so the app's shared fragments can join the next test's screens. */
    static void destroyAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        idle();
    }

    static <T extends Activity> T start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            T a = build(c, next);
            settle(a);
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs backend callbacks and lays the screen out on a tall window, so every list row is made. */
    public static void settle(Activity a) {
        for (int i = 0; i < 6; i++) {
            idle();
            layout(a.getWindow().getDecorView());
        }
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 60000);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(a);
    }

    /** Texts of the shown TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The section titled subtitle is as wide as its list, and its last row lies whole inside it. */
    static void assertSectionWhole(View root, String subtitle) {
        View section = (View) withText(root, R.id.tv_subtitle, subtitle).getParent().getParent();
        assertEquals(((View) section.getParent()).getWidth(), section.getWidth());
        ViewGroup rows = (ViewGroup) section.findViewById(R.id.recycler_view);
        assertTrue(rows.getChildAt(rows.getChildCount() - 1).getBottom() <= rows.getHeight());
    }

    /** The shown view with this text under v, or null. */
    static View withText(View v, String text) {
        return withText(v, View.NO_ID, text);
    }

    /** The shown view with this id (NO_ID: any) and text under v, or null. */
    static View withText(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                && (id == View.NO_ID || v.getId() == id)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
