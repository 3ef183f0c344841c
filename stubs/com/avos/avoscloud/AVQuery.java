// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** A query over the rows of one class; it runs on the main looper when asked for results. */
public class AVQuery<T extends AVObject> {
    private final String className;
    private final Map<String, Object> equal = new LinkedHashMap<>();
    private final Map<String, String> contains = new LinkedHashMap<>();
    private final Map<String, List<Object>> containedIn = new LinkedHashMap<>();
    private List<AVQuery<T>> or;
    private final Set<String> include = new HashSet<>();
    private String order;
    private boolean descending;
    /**
     * -1 means no cap, so every matching row comes back, unlike the LeanCloud service, which
     * returns at most 100 rows when no limit is set.
     */
    private int limit = -1;
    private int skip;
    AVRelation<?> relation;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> c) {
        return new AVQuery<>(AVObject.classNameOf(c));
    }

    /** A plain value, or an object matched by class and objectId (also inside lists and relations). */
    public AVQuery<T> whereEqualTo(String key, Object value) {
        equal.put(key, AVObject.encode(value, null));
        return this;
    }

    /** Matches rows whose value equals one of values. */
    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        List<Object> list = new ArrayList<>();
        for (Object v : values) {
            list.add(AVObject.encode(v, null));
        }
        containedIn.put(key, list);
        return this;
    }

    public AVQuery<T> whereContains(String key, String substring) {
        contains.put(key, substring);
        return this;
    }

    /** Rows that match any of the queries (all of one class). */
    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.or = new ArrayList<>(queries);
        return query;
    }

    /** Pointers under this key come back filled. */
    public AVQuery<T> include(String key) {
        include.add(key);
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        order = key;
        descending = false;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        order = key;
        descending = true;
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        // The exception passed to the callback is always null here, unlike the SDK, whose server
        // requests can fail.
        AVObject.post(() -> callback.done(find(skip, limit), null));
    }

    /** (null, null) when no row matches. */
    public void getFirstInBackground(final GetCallback<T> callback) {
        AVObject.post(() -> {
            List<T> list = find(skip, 1);
            callback.done(list.isEmpty() ? null : list.get(0), null);
        });
    }

    @SuppressWarnings("unchecked")
    public void getInBackground(final String objectId, final GetCallback<T> callback) {
        AVObject.post(() -> {
            AVObject.Row row = className == null ? null : AVObject.table(className).get(objectId);
            if (row == null) {
                callback.done(null, new AVException(101, "对象不存在"));
            } else {
                callback.done((T) row.toObject(include), null);
            }
        });
    }

    public void countInBackground(final CountCallback callback) {
        AVObject.post(() -> callback.done(rows().size(), null));
    }

    @SuppressWarnings("unchecked")
    private List<T> find(int skip, int limit) {
        List<AVObject.Row> rows = rows();
        List<T> result = new ArrayList<>();
        for (int i = skip; i < rows.size() && (limit < 0 || result.size() < limit); i++) {
            result.add((T) rows.get(i).toObject(include));
        }
        return result;
    }

    private List<AVObject.Row> rows() {
        String cls = className;
        Set<String> related = null;
        if (relation != null) {
            // the parent's stored relation names the rows and their class
            AVObject p = relation.parent;
            AVObject.Row parentRow = p == null || p.objectId == null ? null : AVObject.table(p.className).get(p.objectId);
            Object stored = parentRow == null ? null : parentRow.fields.get(relation.key);
            cls = stored instanceof AVRelation ? ((AVRelation<?>) stored).targetClass : null;
            related = stored instanceof AVRelation ? ((AVRelation<?>) stored).ids : Collections.<String>emptySet();
        }
        List<AVObject.Row> result = new ArrayList<>();
        if (cls == null) {
            return result;
        }
        for (AVObject.Row row : AVObject.table(cls).values()) {
            if ((related == null || related.contains(row.objectId)) && matches(row)) {
                result.add(row);
            }
        }
        if (order != null) {
            Comparator<AVObject.Row> c = (a, b) -> compare(a.get(order), b.get(order));
            result.sort(descending ? c.reversed() : c);
        }
        return result;
    }

    private boolean matches(AVObject.Row row) {
        for (Map.Entry<String, Object> e : equal.entrySet()) {
            if (!matches(row.get(e.getKey()), e.getValue())) {
                return false;
            }
        }
        for (Map.Entry<String, String> e : contains.entrySet()) {
            Object v = row.get(e.getKey());
            if (!(v instanceof String) || !((String) v).contains(e.getValue())) {
                return false;
            }
        }
        for (Map.Entry<String, List<Object>> e : containedIn.entrySet()) {
            boolean any = false;
            for (Object wanted : e.getValue()) {
                any |= matches(row.get(e.getKey()), wanted);
            }
            if (!any) {
                return false;
            }
        }
        if (or != null) {
            for (AVQuery<T> q : or) {
                if (q.matches(row)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean matches(Object stored, Object wanted) {
        if (same(stored, wanted)) {
            return true;
        }
        if (stored instanceof List && !(wanted instanceof List)) {
            for (Object e : (List<?>) stored) {
                if (same(e, wanted)) {
                    return true;
                }
            }
        }
        if (stored instanceof AVRelation && wanted instanceof AVObject.Row) {
            AVRelation<?> r = (AVRelation<?>) stored;
            AVObject.Row w = (AVObject.Row) wanted;
            return Objects.equals(r.targetClass, w.className) && r.ids.contains(w.objectId);
        }
        return false;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof AVObject.Row && b instanceof AVObject.Row) {
            AVObject.Row x = (AVObject.Row) a;
            AVObject.Row y = (AVObject.Row) b;
            return Objects.equals(x.className, y.className) && y.objectId != null && y.objectId.equals(x.objectId);
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    /** Numbers, dates and strings in their order; a missing value sorts first. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : 0);
    }
}
