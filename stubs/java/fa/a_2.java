// Stand-in for ObjectBox's Box: puts entities through their generated cursor into the in-memory store.
package fa;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/** Box of one entity class on a store. */
public final class a_2<T> {
    private final BoxStore store;
    private final AtomicLong cursorHandles = new AtomicLong();
    private Class<?> entityClass;
    private Constructor<?> cursorConstructor;

    public a_2(BoxStore store) {
        this.store = store;
    }

    /** Stores the entity (id 0 gets a new id, written back by its cursor); returns the id. */
    @SuppressWarnings("unchecked")
    public long put(T entity) {
        Constructor<?> constructor = cursorConstructorFor(entity.getClass());
        Transaction tx = new Transaction(store);
        try {
            Cursor<T> cursor = (Cursor<T>) constructor.newInstance(tx, cursorHandles.incrementAndGet(), store);
            return cursor.put(entity);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot open cursor for " + entity.getClass().getName(), e);
        } finally {
            tx.close();
        }
    }

    /** All stored entities in id order. */
    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        return (List<T>) store.getAll(entityClass());
    }

    private synchronized Constructor<?> cursorConstructorFor(Class<?> type) {
        if (entityClass != null && entityClass != type) {
            throw new IllegalArgumentException("This box holds " + entityClass.getName() + ", not " + type.getName());
        }
        if (!store.c.containsKey(type)) {
            throw new IllegalArgumentException(type + " is not a known entity");
        }
        if (cursorConstructor == null) {
            try {
                Class<?> cursorClass = Class.forName(type.getName() + "Cursor", true, type.getClassLoader());
                cursorConstructor = cursorClass.getConstructor(Transaction.class, long.class, BoxStore.class);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No generated cursor for " + type.getName(), e);
            }
            entityClass = type;
        }
        return cursorConstructor;
    }

    /** The class this box holds: the one put before, else the key it is registered under in the store. */
    private synchronized Class<?> entityClass() {
        if (entityClass == null) {
            for (Map.Entry<Class<?>, a_2<?>> entry : store.B.entrySet()) {
                if (entry.getValue() == this) {
                    entityClass = entry.getKey();
                }
            }
        }
        if (entityClass == null) {
            throw new IllegalStateException("Box is not registered with its store and has stored nothing");
        }
        return entityClass;
    }
}
