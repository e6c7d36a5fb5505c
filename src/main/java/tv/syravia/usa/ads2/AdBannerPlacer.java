/*
 * Places a bottom banner from the network selected by adType into a container and shifts the
 * scrolling content above it. Before a banner is added, the bottom margin of the RecyclerView, or
 * else of the ViewPager, is set to 50 dp so the content does not sit under the banner. An unknown
 * adType sets that margin back to zero. The layout params read at the start are kept in a field so
 * the default case can reuse them.
 */
package tv.syravia.usa.ads2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adincube.sdk.BannerView;
import com.adincube.sdk.a_2;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import tv.syravia.usa.player.PlayerState;
import tv.syravia.usa.ui2.DateUtil;

public class AdBannerPlacer
{
	int adType;
	/**
	 * The constructor sets at most one of viewPager and recyclerView. Both stay null with the
	 * container-only constructor, and then no margin is changed.
	 */
	ViewPager viewPager = null;
	RecyclerView recyclerView = null;
	LinearLayout container;
	Activity activity;
	Context context;
	RelativeLayout.LayoutParams layoutParams;
	
	public AdBannerPlacer(Activity activity, Context context, ViewPager viewPager, LinearLayout container, int adType)
	{
		this.activity = activity;
		this.context = context;
		this.viewPager = viewPager;
		this.container = container;
		this.adType = adType;
	}
	
	public AdBannerPlacer(Activity activity, Context context, RecyclerView recyclerView, LinearLayout container, int adType)
	{
		this.activity = activity;
		this.context = context;
		this.recyclerView = recyclerView;
		this.container = container;
		this.adType = adType;
	}
	
	public AdBannerPlacer(Activity activity, Context context, LinearLayout container, int adType)
	{
		this.activity = activity;
		this.context = context;
		this.container = container;
		this.adType = adType;
	}
	
	public void loadBanner()
	{
		// When recyclerView is set it is used, and viewPager is ignored. The default case repeats
		// these checks so that it resets the same view.
		if (recyclerView == null)
		{
			if (viewPager != null)
			{
				// The cast requires the view's parent to be a RelativeLayout; layout params from
				// any other parent throw ClassCastException here.
				layoutParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
				// setMargins takes pixels, so the 50 dp banner height is converted first. That
				// height matches the 50-high Facebook and 320x50 a_2.a_3 banners below.
				layoutParams.setMargins(0, 0, 0, DateUtil.dpToPx(context, 50));
				viewPager.setLayoutParams(layoutParams);
			}
		}
		else
		{
			layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, DateUtil.dpToPx(context, 50));
			recyclerView.setLayoutParams(layoutParams);
		}
		
		switch (adType)
		{
			case 1 :
						com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(activity);
						// SMART_BANNER takes its size from the screen rather than a fixed 320x50.
						admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
						admobBanner.setAdUnitId(PlayerState.appConfig.getAdmobBanner());
						container.addView(admobBanner);
						
						AdRequest admobRequest = new AdRequest.Builder().build();
						admobBanner.loadAd(admobRequest);
						break;
			case 4 :
						AdView adView = new AdView(activity, PlayerState.appConfig.getFacebookBannerPlacement(), AdSize.BANNER_HEIGHT_50);
						container.addView(adView);
						adView.loadAd();
						break;
			case 10 :
						BannerView bannerAdView = a_2.a_3.a(activity, a_2.a_3.a_4.BANNER_320x50);
						container.addView(bannerAdView);
						a_2.a_3.a(bannerAdView);
						break;
			// No banner is added, so the margin set above is removed. layoutParams is non-null
			// here whenever the matching view is, because it was read at the start of loadBanner.
			default :
						
						if (recyclerView == null)
						{
							if (viewPager != null)
							{
								layoutParams.setMargins(0, 0, 0, 0);
								viewPager.setLayoutParams(layoutParams);
							}
						}
						else
						{
							layoutParams.setMargins(0, 0, 0, 0);
							recyclerView.setLayoutParams(layoutParams);
						}
						break;
		}
	}
}
