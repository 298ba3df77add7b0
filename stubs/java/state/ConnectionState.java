// Stand-in for the VPN core's service states (the VPN device and its service are not rebuilt).
// The screens index values() by the number the service reports, so the order is the numbering.
package state;

public enum ConnectionState {
    Idle, Connecting, Connected, Stopping, Stopped
}
