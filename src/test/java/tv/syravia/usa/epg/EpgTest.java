/*
 * Drives the program guide through Robolectric against the stub server loaded by
 * TestSupport.reset, and checks layout by pixel arithmetic rather than by asking the view. Each
 * test builds EPGActivity and waits for the progress view to go, or for a toast on failure. It
 * then runs the main looper so scrolling and drawing happen, sends raw touches through touch, and
 * reads the ProgrammeListActivity intent through tap. The geometry assumed throughout is a 96dp
 * channel column, a 40dp header above the rows, 64dp rows and 4dp per minute from midnight. The
 * second test swaps the JVM and Joda default zones and clears the cached tv client, restoring both
 * in a finally block.
 */
package tv.syravia.usa.epg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import stubserver.StubServer;
import tv.syravia.usa.EPGActivity;
import tv.syravia.usa.MainActivity;
import tv.syravia.usa.ProgrammeListActivity;
import tv.syravia.usa.R;
import tv.syravia.usa.TestSupport;
import tv.syravia.usa.api.ApiClients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a 640dp by 640dp screen, so the view's size in dp is known; the pixel density
 * is still read from the resources below rather than assumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h640dp")
public class EpgTest {

    /** Timebar tile; a tap on each row's channel cell and on-air box opens that row's channel. */
    @Test
    public void timebarTileOpensGuideWhoseTapsOpenTheRowsChannel() throws Exception {
        // The server handle is kept to build the expected absolute channel_image URLs further
        // down.
        StubServer server = TestSupport.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.boxTimebar).performClick();
        // the guide's data arrives before its first layout, then the screen is shown
        ActivityController<EPGActivity> c = Robolectric.buildActivity(EPGActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().resume();
        EPGActivity a = c.get();
        View progress = a.findViewById(R.id.customProgressDialog);
        // The progress view turning GONE is the only signal used that the schedule has arrived;
        // nothing before this point may assume the guide holds data.
        TestSupport.await(() -> progress.getVisibility() == View.GONE);
        c.visible();
        EPG epg = a.findViewById(R.id.epg);
        float dp = a.getResources().getDisplayMetrics().density;
        // let the scroll to now run, then draw the screen (the frame runs computeScroll and onDraw)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = a.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        Calendar now = Calendar.getInstance();
        // Current minute in view coordinates: the 96dp channel column, then 4dp per minute since
        // midnight, less the horizontal scroll. At density 1 and 14:30 that is 96 + 870 * 4 = 3576
        // px, so with scrollX 3300 the line sits at 276.
        float nowX = 96 * dp + (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 4 * dp - epg.getScrollX();
        // Requires the automatic scroll to have placed now between the channel column's right edge
        // and the view's right edge.
        assertTrue("now on screen: " + nowX, nowX > 96 * dp && nowX <= epg.getWidth());

        // Keyed by channel_name because each tapped intent is matched back to its sample record by
        // name; two channels with the same name would collapse into one entry and shrink
        // sample.size().
        Map<String, JsonObject> sample = new HashMap<>();
        for (JsonElement e : new JsonParser().parse(StubServer.sampleData()).getAsJsonObject().getAsJsonArray("channels")) {
            sample.put(e.getAsJsonObject().get("channel_name").getAsString(), e.getAsJsonObject());
        }
        Set<String> seen = new HashSet<>();
        // One row per sample channel, which assumes the guide lists each channel exactly once.
        for (int row = 0; row < sample.size(); row++) {
            // Vertical centre of the row: the 40dp header, 64dp per row, then half a row, less the
            // vertical scroll. Row 2 at density 2 with no scroll gives 80 + 256 + 64 = 400 px.
            float y = 40 * dp + row * 64 * dp + 32 * dp - epg.getScrollY();
            // 48dp is the middle of the 96dp channel column.
            Intent cell = tap(a, epg, 48 * dp, y);
            String name = cell.getStringExtra("channel_name");
            JsonObject ch = sample.get(name);
            String image = ch.get("channel_image").getAsString();
            assertEquals(ch.get("channel_nameid").getAsString(), cell.getStringExtra("channel_nameid"));
            // A non-empty sample image is expected to be a root-relative path, which the server
            // prefixes with its own URL; an empty one must reach the intent still empty.
            assertEquals(image.isEmpty() ? "" : server.url() + image, cell.getStringExtra("channel_image"));
            // the on-air box of the same row opens the same channel
            Intent box = tap(a, epg, nowX, y);
            for (String k : new String[]{"channel_name", "channel_nameid", "channel_image"}) {
                assertEquals("row of " + name, cell.getStringExtra(k), box.getStringExtra(k));
            }
            seen.add(name);
        }
        // Equal sizes mean each row opened a different channel, so every sample channel was
        // reached.
        assertEquals(sample.size(), seen.size());
    }

    /** On a device outside GMT the boxes under the now line are drawn in the on-air colour. */
    @Test
    public void onAirBoxFollowsTheDevicesZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // Java and Joda each keep their own default zone, so both are switched. New York sits
        // hours off GMT, so reading the times in the wrong zone would move the boxes away from the
        // now line.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        // the guide's client reads dates in the zone it was made in: make it afresh here, and after
        Field client = ApiClients.class.getDeclaredField("tvClient");
        client.setAccessible(true);
        client.set(null, null);
        try {
            TestSupport.reset();
            EPGActivity a = Robolectric.buildActivity(EPGActivity.class).setup().get();
            View progress = a.findViewById(R.id.customProgressDialog);
            TestSupport.await(() -> progress.getVisibility() == View.GONE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            EPG epg = a.findViewById(R.id.epg);
            float dp = a.getResources().getDisplayMetrics().density;
            Calendar now = Calendar.getInstance();
            // Unlike the first test, no scroll is subtracted: onDraw is called directly on a new
            // canvas, so no scroll translation is applied to what it draws.
            float nowX = 96 * dp + (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 4 * dp;
            List<RectF> onAir = new ArrayList<>();
            // The overridden drawRect records only rectangles painted in the on-air colour and
            // drops all other drawing.
            epg.onDraw(new Canvas(Bitmap.createBitmap(epg.getWidth(), epg.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawRect(RectF r, Paint p) {
                    if (p.getColor() == 0xFF1565C0) { // EPG's ON_AIR
                        onAir.add(new RectF(r));
                    }
                }
            });
            assertFalse("no box drawn on air", onAir.isEmpty());
            // a minute's slack either side, for the box's inset and the clock's seconds
            for (RectF r : onAir) {
                assertTrue(r + " holds " + nowX, r.left - 4 * dp <= nowX && nowX <= r.right + 4 * dp);
            }
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
            client.set(null, null);
        }
    }

    /** A schedule the app cannot read, or an error status: toast, the guide stays empty and taps do nothing. */
    @Test
    public void unreadableScheduleKeepsGuideEmpty() throws Exception {
        StubServer server = TestSupport.reset();
        JsonObject data = new JsonParser().parse(StubServer.sampleData()).getAsJsonObject();
        // channel_name becomes a JSON object where a string is expected.
        data.getAsJsonArray("channels").get(0).getAsJsonObject().add("channel_name", new JsonObject());
        // an unknown apps_id answers 404
        for (String d : new String[] {data.toString(), StubServer.sampleData().replace("\"usa\"", "\"other\"")}) {
            // Cleared on each pass so the await below sees this pass's toast and not the previous
            // one.
            ShadowToast.reset();
            server.setData(d);
            EPGActivity a = Robolectric.buildActivity(EPGActivity.class).setup().get();
            TestSupport.await(() -> "Server unreachable".equals(ShadowToast.getTextOfLatestToast()));
            // On failure the progress view stays VISIBLE, which is what tells an empty guide apart
            // from a loaded one.
            assertEquals(View.VISIBLE, a.findViewById(R.id.customProgressDialog).getVisibility());
            EPG epg = a.findViewById(R.id.epg);
            float dp = a.getResources().getDisplayMetrics().density;
            // 200dp across and 72dp down (the 40dp header plus half a 64dp row) lands in the first
            // row, past the channel column, where a loaded guide would show a programme box.
            touch(epg, 200 * dp, 72 * dp);
            // Two seconds of looper time give any click handling the chance to start an activity
            // before the test asserts that none did.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /**
     * Sends a tap, waits up to TestSupport.await's ten seconds for an activity start, and fails
     * unless it targets ProgrammeListActivity. It returns that intent so the caller can check its
     * extras.
     */
    private static Intent tap(EPGActivity a, EPG epg, float x, float y) throws Exception {
        touch(epg, x, y);
        Intent next = TestSupport.next(a);
        assertEquals(ProgrammeListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Dispatches a down and then an up 50ms later at the same point, with no move in between.
     */
    private static void touch(View v, float x, float y) {
        // a second apart, so two taps never count as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Read after idling, so t already includes the second just advanced on the looper's clock.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
