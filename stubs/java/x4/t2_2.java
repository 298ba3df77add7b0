// Stand-in for the mobile-ads SDK's initialization manager (an ad service that is not rebuilt).
package x4;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.q00;

import java.util.ArrayList;

import v4.b_2;

/**
 * Process-wide initialization state. A caller that finds neither {@link #c} (initializing) nor
 * {@link #d} (initialized) sets {@link #c} and runs the setup; {@link #e} completes it and tells
 * every queued callback.
 */
public final class t2_2 {
    private static t2_2 instance;

    /** Lock over {@link #b}, {@link #c} and {@link #d}. */
    public final Object a = new Object();
    /** Callbacks waiting for initialization to complete. */
    public final ArrayList<b_2> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    /** Lock held for the whole setup. */
    public final Object e = new Object();
    /** The settings manager; made by {@link #a(Context)}. */
    public SettingsManager f;

    public static synchronized t2_2 c() {
        if (instance == null) {
            instance = new t2_2();
        }
        return instance;
    }

    /** Opens the settings manager for this app (once). */
    public void a(Context context) {
        synchronized (e) {
            if (f == null) {
                f = new SettingsManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        }
    }

    /** Whether initialization has completed. */
    public boolean b() {
        synchronized (a) {
            return d;
        }
    }

    /** Completes initialization and tells each queued callback, through the registered listener if any. */
    public void e(Context context) {
        a(context);
        synchronized (a) {
            c = false;
            d = true;
        }
        s2_2 listener = f.listener;
        (listener != null ? listener : new s2_2(this)).a();
    }

    /** Runs and removes the queued callbacks (called by {@link s2_2}). */
    void runCallbacks() {
        ArrayList<b_2> waiting;
        synchronized (a) {
            waiting = new ArrayList<>(b);
            b.clear();
        }
        for (b_2 callback : waiting) {
            callback.a();
        }
    }

    /** Keeps the listener and adapter creator the setup registers. */
    public static final class SettingsManager {
        public final Context context;
        s2_2 listener;
        q00 adapterCreator;

        SettingsManager(Context context) {
            this.context = context;
        }

        public void j2(s2_2 initListener) throws RemoteException {
            listener = initListener;
        }

        public void f3(q00 creator) throws RemoteException {
            adapterCreator = creator;
        }
    }
}
