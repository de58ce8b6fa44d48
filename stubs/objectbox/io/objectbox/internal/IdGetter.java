/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox.internal;

/** Reads the id of an entity object (generated per entity type). */
public interface IdGetter<T> {
    long getId(T object);
}
