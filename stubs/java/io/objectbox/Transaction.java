// Stand-in for ObjectBox's Transaction: a scope for one box operation on the in-memory store.
package io.objectbox;

/** Writes through a cursor are allowed only while the transaction is open. */
public final class Transaction {
    final BoxStore store;
    private volatile boolean closed;

    public Transaction(BoxStore store) {
        this.store = store;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
