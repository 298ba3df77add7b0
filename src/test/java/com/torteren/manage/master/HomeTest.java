/*
 * Drives the home screen through the host harness and checks what it shows and what it sends.
 * Tests set stored config, ad units or server replies first, launch HomeActivity, advance the host
 * with run or runUntil, then check views, the mock server's requests or the stored entities. The
 * report tests depend on Hi_Can_Info being set before launch, and the first test relaunches home
 * to check that the closed guide stays hidden on a new instance.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.home.SettingActivity;
import com.torteren.manage.master.info.InfoEntity;

import org.junit.Test;

import core.AdsManager;
import data.AppComponents;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import util.ConfigStore;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsTheServerItsAdAndTheGuideUntilClosedAndOpensSettings() {
        storeServer("Local KR", 2);
        enableAds("Main_local_Entity");
        HomeActivity home = host.launch(HomeActivity.class);
        // Gives posted main-looper work 200 ms, so the native ad's load callback has run before
        // its text is looked for.
        host.run(200);
        assertTrue(AppHost.texts(home).contains("Local KR"));
        assertEquals(R.mipmap.chose_flag_kr, AppHost.picture(home, R.id.home_chose_flag));
        assertEquals(View.VISIBLE, home.localRootHolder.getVisibility());
        assertTrue(AppHost.texts(home).contains("Ad unit-Main_local_Entity"));
        assertEquals(View.VISIBLE, home.leadLayout.getVisibility());
        home.findViewById(R.id.home_lead_close).performClick();
        assertEquals(View.GONE, home.leadLayout.getVisibility());
        home.findViewById(R.id.home_setting_img).performClick();
        host.runUntilTop(SettingActivity.class, 2000);
        host.closeAll();
        // After closeAll this is a new HomeActivity, so a hidden guide here shows the close was
        // kept beyond the first instance.
        HomeActivity again = host.launch(HomeActivity.class);
        assertEquals(View.GONE, again.leadLayout.getVisibility());
    }

    @Test
    public void theSessionReportIsPostedOnlyWhenAllowed() throws Exception {
        // This first launch happens while Hi_Can_Info is unset; the single request counted at the
        // end shows it posted nothing.
        host.launch(HomeActivity.class);
        host.closeAll();
        ConfigStore.putString("Hi_Can_Info", "1");
        host.launch(HomeActivity.class);
        // takeRequest waits for the next request the mock server receives.
        RecordedRequest report = server.takeRequest();
        assertEquals("/de/ithaca/cobble", report.getRequestUrl().encodedPath());
        assertTrue(report.getBody().readUtf8().contains("\"bold\":\"ammonite\""));
        // Extra time after the report checks that one launch posts it only once.
        host.run(300);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aSessionReportTheServerRefusesIsKeptInTheStore() {
        ConfigStore.putString("Hi_Can_Info", "1");
        // A 503 for the report path makes the post fail, and the test waits up to 5 s for the
        // report to appear in infoEntityBox.
        answers.put("/de/ithaca/cobble", new MockResponse().setResponseCode(503));
        host.launch(HomeActivity.class);
        host.runUntil(() -> !AppComponents.infoEntityBox.getAll().isEmpty(), 5000);
        InfoEntity kept = (InfoEntity) AppComponents.infoEntityBox.getAll().get(0);
        assertTrue(kept.infoJson.contains("ammonite"));
    }

    @Test
    public void theAddressIsFetchedOnEachStableStateAndKeptWhenTheServerFails() {
        answers.put("/ip", new MockResponse().setBody("127.0.0.1"));
        host.launch(HomeActivity.class);
        AdsManager.startService();
        host.runUntil(() -> "127.0.0.1".equals(app.remoteConfig), 3000);
        // Starting and then stopping the service gives two state changes, each expected to fetch
        // /ip; the second reply is a 500, and remoteConfig must keep the first address.
        answers.put("/ip", new MockResponse().setResponseCode(500).setBody("refused"));
        AdsManager.stopService();
        host.runUntil(() -> server.getRequestCount() == 2, 3000);
        host.run(300);
        assertEquals("127.0.0.1", app.remoteConfig);
    }
}
