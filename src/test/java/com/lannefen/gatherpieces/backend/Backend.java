/*
 * Test helpers that turn the backend SDK's callback calls into blocking ones. Each helper starts
 * the background call, then idles the main looper so the queued callback runs before returning,
 * copying the result out through a one-element array or a list the anonymous callback captured.
 * They rely on the callback having run by the time idle returns; otherwise signUp returns null,
 * find an empty list, count -1, and get throws on its empty list.
 */
package com.lannefen.gatherpieces.backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SignUpCallback;

import java.util.ArrayList;
import java.util.List;

/** Rows saved through the backend stand-in, and reading them back. */
final class Backend {

    static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends AVObject> T save(T o) {
        // The save result is not checked; callers read rows back through get or find.
        o.saveInBackground();
        idle();
        return o;
    }

    /** The error a sign-up ends with, or null; a successful one makes the user current. */
    static AVException signUp(String username, String password) {
        AVUser user = new AVUser();
        user.setUsername(username);
        user.setPassword(password);
        // An array because the anonymous callback can only capture effectively final locals.
        final AVException[] error = new AVException[1];
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
                error[0] = e;
            }
        });
        idle();
        return error[0];
    }

    static AVUser user(String username) {
        // Every user gets this password; the current user afterwards is the new one when the
        // sign-up succeeded.
        signUp(username, "secret1");
        return AVUser.getCurrentUser();
    }

    static <T extends AVObject> List<T> find(AVQuery<T> query) {
        final List<T> out = new ArrayList<>();
        query.findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> list, AVException e) {
                // The error is ignored; rows are appended in the order the query delivers them.
                out.addAll(list);
            }
        });
        idle();
        return out;
    }

    static <T extends AVObject> T get(Class<T> c, String objectId) {
        final List<T> out = new ArrayList<>();
        AVQuery.getQuery(c).getInBackground(objectId, new GetCallback<T>() {
            @Override
            public void done(T o, AVException e) {
                out.add(o);
            }
        });
        idle();
        return out.get(0);
    }

    static int count(AVQuery<?> query) {
        // -1 marks a callback that never ran.
        final int[] out = {-1};
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, AVException e) {
                out[0] = count;
            }
        });
        idle();
        return out[0];
    }
}
