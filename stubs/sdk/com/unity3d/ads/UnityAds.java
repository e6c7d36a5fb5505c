// Stand-in for the Unity Ads SDK: ready once initialized with a non-empty game id; show starts, then finishes.
package com.unity3d.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import sdkstub.Stub;

public final class UnityAds {
    private static IUnityAdsExtendedListener l;
    private static boolean ready;

    private UnityAds() {}

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE }

    public static void initialize(Activity a, String gameId, IUnityAdsExtendedListener listener) {
        l = listener;
        // Ready at once for a non-empty game id; in Unity Ads it turns ready only once an ad has
        // loaded.
        ready = !TextUtils.isEmpty(gameId);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setListener(IUnityAdsExtendedListener listener) {
        l = listener;
    }

    public static void show(Activity a) {
        if (!ready)
            return;
        Stub.post(() -> l.onUnityAdsStart("video"));
        Stub.post(() -> l.onUnityAdsFinish("video", FinishState.COMPLETED));
    }
}
