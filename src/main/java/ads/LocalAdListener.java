package ads;

/**
 * Told when a native ad meant for the current screen has loaded.
 */
public interface LocalAdListener {
    void onRefresh();
}
