// Stand-in for the VPN core's profile table (the VPN device and its service are not rebuilt):
// profiles kept in memory for the life of the process.
package com.github.shadowsocks.database;

import java.util.Map;
import java.util.TreeMap;

public final class ProfileDao {
    private final Map<Long, Profile> profiles = new TreeMap<>();
    private long lastId;

    /** The order after the highest one stored, or null when there is none. */
    public synchronized Long nextOrder() {
        Long next = null;
        for (Profile profile : profiles.values()) {
            if (next == null || profile.N >= next) {
                next = profile.N + 1;
            }
        }
        return next;
    }

    /** Stores the profile under a new id and returns it. */
    public synchronized long create(Profile profile) {
        profile.a = ++lastId;
        profiles.put(profile.a, profile);
        return profile.a;
    }

    public synchronized Profile get(long id) {
        return profiles.get(id);
    }
}
