/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Describes one entity type; implemented by the generated *_ classes. */
public interface EntityInfo<T> {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
