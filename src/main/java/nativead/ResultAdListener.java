package nativead;

import com.torteren.manage.master.relax.RelaxActivity;

import ads.ScreenAdListener;

/**
 * Shows the result screen's native ad once it has loaded.
 */
public final class ResultAdListener extends ScreenAdListener {
    public ResultAdListener(RelaxActivity activity) {
        super(activity, "ResultLocal", activity.nativeAdView, activity.localRootHolder);
    }
}
