// Stand-in for ObjectBox's EntityInfo interface; the entity class is its type argument.
package fa;

/** Generated metadata of entity type {@code T}. */
public interface c_2<T> {
    void k();

    void p();

    void q();

    void t();

    void u();
}
