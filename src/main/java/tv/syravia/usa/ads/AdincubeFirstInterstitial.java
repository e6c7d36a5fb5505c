/*
 * Shows one full-screen ad for the activity. When a_2.b.c(activity) returns true it takes the
 * a_2.b path; otherwise it loads an AdMob interstitial, and each later network is set up inside
 * the failure callback of the one before it: AdMob, then Facebook, then Unity Ads. The shared
 * loading view and progress dialog are cleared from these callbacks. When an ad closes or nothing
 * is left to try, the activity is finished if finishOnClose is set, or onDismissed is called
 * otherwise. PlayerState.autoPlay keeps loaded ads from being shown, and
 * PlayerState.unityAdsFailed gates the Unity step.
 */
package tv.syravia.usa.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.adincube.sdk.a_2;
import com.adincube.sdk.c_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import tv.syravia.usa.ads2.UnityAdsListener;
import tv.syravia.usa.ads.base.AdControllerBase;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.player.PlayerState;

public class AdincubeFirstInterstitial extends AdControllerBase
{
	int adIndex = 0;
	String label;
	/**
	 * This is a boxed Boolean, so a null passed to the constructor throws when a callback unboxes
	 * it in if (finishOnClose).
	 */
	Boolean finishOnClose = false;
	/**
	 * Both views must be non-null, because every callback that clears the loading UI dereferences
	 * them without a check.
	 */
	ProgressDialog progressDialog;
	Context context;
	Activity activity;
	RelativeLayout loadingView;
	
	public AdincubeFirstInterstitial(Activity activity, Context context, Boolean finishOnClose, RelativeLayout loadingView, ProgressDialog progressDialog)
	{		
		this.activity = activity;
		this.context = context;
		this.label = ApiParams.getLabel(activity);
		this.finishOnClose = finishOnClose;
		this.progressDialog = progressDialog;
		this.loadingView = loadingView;
	}
	
	public void showAd()
	{
		if (a_2.b.c(activity))
		{
			// The listener is registered first so that it is in place before a_2.b.b(activity)
			// runs at the end of this branch.
			a_2.b.a(new c_2()
			{
				@Override
				public void a()
				{
					
				}
				
				@Override
				public void b()
				{
					// This only clears the UI. Finishing the activity or calling onDismissed is
					// left to d().
					loadingView.setVisibility(RelativeLayout.GONE);
					progressDialog.dismiss();
				}
				
				// A failure to show ends the flow as a closed ad does.
				@Override
				public void a(String s)
				{
					loadingView.setVisibility(RelativeLayout.GONE);
					progressDialog.dismiss();
					d();
				}
				
				@Override
				public void c()
				{
					
				}
				
				@Override
				public void d()
				{
					// When finishOnClose is true, the activity is finished and onDismissed is not
					// called. When it is false, onDismissed is the only notice the caller gets.
					if (finishOnClose)
						activity.finish();
					else
						onDismissed();
				}
			});
			a_2.b.b(activity);
		}
		else
		{
			AdRequest admobRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			final InterstitialAd admobInterstitial = new InterstitialAd(activity);
			// PlayerState.appConfig must already be set; a null config throws here before anything
			// is loaded.
			admobInterstitial.setAdUnitId(PlayerState.appConfig.getAdmobInterstitial());
			admobInterstitial.setAdListener(new AdListener() 
			{
		        @Override
		        public void onAdLoaded() 
		        {
		            // With autoPlay true the loaded ad is never shown, so onAdClosed does not run
		            // and this path neither finishes the activity nor calls onDismissed.
		            if (!PlayerState.autoPlay)
						admobInterstitial.show();	//SHOW AD						
					loadingView.setVisibility(RelativeLayout.GONE);
					progressDialog.dismiss();
		        }
		        
		        @Override
		        public void onAdFailedToLoad(int errorCode)
		        {
					// errorCode is not inspected, so every AdMob load failure, whatever its
					// reason, moves on to Facebook.
					final com.facebook.ads.InterstitialAd facebookInterstitial = new com.facebook.ads.InterstitialAd(context, PlayerState.appConfig.getFacebookInterstitialPlacement());
					facebookInterstitial.setAdListener(new InterstitialAdListener()
				    {
						@Override
						public void onInterstitialDisplayed(Ad ad) 
						{
							loadingView.setVisibility(RelativeLayout.GONE);
							progressDialog.dismiss();
						}
							
						@Override
						public void onInterstitialDismissed(Ad ad)
						{
							//when user closed the ad
							if (finishOnClose)
								activity.finish();
							else
								onDismissed();
						}
						
						@Override
						public void onError(Ad ad, AdError adError)
						{
							// Unity is used only when it is ready and no earlier Unity error has
							// set PlayerState.unityAdsFailed.
							if (UnityAds.isReady() && !PlayerState.unityAdsFailed)
							{	
								// Only onUnityAdsFinish and onUnityAdsError have bodies. Finish
								// ends the flow whatever the FinishState is, so a skipped view and
								// a completed view are handled alike.
								UnityAdsListener listener = new UnityAdsListener()
								{
									@Override
									public void onUnityAdsReady(String zoneId)
									{

									}

									@Override
									public void onUnityAdsStart(String zoneId)
									{

									}

									@Override
									public void onUnityAdsClick(String zoneId)
									{

									}

									@Override
									public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result)
									{
										if (finishOnClose)
											activity.finish();
										else
											onDismissed();
									}

									@Override
									public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
									{
										// Setting this shared flag makes later showAd calls, in
										// this controller or the others, skip Unity.
										PlayerState.unityAdsFailed = true;
									}
								};

								// UnityAds keeps a single listener, so this replaces any listener
								// that an earlier controller set.
								UnityAds.setListener(listener);
								
								// As with the other networks, autoPlay suppresses only the show;
								// the loading UI below is cleared either way.
								if (!PlayerState.autoPlay)
									UnityAds.show(activity);
									
								loadingView.setVisibility(RelativeLayout.GONE);
								progressDialog.dismiss();
								
								if (finishOnClose)
									activity.finish();
							}
							else
							{
								// No network is left. The loading UI is cleared and the flow
								// ends as a closed ad does.
								loadingView.setVisibility(RelativeLayout.GONE);
								progressDialog.dismiss();
								
								if (finishOnClose)
									activity.finish();
								else
									onDismissed();
							}
						}
						
						// The loading UI is cleared even when autoPlay keeps the ad from
						// being shown.
						@Override
						public void onAdLoaded(Ad ad) 
						{
							//when ad is loaded
							if (!PlayerState.autoPlay)
								facebookInterstitial.show();//SHOW AD
							loadingView.setVisibility(RelativeLayout.GONE);
							progressDialog.dismiss();
						}
						
						@Override
						public void onAdClicked(Ad arg0) 
						{
							
						}

						@Override
						public void onLoggingImpression(Ad arg0)
						{
							
						}
				    });
					
					// The Facebook request starts only after its listener is attached, so onError
					// and onAdLoaded reach it.
					facebookInterstitial.loadAd();
				}
		        
		        @Override
		        public void onAdOpened()
		        {
					loadingView.setVisibility(RelativeLayout.GONE);
					progressDialog.dismiss();
				}
		        
		        @Override
		        public void onAdClosed()
		        {
					//When user closed the ad
					if (finishOnClose)
						activity.finish();
					else
						onDismissed();
				}
		    });
			
		    // Loading starts last, once the listener chain is wired; everything after this point
		    // happens in the callbacks.
		    admobInterstitial.loadAd(admobRequest);
		}
	}
}
