// Stand-in for the VPN core's private database (the VPN device and its service are not rebuilt).
package com.github.shadowsocks.database;

public final class PrivateDatabase {
    public static final Companion Companion = new Companion();

    private PrivateDatabase() {
    }

    public static final class Companion {
        private final ProfileDao profileDao = new ProfileDao();

        private Companion() {
        }

        public ProfileDao getProfileDao() {
            return profileDao;
        }
    }
}
