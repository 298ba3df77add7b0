/*
 * Checks the application's start-up work by running app.onCreate again after clearing what it set
 * up. restartApp cancels and drops the timer and clears infoEntityBox, so the checks see values
 * made by the new run. In the main process the run is expected to build the store, user agent,
 * Adjust config, device id, timer and random load flag and fetch /ip; in a process named with a
 * :bg suffix the store and timer stay null.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.info.InfoEntity;
import com.torteren.manage.master.start.StartActivity;

import org.junit.Test;
import okhttp3.mockwebserver.MockResponse;
import org.robolectric.shadows.ShadowApplication;

import data.AppComponents;
import util.ConfigStore;

public class StartupTest extends AppTest {
    /** Runs the application's start-up again, now that the reporting server is up. */
    private void restartApp() {
        // Cancelling before dropping the reference keeps the old timer's task from running beside
        // the new one.
        app.timer.cancel();
        app.timer = null;
        app.timerTask = null;
        AppComponents.infoEntityBox = null;
        app.onCreate();
    }

    @Test
    public void startUpRunsTheGatedWorkInTheMainProcess() {
        answers.put("/ip", new MockResponse().setBody("127.0.0.1"));
        restartApp();
        host.runUntil(() -> app.remoteConfig.equals("127.0.0.1"), 5000);
        assertNotNull(AppComponents.infoEntityBox);
        assertFalse(app.ua.isEmpty());
        assertNotNull(Adjust.config);
        assertFalse(ConfigStore.getString("Device_Id").isEmpty());
        assertNotNull(app.timer);
        assertTrue(ConfigStore.getBoolean("Relax_Random_Load", false));
        // The store keeps what is put in it.
        InfoEntity entity = new InfoEntity();
        entity.infoName = "probe";
        AppComponents.infoEntityBox.put(entity);
        assertEquals("probe", ((InfoEntity) AppComponents.infoEntityBox.getAll().get(0)).infoName);
    }

    @Test
    public void aServiceProcessStopsBeforeTheGate() {
        // The :bg process name makes onCreate run as a non-main process.
        ShadowApplication.setProcessName(app.getPackageName() + ":bg");
        restartApp();
        assertNull(AppComponents.infoEntityBox);
        assertNull(app.timer);
    }

    @Test
    public void returnFromBackgroundShowsTheStartPageWhichFinishesBack() {
        HomeActivity home = host.launch(HomeActivity.class);
        // With startPageEnabled, coming back from the background opens StartActivity, which is
        // expected to finish back onto the same HomeActivity instance.
        app.startPageEnabled = true;
        host.background();
        host.foreground();
        host.runUntilTop(StartActivity.class, 2000);
        assertTrue(host.runUntilTop(HomeActivity.class, 25000) == home);
        // Three more seconds check that no second start page opens, leaving home alone on the
        // stack.
        host.run(3000);
        assertTrue(host.top() == home && host.stack.size() == 1);
    }
}
