/*
 * Robolectric tests that drive the app's programme screens against a stub server: the on-air list,
 * a channel's programme list with its day tabs, the programme detail pager with share and
 * reminder, and the notification that the reminder fires. Each test starts with TestSupport.reset
 * and opens screens in a chain: a tap queues an intent, next checks which activity it targets, and
 * Robolectric.buildActivity builds that activity from it, so every screen gets the extras a real
 * tap would give it. Lists fill asynchronously, so rows waits for the adapter's item count and
 * then lays the list out to create its child views. page and tabs read the pager fragments and tab
 * labels. count queries the app's SQLite database to check what each screen cached.
 */
package tv.syravia.usa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.StubServer;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.services.NotifService;

import static tv.syravia.usa.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgrammesTest {
    // Today's sample programmes of Weather Now (no logo): 00:00, 06:00, 12:00 (empty description), 18:00.
    static final String[] TODAY = {"Weather Overnight", "Weather Today", "Weekend Forecast", "Weather Tonight"};

    @Test
    public void onAirTileListsProgrammesOnAirAndOpensTheChannel() throws Exception {
        TestSupport.reset();
        // Expected rows come from the same API call and "usa" apps id the screen uses, so titles,
        // channel names and images match whatever the stub serves.
        List<Programme> onAir = ApiClients.getTvClient().create(ApiService.class)
                .getOnAir(ApiParams.authorization(), "usa").execute().body().getData();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.boxOnAir).performClick();
        // The home tile only queues an intent; next checks that it targets OnAirActivity, and the
        // activity is then built from that intent.
        Activity a = Robolectric.buildActivity(OnAirActivity.class, next(main, OnAirActivity.class)).setup().get();
        SimpleDateFormat f = new SimpleDateFormat("EEE, d MMMM yy", Locale.ENGLISH);
        // The header date uses the zone named in the timezone string resource, not the device
        // zone, so the expected text is formatted the same way.
        f.setTimeZone(TimeZone.getTimeZone(a.getString(R.string.timezone)));
        assertEquals("LIVE NOW - " + f.format(new Date()), text(a, R.id.txtTime));
        // The sample data has seven programmes on air. rows waits for all seven and lays them out
        // so getChildAt can reach each one.
        RecyclerView rv = rows((RecyclerView) a.findViewById(R.id.recycler_view), 7);
        for (int i = 0; i < 7; i++) {
            Programme p = onAir.get(i);
            View row = rv.getChildAt(i);
            assertEquals(p.getTitle() + " - " + p.getChannelName(), text(row, R.id.txtTitle));
            // A channel with an empty image shows the initials badge boxCL instead of imgChannel,
            // so exactly one of the two is visible on each row.
            boolean badge = p.getChannelImage().isEmpty();
            assertEquals(badge, row.findViewById(R.id.boxCL).getVisibility() == View.VISIBLE);
            assertEquals(!badge, row.findViewById(R.id.imgChannel).getVisibility() == View.VISIBLE);
        }
        // Row 3 is Weather Now, which has no logo, so its badge shows the initials of its name.
        assertEquals("WN", text(rv.getChildAt(3), R.id.txtCL));
        // Showing the on-air list caches its seven channels in tb_channels_all.
        assertEquals(7, count("SELECT * FROM tb_channels_all"));
        // Tapping the row opens that channel's programme list, with its id, name and empty image
        // passed as extras.
        rv.getChildAt(3).findViewById(R.id.content_box).performClick();
        Intent i = next(a, ProgrammeListActivity.class);
        assertEquals("weather-now", i.getStringExtra("channel_nameid"));
        assertEquals("Weather Now", i.getStringExtra("channel_name"));
        assertEquals("", i.getStringExtra("channel_image"));
    }

    @Test
    public void programmeListHasADateTabPerDayAndOpensAProgramme() throws Exception {
        TestSupport.reset();
        Activity a = programmeList();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The sample schedule covers the days around today, so the tabs get relative labels and
        // the pager opens on Today at index 1.
        assertEquals("[Yesterday, Today, Tomorrow]", tabs(a).toString());
        assertEquals(1, pager.getCurrentItem());
        // Weather Now has six cached programmes: four today, one tomorrow (checked below) and
        // therefore one yesterday.
        assertEquals(6, count("SELECT * FROM tb_programmes WHERE channel_nameid = 'weather-now'"));
        RecyclerView rv = rows((RecyclerView) page(a, R.id.viewpager, 1).getView(), 4);
        // Today's programmes start every six hours, so the hour divided by 6 gives the row on air
        // now. For example, 14:30 gives 14 / 6 = 2, the 12:00 row.
        int onAir = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6;
        int accent = a.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < 4; i++) {
            View row = rv.getChildAt(i);
            // Start times are i * 6 hours: 00:00, 06:00, 12:00 and 18:00.
            assertEquals(String.format("%02d:00", i * 6), text(row, R.id.txtProgrammeStart));
            assertEquals(TODAY[i], text(row, R.id.txtTitle));
            assertEquals("Weather", text(row, R.id.txtCategory));
            // Only the row on air gets the accent background and the ON AIR label.
            assertEquals(i == onAir, ((ColorDrawable) row.getBackground()).getColor() == accent);
            assertEquals(i == onAir, row.findViewById(R.id.txtOnAir).getVisibility() == View.VISIBLE);
        }
        // a page whose view is made again (Tomorrow, after Yesterday) lists its programme once
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        rows((RecyclerView) page(a, R.id.viewpager, 2).getView(), 1);
        // rv still holds Today's page. Its row 2 is Weekend Forecast, so the detail screen gets
        // position 2 and the Today tab's label.
        rv.getChildAt(2).performClick();
        Intent i = next(a, ProgrammeActivity.class);
        assertEquals(2, i.getIntExtra("position", -1));
        assertEquals("Today", i.getStringExtra("date"));
        // dateQuery is today's date formatted in the device's default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), i.getStringExtra("dateQuery"));
    }

    @Test
    public void programmeListStartsOnTheFirstTabWhenNoDateIsToday() throws Exception {
        TestSupport.reset();
        // Rewrites the stub data so Weather Now has no programme today.
        JsonObject data = new JsonParser().parse(StubServer.sampleData()).getAsJsonObject();
        JsonArray schedule = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("schedule")) {
            JsonObject p = e.getAsJsonObject();
            // Each day is shifted one later and only shifted days above 0 are kept: yesterday (-1)
            // becomes 0 and is dropped, today becomes tomorrow (1), and tomorrow becomes 2. Other
            // channels are dropped too.
            int day = p.get("day").getAsInt() + 1;
            if (day > 0 && p.get("channel_nameid").getAsString().equals("weather-now")) {
                p.addProperty("day", day);
                schedule.add(p);
            }
        }
        data.add("schedule", schedule);
        // The stub server answers later requests from the rewritten data.
        TestSupport.server().setData(data.toString());
        Activity a = programmeList(weatherNow());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        // A day past tomorrow is labelled with its weekday, day and month. With no Today tab, the
        // pager stays on the first tab.
        assertEquals("[Tomorrow, " + new SimpleDateFormat("E dd/MMM", Locale.ENGLISH).format(c.getTime()) + "]", tabs(a).toString());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void programmeListErrorToastsAndClearsTheDialog() throws Exception {
        // an unknown apps_id answers 404
        TestSupport.reset().setData(StubServer.sampleData().replace("\"usa\"", "\"other\""));
        // The list is built without waiting for tabs, because the failed request never adds any.
        Robolectric.buildActivity(ProgrammeListActivity.class, weatherNow()).setup();
        TestSupport.await(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is dismissed when the request fails, not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void programmeDetailPagesSharesAndSetsAReminder() throws Exception {
        TestSupport.reset();
        // Opened as the timebar guide opens it, on a fresh install: Weather Now is not in tb_channels_all.
        Activity a = detail(programmeList(weatherNow()));
        // The weatherNow intent skips the channel list, so nothing is cached. The name and
        // initials below come from the extras passed down the chain.
        assertEquals(0, count("SELECT * FROM tb_channels_all"));
        assertEquals("Weather Now", text(a, R.id.txtChannelName));
        assertEquals("WN", text(a, R.id.txtCL));
        assertEquals(View.VISIBLE, a.findViewById(R.id.boxCL).getVisibility());
        ViewPager pager = (ViewPager) a.findViewById(R.id.contentPager);
        // The detail pager opens at the position of the tapped row.
        assertEquals(2, pager.getCurrentItem());
        View page = page(a, R.id.contentPager, 2).getView();
        assertEquals("Weekend Forecast", text(page, R.id.txtTitle));
        // Weekend Forecast has an empty description, so the placeholder text is shown.
        assertEquals("no description available", text(page, R.id.txtContent));
        assertEquals("Start 12:00", text(page, R.id.txtProgrammeStart));
        int onAir = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6;
        // ON AIR shows only while the current hour is 12 to 17, the span this programme airs.
        assertEquals(onAir == 2, page.findViewById(R.id.txtOnAir).getVisibility() == View.VISIBLE);
        // The header shows the current page's start and stop times and changes with the page.
        assertEquals("12:00 - 18:00", text(a, R.id.txtTime));
        View ad = a.findViewById(R.id.nativecontainer);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The native ad container is visible and holds an AdView as its first child.
        assertTrue(((android.view.ViewGroup) ad).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // The first timer tap sets a reminder for Weekend Forecast before the pager moves to the
        // last programme.
        a.findViewById(R.id.imgTimer).performClick();
        pager.setCurrentItem(3);
        // The day's last programme ends at 00:00.
        assertEquals("18:00 - 00:00", text(a, R.id.txtTime));
        a.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String share = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // (?s) lets .* match across line breaks around the share text, which contains a newline
        // before "Playing".
        assertTrue(share, share.matches("(?s).*Weather Tonight from Weather Now\nPlaying at 18:00 to 00:00.*"));
        // The second tap sets a reminder for Weather Tonight, on page 3.
        a.findViewById(R.id.imgTimer).performClick();
        Calendar at = Calendar.getInstance();
        ShadowAlarmManager.ScheduledAlarm reminder = alarm();
        at.setTimeInMillis(reminder.triggerAtTime);
        // the second reminder replaces the first, its programme included
        assertEquals("18:00 Weather Tonight", shadowOf(reminder.operation).getSavedIntent().getStringExtra("description"));
        // The alarm fires at the programme's start, 18:00, read in the device's default zone.
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals("Notification Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderNotifiesAndOpensTheHome() throws Exception {
        TestSupport.reset();
        // Sets a reminder for today's Weekend Forecast.
        detail(programmeList()).findViewById(R.id.imgTimer).performClick();
        // The PendingIntent's saved intent is what the alarm would deliver. It is given to
        // NotifService directly, so the test does not wait for the alarm time.
        Intent i = shadowOf(alarm().operation).getSavedIntent();
        Robolectric.buildIntentService(NotifService.class, i).create().handleIntent();
        TestSupport.await(() -> "ON AIR NOW!".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder notification is posted under id 999.
        Notification n = shadowOf(nm).getNotification(999);
        assertEquals("ON AIR NOW!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("12:00 Weekend Forecast", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Watch Now\nWeekend Forecast playing at Weather Now\n12:00", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        PendingIntent open = n.contentIntent;
        assertTrue(open.isActivity());
        // Tapping the notification opens MainActivity, the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    /** Weather Now's programme list, opened from its row of the channel list. */
    static Activity programmeList() throws Exception {
        // Row 3 of the channel list is Weather Now. Tapping boxChannel queues its programme list
        // intent.
        Activity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        RecyclerView rv = rows((RecyclerView) list.findViewById(R.id.recycler_view), 7);
        rv.getChildAt(3).findViewById(R.id.boxChannel).performClick();
        return programmeList(next(list, ProgrammeListActivity.class));
    }

    static Activity programmeList(Intent i) throws Exception {
        Activity a = Robolectric.buildActivity(ProgrammeListActivity.class, i).setup().get();
        // Tabs appear only after the schedule loads, so the helper waits for at least one.
        TestSupport.await(() -> tabs(a).size() > 0);
        return a;
    }

    /** Weather Now's programme list intent as the timebar guide builds it. */
    static Intent weatherNow() {
        return new Intent(RuntimeEnvironment.getApplication(), ProgrammeListActivity.class)
                .putExtra("channel_nameid", "weather-now").putExtra("channel_name", "Weather Now").putExtra("channel_image", "");
    }

    /** The detail of today's Weekend Forecast, opened from its row of the given programme list. */
    static Activity detail(Activity list) throws Exception {
        rows((RecyclerView) page(list, R.id.viewpager, 1).getView(), 4).getChildAt(2).performClick();
        return Robolectric.buildActivity(ProgrammeActivity.class, next(list, ProgrammeActivity.class)).setup().get();
    }

    static ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getNextScheduledAlarm();
    }

    static Intent next(Activity a, Class<?> cls) throws Exception {
        // Takes the next intent queued by a tap and checks that it targets the expected class.
        Intent i = TestSupport.next(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static RecyclerView rows(RecyclerView rv, int n) throws Exception {
        // Waits for exactly n items. More or fewer would fail here or in the child count check.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == n);
        // Without measure and layout a RecyclerView has no child views. 1000 by 4000 pixels gives
        // enough room to bind every row the tests expect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        assertEquals(n, rv.getChildCount());
        return rv;
    }

    static Fragment page(Activity a, int pager, int n) {
        // The support FragmentPagerAdapter tags each page "android:switcher:<pager
        // id>:<position>". This returns null for a page that has not been created yet.
        return ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + n);
    }

    static List<String> tabs(Activity a) {
        TabLayout t = (TabLayout) a.findViewById(R.id.vp_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" rather than throwing.
            out.add(String.valueOf(t.getTabAt(i).getText()));
        }
        return out;
    }

    static int count(String sql) {
        // Opens a fresh helper on the app's database. The cursor is closed once its row count is
        // read.
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
