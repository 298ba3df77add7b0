// Stand-in for ObjectBox's generated model struct writer (id and uid pair).
package r7;

import ga.b_2;

/** Writes the id/uid struct: int id, 4 bytes padding, long uid (16 bytes, aligned to 8). */
public final class a_2 {
    private a_2() {
    }

    /** Writes the struct inline and returns its offset. */
    public static int i(b_2 builder, int id, long uid) {
        builder.h(8, 16);
        builder.a.putLong(builder.b -= 8, uid);
        builder.a.putInt(builder.b -= 4, 0);
        builder.a.putInt(builder.b -= 4, id);
        return builder.g();
    }
}
