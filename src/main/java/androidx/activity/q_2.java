package androidx.activity;

import ads.ResultLocalConfig;

/**
 * The native-ad config of an ad key, built from the entity that StartActivity stored for it.
 */
public final class q_2 {
    private q_2() {
    }

    public static ResultLocalConfig e(String key) {
        return new ResultLocalConfig(key, p.unitId(key));
    }
}
