/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.annotation.apihint.Internal;

/** Builds a query over one box; the project uses it without conditions (= all objects). */
public class QueryBuilder<T> {
    private final Box<T> box;

    @Internal
    public QueryBuilder(Box<T> box) {
        if (box == null) throw new IllegalArgumentException("box is null");
        this.box = box;
    }

    public Query<T> build() {
        return new Query<>(box);
    }
}
