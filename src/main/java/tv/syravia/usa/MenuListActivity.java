/*
 * Sets up a custom action bar whose title depends on intent extras, prepares an empty vertical
 * RecyclerView and shows a loading dialog. The up arrow acts as back.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuListActivity extends AppCompatActivity
{
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    ArrayList items=new ArrayList<>();
    String title;
    String headId;
    String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_menu_list);
        ((TextView) actionBar.getCustomView().findViewById(R.id.txtTitle)).setText("Satellite Info");
        appId=getString(R.string.apps_id);

        // Both extras come from the launching intent; headId is dereferenced by equals below, so
        // it must be present.
        headId=getIntent().getStringExtra("content_headid");
        title=getIntent().getStringExtra("title");


        // A head id of "0" keeps the default "Satellite Info" title; any other value shows the
        // title extra instead.
        if(!headId.equals("0")){
            ((TextView) actionBar.getCustomView().findViewById(R.id.txtTitle)).setText(title);
        }

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Unlike the other screens' dialogs, this one is left cancelable by back and outside
        // touches.
        progressDialog=new ProgressDialog(MenuListActivity.this,R.style.dialogColor);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id==android.R.id.home)
        {
            onBackPressed();
        }

        // Every item is reported as handled, though only home does anything, by delegating to
        // onBackPressed.
        return true;
    }

}
