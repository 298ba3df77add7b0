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

import r3.l_2;

import q3.c_2;
import q3.d_2;

import ads.AdStats;
import ads.FlowCallback;
import ads.ResultLocalConfig;

import base.BaseActivity;

import speedscreen.SpeedAdListener;

/**
 * Screen showing live upload and download rates. It receives state and rate callbacks from
 * speedMonitor through c_2.a_2.
 */
public class SpeedActivity extends BaseActivity implements c_2.a_2 {
    public static final int DEFAULT_FLAG = 0;
    public TextView downloadRateView;
    public TextView uploadRateView;
    public c_2 speedMonitor;
    public NativeAdView nativeAdView;
    public LinearLayout adContainer;

    /**
     * Only Connected and Stopped change hasVisibleActivity. Idle, Connecting and Stopping leave it
     * as it was.
     */
    public final void updateConnectionState(l_2 state) {
        if (l_2.Idle == state || l_2.Connecting == state) {

        } else if (l_2.Connected == state) {
            ThunderApplication.instance.hasVisibleActivity = true;
        } else if (l_2.Stopping == state) {

        } else if (l_2.Stopped == state) {
            ThunderApplication.instance.hasVisibleActivity = false;
        }
    }

    @Override
    public final void bindViews() {
        nativeAdView = findViewById(R.id.local_root);
        adContainer = findViewById(R.id.local_root_holder);
        downloadRateView = findViewById(R.id.home_download_rate);
        uploadRateView = findViewById(R.id.home_upload_rate);
        ImageView backButton = findViewById(R.id.speed_back);
        backButton.setOnClickListener(this);
        TextView okButton = findViewById(R.id.speed_button);
        okButton.setOnClickListener(this);

        // Registered here and unregistered with b(this) in onDestroy. The two calls must stay
        // paired.
        speedMonitor = new c_2(false);
        speedMonitor.a(this, this);

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                exitToHome();
            }
        };
        A.a(this, onBackPressedCallback);
    }

    @Override
    public final void a() {
        updateConnectionState(l_2.Stopped);
    }

    @Override
    public final void i() {
        // Unregister before registering again so this activity is not attached twice.
        speedMonitor.b(this);
        speedMonitor.a(this, this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.speed_activity_layout;
    }

    /**
     * Both paths open HomeActivity and finish this screen. When the ad can show but the lifecycle
     * is not RESUMED, neither the ad nor the navigation runs.
     */
    public final void exitToHome() {
        if (interstitialAds.canShow("ChoseBack110")) {
            FlowCallback listener = new FlowCallback() {
                @Override
                public final void onFinished() {
                    Intent intent = new Intent(SpeedActivity.this, HomeActivity.class);
                    SpeedActivity.this.startActivity(intent);
                    SpeedActivity.this.finish();
                }
            };
            if (this.d.b == Lifecycle.State.RESUMED) {
                interstitialAds.showByKey(SpeedActivity.this, "ChoseBack110", listener);
            }
        } else {
            Intent intent = new Intent(SpeedActivity.this, HomeActivity.class);
            SpeedActivity.this.startActivity(intent);
            SpeedActivity.this.finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdStats.refresh();
        // The "ResultLocal" key shown here is the one destroyed in onPause, so each resume shows
        // it again.
        ResultLocalConfig config = q_2.e("ResultLocal");
        config.mainPlacement = false;
        this.nativeAds.show(this, config, nativeAdView, adContainer);
        this.nativeAds.listener = new SpeedAdListener(this);
        if (ThunderApplication.instance.startPageArmed) {
            o3.a_2.j();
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
        this.nativeAds.destroy("ResultLocal");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with c(0) in onStop. That call comes before super.onStop.
        speedMonitor.c(500);
    }

    @Override
    public final void r() {

    }

    @Override
    public final void z(l_2 state, String msg) {
        updateConnectionState(state);
    }

    @Override
    public final void t(d_2 record) {
        // record.a is upload and record.b is download, formatted as a size per second. For
        // example, 1536 bytes shows as about "1.5 kB/s".
        uploadRateView.setText(Formatter.formatFileSize(this, record.a) + "/s");
        downloadRateView.setText(Formatter.formatFileSize(this, record.b) + "/s");
    }

    @Override
    public final void A(q3.a_2 state) {
        try {
            // The int is used as an index into l_2.values(), so it must follow l_2's ordinal
            // order. A RemoteException counts as Stopped.
            updateConnectionState(l_2.values()[state.getState()]);
        } catch (RemoteException e) {
            updateConnectionState(l_2.Stopped);
        }
    }

    @Override
    public final void onStop() {
        speedMonitor.c(0);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        speedMonitor.b(this);
    }
}
