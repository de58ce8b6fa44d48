/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;

/** A query without conditions: it matches every object of its box. */
public class Query<T> {
    private final Box<T> box;

    Query(Box<T> box) {
        this.box = box;
    }

    /** All matching objects in id order, as a new (mutable ArrayList) list of new objects. */
    public List<T> find() {
        return box.internalFindAll();
    }

    /** Removes all matching objects; returns how many were removed. */
    public long remove() {
        return box.internalRemoveAll();
    }
}
