// Stand-in for the VPN core's launch settings (the VPN device and its service are not rebuilt):
// the screen that the VPN's notification opens.
package launch;

public final class LaunchConfig {
    public final Class<?> screen;

    public LaunchConfig(Class<?> screen) {
        this.screen = screen;
    }
}
