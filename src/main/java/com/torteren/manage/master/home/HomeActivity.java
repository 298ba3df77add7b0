/*
 * Drives the home screen. It binds to the background service through ServiceConnector, mirrors
 * reported states into vpnState and ThunderApplication flags, and turns taps into connect,
 * disconnect, server choice, speed test and settings flows, with ads between steps. A connect runs
 * toggleConnection and then vpnPermissionLauncher, whose grant saves a Profile built from
 * ConfigStore and starts the service; the later Connected report reaches applyVpnState. With
 * speed-test consent, that opens AnalyzeActivity through startAnalyzeFlow. Without it,
 * startConnectAnimation runs a timer whose message 20 shows the Connect ad and then RelaxActivity.
 * connectRequested, pendingState, the timer fields and animationPaused carry this flow across
 * callbacks.
 */
package com.torteren.manage.master.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.p;
import androidx.activity.q_2;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import adreport.AdReporter;
import adreport.PostSessionCallback;
import ads.AdRules;
import ads.ConnectionStep;
import ads.FlowCallback;
import ads.LocalAdManager;
import ads.ResultLocalConfig;
import base.BaseActivity;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonObject;
import com.torteren.manage.master.R;
import com.torteren.manage.master.app.ThunderApplication;
import com.torteren.manage.master.chose.ChoseActivity;
import com.torteren.manage.master.connect.AnalyzeActivity;
import com.torteren.manage.master.relax.RelaxActivity;
import contract.VpnPermissionContract;
import retrofit2.Call;
import core.AdsManager;
import nav.ChoseRouteCallback;
import nav.MainAdListener;
import nav.SettingRouteCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import connection.ServiceConnector;
import connection.ServiceRecord;
import connection.ServiceState;
import state.ConnectionState;
import util.ConfigStore;
import util.Consent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * initViews registers the activity as the ServiceConnector listener, so the service callbacks
 * below arrive here.
 */
public class HomeActivity extends BaseActivity implements ServiceConnector.SpeedMonitorListener {
    public static final int NO_REQUEST_CODE = 0;

    /**
     * Only onPause reads this: it destroys the MainLocal native ad while the flag is true. The VPN
     * permission result sets it to true again.
     */
    public boolean mainLocalEnabled = true;
    /**
     * Marks that the user started a connect or a speed test. applyVpnState reads it on Connected
     * to choose between continuing the flow and only redrawing the top area. startConnectAnimation
     * and the analyze launch clear it.
     */
    public boolean connectRequested = false;
    public ServiceConnector serviceConnector;

    public NativeAdView nativeAdView;
    public LinearLayout localRootHolder;
    public ImageView topRotateImage;
    public RelativeLayout topButton;
    public ImageView topIcon;
    public TextView stateText;
    public LinearLayout choseItem;
    public TextView choseNameText;
    public ImageView choseFlagImage;
    public ConstraintLayout speedItem;
    public RelativeLayout leadLayout;
    public ImageView leadFinger;

    /**
     * Holds the last stable state: applyVpnState stores only Idle, Connected and Stopped here.
     * toggleConnection and the speed item both branch on it.
     */
    public ConnectionState vpnState = ConnectionState.Idle;
    /**
     * Set only on the path without speed-test consent. Connected means a disconnect is under way
     * and Stopped means a connect is. The handler picks the disconnected Relax screen for
     * Connected and the connected screen otherwise.
     */
    public ConnectionState pendingState = ConnectionState.Stopped;

    public ObjectAnimator rotateAnimator;
    public TimerTask reconnectTask;
    public Timer reconnectTimer;
    /**
     * reconnectTask adds to it on the Timer thread, 1000 per run.
     */
    public long elapsedMillis;
    /**
     * onPause sets this when it cancels a running task, so that onResume restarts the animation.
     */
    public boolean animationPaused = false;

    /**
     * Opens ChoseActivity. A RESULT_OK return refreshes the server row from ConfigStore and
     * toggles the connection.
     */
    public final ActivityResultLauncher<Intent> chooseActivityLauncher;
    /**
     * Its Boolean result is true when the VPN permission request was cancelled.
     */
    public final ActivityResultLauncher<Void> vpnPermissionLauncher;
    public final Handler handler;

    /**
     * Both launchers are registered in the constructor because registerForActivityResult must run
     * before the activity is started.
     */
    public HomeActivity() {
        super();

        chooseActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override // androidx.activity.result.ActivityResultCallback
            public final void onActivityResult(ActivityResult result) {
                int resultCode = result.getResultCode();
                if (resultCode == Activity.RESULT_OK) {
                    Profile extractedProfile = new Profile();

                    // The choice is read back from ConfigStore, not from the result Intent, so it
                    // must already be stored when RESULT_OK arrives.
                    String name = ConfigStore.getString("Relax_Current_Name");
                    if (!TextUtils.isEmpty(name)) {
                        extractedProfile.b = name;
                        choseNameText.setText(name);
                    }

                    // With nothing stored, the default type 1 shows the US flag. Type 2 shows the
                    // KR flag, and any other value leaves the image unchanged.
                    int type = ConfigStore.getInt("Relax_Current_Type", 1);
                    if (1 == type) {
                        choseFlagImage.setImageResource(R.mipmap.chose_flag_us);
                    } else if (2 == type) {
                        choseFlagImage.setImageResource(R.mipmap.chose_flag_kr);
                    }

                    String host = ConfigStore.getString("Relax_Current_Host");
                    if (!TextUtils.isEmpty(host)) {
                        extractedProfile.c(host);
                    }

                    String password = ConfigStore.getString("Relax_Current_Pwd");
                    if (!TextUtils.isEmpty(password)) {
                        extractedProfile.f(password);
                    }

                    String method = ConfigStore.getString("Relax_Current_Proto");
                    if (!TextUtils.isEmpty(method)) {
                        extractedProfile.d(method);
                    }

                    int portStart = ConfigStore.getInt("Relax_Current_port_start", 0);
                    // A stored 0 counts as unset, so the range falls back to 7621 to 7624.
                    if (portStart == 0) portStart = 7621;
                    int portEnd = ConfigStore.getInt("Relax_Current_port_end", 0);
                    if (portEnd == 0) portEnd = 7624;
                    // nextInt excludes its bound, so the defaults give port 7621, 7622 or 7623.
                    // portEnd must be above portStart, or nextInt throws IllegalArgumentException.
                    int randomPort = new Random().nextInt(portEnd - portStart) + portStart;
                    extractedProfile.d = randomPort;

                    // A confirmed choice runs the same toggle as the top button. While vpnState is
                    // Connected, that means the analyze flow with consent or a disconnect without
                    // it.
                    toggleConnection();
                }
            }
        });

        vpnPermissionLauncher = registerForActivityResult(new VpnPermissionContract(), new ActivityResultCallback<Boolean>() {
            @Override // androidx.activity.result.ActivityResultCallback
            public final void onActivityResult(Boolean isCancelled) {
                mainLocalEnabled = true;
                // On cancel, the buttons that toggleConnection locked are unlocked and the refusal
                // is shown; nothing is started.
                if (isCancelled) {
                    topButton.setClickable(true);
                    choseItem.setClickable(true);
                    Toast.makeText(HomeActivity.this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
                } else {
                    // On grant, a Profile is built from the current server settings, using the
                    // same port rule as the chooser callback.
                    Profile profile = new Profile();

                    String name = ConfigStore.getString("Relax_Current_Name");
                    if (!TextUtils.isEmpty(name)) profile.b = name;

                    String host = ConfigStore.getString("Relax_Current_Host");
                    if (!TextUtils.isEmpty(host)) profile.c(host);

                    String password = ConfigStore.getString("Relax_Current_Pwd");
                    if (!TextUtils.isEmpty(password)) profile.f(password);

                    String method = ConfigStore.getString("Relax_Current_Proto");
                    if (!TextUtils.isEmpty(method)) profile.d(method);

                    int portStart = ConfigStore.getInt("Relax_Current_port_start", 0);
                    if (portStart == 0) portStart = 7621;
                    int portEnd = ConfigStore.getInt("Relax_Current_port_end", 0);
                    if (portEnd == 0) portEnd = 7624;
                    int randomPort = new Random().nextInt(portEnd - portStart) + portStart;
                    profile.d = randomPort;

                    try {
                        // The id is zeroed before create, which returns the new row id, and a null
                        // nextOrder becomes order 0. If the insert throws, the id stays 0 and the
                        // lookup below runs with it.
                        profile.a = 0L;
                        Long nextOrder = PrivateDatabase.Companion.getProfileDao().nextOrder();
                        profile.N = nextOrder != null ? nextOrder : 0L;
                        profile.a = PrivateDatabase.Companion.getProfileDao().create(profile);
                    } catch (android.database.SQLException e) {
                        e.printStackTrace();
                    }

                    try {
                        Profile item;
                        try {
                            // A cannot-open error is wrapped as an IOException so it reaches the
                            // same outer catch. The profile is switched only when its row reads
                            // back.
                            item = PrivateDatabase.Companion.getProfileDao().get(profile.a);
                        } catch (SQLiteCantOpenDatabaseException e) {
                            throw new IOException(e);
                        }
                        if (item != null) {
                            AdsManager.switchProfile(profile.a);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (vpnState == ConnectionState.Connected) {
                        AdsManager.stopService();
                    } else {
                        AdsManager.startService();
                    }
                }
            }
        });

        // Message 20 is sent by the connect animation timer once it has run long enough
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                if (msg.what == 20) {
                    // The task sends message 20 on every run from the eighth onward, so the task
                    // and timer are cancelled and nulled first. Nulling them lets the next
                    // startConnectAnimation create fresh ones.
                    if (reconnectTask != null) {
                        reconnectTask.cancel();
                        reconnectTask = null;
                    }
                    if (reconnectTimer != null) {
                        reconnectTimer.cancel();
                        reconnectTimer = null;
                    }

                    // This is the step that startConnectAnimation preloaded. If it is not cached,
                    // the result screen opens at once without an ad.
                    ConnectionStep step = interstitialAds.cache.get("Connect");
                    if (step != null) {
                        // The callback must be set before show so that closing the ad leads to the
                        // result screen.
                        step.callback = new FlowCallback() {
                            @Override // ads.FlowCallback
                            public final void onFinished() {
                                // pendingState Connected means this run was a disconnect, so the
                                // disconnected screen opens, and that screen also stops the
                                // service.
                                if (pendingState == ConnectionState.Connected) {
                                    launchRelaxDisconnectedScreen(HomeActivity.this);
                                } else {
                                    launchRelaxConnectedScreen(HomeActivity.this);
                                }
                            }
                        };

                        // The ad is shown only while the activity is resumed; otherwise the result
                        // screen opens directly.
                        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            interstitialAds.show(HomeActivity.this, step);
                        } else if (pendingState == ConnectionState.Connected) {
                            launchRelaxDisconnectedScreen(HomeActivity.this);
                        } else {
                            launchRelaxConnectedScreen(HomeActivity.this);
                        }
                    } else if (pendingState == ConnectionState.Connected) {
                        launchRelaxDisconnectedScreen(HomeActivity.this);
                    } else {
                        launchRelaxConnectedScreen(HomeActivity.this);
                    }
                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // does nothing on a plain Handler.
                return false;
            }
        });
    }

    @Override
    public final void onServiceStatus(ServiceState state) {
        try {
            // The service's int state is used as an index into ConnectionState.values(), so its
            // numbering must match the enum order. A RemoteException is treated as Idle.
            applyVpnState(ConnectionState.values()[state.getState()]);
        } catch (RemoteException e) {
            applyVpnState(ConnectionState.Idle);
        }
    }

    @Override
    public final void onTrafficSaved() {}

    @Override
    public final int getLayoutId() {
        return R.layout.home_activity_layout;
    }

    @Override
    public final void onServiceDisconnected() {
        // Idle clears vpnConnected but leaves the top area as it was last drawn.
        applyVpnState(ConnectionState.Idle);
    }

    @Override
    public final void initViews() {
        nativeAdView = findViewById(R.id.local_root);
        localRootHolder = findViewById(R.id.local_root_holder);

        topRotateImage = findViewById(R.id.home_top_rotate);
        topButton = (RelativeLayout) findViewById(R.id.home_top_btn);
        topButton.setOnClickListener(this);
        topIcon = (ImageView) findViewById(R.id.home_top_icon);
        stateText = (TextView) findViewById(R.id.home_state_text);
        choseItem = (LinearLayout) findViewById(R.id.home_chose_item);
        choseItem.setOnClickListener(this);
        choseNameText = (TextView) findViewById(R.id.home_chose_name);
        choseFlagImage = (ImageView) findViewById(R.id.home_chose_flag);
        speedItem = (ConstraintLayout) findViewById(R.id.home_speed_item);
        speedItem.setOnClickListener(this);
        leadLayout = (RelativeLayout) findViewById(R.id.home_lead_layout);
        leadLayout.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.home_lead_button)).setOnClickListener(this);
        leadFinger = (ImageView) findViewById(R.id.home_lead_finger);
        ((ImageView) findViewById(R.id.home_lead_close)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.home_setting_img)).setOnClickListener(this);

        // Starts from Idle until the service reports its state.
        vpnState = ConnectionState.Idle;

        // Connected here and released in onDestroy. onConnectionLost reconnects in
        // between.
        serviceConnector = new ServiceConnector(true);
        serviceConnector.connect(this, this);

        String name = ConfigStore.getString("Relax_Current_Name");
        if (!TextUtils.isEmpty(name)) {
            choseNameText.setText(name);
        }

        // The default of 0 here keeps the layout's flag when no server has been chosen, unlike the
        // chooser callback's default of 1.
        int type = ConfigStore.getInt("Relax_Current_Type", 0);
        if (1 == type) {
            choseFlagImage.setImageResource(R.mipmap.chose_flag_us);
        } else if (2 == type) {
            choseFlagImage.setImageResource(R.mipmap.chose_flag_kr);
        }

        // The tutorial overlay shows until its button or close icon stores false. The finger
        // pulses between 100% and 120% of its size around its centre, reversing every second
        // without end.
        if (ConfigStore.getBoolean("Need_Show_Lead", true)) {
            leadLayout.setVisibility(View.VISIBLE);
            Animation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setRepeatCount(Animation.INFINITE);
            scaleAnim.setDuration(1000L);
            leadFinger.startAnimation(scaleAnim);
        } else {
            leadLayout.setVisibility(View.GONE);
        }

        // This only ever makes the speed item visible. Without consent, it keeps the visibility
        // set in the layout.
        if (Consent.isSpeedTestAllowed()) {
            speedItem.setVisibility(View.VISIBLE);
        }

        AdReporter reporter = AdReporter.getInstance();
        // Runs only with report consent. The common parameters plus one fixed property are posted
        // as JSON along with encoded query parameters, and PostSessionCallback receives the same
        // payload object.
        if (Consent.isReportAllowed()) {
            JsonObject payload = AdReporter.buildCommonParams();
            payload.addProperty("bold", "ammonite");

            String jsonStr = payload.toString();
            RequestBody body = RequestBody.create(jsonStr, MediaType.parse("application/json"));
            HashMap queryParams = AdReporter.buildEncodedParams();
            Call call = reporter.api.post("/de/ithaca/cobble", body, queryParams);
            call.enqueue(new PostSessionCallback(payload));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rules are refreshed before the MainLocal native ad is shown. The listener is attached
        // after show.
        AdRules.refresh();
        ResultLocalConfig localConfig = q_2.e("MainLocal");
        localConfig.forNextScreen = false;
        nativeAds.show(this, localConfig, nativeAdView, localRootHolder);
        nativeAds.listener = new MainAdListener(this);

        // Preloads the ChoseIn110 and Backup interstitials that the tap handlers and flows show
        // later.
        ConnectionStep step = p.k("ChoseIn110");
        interstitialAds.load(this, step);

        ConnectionStep backStep = p.k("Backup");
        interstitialAds.load(this, backStep);

        // With consent, the last state is redrawn. If startAnalyzeFlow earlier skipped its ad
        // because the screen was not resumed, connectRequested is still true, so a Connected state
        // runs the flow again. A Connected or Stopped state also fetches the public IP again.
        if (Consent.isSpeedTestAllowed()) {
            applyVpnState(vpnState);
        }

        // An animation that onPause stopped starts again, with the buttons locked as before.
        if (animationPaused) {
            animationPaused = false;
            topButton.setClickable(false);
            choseItem.setClickable(false);
            startConnectAnimation();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mainLocalEnabled) {
            nativeAds.destroy("MainLocal");
        }
        // Without speed-test consent, leaving the screen stops the eight-second timer and pauses
        // the animator, and onResume starts them again. The buttons are re-enabled so they are
        // not left locked.
        if (!Consent.isSpeedTestAllowed()) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
                // animationPaused is set only when a task was running, so onResume restarts
                // nothing on an idle screen.
                animationPaused = true;
            }
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
            if (rotateAnimator != null) {
                rotateAnimator.pause();
            }
            topButton.setClickable(true);
            choseItem.setClickable(true);
        }
    }

    @Override
    public final void onTrafficUpdate(ServiceRecord record) {}

    @Override
    public final void onConnectionLost() {
        // Drops and rebuilds the binding so this listener keeps receiving updates.
        serviceConnector.disconnect(this);
        serviceConnector.connect(this, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        serviceConnector.disconnect(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Updates are requested every 500 ms while the activity is started. onStop sets the
        // interval back to 0 before calling the superclass.
        serviceConnector.setUpdateInterval(500L);
    }

    @Override
    public final void onStop() {
        serviceConnector.setUpdateInterval(0L);
        super.onStop();
    }

    @Override
    public final void onServiceStateChanged(ConnectionState state, String message) {
        // A non-null message from the service is shown as a toast after the state is applied.
        applyVpnState(state);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Connecting and Stopping return without touching vpnState or the UI, so the last stable state
     * stays shown. Idle and Stopped also clear vpnConnected; Connected sets it.
     */
    public final void applyVpnState(ConnectionState newState) {
        if (ConnectionState.Idle == newState) {
            vpnState = newState;
            ThunderApplication.instance.vpnConnected = false;
        } else if (ConnectionState.Connecting == newState) {
            return;
        } else if (ConnectionState.Connected == newState) {
            vpnState = newState;
            ThunderApplication.instance.vpnConnected = true;

            // A Connected report that follows a user request continues that flow. A report with no
            // request, such as a status sent after binding, only redraws the top area.
            if (connectRequested) {
                if (Consent.isSpeedTestAllowed()) {
                    startAnalyzeFlow();
                } else {
                    startConnectAnimation();
                }
            } else {
                topIcon.setVisibility(View.GONE);
                topRotateImage.setImageResource(R.mipmap.home_top_rotate_dis);
                topRotateImage.setRotation(0.0f);
                stateText.setText(R.string.relax_connected);
            }

            // Each Connected report starts a new public-IP request, and its callback overwrites
            // remoteConfig.
            AdReporter.getInstance().fetchPublicIp(new ConnectInfoCallback());
        } else if (ConnectionState.Stopping == newState) {
            return;
        } else if (ConnectionState.Stopped == newState) {
            vpnState = newState;
            ThunderApplication.instance.vpnConnected = false;

            topIcon.setVisibility(View.GONE);
            topRotateImage.setImageResource(R.mipmap.home_top_rotate_normal);
            topRotateImage.setRotation(0.0f);
            stateText.setText(R.string.relax_dissconnected);

            // The Stopped branch also refreshes remoteConfig through its own callback, so
            // whichever request finishes last sets the value.
            AdReporter.getInstance().fetchPublicIp(new DisconnectInfoCallback());
        }
    }

    /**
     * Clears the interstitial state and preloads the Scan and Start interstitials and the
     * ScanLocal native ad for the screens that follow. It then opens AnalyzeActivity, after the
     * ChoseIn110 ad when that slot is enabled.
     */
    public final void startAnalyzeFlow() {
        interstitialAds.reset();

        ConnectionStep scanStep = p.k("Scan");
        interstitialAds.load(this, scanStep);

        ResultLocalConfig scanLocal = q_2.e("ScanLocal");
        scanLocal.forNextScreen = true;
        nativeAds.load(this, scanLocal);

        ConnectionStep startStep = p.k("Start");
        interstitialAds.load(this, startStep);

        if (interstitialAds.isEnabled("ChoseIn110")) {
            FlowCallback cb = new FlowCallback() {
                @Override // ads.FlowCallback
                public final void onFinished() {
                    connectRequested = false;
                    Intent intent = new Intent(HomeActivity.this, AnalyzeActivity.class);
                    startActivity(intent);
                }
            };
            // When the activity is not resumed, nothing opens and connectRequested stays true,
            // which lets onResume run the flow again on a Connected state.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseIn110", cb);
            }
        } else {
            // With the slot disabled, the request is cleared and the analyze screen opens at once.
            connectRequested = false;
            Intent intent = new Intent(this, AnalyzeActivity.class);
            startActivity(intent);
        }
    }

    public final void startConnectAnimation() {
        // The request is taken here, so a later Connected report only updates the top button.
        connectRequested = false;
        // Resetting the count means run one, at delay 0, sets 1000, and run eight, about seven
        // seconds later, reaches 8000 and sends message 20.
        elapsedMillis = 0L;

        // Preloaded here so that the handler finds the Connect step in the cache.
        ConnectionStep connectStep = p.k("Connect");
        interstitialAds.load(this, connectStep);

        // Each call makes a new animator: one full turn every two seconds, accelerating, repeated
        // until a launch helper or onPause pauses it.
        rotateAnimator = ObjectAnimator.ofFloat(topRotateImage, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(2000L);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();

        // Task and timer are reused only while non-null. A task that is already scheduled is not
        // scheduled again (that throws IllegalStateException); a second call only resets
        // elapsedMillis. Whoever cancels them must also null them.
        if (reconnectTimer == null) {
            reconnectTimer = new Timer();
        }

        if (reconnectTask == null) {
            reconnectTask = new TimerTask() {
                @Override
                public final void run() {
                    // Runs on the Timer thread. The Handler was created in the constructor on the
                    // main thread, so message 20 is handled there.
                    elapsedMillis += 1000L;
                    if (elapsedMillis >= 8000L) {
                        handler.sendEmptyMessage(20);
                    }
                }
            };
            reconnectTimer.schedule(reconnectTask, 0L, 1000L);
        }
    }

    /**
     * Called by the top button, the lead button and a confirmed server choice. It records the
     * request and branches on consent and vpnState. connectMode is 2 when analyzing a live
     * connection and 1 for a new connection.
     */
    public final void toggleConnection() {
        connectRequested = true;
        if (Consent.isSpeedTestAllowed()) {
            if (vpnState == ConnectionState.Connected) {
                ThunderApplication.instance.connectMode = 2;
                startAnalyzeFlow();
            } else {
                vpnPermissionLauncher.launch(null);
                ThunderApplication.instance.connectMode = 1;
            }
        } else {
            if (vpnState == ConnectionState.Connected) {
                // Without consent, a disconnect only starts the animation here.
                // launchRelaxDisconnectedScreen stops the service later, once message 20 arrives.
                pendingState = ConnectionState.Connected;
                topButton.setClickable(false);
                choseItem.setClickable(false);
                topRotateImage.setImageResource(R.mipmap.home_top_rotate_dising);
                topIcon.setVisibility(View.VISIBLE);
                topIcon.setImageResource(R.mipmap.home_top_connect_icon);
                stateText.setText(R.string.relax_disconnecting);
                startConnectAnimation();
            } else {
                // For a connect, the buttons stay locked until a cancelled permission result or
                // the end of the animation flow unlocks them.
                pendingState = ConnectionState.Stopped;
                vpnPermissionLauncher.launch(null);
                topButton.setClickable(false);
                choseItem.setClickable(false);
                topRotateImage.setImageResource(R.mipmap.home_top_rotate);
                topIcon.setVisibility(View.VISIBLE);
                topIcon.setImageResource(R.mipmap.home_top_disconnect_icon);
                stateText.setText(R.string.relax_connecting);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        // Every id other than the top button is handled inside this block. Most branches return;
        // only the lead button falls through to toggleConnection.
        if (R.id.home_top_btn != id) {
            Lifecycle.State resumed = Lifecycle.State.RESUMED;
            Lifecycle lifecycle = getLifecycle();

            if (R.id.home_chose_item == id) {
                // Resets the interstitials and preloads the ChoseBack110 ad and the ChoseLocal
                // native ad for the chooser screen.
                interstitialAds.reset();

                ConnectionStep step = p.k("ChoseBack110");
                interstitialAds.load(this, step);

                ResultLocalConfig localConfig = q_2.e("ChoseLocal");
                localConfig.forNextScreen = true;
                nativeAds.load(this, localConfig);

                if (interstitialAds.isEnabled("ChoseIn110")) {
                    ChoseRouteCallback cb = new ChoseRouteCallback(this);
                    if (lifecycle.getCurrentState() == resumed) {
                        interstitialAds.show(this, "ChoseIn110", cb);
                    }
                } else {
                    // Launching through chooseActivityLauncher brings RESULT_OK back to the
                    // callback registered in the constructor.
                    Intent intent = new Intent(this, ChoseActivity.class);
                    chooseActivityLauncher.launch(intent);
                }
                return;
            }

            if (R.id.home_speed_item == id) {
                // Speed test uses connectMode 3. When the VPN is off, permission is asked first,
                // and the later Connected report, with connectRequested set, continues the flow.
                connectRequested = true;

                ThunderApplication.instance.connectMode = 3;
                // stopVpnAfterSpeedTest is set to the inverse of vpnConnected, which applyVpnState
                // sets from the last stable state.
                ThunderApplication.instance.stopVpnAfterSpeedTest = !ThunderApplication.instance.vpnConnected;

                if (vpnState == ConnectionState.Connected) {
                    startAnalyzeFlow();
                } else {
                    vpnPermissionLauncher.launch(null);
                }
                return;
            }

            // Taps on the overlay background do nothing.
            if (R.id.home_lead_layout == id) {
                return;
            }

            // Unlike the close icon, this branch does not return, so after the overlay is hidden
            // the tap goes on to toggleConnection.
            if (R.id.home_lead_button == id) {
                leadLayout.setVisibility(View.GONE);
                ConfigStore.putBoolean("Need_Show_Lead", false);
            } else {
                if (R.id.home_lead_close == id) {
                    leadLayout.setVisibility(View.GONE);
                    ConfigStore.putBoolean("Need_Show_Lead", false);
                    return;
                }

                if (R.id.home_setting_img == id) {
                    // Settings open directly when the ChoseIn110 slot is disabled. When it is
                    // enabled, they go through the ad, and only while the activity is resumed.
                    if (interstitialAds.isEnabled("ChoseIn110")) {
                        SettingRouteCallback cb = new SettingRouteCallback(this);
                        if (lifecycle.getCurrentState() == resumed) {
                            interstitialAds.show(this, "ChoseIn110", cb);
                        }
                    } else {
                        Intent intent = new Intent(this, SettingActivity.class);
                        startActivity(intent);
                    }
                }
                return;
            }
        }

        toggleConnection();
    }

    /**
     * Called from the handler paths. It restores the connected look, unlocks the buttons the
     * toggle locked, pauses the animator without cancelling it, and opens RelaxActivity with
     * Relax_Type 1.
     */
    public static void launchRelaxConnectedScreen(HomeActivity context) {
        context.topIcon.setVisibility(View.GONE);
        context.topRotateImage.setImageResource(R.mipmap.home_top_rotate_dis);
        context.topRotateImage.setRotation(0.0f);
        context.topButton.setClickable(true);
        context.choseItem.setClickable(true);
        context.stateText.setText(R.string.relax_connected);

        if (context.rotateAnimator != null) {
            context.rotateAnimator.pause();
        }

        Intent intent = new Intent(context, RelaxActivity.class);
        intent.putExtra("Relax_Type", 1);
        context.startActivity(intent);
    }

    /**
     * Works like the connected helper, but stops the service first, draws the disconnected look
     * and passes Relax_Type 2.
     */
    public static void launchRelaxDisconnectedScreen(HomeActivity context) {
        AdsManager.stopService();
        context.topIcon.setVisibility(View.GONE);
        context.topRotateImage.setImageResource(R.mipmap.home_top_rotate_normal);
        context.topRotateImage.setRotation(0.0f);
        context.topButton.setClickable(true);
        context.choseItem.setClickable(true);
        context.stateText.setText(R.string.relax_dissconnected);

        if (context.rotateAnimator != null) {
            context.rotateAnimator.pause();
        }

        Intent intent = new Intent(context, RelaxActivity.class);
        intent.putExtra("Relax_Type", 2);
        context.startActivity(intent);
    }
}
