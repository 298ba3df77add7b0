// Stand-in for the FlatBuffers builder that ObjectBox's model code uses (little-endian, filled back to front).
package ga;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Builds a FlatBuffers-style buffer from the end toward the start: {@link #b} is the start of the
 * written data and only decreases. Offsets ({@link #g()}) count from the end of the buffer.
 */
public final class b_2 {
    public ByteBuffer a;
    /** Start of the written data (free space before it). */
    public int b;
    /** Largest alignment seen, for finishing the buffer. */
    public int c = 1;
    /** Set once the buffer is finished. */
    public boolean g;

    private int[] vtable = new int[16];
    private int vtableSize = -1; // -1: no table open
    private int tableStart;

    public b_2(int initialCapacity) {
        a = ByteBuffer.allocate(Math.max(initialCapacity, 1)).order(ByteOrder.LITTLE_ENDIAN);
        b = a.capacity();
    }

    /** Current offset: bytes written so far, counted from the end. */
    public int g() {
        return a.capacity() - b;
    }

    /** Pads so that after {@code additional} more bytes the data is aligned to {@code size}; grows as needed. */
    public void h(int size, int additional) {
        if (size > c) {
            c = size;
        }
        int pad = (-(a.capacity() - b + additional)) & (size - 1);
        while (b < pad + size + additional) {
            int oldCapacity = a.capacity();
            ByteBuffer bigger = ByteBuffer.allocate(oldCapacity * 2).order(ByteOrder.LITTLE_ENDIAN);
            System.arraycopy(a.array(), 0, bigger.array(), oldCapacity, oldCapacity);
            a = bigger;
            b += oldCapacity;
        }
        for (int i = 0; i < pad; i++) {
            a.put(--b, (byte) 0);
        }
    }

    /** Writes a zero-terminated UTF-8 string with its length in front; null is written as "". */
    public int e(String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        h(4, bytes.length + 1);
        a.put(--b, (byte) 0);
        b -= bytes.length;
        System.arraycopy(bytes, 0, a.array(), b, bytes.length);
        h(4, 0);
        a.putInt(b -= 4, bytes.length);
        return g();
    }

    /** Starts a table with {@code fieldCount} slots. */
    public void k(int fieldCount) {
        if (vtableSize >= 0) {
            throw new IllegalStateException("A table is already open");
        }
        if (vtable.length < fieldCount) {
            vtable = new int[fieldCount];
        }
        Arrays.fill(vtable, 0, fieldCount, 0);
        vtableSize = fieldCount;
        tableStart = g();
    }

    /** Marks that the value just written belongs to {@code slot} of the open table. */
    public void j(int slot) {
        if (slot < 0 || slot >= vtableSize) {
            throw new IllegalArgumentException("Slot " + slot + " outside the open table of " + vtableSize);
        }
        vtable[slot] = g();
    }

    /** Adds an int field. */
    public void a(int slot, int value) {
        h(4, 0);
        a.putInt(b -= 4, value);
        j(slot);
    }

    /** Adds a field that refers to an object written earlier at {@code offset}. */
    public void b(int slot, int offset) {
        h(4, 0);
        if (offset > g()) {
            throw new IllegalArgumentException("Offset " + offset + " is not written yet");
        }
        int relative = g() - offset + 4; // from the int's own position to the target
        a.putInt(b -= 4, relative);
        j(slot);
    }

    /** Adds a struct field; the struct must have been written just now, inside the table. */
    public void d(int slot, int offset) {
        if (offset != g()) {
            throw new IllegalStateException("A struct must be written inline, right before it is added");
        }
        j(slot);
    }

    /** Ends the open table: writes its vtable and returns the table's offset. */
    public int f() {
        if (vtableSize < 0) {
            throw new IllegalStateException("No table is open");
        }
        h(4, 0);
        a.putInt(b -= 4, 0); // replaced below by the distance to the vtable
        int tableOffset = g();
        int used = vtableSize;
        while (used > 0 && vtable[used - 1] == 0) {
            used--;
        }
        for (int i = used - 1; i >= 0; i--) {
            putShort(vtable[i] != 0 ? tableOffset - vtable[i] : 0);
        }
        putShort(tableOffset - tableStart);
        putShort((used + 2) * 2);
        a.putInt(a.capacity() - tableOffset, g() - tableOffset);
        vtableSize = -1;
        return tableOffset;
    }

    /** The finished data as a byte array of its own size. */
    public byte[] i() {
        if (!g) {
            throw new IllegalStateException("The buffer is not finished");
        }
        return Arrays.copyOfRange(a.array(), b, a.capacity());
    }

    private void putShort(int value) {
        h(2, 0);
        a.putShort(b -= 2, (short) value);
    }
}
