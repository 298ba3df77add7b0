package androidx.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ads.ConnectionStep;
import util.ConfigStore;

/**
 * The interstitial step of an ad key, built from the entity that StartActivity
 * stored for that key.
 */
public final class p {
    private p() {
    }

    public static ConnectionStep k(String key) {
        return new ConnectionStep(key, unitId(key));
    }

    /**
     * The ad unit id of a key's entity: Start -> Start_Inters_Entity, ChoseBack110 ->
     * Chose_Back_Inters_Entity110, MainLocal -> Main_local_Entity. Null when the entity is
     * missing or has no id, which switches the placement off.
     */
    static String unitId(String key) {
        String name;
        if (key.endsWith("Local")) {
            name = key.substring(0, key.length() - 5) + "_local_Entity";
        } else if (key.startsWith("Chose")) {
            name = "Chose_" + key.substring(5, key.length() - 3) + "_Inters_Entity" + key.substring(key.length() - 3);
        } else {
            name = key + "_Inters_Entity";
        }
        String entity = ConfigStore.getString(name);
        if (entity.isEmpty()) {
            return null;
        }
        JsonObject json = JsonParser.parseString(entity).getAsJsonObject();
        return json.has("id") ? json.get("id").getAsString() : null;
    }
}
