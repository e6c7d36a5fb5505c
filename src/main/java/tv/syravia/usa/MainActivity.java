/*
 * Home screen: shows today's date and weekday in the configured time zone, wires its tiles to
 * other screens, loads a banner, and sends back presses through an interstitial ad. The guide and
 * on-air tiles advance the shared PlayerState.position counter and take the interstitial count
 * from the ad page at that new position. They also show a blocking progress dialog and open their
 * screen from the launcher's onDismissed callback. The other tiles open screens or system share
 * and store intents directly. A back press goes through InterstitialLauncher too, with the flag
 * set to true and a count parsed from the configured exit type.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tv.syravia.usa.ads2.AdBannerPlacer;
import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.player.PlayerState;

public class MainActivity extends BaseActivity {


    /**
     * Tile containers, each looked up and given exactly one click listener in onCreate.
     */
    RelativeLayout guideBox, favoriteBox, onAirBox, shareBox, rateBox, privacyBox, timebarBox;
    /**
     * Assigned near the end of onCreate, after the listeners that pass it on are registered; those
     * listeners read the field only when clicked, by which time it is set.
     */
    RelativeLayout progressLayout;
    TextView dateText, dayText;
    /**
     * A new dialog replaces this field on every guide, on-air or back press, and each one is
     * handed to InterstitialLauncher rather than dismissed here.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayerState.autoPlay=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fabric.with(this, new Crashlytics());



        guideBox = findViewById(R.id.boxGuide);
        favoriteBox = findViewById(R.id.boxFavorite);
        onAirBox = findViewById(R.id.boxOnAir);
        shareBox = findViewById(R.id.boxShare);
        rateBox = findViewById(R.id.boxRate);
        privacyBox = findViewById(R.id.boxPP);
        timebarBox = findViewById(R.id.boxTimebar);
        dateText = findViewById(R.id.txtDate);
        dayText = findViewById(R.id.txtDay);


        // Both formatters use English names and the zone id from R.string.timezone, so the labels
        // follow that zone rather than the device's; an unrecognised id makes TimeZone.getTimeZone
        // fall back to GMT. "d MMM" gives an unpadded day and a three-letter month, and "EEEE"
        // gives the full weekday.
        DateFormat dfDate = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        DateFormat dfDay = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        dfDate.setTimeZone(TimeZone.getTimeZone(getString(R.string.timezone)));
        dfDay.setTimeZone(TimeZone.getTimeZone(getString(R.string.timezone)));
        dateText.setText(dfDate.format(new Date()));
        dayText.setText(dfDay.format(new Date()));

        guideBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter advances before it is read, so the interstitial count comes from the
                // next ad page: at position 2, this click reads page 3.
                PlayerState.position++;
                // Back and outside touches cannot cancel it, so it stays up until whatever holds
                // it dismisses it; it is passed to InterstitialLauncher below.
                progressDialog = new ProgressDialog(MainActivity.this, R.style.dialogColor);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();
                // The target is also stored in PlayerState.launchIntent, while onDismissed below
                // starts the same screen itself.
                PlayerState.launchIntent=new Intent(MainActivity.this, ChannelListActivity.class);
                // The third argument is false here and true in onBackPressed.
                new InterstitialLauncher( MainActivity.this,getApplicationContext(), false, progressLayout, progressDialog, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {
                    @Override
                    public void onDismissed() {
                        Intent i = new Intent(MainActivity.this, ChannelListActivity.class);
                        startActivity(i);
                    }
                }.showAd();


            }
        });
        onAirBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the guide tile, aimed at OnAirActivity; this tile also advances
                // the shared position.
                PlayerState.position++;
                progressDialog = new ProgressDialog(MainActivity.this, R.style.dialogColor);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();
                PlayerState.launchIntent=new Intent(MainActivity.this, OnAirActivity.class);
                new InterstitialLauncher( MainActivity.this,getApplicationContext(), false, progressLayout, progressDialog, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {
                    @Override
                    public void onDismissed() {
                        Intent i = new Intent(MainActivity.this, OnAirActivity.class);
                        startActivity(i);
                    }
                }.showAd();

            }
        });
        shareBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The shared text ends with a Play Store web link built from this app's package
                // name.
                i.putExtra(Intent.EXTRA_TEXT, "Watch TV more enjoy and scheduled with " + getString(R.string.app_name) + ", Download at Play Store and enjoy\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "Share this Content"));


            }
        });
        rateBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // no app-store app: the store's web page
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }

            }
        });
        // Like the EPG and favorites tiles, this one opens its screen with no ad and no position
        // change.
        privacyBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(i);

            }
        });
        timebarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, EPGActivity.class);
                startActivity(i);

            }
        });
        favoriteBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FavoritesActivity.class);
                startActivity(i);
            }
        });

        progressLayout = findViewById(R.id.customProgressDialog);
        progressLayout.setVisibility(View.GONE);
        LinearLayout adView = findViewById(R.id.banner_container);
        // The banner count comes from the ad page at the position current when the screen was
        // created; later tile clicks that advance the position do not reload it.
        AdBannerPlacer bannerPlacer = new AdBannerPlacer( MainActivity.this, getApplicationContext(),
                adView, PlayerState.appConfig.getAdPage(PlayerState.position).getBannerCount());
        bannerPlacer.loadBanner();
    }

    /**
     * super.onBackPressed is never called, so this method does not close the activity itself. It
     * shows the overlay and a fresh dialog and starts the launcher with a count from
     * Integer.parseInt(getExitType()), which throws NumberFormatException on a non-numeric value.
     */
    @Override
    public void onBackPressed() {
        progressLayout.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(MainActivity.this,R.style.dialogColor);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Loading");
        progressDialog.show();
        new InterstitialLauncher(MainActivity.this,getApplicationContext(),true, progressLayout, progressDialog, Integer.parseInt(PlayerState.appConfig.getExitType())).showAd();

    }
}
