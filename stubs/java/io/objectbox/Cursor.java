// Stand-in for ObjectBox's Cursor: generated entity cursors hand their property values to the in-memory store.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

import fa.c_2;

/** Base of the generated {@code <Entity>Cursor} classes. */
public abstract class Cursor<T> {
    protected final Transaction tx;
    /** Handle of this cursor; collect calls must pass it back. */
    protected final long cursor;
    protected final c_2<T> entityInfo;
    protected final BoxStore boxStore;
    private final Class<?> entityClass;

    protected Cursor(Transaction tx, long cursor, c_2<T> entityInfo, BoxStore boxStore) {
        if (tx.store != boxStore) {
            throw new IllegalArgumentException("Transaction belongs to another store");
        }
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        this.entityClass = BoxStore.entityClassOf(entityInfo);
    }

    public abstract long getId(T entity);

    /** Stores the entity and returns its id. */
    public abstract long put(T entity);

    /**
     * Stores one row: 3 strings, 1 byte array, 3 longs, 3 ints, 1 float and 1 double, each
     * preceded by its property id (0 = slot unused, value left out). A {@code keyId} of 0 gets
     * the next free id. {@code flags} mark first/last part of a put; here every put is one call.
     * Returns the row's id.
     */
    protected long collect313311(long cursor, long keyId, int flags,
                                 int idStr1, String str1, int idStr2, String str2, int idStr3, String str3,
                                 int idBytes, byte[] bytes,
                                 int idLong1, long long1, int idLong2, long long2, int idLong3, long long3,
                                 int idInt1, int int1, int idInt2, int int2, int idInt3, int int3,
                                 int idFloat, float float1, int idDouble, double double1) {
        if (cursor != this.cursor) {
            throw new IllegalArgumentException("Unknown cursor handle " + cursor);
        }
        if (tx.isClosed()) {
            throw new IllegalStateException("Transaction is closed");
        }
        Map<Integer, Object> row = new HashMap<>();
        add(row, idStr1, str1);
        add(row, idStr2, str2);
        add(row, idStr3, str3);
        add(row, idBytes, bytes == null ? null : bytes.clone());
        add(row, idLong1, long1);
        add(row, idLong2, long2);
        add(row, idLong3, long3);
        add(row, idInt1, int1);
        add(row, idInt2, int2);
        add(row, idInt3, int3);
        add(row, idFloat, float1);
        add(row, idDouble, double1);
        return boxStore.putRow(entityClass, keyId, row);
    }

    private static void add(Map<Integer, Object> row, int propertyId, Object value) {
        if (propertyId != 0 && value != null) {
            row.put(propertyId, value);
        }
    }
}
