package w9;

/**
 * Told after a server row was tapped and stored as the current server.
 */
public interface RelaxItemListener {
    default void onItemChosen(RelaxItem item) {
    }
}
