/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import java.io.Closeable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the generated cursors. Their put(entity) hands the entity's property values to the
 * collect* methods below (value slots with property id 0 are unused); the call carrying
 * {@link #PUT_FLAG_COMPLETE} stores the collected row under the given id, or under a new id of this
 * entity type when that id is 0, and returns the id (which the generated code sets on the entity).
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;

    private Map<Integer, Object> collecting;
    private boolean closed;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        if (tx == null) throw new IllegalArgumentException("transaction is null");
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    protected long collect400000(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        begin(cursor, flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idStr4, valueStr4);
        return end(flags, keyIfComplete);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3,
                                 int idBytes1, byte[] valueBytes1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3,
                                 int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        begin(cursor, flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idBytes1, valueBytes1 != null ? valueBytes1.clone() : null);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idInt1, valueInt1);
        add(idInt2, valueInt2);
        add(idInt3, valueInt3);
        add(idFloat1, valueFloat1);
        add(idDouble1, valueDouble1);
        return end(flags, keyIfComplete);
    }

    @Override
    public void close() {
        closed = true;
        collecting = null;
    }

    private void begin(long handle, int flags) {
        if (closed) throw new IllegalStateException("Cursor is closed");
        if (handle != cursor) throw new IllegalStateException("Unknown cursor handle " + handle);
        if ((flags & PUT_FLAG_FIRST) != 0 || collecting == null) collecting = new LinkedHashMap<>();
    }

    private void add(int propertyId, Object value) {
        if (propertyId != 0 && value != null) collecting.put(propertyId, value);
    }

    private long end(int flags, long key) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) return 0;
        Map<Integer, Object> row = Collections.unmodifiableMap(collecting);
        collecting = null;
        String table = entityInfo.getDbName();
        long id = key != 0 ? key : tx.newId(table);
        if (id < 0) throw new IllegalArgumentException("Negative id " + id + " for " + table);
        tx.put(table, id, row);
        return id;
    }
}
