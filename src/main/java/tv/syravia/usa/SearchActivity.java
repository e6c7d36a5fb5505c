/*
 * Searches channels and programmes with a typed query and lists both groups in one RecyclerView.
 * Creating the screen increments PlayerState.position, which BaseActivity.onDestroy undoes, and
 * clears autoPlay. The keyboard's search action and the search icon both call doSearch. doSearch
 * rejects an empty field, shows a blocking dialog and an inline spinner in place of the icon, and
 * sends the query. A 200 response rebuilds the item list; any other status closes the screen,
 * while a network failure only shows a toast.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.adapter.ChannelListAdapter;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.api.response.ScheduleResponse;
import tv.syravia.usa.player.ListItem;
import tv.syravia.usa.player.PlayerState;

public class SearchActivity extends BaseActivity {
    //Layout
    EditText searchInput;
    ImageView searchIcon;
    ImageView backIcon;
    private RecyclerView recyclerView;

    ProgressBar progressBar;
    private ChannelListAdapter adapter;
    /**
     * Raw list of ListItem rows given to the adapter at creation. doSearch empties and refills
     * this same list object, then notifies the adapter.
     */
    ArrayList items = new ArrayList();

    //services
    ApiService apiService;
    ProgressDialog progressDialog;
    /**
     * Text of the most recent query sent, captured just before the request.
     */
    String lastQuery;

    //data
    List<Channel> channels;
    /**
     * Both lists are overwritten on each successful search with the groups from the response.
     */
    List<Programme> programmes;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // position is incremented before super.onCreate; BaseActivity.onDestroy decrements it
        // again when this screen is destroyed.
        PlayerState.position = PlayerState.position + 1;
        PlayerState.autoPlay = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        progressBar = findViewById(R.id.pbSearch);
        searchInput = findViewById(R.id.edtSearch);
        searchIcon = findViewById(R.id.imgSearch);
        backIcon = findViewById(R.id.imgBack);

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ChannelListAdapter(SearchActivity.this, getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the editor's default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(v);
                    return true;
                }
                return false;
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch(v);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * v is used only for its window token when hiding the keyboard, so the EditText and the search
     * icon both work as callers.
     */
    public void doSearch(View v) {
        // Only an exactly empty field is refused; a query made only of spaces is still sent.
        if (searchInput.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please insert something you want to search", Toast.LENGTH_SHORT).show();
        }
        else {
            // Each search gets a new non-cancelable dialog. Both callbacks dismiss it and swap the
            // spinner back for the search icon.
            progressDialog = new ProgressDialog(this, R.style.dialogColor);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading");
            progressDialog.show();
            progressBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);

            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            lastQuery = searchInput.getText().toString();
            apiService = ApiClients.getTvClient().create(ApiService.class);
            Call<ScheduleResponse> call = apiService.search(ApiParams.authorization(), ApiParams.appsId(this), lastQuery);
            call.enqueue(new Callback<ScheduleResponse>() {
                @Override
                public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    if (response.code() == 200) {
                        // The list scrolls to the top before the rows are replaced, so new results
                        // start in view.
                        recyclerView.scrollToPosition(0);
                        ScheduleResponse.Schedule result = response.body().getData();
                        channels = result.getChannels();
                        programmes = result.getProgrammes();

                        // position numbers channels and programmes in one run, skipping the two
                        // header rows. With 2 channels and 3 programmes there are 7 rows: header,
                        // channels 0 and 1, header, then programmes 2, 3 and 4.
                        int position = 0;
                        items.clear();
                        ListItem indicator = new ListItem();
                        indicator.type = ListItem.ItemType.INDICATOR;
                        indicator.query = "Channels";
                        items.add(indicator);
                        for (Channel channel : channels) {
                            final ListItem listItem = new ListItem();
                            listItem.type = ListItem.ItemType.CHANNEL;
                            listItem.channel = channel;
                            listItem.index = position;
                            position++;
                            items.add(listItem);
                        }

                        indicator = new ListItem();
                        indicator.type = ListItem.ItemType.INDICATOR;
                        indicator.query = "Programme";
                        items.add(indicator);

                        for (Programme prog : programmes) {
                            final ListItem listItem = new ListItem();
                            listItem.type = ListItem.ItemType.PROGRAMME;
                            listItem.programme = prog;
                            listItem.index = position;
                            position++;
                            items.add(listItem);
                        }
                        // One full refresh follows the rebuild, because rows were both removed and
                        // added.
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        // A non-200 status closes the screen, unlike onFailure below, which keeps
                        // it open for another try.
                        Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                        SearchActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
