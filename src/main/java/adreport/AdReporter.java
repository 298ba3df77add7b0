package adreport;

import android.net.Uri;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torteren.manage.master.app.ThunderApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import util.ConfigStore;
import util.DeviceIds;

/**
 * Client of the reporting server. Its base URL is the setting adreport.url (a system property),
 * which points at this machine by default.
 */
public final class AdReporter {
    public static final String DEFAULT_URL = "http://localhost:8089/";
    private static AdReporter instance;

    public interface Api {
        @POST
        Call<ResponseBody> post(@Url String path, @Body RequestBody body, @QueryMap(encoded = true) Map<String, String> query);

        @GET
        Call<ResponseBody> get(@Url String path, @QueryMap(encoded = true) Map<String, String> query);
    }

    public final String baseUrl;
    public final Api api;

    private AdReporter(String baseUrl) {
        this.baseUrl = baseUrl;
        api = new Retrofit.Builder().baseUrl(baseUrl).build().create(Api.class);
    }

    /** The client for the current setting; a changed setting gives a new client. */
    public static synchronized AdReporter getInstance() {
        String url = System.getProperty("adreport.url", DEFAULT_URL);
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new AdReporter(url);
        }
        return instance;
    }

    /** Posts the device's details; the answer is the click type the server gives this install. */
    public void sendDeviceInfo(Callback<ResponseBody> callback) {
        JsonObject payload = buildCommonParams();
        payload.addProperty("brand", Build.BRAND);
        payload.addProperty("model", Build.MODEL);
        payload.addProperty("sdk", Build.VERSION.SDK_INT);
        RequestBody body = RequestBody.create(payload.toString(), MediaType.parse("application/json"));
        api.post("device", body, buildEncodedParams()).enqueue(callback);
    }

    /** Asks the server for the address it sees this device at. */
    public void fetchPublicIp(Callback<ResponseBody> callback) {
        api.get("ip", buildEncodedParams()).enqueue(callback);
    }

    /** The ids the app holds, as a JSON object. */
    public static JsonObject buildCommonParams() {
        ThunderApplication app = ThunderApplication.instance;
        JsonObject params = new JsonObject();
        params.addProperty("device_id", DeviceIds.getId());
        params.addProperty("android_id", app.androidId);
        params.addProperty("package", app.getPackageName());
        params.addProperty("referrer", ConfigStore.getString("Install_Referrer"));
        return params;
    }

    /** The same ids as URL-encoded query parameters. */
    public static HashMap<String, String> buildEncodedParams() {
        HashMap<String, String> query = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : buildCommonParams().entrySet()) {
            // An id the app has not read yet (null) goes as empty.
            query.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : Uri.encode(entry.getValue().getAsString()));
        }
        return query;
    }
}
