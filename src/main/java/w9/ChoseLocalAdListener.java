package w9;

import com.torteren.manage.master.chose.ChoseActivity;

import ads.ScreenAdListener;

/**
 * Shows the server chooser's native ad once it has loaded.
 */
public final class ChoseLocalAdListener extends ScreenAdListener {
    public ChoseLocalAdListener(ChoseActivity activity) {
        super(activity, "ChoseLocal", activity.nativeAdView, activity.localRootHolder);
    }
}
