/*
 * Provides a Unity Ads listener whose only behavior is to record errors in the shared PlayerState
 * flag; every other callback is a no-op. The interstitial controllers subclass it anonymously,
 * overriding onUnityAdsFinish to end their flow and onUnityAdsError with the same flag write. None
 * of them override onUnityAdsPlacementStateChanged.
 */
package tv.syravia.usa.ads2;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import tv.syravia.usa.player.PlayerState;

public class UnityAdsListener implements IUnityAdsExtendedListener
{
    @Override
    public void onUnityAdsReady(String zoneId)
    {
        
    }
    
    @Override
    public void onUnityAdsClick(String zoneId)
    {
        
    }
    
    @Override
    public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState)
    {
        
    }
    
    @Override
    public void onUnityAdsStart(String zoneId)
    {
        
    }
    
    /**
     * After any Unity error, unityAdsFailed stays true, and the interstitial fallbacks then skip Unity
     * because they require !PlayerState.unityAdsFailed.
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
    {
		PlayerState.unityAdsFailed = true;
	}
    
    /**
     * This is empty here, so a subclass must override it to react when an ad finishes.
     */
    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result)
    {
        
    }
}
