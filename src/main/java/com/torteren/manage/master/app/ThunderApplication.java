/*
 * Sets up app-wide services when the process starts and then tracks activities through their
 * lifecycle. onCreate fills the shared preferences in ConfigStore, connects the install-referrer
 * client, initialises AdsManager and registers ActivityTracker. Only after consent does it go on
 * to build a binary model of InfoEntity, open a BoxStore with it and publish the store and entity
 * box through AppComponents. It then starts the remote-config fetch, Adjust, the public-IP
 * request, the repeating AutoStopTask and the ANDROID_ID lookup. ActivityTracker updates the
 * public flags and counters on this object, shows StartActivity when the app returns to the
 * foreground and stops the ads service once no tracked activity remains.
 */
package com.torteren.manage.master.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.ads.AdActivity;
import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.info.InfoEntity;
import com.torteren.manage.master.info.InfoEntityInfo;
import com.torteren.manage.master.start.StartActivity;

import adreport.AdReporter;

import core.AdsManager;

import data.AppComponents;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.objectbox.BoxStore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import launch.LaunchConfig;

import r7.d_2;

import app.startup.AutoStopTask;
import app.startup.InstallReferrerListener;
import app.startup.ReferrerConfigCallback;

import util.ConfigStore;
import util.Consent;
import util.DeviceIds;

import z8.h_2;
import z8.l_2;

public class ThunderApplication extends Application {
    /**
     * Set at the very start of onCreate, so it is null until the process's Application has been
     * created.
     */
    public static ThunderApplication instance;

    /**
     * When true, the first activity to become visible triggers a launch of StartActivity.
     */
    public boolean startPageEnabled = true;
    public boolean startPageShown = false;
    public boolean noScreenOpen = true;
    public boolean vpnConnected = false;
    /**
     * Activities created but not yet destroyed, leaving out StartActivity and AdActivity;
     * ActivityTracker adds and removes entries on the main thread.
     */
    public final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Net count of started minus stopped activities; it is 0 while nothing is visible.
     */
    public int startedActivityCount = 0;
    public boolean stopVpnAfterSpeedTest = true;
    public int connectMode = 0;
    public boolean inBackground = false;
    public boolean unusedFlagH = false;
    public long backgroundSince;
    public Timer timer;
    public AutoStopTask timerTask;
    public InstallReferrerClient installReferrerClient;
    /**
     * Holds the raw body of the public-IP response once it arrives; it stays empty if the request
     * fails.
     */
    public String remoteConfig = "";
    public String ua = "";
    public boolean unusedFlagK = false;
    public long unusedTimeL = 0;
    /**
     * Filled in by a background thread started at the end of onCreate, so it reads as empty until
     * that thread finishes.
     */
    public String androidId = "";
    public String unusedTextN = "";
    public boolean connectOnAnalyze = false;
    public boolean reconnectRequested = false;
    /**
     * Runs once per process on the main thread. Everything up to the consent check runs for every
     * user; the rest needs consent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Context context = getApplicationContext();
        // The null checks keep an already-set preferences object or editor in ConfigStore from
        // being replaced.
        if (ConfigStore.pref == null) {
            ConfigStore.pref = context.getSharedPreferences(
                    "ThunderSharePrefer",
                    Context.MODE_PRIVATE
            );
        }
        if (ConfigStore.editor == null) {
            ConfigStore.editor = ConfigStore.pref.edit();
        }

        installReferrerClient = InstallReferrerClient.newBuilder(this).build();
        // The listener gets this Application, so referrer data can be written back to its fields
        // when the connection completes.
        installReferrerClient.startConnection(new InstallReferrerListener(this));

        d_2.e(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // HomeActivity is given to AdsManager through LaunchConfig.
        AdsManager.init(ThunderApplication.this, new LaunchConfig(HomeActivity.class));
        ConfigStore.putBoolean("Relax_Random_Load", true);
        // Object box
        if(!Consent.isGranted(this)) return;
        // Model of the InfoEntity schema: ids and uids of the entity and its properties
        fa.d_2 modelBuilder = new fa.d_2();
        // Reached only when Consent.isGranted returned true. Otherwise onCreate returns here, and
        // the store, remote config, Adjust, public-IP request, timer and ANDROID_ID lookup are
        // never set up.
        modelBuilder.c = 1;
        modelBuilder.d = 6878476159333214668L;
        modelBuilder.e = 0;
        modelBuilder.f = 0L;
        modelBuilder.g = 0;
        modelBuilder.h = 0L;
        fa.d_2.a_2 entity = modelBuilder.new a_2();
        entity.b();
        entity.d = 1;
        entity.e = 6878476159333214668L;
        entity.b();
        entity.g = 10;
        entity.h = 3837604378131597958L;
        entity.f = 1;
        // Each property is added with a name and a code, then given a numeric id and a uid by a.
        // Where f is set, the Already finished check first makes sure the property is still open
        // for changes.
        fa.d_2.b_2 property = entity.c("id", 6);
        property.a(1, 5118818707733318792L);
        if (property.e) {
            throw new IllegalStateException("Already finished");
        }
        property.f = 1;
        entity.c("infoName", 9).a(2, 2790031239673996152L);
        entity.c("infoJson", 9).a(3, 8803137527201462480L);
        property = entity.c("infoCreateTime", 6);
        property.a(4, 4524518016269044762L);
        if (property.e) {
            throw new IllegalStateException("Already finished");
        }
        property.f = 2;
        entity.c("infoRetry", 5).a(5, 2368289711699231633L);
        property = entity.c("infoUpdateTime", 6);
        property.a(6, 8953302168613099278L);
        if (property.e) {
            throw new IllegalStateException("Already finished");
        }
        property.f = 2;
        entity.c("infoInt1", 5).a(7, 7211388193860879972L);
        entity.c("infoFloat1", 7).a(8, 973437133923986860L);
        entity.c("infoDouble1", 8).a(9, 6442660818958537921L);
        entity.c("infoBoolean", 1).a(10, 3837604378131597958L);
        entity.b();
        entity.a();
        entity.j = true;

        // Write the entity table and the model table into the flat buffer
        ga.b_2 bufferBuilder = modelBuilder.a;
        // The name, the property list and any relation list are written before the entity table is
        // opened by k, because the table fields refer to these offsets.
        int nameOffset = bufferBuilder.e(entity.a);
        int propertyOffsets = modelBuilder.a(entity.b);
        ArrayList relationOffsetList = entity.c;
        int relationOffsets;
        // An empty relation list gives offset 0, and field 4 is then left out of the entity table.
        if (relationOffsetList.isEmpty()) {
            relationOffsets = 0;
        } else {
            relationOffsets = modelBuilder.a(relationOffsetList);
        }
        bufferBuilder.k(7);
        bufferBuilder.b(1, nameOffset);
        bufferBuilder.b(2, propertyOffsets);
        if (relationOffsets != 0) {
            bufferBuilder.b(4, relationOffsets);
        }
        Integer entityId = entity.d;
        // The id/uid pairs are written only when both parts are present, so a null id or uid
        // leaves that field out.
        if (entityId != null && entity.e != null) {
            bufferBuilder.d(0, r7.a_2.i(bufferBuilder, entityId.intValue(), entity.e));
        }
        Integer lastPropertyId = entity.g;
        if (lastPropertyId != null) {
            bufferBuilder.d(3, r7.a_2.i(bufferBuilder, lastPropertyId.intValue(), entity.h));
        }
        Integer entityFlags = entity.f;
        if (entityFlags != null) {
            bufferBuilder.a(5, entityFlags.intValue());
        }
        ArrayList entityOffsetList = modelBuilder.b;
        // The finished entity table's offset becomes the one entry of the model's entity list.
        entityOffsetList.add(Integer.valueOf(bufferBuilder.f()));
        int modelNameOffset = bufferBuilder.e("default");
        int entityOffsets = modelBuilder.a(entityOffsetList);
        bufferBuilder.k(9);
        bufferBuilder.b(1, modelNameOffset);
        bufferBuilder.a(0, 2);
        bufferBuilder.h(8, 0);
        // The long 1 is written 8 bytes below the current position b, which moves b down by the
        // same 8 bytes.
        bufferBuilder.a.putLong(bufferBuilder.b -= 8, 1L);
        bufferBuilder.j(2);
        bufferBuilder.b(3, entityOffsets);
        Integer lastEntityId = modelBuilder.c;
        if (lastEntityId != null) {
            bufferBuilder.d(4, r7.a_2.i(bufferBuilder, lastEntityId.intValue(), modelBuilder.d));
        }
        Integer lastIndexId = modelBuilder.e;
        if (lastIndexId != null) {
            bufferBuilder.d(5, r7.a_2.i(bufferBuilder, lastIndexId.intValue(), modelBuilder.f));
        }
        Integer lastRelationId = modelBuilder.g;
        if (lastRelationId != null) {
            bufferBuilder.d(7, r7.a_2.i(bufferBuilder, lastRelationId.intValue(), modelBuilder.h));
        }
        int modelOffset = bufferBuilder.f();
        bufferBuilder.h(bufferBuilder.c, 4);
        bufferBuilder.h(4, 0);
        // The root offset is measured from the end of the buffer to the model table, plus the 4
        // bytes of the int that stores it.
        int rootOffset = bufferBuilder.g() - modelOffset + 4;
        bufferBuilder.a.putInt(bufferBuilder.b -= 4, rootOffset);
        ((Buffer) bufferBuilder.a).position(bufferBuilder.b);
        bufferBuilder.g = true;
        // These bytes, with the InfoEntityInfo entry, are the model the BoxStore below is opened
        // with.
        byte[] schemaBytes = bufferBuilder.i();
            fa.b_2 options = new fa.b_2(schemaBytes);
            options.e.add(InfoEntityInfo.instance);
            Object androidContext = context;
            // Reflection is used for getApplicationContext and getFilesDir. Any exception from
            // either call becomes a RuntimeException that stops onCreate.
            if (androidContext == null) {
                throw new NullPointerException("Context may not be null");
            }
            Object appContext;
            try {
                Method getAppContext = androidContext.getClass().getMethod("getApplicationContext");
                appContext = getAppContext.invoke(androidContext);
            } catch (Exception e) {
                throw new RuntimeException("context must be a valid Android Context", e);
            }

            options.d = appContext;
            File androidFilesDir;
            try {
                Method filesDirMethodFound = androidContext.getClass().getMethod("getFilesDir");
                androidFilesDir = (File) filesDirMethodFound.invoke(androidContext);
                // A null files dir is asked for once more. If it is still null, the
                // IllegalStateException below is thrown.
                if (androidFilesDir == null) {
                    System.err.println("getFilesDir() returned null - retrying once...");
                    androidFilesDir = (File) filesDirMethodFound.invoke(androidContext);
                }
            } catch (Exception e) {
                throw new RuntimeException("Could not init with given Android context (must be sub class of android.content.Context)", e);
            }
            if (androidFilesDir == null) {
                throw new IllegalStateException("Android files dir is null");
            }
            if (!androidFilesDir.exists()) {
                throw new IllegalStateException("Android files dir does not exist");
            }
            // The store lives in an objectbox folder under the files dir. If mkdir fails to create
            // it, or a plain file already has that name, startup throws.
            File baseDir = new File(androidFilesDir, "objectbox");
            if (!baseDir.exists()) {
                baseDir.mkdir();
                if (!baseDir.exists()) {
                    throw new RuntimeException("Could not init Android base dir at " + baseDir.getAbsolutePath());
                }
            }
            if (!baseDir.isDirectory()) {
                throw new RuntimeException("Android base dir is not a dir: " + baseDir.getAbsolutePath());
            }
            // With no directory set yet, a name is chosen (options.c or objectbox), stored back
            // into options and used as the store directory under the base folder.
            if (options.b == null) {
                String name = options.c != null ? options.c : "objectbox";
                options.c = name;
                options.b = new File(baseDir, name);
            }
            BoxStore boxStore = new BoxStore(options);
            AppComponents.boxStore = boxStore;

            // The box is first looked up in B without locking. A type that is not registered in c
            // is rejected before any box is made.
            fa.a_2 infoEntityBox = (fa.a_2) boxStore.B.get(InfoEntity.class);
            if (infoEntityBox == null) {
                if (!boxStore.c.containsKey(InfoEntity.class)) {
                    throw new IllegalArgumentException(String.valueOf(InfoEntity.class)
                            + " is not a known entity. Please add it and trigger generation again.");
                }
                ConcurrentHashMap boxes = boxStore.B;
                // The lookup is repeated under the map's lock, so two threads that both miss get
                // one shared box and not two.
                synchronized (boxes) {
                    infoEntityBox = (fa.a_2) boxStore.B.get(InfoEntity.class);
                    if (infoEntityBox == null) {
                        infoEntityBox = new fa.a_2<>(boxStore);
                        boxStore.B.put(InfoEntity.class, infoEntityBox);
                    }
                }
            }
        AppComponents.infoEntityBox = infoEntityBox;

        // Creating a WebView on this main thread gives the default user agent string, which is
        // kept in ua.
        WebView webview = new WebView(instance);
        ua = webview.getSettings().getUserAgentString();
        d_2 injector = d_2.b();
        injector.a();
        z8.c_2 remoteConfig = ((l_2) injector.d.a(l_2.class)).c();
        h_2.a_2 configSettings = new h_2.a_2();
        configSettings.a = 3600L;
        h_2 settings = new h_2(configSettings);
        // Tasks.call runs the z8.a_2 callable on the executor held in remoteConfig.c, applying the
        // settings that carry 3600 in field a.
        com.google.android.gms.tasks.Tasks.call(remoteConfig.c, new z8.a_2(remoteConfig, settings));
        remoteConfig.c();
        // When the task from a() completes, ReferrerConfigCallback gets this Application and the
        // remote-config object.
        remoteConfig.a().addOnCompleteListener(new ReferrerConfigCallback(this, remoteConfig));

       AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
       // Adjust logging is suppressed, and its start is delayed by 5.5 seconds.
       LogLevel production = LogLevel.SUPRESS;
       config.setLogLevel(production);
            config.setDelayStart(5.5);
        // The session parameter is added before Adjust.onCreate, with the id taken from
        // DeviceIds.getId.
        Adjust.addSessionCallbackParameter("customer_user_id", DeviceIds.getId());
       Adjust.onCreate(config);

        AdReporter.getInstance().fetchPublicIp(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a 200 response with a body changes the field. An IOException while
                    // reading the body is printed and the old value is kept.
                    if (response.code() == 200) {
                        Object body = response.body();
                        if (body != null) {
                            ThunderApplication.this.remoteConfig = ((ResponseBody) body).string();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so remoteConfig keeps its previous value (empty at
            // start).
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {

            }
        });
        // An existing timer or task is reused. The task then runs at once and again every 2000 ms
        // on the Timer's own thread.
        if(timer == null){
            timer = new Timer();
        }
        if(timerTask == null){
            timerTask = new AutoStopTask(
                    ThunderApplication.this
            );
        }
        timer.schedule(
                timerTask,
                0, 2000
        );

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and stores the result in androidId when it is done.
                // Code that reads androidId sooner sees the empty string.
                String androidID = Settings.System.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);

                androidId = androidID;
            }
        };
        Thread mythread = new Thread(runnable);
        mythread.start();
    }

    /**
     * Runs its callbacks on the main thread, keeping the activity list, the started count and the
     * foreground flags of this Application up to date.
     */
    public final class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // StartActivity and AdActivity are never tracked, so the list holds only the app's own
            // screens.
            if (!(activity instanceof StartActivity || activity instanceof AdActivity)) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;

            // Any tracked activity marks a screen as open and clears backgroundSince.
            if (activities.size() > 0) {
                noScreenOpen = false;
                backgroundSince = 0;
            }

            // The count reaches 1 only when going from none visible to one, which is a cold start
            // or a return from the background. For example, if HomeActivity restarts after the app
            // was in the background, the count goes 0 to 1 and StartActivity is launched. When
            // StartActivity then starts, the count is 2, so it is not launched again.
            if (startedActivityCount == 1) {
                inBackground = false;

                if (startPageEnabled && !(activity instanceof StartActivity || activity instanceof AdActivity)) {
                    startPageShown  = true;
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    // NEW_TASK is needed because the intent is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
        @Override
        public void onActivityResumed(Activity activity) {}
        @Override
        public void onActivityPaused(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {
            // When this falls back to 0, no activity is visible and inBackground is set.
            startedActivityCount--;
            if (startedActivityCount == 0) {
                inBackground = true;
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!(activity instanceof StartActivity || activity instanceof AdActivity)) {
                activities.remove(activity);
            }

            // This also runs when an untracked activity is destroyed while the list is empty. The
            // service is then stopped again.
            if (activities.size() == 0) {
                // Once the last tracked activity is destroyed, the ads service is stopped and the
                // VPN and screen flags are reset.
                AdsManager.stopService();
                vpnConnected = false;
                noScreenOpen = true;
            }
        }
    }

}
