/*
 * Tests of app start and the top-level screens: the splash flow (restoring favourites, registering
 * the device, loading config, opening home), the crash flag that skips registration on the next
 * start, the home tiles and their targets, the privacy policy page, the menu screens and the
 * Application class. The splash is launched through the package manager's launcher intent, so the
 * manifest's launcher entry is checked as well. Most tests call TestSupport.reset and use the
 * StubServer it returns to read the registrations it received. PlayerState and the "tvguide"
 * preferences are shared app state that the tests set or clear before launching.
 */
package tv.syravia.usa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer;
import tv.syravia.usa.player.PlayerState;

import static tv.syravia.usa.TestSupport.next;
import static tv.syravia.usa.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3, 13, 14 and 16: start, crash restart, home, privacy policy, menu screens, application. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application context, used for preferences, the package manager, assets and
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity launch() {
        // Resolving the launcher intent checks that the manifest makes SplashActivity the entry
        // point.
        Intent i = context.getPackageManager().getLaunchIntentForPackage("tv.syravia.usa");
        assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, i).setup().get();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void splashRestoresRegistersLoadsConfigAndOpensMain() throws Exception {
        StubServer server = TestSupport.reset();
        // Cleared so that a config present afterwards must come from this splash run.
        PlayerState.appConfig = null;
        // Favourites are stored as a comma-separated id string, which the splash splits into
        // PlayerState.selectedIds.
        context.getSharedPreferences("tvguide", Context.MODE_PRIVATE).edit().putString("favorites", "3,5,7").commit();
        // Registrations are counted first, so only the one this launch sends is checked.
        int before = server.registrations().size();
        Activity splash = launch();
        assertEquals(Arrays.asList("3", "5", "7"), PlayerState.selectedIds);
        assertEquals(MainActivity.class.getName(), cls(next(splash)));
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());
        assertEquals(server.url() + "/privacy", PlayerState.appConfig.getPrivacyPolicyLink());
        // Registration arrives asynchronously, after the splash has already moved on.
        TestSupport.await(() -> server.registrations().size() > before);
        Map<String, String> r = server.registrations().get(before);
        assertEquals("Springfield", r.get("city_name"));
        assertEquals("US", r.get("country_code"));
        assertEquals("Illinois", r.get("region"));
        assertEquals("127.0.0.1", r.get("ip_address"));
        // The registration carries the location fields and the "usa" apps id.
        assertEquals("usa", r.get("apps_id"));
    }

    @Test
    public void splashConfigFailureToastsAndCloses() throws Exception {
        JsonObject data = new JsonParser().parse(StubServer.sampleData()).getAsJsonObject();
        JsonObject apps = data.getAsJsonObject("apps");
        // Moving the "usa" entry under another key makes the config lookup for "usa" fail.
        apps.add("other", apps.remove("usa"));
        TestSupport.reset().setData(data.toString());
        Activity splash = launch();
        TestSupport.await(splash::isFinishing);
        assertEquals("error loading config from server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashFlagSkipsRegistrationOnNextStart() throws Exception {
        StubServer server = TestSupport.reset();
        // Setting up MainActivity installs the app's uncaught exception handler.
        Robolectric.buildActivity(MainActivity.class).setup();
        Throwable[] handedOn = new Throwable[1];
        // Replaces the handler BaseActivity passes crashes on to, so the test records the crash
        // instead of ending the process.
        BaseActivity.previousHandler = (t, e) -> handedOn[0] = e;
        RuntimeException crash = new RuntimeException();
        // Calls the installed default handler directly, as a real crash would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(context.getSharedPreferences("tvguide", Context.MODE_PRIVATE).getBoolean("from_crash", false));
        // the crash goes on to the handler that was there before, which ends the process
        assertSame(crash, handedOn[0]);
        int before = server.registrations().size();
        // On the next launch the splash reads the flag, passes it on as the from_crash extra and
        // clears it.
        Intent main = next(launch());
        assertEquals(MainActivity.class.getName(), cls(main));
        assertTrue(main.getBooleanExtra("from_crash", false));
        assertFalse(context.getSharedPreferences("tvguide", Context.MODE_PRIVATE).getBoolean("from_crash", true));
        // Registration is asynchronous and this test expects none, so it waits half a second
        // before checking that the count is unchanged.
        long end = System.currentTimeMillis() + 500;
        TestSupport.await(() -> System.currentTimeMillis() > end);
        assertEquals(before, server.registrations().size());
    }

    @Test
    public void homeShowsDateAndTilesOpenTheirScreens() throws Exception {
        TestSupport.reset();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SimpleDateFormat date = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        SimpleDateFormat day = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // The date and weekday are shown in the zone named by the timezone resource.
        date.setTimeZone(TimeZone.getTimeZone(context.getString(R.string.timezone)));
        day.setTimeZone(date.getTimeZone());
        assertEquals(date.format(new Date()), text(main, R.id.txtDate));
        assertEquals(day.format(new Date()), text(main, R.id.txtDay));
        // Each tile id is paired with the activity its click must open.
        Object[][] tiles = {{R.id.boxGuide, ChannelListActivity.class}, {R.id.boxOnAir, OnAirActivity.class},
                {R.id.boxFavorite, FavoritesActivity.class}, {R.id.boxTimebar, EPGActivity.class},
                {R.id.boxPP, PrivacyPolicyActivity.class}};
        for (Object[] t : tiles) {
            main.findViewById((Integer) t[0]).performClick();
            assertEquals(((Class) t[1]).getName(), cls(next(main)));
        }
        main.findViewById(R.id.boxShare).performClick();
        Intent share = next(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text includes the app's store page for tv.syravia.usa.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=tv.syravia.usa"));
        main.findViewById(R.id.boxRate).performClick();
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=tv.syravia.usa", rate.getDataString());
        // The first back press does not finish the home screen at once. It finishes only later, so
        // the test waits for it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        TestSupport.await(main::isFinishing);
    }

    @Test
    public void privacyPolicyLoadsConfiguredLink() throws Exception {
        StubServer server = TestSupport.reset();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.boxPP).performClick();
        Activity pp = Robolectric.buildActivity(PrivacyPolicyActivity.class, next(main)).setup().get();
        WebView web = pp.findViewById(R.id.wvPP);
        // The WebView loads the privacy link from the stub server's config.
        assertEquals(server.url() + "/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void menuScreensShowTitleAndGoBack() throws Exception {
        // Head id "0" always shows "Satellite Info" and ignores the title extra. Other ids show
        // the title.
        AppCompatActivity menu = menuList("0", "Ignored");
        assertEquals("Satellite Info", text(menu.getSupportActionBar().getCustomView(), R.id.txtTitle));
        menu = menuList("4", "Sports");
        assertEquals("Sports", text(menu.getSupportActionBar().getCustomView(), R.id.txtTitle));
        // The action bar's home item finishes the menu screen.
        shadowOf(menu).clickMenuItem(android.R.id.home);
        assertTrue(menu.isFinishing());
        Activity info = Robolectric.buildActivity(SatelliteInfoActivity.class, new Intent()
                .putExtra("content_headid", "4").putExtra("title", "Channels")).setup().get();
        assertEquals("Channels", text(info, R.id.txtTitle));
        // SatelliteInfoActivity has its own back button, which finishes the screen.
        info.findViewById(R.id.btnBack).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void applicationOverridesMonospaceAndInitsPush() throws Exception {
        assertTrue(context instanceof Application);
        // Typeface.MONOSPACE no longer matches the system monospace face; it is replaced with the
        // ar.ttf asset.
        assertNotEquals(Typeface.create("monospace", Typeface.NORMAL), Typeface.MONOSPACE);
        assertEquals(Typeface.createFromAsset(context.getAssets(), "ar.ttf"), Typeface.MONOSPACE);
        // Application start initialises push and tags the app with its name.
        assertTrue(OneSignal.initialized);
        assertEquals(context.getString(R.string.app_name), OneSignal.tags.get("app"));
    }

    private AppCompatActivity menuList(String headId, String title) {
        // MenuListActivity reads only these two extras, so no component is set on the intent.
        return Robolectric.buildActivity(MenuListActivity.class, new Intent()
                .putExtra("content_headid", headId).putExtra("title", title)).setup().get();
    }
}
