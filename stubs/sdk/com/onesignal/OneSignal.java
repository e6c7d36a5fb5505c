// Stand-in for the OneSignal push SDK: only records initialisation and tags.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class OneSignal {
    public static final Map<String, String> tags = new HashMap<>();
    public static boolean initialized;

    private OneSignal() {}

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context c) {
        return new Builder();
    }

    /**
     * Tags only go into the static map here, whereas OneSignal sends them to its service.
     */
    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static final class Builder {
        Builder() {}

        public Builder inFocusDisplaying(OSInFocusDisplayOption o) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean b) {
            return this;
        }

        public void init() {
            initialized = true;
        }
    }
}
