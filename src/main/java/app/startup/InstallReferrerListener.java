/*
 * Install-referrer callback for ThunderApplication. When setup answers OK, it reads the referrer
 * through the application's client and stores it under Install_Referrer, where
 * AdReporter.buildCommonParams picks it up. It then ends the connection.
 */
package app.startup;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.torteren.manage.master.app.ThunderApplication;

import timber.log.Timber;
import util.ConfigStore;

/**
 * Keeps the install referrer in ConfigStore (Install_Referrer) once the store's service answers.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final ThunderApplication application;

    public InstallReferrerListener(ThunderApplication application) {
        this.application = application;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any other response code stores nothing and leaves Install_Referrer as it was.
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            return;
        }
        try {
            ConfigStore.putString("Install_Referrer", application.installReferrerClient.getInstallReferrer().getInstallReferrer());
        } catch (RemoteException e) {
            // A remote failure is only logged, and the connection is still ended below.
            Timber.Forest.w(e);
        }
        application.installReferrerClient.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
