/*
 * Requests a Facebook interstitial, and only from that request's onError creates the AdMob
 * request. AdMob's load failure then moves on to Unity Ads or the a_2.b path. Each stage creates
 * its ad object and listener only after the previous stage fails, so nothing is allocated for a
 * later network while an earlier one succeeds. Display, load and open callbacks hide the shared
 * loading view and dismiss the progress dialog. Close, finish and final-failure callbacks finish
 * the activity when finishOnClose is set, or call onDismissed otherwise.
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;

import tv.syravia.usa.ads2.UnityAdsListener;
import tv.syravia.usa.ads.base.AdControllerBase;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.player.PlayerState;

/**
 * Tries Facebook first, then AdMob, then Unity, then the a_2.b path. If none is available, it
 * clears the loading UI, then finishes when finishOnClose is set or else calls onDismissed.
 */
public class FacebookInterstitial extends AdControllerBase
{
	String label;
	/**
	 * This is boxed, so a null finishOnClose throws when any callback tests it.
	 */
	Boolean finishOnClose = false;
	ProgressDialog progressDialog;
	RelativeLayout loadingView;
	Context context;
	Activity activity;
	
	public FacebookInterstitial(Activity activity, Context context, Boolean finishOnClose, RelativeLayout loadingView, ProgressDialog progressDialog)
	{
		this.activity = activity;
		this.context = context;
		this.label = ApiParams.getLabel(activity);
		this.finishOnClose = finishOnClose;
		this.loadingView = loadingView;
		this.progressDialog = progressDialog;
	}
	
	public void showAd()
	{
		// The imported InterstitialAd is Facebook's type; the AdMob class is written fully
		// qualified below to avoid the name clash.
		final InterstitialAd facebookInterstitial = new InterstitialAd(context, PlayerState.appConfig.getFacebookInterstitialPlacement());
		// The listener must be set before loadAd at the end of showAd.
		facebookInterstitial.setAdListener(new InterstitialAdListener()
	    {
			@Override
			public void onInterstitialDisplayed(Ad ad) 
			{
				// This hides the UI once the Facebook ad is on screen.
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
				// The AdMob request and ad are built only inside onError, so they exist only after
				// Facebook has failed.
				AdRequest admobRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
				final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
				// PlayerState.appConfig must be non-null here too; the unit id is read at the
				// moment of the fallback.
				admobInterstitial.setAdUnitId(PlayerState.appConfig.getAdmobInterstitial());
				admobInterstitial.setAdListener(new AdListener()
				{					
					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						// This has the same gate as the other controllers: Unity must be ready and
						// no earlier Unity error may have set PlayerState.unityAdsFailed.
						if (UnityAds.isReady() && !PlayerState.unityAdsFailed)
						{	
							// The finish callback ends the flow for every FinishState; the error
							// callback only records the failure.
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
									// Later showAd calls see this flag and skip Unity.
									PlayerState.unityAdsFailed = true;
								}
							};

							// This replaces whatever Unity listener an earlier controller
							// installed.
							UnityAds.setListener(listener);
							
							// autoPlay blocks only the show; the UI is still cleared below.
							if (!PlayerState.autoPlay)
								UnityAds.show(activity);
														
							loadingView.setVisibility(RelativeLayout.GONE);
							progressDialog.dismiss();
							
							if (finishOnClose)
								activity.finish();
						}
						else if (a_2.b.c(activity))
						{
							//SHOW ADINCUBE INTERSTITIAL
							a_2.b.a(new c_2()
							{
								// a() and c() do nothing in this listener.
								@Override
								public void a()
								{
									
								}
								
								@Override
								public void b()
								{
									loadingView.setVisibility(RelativeLayout.GONE);
									progressDialog.dismiss();
								}
								
								@Override
								public void a(String s)
								{
									// This delegates to closeAd, which clears the UI and ends the
									// flow, where b() only clears the UI.
									closeAd();
								}
								
								@Override
								public void c()
								{
									
								}
								
								@Override
								public void d()
								{
									// This ends the flow without touching the loading view or the
									// dialog.
									if (finishOnClose)
										activity.finish();
									else
										onDismissed();
								}
								
								// There is no @Override here; this is a private helper used only
								// by a(String).
								void closeAd()
								{
									loadingView.setVisibility(RelativeLayout.GONE);
									progressDialog.dismiss();
									
									if (finishOnClose)
										activity.finish();
									else
										onDismissed();
								}
							});
							
							// This is called after a_2.b.a has registered the listener.
							a_2.b.b(activity);
						}
						else
						{
							// Every network has been tried. The UI is cleared and the flow ends
							// as a closed ad does.
							loadingView.setVisibility(RelativeLayout.GONE);
							progressDialog.dismiss();
							
							if (finishOnClose)
								activity.finish();
							else
								onDismissed();
						}
					}
					
			        @Override
			        public void onAdLoaded()
			        {
			            // If autoPlay is set, the AdMob ad is not shown and onAdClosed never fires
			            // for it.
			            if (!PlayerState.autoPlay)
			            	admobInterstitial.show();	//SHOW AD
						loadingView.setVisibility(RelativeLayout.GONE);
						progressDialog.dismiss();
					}
			        
			        @Override
			        public void onAdOpened()
			        {
						loadingView.setVisibility(RelativeLayout.GONE);
						progressDialog.dismiss();
					}
			        
			        // This ends the flow once the user closes the AdMob ad.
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
				
			    // The AdMob load is started from inside Facebook's onError, after its listener is
			    // set.
			    admobInterstitial.loadAd(admobRequest);
			}
			
			// The loading UI is cleared even when autoPlay keeps the ad from being shown.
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
		
	    // The first request of the chain; everything after it runs in callbacks.
	    facebookInterstitial.loadAd();
	}
}
