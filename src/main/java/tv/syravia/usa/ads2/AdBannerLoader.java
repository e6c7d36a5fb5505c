/*
 * Adds one medium-rectangle banner from the network chosen by adType to the given container,
 * starts loading it and shows the container. The codes match those of the interstitial classes: 1
 * is AdMob, 4 is Facebook and 10 is the a_2.a_3 banner.
 */
package tv.syravia.usa.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.adincube.sdk.BannerView;
import com.adincube.sdk.a_2;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import tv.syravia.usa.player.PlayerState;

public class AdBannerLoader
{
	int adType;
	LinearLayout container;
	Activity activity;
	Context context;
	
	public AdBannerLoader(Activity activity, Context context, LinearLayout container, int adType)
	{
		this.activity = activity;
		this.context = context;
		this.container = container;
		this.adType = adType;
	}
	
	public void loadBanner()
	{
		// An unknown adType adds nothing and leaves the container's visibility unchanged. Each
		// call adds a new view, so calling loadBanner twice leaves two banners in the container.
		switch (adType)
		{
			case 1 :
						com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(activity);
						admobBanner.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
						admobBanner.setAdUnitId(PlayerState.appConfig.getAdmobMidrangeBanner());
						container.addView(admobBanner);
						AdRequest admobRequest = new AdRequest.Builder().build();
						admobBanner.loadAd(admobRequest);
						// The container is made visible right after loading starts, before any ad
						// has arrived.
						container.setVisibility(View.VISIBLE);
						break;
			case 4 :
						AdView adView = new AdView(activity, PlayerState.appConfig.getFacebookMidrangeBanner(), AdSize.RECTANGLE_HEIGHT_250);
						container.addView(adView);
						adView.loadAd();
						container.setVisibility(View.VISIBLE);
						break;
			case 10 :
						// The view is added to the container before a_2.a_3.a(bannerAdView) is
						// called on it.
						BannerView bannerAdView = a_2.a_3.a(activity, a_2.a_3.a_4.BANNER_300x250);
						container.addView(bannerAdView);
						a_2.a_3.a(bannerAdView);
						container.setVisibility(View.VISIBLE);
						break;
			default :
						break;
		}
	}
}
