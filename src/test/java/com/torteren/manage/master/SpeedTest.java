/*
 * Runs the speed test flow from home, with and without a VPN already running. The @Before step
 * turns the speed test on, stores one server and enables both interstitial units; runSpeedTest
 * then walks home, AnalyzeActivity, ConnectActivity and SpeedActivity, checking each screen's
 * title on the way. The two tests differ only in whether AdsManager.startService is called first.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torteren.manage.master.connect.AnalyzeActivity;
import com.torteren.manage.master.connect.ConnectActivity;
import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.speed.SpeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTrafficStats;

import core.AdsManager;
import state.ConnectionState;
import util.ConfigStore;

public class SpeedTest extends AppTest {
    @Before
    public void speedTestOn() {
        ConfigStore.putString("Hi_Can_Speed", "1");
        storeServer("Local US", 1);
        enableAds("Scan_Inters_Entity", "Connect_Inters_Entity");
    }

    private SpeedActivity runSpeedTest() {
        HomeActivity home = host.launch(HomeActivity.class);
        host.run(200);
        home.findViewById(R.id.home_speed_item).performClick();
        AnalyzeActivity analyze = host.runUntilTop(AnalyzeActivity.class, 2000);
        assertEquals(home.getString(R.string.title_initializing), analyze.titleView.getText().toString());
        ConnectActivity connect = host.runUntilTop(ConnectActivity.class, 10000);
        assertEquals(home.getString(R.string.title_testing), connect.titleView.getText().toString());
        return host.runUntilTop(SpeedActivity.class, 10000);
    }

    @Test
    public void speedTestOnARunningVpnShowsLiveRatesAndGoesBackHome() {
        AdsManager.startService();
        SpeedActivity speed = runSpeedTest();
        // Setting the traffic totals after the speed screen opens gives a byte difference to
        // measure, so after 700 ms each rate should read as a number with a unit per second.
        ShadowTrafficStats.setTotalTxBytes(1_000_000);
        ShadowTrafficStats.setTotalRxBytes(4_000_000);
        host.run(700);
        assertTrue(speed.uploadRateView.getText().toString().matches("[0-9.,]+ [kMG]B/s"));
        assertTrue(speed.downloadRateView.getText().toString().endsWith("B/s"));
        assertEquals(ConnectionState.Connected, AdsManager.state);
        speed.findViewById(R.id.speed_button).performClick();
        host.runUntilTop(HomeActivity.class, 2000);
    }

    @Test
    public void aVpnStartedOnlyForTheSpeedTestIsStoppedOnTheSpeedScreen() {
        // Without startService first, the speed screen must bring the service to Stopped within 1
        // s.
        runSpeedTest();
        host.runUntil(() -> AdsManager.state == ConnectionState.Stopped, 1000);
    }
}
