// Stand-in for the Firebase remote-config component of one app.
package z8;

import r7.d_2;

/** Holds the app's single remote-config instance. */
public final class l_2 {
    private final d_2 app;
    private c_2 config;

    public l_2(d_2 app) {
        this.app = app;
    }

    /** The app's one remote config, made on first use. */
    public synchronized c_2 c() {
        if (config == null) {
            config = new c_2(app.context);
        }
        return config;
    }
}
