/*
 * Lists the user's favourite channels. The selected ids kept in shared player state are joined
 * into one string; when it is empty no request is made and an alert whose only button closes the
 * screen is shown. Otherwise that string is sent to the favourites endpoint, and each returned
 * channel is wrapped in a ListItem marked "fav" and appended to the list the ChannelAdapter
 * already holds, followed by one refresh. A non-200 status or a network failure dismisses the
 * dialog, shows a toast and finishes the activity.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.adapter.ChannelAdapter;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.response.ChannelListResponse;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

/**
 * Favourite channels screen; the search action opens SearchActivity.
 */
public class FavoritesActivity extends BaseActivity {

    /**
     * user favorite channels
     */
    List<Channel> channels;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    /**
     * Shared with the adapter created in onCreate; rows appear only after the callback fills it
     * and notifies the adapter.
     */
    ArrayList items = new ArrayList<>();
    ProgressDialog progressDialog;

    /**
     * api fetcher
     */
    ApiService service;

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

        setContentView(R.layout.activity_favorites);


        // custom action bar title
        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText("Favorites");


        // add all items into recyclerView
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this list itself, so later additions need only a notify, not a new
        // adapter.
        adapter = new ChannelAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        // progress container
        progressDialog = new ProgressDialog(this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        // Shown on both paths; the empty-favourites branch dismisses it immediately, the request
        // path dismisses it in the callback.
        progressDialog.show();

        // An empty joined id string means no favourites, so no request is sent at all.
        if (PlayerState.joinSelectedIds().equals("")) {
            progressDialog.dismiss();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // The alert cannot be cancelled, so pressing ok is the only way out and it always
            // closes the screen.
            alert.setCancelable(false);
            alert.setTitle("You have no favorite channel");
            alert.setMessage("Set your favorite channel from channel list and reach from here");
            alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.show();

        } else {

            // api caller for getting favorite channels
            service = ApiClients.getTvClient().create(ApiService.class);
            // joinSelectedIds is called again here; the joined string is sent as is as the
            // favourites parameter.
            Call<ChannelListResponse> call = service.getFavorites(ApiParams.authorization(), ApiParams.appsId(this), PlayerState.joinSelectedIds());

            call.enqueue(new Callback<ChannelListResponse>() {
                @Override
                public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {
                    progressDialog.dismiss();
                    int statusCode = response.code();
                    // Only 200 is success; any other code, including other 2xx such as 204, shows
                    // "no data" and closes the screen.
                    if (statusCode == 200) {
                        channels = response.body().getData();

                        int index = 0;
                        for (Channel channel : channels) {
                            ListItem item = new ListItem();
                            item.query = "fav"; // marks the item as part of the favorites list
                            item.type = ListItem.ItemType.CHANNEL;
                            item.channel = channel;
                            // Positions start at 0 and follow response order: the third channel
                            // returned gets index 2.
                            item.index = index;
                            index++;
                            items.add(item);

                        }

                        adapter.notifyDataSetChanged();

                        // hide the progress container
                        RelativeLayout pg = findViewById(R.id.customProgressDialog);
                        // Hidden here on success; the same view is also hidden unconditionally at
                        // the end of onCreate.
                        pg.setVisibility(View.GONE);

                    } else {
                        // Shown for any non-200 status; network errors go to onFailure and show a
                        // different message.
                        Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    // A network failure closes the screen, returning the user to the previous one.
                    finish();
                }
            });
        }

        // hide the progress container
        RelativeLayout pg = findViewById(R.id.customProgressDialog);
        // Runs right after the request is queued or the alert is shown, so the custom progress
        // view is hidden on both paths before any response arrives.
        pg.setVisibility(View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            // Back arrow closes this screen through the normal back handling.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
        }

        // Items not handled above, such as menu entries other than home and search, are left to
        // the superclass.
        return super.onOptionsItemSelected(item);
    }
}
