// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

public abstract class ProgressCallback {
    public abstract void done(Integer percent);
}
