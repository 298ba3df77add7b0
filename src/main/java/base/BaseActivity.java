package base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.InterstitialAds;
import ads.LocalAdManager;

/**
 * Base of every screen: sets the content view from getLayoutId(), then calls initViews(). The two
 * ad managers are shared by all screens, since a screen loads ads that the next one shows.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final InterstitialAds SHARED_INTERSTITIAL_ADS = new InterstitialAds();
    public static final LocalAdManager SHARED_NATIVE_ADS = new LocalAdManager();

    public final InterstitialAds interstitialAds = SHARED_INTERSTITIAL_ADS;
    public final LocalAdManager nativeAds = SHARED_NATIVE_ADS;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }
}
