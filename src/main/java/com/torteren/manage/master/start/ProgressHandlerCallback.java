/*
 * Runs on StartActivity's handler and turns the codes that the progress timer sends into splash UI
 * changes and exits. Code 0 copies progressValue to the bar and label. Code 10 stops the timer,
 * fills the bar to 100% and leaves. Codes 20 and 30 do the same stop and fill, then show the
 * cached Start or Backup interstitial with a callback that leaves when the ad finishes. If that ad
 * is missing or the activity is not RESUMED, 20 and 30 fall back to sending 10.
 */
package com.torteren.manage.master.start;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;

import com.torteren.manage.master.app.ThunderApplication;
import com.torteren.manage.master.home.HomeActivity;

import ads.ConnectionStep;
import ads.FlowCallback;

public final class ProgressHandlerCallback implements Handler.Callback {
    public final StartActivity activity;

    public ProgressHandlerCallback(StartActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
            case 0:
                // Update progress
                activity.progressBar.setProgress(activity.progressValue);
                activity.progressText.setText(activity.progressValue + "%");
                break;
            case 10:
                // Force end progress
                activity.stopProgress();
                if (activity.progressAnimator != null) {
                    activity.progressAnimator.cancel();
                }
                activity.progressBar.setProgress(100);
                activity.progressText.setText("100%");
                // HomeActivity opens only while no other app screen is open. The splash finishes
                // either way.
                if (ThunderApplication.instance.noScreenOpen) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            case 20:
                // Show the start ad, or leave if it cannot be shown
                activity.stopProgress();
                if (activity.progressAnimator != null) {
                    activity.progressAnimator.cancel();
                }
                activity.progressBar.setProgress(100);
                activity.progressText.setText("100%");
                ConnectionStep startAd = activity.interstitialAds.cache.get("Start");
                if (startAd != null) {
                    FlowCallback callback = new StartFlowCallback(this);
                    // The callback is stored on the cached step itself before the step is passed
                    // to show.
                    startAd.callback = callback;
                    if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        activity.interstitialAds.show(activity, startAd);
                        // break skips the fallback 10, leaving the exit to
                        // StartFlowCallback.onFinished.
                        break;
                    }
                }
                // Reached when no Start ad is cached or the activity is not RESUMED, so 10 leaves
                // without an ad.
                activity.handler.sendEmptyMessage(10);
                break;
            case 30:
                // Show the backup ad, or leave if it cannot be shown
                activity.stopProgress();
                if (activity.progressAnimator != null) {
                    activity.progressAnimator.cancel();
                }
                activity.progressBar.setProgress(100);
                activity.progressText.setText("100%");
                ConnectionStep backupAd = activity.interstitialAds.cache.get("Backup");
                if (backupAd != null) {
                    FlowCallback backupCallback = new BackupFlowCallback(this);
                    backupAd.callback = backupCallback;
                    if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        activity.interstitialAds.show(activity, backupAd);
                        break;
                    }
                }
                activity.handler.sendEmptyMessage(10);
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // for a plain Handler.
        return false;
    }

}
