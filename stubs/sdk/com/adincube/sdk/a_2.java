// Stand-in for the AdinCube SDK: ready once a non-empty app key was set and a fetch made; show shows, then hides.
package com.adincube.sdk;

import android.app.Activity;
import android.text.TextUtils;

import sdkstub.Stub;

public final class a_2 {
    private static String key;
    private static boolean fetched;
    private static c_2 l;

    private a_2() {}

    public static void a(String appKey) {
        key = appKey;
    }

    public static final class b {
        private b() {}

        public static void a(Activity x) {
            // Only sets a flag; the real fetch requests an ad.
            fetched = true;
        }

        public static boolean c(Activity x) {
            return fetched && !TextUtils.isEmpty(key);
        }

        public static void a(c_2 listener) {
            l = listener;
        }

        public static void b(Activity x) {
            if (!c(x))
                return;
            // Reports shown, then hidden, without displaying anything.
            Stub.post(() -> l.b());
            Stub.post(() -> l.d());
        }
    }

    public static final class a_3 {
        private a_3() {}

        public enum a_4 { BANNER_320x50, BANNER_300x250 }

        public static BannerView a(Activity x, a_4 size) {
            return new BannerView(x, size == a_4.BANNER_320x50 ? 50 : 250);
        }

        public static void a(BannerView v) {
            Stub.banner(v, key, v.h);
        }
    }
}
