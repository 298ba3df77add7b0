/*
 * Checks the settings screen's outside links using Robolectric's package manager. installApp
 * registers a ResolveInfo so the given intent resolves to the given package. The first test
 * registers only a browser for the web store link and expects rating to open that link; the second
 * registers the store app for the market intent and expects that intent to be started.
 * host.external keeps the outside intents in the order clicked: policy, share, then rate.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.home.SettingActivity;

import org.junit.Test;

public class SettingTest extends AppTest {
    private void installApp(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void settingsOpenThePolicyShareAndRateOnTheWebThenGoHome() {
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "org.browser");
        SettingActivity settings = host.launch(SettingActivity.class);
        settings.findViewById(R.id.home_drawer_privacy).performClick();
        settings.findViewById(R.id.home_drawer_rating_us).performClick();
        settings.findViewById(R.id.home_drawer_rate_gp).performClick();
        // Lets the started intents be recorded before host.external is read by index.
        host.run(100);
        assertEquals("https://app-policy.example/Privacy/", host.external.get(0).getDataString());
        assertEquals(Intent.ACTION_SEND, host.external.get(1).getAction());
        assertEquals(settings.getString(R.string.app_name), host.external.get(1).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(web, host.external.get(2).getDataString());
        // Back from settings is expected to land on HomeActivity, not just finish.
        settings.getOnBackPressedDispatcher().onBackPressed();
        host.runUntilTop(HomeActivity.class, 2000);
    }

    @Test
    public void rateOpensTheStoreAppWhenItIsInstalled() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                .setPackage("com.android.vending");
        installApp(store, "com.android.vending");
        SettingActivity settings = host.launch(SettingActivity.class);
        settings.findViewById(R.id.home_drawer_rate_gp).performClick();
        // The started intent is read straight from the shadow application here rather than from
        // host.external.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getPackage());
        assertEquals(store.getData(), opened.getData());
    }
}
