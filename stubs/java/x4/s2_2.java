// Stand-in for the mobile-ads SDK's initialization listener.
package x4;

/** Told when initialization completes; passes it on to the manager's queued callbacks. */
public final class s2_2 {
    private final t2_2 manager;

    public s2_2(t2_2 manager) {
        this.manager = manager;
    }

    public void a() {
        manager.runCallbacks();
    }
}
