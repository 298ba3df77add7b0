/*
 * Shows a progress screen while a VPN connection is made, a disconnect runs or a speed test runs,
 * then opens the result screen, sometimes after an interstitial ad. initViews reads the mode from
 * ThunderApplication and connects a ServiceConnector, whose status callbacks go through
 * onStateChanged. onResume either asks for VPN permission, and then progress waits until the
 * service reports Connected, or it starts the progress animation, the countdown timer and ad
 * loading at once. The timer thread posts numbered messages to a main-thread Handler, which
 * updates the text or stops everything, preloads the next ads and launches the next screen. onStop
 * halts the timer and animators and may stop the service.
 */
package com.torteren.manage.master.connect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Handler;
import android.os.Message;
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
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torteren.manage.master.R;
import com.torteren.manage.master.app.ThunderApplication;
import com.torteren.manage.master.relax.RelaxActivity;
import com.torteren.manage.master.speed.SpeedActivity;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import ads.ConnectionStep;
import ads.AdRules;
import ads.ResultLocalConfig;
import base.BaseActivity;
import connection.ServiceConnector;
import connection.ServiceRecord;
import connection.ServiceState;
import contract.VpnPermissionContract;
import core.AdsManager;
import util.ConfigStore;
import state.ConnectionState;

public class ConnectActivity extends BaseActivity implements ServiceConnector.SpeedMonitorListener {
    /**
     * Used as the countdown timer's start delay, so the first tick runs at once and elapsedMillis
     * reaches 500 on that first tick.
     */
    public static final int INITIAL_DELAY = 0;
    /**
     * The three mode values. In the title and text choices, any mode other than 1 or 2 gets the
     * testing strings. Only mode 3 opens SpeedActivity, so the default 0 also leads to
     * RelaxActivity.
     */
    private static final int VPN_CONNECT = 1;
    private static final int VPN_DISCONNECT = 2;
    private static final int SPEED_TEST = 3;

    public ServiceConnector statusPoller;
    public ConnectionState state;
    public NativeAdView nativeAdView;
    public LinearLayout adContainer;
    public TextView titleView, textView;
    public ImageView rotateView;
    /**
     * Counted up by the timer thread in 500 ms steps from 0. The equality checks at 8000, 10000,
     * 14000 and 17000 rely on that step, since they match exactly once.
     */
    public int elapsedMillis;
    public TimerTask countdownTask;
    public Timer countdownTimer;
    public ValueAnimator progressAnimator;
    public ObjectAnimator rotateAnimator;
    /**
     * Set when permission is requested in onResume. It lets the first Connected state start
     * progress and ads once, then it is cleared.
     */
    public boolean pendingConnect = false;
    public final ActivityResultLauncher<Void> permissionLauncher;
    public int mode = 0;

    /**
     * The result launcher is registered in the constructor because the Activity Result API needs
     * registration before the activity reaches STARTED.
     */
    public ConnectActivity() {
        // The callback flag is true on refusal, which shows a toast and closes the screen. Otherwise
        // it builds a profile from the stored Relax_Current_* settings, saves it and starts the
        // service.
        permissionLauncher = registerForActivityResult(new VpnPermissionContract(), denied -> {
            if (denied) {
                Toast.makeText(this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Profile relaxProfile = new Profile();
                String name = ConfigStore.getString("Relax_Current_Name");
                if (!TextUtils.isEmpty(name)) relaxProfile.b = name;
                String host = ConfigStore.getString("Relax_Current_Host");
                if (!TextUtils.isEmpty(host)) relaxProfile.c(host);
                String psw = ConfigStore.getString("Relax_Current_Pwd");
                if (!TextUtils.isEmpty(psw)) relaxProfile.f(psw);
                String method = ConfigStore.getString("Relax_Current_Proto");
                if (!TextUtils.isEmpty(method)) relaxProfile.d(method);
                int start = ConfigStore.getInt("Relax_Current_port_start", 0);
                // Missing or zero port settings fall back to 7621 and 7624. nextInt excludes its
                // bound, so with these defaults the port is 7621, 7622 or 7623.
                if (start == 0) start = 7621;
                int end = ConfigStore.getInt("Relax_Current_port_end", 0);
                if (end == 0) end = 7624;
                relaxProfile.d = new Random().nextInt(end - start) + start;
                try {
                    // relaxProfile.a is reset before the insert and then replaced by what create
                    // returns. If the insert fails it stays 0.
                    relaxProfile.a = 0L;
                    // A null from nextOrder becomes 0.
                    Long order = PrivateDatabase.Companion.getProfileDao().nextOrder();
                    relaxProfile.N = (order != null ? order : 0L);
                    relaxProfile.a = PrivateDatabase.Companion.getProfileDao().create(relaxProfile);
                } catch (android.database.SQLException ex) {
                    ex.printStackTrace();
                }
                // The profile is read back by the id the insert returned. Only when that row is
                // found is it switched to. A can't-open error is wrapped as IOException so one
                // catch covers both failures.
                try {
                    long id = relaxProfile.a;
                    Profile stored = null;
                    try {
                        stored = PrivateDatabase.Companion.getProfileDao().get(id);
                    } catch (SQLiteCantOpenDatabaseException ex) {
                        throw new IOException(ex);
                    }
                    if (stored != null) AdsManager.switchProfile(relaxProfile.a);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // The service is started even when the insert or the switch failed.
                AdsManager.startService();
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.connect_activity_layout;
    }

    @Override
    public final void initViews() {
        nativeAdView = findViewById(R.id.local_root);
        adContainer = findViewById(R.id.local_root_holder);
        titleView = findViewById(R.id.connect_title);
        textView = findViewById(R.id.connect_text);
        rotateView = findViewById(R.id.connect_rotate);

        state = ConnectionState.Idle;
        // The status poller's callbacks update state. initViews sets state to Idle first, so
        // onResume sees Idle until the service reports something.
        statusPoller = new ServiceConnector(false);
        statusPoller.connect(this, this);

        mode = ThunderApplication.instance.connectMode;

        if (mode == VPN_CONNECT) {
            titleView.setText(R.string.title_connecting);
            textView.setText(String.format(getString(R.string.text_connecting_0), 0));
        } else if (mode == VPN_DISCONNECT) {
            titleView.setText(R.string.title_disconnecting);
            textView.setText(String.format(getString(R.string.text_disconnecting_0), 0));
        } else {
            titleView.setText(R.string.title_testing);
            textView.setText(String.format(getString(R.string.text_testing_0), 0));
        }

        BackPressCallback callback = new BackPressCallback();
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void onServiceStatus(ServiceState state) {
        try {
            // The service's integer state is used as an ordinal into ConnectionState. A
            // RemoteException while reading it counts as Stopped.
            onStateChanged(ConnectionState.values()[state.getState()]);
        } catch (RemoteException ex) {
            onStateChanged(ConnectionState.Stopped);
        }
    }

    // 10: open the next screen, 20: show the connect ad, 30: show the backup ad, 40: refresh the progress text
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            Lifecycle.State state;
            switch (msg.what) {
                // Messages 30 and 20 differ only in the ad step key. The ad is shown only when it
                // exists, is not limited and the lifecycle state is RESUMED. Otherwise the handler moves
                // on with message 10.
                case 30: {
                    // The local variable holds RESUMED for the check below, so the ad is shown
                    // only while the screen is in the foreground.
                    state = Lifecycle.State.RESUMED;
                    // Cancelling the timer stops further ticks from posting messages. The animator
                    // is cancelled and the next screen's ads are preloaded before the text is
                    // pinned at 100.
                    cancelTimers();
                    if (progressAnimator != null) progressAnimator.cancel();
                    resetAds(ConnectActivity.this);
                    if (mode == VPN_CONNECT) {
                        titleView.setText(R.string.title_connecting);
                        textView.setText(String.format(getString(R.string.text_connecting_0), 100));
                    } else if (mode == VPN_DISCONNECT) {
                        titleView.setText(R.string.title_disconnecting);
                        textView.setText(String.format(getString(R.string.text_disconnecting_0), 100));
                    } else {
                        titleView.setText(R.string.title_testing);
                        textView.setText(String.format(getString(R.string.text_testing_0), 100));
                    }
                    ConnectionStep step = interstitialAds.cache.get("Backup");
                    if (step != null) {
                        if (!AdRules.isLimited(step)) {
                            // The ad's callback continues to the next screen when the ad ends, so
                            // returning here skips message 10.
                            step.callback = () -> launchNextScreen(ConnectActivity.this);
                            if (ConnectActivity.this.getLifecycle().getCurrentState() == state) {
                                interstitialAds.show(ConnectActivity.this, step);
                                return false;
                            }
                        }
                    }
                    // No usable ad, or the screen is not resumed, so it goes straight on through
                    // message 10.
                    ConnectActivity.this.handler.sendEmptyMessage(10);
                    return false;
                }
                case 20:
                    state = Lifecycle.State.RESUMED;
                    cancelTimers();
                    if (progressAnimator != null) progressAnimator.cancel();
                    resetAds(ConnectActivity.this);
                    if (mode == VPN_CONNECT) {
                        titleView.setText(R.string.title_connecting);
                        textView.setText(String.format(getString(R.string.text_connecting_0), 100));
                    } else if (mode == VPN_DISCONNECT) {
                        titleView.setText(R.string.title_disconnecting);
                        textView.setText(String.format(getString(R.string.text_disconnecting_0), 100));
                    } else {
                        titleView.setText(R.string.title_testing);
                        textView.setText(String.format(getString(R.string.text_testing_0), 100));
                    }
                    // Same flow as message 30, but with the step cached under "Connect".
                    ConnectionStep step = interstitialAds.cache.get("Connect");
                    if (step != null) {
                        if (!AdRules.isLimited(step)) {
                            step.callback = () -> launchNextScreen(ConnectActivity.this);
                            if (ConnectActivity.this.getLifecycle().getCurrentState() == state) {
                                interstitialAds.show(ConnectActivity.this, step);
                                return false;
                            }
                        }
                    }
                    ConnectActivity.this.handler.sendEmptyMessage(10);
                    return false;
                // Final step, reached directly from the timer or as the fallback of 20 and 30. It
                // also cancels the timer and animator, which matters when it comes straight from
                // the timer.
                case 10:
                    cancelTimers();
                    if (progressAnimator != null) progressAnimator.cancel();
                    resetAds(ConnectActivity.this);
                    if (mode == VPN_CONNECT) {
                        titleView.setText(R.string.title_connecting);
                        textView.setText(String.format(getString(R.string.text_connecting_0), 100));
                    } else if (mode == VPN_DISCONNECT) {
                        titleView.setText(R.string.title_disconnecting);
                        textView.setText(String.format(getString(R.string.text_disconnecting_0), 100));
                    } else {
                        titleView.setText(R.string.title_testing);
                        textView.setText(String.format(getString(R.string.text_testing_0), 100));
                    }
                    launchNextScreen(ConnectActivity.this);
                    return false;
                case 40:
                    // progressPercent is written by the timer thread just before it posts 40. The
                    // handler only reads it on the main thread.
                    int progress = ConnectActivity.this.progressPercent;
                    if (mode == VPN_CONNECT) {
                        titleView.setText(R.string.title_connecting);
                        textView.setText(String.format(getString(R.string.text_connecting_0), progress));
                    } else if (mode == VPN_DISCONNECT) {
                        titleView.setText(R.string.title_disconnecting);
                        textView.setText(String.format(getString(R.string.text_disconnecting_0), progress));
                    } else {
                        titleView.setText(R.string.title_testing);
                        textView.setText(String.format(getString(R.string.text_testing_0), progress));
                    }
                    return false;
            }
            return false;
        }
    });

    /**
     * Called by messages 10, 20 and 30 before leaving this screen. It preloads the "Backup" and
     * "ChoseIn110" interstitial steps and the "MainLocal" native config, marked for the next
     * screen.
     */
    public static void resetAds(ConnectActivity activity) {
        ConnectionStep backupStep = p.k("Backup");
        activity.interstitialAds.load(activity, backupStep);
        ConnectionStep chosenAfter = p.k("ChoseIn110");
        activity.interstitialAds.load(activity, chosenAfter);
        ResultLocalConfig localConfig = q_2.e("MainLocal");
        localConfig.forNextScreen = true;
        activity.nativeAds.load(activity, localConfig);
    }

    /**
     * finish() removes this screen, so going back from the result screen does not return to the
     * progress view.
     */
    public static void launchNextScreen(ConnectActivity activity) {
        Intent intent = null;
        if (activity.mode == SPEED_TEST)
            intent = new Intent(activity, SpeedActivity.class);
        else intent = new Intent(activity, RelaxActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Both fields are nulled after cancelling, because startProgress only builds a new timer when
     * both are null. Without that, a restarted screen would never get a countdown.
     */
    public final void cancelTimers() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinds the status poller that initViews connected.
        statusPoller.disconnect(this);
    }

    /**
     * Called together with startProgress, from onResume or on the first Connected state after a
     * permission request. It clears the interstitial state and shows the "ConnectLocal" native ad
     * at once. The listener shows it again once a load finishes and it has not been shown yet. It
     * then preloads "ChoseBack110" and "ResultLocal" for the following screen.
     */
    public final void loadLocalAds() {
        interstitialAds.reset();
        ResultLocalConfig config = q_2.e("ConnectLocal");
        config.forNextScreen = false;
        nativeAds.show(this, config, nativeAdView, adContainer);
        // Shows the native ad again once it has finished loading
        nativeAds.listener = () -> {
            ResultLocalConfig loaded = ConnectActivity.this.nativeAds.configs.get("ConnectLocal");
            if (loaded != null && !loaded.shown) {
                ConnectActivity activity = ConnectActivity.this;
                activity.nativeAds.show(activity, loaded, activity.nativeAdView, activity.adContainer);
            }
        };
        ConnectionStep chosenBack = p.k("ChoseBack110");
        interstitialAds.load(this, chosenBack);
        ResultLocalConfig resultLocalConfig = q_2.e("ResultLocal");
        resultLocalConfig.forNextScreen = true;
        nativeAds.load(this, resultLocalConfig);
    }

    @Override
    public final void onTrafficUpdate(ServiceRecord status) {
    }

    public final void startProgress() {
        elapsedMillis = 0;
        // The animator is created once and reused. Clearing its update listeners before adding one
        // stops repeated calls from stacking listeners.
        if (progressAnimator == null)
            progressAnimator = ValueAnimator.ofInt(0, 95);
        progressAnimator.setDuration(5500L);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new anim.ProgressUpdateListener(this));
        progressAnimator.start();
        // A new rotation animator is built on each call, spinning 0 to 360 degrees every 2 s
        // without end.
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000L);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();

        // Ads are allowed only when neither limit flag is set. The value is fixed when the timer
        // is created, so later flag changes do not affect this countdown.
        final boolean adsAllowed = !(ConfigStore.getBoolean("Max_Total_Limit", false) || ConfigStore.getBoolean("Connect_Fun_Limit", false));
        // The guard keeps a second call from starting a second timer while one is still running.
        // The animators above are still restarted.
        if (countdownTimer != null || countdownTask != null) return;
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public final void run() {
                ConnectActivity.this.elapsedMillis += 500L;
                Handler handler = ConnectActivity.this.handler;
                // From 6 s on, each tick with ads allowed and a cached "Connect" step posts 20.
                // The first 20 handled cancels the timer.
                if (ConnectActivity.this.elapsedMillis >= 6000L && adsAllowed && ConnectActivity.this.interstitialAds.cache.containsKey("Connect")) {
                    handler.sendEmptyMessage(20);
                }
                if (ConnectActivity.this.elapsedMillis == 8000) {
                    ConnectActivity.this.progressPercent = 96;
                    handler.sendEmptyMessage(40);
                }
                if (ConnectActivity.this.elapsedMillis == 10000) {
                    ConnectActivity.this.progressPercent = 97;
                    handler.sendEmptyMessage(40);
                }
                if (ConnectActivity.this.elapsedMillis == 14000) {
                    ConnectActivity.this.progressPercent = 98;
                    handler.sendEmptyMessage(40);
                }
                if (ConnectActivity.this.elapsedMillis == 17000) {
                    ConnectActivity.this.progressPercent = 99;
                    handler.sendEmptyMessage(40);
                }
                // At 20 s the countdown ends. A cached "Connect" step gives 20. Otherwise a cached
                // "Backup" step, with "Connect" enabled, gives 30. Anything else gives 10. With
                // ads not allowed it is always 10.
                if (ConnectActivity.this.elapsedMillis >= 20000L) {
                    int stepMsg = 10;
                    if (adsAllowed) {
                        if (ConnectActivity.this.interstitialAds.cache.containsKey("Connect")) {
                            handler.sendEmptyMessage(20);
                            return;
                        }
                        if (ConnectActivity.this.interstitialAds.isEnabled("Connect") &&
                                ConnectActivity.this.interstitialAds.cache.containsKey("Backup")) {
                            stepMsg = 30;
                        }
                    }
                    handler.sendEmptyMessage(stepMsg);
                }
            }
        };
        countdownTimer.schedule(countdownTask, INITIAL_DELAY, 500L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The screen's native ad is released on pause. loadLocalAds shows it again on the next
        // resume.
        nativeAds.destroy("ConnectLocal");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart sets a 500 ms status interval, and onStop sets it back to 0.
        statusPoller.setUpdateInterval(500L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Nothing starts while startPageShown is set.
        boolean startPageShown = ThunderApplication.instance.startPageShown;
        if (!startPageShown) {
            boolean shouldRequestVpn;
            // In disconnect mode, permission is requested only when the app asked for a reconnect.
            // Otherwise it is requested only when the service is Stopped. In every other case,
            // progress starts right away.
            if (mode == VPN_DISCONNECT) shouldRequestVpn = ThunderApplication.instance.reconnectRequested;
            else {
                shouldRequestVpn = state == ConnectionState.Stopped;
            }
            if (shouldRequestVpn) {
                pendingConnect = true;
                permissionLauncher.launch(null);
            } else {
                startProgress();
                loadLocalAds();
            }
        }
    }

    @Override
    public final void onStop() {
        // The status interval is zeroed before super.onStop, and the timer and animators are
        // halted. The rotation is paused while the progress animator is cancelled.
        statusPoller.setUpdateInterval(0L);
        super.onStop();
        cancelTimers();
        if (rotateAnimator != null) rotateAnimator.pause();
        if (progressAnimator != null) progressAnimator.cancel();
        // Outside disconnect mode, leaving while the app is in the background stops the service.
        if (mode == VPN_DISCONNECT) return;
        if (ThunderApplication.instance.inBackground) AdsManager.stopService();
    }

    /**
     * Every report is stored in state, which onResume reads. Idle and Connecting change nothing
     * else. Connected and Stopped also update the app-wide vpnConnected flag.
     */
    public final void onStateChanged(ConnectionState newState) {
        state = newState;
        if (ConnectionState.Idle == newState || ConnectionState.Connecting == newState) return;
        if (ConnectionState.Connected == newState) {
            ThunderApplication.instance.vpnConnected = true;
            if (pendingConnect) {
                startProgress();
                loadLocalAds();
                pendingConnect = false;
            }
        } else if (ConnectionState.Stopped == newState) {
            ThunderApplication.instance.vpnConnected = false;
        }
    }

    @Override
    public final void onServiceDisconnected() {
        // Losing the service binding is handled like a Stopped report.
        ConnectActivity.this.onStateChanged(ConnectionState.Stopped);
    }

    @Override
    public final void onConnectionLost() {
    }

    @Override
    public final void onTrafficSaved() {
    }

    @Override
    public final void onServiceStateChanged(ConnectionState state, String tag) {
        onStateChanged(state);
    }

    /**
     * Progress value shown by message 40. The timer raises it step by step: 96 at 8 s, 97 at 10 s,
     * 98 at 14 s and 99 at 17 s.
     */
    public int progressPercent = 0;
}
