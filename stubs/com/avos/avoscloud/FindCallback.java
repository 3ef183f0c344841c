// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
