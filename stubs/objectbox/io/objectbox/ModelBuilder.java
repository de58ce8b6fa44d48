/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the schema that the generated MyObjectBox.getModel() describes and encodes it as bytes.
 * BoxStore decodes it again to check that every registered entity and property is in the model.
 */
public class ModelBuilder {
    private static final int MAGIC = 0x4F42584D; // "OBXM"

    private final List<EntityBuilder> entities = new ArrayList<>();
    private int lastEntityId;
    private long lastEntityUid;
    private int lastIndexId;
    private long lastIndexUid;
    private int lastRelationId;
    private long lastRelationUid;

    public ModelBuilder() {
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        lastEntityId = id;
        lastEntityUid = uid;
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        lastIndexId = id;
        lastIndexUid = uid;
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        lastRelationId = id;
        lastRelationUid = uid;
        return this;
    }

    public EntityBuilder entity(String name) {
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("entity name is empty");
        return new EntityBuilder(this, name);
    }

    /**
     * Writes a simple DataOutputStream record that opens with MAGIC, followed by the last ids,
     * then each entity and its properties in the order entityDone() added them. The real ObjectBox
     * ModelBuilder produces a FlatBuffers model instead, so these bytes only work with this stub's
     * BoxStore, which reads them back through decode().
     */
    public byte[] build() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(MAGIC);
            out.writeInt(lastEntityId);
            out.writeLong(lastEntityUid);
            out.writeInt(lastIndexId);
            out.writeLong(lastIndexUid);
            out.writeInt(lastRelationId);
            out.writeLong(lastRelationUid);
            out.writeInt(entities.size());
            for (EntityBuilder e : entities) {
                out.writeUTF(e.name);
                out.writeInt(e.id);
                out.writeLong(e.uid);
                out.writeInt(e.flags);
                out.writeInt(e.properties.size());
                for (PropertyBuilder p : e.properties) {
                    out.writeUTF(p.name);
                    out.writeInt(p.type);
                    out.writeInt(p.id);
                    out.writeLong(p.uid);
                    out.writeInt(p.flags);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Decodes {@link #build()} output: entity name -> (property id -> property name). */
    static Map<String, Map<Integer, String>> decode(byte[] model) {
        Map<String, Map<Integer, String>> result = new LinkedHashMap<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(model))) {
            if (in.readInt() != MAGIC) throw new IllegalArgumentException("not a model built by ModelBuilder");
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            int entityCount = in.readInt();
            for (int i = 0; i < entityCount; i++) {
                String name = in.readUTF();
                in.readInt();
                in.readLong();
                in.readInt();
                int propertyCount = in.readInt();
                Map<Integer, String> properties = new LinkedHashMap<>();
                for (int j = 0; j < propertyCount; j++) {
                    String propertyName = in.readUTF();
                    in.readInt();
                    int id = in.readInt();
                    in.readLong();
                    in.readInt();
                    properties.put(id, propertyName);
                }
                result.put(name, Collections.unmodifiableMap(properties));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("model bytes are damaged", e);
        }
        return result;
    }

    public static class EntityBuilder {
        private final ModelBuilder model;
        final String name;
        final List<PropertyBuilder> properties = new ArrayList<>();
        int id;
        long uid;
        int lastPropertyId;
        long lastPropertyUid;
        int flags;
        private boolean done;

        EntityBuilder(ModelBuilder model, String name) {
            this.model = model;
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            this.lastPropertyId = id;
            this.lastPropertyUid = uid;
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            if (done) throw new IllegalStateException("entity " + this.name + " is already done");
            PropertyBuilder property = new PropertyBuilder(name, type);
            properties.add(property);
            return property;
        }

        public ModelBuilder entityDone() {
            if (done) throw new IllegalStateException("entity " + name + " is already done");
            done = true;
            model.entities.add(this);
            return model;
        }
    }

    public static class PropertyBuilder {
        final String name;
        final int type;
        int id;
        long uid;
        int flags;

        PropertyBuilder(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }
    }
}
