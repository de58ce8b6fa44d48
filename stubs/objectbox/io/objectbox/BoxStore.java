/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The store: one table per entity type (rows = id -> property id -> value, exactly what the generated
 * cursors hand over), kept in memory and written to {@code data.obx} in the store directory after
 * every committed transaction, and read back from it when a store is opened on the same directory.
 * All access is serialised on one lock; a transaction lives inside one locked section.
 */
public class BoxStore implements Closeable {
    static final String DATA_FILE_NAME = "data.obx";

    final Object lock = new Object();
    private final File directory;
    private final File dataFile;
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new LinkedHashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    /** By db name; also keeps tables found in the file whose entity is not registered now. */
    private final Map<String, Table> tables;
    private long lastCursorHandle;
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        Map<String, Map<Integer, String>> model = ModelBuilder.decode(builder.model);
        for (EntityInfo<?> info : builder.entityInfos()) {
            Map<Integer, String> modelProperties = model.get(info.getDbName());
            if (modelProperties == null) {
                throw new IllegalArgumentException("Entity " + info.getDbName() + " is not in the model");
            }
            for (Property<?> property : info.getAllProperties()) {
                if (!property.dbName.equals(modelProperties.get(property.id))) {
                    throw new IllegalArgumentException("Property " + info.getDbName() + "." + property.dbName
                            + " (id " + property.id + ") is not in the model");
                }
            }
            entityInfos.put(info.getEntityClass(), info);
        }
        directory = builder.storeDirectory();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Could not create the store directory " + directory.getAbsolutePath());
        }
        dataFile = new File(directory, DATA_FILE_NAME);
        try {
            // Nothing here stops a second store from opening the same directory. The real library
            // throws while another store on that directory is still open.
            tables = StoreFile.read(dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the store file " + dataFile.getAbsolutePath(), e);
        }
        for (EntityInfo<?> info : entityInfos.values()) {
            tables.computeIfAbsent(info.getDbName(), Table::new);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        synchronized (lock) {
            checkOpen();
            Box<T> box = (Box<T>) boxes.get(entityClass);
            if (box == null) {
                EntityInfo<T> info = (EntityInfo<T>) entityInfos.get(entityClass);
                if (info == null) {
                    throw new IllegalArgumentException(entityClass + " is not a registered entity type");
                }
                box = new Box<>(this, info);
                boxes.put(entityClass, box);
            }
            return box;
        }
    }

    /** Closes the store (the data is already on disk); later calls on it or its boxes fail. */
    @Override
    public void close() {
        synchronized (lock) {
            closed = true;
            boxes.clear();
        }
    }

    // ---- used by Box, Transaction and Cursor (callers hold the lock) ----

    void checkOpen() {
        if (closed) throw new IllegalStateException("Store is closed");
    }

    Transaction beginTx() {
        checkOpen();
        return new Transaction(this);
    }

    long newCursorHandle() {
        return ++lastCursorHandle;
    }

    Table table(String dbName) {
        Table table = tables.get(dbName);
        if (table == null) throw new IllegalStateException("No table " + dbName);
        return table;
    }

    long allocateId(String dbName) {
        Table table = table(dbName);
        return ++table.lastId;
    }

    /** Applies a transaction's changes and writes the file; on a write error the changes are undone. */
    void apply(List<Transaction.Change> changes) {
        checkOpen();
        if (changes.isEmpty()) return;
        List<Runnable> undo = new ArrayList<>();
        for (Transaction.Change change : changes) {
            Table table = table(change.table);
            Map<Integer, Object> previous = change.values != null
                    ? table.rows.put(change.id, change.values)
                    : table.rows.remove(change.id);
            long previousLastId = table.lastId;
            if (change.id > table.lastId) table.lastId = change.id;
            undo.add(() -> {
                if (previous != null) table.rows.put(change.id, previous);
                else table.rows.remove(change.id);
                table.lastId = previousLastId;
            });
        }
        try {
            // Every commit rewrites the whole file from the in-memory tables. The real library
            // keeps objects in its native database instead of holding them all in Java memory.
            StoreFile.write(dataFile, tables.values());
        } catch (IOException e) {
            for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
            throw new IllegalStateException("Could not write the store file " + dataFile.getAbsolutePath(), e);
        }
    }

    /** One entity type's rows, in id order; a row maps property id to its stored value. */
    static final class Table {
        final String name;
        long lastId;
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();

        Table(String name) {
            this.name = name;
        }
    }
}
