/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Collects the writes of one Box operation; {@link #commit()} hands them to the store, which applies
 * them and writes its file. Created and finished inside the store's lock.
 */
public class Transaction implements Closeable {
    private final BoxStore store;
    private final List<Change> changes = new ArrayList<>();
    private boolean finished;

    Transaction(BoxStore store) {
        this.store = store;
    }

    <T> Cursor<T> createCursor(EntityInfo<T> info) {
        checkActive();
        return info.getCursorFactory().createCursor(this, store.newCursorHandle(), store);
    }

    long newId(String table) {
        checkActive();
        return store.allocateId(table);
    }

    void put(String table, long id, Map<Integer, Object> values) {
        checkActive();
        changes.add(new Change(table, id, values));
    }

    /** @return whether a row with this id existed (in the store or earlier in this transaction) */
    boolean remove(String table, long id) {
        checkActive();
        boolean existed = contains(table, id);
        if (existed) changes.add(new Change(table, id, null));
        return existed;
    }

    /** Ids of the table as this transaction sees them. */
    TreeSet<Long> ids(String table) {
        TreeSet<Long> ids = new TreeSet<>(store.table(table).rows.keySet());
        for (Change change : changes) {
            if (!change.table.equals(table)) continue;
            if (change.values != null) ids.add(change.id);
            else ids.remove(change.id);
        }
        return ids;
    }

    private boolean contains(String table, long id) {
        for (int i = changes.size() - 1; i >= 0; i--) {
            Change change = changes.get(i);
            if (change.id == id && change.table.equals(table)) return change.values != null;
        }
        return store.table(table).rows.containsKey(id);
    }

    public void commit() {
        checkActive();
        finished = true;
        store.apply(changes);
    }

    public void abort() {
        checkActive();
        finished = true;
        changes.clear();
    }

    @Override
    public void close() {
        if (!finished) abort();
    }

    private void checkActive() {
        if (finished) throw new IllegalStateException("Transaction is already finished");
    }

    static final class Change {
        final String table;
        final long id;
        /** null = remove */
        final Map<Integer, Object> values;

        Change(String table, long id, Map<Integer, Object> values) {
            this.table = table;
            this.id = id;
            this.values = values;
        }
    }
}
