/*
 * Shows today's programme guide in an EPG view and opens a channel's programme list when a channel
 * or a programme is tapped. onCreate registers the click listener, then requests today's schedule;
 * a 200 response is turned into one ChannelLogo per channel group and a list of TimeRange entries
 * per logo, handed to the view and redrawn. Each tap advances the shared ad position, shows a wait
 * dialog and runs an interstitial, whose onDismissed callback starts ProgrammeListActivity. The
 * pending request is cancelled in onDestroy.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.ChannelGroup;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.api.response.SearchResponse;
import tv.syravia.usa.epg.EPG;
import tv.syravia.usa.epg.EpgClickListener;
import tv.syravia.usa.epg.model.ChannelLogo;
import tv.syravia.usa.epg.model.TimeRange;
import tv.syravia.usa.epg.util.ProgrammeTable;
import tv.syravia.usa.player.PlayerState;

/**
 * EPG UI controller
 */
public class EPGActivity extends AppCompatActivity {
    /**
     * Guide view found in onCreate; both the click listener and the schedule callback draw on it.
     */
    EPG epg;
    ApiService service;
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    Call<SearchResponse> call;
    /**
     * Channel to its programme time ranges; stays null until the first successful response.
     */
    HashMap<ChannelLogo, List<TimeRange>> epgEvents;
    /**
     * Channels in guide row order; the click handlers look channels up here by row position.
     */
    List<ChannelLogo> epgChannels;

    /**
     * bootstrap the activity component
     * @param savedInstanceState inner component state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the shared flag is already false during base setup.
        PlayerState.autoPlay = false;
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // load the layout
        setContentView(R.layout.activity_epg);
        // custom action bar title
        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText("Timebar Guide");

        // load EPG client
        epg = findViewById(R.id.epg);
        // The listener is registered before any data is loaded; rows only exist after the schedule
        // response fills the view.
        epg.setEPGClickListener(new EpgClickListener() {
            // programme event
            @Override
            public void onEventClicked(int channelPosition, final int programmePosition, TimeRange timeRange) {
                // alter the ad count index
                PlayerState.position++;

                // Non-cancelable wait dialog; it is handed to the interstitial launcher below, and
                // this method does not dismiss it itself.
                final ProgressDialog pg = new ProgressDialog(EPGActivity.this);
                pg.setCancelable(false);
                pg.setCanceledOnTouchOutside(false);
                pg.setTitle("Please Wait");
                pg.setMessage("Loading");
                pg.show();
                // This intent is stored in shared state for other code to read; the activity
                // actually started is the one built in onDismissed.
                final Intent intent = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                intent.putExtra("channel_name", epgChannels.get(channelPosition).getChannelName());
                intent.putExtra("channel_nameid", epgChannels.get(channelPosition).getChannelNameId());
                intent.putExtra("channel_image", epgChannels.get(channelPosition).getImageUrl());
                // Overwritten on each tap, so it holds only the most recent selection.
                PlayerState.launchIntent = intent;

                // The ad count comes from the ad page chosen by the position just incremented; the
                // RelativeLayout passed in is created here and never attached to any view.
                new InterstitialLauncher(EPGActivity.this, getApplicationContext(), false, new RelativeLayout(getApplicationContext()), pg, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()){

                    /** auxiliary callback */
                    @Override
                    public void onDismissed() {
                        // The channel is looked up again in epgChannels when the ad closes, so if
                        // a newer response has replaced the list by then, the row position refers
                        // to the new list.
                        Intent intent2 = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                        intent2.putExtra("channel_name", epgChannels.get(channelPosition).getChannelName());
                        intent2.putExtra("channel_nameid", epgChannels.get(channelPosition).getChannelNameId());
                        intent2.putExtra("channel_image", epgChannels.get(channelPosition).getImageUrl());
                        EPGActivity.this.startActivity(intent2);
                    }
                }.showAd();

            }

            // Same flow as a programme tap, but the channel object comes straight from the guide,
            // so no list lookup by position is needed.
            @Override
            public void onChannelClicked(int position, ChannelLogo channel) {
                // alter the ad count index
                PlayerState.position++;

                final ProgressDialog pg = new ProgressDialog(EPGActivity.this);
                pg.setCancelable(false);
                pg.setCanceledOnTouchOutside(false);
                pg.setTitle("Please Wait");
                pg.setMessage("Loading");
                pg.show();
                final Intent intent = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                intent.putExtra("channel_name", channel.getChannelName());
                intent.putExtra("channel_nameid", channel.getChannelNameId());
                intent.putExtra("channel_image", channel.getImageUrl());
                PlayerState.launchIntent = intent;

                new InterstitialLauncher(EPGActivity.this, getApplicationContext(), false, new RelativeLayout(getApplicationContext()), pg, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()){

                    /** auxiliary callback */
                    @Override
                    public void onDismissed() {
                        // Built from the captured channel argument, so this intent has the same
                        // extras as the one stored in launchIntent.
                        Intent intent2 = new Intent(EPGActivity.this, ProgrammeListActivity.class);
                        intent2.putExtra("channel_name", channel.getChannelName());
                        intent2.putExtra("channel_nameid", channel.getChannelNameId());
                        intent2.putExtra("channel_image", channel.getImageUrl());
                        EPGActivity.this.startActivity(intent2);
                    }
                }.showAd();


            }

            // redraw the guide
            @Override
            public void onRefreshRequested() {
                // Redraws with the data already set; no new request is sent.
                epg.redraw(true);
            }
        });

        // launch network layer
        service = ApiClients.getTvClient().create(ApiService.class);

        // Only one request per screen; nothing here reloads the schedule after a failure.
        call = service.getToday(ApiParams.authorization(), ApiParams.appsId(this));
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // An error status has no body, so it is shown as a failure.
                if (response.code() != 200) {
                    // The throwable is passed as null; onFailure never reads it, so the
                    // server-unreachable toast is shown.
                    onFailure(call, null);
                    return;
                }

                // Both collections are rebuilt on each response, so a repeated response replaces
                // the guide rather than extending it. The map keeps insertion order, so the
                // guide's rows line up with epgChannels.
                epgEvents = Maps.newLinkedHashMap();
                epgChannels = Lists.newArrayList();

                List<TimeRange> events;
                ChannelLogo channel;
                // Each group adds one channel, so row n of the guide and epgChannels.get(n) are
                // the same channel.
                for (ChannelGroup group : response.body().getData()) {
                    channel = new ChannelLogo(EPGActivity.this, group.getChannelImage(), group.getChannelName(), group.getChannelNameId());
                    epgChannels.add(channel);

                    events = Lists.newArrayList();
                    for (Programme programme : group.getProgrammes()) {
                        // Events keep the order the programmes arrive in; no sorting happens here,
                        // and each uses its start and stop values as returned by getTime().
                        events.add(new TimeRange(programme.getStart().getTime(), programme.getStop().getTime(),
                                programme.getTitle()));
                    }

                    // populate EPG
                    epgEvents.put(channel, events);
                }

                // New data is wrapped in a fresh ProgrammeTable and the view is redrawn so it
                // shows at once.
                epg.setEPGData(new ProgrammeTable(epgEvents));
                epg.redraw(true);

                // hide the progress container
                RelativeLayout pg = findViewById(R.id.customProgressDialog);
                // The custom progress view is hidden only on this success path; after a failure it
                // stays visible.
                pg.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // A call cancelled in onDestroy is no failure to show.
                if (call.isCanceled())
                    return;
                // Only a toast; the screen stays open, unlike the list screens that finish on
                // failure.
                Toast.makeText(getApplicationContext(), "Server unreachable", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // call is always assigned in onCreate, so it is non-null here; cancelling it routes a
        // pending request to onFailure, where the isCanceled check keeps it silent.
        super.onDestroy();
        // The schedule callback must not outlive the screen.
        call.cancel();
    }

    /**
     * construct the options menu
     * @param menu menu item
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * options listener
     * @param item selected option
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            // Unlike the category screen, unmatched items fall through to the superclass below.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
        }

        // Items not handled above are left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
