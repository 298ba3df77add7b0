/*
 * Drives connecting and disconnecting from the home button. The flows run through the Relax screen
 * or, with Hi_Can_Speed set, through the Analyze and Connect screens. Other tests cover a refused
 * VPN permission and Connected reports that no tap asked for. Each test waits for the screen it
 * expects, then checks AdsManager.state and the Relax picture. Ad_Show_Count is checked against
 * the placements a test enables.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.shadowsocks.database.PrivateDatabase;
import com.torteren.manage.master.connect.AnalyzeActivity;
import com.torteren.manage.master.connect.ConnectActivity;
import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.relax.RelaxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

import core.AdsManager;
import state.ConnectionState;
import util.ConfigStore;

public class ConnectTest extends AppTest {
    /**
     * Waits until home shows a non-Idle state or the manager is Idle, so the click acts on the
     * current connection rather than a stale button.
     */
    private HomeActivity tapHomeButton() {
        HomeActivity home = host.runUntilTop(HomeActivity.class, 2000);
        host.runUntil(() -> home.vpnState != ConnectionState.Idle || AdsManager.state == ConnectionState.Idle, 1000);
        home.findViewById(R.id.home_top_btn).performClick();
        return home;
    }

    @Test
    public void homeButtonConnectsAndDisconnectsThroughTheAnimation() {
        storeServer("Local US", 1);
        enableAds("Connect_Inters_Entity");
        host.launch(HomeActivity.class);
        tapHomeButton();
        RelaxActivity connected = host.runUntilTop(RelaxActivity.class, 12000);
        assertEquals(ConnectionState.Connected, AdsManager.state);
        // The profile used for the connection must carry the host that storeServer stored.
        assertEquals("localhost", PrivateDatabase.Companion.getProfileDao().get(AdsManager.profileId).host);
        assertEquals(R.mipmap.relax_connected, AppHost.picture(connected, R.id.relax_img));
        // Only the Connect placement is enabled, so exactly one show is expected before Relax
        // appears.
        assertEquals(1, ConfigStore.getInt("Ad_Show_Count", 0));
        connected.findViewById(R.id.relax_back).performClick();
        // 300 ms lets the Relax screen finish and home resume before the next tap.
        host.run(300);
        tapHomeButton();
        RelaxActivity disconnected = host.runUntilTop(RelaxActivity.class, 12000);
        assertEquals(R.mipmap.relax_disconnect, AppHost.picture(disconnected, R.id.relax_img));
        host.runUntil(() -> AdsManager.state == ConnectionState.Stopped, 1000);
        // Connecting again: the one Home comes back, and no older Home stops the new connection.
        disconnected.findViewById(R.id.relax_back).performClick();
        host.run(300);
        tapHomeButton();
        RelaxActivity again = host.runUntilTop(RelaxActivity.class, 12000);
        // Eight more seconds give any leftover screen time to act; the connection must still be
        // Connected afterwards.
        host.run(8000);
        assertEquals(ConnectionState.Connected, AdsManager.state);
        // Exactly one HomeActivity may remain on the stack after the round trips.
        assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof HomeActivity).count());
        assertTrue(host.top() == again);
        assertEquals(R.mipmap.relax_connected, AppHost.picture(again, R.id.relax_img));
    }

    @Test
    public void homeButtonConnectsAndDisconnectsThroughAnalyzeAndConnectScreens() {
        ConfigStore.putString("Hi_Can_Speed", "1");
        storeServer("Local US", 1);
        enableAds("Scan_Inters_Entity", "Connect_Inters_Entity");
        host.launch(HomeActivity.class);
        tapHomeButton();
        host.runUntilTop(AnalyzeActivity.class, 2000);
        host.runUntilTop(ConnectActivity.class, 10000);
        RelaxActivity connected = host.runUntilTop(RelaxActivity.class, 10000);
        assertEquals(ConnectionState.Connected, AdsManager.state);
        assertEquals(R.mipmap.relax_connected, AppHost.picture(connected, R.id.relax_img));
        // Scan and Connect are both enabled, so two shows are expected on the way to Relax.
        assertEquals(2, ConfigStore.getInt("Ad_Show_Count", 0));
        connected.findViewById(R.id.relax_back).performClick();
        host.run(300);
        tapHomeButton();
        host.runUntilTop(AnalyzeActivity.class, 2000);
        // The VPN is up while the Connect screen runs; it must still move on.
        host.runUntilTop(ConnectActivity.class, 10000);
        RelaxActivity disconnected = host.runUntilTop(RelaxActivity.class, 10000);
        assertEquals(R.mipmap.relax_disconnect, AppHost.picture(disconnected, R.id.relax_img));
        host.runUntil(() -> AdsManager.state == ConnectionState.Stopped, 1000);
    }

    @Test
    public void aRefusedVpnPermissionShowsTheToastAndFreesTheButtons() {
        // A non-null prepare intent means consent is needed, so the tap starts a request for a
        // result.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        HomeActivity home = host.launch(HomeActivity.class);
        home.findViewById(R.id.home_top_btn).performClick();
        // The button stays unclickable while the consent request is open.
        assertTrue(!home.topButton.isClickable());
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // The request is answered as cancelled directly on home, without the host's result
        // routing.
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.relax_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(home.topButton.isClickable() && home.choseItem.isClickable());
        assertEquals(ConnectionState.Idle, AdsManager.state);
    }

    @Test
    public void aConnectedReportAfterTheAnimatedConnectStartsItNoMore() {
        storeServer("Local US", 1);
        host.launch(HomeActivity.class);
        HomeActivity home = tapHomeButton();
        host.runUntilTop(RelaxActivity.class, 12000).findViewById(R.id.relax_back).performClick();
        host.run(300);
        // The service is bound anew twice and reports Connected each time.
        home.onConnectionLost();
        host.run(100);
        home.onConnectionLost();
        // After 8.5 s home must still be on top: neither Connected report started the flow again.
        host.run(8500);
        assertSame(home, host.top());
    }

    @Test
    public void aRefusedVpnPermissionOnTheAnalyzeOrConnectScreenGoesBackHome() {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        // The same conditions serve both screens in the loop: the VPN stopped and connectMode 1.
        AdsManager.state = ConnectionState.Stopped;
        app.connectMode = 1;
        HomeActivity home = host.launch(HomeActivity.class);
        for (Class<? extends Activity> type : List.of(AnalyzeActivity.class, ConnectActivity.class)) {
            // Each screen is started on top of the same home, which must return to the top after
            // the refusal.
            Activity screen = host.start(new Intent(app, type));
            host.run(100);
            // Back from the background with the VPN stopped, the screen asks for consent again.
            host.background();
            host.foreground();
            Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
            assertEquals(screen.getString(R.string.relax_permission_denied), ShadowToast.getTextOfLatestToast());
            assertSame(home, host.runUntilTop(HomeActivity.class, 1000));
        }
    }

    @Test
    public void aConnectedReportWithoutARequestOnlyUpdatesTheButton() {
        HomeActivity home = host.launch(HomeActivity.class);
        // The service starts without a tap, so home is expected only to update its button text and
        // stay on top.
        AdsManager.startService();
        host.run(300);
        assertEquals(ConnectionState.Connected, home.vpnState);
        assertTrue(AppHost.texts(home).contains(home.getString(R.string.relax_connected)));
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
