/*
 * Shows the channel categories as a scrolling list. onCreate binds a RecyclerView to a
 * CategoryAdapter over the items list, which starts empty, shows a blocking progress dialog and
 * sends one asynchronous category request. The callback wraps each returned category in a
 * ListItem, appends it to that same list and refreshes the adapter. A non-200 status or a network
 * failure dismisses the dialog, shows a toast and closes the screen.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

import tv.syravia.usa.adapter.CategoryAdapter;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.CategoryInfo;
import tv.syravia.usa.api.response.ContentListResponse;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

/**
 * channels category UI
 */
public class ChannelCategoryActivity extends BaseActivity {
    /**
     * channels category
     */
    List<CategoryInfo> categories;
    /**
     * category holder
     */
    private RecyclerView recyclerView;
    /**
     * data adapter
     */
    private CategoryAdapter adapter;
    /**
     * category's collection
     */
    ArrayList items = new ArrayList<>();
    /**
     * progress dialog service
     */
    ProgressDialog progressDialog;
    /**
     * networking service
     */
    ApiService service;

    /**
     * bootstrap the activity component
     * @param savedInstanceState inner component state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the shared flag is already false while the base class
        // initialises.
        PlayerState.autoPlay = false;
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_channel_category);

        // custom action bar title
        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText("Channel Categories");

        // list container
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps the items list itself, so rows the callback adds later become visible
        // through notifyDataSetChanged without handing the adapter a new list.
        adapter = new CategoryAdapter(this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        // The dialog cannot be dismissed by the user; it stays up until one of the two callbacks
        // below dismisses it.
        progressDialog.show();

        // load network data
        service = ApiClients.getTvClient().create(ApiService.class);
        Call<ContentListResponse> call = service.getCategories(ApiParams.authorization(), ApiParams.appsId(this));

        // enqueue returns at once; the result arrives later in exactly one of onResponse or
        // onFailure.
        call.enqueue(new Callback<ContentListResponse>() {
            @Override
            public void onResponse(Call<ContentListResponse> call, Response<ContentListResponse> response) {
                progressDialog.dismiss();
                int statusCode = response.code();
                // Only 200 counts as success; any other code, including other 2xx codes such as
                // 204, takes the toast-and-finish branch.
                if (statusCode == 200) {
                    categories = response.body().getData();

                    // index records each row's position: with three categories the items get 0, 1
                    // and 2, matching their places in items because the list is empty before this
                    // loop.
                    int index = 0;
                    for (CategoryInfo category : categories) {
                        ListItem item = new ListItem();
                        item.type = ListItem.ItemType.CATEGORY;
                        item.content = category;
                        item.index = index;
                        index++;
                        items.add(item);

                    }

                    // One refresh after the loop covers every appended row.
                    adapter.notifyDataSetChanged();

                }else {
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ContentListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                finish();
            }
        });



        // hide the progress container
        RelativeLayout pg = findViewById(R.id.customProgressDialog);
        // This hides the layout's own progress view straight after the request is queued; loading
        // is shown by the ProgressDialog instead.
        pg.setVisibility(View.GONE);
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
            // The case has no return or break, so it falls through to default and reaches the
            // return below.
            case android.R.id.home:
                onBackPressed();
            default:
                break;
        }

        // Every selection, matched or not, is reported as handled, so the superclass handler is
        // never consulted.
        return true;
    }
}
