package util;

import android.app.Application;
import android.content.Context;

/**
 * Flags that gate the app's optional work.
 */
public final class Consent {
    private Consent() {
    }

    /**
     * True in the app's own main process only, so that the work behind it (WebView, store, timers,
     * fetches) never starts in a VPN service process.
     */
    public static boolean isGranted(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /** The remote-config flag Hi_Can_Speed: "1" sends connects through the analyze screens. */
    public static boolean isSpeedTestAllowed() {
        return "1".equals(ConfigStore.getString("Hi_Can_Speed"));
    }

    /** The remote-config flag Hi_Can_Info: "1" allows the session report. */
    public static boolean isReportAllowed() {
        return "1".equals(ConfigStore.getString("Hi_Can_Info"));
    }
}
