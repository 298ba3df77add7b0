// Stand-in for the VPN core's bound service interface (the VPN device and its service are not
// rebuilt): the state number, a ConnectionState ordinal.
package connection;

import android.os.RemoteException;

public interface ServiceState {
    int getState() throws RemoteException;
}
