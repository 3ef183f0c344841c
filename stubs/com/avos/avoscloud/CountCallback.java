// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

public abstract class CountCallback {
    public abstract void done(int count, AVException e);
}
