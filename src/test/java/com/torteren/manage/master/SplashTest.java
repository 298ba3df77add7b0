/*
 * Checks the launch screen: it stores remote config values in ConfigStore, reports the device to
 * /device, shows the start ad and moves to home. Tests set ConfigStore keys or /device replies,
 * launch StartActivity and read ConfigStore afterwards. The third test writes a copy of
 * stubs/remote_config.json with an empty relax_list and points the remoteconfig.file property at
 * it; the fourth marks today's ad limit as reached.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.start.StartActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import util.ConfigStore;

public class SplashTest extends AppTest {
    @Test
    public void splashStoresRemoteConfigReportsTheDeviceAndLeavesForHomeAfterTheStartAd() {
        // The organic body is expected to end up stored as ClkType.
        answers.put("/device", new MockResponse().setBody("organic"));
        host.launch(StartActivity.class);
        HomeActivity home = host.runUntilTop(HomeActivity.class, 15000);
        assertEquals(200, ConfigStore.getInt("Max_Total_Show", 0));
        assertEquals("1", ConfigStore.getString("Hi_Can_Speed"));
        assertTrue(ConfigStore.getString("Relax_List").contains("Local KR"));
        String server = ConfigStore.getString("Relax_Current_Name");
        // A server is picked from the list, so either stored name is accepted.
        assertTrue(server.equals("Local US") || server.equals("Local KR"));
        assertFalse(ConfigStore.getBoolean("Relax_Random_Load", true));
        assertEquals("organic", ConfigStore.getString("ClkType"));
        // The Start ad was shown and closed before Home opened.
        assertEquals(1, ConfigStore.getInt("Ad_Show_Count", 0));
        assertTrue(AppHost.texts(home).contains(server));
    }

    @Test
    public void aServerIsPickedOnlyWhileRandomLoadIsOnAndAFailedReportKeepsClkType() {
        // With random load off, the stored name must survive the launch, and the 500 from /device
        // must leave ClkType as paid even though its body says organic.
        ConfigStore.putBoolean("Relax_Random_Load", false);
        ConfigStore.putString("Relax_Current_Name", "Chosen before");
        ConfigStore.putString("ClkType", "paid");
        answers.put("/device", new MockResponse().setResponseCode(500).setBody("organic"));
        host.launch(StartActivity.class);
        host.runUntil(() -> server.getRequestCount() >= 1 && !ConfigStore.getString("Relax_List").isEmpty(), 5000);
        // After the device request and the stored list, 500 ms more lets any late overwrite show.
        host.run(500);
        assertEquals("Chosen before", ConfigStore.getString("Relax_Current_Name"));
        assertEquals("paid", ConfigStore.getString("ClkType"));
    }

    @Test
    public void anEmptyServerListPicksNoServerAndStillLeavesForHome() throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Paths.get("stubs/remote_config.json"))).getAsJsonObject();
        // Only relax_list inside thunder_relax_list is replaced by an empty array; the rest of the
        // config stays.
        config.getAsJsonObject("thunder_relax_list").add("relax_list", new JsonArray());
        Path file = Files.createTempFile("remote_config", ".json");
        Files.writeString(file, config.toString(), StandardCharsets.UTF_8);
        System.setProperty("remoteconfig.file", file.toString());
        try {
            // A fresh remote config, which reads that file.
            r7.d_2.e(app);
            host.launch(StartActivity.class);
            host.runUntilTop(HomeActivity.class, 15000);
        } finally {
            // Clearing the property and deleting the file in finally holds even if the launch
            // times out, so later tests read the default config.
            System.clearProperty("remoteconfig.file");
            Files.delete(file);
        }
        assertEquals("{\"relax_list\":[]}", ConfigStore.getString("Relax_List"));
        assertEquals("", ConfigStore.getString("Relax_Current_Name"));
    }

    @Test
    public void withTheDailyLimitReachedTheSplashEndsWithoutAnAd() {
        // Ad_Day set to today's ISO date with Max_Total_Limit true marks the limit as hit for
        // today, so the test expects limitReached and no ad counted.
        ConfigStore.putString("Ad_Day", java.time.LocalDate.now().toString());
        ConfigStore.putBoolean("Max_Total_Limit", true);
        StartActivity splash = host.launch(StartActivity.class);
        host.runUntil(() -> splash.limitReached, 3000);
        host.runUntilTop(HomeActivity.class, 10000);
        assertEquals(0, ConfigStore.getInt("Ad_Show_Count", 0));
    }
}
