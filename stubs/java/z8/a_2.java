// Stand-in for the Firebase remote-config task that applies settings.
package z8;

import java.util.concurrent.Callable;

/** Applies the settings to the config when called. */
public final class a_2 implements Callable<Void> {
    private final c_2 config;
    private final h_2 settings;

    public a_2(c_2 config, h_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.applySettings(settings);
        return null;
    }
}
