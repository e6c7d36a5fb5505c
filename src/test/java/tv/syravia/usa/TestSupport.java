package tv.syravia.usa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.player.PlayerState;

/**
 * Starts the stub server once for the whole run and points ApiClients at it, resets the app's
 * shared state between tests, and waits for the app's callbacks by running the main looper.
 */
public final class TestSupport {
    private static StubServer server;

    /** The server, serving the sample data again. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(StubServer.sampleData());
            System.setProperty("tvguide.tv.url", server.url() + "/tv/");
            System.setProperty("tvguide.apps.url", server.url() + "/apps/");
            System.setProperty("tvguide.ip.url", server.url());
        }
        server.setData(StubServer.sampleData());
        return server;
    }

    /**
     * Sample data, with the given ads-config fields of apps_id "usa" replaced (pairs of name and
     * value), loaded into PlayerState as SplashActivity does; the ad counter and favourites start
     * empty. The framework's clock (DateUtils.isToday) is set to now, as the server dates from today.
     */
    public static StubServer reset(String... config) throws Exception {
        server();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        JsonObject data = new JsonParser().parse(StubServer.sampleData()).getAsJsonObject();
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject("usa");
        for (int i = 0; i < config.length; i += 2) {
            app.addProperty(config[i], config[i + 1]);
        }
        server.setData(data.toString());
        PlayerState.position = 0;
        PlayerState.autoPlay = false;
        PlayerState.unityAdsFailed = false;
        PlayerState.selectedIds = new ArrayList();
        PlayerState.appConfig = ApiClients.getAppsClient().create(ApiService.class)
                .getAdsConfig(ApiParams.authorization(), "usa").execute().body().getData();
        PlayerState.appConfig.indexAdPages();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the activity starts another one, and returns its intent. */
    public static Intent next(Activity a) throws Exception {
        Intent[] i = new Intent[1];
        await(() -> (i[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
