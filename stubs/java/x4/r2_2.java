// Stand-in for the mobile-ads SDK's second background initialization task.
package x4;

import android.content.Context;

/** Completes initialization when run. */
public final class r2_2 implements Runnable {
    private final t2_2 manager;
    private final Context context;

    public r2_2(t2_2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.e(context);
    }
}
