// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * A backend row. Its values live in a key map. Rows are stored in this process by class name and
 * objectId: a save writes a copy of the map (objects it points to become pointers), and queries
 * build fresh instances of the registered subclass from the store.
 */
public class AVObject implements Parcelable {
    public static final Creator CREATOR = AVObjectCreator.instance;

    static final Map<String, Class<? extends AVObject>> classes = new HashMap<>();
    static final Map<String, Map<String, Row>> store = new HashMap<>();
    private static long lastTime;

    static {
        classes.put("_User", AVUser.class);
    }

    String className;
    String objectId;
    Date createdAt;
    Date updatedAt;
    final HashMap<String, Object> fields = new HashMap<>();
    private final Set<String> changed = new HashSet<>();            // keys put since the last save
    private final Map<String, Number> increments = new HashMap<>();  // applied to the stored value

    public AVObject() {
        className = classNameOf(getClass());
    }

    /** An object of a class that has no subclass of its own. */
    public AVObject(String className) {
        this.className = className;
    }

    public AVObject(Parcel in) {
        this();
        copy((AVObject) deserialize(in.createByteArray()));
    }

    /** Queries and pointers of this class name come back as instances of c. */
    public static <T extends AVObject> void registerSubclass(Class<T> c) {
        classes.put(classNameOf(c), c);
    }

    static String classNameOf(Class<?> c) {
        AVClassName name = c.getAnnotation(AVClassName.class);
        return name == null ? null : name.value();
    }

    static AVObject create(String className) {
        Class<? extends AVObject> c = classes.get(className);
        try {
            AVObject o = c == null ? new AVObject() : c.newInstance();
            o.className = className;
            return o;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A pointer: an object that only knows its class and objectId. */
    @SuppressWarnings("unchecked")
    public static <T extends AVObject> T createWithoutData(String className, String objectId) {
        AVObject o = create(className);
        o.objectId = objectId;
        return (T) o;
    }

    public void put(String key, Object value) {
        if (value instanceof AVRelation) {
            ((AVRelation<?>) value).parent = this;
            ((AVRelation<?>) value).key = key;
        }
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
        changed.add(key);
        increments.remove(key);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String getString(String key) {
        Object v = fields.get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = fields.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String key) {
        Object v = fields.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object v = fields.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public Date getDate(String key) {
        Object v = fields.get(key);
        return v instanceof Date ? (Date) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object v = fields.get(key);
        return v instanceof List ? (List<T>) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        return (T) fields.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T extends AVUser> T getAVUser(String key) {
        return (T) fields.get(key);
    }

    public AVFile getAVFile(String key) {
        Object v = fields.get(key);
        return v instanceof AVFile ? (AVFile) v : null;
    }

    /** The same relation object until the next load; what is added to it is stored on save. */
    @SuppressWarnings("unchecked")
    public <T extends AVObject> AVRelation<T> getRelation(String key) {
        Object v = fields.get(key);
        if (!(v instanceof AVRelation)) {
            v = new AVRelation<T>(this, key, null);
            fields.put(key, v);
        }
        return (AVRelation<T>) v;
    }

    public String getObjectId() {
        return objectId;
    }

    /** null makes this a new object again: the next save inserts it with all its values. */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void increment(String key) {
        increment(key, 1);
    }

    /** Changes the local value at once and the stored one (not this copy) on save. */
    public void increment(String key, Number amount) {
        Object local = fields.get(key);
        fields.put(key, add(local instanceof Number ? (Number) local : 0, amount));
        if (!changed.contains(key)) {
            Number pending = increments.get(key);
            increments.put(key, add(pending == null ? 0 : pending, amount));
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        later(() -> save(new HashSet<>()), callback == null ? null : callback::done);
    }

    public void deleteInBackground(DeleteCallback callback) {
        later(() -> table(className).remove(objectId), callback::done);
    }

    public static void deleteAllInBackground(final Collection<? extends AVObject> objects, DeleteCallback callback) {
        later(() -> {
            for (AVObject o : objects) {
                table(o.className).remove(o.objectId);
            }
        }, callback::done);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("className", className).put("objectId", objectId);
            for (Map.Entry<String, Object> f : fields.entrySet()) {
                json.put(f.getKey(), toJson(f.getValue()));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    private static Object toJson(Object v) throws JSONException {
        if (v instanceof AVObject) {
            return new JSONObject().put("__type", "Pointer")
                    .put("className", ((AVObject) v).className).put("objectId", ((AVObject) v).objectId);
        }
        if (v instanceof AVFile) {
            return ((AVFile) v).getUrl();
        }
        if (v instanceof List) {
            JSONArray array = new JSONArray();
            for (Object e : (List<?>) v) {
                array.put(toJson(e));
            }
            return array;
        }
        return v instanceof Date || v instanceof AVRelation ? v.toString() : JSONObject.wrap(v);
    }

    // ---- saving

    /** Inserts a new object with all its values, or writes the changed and incremented keys. */
    void save(Set<AVObject> seen) throws AVException {
        if (!seen.add(this)) {
            return;
        }
        for (Object v : new ArrayList<>(fields.values())) {
            saveUnsaved(v, seen);
        }
        Date now = now();
        Row row;
        Collection<String> keys;
        boolean insert = objectId == null;
        if (insert) {
            row = new Row(className, newId(), now, new HashMap<String, Object>());
            keys = new ArrayList<>(fields.keySet());
        } else {
            row = table(className).get(objectId);
            if (row == null) {
                throw new AVException(101, "对象不存在");
            }
            keys = new HashSet<>(changed);
            keys.addAll(increments.keySet());
            for (Map.Entry<String, Object> f : fields.entrySet()) {
                if (f.getValue() instanceof AVRelation && !((AVRelation<?>) f.getValue()).added.isEmpty()) {
                    keys.add(f.getKey());
                }
            }
        }
        for (String key : keys) {
            Object v = fields.get(key);
            Object old = row.fields.get(key);
            if (!insert && increments.containsKey(key)) {
                row.fields.put(key, add(old instanceof Number ? (Number) old : 0, increments.get(key)));
                fields.put(key, row.fields.get(key));
            } else if (v instanceof AVRelation) {
                row.fields.put(key, ((AVRelation<?>) v).merge(old));
                ((AVRelation<?>) v).added.clear();
            } else if (v == null) {
                row.fields.remove(key);
            } else {
                row.fields.put(key, encode(v, null));
            }
        }
        row.updatedAt = now;
        table(className).put(row.objectId, row);
        objectId = row.objectId;
        createdAt = row.createdAt;
        updatedAt = now;
        changed.clear();
        increments.clear();
    }

    /** Objects and files this object points to are saved first, when they have never been. */
    private static void saveUnsaved(Object v, Set<AVObject> seen) throws AVException {
        if (v instanceof AVObject && ((AVObject) v).objectId == null) {
            ((AVObject) v).save(seen);
        } else if (v instanceof AVFile && ((AVFile) v).getUrl() == null) {
            ((AVFile) v).upload();
        } else if (v instanceof AVRelation) {
            saveUnsaved(((AVRelation<?>) v).added, seen);
        } else if (v instanceof List) {
            for (Object e : (List<?>) v) {
                saveUnsaved(e, seen);
            }
        }
    }

    private static Number add(Number a, Number b) {
        if (a instanceof Integer && b instanceof Integer) {
            return a.intValue() + b.intValue();
        }
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return a.doubleValue() + b.doubleValue();
        }
        return a.longValue() + b.longValue();
    }

    // ---- the store

    static Map<String, Row> table(String className) {
        Map<String, Row> t = store.get(className);
        if (t == null) {
            t = new LinkedHashMap<>();
            store.put(className, t);
        }
        return t;
    }

    /** Strictly increasing, so rows saved in the same millisecond still sort by time. */
    private static synchronized Date now() {
        // Timestamps come from this process's clock, raised by a millisecond when needed, whereas
        // with the SDK the server sets createdAt and updatedAt.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new Date(lastTime);
    }

    static String newId() {
        // The objectId is made here in the process; with the SDK the server assigns it on the
        // first save.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    interface Op {
        void run() throws AVException;
    }

    /** Runs op on the main looper after the caller returns, then hands its error (or null) on. */
    static void later(final Op op, final Consumer<AVException> done) {
        // Unlike the SDK, which does its network work on a background thread and calls back on the
        // main thread, here the operation itself also runs on the main looper. Nothing is saved,
        // deleted or uploaded until that looper runs the posted task, so a test must idle it
        // before checking any result.
        post(() -> {
            AVException error = null;
            try {
                op.run();
            } catch (AVException e) {
                error = e;
            }
            if (done != null) {
                done.accept(error);
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * A row's values with AVObjects replaced by Rows. In the store (deep == null) they are bare
     * pointers; for a Parcel or a Java stream (deep = the objects being written) they carry their
     * own values, so unsaved objects survive too.
     */
    static Object encode(Object v, Set<AVObject> deep) {
        if (v instanceof AVObject) {
            AVObject o = (AVObject) v;
            Row r = new Row(o.className, o.objectId, o.createdAt, null);
            r.updatedAt = o.updatedAt;
            if (deep != null && deep.add(o)) {
                r.fields = new HashMap<>();
                for (Map.Entry<String, Object> f : o.fields.entrySet()) {
                    r.fields.put(f.getKey(), encode(f.getValue(), deep));
                }
                deep.remove(o);
            }
            return r;
        }
        if (v instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object e : (List<?>) v) {
                list.add(encode(e, deep));
            }
            return list;
        }
        if (v instanceof AVRelation) {
            return ((AVRelation<?>) v).merge(null);
        }
        return v;
    }

    /** The reverse of encode; pointers under an included key are filled from the store. */
    static Object decode(Object v, AVObject parent, String key, Set<String> include) {
        if (v instanceof Row) {
            Row r = (Row) v;
            if (r.fields == null && include != null && include.contains(key)
                    && table(r.className).containsKey(r.objectId)) {
                r = table(r.className).get(r.objectId);
            }
            return r.toObject(subInclude(include, key));
        }
        if (v instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object e : (List<?>) v) {
                list.add(decode(e, parent, key, include));
            }
            return list;
        }
        if (v instanceof AVRelation) {
            return new AVRelation<AVObject>(parent, key, ((AVRelation<?>) v).targetClass);
        }
        return v;
    }

    /** The keys of "key.sub" includes, so that include("work.user") also fills the work's user. */
    static Set<String> subInclude(Set<String> include, String key) {
        Set<String> sub = new HashSet<>();
        if (include != null) {
            for (String s : include) {
                if (s.startsWith(key + ".")) sub.add(s.substring(key.length() + 1));
            }
        }
        return sub;
    }

    /** A stored row, a pointer (fields == null), or an object written to a Parcel or stream. */
    static final class Row implements Serializable {
        final String className;
        final String objectId;
        final Date createdAt;
        Date updatedAt;
        HashMap<String, Object> fields;

        Row(String className, String objectId, Date createdAt, HashMap<String, Object> fields) {
            this.className = className;
            this.objectId = objectId;
            this.createdAt = this.updatedAt = createdAt;
            this.fields = fields;
        }

        Object get(String key) {
            if (key.equals("objectId")) return objectId;
            if (key.equals("createdAt")) return createdAt;
            if (key.equals("updatedAt")) return updatedAt;
            return fields.get(key);
        }

        AVObject toObject(Set<String> include) {
            AVObject o = create(className);
            o.objectId = objectId;
            o.createdAt = createdAt;
            o.updatedAt = updatedAt;
            if (fields != null) {
                for (Map.Entry<String, Object> f : fields.entrySet()) {
                    o.fields.put(f.getKey(), decode(f.getValue(), o, f.getKey(), include));
                }
            }
            return o;
        }

        private Object readResolve() {
            return toObject(null);
        }
    }

    // ---- Parcel and Java serialization (for beans that declare Serializable)

    protected Object writeReplace() {
        return encode(this, new HashSet<AVObject>());
    }

    private void copy(AVObject o) {
        className = o.className;
        objectId = o.objectId;
        createdAt = o.createdAt;
        updatedAt = o.updatedAt;
        for (Map.Entry<String, Object> f : o.fields.entrySet()) {
            if (f.getValue() instanceof AVRelation) {
                ((AVRelation<?>) f.getValue()).parent = this;
            }
            fields.put(f.getKey(), f.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(className);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(bytes);
            stream.writeObject(encode(this, new HashSet<AVObject>()));
            stream.close();
            out.writeByteArray(bytes.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object deserialize(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
                return Class.forName(desc.getName(), false, AVObject.class.getClassLoader());
            }
        }) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Rebuilds the registered subclass of the class name written first. */
    public static class AVObjectCreator implements Parcelable.Creator<AVObject> {
        public static final AVObjectCreator instance = new AVObjectCreator();

        @Override
        public AVObject createFromParcel(Parcel in) {
            String name = in.readString();
            Class<? extends AVObject> c = classes.get(name);
            try {
                if (c != null) {
                    return c.getConstructor(Parcel.class).newInstance(in);
                }
            } catch (NoSuchMethodException e) {
                // no (Parcel) constructor: filled below
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            AVObject o = create(name);
            o.copy((AVObject) deserialize(in.createByteArray()));
            return o;
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    }
}
