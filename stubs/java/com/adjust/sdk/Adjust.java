// Stand-in for the Adjust attribution SDK entry point: keeps what it is given; sends nothing.
package com.adjust.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records the session callback parameters and the config it was started with. */
public final class Adjust {
    /** Parameters to attach to every session, by key. */
    public static final Map<String, String> sessionCallbackParameters = new ConcurrentHashMap<>();
    /** The config given to {@link #onCreate}; null until then. */
    public static volatile AdjustConfig config;

    private Adjust() {
    }

    public static void addSessionCallbackParameter(String key, String value) {
        if (key == null || value == null) {
            return; // a parameter needs both a key and a value
        }
        sessionCallbackParameters.put(key, value);
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null) {
            throw new NullPointerException("adjustConfig");
        }
        config = adjustConfig;
    }
}
