// Stand-in for the VPN core's permission contract (the VPN device and its service are not
// rebuilt), on Android's VpnService consent. The result is true when the user refused.
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.activity.result.contract.ActivityResultContract;

public final class VpnPermissionContract extends ActivityResultContract<Void, Boolean> {
    @Override
    public Intent createIntent(Context context, Void input) {
        return VpnService.prepare(context);
    }

    /** Answers at once, with nothing refused, when consent was given before. */
    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, Void input) {
        return VpnService.prepare(context) == null ? new SynchronousResult<>(false) : null;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode != Activity.RESULT_OK;
    }
}
