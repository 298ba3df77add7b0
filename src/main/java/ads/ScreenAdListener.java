/*
 * Base listener for a screen's native ad. LocalAdManager calls onRefresh when a config loads for
 * the current screen. The listener then looks up its key in the activity's shared manager and
 * binds the ad into the view and holder it was given.
 */
package ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import base.BaseActivity;

/**
 * Shows a screen's native ad once it has loaded, unless it is already shown.
 */
public class ScreenAdListener implements LocalAdListener {
    public final BaseActivity activity;
    public final String key;
    public final NativeAdView adView;
    public final LinearLayout holder;

    public ScreenAdListener(BaseActivity activity, String key, NativeAdView adView, LinearLayout holder) {
        this.activity = activity;
        this.key = key;
        this.adView = adView;
        this.holder = holder;
    }

    @Override
    public void onRefresh() {
        ResultLocalConfig config = activity.nativeAds.configs.get(key);
        // LocalAdManager.show sets shown, so a later refresh for the same key does not bind the ad
        // a second time.
        if (config != null && !config.shown) {
            activity.nativeAds.show(activity, config, adView, holder);
        }
    }
}
