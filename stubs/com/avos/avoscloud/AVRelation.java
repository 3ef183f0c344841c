// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A many-to-many key of an object. What is added is written when the object is saved; the stored
 * copy (parent == null) keeps the ids of the related rows.
 */
public class AVRelation<T extends AVObject> implements Serializable {
    transient AVObject parent;
    String key;
    String targetClass;
    final LinkedHashSet<String> ids = new LinkedHashSet<>();
    transient List<AVObject> added = new ArrayList<>();

    AVRelation(AVObject parent, String key, String targetClass) {
        this.parent = parent;
        this.key = key;
        this.targetClass = targetClass;
    }

    public void add(T object) {
        added.add(object);
        if (targetClass == null) {
            targetClass = object.className;
        }
    }

    public void addAll(Collection<? extends T> objects) {
        for (T o : objects) {
            add(o);
        }
    }

    /** The related rows as saved, as their registered subclass. */
    public AVQuery<T> getQuery() {
        AVQuery<T> query = new AVQuery<>(null);
        query.relation = this;
        return query;
    }

    /** The stored copy: the ids in old plus the ones added. */
    AVRelation<T> merge(Object old) {
        AVRelation<T> r = new AVRelation<>(null, key, targetClass);
        if (old instanceof AVRelation) {
            r.ids.addAll(((AVRelation<?>) old).ids);
            if (r.targetClass == null) {
                r.targetClass = ((AVRelation<?>) old).targetClass;
            }
        }
        for (AVObject o : added) {
            r.ids.add(o.objectId);
        }
        return r;
    }
}
