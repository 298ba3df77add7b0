// Stand-in for ObjectBox's model builder: writes the entity/property model into a FlatBuffers-style buffer.
package fa;

import java.util.ArrayList;
import java.util.List;

/**
 * Model builder. Property tables are written by this class (slots: 0 id/uid struct, 1 name,
 * 2 type, 3 flags); the caller writes the entity and model tables itself.
 */
public final class d_2 {
    public final ga.b_2 a = new ga.b_2(1024);
    /** Offsets of the finished entity tables. */
    public final ArrayList<Integer> b = new ArrayList<>();
    /** Last entity id and uid. */
    public Integer c;
    public long d;
    /** Last index id and uid. */
    public Integer e;
    public long f;
    /** Last relation id and uid. */
    public Integer g;
    public long h;

    /** Writes a vector of offsets to objects written earlier; returns the vector's offset. */
    public int a(List<Integer> offsets) {
        int count = offsets.size();
        a.h(4, 4 * count);
        for (int i = count - 1; i >= 0; i--) {
            int target = offsets.get(i);
            a.h(4, 0);
            int relative = a.g() - target + 4; // from the int's own position to the target
            a.a.putInt(a.b -= 4, relative);
        }
        a.h(4, 0);
        a.a.putInt(a.b -= 4, count);
        return a.g();
    }

    /** Entity builder: collects the entity's property tables. */
    public final class a_2 {
        /** Entity name (may stay null). */
        public String a;
        /** Offsets of the entity's finished property tables. */
        public final ArrayList<Integer> b = new ArrayList<>();
        /** Offsets of the entity's relation tables. */
        public final ArrayList<Integer> c = new ArrayList<>();
        public Integer d;
        public Long e;
        public Integer f;
        /** Last property id and uid. */
        public Integer g;
        public Long h;
        /** Set by the caller once the entity is complete. */
        public boolean j;
        private b_2 pending;

        /** Checks the entity is still open for changes, and finishes the property begun last. */
        public void b() {
            if (j) {
                throw new IllegalStateException("Already finished");
            }
            finishPending();
        }

        /** Begins a property; the one begun before is finished and written first. */
        public d_2.b_2 c(String name, int type) {
            b();
            pending = new d_2.b_2(name, type);
            return pending;
        }

        /** Finishes the property begun last, so all property tables are written. */
        public void a() {
            finishPending();
        }

        private void finishPending() {
            if (pending != null) {
                b.add(pending.write());
                pending = null;
            }
        }
    }

    /** Property builder: set its id/uid and flags, then the entity builder writes it. */
    public final class b_2 {
        private final String name;
        private final int type;
        private int id;
        private long uid;
        private boolean hasId;
        /** True once written. */
        public boolean e;
        public int f;

        b_2(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public void a(int id, long uid) {
            if (e) {
                throw new IllegalStateException("Already finished");
            }
            this.id = id;
            this.uid = uid;
            this.hasId = true;
        }

        private int write() {
            e = true;
            ga.b_2 buf = d_2.this.a;
            int nameOffset = buf.e(name);
            buf.k(4);
            buf.b(1, nameOffset);
            buf.a(2, type);
            if (f != 0) {
                buf.a(3, f);
            }
            if (hasId) {
                buf.d(0, r7.a_2.i(buf, id, uid));
            }
            return buf.f();
        }
    }
}
