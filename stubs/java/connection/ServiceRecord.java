// Stand-in for the VPN core's traffic record (the VPN device and its service are not rebuilt):
// a is the upload and b the download rate, in bytes per second.
package connection;

public final class ServiceRecord {
    public final long a;
    public final long b;

    public ServiceRecord(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
