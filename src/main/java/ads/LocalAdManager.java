package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torteren.manage.master.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads native ads by key and binds a loaded one into a screen's NativeAdView.
 */
public class LocalAdManager {
    /** Loaded configs by key. */
    public final Map<String, ResultLocalConfig> configs = new ConcurrentHashMap<>();
    public LocalAdListener listener;

    /** Binds the loaded ad of the config's key and shows its holder, else loads it. */
    public void show(Activity activity, ResultLocalConfig config, NativeAdView adView, LinearLayout holder) {
        ResultLocalConfig loaded = configs.get(config.key);
        if (loaded == null) {
            load(activity, config);
            return;
        }
        ((TextView) adView.findViewById(R.id.local_headline)).setText(loaded.ad.getHeadline());
        adView.setNativeAd(loaded.ad);
        holder.setVisibility(View.VISIBLE);
        loaded.shown = true;
    }

    /** Loads a switched-on config once; one meant for the current screen refreshes it. */
    public void load(Context context, ResultLocalConfig config) {
        if (config.unitId == null || configs.containsKey(config.key)) {
            return;
        }
        new AdLoader.Builder(context, config.unitId).forNativeAd(ad -> {
            config.ad = ad;
            configs.put(config.key, config);
            if (!config.forNextScreen && listener != null) {
                listener.onRefresh();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public void destroy(String key) {
        ResultLocalConfig config = configs.remove(key);
        if (config != null) {
            config.ad.destroy();
        }
    }
}
