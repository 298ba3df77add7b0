package nav;

import com.torteren.manage.master.home.HomeActivity;

import ads.ScreenAdListener;

/**
 * Shows the home screen's native ad once it has loaded.
 */
public final class MainAdListener extends ScreenAdListener {
    public MainAdListener(HomeActivity activity) {
        super(activity, "MainLocal", activity.nativeAdView, activity.localRootHolder);
    }
}
