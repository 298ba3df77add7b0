package ads;

import java.time.LocalDate;

import util.ConfigStore;

/**
 * Day counters of ad shows and clicks. Reaching Max_Total_Show or Max_Total_Click sets
 * Max_Total_Limit, which stops interstitials until the next day.
 */
public final class AdRules {
    private AdRules() {
    }

    public static boolean isLimited(ConnectionStep step) {
        refresh();
        return ConfigStore.getBoolean("Max_Total_Limit", false);
    }

    public static void countShow() {
        count("Ad_Show_Count", "Max_Total_Show");
    }

    public static void countClick() {
        count("Ad_Click_Count", "Max_Total_Click");
    }

    private static void count(String counter, String max) {
        refresh();
        int count = ConfigStore.getInt(counter, 0) + 1;
        ConfigStore.putInt(counter, count);
        if (count >= ConfigStore.getInt(max, Integer.MAX_VALUE)) {
            ConfigStore.putBoolean("Max_Total_Limit", true);
        }
    }

    /** On a new day the counters and the limit start again. */
    public static void refresh() {
        String today = LocalDate.now().toString();
        if (!today.equals(ConfigStore.getString("Ad_Day"))) {
            ConfigStore.putString("Ad_Day", today);
            ConfigStore.putInt("Ad_Show_Count", 0);
            ConfigStore.putInt("Ad_Click_Count", 0);
            ConfigStore.putBoolean("Max_Total_Limit", false);
        }
    }
}
