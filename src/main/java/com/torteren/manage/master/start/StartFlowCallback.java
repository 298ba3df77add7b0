/*
 * Ends the splash once the Start interstitial finishes. onFinished opens HomeActivity only when
 * ThunderApplication's noScreenOpen is set, and it finishes the owning StartActivity either way.
 * ProgressHandlerCallback attaches it to the cached Start ad for code 20.
 */
package com.torteren.manage.master.start;

import android.content.Intent;

import com.torteren.manage.master.app.ThunderApplication;
import com.torteren.manage.master.home.HomeActivity;

import ads.FlowCallback;

public final class StartFlowCallback implements FlowCallback {
    public final ProgressHandlerCallback owner;

    public StartFlowCallback(ProgressHandlerCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        if (ThunderApplication.instance.noScreenOpen) {
            Intent intent = new Intent(owner.activity, HomeActivity.class);
            owner.activity.startActivity(intent);
        }
        owner.activity.finish();
    }
}
