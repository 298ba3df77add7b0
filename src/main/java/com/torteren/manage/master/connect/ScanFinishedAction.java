/*
 * Completion action that MessageCallback attaches to the "Scan" interstitial for code 20. It opens
 * ConnectActivity from the AnalyzeActivity reached through the callback, then finishes that
 * activity.
 */
package com.torteren.manage.master.connect;

import android.content.Intent;

import ads.FlowCallback;

public final class ScanFinishedAction implements FlowCallback {
    public final MessageCallback callback;

    public ScanFinishedAction(MessageCallback cb) {
        callback = cb;
    }

    @Override
    public final void onFinished() {
        Intent intent = new Intent(callback.activity, ConnectActivity.class);
        callback.activity.startActivity(intent);
        callback.activity.finish();
    }
}
