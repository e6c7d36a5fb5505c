// Stand-in for the Fabric SDK: only records the kits started.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static Kit[] kits;

    private Fabric() {}

    public static void with(Context c, Kit... k) {
        kits = k;
    }
}
