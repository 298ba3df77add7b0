package app.startup;

import com.torteren.manage.master.app.ThunderApplication;

import java.util.TimerTask;

import core.AdsManager;
import util.ConfigStore;

/**
 * Runs every 2 s on the application's timer. When Relax_Auto_Stop is "1", a VPN left running while
 * the app is in the background is stopped after Relax_Auto_Stop_Time seconds.
 */
public final class AutoStopTask extends TimerTask {
    public final ThunderApplication application;

    public AutoStopTask(ThunderApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        ThunderApplication app = application;
        if (!"1".equals(ConfigStore.getString("Relax_Auto_Stop")) || !app.vpnConnected || !app.inBackground) {
            app.backgroundSince = 0;
            return;
        }
        long now = System.currentTimeMillis();
        if (app.backgroundSince == 0) {
            app.backgroundSince = now;
        } else if (now - app.backgroundSince >= ConfigStore.getInt("Relax_Auto_Stop_Time", 0) * 1000L) {
            app.backgroundSince = 0;
            AdsManager.stopService();
        }
    }
}
