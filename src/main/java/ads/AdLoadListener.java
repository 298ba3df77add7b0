package ads;

/**
 * Told when an interstitial step cannot load: switched off, limited, or refused by the ads SDK.
 */
public interface AdLoadListener {
    void onLoadFailed(ConnectionStep step);
}
