// Stand-in for the mobile-ads SDK's flag definitions.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Flags read through {@code x4.r.d.c.a(flag)}; {@link #A8} (initialize off the calling thread) is off. */
public final class vq {
    public static final Flag A8 = new Flag(false);

    private static volatile boolean setUp;

    private vq() {
    }

    /** Sets up the flags for this app; flags are read only after this (here they keep their defaults). */
    public static void b(Context appContext) {
        if (appContext == null) {
            throw new NullPointerException("context");
        }
        setUp = true;
    }

    /** A Boolean flag with its default value. */
    public static final class Flag {
        private final boolean defaultValue;

        public Flag(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Boolean value() {
            if (!setUp) {
                throw new IllegalStateException("Flags are read before vq.b(Context) set them up");
            }
            return defaultValue;
        }
    }
}
