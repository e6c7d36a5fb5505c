/*
 * A smoke test that opens every screen listed in the table, each with the string extras it reads,
 * and checks that it shows content. Where a text view id is given, it also checks that view's
 * text. One of today's programmes for news-one is inserted first, so the programme screens have
 * data to show.
 */
package tv.syravia.usa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.db.ProgrammeDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Every screen of the manifest opens with the extras it reads and finds its views. */
    @Test
    public void everyScreenOpens() throws Exception {
        TestSupport.reset();
        // Today in the device's default zone, so the inserted programme falls on the date the
        // screens query.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        Programme p = new Programme();
        p.setProgrammeId("1");
        p.setTitle("Morning Headlines");
        p.setStart(today + " 06:05:00");
        p.setStop(today + " 12:00:00");
        p.setChannelNameId("news-one");
        // Cached directly in tb_programmes, so ProgrammeActivity and ProgrammeListActivity find a
        // programme for news-one today.
        new ProgrammeDao(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication())).insertProgramme(p);

        // class, id of a text view (0: none), its text, then extras as name/value pairs
        Object[][] screens = {
                {SplashActivity.class, 0, null},
                {MainActivity.class, 0, null},
                {ChannelCategoryActivity.class, R.id.txtTitle, "Channel Categories"},
                {ChannelListActivity.class, R.id.txtTitle, "Channels - News", "category", "News"},
                {EPGActivity.class, R.id.txtTitle, "Timebar Guide"},
                {FavoritesActivity.class, R.id.txtTitle, "Favorites"},
                {MenuListActivity.class, R.id.txtTitle, "Sat", "content_headid", "1", "title", "Sat"},
                {OnAirActivity.class, R.id.txtTitle, "On Air"},
                {PrivacyPolicyActivity.class, 0, null},
                {ProgrammeActivity.class, R.id.txtChannelName, "News One", "channel_name", "News One",
                        "channel_image", "", "date", today, "dateQuery", today},
                {ProgrammeListActivity.class, R.id.txtAB, "News One", "channel_nameid", "news-one",
                        "channel_name", "News One", "channel_image", ""},
                {SatelliteInfoActivity.class, R.id.txtTitle, "Sat", "content_headid", "1", "title", "Sat"},
                {SearchActivity.class, 0, null},
        };
        for (Object[] s : screens) {
            // The table's first column holds activity classes, so the unchecked cast holds for
            // every row.
            Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // Extras start at index 3 as name/value pairs. Every value is a String, so each pair
            // is read with string casts.
            for (int i = 3; i < s.length; i += 2) {
                intent.putExtra((String) s[i], (String) s[i + 1]);
            }
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            // The content frame must hold an inflated layout; the class name labels any failure.
            assertTrue(cls.getSimpleName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
            // A 0 in the id column means the screen has no text to check.
            if ((int) s[1] != 0) {
                // the action bar's own view first: list rows may reuse its ids
                ActionBar bar = ((AppCompatActivity) a).getSupportActionBar();
                // Falls back to the whole window when there is no action bar or custom view.
                View root = bar != null && bar.getCustomView() != null ? bar.getCustomView() : a.getWindow().getDecorView();
                TextView t = root.findViewById((int) s[1]);
                assertEquals(cls.getSimpleName(), s[2], t.getText().toString());
            }
        }
    }
}
