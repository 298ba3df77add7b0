// Stand-in for Firebase remote config: fetches key/values from a local JSON file instead of a server.
package z8;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Remote config read from the JSON object file named by the system property
 * {@code remoteconfig.file} (default {@code stubs/remote_config.json}). Each top-level value is
 * kept as a String: an object or array as its JSON text, a primitive as its string.
 */
public final class c_2 {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    public static final String DEFAULT_FILE = "stubs/remote_config.json";

    /** Runs the config's work on the calling thread, so results are deterministic. */
    public final Executor c = Runnable::run;

    public final Context context;
    private long minimumFetchIntervalSeconds = new h_2.a_2().a;
    private long lastFetchMillis = -1;
    private Map<String, String> fetched;
    private Map<String, String> active = Collections.emptyMap();

    c_2(Context context) {
        this.context = context;
    }

    synchronized void applySettings(h_2 settings) {
        minimumFetchIntervalSeconds = settings.a;
    }

    /** Fetches, then activates; resolves true when fetched values were activated. */
    public Task<Boolean> a() {
        return run(() -> {
            fetch();
            return activate();
        });
    }

    /** Activates values fetched earlier; resolves false when there are none. */
    public Task<Boolean> c() {
        return run(this::activate);
    }

    /** The active value for {@code key}, or "" when there is none. */
    public synchronized String b(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    /** Runs the work on {@link #c}; the task fails with whatever the work throws. */
    private Task<Boolean> run(Callable<Boolean> work) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        c.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private synchronized void fetch() throws IOException {
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < minimumFetchIntervalSeconds * 1000L) {
            return; // throttled: the last fetch is still fresh
        }
        String path = System.getProperty(FILE_PROPERTY, DEFAULT_FILE);
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Cannot read remote config from " + path, e);
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        fetched = values;
        lastFetchMillis = now;
    }

    private synchronized boolean activate() {
        if (fetched == null) {
            return false;
        }
        active = Collections.unmodifiableMap(fetched);
        fetched = null;
        return true;
    }
}
