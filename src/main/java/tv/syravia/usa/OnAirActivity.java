/*
 * Shows the programmes on air now. onCreate wipes the local channel table, shows a blocking dialog
 * and requests the on-air list from the TV API. The Retrofit callback dismisses the dialog. It
 * then either refills the table and the adapter's backing list, or finishes the screen with a
 * toast. The header shows the current date in the configured zone, a banner is loaded from the ad
 * page at the shared position, and the action bar offers back and search.
 */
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.adapter.OnAirAdapter;
import tv.syravia.usa.ads2.AdBannerPlacer;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.api.response.ProgrammeListResponse;
import tv.syravia.usa.db.ChannelDao;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

public class OnAirActivity extends BaseActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    OnAirAdapter adapter;
    /**
     * The adapter is given this same list instance, so adding to it and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    ArrayList items = new ArrayList<>();
    ApiService apiService;
    ChannelDao channelDao;
    DatabaseHelper store;
    List<Programme> programmes;
    TextView timeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayerState.autoPlay = false;
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_on_air);
        ((TextView) actionBar.getCustomView().findViewById(R.id.txtTitle)).setText("On Air");

        store = new DatabaseHelper(this);
        channelDao = new ChannelDao(this, store);
        // Cleared before the request, so after a failed load the table stays empty rather than
        // holding an earlier list.
        channelDao.clearChannels();

        timeText = findViewById(R.id.txtTime);
        // The pattern gives a short weekday, an unpadded day, the full month name and a two-digit
        // year, all in English.
        DateFormat df = new SimpleDateFormat("EEE, d MMMM yy", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone(getString(R.string.timezone)));
        timeText.setText("LIVE NOW - " + df.format(new Date()));

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OnAirAdapter(OnAirActivity.this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(OnAirActivity.this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();


        apiService = ApiClients.getTvClient().create(ApiService.class);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so views and dialogs can be touched inside them.
        apiService.getOnAir(ApiParams.authorization(), ApiParams.appsId(this)).enqueue(new Callback<ProgrammeListResponse>(){
            @Override
            public void onResponse(Call<ProgrammeListResponse> call, Response<ProgrammeListResponse> response) {
                progressDialog.dismiss();
                // Only status 200 counts as success; any other code, including other 2xx values,
                // shows the error toast and closes the screen.
                if (response.code()==200) {
                    programmes = response.body().getData();
                    // index records arrival order: the first programme gets 0, the third gets 2.
                    int index = 0;
                    for (Programme pr : programmes) {
                        ListItem newitem = new ListItem();
                        newitem.type = ListItem.ItemType.PROGRAMME;
                        newitem.programme = pr;
                        // Each programme is also stored through the channel DAO, refilling the
                        // table cleared in onCreate.
                        channelDao.insertChannel(pr);
                        newitem.index = index;
                        index++;
                        items.add(newitem);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(),"error loading data", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            @Override
            public void onFailure(Call<ProgrammeListResponse> call, Throwable t) {
                // Network and parse failures take the same exit as a bad status code.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"error loading data",Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        RelativeLayout customProgressDialogLayout = findViewById(R.id.customProgressDialog);
        customProgressDialogLayout.setVisibility(View.GONE);
        LinearLayout adView = findViewById(R.id.banner_container);
        // This placer also receives the recycler view, unlike the one on the home screen.
        AdBannerPlacer bannerPlacer = new AdBannerPlacer(OnAirActivity.this, getApplicationContext(), recyclerView,
                adView, PlayerState.appConfig.getAdPage(PlayerState.position).getBannerCount());
        bannerPlacer.loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home behaves like back, search opens SearchActivity, and any other item goes to the
        // default handling.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
