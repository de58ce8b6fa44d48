/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import android.content.Context;

import io.objectbox.annotation.apihint.Internal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a {@link BoxStore} from the model bytes and the entity types the generated MyObjectBox
 * registers. With {@link #androidContext} the store lives in {@code <filesDir>/objectbox/objectbox}.
 */
public class BoxStoreBuilder {
    static final String DEFAULT_NAME = "objectbox";

    final byte[] model;
    private final List<EntityInfo<?>> entityInfos = new ArrayList<>();
    private File baseDirectory;

    @Internal
    public BoxStoreBuilder(byte[] model) {
        if (model == null) throw new IllegalArgumentException("model is null");
        this.model = model.clone();
    }

    @Internal
    public void entity(EntityInfo<?> entityInfo) {
        if (entityInfo == null) throw new IllegalArgumentException("entity info is null");
        entityInfos.add(entityInfo);
    }

    public BoxStoreBuilder androidContext(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        File filesDir = context.getFilesDir();
        if (filesDir == null) throw new IllegalStateException("the context has no files directory");
        baseDirectory = new File(filesDir, DEFAULT_NAME);
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }

    List<EntityInfo<?>> entityInfos() {
        return Collections.unmodifiableList(entityInfos);
    }

    File storeDirectory() {
        // Without a context: "objectbox" in the working directory.
        return baseDirectory != null ? new File(baseDirectory, DEFAULT_NAME) : new File(DEFAULT_NAME);
    }
}
