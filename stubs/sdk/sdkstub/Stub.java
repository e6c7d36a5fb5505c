// Stand-in helper shared by the ad SDK stand-ins: main-looper delivery and loading a banner as one solid colour.
package sdkstub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public final class Stub {
    private Stub() {}

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Loads banner v: with a non-empty id it becomes one solid colour, full width, dp high. */
    public static void banner(View v, String id, int dp) {
        if (TextUtils.isEmpty(id))
            return;
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(-1, 0);
        p.width = -1;
        p.height = Math.round(dp * v.getResources().getDisplayMetrics().density);
        v.setLayoutParams(p);
        v.setBackgroundColor(0xFF607D8B);
    }
}
