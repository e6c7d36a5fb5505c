// Stand-in for the Unity Ads SDK: its listener.
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

public interface IUnityAdsExtendedListener {
    void onUnityAdsReady(String placement);

    void onUnityAdsClick(String placement);

    void onUnityAdsPlacementStateChanged(String placement, UnityAds.PlacementState from, UnityAds.PlacementState to);

    void onUnityAdsStart(String placement);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsFinish(String placement, UnityAds.FinishState state);
}
