/*
 * AdLoadListener set on the shared InterstitialAds during the splash. A failure of the Start step
 * sets StartActivity.limitReached, and failures of other keys are ignored.
 */
package startscreen;

import com.torteren.manage.master.start.StartActivity;

import ads.AdLoadListener;
import ads.ConnectionStep;

/**
 * Ends the splash early when the Start ad cannot load.
 */
public final class StartAdListener implements AdLoadListener {
    public final StartActivity activity;

    public StartAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(ConnectionStep step) {
        if ("Start".equals(step.key)) {
            activity.limitReached = true;
        }
    }
}
