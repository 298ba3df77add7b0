/*
 * Handles the codes that AnalyzeActivity's timer posts to uiHandler. Codes 10, 20 and 30 end the
 * scan: each cancels the timers and the progress animator and shows 100 before moving on. Code 10
 * opens ConnectActivity and finishes the host. Codes 20 and 30 try the "Scan" or "Backup"
 * interstitial, whose finish action also opens ConnectActivity, and fall back to posting 10. Code
 * 40 only redraws the text with progressValue.
 */
package com.torteren.manage.master.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;

import com.torteren.manage.master.R;

import ads.AdRules;
import ads.ConnectionStep;

public final class MessageCallback implements Handler.Callback {
    public final AnalyzeActivity activity;

    public MessageCallback(AnalyzeActivity host) {
        activity = host;
    }

    // 10: open ConnectActivity, 20: show "Scan" ad, 30: show "Backup" ad, 40: update progress text
    @Override
    public final boolean handleMessage(Message msg) {
        if (10 == msg.what) {
            activity.cancelTimers();
            if (activity.progressAnimator != null) {
                activity.progressAnimator.cancel();
            }
            if (activity.mode == 3) {
                activity.statusText.setText(String.format(activity.getString(R.string.text_initializing_0), 100));
            } else {
                activity.statusText.setText(String.format(activity.getString(R.string.text_analyzing_0), 100));
            }

            activity.startActivity(new Intent(activity, ConnectActivity.class));
            activity.finish();
        } else if (20 == msg.what) {
            activity.cancelTimers();
            if (activity.progressAnimator != null) {
                activity.progressAnimator.cancel();
            }
            if (activity.mode == 3) {
                activity.statusText.setText(String.format(activity.getString(R.string.text_initializing_0), 100));
            } else {
                activity.statusText.setText(String.format(activity.getString(R.string.text_analyzing_0), 100));
            }

            // The ad is shown only when the cached step exists, AdRules.isLimited returns false
            // and the activity is RESUMED. In every other case code 10 is posted, so a pause
            // before this message still leads straight to ConnectActivity.
            ConnectionStep step = activity.interstitialAds.cache.get("Scan");
            if (step != null && !AdRules.isLimited(step)) {
                step.callback = new ScanFinishedAction(this);
                if (Lifecycle.State.RESUMED == activity.getLifecycle().getCurrentState()) {
                    activity.interstitialAds.show(activity, step);
                    return false;
                }
            }

            activity.uiHandler.sendEmptyMessage(10);
        } else if (30 == msg.what) {
            activity.cancelTimers();
            if (activity.progressAnimator != null) {
                activity.progressAnimator.cancel();
            }
            if (activity.mode == 3) {
                activity.statusText.setText(String.format(activity.getString(R.string.text_initializing_0), 100));
            } else {
                activity.statusText.setText(String.format(activity.getString(R.string.text_analyzing_0), 100));
            }

            // Same rules as code 20, but using the "Backup" cache entry and BackupFinishedAction.
            ConnectionStep step = activity.interstitialAds.cache.get("Backup");
            if (step != null && !AdRules.isLimited(step)) {
                step.callback = new BackupFinishedAction(this);
                if (Lifecycle.State.RESUMED == activity.getLifecycle().getCurrentState()) {
                    activity.interstitialAds.show(activity, step);
                    return false;
                }
            }

            activity.uiHandler.sendEmptyMessage(10);
        } else if (40 == msg.what) {
            // Code 40 leaves the timers running and only updates the text.
            if (activity.mode == 3) {
                activity.statusText.setText(String.format(activity.getString(R.string.text_initializing_0), activity.progressValue));
            } else {
                activity.statusText.setText(String.format(activity.getString(R.string.text_analyzing_0), activity.progressValue));
            }
        }
        return false;
    }
}
