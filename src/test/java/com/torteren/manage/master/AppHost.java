package com.torteren.manage.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.torteren.manage.master.app.ThunderApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import base.BaseActivity;
import core.AdsManager;
import state.ConnectionState;
import util.ConfigStore;

/**
 * Plays the system's part for the app under Robolectric: starts the activities it asks for,
 * delivers results, pauses, stops and destroys them, and runs the main loop while the app's
 * timers tick in real time.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Intent> startIntents = new HashMap<>();
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    /** Intents for other apps (a browser, a share sheet), left unanswered. */
    public final List<Intent> external = new ArrayList<>();

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        if (intent.getComponent() == null) {
            external.add(intent);
            return null;
        }
        Activity caller = top();
        boolean forResult = false;
        if (caller != null) {
            ShadowActivity.IntentForResult request;
            while ((request = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                forResult |= request.intent.filterEquals(intent);
            }
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> running = singleTaskInstance(intent);
        if (running != null) {
            // Brought to the top with the new intent; the screens above it finish after it resumes.
            List<ActivityController<? extends Activity>> above =
                    new ArrayList<>(stack.subList(stack.indexOf(running) + 1, stack.size()));
            stack.removeAll(above);
            above.forEach(controller -> deliverResult(controller.get()));
            running.newIntent(intent).restart().resume();
            for (ActivityController<? extends Activity> controller : above) {
                if (controller.get() == caller) {
                    controller.stop();
                }
                controller.destroy();
            }
            return (T) running.get();
        }
        ActivityController<T> next;
        try {
            next = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(next.setup());
        startIntents.put(next.get(), intent);
        if (forResult) {
            resultTo.put(next.get(), caller);
        }
        if (caller != null) {
            controllerOf(caller).stop();
        }
        return next.get();
    }

    /** The running instance of a singleTask activity that the intent names, as the manifest declares it. */
    private ActivityController<? extends Activity> singleTaskInstance(Intent intent) {
        try {
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return controller;
            }
        }
        return null;
    }

    /** Hands a closing screen's result to the screen that started it for one. */
    private void deliverResult(Activity activity) {
        Activity caller = resultTo.remove(activity);
        if (caller != null) {
            shadowOf(caller).receiveResult(startIntents.get(activity),
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
    }

    public <T extends Activity> T launch(Class<T> type) {
        return start(new Intent(app, type));
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException(activity + " is not running");
    }

    /** The user leaves the app: the top screen pauses and stops. */
    public void background() {
        stack.get(stack.size() - 1).pause().stop();
    }

    /** The user comes back to the top screen. */
    public void foreground() {
        stack.get(stack.size() - 1).restart().resume();
    }

    /** One turn: the main loop runs 20 ms, then started and finished activities are handled. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Robolectric hands out the newest first; start them in the order asked.
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            start(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            if (activity.isFinishing()) {
                boolean wasTop = activity == top();
                stack.remove(controller);
                controller.pause();
                deliverResult(activity);
                // As Android does: the screen below resumes before the finishing one stops.
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                controller.stop().destroy();
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs until the condition holds; fails after the timeout. */
    public void runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top is " + top());
            }
            step();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntilTop(Class<T> type, long timeoutMillis) {
        runUntil(() -> type.isInstance(top()), timeoutMillis);
        return (T) top();
    }

    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** The resource an ImageView of the activity shows. */
    public static int picture(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The visible texts of the activity's views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Closes every screen, so that their timers stop. */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            controller.destroy();
        }
        stack.clear();
    }

    /** Clears what outlives a test in this process: the settings, the VPN state, the ad caches. */
    public static void reset() {
        if (ThunderApplication.instance != null && ThunderApplication.instance.timer != null) {
            ThunderApplication.instance.timer.cancel();
        }
        ConfigStore.pref = null;
        ConfigStore.editor = null;
        AdsManager.state = ConnectionState.Idle;
        AdsManager.connectors.clear();
        BaseActivity.SHARED_INTERSTITIAL_ADS.cache.clear();
        BaseActivity.SHARED_INTERSTITIAL_ADS.listener = null;
        BaseActivity.SHARED_NATIVE_ADS.configs.clear();
        BaseActivity.SHARED_NATIVE_ADS.listener = null;
        System.clearProperty("adreport.url");
    }
}
