/*
 * Picks an interstitial controller by adType and relays that controller's end-of-flow signal back
 * to the launcher's own onDismissed. Each case creates an anonymous subclass whose onDismissed
 * forwards to InterstitialLauncher.this.onDismissed(). A caller that overrides the launcher's
 * method is therefore notified whichever controller ran. An unknown adType ends the flow at once,
 * without loading any ad.
 */
package tv.syravia.usa.ads2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import tv.syravia.usa.ads.base.AdControllerBase;
import tv.syravia.usa.ads.AdincubeFirstInterstitial;
import tv.syravia.usa.ads.AdmobInterstitial;
import tv.syravia.usa.ads.FacebookInterstitial;
import tv.syravia.usa.ads.InterstitialController;
import tv.syravia.usa.api.ApiParams;

public class InterstitialLauncher extends AdControllerBase
{
	/**
	 * The codes are 1 for AdMob-first, 4 for Facebook-first, 7 for InterstitialController and 10
	 * for the a_2.b-first controller; any other value takes the default branch. The initial 1 is
	 * always replaced by the constructor argument.
	 */
	int adType = 1;
	String label;
	Boolean finishOnClose = false;
	RelativeLayout loadingView;
	Context context;
	Activity activity;
	ProgressDialog progressDialog;
	
	public InterstitialLauncher(Activity activity, Context context, Boolean finishOnClose, RelativeLayout loadingView, ProgressDialog progressDialog, int adType)
	{
		this.activity = activity;
		this.context = context;
		this.label = ApiParams.getLabel(activity);
		this.finishOnClose = finishOnClose;
		this.loadingView = loadingView;
		this.adType = adType;
		this.progressDialog = progressDialog;
	}
	
	public void showAd()
	{
		switch (adType)
		{
			case 1 :
						new AdmobInterstitial(activity, context, finishOnClose, loadingView, progressDialog) 
						{
						    @Override 
						    public void onDismissed()
						    {
								// The InterstitialLauncher.this qualifier is required: a plain
								// onDismissed() here would call this same override and recurse
								// without end.
								InterstitialLauncher.this.onDismissed();
							}
						}.showAd();
						break;
			case 4 :
						new FacebookInterstitial(activity, context, finishOnClose, loadingView, progressDialog) 
						{
						    @Override 
						    public void onDismissed() 
						    {
								InterstitialLauncher.this.onDismissed();
							}
						}.showAd();
						break;
			case 7 :
						new InterstitialController(activity, context, finishOnClose, loadingView, progressDialog) 
						{
						    @Override 
						    public void onDismissed() 
						    {
								InterstitialLauncher.this.onDismissed();
							}
						}.showAd();
						break;
			case 10 :
						new AdincubeFirstInterstitial(activity, context, finishOnClose, loadingView, progressDialog) 
						{
						    @Override 
						    public void onDismissed() 
						    {
								InterstitialLauncher.this.onDismissed();
							}
						}.showAd();
						break;
			default :
						// The dialog is dismissed in both branches, but loadingView is hidden only
						// when the activity is not being finished.
						progressDialog.dismiss();
						if (finishOnClose)
							activity.finish();
						else
						{
							// onDismissed runs before the loading view is hidden, so an override
							// sees the view still visible.
							onDismissed();
							loadingView.setVisibility(View.GONE);
						}
						break;
		}
	}
}
