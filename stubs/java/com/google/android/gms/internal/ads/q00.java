// Stand-in for the mobile-ads SDK's adapter creator.
package com.google.android.gms.internal.ads;

/** Handed to the settings manager at initialization; creates no adapters (no mediation here). */
public final class q00 {
    public q00() {
    }
}
