// Stand-in for the mobile-ads SDK's flag reader.
package x4;

import com.google.android.gms.internal.ads.vq;

/** {@code r.d.c.a(flag)} reads a flag's value. */
public final class r {
    public static final r d = new r();

    public final Reader c = new Reader();

    private r() {
    }

    /** Reads flags. */
    public static final class Reader {
        /** The flag's Boolean value. */
        public Object a(Object flag) {
            return ((vq.Flag) flag).value();
        }
    }
}
