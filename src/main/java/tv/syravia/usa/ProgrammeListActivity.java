/*
 * Shows one channel's schedule as a tabbed pager with one page per air date. onCreate reads the
 * channel id, name and image from the intent, fills the action bar and stamps the current time. It
 * then fetches the channel's programmes asynchronously behind a blocking progress dialog. On
 * success the programmes are written to the local ProgrammeDao, its air dates become the tabs and
 * today's tab is selected; any error dismisses the dialog and shows a toast. A banner is placed
 * using the ad page for the current PlayerState.position.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.adapter.DatePagerAdapter;
import tv.syravia.usa.ads2.AdBannerPlacer;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.api.response.ProgrammeListResponse;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.db.ProgrammeDao;
import tv.syravia.usa.player.PlayerState;
import tv.syravia.usa.ui2.ChannelViewHolder;

public class ProgrammeListActivity extends BaseActivity {
    //widgets
    ViewPager viewPager;
    DatePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    TextView titleText;
    TextView timeText;

    //data
    DatabaseHelper channelStore;
    /**
     * channelStore is wrapped by programmeStore, the store that is filled from the response and
     * then handed to DatePagerAdapter.
     */
    ProgrammeDao programmeStore;

    ApiService apiService;
    String channelNameId;
    String channelName;
    String channelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayerState.autoPlay = false;
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_with_logo);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_programme_list);
        titleText = actionBar.getCustomView().findViewById(R.id.txtAB);
        channelNameId = getIntent().getStringExtra("channel_nameid");
        channelName = getIntent().getStringExtra("channel_name");
        channelImage = getIntent().getStringExtra("channel_image");
        titleText.setText(channelName);
        new ChannelViewHolder(actionBar.getCustomView()).bind(this, getApplicationContext(), channelImage, channelName);

        timeText = findViewById(R.id.txtTime);
        // The time is formatted once in onCreate, so it does not advance while the screen is open.
        // The zone comes from the timezone string resource, not the device, and hh is a 12-hour
        // field with no am/pm marker.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMMM yy - hh:mm z", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(getString(R.string.timezone)));
        timeText.setText(sdf.format(new Date()));

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.vp_tabs);

        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it. The success path and onFailure both dismiss it.
        final ProgressDialog prog = new ProgressDialog(this, R.style.dialogColor);
        prog.setCancelable(false);
        prog.setCanceledOnTouchOutside(false);
        prog.setTitle("Loading");
        prog.setMessage("Loading");
        prog.show();

        channelStore = new DatabaseHelper(getApplicationContext());
        programmeStore = new ProgrammeDao(getApplicationContext(), channelStore);

        apiService = ApiClients.getTvClient().create(ApiService.class);
        Call<ProgrammeListResponse> call = apiService.getProgrammes(ApiParams.authorization(), ApiParams.appsId(this), channelNameId);
        call.enqueue(new Callback<ProgrammeListResponse>() {
            @Override
            public void onResponse(Call<ProgrammeListResponse> call, Response<ProgrammeListResponse> response) {
                // An error status has no body, so it is shown as a failure.
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                // Clearing runs before the inserts, so this response goes into an emptied store
                // instead of on top of rows from an earlier channel.
                programmeStore.clearProgrammes();
                for (Programme prog : response.body().getData()) {
                    programmeStore.insertProgramme(prog);
                }

                // The loop picks the last air date that is today in the device's zone; if none is,
                // the first tab stays selected. For dates [yesterday, today, tomorrow] it ends
                // with defaultPosition 1.
                ArrayList<Date> itemDate = programmeStore.getAirDates();
                int defaultPosition = 0;
                int index = 0;
                for (Date date : itemDate) {
                    if (DateUtils.isToday(date.getTime())) {
                        defaultPosition = index;
                    }
                    index++;
                }
                FragmentManager fm = getSupportFragmentManager();
                pagerAdapter = new DatePagerAdapter(fm, itemDate, programmeStore, channelName, channelImage);
                // The adapter must be set before setupWithViewPager builds tabs from its page
                // titles, and before setCurrentItem, which has no pages to move to otherwise.
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(defaultPosition);
                prog.dismiss();
            }

            @Override
            public void onFailure(Call<ProgrammeListResponse> call, Throwable t) {
                prog.dismiss();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout banner = findViewById(R.id.banner_container);
        // This runs while the request is still pending. It needs PlayerState.appConfig, which
        // SplashActivity loads, and it reads the banner count of the ad page at the current
        // position.
        AdBannerPlacer bannerAd = new AdBannerPlacer(this, getApplicationContext(), viewPager, banner, PlayerState.appConfig.getAdPage(PlayerState.position).getBannerCount());
        bannerAd.loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Search opens SearchActivity on top of this screen; the Up arrow acts the same as the system
     * back button.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(ProgrammeListActivity.this, SearchActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
