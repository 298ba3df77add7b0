/*
 * Handles the public-IP request that HomeActivity sends once the state becomes Connected: on an
 * HTTP 200 response with a body, it stores the whole body text in
 * ThunderApplication.instance.remoteConfig.
 */
package com.torteren.manage.master.home;

import com.torteren.manage.master.app.ThunderApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ConnectInfoCallback implements Callback<ResponseBody> {
    public ConnectInfoCallback() {
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.code() == 200) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the entire body. An IOException while reading is printed and
                    // leaves remoteConfig unchanged.
                    ThunderApplication.instance.remoteConfig = responseBody.string();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are ignored, so remoteConfig keeps its earlier value.
     */
    @Override // retrofit2.Callback
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
