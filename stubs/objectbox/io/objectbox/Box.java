/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Access to the objects of one entity type. put() runs the entity's generated cursor, so the store
 * keeps the property values (a copy, not the caller's object); reads build new objects with the
 * no-argument constructor and set the model's fields by reflection (fields outside the model, such
 * as {@code @Transient} ones, keep their constructor values).
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final Constructor<T> constructor;
    private final Property<T>[] properties;
    private final Field[] fields;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        Class<T> entityClass = info.getEntityClass();
        try {
            // Only the no-argument constructor is used to build objects on reads, and an entity
            // without one fails here. The real library can also create an entity through a
            // constructor that takes all its properties.
            constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(entityClass.getName() + " needs a constructor without arguments", e);
        }
        properties = info.getAllProperties();
        fields = new Field[properties.length];
        for (int i = 0; i < properties.length; i++) {
            Field field = findField(entityClass, properties[i].name);
            if (field == null) field = findField(entityClass, properties[i].dbName);
            if (field == null) {
                throw new IllegalStateException("No field for " + properties[i] + " in " + entityClass.getName());
            }
            fields[i] = field;
        }
    }

    /** Inserts (id 0: a new id is assigned and set on the object) or updates the object; returns its id. */
    public long put(T entity) {
        if (entity == null) throw new IllegalArgumentException("entity is null");
        synchronized (store.lock) {
            Transaction tx = store.beginTx();
            try {
                Cursor<T> cursor = tx.createCursor(info);
                long id = cursor.put(entity);
                cursor.close();
                tx.commit();
                return id;
            } finally {
                tx.close();
            }
        }
    }

    /** Removes the stored object with this object's id; returns whether one was stored. */
    public boolean remove(T entity) {
        if (entity == null) throw new IllegalArgumentException("entity is null");
        synchronized (store.lock) {
            Transaction tx = store.beginTx();
            try {
                boolean removed = tx.remove(info.getDbName(), info.getIdGetter().getId(entity));
                tx.commit();
                return removed;
            } finally {
                tx.close();
            }
        }
    }

    /** Removes the stored objects with these objects' ids, in one transaction. */
    public void remove(Collection<? extends T> entities) {
        if (entities == null || entities.isEmpty()) return;
        synchronized (store.lock) {
            Transaction tx = store.beginTx();
            try {
                for (T entity : entities) {
                    if (entity != null) tx.remove(info.getDbName(), info.getIdGetter().getId(entity));
                }
                tx.commit();
            } finally {
                tx.close();
            }
        }
    }

    public QueryBuilder<T> query() {
        synchronized (store.lock) {
            store.checkOpen();
        }
        return new QueryBuilder<>(this);
    }

    /** For Query: every stored object of this type, in id order, as new objects. */
    @Internal
    public List<T> internalFindAll() {
        synchronized (store.lock) {
            store.checkOpen();
            List<T> result = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> row : store.table(info.getDbName()).rows.entrySet()) {
                result.add(read(row.getKey(), row.getValue()));
            }
            return result;
        }
    }

    /** For Query: removes every stored object of this type; returns how many there were. */
    @Internal
    public long internalRemoveAll() {
        synchronized (store.lock) {
            Transaction tx = store.beginTx();
            try {
                long count = 0;
                for (long id : tx.ids(info.getDbName())) {
                    if (tx.remove(info.getDbName(), id)) count++;
                }
                tx.commit();
                return count;
            } finally {
                tx.close();
            }
        }
    }

    private T read(long id, Map<Integer, Object> row) {
        T entity;
        try {
            entity = constructor.newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not create a " + info.getEntityClass().getName(), e);
        }
        for (int i = 0; i < properties.length; i++) {
            Property<T> property = properties[i];
            Field field = fields[i];
            Object value = property.isId ? Long.valueOf(id) : row.get(property.id);
            try {
                field.set(entity, convert(value, field.getType(), property));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not set " + property + " of " + info.getEntityName(), e);
            }
        }
        return entity;
    }

    private static Object convert(Object value, Class<?> type, Property<?> property) {
        if (value == null) {
            if (!type.isPrimitive()) return null;
            value = 0L; // a primitive property with no stored value reads as 0 / false
        }
        if (value instanceof byte[]) {
            if (type == byte[].class) return ((byte[]) value).clone();
        } else if (value instanceof String) {
            if (type == String.class || type == CharSequence.class || type == Object.class) return value;
        } else if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
            if (type == char.class || type == Character.class) return (char) n.intValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        throw new IllegalStateException("Stored " + value.getClass().getSimpleName() + " does not fit "
                + property + " of type " + type.getName());
    }

    private static Field findField(Class<?> type, String name) {
        if (name == null) return null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
