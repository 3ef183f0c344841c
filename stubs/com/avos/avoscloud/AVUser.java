// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A "_User" row. Sign-up and log-in are checked against the stored user rows; passwords are kept
 * in a table of their own, never in the row.
 */
@AVClassName("_User")
public class AVUser extends AVObject {
    static final Map<String, String> passwords = new HashMap<>(); // objectId -> password
    /**
     * Held only in memory, so it is null after the process restarts, unlike the LeanCloud SDK,
     * which keeps the logged-in user on disk.
     */
    private static volatile AVUser current;
    private String password;

    public static AVQuery<AVUser> getQuery() {
        return AVQuery.getQuery(AVUser.class);
    }

    public static AVUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    /** Fails on a taken username; otherwise saves the user and makes it the current one. */
    public void signUpInBackground(SignUpCallback callback) {
        later(() -> {
            if (findUser(getUsername()) != null) {
                throw new AVException(202, "用户名已被注册");
            }
            save(new HashSet<AVObject>());
            passwords.put(objectId, password);
            current = this;
        }, callback::done);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AVUser> void logInInBackground(final String username, final String password,
                                                            final LogInCallback<T> callback) {
        post(() -> {
            Row row = findUser(username);
            String stored = row == null ? null : passwords.get(row.objectId);
            // An unknown username also gives 210 here, unlike LeanCloud, which answers 211 for a
            // user it cannot find.
            if (stored == null || !stored.equals(password)) {
                callback.done(null, new AVException(210, "用户名或密码错误"));
            } else {
                current = (AVUser) row.toObject(null);
                callback.done((T) current, null);
            }
        });
    }

    public void updatePasswordInBackground(final String oldPassword, final String newPassword,
                                           UpdatePasswordCallback callback) {
        later(() -> {
            if (objectId == null || !passwords.get(objectId).equals(oldPassword)) {
                throw new AVException(210, "原密码错误");
            }
            passwords.put(objectId, newPassword);
        }, callback::done);
    }

    private static Row findUser(String username) {
        for (Row row : table("_User").values()) {
            if (username != null && username.equals(row.fields.get("username"))) {
                return row;
            }
        }
        return null;
    }
}
