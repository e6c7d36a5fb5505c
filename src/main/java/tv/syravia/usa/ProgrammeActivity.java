/*
 * Shows one day's programmes for a channel as swipeable pages and offers sharing and a start-time
 * reminder for the page in view. The list is read from the local ProgrammeDao using the dateQuery
 * extra and handed to the pager adapter, and the position extra picks the starting page.
 * updateProgramme refreshes the time label and rebinds the share and reminder buttons on every
 * page change. It must also be called once by hand for the starting page. A native ad container is
 * filled from the ad page at the shared position.
 */
package tv.syravia.usa;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import tv.syravia.usa.adapter.ProgrammePagerAdapter;
import tv.syravia.usa.ads2.AdBannerLoader;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.db.ProgrammeDao;
import tv.syravia.usa.player.PlayerState;
import tv.syravia.usa.services.NotifService;
import tv.syravia.usa.ui2.ChannelViewHolder;

public class ProgrammeActivity extends BaseActivity {


    ViewPager pager;
    String channelName, channelImage, date, dateQuery;
    int position;

    List<Programme> programmes;

    DatabaseHelper store;
    ProgrammeDao repository;

    Button backButton;
    TextView channelNameView,timeView;
    ImageView shareImage, timerImage, channelLogo;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayerState.autoPlay=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme);
        container = findViewById(R.id.nativecontainer);
        backButton = findViewById(R.id.btnBack);
        channelNameView = findViewById(R.id.txtChannelName);
        timeView = findViewById(R.id.txtTime);
        shareImage = findViewById(R.id.imgShare);
        timerImage = findViewById(R.id.imgTimer);
        channelLogo = findViewById(R.id.imgChannel);
        pager = findViewById(R.id.contentPager);
        channelName = getIntent().getStringExtra("channel_name");
        channelImage = getIntent().getStringExtra("channel_image");
        // Defaults to 0 when the extra is absent; the value must be a valid index into programmes.
        position = getIntent().getIntExtra("position", 0);
        date = getIntent().getStringExtra("date");
        dateQuery = getIntent().getStringExtra("dateQuery");

        channelNameView.setText(channelName);
        // The holder is bound to the whole content view so it can show the channel logo and name
        // from the extras.
        ChannelViewHolder viewHolder = new ChannelViewHolder(findViewById(android.R.id.content));
        viewHolder.bind(ProgrammeActivity.this, getApplicationContext(), channelImage, channelName);

        FragmentManager fm = getSupportFragmentManager();
        store = new DatabaseHelper(getApplicationContext());
        repository = new ProgrammeDao(getApplicationContext(), store);
        // Programmes come from the local table, not the network, so rows for this dateQuery must
        // already be stored, or the lookup by index below has nothing to read.
        programmes = repository.getProgrammesByDate(dateQuery);
        ProgrammePagerAdapter adapterViewPager = new ProgrammePagerAdapter(fm, ProgrammeActivity.this, getApplicationContext(), programmes);
        pager.setAdapter(adapterViewPager);
        pager.setCurrentItem(position);

        // The page listener is added only after setCurrentItem, so it never fires for the starting
        // page; this call covers that page.
        updateProgramme(position);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                updateProgramme(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout customProgressDialogLayout = findViewById(R.id.customProgressDialog);
        customProgressDialogLayout.setVisibility(View.GONE);
        // The native ad count is read from the ad page at the current shared position.
        AdBannerLoader bannerPlacer = new AdBannerLoader(ProgrammeActivity.this, getApplicationContext(),
                container, PlayerState.appConfig.getAdPage(PlayerState.position).getNativeCount() );
        bannerPlacer.loadBanner();
    }

    /**
     * Replaces both click listeners with ones bound to the programme at index.
     */
    void updateProgramme(int index) {
        // Except for the first call, index comes from the pager, so it lies within the list given
        // to its adapter.
        Programme programme = programmes.get(index);
        // Copied into final locals so each listener captures this page's values, not those of a
        // later page.
        final String title = programme.getTitle();
        final String startTime = programme.getStartTimeText();
        final String stopTime = programme.getStopTimeText();
        timeView.setText(programme.getStartTimeText() + " - " + programme.getStopTimeText());

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The text names the programme, channel and times of the page that was current
                // when this listener was set.
                i.putExtra(Intent.EXTRA_TEXT, "Watch it!\n" + title + " from " + channelName + "\nPlaying at " +startTime + " to " + stopTime + "\nMore films available at "+ getString(R.string.app_name) +", Download at Play Store and get more guides\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "Share this Content"));
            }
        });
        timerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmManager alarmmgr = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                // NotifService gets the title and both descriptions as extras when the alarm
                // fires.
                Intent notifIntent = new Intent(getApplicationContext(), NotifService.class);
                notifIntent.putExtra("title","ON AIR NOW!");
                notifIntent.putExtra("description",startTime + " "+title);
                notifIntent.putExtra("bigdescription","Watch Now\n"+title+" playing at "+channelName+"\n"+startTime);
                // Request code 0 with the same service intent yields the same PendingIntent. A new
                // reminder therefore replaces the previous alarm, and its extras the old ones.
                PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // startTime must be "hours:minutes": for "21:30" the split gives 21 and 30, and
                // the calendar becomes today at 21:30 with the current seconds kept. A non-numeric
                // part throws NumberFormatException.
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime.split(":")[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(startTime.split(":")[1]));
                // RTC_WAKEUP wakes the device at that wall-clock time; a start time that has
                // already passed today gives a trigger time in the past, which AlarmManager
                // delivers right away.
                alarmmgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), contentIntent);
                Toast.makeText(getApplicationContext(), "Notification Set", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
