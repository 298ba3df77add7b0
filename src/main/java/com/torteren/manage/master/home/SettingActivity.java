/*
 * Settings screen: its click handler opens a privacy page, shares the app name as plain text, or
 * opens this app's store listing. The back arrow and system back both go through navigateHome.
 * When the "ChoseBack110" placement is enabled and the activity is resumed, navigateHome shows the
 * interstitial and opens HomeActivity once the flow finishes. When the placement is disabled, it
 * opens HomeActivity at once. Both paths finish this activity after starting HomeActivity.
 */
package com.torteren.manage.master.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;

import com.torteren.manage.master.R;

import ads.FlowCallback;
import base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity_layout;
    }

    /**
     * Every row and the back arrow use the activity as their listener, so each tap reaches onClick
     * and is told apart there by view id.
     */
    @Override
    public void initViews() {
        ((LinearLayout) findViewById(R.id.home_drawer_privacy)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.home_drawer_rating_us)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.home_drawer_rate_gp)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.setting_back)).setOnClickListener(this);

        // The callback is enabled from the start, so system back does not just finish the activity
        // and takes the same route as the back arrow.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 执行相应的操作，例如关闭当前Activity
                navigateHome();
            }
        };

        // 将自定义的OnBackPressedCallback添加到Activity的生命周期中
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.home_drawer_privacy == id) {
            Uri uri = Uri.parse("https://app-policy.example/Privacy/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (R.id.home_drawer_rating_us == id) {
            // The send intent starts with no chooser, and its text extra carries only the app
            // name.
            Intent sendIntent = new Intent();
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (R.id.home_drawer_rate_gp == id) {
            // The listing is keyed by this app's own package name, appended to the details query
            // in both the store and web forms.
            final String appPackageName = getPackageName();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                // Pinning the package limits the intent to the store app. resolveActivity then
                // returns null when that app is absent, which selects the web fallback.
                intent.setPackage("com.android.vending");

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    // If no app can open the web URL either, the tap does nothing.
                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    }
                }
            } catch (Exception e) {
                // Any failure while starting an activity is only logged, and the screen stays
                // open.
                e.printStackTrace();
            }
        } else if (R.id.setting_back == id) {
            navigateHome();
        }
    }

    public void navigateHome() {
        // The callback both opens HomeActivity and finishes this screen, so with the placement
        // enabled, navigation waits for the ad flow to report it is finished.
        if (interstitialAds.isEnabled("ChoseBack110")) {
            FlowCallback flowCallback = new FlowCallback() {
                @Override
                public void onFinished() {
                    startActivity(new Intent(SettingActivity.this, HomeActivity.class));
                    SettingActivity.this.finish();
                }
            };
            // The ad is shown only while resumed. In any other state this branch does nothing, and
            // neither HomeActivity nor finish() runs.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseBack110", flowCallback);
            }
        } else {
            // With the placement off, navigation is immediate.
            startActivity(new Intent(SettingActivity.this, HomeActivity.class));
            SettingActivity.this.finish();
        }
    }
}
