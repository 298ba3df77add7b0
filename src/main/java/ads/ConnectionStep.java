package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * An interstitial placement. A null unitId means the placement is switched off.
 */
public class ConnectionStep {
    public final String key;
    public final String unitId;
    public InterstitialAd ad;
    /** Runs when the ad closes. */
    public FlowCallback callback;

    public ConnectionStep(String key, String unitId) {
        this.key = key;
        this.unitId = unitId;
    }
}
