package speedscreen;

import com.torteren.manage.master.speed.SpeedActivity;

import ads.ScreenAdListener;

/**
 * Shows the speed screen's native ad once it has loaded.
 */
public final class SpeedAdListener extends ScreenAdListener {
    public SpeedAdListener(SpeedActivity activity) {
        super(activity, "ResultLocal", activity.nativeAdView, activity.adContainer);
    }
}
