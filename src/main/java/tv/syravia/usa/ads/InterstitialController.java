/*
 * Shows one full-screen interstitial per showAd call, then either finishes the host activity or
 * calls the inherited onDismissed hook, as finishOnClose selects. Most network paths hide
 * overlayLayout and dismiss progressDialog once an ad is loaded or displayed, so the caller shows
 * both before calling showAd. Ad unit ids come from the shared PlayerState.appConfig.
 * PlayerState.autoPlay suppresses the actual show call but still lets the overlay be cleared. The
 * AdMob, Facebook and AdinCube steps are chained through listener callbacks, so each fallback
 * starts only when the step before it reports an error.
 */
package tv.syravia.usa.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.adincube.sdk.c_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import tv.syravia.usa.ads2.UnityAdsListener;
import tv.syravia.usa.ads.base.AdControllerBase;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.player.PlayerState;

public class InterstitialController extends AdControllerBase {

    Activity activity;
    Context context;
    String appKey;
    /**
     * When true, the close paths finish the activity; when false, they call onDismissed and the
     * activity stays open.
     */
    Boolean finishOnClose = false;
    /**
     * The dialog and overlay are cleared by whichever path first loads or displays an ad, and by
     * the final error path.
     */
    ProgressDialog progressDialog;
    RelativeLayout overlayLayout;
    int retryCount = 0;

    /**
     * Keeps the UI pieces that the listener callbacks touch later, because those callbacks run
     * after showAd has returned.
     */
    public InterstitialController(Activity activity, Context context, Boolean finishOnClose, RelativeLayout overlayLayout, ProgressDialog progressDialog) {
        this.activity = activity;
        this.context= context;
        appKey = ApiParams.getAppKey(activity);
        this.finishOnClose = finishOnClose;
        this.progressDialog = progressDialog;
        this.overlayLayout = overlayLayout;
    }

    // Tries Unity first; otherwise AdMob, falling back to Facebook and then AdinCube.
    public void showAd() {
        // Unity is used only when it already has an ad ready and PlayerState.unityAdsFailed is false.
        // A Unity error sets that flag, so later calls skip Unity.
        if(UnityAds.isReady() && !PlayerState.unityAdsFailed) {
            // Registered before show is called, so the finish and error callbacks reach this
            // controller.
            UnityAds.setListener(new UnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {

                }

                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // Ends the flow the same way the AdMob and Facebook close callbacks do,
                    // whatever finishState is reported.
                    if(finishOnClose) {
                        activity.finish();
                    }
                    else {
                        InterstitialController.this.onDismissed();
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    // Only records the failure for later calls; this call starts no fallback to
                    // AdMob.
                    PlayerState.unityAdsFailed = true;
                }

                @Override
                public void onUnityAdsClick(String s) {

                }
            });

            // With autoPlay set, no ad is shown, but the lines below still clear the overlay and
            // dialog.
            if(!PlayerState.autoPlay) {
                UnityAds.show(activity);
            }

            overlayLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if(finishOnClose) {
                activity.finish();
            }
        }
        else {
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // A new AdMob interstitial is built on every call, so nothing is cached between calls; the
        // listener below drives the rest of the chain.
        final InterstitialAd admobInterstitial = new InterstitialAd(activity);
        // PlayerState.appConfig must be loaded before showAd runs, or this line throws
        // NullPointerException.
        admobInterstitial.setAdUnitId(PlayerState.appConfig.getAdmobInterstitial());
        // The loaded and opened callbacks only clear the overlay; only the failure and close
        // callbacks move the flow on.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // As on the Unity path, autoPlay skips showing the ad but the overlay is still
                // cleared.
                if(!PlayerState.autoPlay) {
                    admobInterstitial.show();
                }
                overlayLayout.setVisibility(View.GONE);
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Facebook is tried only after AdMob reports a load failure; the error code is not
                // inspected.
                final com.facebook.ads.InterstitialAd facebookInterstitial = new com.facebook.ads.InterstitialAd(context, PlayerState.appConfig.getFacebookInterstitialPlacement());
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        overlayLayout.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(finishOnClose) {
                            activity.finish();
                        }
                        else {
                            InterstitialController.this.onDismissed();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The AdinCube listener and the second call are used only when this check
                        // on the activity returns true; otherwise the else branch ends the flow
                        // directly.
                        if(com.adincube.sdk.a_2.b.c(activity)) {
                            com.adincube.sdk.a_2.b.a(new c_2() {
                                @Override
                                public void a() {

                                }

                                @Override
                                public void a(String s) {
                                    // a(String) ends the flow through closeAd, which also clears
                                    // the overlay.
                                    closeAd();
                                }

                                @Override
                                public void b() {
                                    // b() only clears the overlay and leaves the flow open until
                                    // d() or a(String) runs.
                                    overlayLayout.setVisibility(View.GONE);
                                    progressDialog.dismiss();

                                }

                                @Override
                                public void c() {

                                }

                                @Override
                                public void d() {
                                    // d() ends the flow without touching the overlay, like the
                                    // other close callbacks.
                                    if(finishOnClose) {
                                        activity.finish();
                                    }
                                    else {
                                        InterstitialController.this.onDismissed();
                                    }
                                }

                                // The overlay is cleared before the flow ends, so it is already
                                // hidden when the activity stays open and onDismissed runs.
                                void closeAd() {
                                    overlayLayout.setVisibility(View.GONE);
                                    progressDialog.dismiss();

                                    if(finishOnClose) {
                                        activity.finish();
                                    }
                                    else {
                                        InterstitialController.this.onDismissed();
                                    }
                                }
                            });
                            // Called only after the listener above has been attached.
                            com.adincube.sdk.a_2.b.b(activity);
                        }
                        else {
                            // In this branch the overlay is cleared and the flow ends as a closed
                            // ad does.
                            overlayLayout.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            if(finishOnClose) {
                                activity.finish();
                            }
                            else {
                                InterstitialController.this.onDismissed();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(!PlayerState.autoPlay) {
                            facebookInterstitial.show();
                        }
                        overlayLayout.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                // Loading starts here; all further Facebook handling happens in the callbacks
                // above.
                facebookInterstitial.loadAd();
            }

            @Override
            public void onAdOpened() {
                // Repeats the clearing done in onAdLoaded; hiding an already hidden view or
                // dismissing a closed dialog has no further effect.
                overlayLayout.setVisibility(View.GONE);
                progressDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                // The normal end of the AdMob path: the user closed the ad.
                if(finishOnClose) {
                    activity.finish();
                }
                else {
                    InterstitialController.this.onDismissed();
                }
            }
        });
        // Starts the chain. showAd returns before any ad loads, and every outcome arrives through
        // the listeners.
        admobInterstitial.loadAd(adRequest);
    } }
}
