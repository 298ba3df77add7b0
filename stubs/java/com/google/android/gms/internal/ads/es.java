// Stand-in for the mobile-ads SDK's switches choosing an initialization thread.
package com.google.android.gms.internal.ads;

/** A switch whose {@link #d()} is its Boolean value; both are off, so setup runs on the calling thread. */
public final class es {
    public static final es a = new es(false);
    public static final es b = new es(false);

    private final boolean value;

    private es(boolean value) {
        this.value = value;
    }

    public Object d() {
        return value;
    }
}
