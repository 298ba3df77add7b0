/*
 * Result screen that shows a connected or disconnected image set. When the speed test is allowed,
 * it also shows a pulsing speed item. Tapping that item either calls connect() directly, or first
 * requests permission through vpnPermissionLauncher, builds a Profile from stored settings and
 * starts the service. connect() queues ad loads and opens AnalyzeActivity. A ServiceConnector
 * bound in initViews feeds service state into updateState, which mirrors it into
 * ThunderApplication.vpnConnected and calls connect() when a connection comes up after a tap. Back
 * leaves through goHome.
 */
package com.torteren.manage.master.relax;

import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.p;
import androidx.activity.q_2;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torteren.manage.master.R;
import com.torteren.manage.master.app.ThunderApplication;
import com.torteren.manage.master.connect.AnalyzeActivity;
import com.torteren.manage.master.home.HomeActivity;

import java.io.IOException;
import java.util.Random;

import ads.ConnectionStep;
import ads.FlowCallback;
import ads.AdRules;
import ads.ResultLocalConfig;
import base.BaseActivity;
import util.ConfigStore;
import util.Consent;
import connection.ServiceConnector;
import connection.ServiceRecord;
import connection.ServiceState;
import contract.VpnPermissionContract;
import nativead.ResultAdListener;
import core.AdsManager;
import state.ConnectionState;

public class RelaxActivity extends BaseActivity implements ServiceConnector.SpeedMonitorListener {

    public ImageView relaxImg;
    public ImageView relaxText;
    public ImageView relaxText2;
    public ConstraintLayout speedItem;

    /**
     * Copied from ThunderApplication.connectMode only when the speed test is allowed. 1 and 2 pick
     * the connected and disconnected images, other values keep the layout defaults, and onResume
     * checks for 2.
     */
    public int connectType = 0;

    public ServiceConnector serviceConnection;

    /**
     * Holds the last state reported by the service, and stays Idle until the first callback.
     */
    public ConnectionState state = ConnectionState.Idle;

    public NativeAdView nativeAdView;
    public LinearLayout localRootHolder;

    /**
     * Set by a tap on the speed item, so that a later Connected report continues into connect().
     */
    public boolean userClicked = false;

    @Override
    public int getLayoutId() {
        return R.layout.relax_activity_layout;
    }

    @Override
    public void initViews() {
        nativeAdView = findViewById(R.id.local_root);
        localRootHolder = findViewById(R.id.local_root_holder);
        ((ImageView) findViewById(R.id.relax_back)).setOnClickListener(this);
        relaxImg = findViewById(R.id.relax_img);
        relaxText = findViewById(R.id.relax_text);
        relaxText2 = findViewById(R.id.relax_text2);
        speedItem = findViewById(R.id.home_speed_item);
        speedItem.setOnClickListener(this);
        // The connector is released in onDestroy. Its update interval is set in onStart and
        // cleared in onStop.
        serviceConnection = new ServiceConnector(false);
        serviceConnection.connect(this, this);
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 执行相应的操作，例如关闭当前Activity
                goHome();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // With the speed test allowed, the image set comes from the application-wide connectMode,
        // and the return skips the intent extra entirely.
        if (Consent.isSpeedTestAllowed()) {
            connectType = ThunderApplication.instance.connectMode;
            if (connectType == 1) {
                // CONNECTED
                relaxImg.setImageResource(R.mipmap.relax_connected);
                relaxText.setImageResource(R.mipmap.relax_connected_text);
                relaxText2.setImageResource(R.mipmap.relax_connected_text2);
            } else if (connectType == 2) {
                // DISCONNECT
                relaxImg.setImageResource(R.mipmap.relax_disconnect);
                relaxText.setImageResource(R.mipmap.relax_disconnected_text);
                relaxText2.setImageResource(R.mipmap.relax_disconnected_text2);
            }
            // Scales between 80% and 100% around the view's centre, reversing every second with no
            // end, so the item keeps pulsing.
            Animation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            speedItem.startAnimation(animation);
            speedItem.setVisibility(View.VISIBLE);
            return;
        }

        // Without the speed test, the image set comes from the Relax_Type extra, defaulting to 1
        // (the connected set), and the speed item keeps its layout visibility.
        if (getIntent() != null) {
            int type = getIntent().getIntExtra("Relax_Type", 1);
            if (type == 1) {
                // CONNECTED
                relaxImg.setImageResource(R.mipmap.relax_connected);
                relaxText.setImageResource(R.mipmap.relax_connected_text);
                relaxText2.setImageResource(R.mipmap.relax_connected_text2);
            } else if (type == 2) {
                // DISCONNECT
                relaxImg.setImageResource(R.mipmap.relax_disconnect);
                relaxText.setImageResource(R.mipmap.relax_disconnected_text);
                relaxText2.setImageResource(R.mipmap.relax_disconnected_text2);
            }
        }
    }

    @Override
    public void onServiceStatus(ServiceState data) {
        try {
            // The service's int is used as a ConnectionState ordinal, for example 0 selects the
            // first constant. A RemoteException is treated as Stopped.
            updateState(ConnectionState.values()[data.getState()]);
        } catch (RemoteException e) {
            updateState(ConnectionState.Stopped);
        }
    }

    public void updateState(ConnectionState state) {
        // The state is stored before branching, so onClick always tests the newest report.
        this.state = state;
        if (ConnectionState.Idle == state || ConnectionState.Connecting == state) {
        } else if (ConnectionState.Connected == state) {
            // vpnConnected follows the service: it becomes true on Connected and false on
            // Stopped, and other states leave it unchanged.
            ThunderApplication.instance.vpnConnected = true;
            // Only a connection reported after the user tapped the speed item leads on to
            // connect(). Earlier reports just update the flag.
            if (userClicked) {
                connect();
            }
        } else if (ConnectionState.Stopping == state) {

        } else if (ConnectionState.Stopped == state) {
            ThunderApplication.instance.vpnConnected = false;
        }
    }

    public void goHome() {
        // Mirrors the settings screen: with ChoseBack110 enabled, HomeActivity opens only after
        // the interstitial finishes and only if resumed. With it disabled, HomeActivity opens at
        // once. Either way this activity finishes.
        if (interstitialAds.isEnabled("ChoseBack110")) {
            FlowCallback flowCallback = new FlowCallback() {
                @Override
                public void onFinished() {
                    startActivity(new Intent(RelaxActivity.this, HomeActivity.class));
                    RelaxActivity.this.finish();
                }
            };
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseBack110", flowCallback);
            }
        } else {
            startActivity(new Intent(RelaxActivity.this, HomeActivity.class));
            RelaxActivity.this.finish();
        }
    }

    public void connect() {
        // The order is: reset, load the Scan step, load the ScanLocal native config marked
        // forNextScreen, then load the Start step. All of this is requested before this screen
        // leaves for AnalyzeActivity.
        interstitialAds.reset();
        ConnectionStep connectionStep = p.k("Scan");
        interstitialAds.load(this, connectionStep);
        ResultLocalConfig resultLocalConfig = q_2.e("ScanLocal");
        resultLocalConfig.forNextScreen = true;
        nativeAds.load(this, resultLocalConfig);
        connectionStep = p.k("Start");
        interstitialAds.load(this, connectionStep);
        // AnalyzeActivity opens after the ChoseIn110 interstitial finishes, or at once when that
        // placement is off. With the placement on but the activity not resumed, nothing opens.
        if (interstitialAds.isEnabled("ChoseIn110")) {
            FlowCallback flowCallback = new FlowCallback() {
                @Override
                public void onFinished() {
                    startActivity(new Intent(RelaxActivity.this, AnalyzeActivity.class));
                    RelaxActivity.this.finish();
                }
            };
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseIn110", flowCallback);
            }
        } else {
            startActivity(new Intent(RelaxActivity.this, AnalyzeActivity.class));
            RelaxActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.relax_back == id) {
            goHome();
        } else if (R.id.home_speed_item == id) {
            // connectMode 3 is written to the application here, a value the image branches in
            // initViews do not handle.
            userClicked = true;
            ThunderApplication.instance.connectMode = 3;
            // Set only when no connection was active at the moment of the tap.
            ThunderApplication.instance.stopVpnAfterSpeedTest = !ThunderApplication.instance.vpnConnected;

            // A connection already exists, either per the latest report or, before any report
            // (Idle), per the application flag, so the permission step is skipped. Example: Idle
            // with vpnConnected true calls connect() directly.
            if (state == ConnectionState.Connected || (state == ConnectionState.Idle && ThunderApplication.instance.vpnConnected)) {
                connect();
                return;
            }
            // Otherwise permission is requested. Once the service starts, its Connected report
            // reaches connect() through updateState, because userClicked is now true.
            vpnPermissionLauncher.launch(null);
        }
    }

    /**
     * A true result shows the denial toast. A false result builds a Profile, stores it and starts
     * the service.
     */
    public final ActivityResultLauncher<Void> vpnPermissionLauncher = registerForActivityResult(new VpnPermissionContract(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean denied) {
            // 处理返回结果
            if (denied) {
                // 权限被拒绝
                Toast.makeText(RelaxActivity.this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
            } else {
                // 权限被授予
                Profile profile = new Profile();
                // Each stored string replaces the new Profile's value only when it is non-empty.
                // Absent keys leave the Profile as constructed.
                String name = ConfigStore.getString("Relax_Current_Name");
                if (!TextUtils.isEmpty(name)) {
                    profile.b = name;
                }
                String host = ConfigStore.getString("Relax_Current_Host");
                if (!TextUtils.isEmpty(host)) {
                    profile.c(host);
                }
                String security = ConfigStore.getString("Relax_Current_Pwd");
                if (!TextUtils.isEmpty(security)) {
                    profile.f(security);
                }
                String protocol = ConfigStore.getString("Relax_Current_Proto");
                if (!TextUtils.isEmpty(protocol)) {
                    profile.d(protocol);
                }
                // A stored 0 or a missing key falls back to 7621 for the start and 7624 for the
                // end.
                int startPort = ConfigStore.getInt("Relax_Current_port_start", 0);
                if (startPort == 0) {
                    startPort = 7621;
                }
                int endPort = ConfigStore.getInt("Relax_Current_port_end", 0);
                if (endPort == 0) {
                    endPort = 7624;
                }
                // The value is drawn from startPort inclusive to endPort exclusive. With the
                // defaults, nextInt(3) + 7621 gives 7621, 7622 or 7623.
                int rand = new Random().nextInt(endPort - startPort) + startPort;
                profile.d = rand;
                try {
                    // profile.a is set to 0 and then replaced by create's return value. If the
                    // insert throws, it stays 0, and the lookup below uses 0.
                    profile.a = 0;
                    Long nextOrder = PrivateDatabase.Companion.getProfileDao().nextOrder();
                    // A null nextOrder becomes 0.
                    profile.N = nextOrder != null ? nextOrder : 0L;
                    profile.a = PrivateDatabase.Companion.getProfileDao().create(profile);
                } catch (android.database.SQLException tr) {
                    tr.printStackTrace();
                }

                try {
                    long profileId = profile.a;
                    Profile stored;
                    try {
                        // A database that cannot be opened is rethrown as IOException, so the
                        // single catch below logs it.
                        stored = PrivateDatabase.Companion.getProfileDao().get(profileId);
                    } catch (SQLiteCantOpenDatabaseException e) {
                        throw new IOException(e);
                    }
                    // switchProfile runs only when the profile reads back. startService runs in
                    // every granted case, whatever the insert and lookup did.
                    if (stored != null) {
                        AdsManager.switchProfile(profile.a);
                    }
                } catch (IOException tr) {
                    tr.printStackTrace();
                }
                AdsManager.startService();
            }
        }
    });

    @Override
    public void onServiceDisconnected() {
        // Losing the binding is treated as Stopped, which also clears the application flag.
        updateState(ConnectionState.Stopped);
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onTrafficUpdate(ServiceRecord data) {

    }

    @Override
    public void onServiceStateChanged(ConnectionState state, String profileName) {
        updateState(state);
    }

    @Override
    public void onTrafficSaved() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connector bound in initViews.
        serviceConnection.disconnect(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the ad rules, shows the ResultLocal native ad in the two holder
        // views, and sets a ResultAdListener for this activity.
        AdRules.refresh();
        ResultLocalConfig resultLocalConfig = q_2.e("ResultLocal");
        resultLocalConfig.forNextScreen = false;
        nativeAds.show(RelaxActivity.this, resultLocalConfig, nativeAdView, localRootHolder);
        nativeAds.listener = new ResultAdListener(RelaxActivity.this);
        // With the speed test allowed and a disconnected result, the service is stopped on every
        // resume.
        if (Consent.isSpeedTestAllowed() && connectType == 2) {
            AdsManager.stopService();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ResultLocal ad shown in onResume is destroyed on every pause, so each resume shows
        // it again.
        nativeAds.destroy("ResultLocal");
    }

    @Override
    public void onStart() {
        super.onStart();
        // A 500 ms update interval is set while the screen is visible.
        serviceConnection.setUpdateInterval(500);
    }

    @Override
    public void onStop() {
        // The interval is set back to 0 before super.onStop() runs.
        serviceConnection.setUpdateInterval(0);
        super.onStop();
    }
}
