/*
 * Checks the ad placement rules. It covers: each placement key reads its own stored entity;
 * interstitial loads skip placements with no unit id, or past the day limit, and report them to
 * the listener; show runs its callback when the ad closes, or at once; show and click counts reach
 * day limits that a new stored day clears; and a native ad meant for a later screen is kept
 * without a refresh.
 */
package com.torteren.manage.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.activity.p;
import androidx.activity.q_2;

import com.torteren.manage.master.home.HomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ads.AdRules;
import ads.InterstitialAds;
import ads.ResultLocalConfig;
import util.ConfigStore;

public class AdsTest extends AppTest {
    @Test
    public void eachKeyReadsItsOwnEntity() {
        // Pairs each placement key with the entity it should read; enableAds stores "unit-" plus
        // the entity name as the id, so a key wired to the wrong entity would show another name.
        String[][] keys = {{"Start", "Start_Inters_Entity"}, {"Connect", "Connect_Inters_Entity"},
                {"Scan", "Scan_Inters_Entity"}, {"Backup", "Backup_Inters_Entity"},
                {"ChoseBack110", "Chose_Back_Inters_Entity110"}, {"ChoseIn110", "Chose_In_Inters_Entity110"}};
        String[][] natives = {{"MainLocal", "Main_local_Entity"}, {"ResultLocal", "Result_local_Entity"},
                {"ChoseLocal", "Chose_local_Entity"}, {"ScanLocal", "Scan_local_Entity"}, {"ConnectLocal", "Connect_local_Entity"}};
        // Entities are enabled one at a time and earlier ones stay stored, so a match proves the
        // key read its own entity.
        for (String[] key : keys) {
            enableAds(key[1]);
            assertEquals("unit-" + key[1], p.k(key[0]).unitId);
        }
        for (String[] key : natives) {
            enableAds(key[1]);
            assertEquals("unit-" + key[1], q_2.e(key[0]).unitId);
        }
        // An entity without an id switches the placement off again, which the assertion expects as
        // a null unit id.
        ConfigStore.putString("Scan_Inters_Entity", "{\"name\":\"off\"}");
        assertNull(p.k("Scan").unitId);
    }

    @Test
    public void aSwitchedOffOrLimitedStepIsNotLoadedAndTheListenerIsTold() {
        HomeActivity home = host.launch(HomeActivity.class);
        InterstitialAds ads = home.interstitialAds;
        List<String> failed = new ArrayList<>();
        ads.listener = step -> failed.add(step.key);
        // Scan has no stored entity yet, so this load is expected to reach the listener.
        ads.load(home, p.k("Scan"));
        // Backup is enabled here, so its later failure can only come from the day limit, not from
        // a missing unit id.
        enableAds("Connect_Inters_Entity", "Backup_Inters_Entity");
        ads.load(home, p.k("Connect"));
        host.run(100);
        assertEquals(List.of("Scan"), failed);
        assertTrue(ads.cache.containsKey("Connect") && ads.isEnabled("Connect") && !ads.isEnabled("Scan"));
        // With Max_Total_Limit set, even an enabled placement is expected to fail, and Connect
        // reads as disabled.
        ConfigStore.putBoolean("Max_Total_Limit", true);
        ads.load(home, p.k("Backup"));
        host.run(100);
        assertEquals(List.of("Scan", "Backup"), failed);
        assertFalse(ads.isEnabled("Connect"));
    }

    @Test
    public void showRunsTheCallbackWhenTheAdClosesOrAtOnceWhenNoneCanShow() {
        HomeActivity home = host.launch(HomeActivity.class);
        List<String> finished = new ArrayList<>();
        // Nothing is cached for Connect, so the callback is expected to run before show returns.
        home.interstitialAds.show(home, "Connect", () -> finished.add("none"));
        assertEquals(List.of("none"), finished);
        enableAds("Connect_Inters_Entity");
        home.interstitialAds.load(home, p.k("Connect"));
        host.run(100);
        home.interstitialAds.show(home, "Connect", () -> finished.add("closed"));
        // With an ad cached, the callback waits for the ad to close, which the test expects only
        // after the loop runs again.
        assertEquals(List.of("none"), finished);
        host.run(100);
        assertEquals(List.of("none", "closed"), finished);
        assertFalse(home.interstitialAds.cache.containsKey("Connect"));
    }

    @Test
    public void showsAndClicksReachTheDayLimitWhichANewDayClears() {
        ConfigStore.putInt("Max_Total_Show", 2);
        ConfigStore.putInt("Max_Total_Click", 1);
        AdRules.countShow();
        assertFalse(AdRules.isLimited(null));
        // The second show meets the limit of 2; refresh keeps the count, so the limit still holds
        // after it.
        AdRules.countShow();
        assertTrue(AdRules.isLimited(null));
        AdRules.refresh();
        assertTrue(AdRules.isLimited(null));
        // A limit set on an earlier day does not block today, before anything else refreshes.
        ConfigStore.putString("Ad_Day", "2000-01-01");
        assertFalse(AdRules.isLimited(null));
        // The new day cleared the counts, so this single click alone meets the click limit of 1.
        AdRules.countClick();
        assertTrue(AdRules.isLimited(null));
    }

    @Test
    public void aNativeAdForALaterScreenIsKeptWithoutRefreshingThisOne() {
        HomeActivity home = host.launch(HomeActivity.class);
        enableAds("Scan_local_Entity");
        List<String> refreshed = new ArrayList<>();
        home.nativeAds.listener = () -> refreshed.add("refresh");
        ResultLocalConfig later = q_2.e("ScanLocal");
        // forNextScreen is expected to keep the loaded config without calling the native listener.
        later.forNextScreen = true;
        home.nativeAds.load(home, later);
        host.run(100);
        assertTrue(refreshed.isEmpty());
        // The same config object stays under its key until destroy removes it.
        assertSame(later, home.nativeAds.configs.get("ScanLocal"));
        home.nativeAds.destroy("ScanLocal");
        assertNull(home.nativeAds.configs.get("ScanLocal"));
    }
}
