package data;

import io.objectbox.BoxStore;

/**
 * The InfoEntity store that ThunderApplication opens at start-up.
 */
public final class AppComponents {
    public static BoxStore boxStore;
    public static fa.a_2 infoEntityBox;

    private AppComponents() {
    }
}
