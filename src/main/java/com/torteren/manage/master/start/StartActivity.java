/*
 * Splash screen that loads remote configuration and ads while a progress bar runs, then leaves for
 * HomeActivity. initViews starts the t2_2 setup and fetches remote config. When the fetch
 * completes, it stores the config's ad and limit entries in ConfigStore, loads the Start
 * interstitial, picks a random relax list entry while Relax_Random_Load is true, and reports
 * device info before loading the Backup, MainLocal and ChoseIn110 ads. startProgress drives a 0 to
 * 95 animation and a 500 ms timer that posts codes to handler, where ProgressHandlerCallback
 * updates the bar, shows an interstitial or ends the screen. onResume restarts the progress and
 * onPause stops it, so the timeline starts over after each return.
 */
package com.torteren.manage.master.start;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import androidx.activity.p;
import androidx.activity.q_2;

import com.google.android.gms.internal.ads.es;
import com.google.android.gms.internal.ads.q00;
import com.google.android.gms.internal.ads.q90;
import com.google.android.gms.internal.ads.vq;
import com.google.android.gms.internal.ads.y90;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torteren.manage.master.R;
import com.torteren.manage.master.app.ThunderApplication;

import adreport.AdReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ConfigStore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import x4.q2_2;
import x4.r;
import x4.r2_2;
import x4.s2_2;
import x4.t2_2;

import base.BaseActivity;

import z8.h_2;
import z8.l_2;

import startscreen.ProgressUpdateListener;
import startscreen.StartAdListener;

import ads.ConnectionStep;
import ads.ResultLocalConfig;

public class StartActivity extends BaseActivity {
    public static final int PROGRESS_START = 0;
    public LinearProgressIndicator progressBar;
    public TextView progressText;
    /**
     * Created once and reused: startProgress replaces its listeners and restarts it, and onPause
     * and the handler cancel it.
     */
    public ValueAnimator progressAnimator;
    /**
     * Written by the timer thread at the 96 to 99 steps and read on the handler's thread for code
     * 0.
     */
    public int progressValue;
    /**
     * Both this and progressTask are nulled by stopProgress so that startProgress builds new ones,
     * because a cancelled Timer cannot be scheduled again.
     */
    public Timer progressTimer;
    public TimerTask progressTask;
    /**
     * Each tick adds 500 from 0, so it holds only multiples of 500, which lets the exact checks
     * such as == 8000 match.
     */
    public int elapsedMillis;
    /**
     * Cleared by startProgress; while true, each tick past 6000 ms sends 10.
     */
    public boolean limitReached = false;
    /**
     * The Handler takes the looper of the thread that constructs the activity, so messages from
     * the timer thread are handled there.
     */
    public final Handler handler = new Handler(new ProgressHandlerCallback(this));


    @Override
    public final void initViews() {
        progressBar = findViewById(R.id.start_progress);
        progressText = findViewById(R.id.start_text_progress);

        // Mobile Ads SDK initialization
        EmptyCallback adCallback = new EmptyCallback();
        t2_2 adManager = t2_2.c();
        boolean initialize = false;
        // Under the lock on a, exactly one case runs: if c is set, the callback is added to b;
        // otherwise, if d is set, b() is called; otherwise c is set, the callback is added and
        // initialize marks this call as the one that continues below.
        synchronized (adManager.a) {
            if (adManager.c) {
                adManager.b.add(adCallback);
            } else if (adManager.d) {
                adManager.b();
            } else {
                adManager.c = true;
                adManager.b.add(adCallback);
                initialize = true;
            }
        }
        // A later call finds c already set and takes the first branch instead of repeating this
        // block.
        if (initialize) {
            synchronized (adManager.e) {
                try {
                    adManager.a(this);
                    adManager.f.j2(new s2_2(adManager));
                    adManager.f.f3(new q00());
                } catch (RemoteException e) {
                    y90.h("MobileAdsSettingManager initialization failed", e);
                }
                vq.b(this);

                // Two flag pairs choose where e runs: the first pair executes q2_2 on q90.a, the
                // second r2_2 on q90.b, and with neither, e runs on the calling thread.
                if (((Boolean) es.a.d()).booleanValue() && ((Boolean) r.d.c.a(vq.A8)).booleanValue()) {
                    y90.b("Initializing on bg thread");
                    q90.a.execute(new q2_2(adManager, this));
                } else if (((Boolean) es.b.d()).booleanValue() && ((Boolean) r.d.c.a(vq.A8)).booleanValue()) {
                    q90.b.execute(new r2_2(adManager, this));
                } else {
                    y90.b("Initializing on calling thread");
                    adManager.e(this);
                }
            }
        }

        r7.d_2 injector = r7.d_2.b();
        injector.a();
        final z8.c_2 remoteConfig = ((l_2) injector.d.a(l_2.class)).c();
        h_2.a_2 settingsBuilder = new h_2.a_2();
        settingsBuilder.a = 3600;
        h_2 settings = new h_2(settingsBuilder);
        Tasks.call(remoteConfig.c, new z8.a_2(remoteConfig, settings));
        remoteConfig.c();
        // With an Activity argument, the listener is removed when the activity stops, so if the
        // activity stops before the task completes, nothing below runs.
        remoteConfig.a().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // task is not inspected, so the string stored for this key is parsed whether or
                // not the fetch succeeded.
                String configJson = remoteConfig.b("thunder_config_v201");
                JsonObject jsonObject = JsonParser.parseString(configJson).getAsJsonObject();
                // Each key must hold a JSON object: for a missing member get returns null and the
                // chained call throws, which ends the listener before any later put or ad load.
                ConfigStore.putString("Start_Inters_Entity", jsonObject.get("start_inters").getAsJsonObject().toString());
                ConfigStore.putString("Connect_Inters_Entity", jsonObject.get("connect_inters").getAsJsonObject().toString());
                ConfigStore.putString("Scan_Inters_Entity", jsonObject.get("scan_inters").getAsJsonObject().toString());
                ConfigStore.putString("Chose_Back_Inters_Entity110", jsonObject.get("chose_back_inters").getAsJsonObject().toString());
                ConfigStore.putString("Chose_In_Inters_Entity110", jsonObject.get("chose_in_inters").getAsJsonObject().toString());
                ConfigStore.putString("Backup_Inters_Entity", jsonObject.get("backup_inters").getAsJsonObject().toString());
                ConfigStore.putString("Main_local_Entity", jsonObject.get("main_local").getAsJsonObject().toString());
                ConfigStore.putString("Result_local_Entity", jsonObject.get("result_local").getAsJsonObject().toString());
                ConfigStore.putString("Chose_local_Entity", jsonObject.get("chose_local").getAsJsonObject().toString());
                ConfigStore.putString("Scan_local_Entity", jsonObject.get("scan_local").getAsJsonObject().toString());
                ConfigStore.putString("Connect_local_Entity", jsonObject.get("connect_local").getAsJsonObject().toString());
                // The limits come from the nested total_num object, with counts read by getAsInt
                // and the switches stored as strings.
                JsonObject numJson = jsonObject.get("total_num").getAsJsonObject();
                ConfigStore.putInt("Max_Total_Show", numJson.get("hi_show").getAsInt());
                ConfigStore.putInt("Max_Total_Click", numJson.get("hi_click").getAsInt());
                ConfigStore.putString("Hi_Can_Speed", numJson.get("hi_speed").getAsString());
                ConfigStore.putString("Relax_Auto_Stop", numJson.get("hi_auto").getAsString());
                ConfigStore.putInt("Relax_Auto_Stop_Time", numJson.get("hi_auto_time").getAsInt());
                ConfigStore.putInt("Relax_Auto_Stop_Num", numJson.get("hi_auto_num").getAsInt());
                ConfigStore.putString("Hi_Can_Info", numJson.get("hi_info").getAsString());
                ConfigStore.putString("Hi_Can_Info_Imp", numJson.get("hi_info_imp").getAsString());
                ConfigStore.putInt("Hi_Can_Info_Num", numJson.get("hi_info_num").getAsInt());


                // Placed after every put, so anything that reset, p.k and load read from
                // ConfigStore is already updated.
                interstitialAds.reset();
                ConnectionStep startAd = p.k("Start");

                interstitialAds.load(StartActivity.this, startAd);

                interstitialAds.listener = new StartAdListener(StartActivity.this);

                String relaxListJson = remoteConfig.b("thunder_relax_list");
                JsonObject jsonObject2 = JsonParser.parseString(relaxListJson).getAsJsonObject();
                ConfigStore.putString("Relax_List", jsonObject2.toString());
                // The cast needs relax_list to be an array, and a missing member gives null, so
                // size() throws.
                JsonArray relaxList = (JsonArray) jsonObject2.get("relax_list");
                int totalList = relaxList.size();
                Random generator = new Random();
                // Defaults to true and is set false after the first pick. An entry is chosen only
                // until true is stored again, and only from a list that has one; the index is
                // drawn only then, as nextInt needs a positive bound.
                if (totalList > 0 && ConfigStore.getBoolean("Relax_Random_Load", true)) {
                    // For a three-entry list, nextInt(3) returns 0, 1 or 2, so the index is always
                    // in range.
                    int randomIndex = generator.nextInt(totalList);
                    JsonObject server = relaxList.get(randomIndex).getAsJsonObject();
                    ConfigStore.putString("Relax_Current_Name", server.get("name").getAsString());
                    ConfigStore.putInt("Relax_Current_Type", server.get("type").getAsInt());
                    ConfigStore.putString("Relax_Current_Host", server.get("host").getAsString());
                    ConfigStore.putString("Relax_Current_Pwd", server.get("pwd").getAsString());
                    ConfigStore.putString("Relax_Current_Proto", server.get("proto").getAsString());
                    ConfigStore.putInt("Relax_Current_port_start", server.get("port_start").getAsInt());
                    ConfigStore.putInt("Relax_Current_port_end", server.get("port_end").getAsInt());
                    // Stored last, so if any field read above throws, the flag stays true and a
                    // later run picks again.
                    ConfigStore.putBoolean("Relax_Random_Load", false);
                }

                // On success, ClkType is stored only for code 200 with a body. The Backup,
                // MainLocal and ChoseIn110 loads follow in either case, and on network failure
                // too. An IOException ends the run before those loads.
                AdReporter.getInstance().sendDeviceInfo(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // runOnUiThread runs the block on the main thread, directly if the
                        // callback is already there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (response.code() == 200) {
                                        ResponseBody body = response.body();
                                        if (body != null) {
                                            // body.string() reads the whole body and can throw
                                            // IOException.
                                            ConfigStore.putString("ClkType", body.string());
                                        }
                                    }
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }

                                ConnectionStep backupAd = p.k("Backup");
                                interstitialAds.load(StartActivity.this, backupAd);
                                ResultLocalConfig mainConfig = q_2.e("MainLocal");
                                mainConfig.forNextScreen = true;
                                nativeAds.load(StartActivity.this, mainConfig);
                                ConnectionStep chooseAd = p.k("ChoseIn110");
                                interstitialAds.load(StartActivity.this, chooseAd);

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // The same three loads as the success path, in the same order, without
                        // storing ClkType.
                        runOnUiThread(() -> {
                            interstitialAds.load(StartActivity.this, p.k("Backup"));
                            ResultLocalConfig mainConfig = q_2.e("MainLocal");
                            mainConfig.forNextScreen = true;
                            nativeAds.load(StartActivity.this, mainConfig);
                            interstitialAds.load(StartActivity.this, p.k("ChoseIn110"));
                        });
                    }
                });

            }
        });

        // Progress starts at once, before the config completes, and the timer keeps checking for
        // the Start ad that the listener loads.
        startProgress();
    }

    /**
     * Each call resets the counters and restarts the animation, but the timer and task are created
     * only when null, so two calls without stopProgress in between leave one timer running.
     */
    public final void startProgress() {
        elapsedMillis = 0;
        progressValue = 0;
        limitReached = false;
        // Animate up to 95% over 5.5 seconds
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 95);
        }
        progressAnimator.setDuration(5500);
        // Removing the old listeners first keeps a single ProgressUpdateListener when the animator
        // is reused across resumes.
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.start();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedMillis += 500;
                    // With either limit flag set, the ad timeline is skipped: ticks before 6000 ms
                    // do nothing and every later tick sends 10.
                    if (ConfigStore.getBoolean("Max_Total_Limit", false) || ConfigStore.getBoolean("Start_Fun_Limit", false)) {
                    } else {
                        // Past 6000 ms the bar steps to 96, 97, 98 and 99 at 8000, 10000, 14000
                        // and 17000 ms.
                        if (elapsedMillis > 6000) {
                            if (elapsedMillis == 8000) {
                                progressValue = 96;
                                handler.sendEmptyMessage(0);
                            }
                            if (elapsedMillis == 10000) {
                                progressValue = 97;
                                handler.sendEmptyMessage(0);
                            }
                            if (elapsedMillis == 14000) {
                                progressValue = 98;
                                handler.sendEmptyMessage(0);
                            }
                            if (elapsedMillis == 17000) {
                                progressValue = 99;
                                handler.sendEmptyMessage(0);
                            }
                            if (limitReached) {
                                handler.sendEmptyMessage(10);
                            }
                            // Show the start ad as soon as it is loaded
                            if (interstitialAds.cache.containsKey("Start")) {
                                handler.sendEmptyMessage(20);
                            }
                        }

                        // From 20000 ms: a cached Start ad gives 20. Otherwise isEnabled("Start")
                        // gives 30 (backup). Otherwise 10 ends the splash. This repeats each tick
                        // until the handler stops the timer.
                        if (elapsedMillis < 20000) {
                            return;
                        }
                        if (interstitialAds.cache.containsKey("Start")) {
                            handler.sendEmptyMessage(20);
                            return;
                        }
                        if (interstitialAds.isEnabled("Start")) {
                            handler.sendEmptyMessage(30);
                            return;
                        }
                        handler.sendEmptyMessage(10);
                        return;
                    }
                    // Reached only when a limit flag is set.
                    if (elapsedMillis < 6000) {
                        return;
                    }
                    handler.sendEmptyMessage(10);
                }
            };

            // The first tick runs at once and makes elapsedMillis 500, then one tick follows every
            // 500 ms on the Timer's own thread.
            progressTimer.schedule(progressTask, 0, 500);
        }
    }

    /**
     * Leaves the animator alone, so callers cancel it themselves, as onPause and the handler do.
     */
    public final void stopProgress() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        startProgress();
        ThunderApplication.instance.startPageShown = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // With the timer stopped, no codes reach the handler while paused, and onResume restarts
        // the timeline from zero.
        stopProgress();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.start_activity_layout;
    }
}
