package nav;

import android.content.Intent;

import com.torteren.manage.master.chose.ChoseActivity;
import com.torteren.manage.master.home.HomeActivity;

import ads.FlowCallback;

/**
 * Opens the server chooser for a result once the ad step ends.
 */
public final class ChoseRouteCallback implements FlowCallback {
    public final HomeActivity activity;

    public ChoseRouteCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.chooseActivityLauncher.launch(new Intent(activity, ChoseActivity.class));
    }
}
