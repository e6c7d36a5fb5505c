/*
 * Shows a title passed in the launching intent with a back button, and opens a loading dialog on
 * creation; the content_headid extra is kept in a field.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Extends AppCompatActivity directly rather than BaseActivity, so it installs no crash handler and never changes
 * PlayerState.position or autoPlay.
 */
public class SatelliteInfoActivity extends AppCompatActivity {
    ProgressDialog pd;
    String contentHeadId;

    Button btnBack;
    TextView txtTitle;
    TextView txtContent;
    ImageView imgShare;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satellite_info);

        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtContent = findViewById(R.id.txtContent);
        imgShare = findViewById(R.id.imgShare);

        // Both extras are read without defaults, so either one is null when the launching intent
        // omits it.
        contentHeadId = getIntent().getStringExtra("content_headid");
        title = getIntent().getStringExtra("title");
        txtTitle.setText(title);
        // The dialog keeps the ProgressDialog default of being cancelable, so the user can dismiss
        // it with back.
        pd = new ProgressDialog(this, R.style.dialogColor);
        pd.setTitle("Loading");
        pd.setMessage("Load Data");
        pd.show();
        // The on-screen back button does the same as the system back key.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
