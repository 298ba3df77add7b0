package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native-ad placement. A null unitId means the placement is switched off.
 */
public class ResultLocalConfig {
    public final String key;
    public final String unitId;
    public NativeAd ad;
    /** Loaded for a later screen, so its arrival does not refresh the current one. */
    public boolean forNextScreen;
    public boolean shown;

    public ResultLocalConfig(String key, String unitId) {
        this.key = key;
        this.unitId = unitId;
    }
}
