/*
 * Checks auto-stop with Relax_Auto_Stop on and a stop time of 1. A VPN connected from home must
 * reach Stopped after the app goes to the background, but must stay Connected for 5 s while it
 * stays in front.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;

import com.torteren.manage.master.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;

import core.AdsManager;
import state.ConnectionState;
import util.ConfigStore;

public class AutoStopTest extends AppTest {
    @Before
    public void connectFromHome() {
        ConfigStore.putString("Relax_Auto_Stop", "1");
        ConfigStore.putInt("Relax_Auto_Stop_Time", 1);
        host.launch(HomeActivity.class);
        AdsManager.startService();
        host.runUntil(() -> app.vpnConnected, 1000);
    }

    @Test
    public void aVpnLeftRunningInTheBackgroundIsStopped() {
        host.background();
        host.runUntil(() -> AdsManager.state == ConnectionState.Stopped, 7000);
    }

    @Test
    public void aVpnInTheForegroundIsLeftAlone() {
        host.run(5000);
        assertEquals(ConnectionState.Connected, AdsManager.state);
    }
}
