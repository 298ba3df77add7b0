/*
 * Checks the screen shown after a connection change, which picks its pictures from the Relax_Type
 * extra or from app.connectMode. The first test starts it by intent with the speed test off; the
 * second sets Hi_Can_Speed, a stored server and a running service first, so the disconnect path
 * and the speed item can be checked.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.torteren.manage.master.connect.AnalyzeActivity;
import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.relax.RelaxActivity;

import org.junit.Test;

import core.AdsManager;
import state.ConnectionState;
import util.ConfigStore;

public class RelaxTest extends AppTest {
    @Test
    public void withoutTheSpeedTestTheIntentTypeChoosesThePicturesAndBackGoesHome() {
        // Relax_Type 2 selects the disconnected pictures, and with Hi_Can_Speed unset the speed
        // item stays hidden.
        RelaxActivity relax = host.start(new Intent(app, RelaxActivity.class).putExtra("Relax_Type", 2));
        assertEquals(R.mipmap.relax_disconnected_text, AppHost.picture(relax, R.id.relax_text));
        assertEquals(R.mipmap.relax_disconnected_text2, AppHost.picture(relax, R.id.relax_text2));
        assertEquals(View.GONE, relax.speedItem.getVisibility());
        relax.findViewById(R.id.relax_back).performClick();
        host.runUntilTop(HomeActivity.class, 2000);
    }

    @Test
    public void aDisconnectResultStopsTheVpnAndItsSpeedItemStartsATest() {
        ConfigStore.putString("Hi_Can_Speed", "1");
        storeServer("Local US", 1);
        AdsManager.startService();
        // Mode 2 gives the disconnect picture and is expected to stop the service within 1 s;
        // after the speed item is clicked the test expects mode 3 and a Connected state.
        app.connectMode = 2;
        RelaxActivity relax = host.launch(RelaxActivity.class);
        assertEquals(R.mipmap.relax_disconnect, AppHost.picture(relax, R.id.relax_img));
        host.runUntil(() -> AdsManager.state == ConnectionState.Stopped, 1000);
        assertEquals(View.VISIBLE, relax.speedItem.getVisibility());
        relax.speedItem.performClick();
        host.runUntilTop(AnalyzeActivity.class, 2000);
        assertEquals(3, app.connectMode);
        assertEquals(ConnectionState.Connected, AdsManager.state);
    }
}
