package app.startup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torteren.manage.master.app.ThunderApplication;

import timber.log.Timber;

/**
 * Ends the app-level remote-config fetch; the splash reads the values. A failed fetch is logged.
 */
public final class ReferrerConfigCallback implements OnCompleteListener<Boolean> {
    public final ThunderApplication application;
    public final z8.c_2 remoteConfig;

    public ReferrerConfigCallback(ThunderApplication application, z8.c_2 remoteConfig) {
        this.application = application;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (!task.isSuccessful()) {
            Timber.Forest.w(task.getException());
        }
    }
}
