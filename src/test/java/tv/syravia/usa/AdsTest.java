package tv.syravia.usa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adincube.sdk.a_2;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.syravia.usa.ads2.AdBannerLoader;
import tv.syravia.usa.ads2.UnityAdsListener;
import tv.syravia.usa.player.PlayerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String[] TYPES = {"1", "4", "7", "10"};

    /**
     * The home screen on page 10 (no ads_page entry, so the global types apply) with that
     * interstitial and exit type, where only the networks named in on (a AdMob, f Facebook,
     * u Unity, c AdinCube) can load; the SDKs are started as SplashActivity does.
     */
    private static MainActivity home(String type, String on) throws Exception {
        TestSupport.reset("interstitial_type", type, "exit_type", type,
                "admob_interstitial", on.contains("a") ? "unit" : "",
                "facebook_interstitial_placement", on.contains("f") ? "placement" : "",
                "unity_id", on.contains("u") ? "1" : "", "adincube_key", on.contains("c") ? "key" : "");
        PlayerState.position = 10;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnityAds.initialize(a, PlayerState.appConfig.getUnityId(), new UnityAdsListener());
        a_2.a(PlayerState.appConfig.getAdincubeKey());
        a_2.b.a(a);
        return a;
    }

    /** Taps the guide tile with PlayerState.autoPlay as given; returns the class opened once the ad is over and the dialog gone, or null. */
    private static String tapGuide(String type, String on, boolean autoPlay) throws Exception {
        MainActivity a = home(type, on);
        PlayerState.autoPlay = autoPlay;
        a.findViewById(R.id.boxGuide).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(a).getNextStartedActivity());
        TestSupport.await(() -> !d.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void everyTypeReachesEachNetworkThenOpensTheNextScreen() throws Exception {
        for (String type : TYPES) {
            // "": no network loads, and the flow ends as a closed ad does
            for (String on : new String[] {"a", "f", "u", "c", ""}) {
                assertEquals(type + on, ChannelListActivity.class.getName(), tapGuide(type, on, false));
            }
        }
        // any other type shows no ad: the next screen opens at once
        MainActivity a = home("0", "afuc");
        a.findViewById(R.id.boxGuide).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ChannelListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once the user has left the app, a loaded ad is not shown, but the dialog is still cleared. */
    @Test
    public void autoPlayClearsTheDialogAndShowsNoAd() throws Exception {
        for (String type : TYPES) {
            for (String on : new String[] {"a", "f"}) {
                assertNull(type + on, tapGuide(type, on, true));
            }
        }
    }

    @Test
    public void backShowsTheExitAdAndClosesTheApp() throws Exception {
        for (String on : new String[] {"afuc", ""}) {
            final MainActivity a = home("1", on);
            a.onBackPressed();
            View overlay = a.findViewById(R.id.customProgressDialog);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            TestSupport.await(a::isFinishing);
            assertEquals(View.GONE, overlay.getVisibility());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void bannerTypesFillTheSlotsAndTheMargin() throws Exception {
        for (String type : new String[] {"1", "4", "10", "0"}) {
            TestSupport.reset("banner_type", type, "native_type", type);
            a_2.a(PlayerState.appConfig.getAdincubeKey());
            PlayerState.position = 10;
            OnAirActivity a = Robolectric.buildActivity(OnAirActivity.class).setup().get();
            float dp = a.getResources().getDisplayMetrics().density;
            boolean shown = !type.equals("0");
            ViewGroup.MarginLayoutParams list = (ViewGroup.MarginLayoutParams) a.findViewById(R.id.recycler_view).getLayoutParams();
            assertEquals(type, shown ? Math.round(50 * dp) : 0, list.bottomMargin);
            assertSlot(type, (ViewGroup) a.findViewById(R.id.banner_container), shown ? Math.round(50 * dp) : 0);

            // the programme screen's native rectangle
            LinearLayout slot = new LinearLayout(a);
            slot.setVisibility(View.GONE);
            new AdBannerLoader(a, a, slot, PlayerState.appConfig.getAdPage(10).getNativeCount()).loadBanner();
            assertEquals(type, shown ? View.VISIBLE : View.GONE, slot.getVisibility());
            assertSlot(type, slot, shown ? Math.round(250 * dp) : 0);
        }
    }

    /** The slot holds one loaded ad of that height, or nothing for 0. */
    private static void assertSlot(String type, ViewGroup slot, int height) {
        assertEquals(type, height == 0 ? 0 : 1, slot.getChildCount());
        if (height != 0) {
            assertEquals(type, height, slot.getChildAt(0).getLayoutParams().height);
        }
    }

    @Test
    public void result999ReopensTheLaunchIntent() throws Exception {
        MainActivity a = home("1", "afuc");
        PlayerState.launchIntent = new Intent(a, OnAirActivity.class);
        a.onActivityResult(1, Activity.RESULT_OK, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onActivityResult(999, Activity.RESULT_OK, null);
        assertEquals(OnAirActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
