// Stand-in for the Honor advertising-id (OAID) client (not served here): a device without Honor's services, no identifier.
package com.hihonor.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static class Info {
        private final String id;
        private final boolean limit;

        public Info(String id, boolean limit) {
            this.id = id;
            this.limit = limit;
        }

        public String getId() {
            return id;
        }

        public boolean isLimit() {
            return limit;
        }
    }
}
