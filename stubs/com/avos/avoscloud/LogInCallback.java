// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
