// Stand-in for ObjectBox's Property (metadata of one entity property).
package fa;

/** One property of an entity: its id and names. */
public final class f_2<T> {
    public final c_2<T> entity;
    public final int id;
    public final String name;
    public final String dbName;

    public f_2(c_2<T> entity, int id, String name, String dbName) {
        this.entity = entity;
        this.id = id;
        this.name = name;
        this.dbName = dbName;
    }
}
