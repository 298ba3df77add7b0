/*
 * Runs a timed "analyzing" screen that may start the VPN service first and then moves on to
 * ConnectActivity, possibly after an interstitial. onResume either launches VpnPermissionContract
 * or starts the animations and ads directly. On a granted result, the permission callback builds a
 * Profile from the stored "Relax_Current_*" values, saves it and starts the service; applyState
 * then starts the animations once Connected arrives. A Timer ticks every 500 ms on its own thread
 * and posts codes to uiHandler, whose MessageCallback updates the text and chooses between an ad
 * and navigation. onStop cancels the timer and animators and may stop the service, and onDestroy
 * disconnects the ServiceConnector.
 */
package com.torteren.manage.master.connect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.p;
import androidx.activity.q_2;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torteren.manage.master.R;
import com.torteren.manage.master.app.ThunderApplication;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import state.ConnectionState;

import connection.ServiceConnector;
import connection.ServiceRecord;
import connection.ServiceState;

import ads.ConnectionStep;
import ads.LocalAdListener;
import ads.ResultLocalConfig;

import contract.VpnPermissionContract;

import util.ConfigStore;

import core.AdsManager;

import base.BaseActivity;

import x9.AnalyzeProgressListener;

public class AnalyzeActivity extends BaseActivity implements ServiceConnector.SpeedMonitorListener {
    public static final int DEFAULT_STATE = 0;

    /**
     * Copied from ThunderApplication.connectMode in initViews. A value of 3 selects the
     * initializing texts, and 2 changes how onResume and onStop decide.
     */
    public int mode = 0;
    /**
     * Set when onResume launches the permission request. Cleared once applyState sees Connected
     * and starts the work, so that start happens only once per request.
     */
    public boolean pendingConnect = false;
    public ConnectionState state;
    public ServiceConnector connection;

    public TextView titleView;
    public TextView statusText;
    public ImageView rotateIcon;
    public ObjectAnimator rotateAnimator;
    public ValueAnimator progressAnimator;

    public NativeAdView nativeAdView;
    public LinearLayout localRootHolder;

    public final ActivityResultLauncher<Void> permissionLauncher;

    public TimerTask scanTask;
    public Timer scanTimer;
    /**
     * Advanced by 500 on the Timer thread and reset to 0 by each startAnalyzing call.
     */
    public int elapsedMillis;

    /**
     * Shows "ScanLocal" on this screen and loads the "Connect" interstitial. It also loads
     * "ConnectLocal" without showing it, with forNextScreen set to true.
     */
    public final void startScan() {
        interstitialAds.reset();

        ResultLocalConfig local = q_2.e("ScanLocal");
        local.forNextScreen = false;
        nativeAds.show(this, local, nativeAdView, localRootHolder);

        nativeAds.listener = new LocalAdListener() {
            @Override
            public void onRefresh() {
                ResultLocalConfig local = nativeAds.configs.get("ScanLocal");
                // The listener re-shows the ad only when the config exists and has not been shown
                // yet, so a refresh never shows it twice.
                if (local != null && !local.shown) {
                    nativeAds.show(AnalyzeActivity.this, local, nativeAdView, localRootHolder);
                }
            }
        };

        ConnectionStep connectStep = p.k("Connect");
        interstitialAds.load(this, connectStep);

        ResultLocalConfig connect = q_2.e("ConnectLocal");
        connect.forNextScreen = true;
        nativeAds.load(this, connect);
    }

    public final void applyState(ConnectionState aState) {
        state = aState;

        // Idle, Connecting and Stopping only update the stored state.
        if (ConnectionState.Idle == state || ConnectionState.Connecting == state) {

        } else if (ConnectionState.Connected == state) {
            // ThunderApplication.vpnConnected follows this method: true on Connected and false on
            // Stopped.
            ThunderApplication.instance.vpnConnected = true;

            if (pendingConnect) {
                startAnalyzing();
                startScan();
                pendingConnect = false;
            }
        } else if (ConnectionState.Stopping == state) {

        } else if (ConnectionState.Stopped == state) {
            ThunderApplication.instance.vpnConnected = false;
        }
    }

    public final void startAnalyzing() {
        elapsedMillis = 0;

        // The animator is reused across calls; its update listener is replaced on every call.
        if (null == progressAnimator) {
            progressAnimator = ValueAnimator.ofInt(0, 95);
        }
        // The bar runs from 0 to 95 over 5.5 s. Later ticks raise progressValue to 96–99 through
        // message 40 while the screen waits for the 20 s limit.
        progressAnimator.setDuration(5500L);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new AnalyzeProgressListener(this));
        progressAnimator.start();

        // A new rotation animator is created on every call: one turn per 2 s, repeated without
        // end.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(2000L);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();

        // Computed once per call and captured by the task. If either limit flag is true, no
        // interstitial is tried and the 20 s mark goes straight to code 10.
        boolean allow = !(ConfigStore.getBoolean("Max_Total_Limit", false)
                || ConfigStore.getBoolean("Scan_Fun_Limit", false));
        if (null == scanTimer) {
            scanTimer = new Timer();
        }
        // The null checks stop a second call from scheduling a second task. cancelTimers nulls
        // both fields, so the next call builds fresh ones.
        if (null == scanTask) {
            // Ticks every 500 ms and posts message codes to uiHandler (see MessageCallback)
            scanTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedMillis += 500L;

                    // From 6000 on, every tick posts 20 while a "Scan" ad is cached. Handling 20
                    // cancels the timers, which stops the ticks.
                    if (elapsedMillis >= 6000L && allow) {
                        if (interstitialAds.cache.containsKey("Scan")) {
                            uiHandler.sendEmptyMessage(20);
                        }
                    }
                    // These checks need exact values, which works because the counter only moves
                    // in steps of 500. The progress text reads 96 at 8000, 97 at 10000, 98 at
                    // 14000 and 99 at 17000.
                    if (elapsedMillis == 8000) {
                        progressValue = 96;
                        uiHandler.sendEmptyMessage(40);
                    }
                    if (elapsedMillis == 10000) {
                        progressValue = 97;
                        uiHandler.sendEmptyMessage(40);
                    }
                    if (elapsedMillis == 14000) {
                        progressValue = 98;
                        uiHandler.sendEmptyMessage(40);
                    }
                    if (elapsedMillis == 17000) {
                        progressValue = 99;
                        uiHandler.sendEmptyMessage(40);
                    }

                    // The first tick runs immediately and sets 500, so this branch is reached
                    // about 19.5 s after scheduling. The choice is: 20 if "Scan" is cached;
                    // otherwise 30 if "Scan" is enabled and "Backup" is cached; otherwise 10.
                    if (elapsedMillis >= 20000L) {
                        if (allow) {
                            if (interstitialAds.cache.containsKey("Scan")) {
                                uiHandler.sendEmptyMessage(20);
                            } else {
                                if (interstitialAds.isEnabled("Scan") && interstitialAds.cache.containsKey("Backup")) {
                                    uiHandler.sendEmptyMessage(30);
                                } else {
                                    uiHandler.sendEmptyMessage(10);
                                }
                            }
                        } else {
                            uiHandler.sendEmptyMessage(10);
                        }
                    }
                }
            };
            scanTimer.schedule(scanTask, 0L, 500L);
        }
    }

    @Override
    public final void onTrafficSaved() {

    }

    @Override
    public final void onServiceDisconnected() {
        applyState(ConnectionState.Stopped);
    }

    @Override
    public final void onConnectionLost() {

    }

    @Override
    public final void onServiceStatus(ServiceState status) {
        try {
            // The remote state number is used as an index into ConnectionState.values(). A
            // RemoteException is treated as Stopped.
            ConnectionState cs = ConnectionState.values()[status.getState()];
            applyState(cs);
        } catch (RemoteException e) {
            applyState(ConnectionState.Stopped);
        }
    }

    @Override
    public final void onTrafficUpdate(ServiceRecord stats) {

    }

    @Override
    public final void onServiceStateChanged(ConnectionState aState, String msg) {
        applyState(aState);
    }

    @Override
    public final void initViews() {
        nativeAdView = findViewById(R.id.local_root);
        localRootHolder = findViewById(R.id.local_root_holder);

        titleView = findViewById(R.id.analyze_title);
        statusText = findViewById(R.id.analyze_text);
        rotateIcon = findViewById(R.id.analyze_rotate);
        // state starts as Idle, so onResume outside mode 2 does not auto-connect until the service
        // reports Stopped.
        state = ConnectionState.Idle;
        connection = new ServiceConnector(false);
        connection.connect(this, this);

        mode = ThunderApplication.instance.connectMode;
        if (3 == mode) {
            titleView.setText(R.string.title_initializing);
            // The text starts at 0. MessageCallback later fills in progressValue or 100.
            statusText.setText(String.format(getString(R.string.text_initializing_0), 0));
        } else {
            titleView.setText(R.string.title_analyzing);
            statusText.setText(String.format(getString(R.string.text_analyzing_0), 0));
        }

        // BackPressCallback is enabled and does nothing, so back presses are swallowed on this
        // screen.
        BackPressCallback callback = new BackPressCallback();
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.analyze_activity_layout;
    }

    @Override
    public void onClick(View v) {

    }

    public final Handler uiHandler;
    public int progressValue;

    public AnalyzeActivity() {
        // Registration happens in the constructor because androidx requires launchers to be
        // registered before the activity is created. A true result shows a toast and finishes;
        // false builds and starts the profile.
        permissionLauncher = registerForActivityResult(new VpnPermissionContract(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean denied) {
                if (denied) {
                    Toast.makeText(AnalyzeActivity.this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Each stored string is applied only when it is non-empty; otherwise the
                    // Profile keeps its own value for that setter or field.
                    Profile rn = new Profile();
                    String nodeName = ConfigStore.getString("Relax_Current_Name");
                    if (!TextUtils.isEmpty(nodeName)) {
                        rn.b = nodeName;
                    }
                    String nodeHost = ConfigStore.getString("Relax_Current_Host");
                    if (!TextUtils.isEmpty(nodeHost)) {
                        rn.c(nodeHost);
                    }
                    String nodePassword = ConfigStore.getString("Relax_Current_Pwd");
                    if (!TextUtils.isEmpty(nodePassword)) {
                        rn.f(nodePassword);
                    }
                    String nodeMethod = ConfigStore.getString("Relax_Current_Proto");
                    if (!TextUtils.isEmpty(nodeMethod)) {
                        rn.d(nodeMethod);
                    }
                    // A missing or zero port falls back to 7621 for the start and 7624 for the
                    // end.
                    int nodeStartPort = ConfigStore.getInt("Relax_Current_port_start", 0);
                    if (nodeStartPort == 0) {
                        nodeStartPort = 7621;
                    }
                    int nodeEndPort = ConfigStore.getInt("Relax_Current_port_end", 0);
                    if (nodeEndPort == 0) {
                        nodeEndPort = 7624;
                    }
                    // nextInt(end - start) returns 0 to end - start - 1, so the end port is never
                    // picked. With the defaults, nextInt(3) + 7621 gives 7621, 7622 or 7623. The
                    // end must exceed the start, since nextInt rejects a bound of zero or less.
                    rn.d = new Random().nextInt(nodeEndPort - nodeStartPort) + nodeStartPort;

                    try {
                        // The id is zeroed before create() stores the record, then replaced by
                        // create()'s return value.
                        rn.a = 0L;

                        Long order = PrivateDatabase.Companion.getProfileDao().nextOrder();
                        long longOrder;
                        // A null from nextOrder() becomes 0.
                        if (null == order) {
                            longOrder = 0;
                        } else {
                            longOrder = order.longValue();
                        }
                        rn.N = longOrder;

                        rn.a = PrivateDatabase.Companion.getProfileDao().create(rn);
                    } catch (android.database.SQLException e_st) {
                        e_st.printStackTrace();
                    }

                    try {
                        long index = rn.a;
                        Profile existing = null;
                        try {
                            // The open failure is wrapped in IOException so that the single outer
                            // catch handles it.
                            existing = PrivateDatabase.Companion.getProfileDao().get(index);
                        } catch (SQLiteCantOpenDatabaseException ed) {
                            throw new IOException(ed);
                        }
                        // When a record is found under the new id, AdsManager.switchProfile gets
                        // that id.
                        if (existing != null) {
                            AdsManager.switchProfile(rn.a);
                        }
                    } catch (IOException e_os) {
                        e_os.printStackTrace();
                    }
                    // Runs whether or not saving and switching succeeded.
                    AdsManager.startService();
                }
            }
        });

        uiHandler = new Handler(new MessageCallback(this));
        progressValue = 0;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStop sets the interval back to 0 before super.onStop, so the 500 ms updates apply only
        // while the screen is started.
        connection.setUpdateInterval(500L);
    }

    @Override
    public final void onResume() {
        super.onResume();

        ThunderApplication application = ThunderApplication.instance;
        // Nothing starts while startPageShown is true.
        if (!application.startPageShown) {
            boolean autoConnect;
            if (2 == mode) {
                autoConnect = application.connectOnAnalyze;
            } else {
                autoConnect = (ConnectionState.Stopped == state);
            }

            if (autoConnect) {
                pendingConnect = true;
                // The contract's input type is Void, so null is passed.
                permissionLauncher.launch(null);
            } else {
                startAnalyzing();
                startScan();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Destroys the native ad that startScan shows.
        nativeAds.destroy("ScanLocal");
    }

    /**
     * Both objects are cancelled and nulled so that startAnalyzing can build new ones. It is
     * called from onStop and from message codes 10, 20 and 30.
     */
    public final void cancelTimers() {
        if (null != scanTask) {
            scanTask.cancel();
            scanTask = null;
        }
        if (null != scanTimer) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    @Override
    public final void onStop() {
        connection.setUpdateInterval(0L);
        super.onStop();

        // After a stop, the next onResume that reaches startAnalyzing sets elapsedMillis to 0 and
        // builds a new timer, so the 20 s count starts over.
        cancelTimers();
        if (null != rotateAnimator) {
            rotateAnimator.pause();
        }
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }

        // Outside mode 2, a stop while the app is marked inBackground also stops the service.
        if (2 != mode) {
            if (ThunderApplication.instance.inBackground) {
                AdsManager.stopService();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Pairs with the connect() call in initViews.
        connection.disconnect(this);
    }
}
