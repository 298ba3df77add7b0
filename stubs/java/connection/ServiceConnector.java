// Stand-in for the VPN core's service connection (the VPN device and its service are not
// rebuilt). Binding reports the current state; while connected and an update interval is set,
// the listener gets the device's real upload and download rates (all traffic goes through a VPN)
// at that interval.
package connection;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import core.AdsManager;
import state.ConnectionState;

public class ServiceConnector {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SpeedMonitorListener listener;
    private long interval;
    private long lastTx;
    private long lastRx;

    public interface SpeedMonitorListener {
        void onServiceStatus(ServiceState state);

        void onServiceDisconnected();

        void onConnectionLost();

        void onTrafficSaved();

        void onTrafficUpdate(ServiceRecord record);

        void onServiceStateChanged(ConnectionState state, String message);
    }

    /** listenForDeath asks to hear when the service dies; this service never dies. */
    public ServiceConnector(boolean listenForDeath) {
    }

    public void connect(Context context, SpeedMonitorListener listener) {
        this.listener = listener;
        AdsManager.connectors.add(this);
        // Bound on a later turn of the main loop, as a real binding is.
        mainHandler.post(() -> {
            if (this.listener == listener) {
                listener.onServiceStatus(() -> AdsManager.state.ordinal());
            }
        });
    }

    public void disconnect(Context context) {
        AdsManager.connectors.remove(this);
        listener = null;
        mainHandler.removeCallbacks(trafficTick);
    }

    public void setUpdateInterval(long millis) {
        interval = millis;
        mainHandler.removeCallbacks(trafficTick);
        if (millis > 0) {
            lastTx = TrafficStats.getTotalTxBytes();
            lastRx = TrafficStats.getTotalRxBytes();
            mainHandler.postDelayed(trafficTick, millis);
        }
    }

    private final Runnable trafficTick = new Runnable() {
        @Override
        public void run() {
            long tx = TrafficStats.getTotalTxBytes();
            long rx = TrafficStats.getTotalRxBytes();
            if (listener != null && AdsManager.state == ConnectionState.Connected) {
                listener.onTrafficUpdate(new ServiceRecord(Math.max(0, tx - lastTx) * 1000 / interval,
                        Math.max(0, rx - lastRx) * 1000 / interval));
            }
            lastTx = tx;
            lastRx = rx;
            mainHandler.postDelayed(this, interval);
        }
    };
}
