// Stand-in for the Firebase app object (app start-up and component lookup); no Firebase service is reached.
package r7;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import z8.l_2;

/** The app-wide instance: {@link #e} makes it, {@link #b} returns it, {@link #d} finds its components. */
public final class d_2 {
    private static d_2 current;

    public final Context context;
    public final Components d;

    private d_2(Context context) {
        this.context = context;
        this.d = new Components();
        d.put(l_2.class, new l_2(this));
    }

    /** Initializes the app: each call makes a fresh instance, which becomes the one {@link #b} returns. */
    public static synchronized d_2 e(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        current = new d_2(context);
        return current;
    }

    /** The instance made by the last {@link #e} call. */
    public static synchronized d_2 b() {
        if (current == null) {
            throw new IllegalStateException("Default app is not initialized; call e(Context) first");
        }
        return current;
    }

    /** Checks that this instance is the initialized one (not replaced by a later {@link #e}). */
    public void a() {
        synchronized (d_2.class) {
            if (current != this) {
                throw new IllegalStateException("This app instance is not the initialized one");
            }
        }
    }

    /** Components of one app, looked up by type. */
    public static final class Components {
        private final Map<Class<?>, Object> byType = new HashMap<>();

        synchronized void put(Class<?> type, Object component) {
            byType.put(type, component);
        }

        /** The component registered for {@code type}, or null when there is none. */
        public synchronized <T> T a(Class<T> type) {
            return type.cast(byType.get(type));
        }
    }
}
