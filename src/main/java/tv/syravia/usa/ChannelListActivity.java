package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.adapter.ChannelAdapter;
import tv.syravia.usa.ads2.AdBannerPlacer;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.response.ChannelListResponse;
import tv.syravia.usa.db.ChannelDao;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

/**
 * channels list UI
 */
public class ChannelListActivity extends BaseActivity {

    /**
     * the category name of the channels
     */
    String categoryName;

    /**
     * is the list filtered
     */
    Boolean isFiltered;

    /**
     * a collection of channels
     */
    List<Channel> channels;

    /**
     * channels container
     */
    private RecyclerView recyclerView;

    /**
     * the binder adapter between data and @recyclerView
     */
    private ChannelAdapter adapter;
    ArrayList items = new ArrayList<>();
    ProgressDialog progressDialog;

    /**
     * networking service
     */
    ApiService service;

    /**
     * a call instance to the initial API
     */
    Call<ChannelListResponse> call;

    /**
     * local data provider for channels
     */
    DatabaseHelper store;

    /** handle channels I/O with local DB */
    ChannelDao channelDao;

    /**
     * bootstrap the activity component
     * @param savedInstanceState inner component state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns auto-play off on entering this screen. It is set before super.onCreate, so it is
        // already false during base-class setup.
        PlayerState.autoPlay = false;
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // load the layout
        setContentView(R.layout.activity_channel_list);

        // A missing extra becomes the sentinel "no", which the check below reads as the unfiltered
        // list.
        categoryName = getIntent().hasExtra("category") ? getIntent().getStringExtra("category") : "no";

        // custom action bar title
        if (categoryName.equals("no")) {
            TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
            txtTitle.setText("Channels List");
            // isFiltered picks the endpoint below and stays fixed for the life of this activity.
            isFiltered = false;
        } else {
            TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
            txtTitle.setText("Channels - " + categoryName);
            isFiltered = true;
        }

        // add all items into recyclerView
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChannelAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        // progress container
        progressDialog = new ProgressDialog(this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();

        // local channel store, emptied before reloading
        store = new DatabaseHelper(this);
        channelDao = new ChannelDao(this, store);
        // Emptied before the request so that rows from an earlier listing are not mixed with this
        // one. If the call fails, the store stays empty.
        channelDao.clearChannels();

        // reach out to the API
        service = ApiClients.getTvClient().create(ApiService.class);

        // if the list is categories type
        if (isFiltered) {
            // Filtered lists come from the category endpoint with the category name added. The
            // unfiltered call sends only the app and device parameters.
            call = service.getChannelsByCategory(ApiParams.authorization(), ApiParams.appsId(this), categoryName);
        } else {
            call = service.getChannels(ApiParams.authorization(), ApiParams.appsId(this));
        }

        call.enqueue(new Callback<ChannelListResponse>() {
            @Override
            public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {

                // kill progress dialog
                progressDialog.dismiss();
                int statusCode = response.code();
                // Only exactly 200 counts as success. Any other code shows the toast and closes
                // the screen.
                if (statusCode == 200) {
                    channels = response.body().getData();

                    int index = 0;
                    for (Channel channel : channels) {
                        ListItem item = new ListItem();
                        item.type = ListItem.ItemType.CHANNEL;
                        item.channel = channel;

                        // populate local db
                        channelDao.insertChannel(channel);
                        // Zero-based position in server order, e.g. the first channel gets index
                        // 0.
                        item.index = index;
                        index++;
                        items.add(item);

                    }
                    // refresh data holder with all items
                    adapter.notifyDataSetChanged();

                }else {
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // hide the progress container
        RelativeLayout pg = findViewById(R.id.customProgressDialog);
        // Progress is shown by the modal dialog, so the in-layout progress container is hidden
        // right away.
        pg.setVisibility(View.GONE);

            // banner ad placer
            LinearLayout layout = findViewById(R.id.banner_container);
            // The banner unit is chosen by the shared PlayerState.position counter, which click
            // handlers elsewhere advance. The banner shown therefore depends on how many items
            // were opened before.
            AdBannerPlacer banner = new AdBannerPlacer(this, getApplicationContext(), recyclerView, layout, PlayerState.appConfig.getAdPage(PlayerState.position).getBannerCount());
            banner.loadBanner();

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
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
        }

        // Unhandled items go to the superclass, unlike the category screen, which reports every
        // item as consumed.
        return super.onOptionsItemSelected(item);
    }
}
