// Stand-in for ObjectBox's BoxStore: a plain in-memory store (no served ObjectBox build loads on Arm).
package io.objectbox;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import fa.c_2;

/**
 * Holds rows of each entity class in memory, keyed by id. The model bytes name each entity's
 * properties (ids, names, flags; flag 1 marks the id); entity i of the model belongs to info i
 * of the options.
 */
public final class BoxStore {
    /** Boxes opened on this store, by entity class. */
    public final ConcurrentHashMap<Class<?>, fa.a_2<?>> B = new ConcurrentHashMap<>();
    /** Known entity classes and their infos. */
    public final Map<Class<?>, c_2<?>> c;

    private final Map<Class<?>, List<PropertyField>> properties = new HashMap<>();
    private final Map<Class<?>, TreeMap<Long, Map<Integer, Object>>> tables = new HashMap<>();

    /**
     * Only the model bytes and entity infos in the options are used. The directory, name and
     * context fields are ignored, and rows live only in the maps above, so stored data is gone
     * when the process ends. ObjectBox instead opens a database file in that directory and keeps
     * what was put across runs.
     */
    public BoxStore(fa.b_2 options) {
        List<List<PropertyField>> model = readModel(options.a);
        if (model.size() != options.e.size()) {
            throw new IllegalArgumentException("Model has " + model.size() + " entities but "
                    + options.e.size() + " entity infos were given");
        }
        Map<Class<?>, c_2<?>> known = new LinkedHashMap<>();
        for (int i = 0; i < model.size(); i++) {
            Class<?> type = entityClassOf(options.e.get(i));
            known.put(type, options.e.get(i));
            for (PropertyField p : model.get(i)) {
                p.bind(type);
            }
            properties.put(type, model.get(i));
            tables.put(type, new TreeMap<>());
        }
        c = Collections.unmodifiableMap(known);
    }

    /** Stores a row (property id to value); id 0 gets the next id. Returns the row's id. */
    synchronized long putRow(Class<?> type, long id, Map<Integer, Object> row) {
        TreeMap<Long, Map<Integer, Object>> table = tables.get(type);
        if (table == null) {
            throw new IllegalArgumentException(type + " is not a known entity");
        }
        if (id == 0) {
            id = table.isEmpty() ? 1 : table.lastKey() + 1;
        }
        table.put(id, row);
        return id;
    }

    /** All stored entities of {@code type}, in id order, as new objects. */
    public <T> List<T> getAll(Class<T> type) {
        List<Map.Entry<Long, Map<Integer, Object>>> rows;
        synchronized (this) {
            TreeMap<Long, Map<Integer, Object>> table = tables.get(type);
            if (table == null) {
                throw new IllegalArgumentException(type + " is not a known entity");
            }
            rows = new ArrayList<>(table.entrySet());
        }
        List<T> result = new ArrayList<>(rows.size());
        try {
            for (Map.Entry<Long, Map<Integer, Object>> row : rows) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (PropertyField p : properties.get(type)) {
                    p.set(entity, p.isId ? row.getKey() : row.getValue().get(p.id));
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + type.getName() + " from stored values", e);
        }
        return result;
    }

    /** The entity class: the type argument of the info's {@code c_2<T>} interface. */
    static Class<?> entityClassOf(c_2<?> info) {
        for (Class<?> k = info.getClass(); k != null; k = k.getSuperclass()) {
            for (Type t : k.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == c_2.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        throw new IllegalArgumentException(info.getClass() + " does not name its entity class");
    }

    /** Reads each entity's property list from the model bytes (a FlatBuffers-style buffer). */
    private static List<List<PropertyField>> readModel(byte[] bytes) {
        ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int model = buf.getInt(0);
        List<List<PropertyField>> entities = new ArrayList<>();
        int entityVector = deref(buf, field(buf, model, 3));
        for (int e = 0; e < buf.getInt(entityVector); e++) {
            int entity = deref(buf, entityVector + 4 + 4 * e);
            List<PropertyField> props = new ArrayList<>();
            int propVector = deref(buf, field(buf, entity, 2));
            for (int p = 0; p < buf.getInt(propVector); p++) {
                int prop = deref(buf, propVector + 4 + 4 * p);
                int idStruct = field(buf, prop, 0);
                int nameAt = deref(buf, field(buf, prop, 1));
                int flagsAt = field(buf, prop, 3);
                props.add(new PropertyField(
                        idStruct == 0 ? 0 : buf.getInt(idStruct),
                        new String(bytes, nameAt + 4, buf.getInt(nameAt), StandardCharsets.UTF_8),
                        flagsAt != 0 && (buf.getInt(flagsAt) & 1) != 0));
            }
            entities.add(props);
        }
        return entities;
    }

    /** Position of a table's field, or 0 when the field is absent. */
    private static int field(ByteBuffer buf, int table, int slot) {
        int vtable = table - buf.getInt(table);
        int entry = 4 + 2 * slot;
        if (entry >= buf.getShort(vtable)) {
            return 0;
        }
        int offset = buf.getShort(vtable + entry);
        return offset == 0 ? 0 : table + offset;
    }

    private static int deref(ByteBuffer buf, int position) {
        if (position == 0) {
            throw new IllegalArgumentException("Model lacks a required field");
        }
        return position + buf.getInt(position);
    }

    /** A model property and the entity field it fills. */
    private static final class PropertyField {
        final int id;
        final String name;
        final boolean isId;
        Field field;

        PropertyField(int id, String name, boolean isId) {
            this.id = id;
            this.name = name;
            this.isId = isId;
        }

        void bind(Class<?> type) {
            try {
                field = type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(type.getName() + " has no field " + name, e);
            }
            if (Modifier.isStatic(field.getModifiers())) {
                throw new IllegalArgumentException(type.getName() + "." + name + " is static");
            }
            field.setAccessible(true);
        }

        void set(Object entity, Object value) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (value == null) {
                if (!t.isPrimitive()) {
                    field.set(entity, null); // left out when stored: the field was null
                }
                return;
            }
            if (t == String.class || t == byte[].class) {
                field.set(entity, value);
                return;
            }
            Number n = (Number) value;
            if (t == long.class || t == Long.class) {
                field.set(entity, n.longValue());
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, n.intValue());
            } else if (t == short.class || t == Short.class) {
                field.set(entity, n.shortValue());
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, n.byteValue());
            } else if (t == float.class || t == Float.class) {
                field.set(entity, n.floatValue());
            } else if (t == double.class || t == Double.class) {
                field.set(entity, n.doubleValue());
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, n.intValue() != 0);
            } else {
                throw new IllegalStateException("Unsupported field type " + t + " of " + name);
            }
        }
    }
}
