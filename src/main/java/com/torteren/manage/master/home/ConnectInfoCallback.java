package com.torteren.manage.master.home;

import com.torteren.manage.master.app.ThunderApplication;

import http.ApiCall;
import http.ApiResponse;
import http.ResultCallback;

import java.io.IOException;

import net.ConfigResponse;

/**
 * Stores the response text in remoteConfig after a connect. Failures leave it unchanged.
 */
public final class ConnectInfoCallback implements ResultCallback<ConfigResponse> {
    public ConnectInfoCallback() {
    }

    @Override // http.ResultCallback
    public final void onResponse(ApiCall<ConfigResponse> call, ApiResponse<ConfigResponse> response) {
        try {
            // Only a 200 with a non-null body replaces remoteConfig. A read error is printed.
            if (response.raw.code == 200) {
                ConfigResponse responseBody = response.body;
                if (responseBody != null) {
                    ThunderApplication.instance.remoteConfig = responseBody.text();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override // http.ResultCallback
    public final void onFailure(ApiCall<ConfigResponse> call, Throwable t) {
    }
}
