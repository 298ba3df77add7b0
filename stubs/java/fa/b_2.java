// Stand-in for ObjectBox's store options (BoxStoreBuilder).
package fa;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Options for opening a store. */
public final class b_2 {
    /** The model bytes written by {@link d_2}. */
    public final byte[] a;
    /** Directory of the store (kept for reference; the stand-in holds its data in memory). */
    public File b;
    /** Store name. */
    public String c;
    /** Android context. */
    public Object d;
    /** Infos of the entities the store holds, in model order. */
    public final List<c_2<?>> e = new ArrayList<>();

    public b_2(byte[] model) {
        if (model == null) {
            throw new NullPointerException("model");
        }
        this.a = model;
    }
}
