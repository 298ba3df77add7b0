package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.p;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads interstitial steps, keeps the loaded ones by key until shown, and runs a step's callback
 * when its ad closes or when nothing can show.
 */
public class InterstitialAds {
    /** Loaded steps by key. The screens' timers read it from their own threads. */
    public final Map<String, ConnectionStep> cache = new ConcurrentHashMap<>();
    public AdLoadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Drops the previous screen's listener. */
    public void reset() {
        listener = null;
    }

    public void load(Context context, ConnectionStep step) {
        if (cache.containsKey(step.key)) {
            return;
        }
        if (step.unitId == null || AdRules.isLimited(step)) {
            // Told on the main thread like an SDK failure, after the caller has set its listener.
            mainHandler.post(() -> loadFailed(step));
            return;
        }
        InterstitialAd.load(context, step.unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                step.ad = ad;
                cache.put(step.key, step);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loadFailed(step);
            }
        });
    }

    private void loadFailed(ConnectionStep step) {
        if (listener != null) {
            listener.onLoadFailed(step);
        }
    }

    /** True when the key's placement is switched on and not limited. */
    public boolean isEnabled(String key) {
        ConnectionStep step = p.k(key);
        return step.unitId != null && !AdRules.isLimited(step);
    }

    /** Shows the loaded ad of the key, or runs the callback at once when none can show. */
    public void show(Activity activity, String key, FlowCallback callback) {
        ConnectionStep step = cache.get(key);
        if (step == null || AdRules.isLimited(step)) {
            callback.onFinished();
            return;
        }
        step.callback = callback;
        show(activity, step);
    }

    public void show(Activity activity, ConnectionStep step) {
        cache.remove(step.key);
        step.ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdRules.countShow();
            }

            @Override
            public void onAdClicked() {
                AdRules.countClick();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (step.callback != null) {
                    step.callback.onFinished();
                }
            }
        });
        step.ad.show(activity);
    }
}
