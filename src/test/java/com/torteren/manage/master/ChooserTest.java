/*
 * Checks the server chooser opened from home. Each test starts with Local US as current and a
 * two-entry Relax_List. Tapping a row copies that server's host, password, method and port range
 * into the current-server settings, shows its name and flag on home, and connects. Back returns to
 * the same home with the stored server and Idle state unchanged.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.torteren.manage.master.chose.ChoseActivity;
import com.torteren.manage.master.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;

import core.AdsManager;
import state.ConnectionState;
import util.ConfigStore;

public class ChooserTest extends AppTest {
    @Before
    public void storeServerList() {
        storeServer("Local US", 1);
        ConfigStore.putString("Relax_List", "{\"relax_list\":["
                + "{\"name\":\"Local US\",\"type\":1,\"host\":\"localhost\",\"pwd\":\"a\",\"proto\":\"aes-256-gcm\",\"port_start\":7621,\"port_end\":7624},"
                + "{\"name\":\"Local KR\",\"type\":2,\"host\":\"kr.localhost\",\"pwd\":\"b\",\"proto\":\"chacha20-ietf-poly1305\",\"port_start\":7631,\"port_end\":7634}]}");
    }

    /**
     * Waits until both stored servers are bound as rows, so callers can click a row by index.
     */
    private ChoseActivity openChooser(HomeActivity home) {
        home.findViewById(R.id.home_chose_item).performClick();
        ChoseActivity chooser = host.runUntilTop(ChoseActivity.class, 2000);
        host.runUntil(() -> chooser.recyclerView.getChildCount() == 2, 2000);
        return chooser;
    }

    @Test
    public void aTappedServerBecomesCurrentShowsOnHomeAndConnects() {
        HomeActivity home = host.launch(HomeActivity.class);
        ChoseActivity chooser = openChooser(home);
        assertTrue(AppHost.texts(chooser).containsAll(java.util.List.of("Local US", "Local KR")));
        // Row 1 is the second list entry, Local KR, so the assertions below expect its values.
        chooser.recyclerView.getChildAt(1).performClick();
        host.runUntilTop(HomeActivity.class, 2000);
        assertEquals("kr.localhost", ConfigStore.getString("Relax_Current_Host"));
        assertEquals("b", ConfigStore.getString("Relax_Current_Pwd"));
        assertEquals("chacha20-ietf-poly1305", ConfigStore.getString("Relax_Current_Proto"));
        // Reading with a default of 0 makes a missing port key fail the match instead of throwing.
        assertEquals(7631, ConfigStore.getInt("Relax_Current_port_start", 0));
        assertEquals(7634, ConfigStore.getInt("Relax_Current_port_end", 0));
        assertEquals("Local KR", home.choseNameText.getText().toString());
        assertEquals(R.mipmap.chose_flag_kr, AppHost.picture(home, R.id.home_chose_flag));
        host.runUntil(() -> AdsManager.state == ConnectionState.Connected, 2000);
    }

    @Test
    public void backFromTheChooserReturnsHomeWithTheServerUnchanged() {
        HomeActivity home = host.launch(HomeActivity.class);
        ChoseActivity chooser = openChooser(home);
        chooser.findViewById(R.id.chose_back).performClick();
        // assertSame requires the existing home instance to come back, not a newly started one.
        assertSame(home, host.runUntilTop(HomeActivity.class, 2000));
        assertEquals("Local US", ConfigStore.getString("Relax_Current_Name"));
        assertEquals(ConnectionState.Idle, AdsManager.state);
    }
}
