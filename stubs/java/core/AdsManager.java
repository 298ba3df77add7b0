// Stand-in for the VPN core's service manager (the VPN device and its service are not rebuilt).
// Starting moves the state Connecting -> Connected, stopping Stopping -> Stopped; every connected
// listener hears each change on the main thread.
package core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import connection.ServiceConnector;
import launch.LaunchConfig;
import state.ConnectionState;

public final class AdsManager {
    public static final List<ServiceConnector> connectors = new CopyOnWriteArrayList<>();
    public static volatile ConnectionState state = ConnectionState.Idle;
    public static long profileId;
    public static LaunchConfig launchConfig;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdsManager() {
    }

    public static void init(Application application, LaunchConfig config) {
        launchConfig = config;
    }

    /** The profile the next start connects with. */
    public static void switchProfile(long id) {
        profileId = id;
    }

    public static void startService() {
        MAIN.post(() -> {
            if (state != ConnectionState.Connected) {
                moveTo(ConnectionState.Connecting);
                moveTo(ConnectionState.Connected);
            }
        });
    }

    public static void stopService() {
        MAIN.post(() -> {
            if (state == ConnectionState.Connected || state == ConnectionState.Connecting) {
                moveTo(ConnectionState.Stopping);
                moveTo(ConnectionState.Stopped);
            }
        });
    }

    private static void moveTo(ConnectionState newState) {
        state = newState;
        for (ServiceConnector connector : connectors) {
            ServiceConnector.SpeedMonitorListener listener = connector.listener;
            if (listener != null) {
                listener.onServiceStateChanged(newState, null);
            }
        }
    }
}
