/*
 * Retrofit callback that holds one report payload. A non-2xx answer or a transport failure both
 * lead to keep(), which saves the payload text under the name "session"; a 2xx answer drops it.
 */
package adreport;

import com.google.gson.JsonObject;
import com.torteren.manage.master.info.InfoEntity;

import data.AppComponents;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends the session report. A report the server did not take is kept in the InfoEntity store.
 */
public final class PostSessionCallback implements Callback<ResponseBody> {
    public final JsonObject payload;

    public PostSessionCallback(JsonObject payload) {
        this.payload = payload;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit still calls onResponse for codes such as 404 or 500, so the status has to be
        // checked here and not only in onFailure.
        if (!response.isSuccessful()) {
            keep();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        keep();
    }

    private void keep() {
        InfoEntity entity = new InfoEntity();
        entity.infoName = "session";
        entity.infoJson = payload.toString();
        AppComponents.infoEntityBox.put(entity);
    }
}
