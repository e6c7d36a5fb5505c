/*
 * Unit-level checks of rules beneath the screens: how ad page settings fall back to the global
 * config, channel name abbreviation, programme queries joined to their channel in the SQLite
 * tables, EPG day-bound and time-format helpers, and when a programme table counts as empty.
 * Models are built from lenient Gson JSON, or with setters through the programme helper, and
 * written through the DAOs on a fresh DatabaseHelper. No screen is opened, so the stub server is
 * not reset here.
 */
package tv.syravia.usa;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tv.syravia.usa.api.model.AppConfig;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.db.ChannelDao;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.db.ProgrammeDao;
import tv.syravia.usa.epg.model.ChannelLogo;
import tv.syravia.usa.epg.model.TimeRange;
import tv.syravia.usa.epg.util.EpgUtil;
import tv.syravia.usa.epg.util.ProgrammeTable;
import tv.syravia.usa.player.PlayerState;
import tv.syravia.usa.ui2.ChannelViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void adPageUsesItsOwnTypesUnlessGloballyOff() {
        // Gson's lenient parsing accepts the unquoted keys and single quotes. The counts are
        // strings in the JSON.
        AppConfig c = new Gson().fromJson("{banner_type:'2',interstitial_type:'0',native_type:'3',"
                + "ads_page:[{page:'1',banner:'5',interstitial:'4',native:'6'}]}", AppConfig.class);
        // getAdPage reads the index that indexAdPages builds, so this call must come first.
        c.indexAdPages();
        AppConfig.AdPage own = c.getAdPage(1);
        // Page 1 uses its own banner and native counts, but its interstitial count of 4 becomes 0
        // because the global interstitial_type is '0'.
        assertEquals(5, own.getBannerCount());
        assertEquals(0, own.getInterstitialCount());
        assertEquals(6, own.getNativeCount());
        // Page 9 has no entry, so it falls back to the global counts 2, 0 and 3.
        AppConfig.AdPage global = c.getAdPage(9);
        assertEquals(2, global.getBannerCount());
        assertEquals(0, global.getInterstitialCount());
        assertEquals(3, global.getNativeCount());
    }

    @Test
    public void abbreviate() {
        // Expected results for a name starting with an acronym, a two-word name and a one-word
        // name.
        assertEquals("CNN", ChannelViewHolder.abbreviate("CNN International"));
        assertEquals("MN", ChannelViewHolder.abbreviate("Metro News"));
        assertEquals("D", ChannelViewHolder.abbreviate("Discovery"));
    }

    @Test
    public void programmesByDateJoinTheirChannel() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(ctx);
        // Channels go in first so programme queries can join in their names and images.
        ChannelDao channels = new ChannelDao(ctx, helper);
        channels.insertChannel(new Gson().fromJson("{channel_name:'News One',channel_image:'n.png',channel_nameid:'news-one'}", Channel.class));
        channels.insertChannel(new Gson().fromJson("{channel_name:'Arena TV',channel_image:'a.png',channel_nameid:'arena-tv'}", Channel.class));
        ProgrammeDao dao = new ProgrammeDao(ctx, helper);
        dao.insertProgramme(programme("1", "news-one", "2024-05-01 23:00:00", "2024-05-02 01:00:00"));
        dao.insertProgramme(programme("2", "arena-tv", "2024-05-02 08:00:00", "2024-05-02 09:00:00"));
        dao.insertProgramme(programme("3", "news-one", "2024-05-02 09:00:00", "2024-05-02 10:00:00"));
        dao.insertProgramme(programme("4", "weather-now", "2024-05-03 09:00:00", "2024-05-03 10:00:00"));

        // Programme 1 starts late on the first day and ends the next day. It is listed only under
        // its start date, since the second day holds just programmes 2 and 3.
        List<Programme> day = dao.getProgrammesByDate("2024-05-01");
        assertEquals("1", day.get(0).getProgrammeId());
        assertEquals(1, day.size());
        day = dao.getProgrammesByDate("2024-05-02");
        assertEquals(2, day.size());
        // Order within a day is not asserted, so the Arena TV programme is picked by its id.
        Programme arena = day.get(0).getProgrammeId().equals("2") ? day.get(0) : day.get(1);
        assertEquals("Arena TV", arena.getChannelName());
        assertEquals("a.png", arena.getChannelImage());
        assertEquals("2024-05-02 08:00:00", arena.getStartDateTime());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // a channel missing from tb_channels_all: the programme keeps its own channel
        assertEquals("weather-now", dao.getProgrammesByDate("2024-05-03").get(0).getChannelNameId());
        // getAirDates gives each distinct start date once, in order, as midnight in the default
        // zone.
        assertEquals(Arrays.asList(f.parse("2024-05-01"), f.parse("2024-05-02"), f.parse("2024-05-03")), dao.getAirDates());
    }

    @Test
    public void epgUtilBoundsTheDayInAZone() {
        String zone = "Pacific/Kiritimati";
        int since = EpgUtil.minutesSinceDayStart(zone);
        // Minutes since the day's start plus minutes until its end is 1439, because the last
        // minute of the day is 23:59.
        assertEquals(1439, since + EpgUtil.minutesUntilDayEnd(zone));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // Allows one minute of difference, because the clock can tick between the two reads.
        assertTrue(since + " at " + c.getTime(), Math.abs(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) - since) <= 1);
        Calendar t = Calendar.getInstance();
        t.set(2024, Calendar.MAY, 7, 21, 5);
        // formatTime gives a 24-hour HH:mm time and formatDate the full weekday name, both in the
        // default zone.
        assertEquals("21:05", EpgUtil.formatTime(t.getTimeInMillis()));
        assertEquals("Tuesday", EpgUtil.formatDate(t.getTimeInMillis()));
    }

    @Test
    public void programmeTableIsEmptyWithoutChannels() {
        // With no channels, the table is empty.
        assertTrue(new ProgrammeTable(Collections.<ChannelLogo, List<TimeRange>>emptyMap()).isEmpty());
        // a logo to load (show_channel "0") needs no activity
        PlayerState.appConfig = new Gson().fromJson("{show_channel:'0'}", AppConfig.class);
        ChannelLogo logo = new ChannelLogo(null, "x.png", "News One", "news-one");
        assertFalse(new ProgrammeTable(Collections.singletonMap(logo, Collections.<TimeRange>emptyList())).isEmpty());
    }

    /**
     * Builds a bare programme with title "Show <id>" and only the fields the DAO queries need.
     */
    private static Programme programme(String id, String channel, String start, String stop) {
        Programme p = new Programme();
        p.setProgrammeId(id);
        p.setTitle("Show " + id);
        p.setChannelNameId(channel);
        p.setStart(start);
        p.setStop(stop);
        return p;
    }
}
