/*
 * Shows live upload and download rates from a ServiceConnector and sends the back key and both
 * buttons to HomeActivity, through the ChoseBack110 interstitial when it is enabled. initViews
 * creates and connects the connector. onStart and onStop switch its rate updates between 500 and
 * 0, and onDestroy disconnects it. Every state callback from the connector goes through
 * updateConnectionState, which keeps ThunderApplication's vpnConnected in step. onResume shows the
 * ResultLocal native ad, which onPause destroys, and it calls AdsManager.stopService() when
 * stopVpnAfterSpeedTest is set.
 */
package com.torteren.manage.master.speed;

import android.content.Intent;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.q_2;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.torteren.manage.master.R;
import com.torteren.manage.master.app.ThunderApplication;
import com.torteren.manage.master.home.HomeActivity;

import state.ConnectionState;

import connection.ServiceConnector;
import connection.ServiceRecord;
import connection.ServiceState;

import core.AdsManager;

import ads.AdRules;
import ads.FlowCallback;
import ads.ResultLocalConfig;

import base.BaseActivity;

import speedscreen.SpeedAdListener;

/**
 * Screen showing live upload and download rates. It receives state and rate callbacks from
 * speedMonitor through ServiceConnector.SpeedMonitorListener.
 */
public class SpeedActivity extends BaseActivity implements ServiceConnector.SpeedMonitorListener {
    public static final int DEFAULT_FLAG = 0;
    public TextView downloadRateView;
    public TextView uploadRateView;
    /**
     * Assigned only in initViews, and every later use in this class dereferences it without a null
     * check.
     */
    public ServiceConnector speedMonitor;
    public NativeAdView nativeAdView;
    public LinearLayout adContainer;

    /**
     * Only Connected and Stopped change vpnConnected. Idle, Connecting and Stopping leave it
     * as it was.
     */
    public final void updateConnectionState(ConnectionState state) {
        // A null state matches no branch, so it also leaves the flag unchanged.
        if (ConnectionState.Idle == state || ConnectionState.Connecting == state) {

        } else if (ConnectionState.Connected == state) {
            ThunderApplication.instance.vpnConnected = true;
        } else if (ConnectionState.Stopping == state) {

        } else if (ConnectionState.Stopped == state) {
            ThunderApplication.instance.vpnConnected = false;
        }
    }

    @Override
    public final void initViews() {
        nativeAdView = findViewById(R.id.local_root);
        adContainer = findViewById(R.id.local_root_holder);
        downloadRateView = findViewById(R.id.home_download_rate);
        uploadRateView = findViewById(R.id.home_upload_rate);
        ImageView backButton = findViewById(R.id.speed_back);
        // Both clicks reach onClick, which sends either id to exitToHome.
        backButton.setOnClickListener(this);
        TextView okButton = findViewById(R.id.speed_button);
        okButton.setOnClickListener(this);

        // Registered here and unregistered with disconnect(this) in onDestroy. The two calls must stay
        // paired.
        speedMonitor = new ServiceConnector(false);
        speedMonitor.connect(this, this);

        // The callback is enabled from creation, so a system back press goes through exitToHome,
        // the same path as the two buttons, instead of finishing the activity directly.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                exitToHome();
            }
        };
        // Passing this activity as the LifecycleOwner ties the callback to its lifecycle, so it is
        // removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public final void onServiceDisconnected() {
        updateConnectionState(ConnectionState.Stopped);
    }

    @Override
    public final void onConnectionLost() {
        // Disconnecting before reconnecting keeps one registration, so the single disconnect in
        // onDestroy still pairs with it.
        speedMonitor.disconnect(this);
        speedMonitor.connect(this, this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.speed_activity_layout;
    }

    public final void exitToHome() {
        // With the ad enabled, navigation and finish happen only inside the listener's onFinished.
        if (interstitialAds.isEnabled("ChoseBack110")) {
            FlowCallback listener = new FlowCallback() {
                @Override
                public final void onFinished() {
                    Intent intent = new Intent(SpeedActivity.this, HomeActivity.class);
                    SpeedActivity.this.startActivity(intent);
                    SpeedActivity.this.finish();
                }
            };
            // The ad is requested only while the activity is RESUMED, and only the listener
            // navigates.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(SpeedActivity.this, "ChoseBack110", listener);
            }
        } else {
            // Without the ad, this does the same as onFinished at once.
            Intent intent = new Intent(SpeedActivity.this, HomeActivity.class);
            SpeedActivity.this.startActivity(intent);
            SpeedActivity.this.finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdRules.refresh();
        // forNextScreen is cleared for ResultLocal here, whereas StartActivity sets it to true for
        // MainLocal.
        ResultLocalConfig config = q_2.e("ResultLocal");
        config.forNextScreen = false;
        this.nativeAds.show(this, config, nativeAdView, adContainer);
        this.nativeAds.listener = new SpeedAdListener(this);
        // The flag is not cleared here, so the call repeats on every resume while it stays set.
        if (ThunderApplication.instance.stopVpnAfterSpeedTest) {
            AdsManager.stopService();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.speed_back == id || R.id.speed_button == id) {
            exitToHome();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the show in onResume under the same ResultLocal key.
        this.nativeAds.destroy("ResultLocal");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with setUpdateInterval(0) in onStop. That call comes before super.onStop.
        speedMonitor.setUpdateInterval(500);
    }

    @Override
    public final void onTrafficSaved() {

    }

    @Override
    public final void onServiceStateChanged(ConnectionState state, String msg) {
        updateConnectionState(state);
    }

    @Override
    public final void onTrafficUpdate(ServiceRecord record) {
        // formatFileSize turns each byte count into a short readable size, and "/s" is appended.
        uploadRateView.setText(Formatter.formatFileSize(this, record.a) + "/s");
        downloadRateView.setText(Formatter.formatFileSize(this, record.b) + "/s");
    }

    @Override
    public final void onServiceStatus(ServiceState state) {
        try {
            // The int is used as an index into ConnectionState.values(), so it must follow ConnectionState's ordinal
            // order. A RemoteException counts as Stopped.
            updateConnectionState(ConnectionState.values()[state.getState()]);
        } catch (RemoteException e) {
            updateConnectionState(ConnectionState.Stopped);
        }
    }

    @Override
    public final void onStop() {
        speedMonitor.setUpdateInterval(0);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initViews, or the one remade in onConnectionLost.
        speedMonitor.disconnect(this);
    }
}
