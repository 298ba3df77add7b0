package ads;

/**
 * Runs when an interstitial step ends: the ad closed, or nothing could show.
 */
public interface FlowCallback {
    void onFinished();
}
