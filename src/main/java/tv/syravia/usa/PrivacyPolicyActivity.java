/*
 * Shows the privacy policy page from the app config in a WebView, behind a blocking dialog that
 * stays until a page finishes loading. Opening this screen advances the shared
 * PlayerState.position counter.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tv.syravia.usa.player.PlayerState;

public class PrivacyPolicyActivity extends BaseActivity {


    WebView pp;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayerState.position++;
        PlayerState.autoPlay=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Privacy Policy");

        pp = findViewById(R.id.wvPP);
        pp.getSettings().setJavaScriptEnabled(true);
        pp.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        progressDialog = new ProgressDialog(PrivacyPolicyActivity.this, R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Load Data");
        progressDialog.show();

        pp.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url){
                webView.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run for each page or redirect, so the check keeps later calls
                // from touching a dialog that is already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }            }
        });

        pp.loadUrl(PlayerState.appConfig.getPrivacyPolicyLink());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id==android.R.id.home)
        {
            onBackPressed();
        }

        // Returns true for every item, though only home acts.
        return  true;
    }

}
