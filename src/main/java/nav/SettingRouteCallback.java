/*
 * FlowCallback given with an interstitial key. The settings screen opens when the ad is dismissed,
 * or at once when InterstitialAds.show has no loaded or allowed ad.
 */
package nav;

import android.content.Intent;

import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.home.SettingActivity;

import ads.FlowCallback;

/**
 * Opens the settings screen once the ad step ends.
 */
public final class SettingRouteCallback implements FlowCallback {
    public final HomeActivity activity;

    public SettingRouteCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
