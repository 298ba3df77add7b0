package util;

import java.util.UUID;

/**
 * A random id for this install, made once and kept in ConfigStore.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getId() {
        String id = ConfigStore.getString("Device_Id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            ConfigStore.putString("Device_Id", id);
        }
        return id;
    }
}
