/*
 * Startup screen that prepares shared state before opening MainActivity. It loads saved favorite
 * ids into PlayerState.selectedIds and reads the from_crash flag written by BaseActivity's crash
 * handler. Unless that flag is set, it looks up the device location and registers the user with
 * it. Alongside, it fetches the app config; on success it stores and indexes the config,
 * initializes Unity Ads, and opens MainActivity after an interstitial, or directly after a crash.
 * A config error shows a toast and finishes.
 */
package tv.syravia.usa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.syravia.usa.ads2.InterstitialLauncher;
import tv.syravia.usa.ads2.UnityAdsListener;
import tv.syravia.usa.api.ApiClients;
import tv.syravia.usa.api.ApiParams;
import tv.syravia.usa.api.ApiService;
import tv.syravia.usa.api.model.Location;
import tv.syravia.usa.api.response.BaseResponse;
import tv.syravia.usa.api.response.CategoryResponse;
import tv.syravia.usa.player.PlayerState;

public class SplashActivity extends BaseActivity {
    ApiService ipApi;
    ApiService userApi;
    boolean fromCrash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PlayerState.autoPlay = false;
        // Joda-Time on Android needs this init to load its time zone data before any Joda date
        // code runs.
        JodaTimeAndroid.init(this);
        // The list is replaced on every splash launch, so favorites come only from preferences.
        // Ids are stored as one comma-separated string: "a,b,c" gives three entries, and because
        // String.split drops trailing empty parts, "a,b," gives two.
        PlayerState.selectedIds = new ArrayList<>();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("tvguide", MODE_PRIVATE);
        String ids = prefs.getString("favorites", null);
        if (ids != null && !ids.equals("")) {
            String[] idArray = ids.split(",");
            for (String s : idArray) {
                PlayerState.selectedIds.add(s);
            }
        }
        fromCrash = prefs.getBoolean("from_crash", false);
        ipApi = ApiClients.getIpClient().create(ApiService.class);
        userApi = ApiClients.getAppsClient().create(ApiService.class);
        // After a crash, the location lookup and user registration are skipped; the config request
        // below still runs.
        if (!fromCrash) {
            ipApi.getLocation().enqueue(new Callback<Location>() {
                @Override
                public void onResponse(Call<Location> call, Response<Location> response) {
                    if (response.code() == 200) {
                        Location location = response.body();
                        // Registers the user with the fields from the location response; the
                        // outcome is only logged.
                        userApi.insertUser(ApiParams.authorization(), location.getCity(), location.getCountryCode(), location.getRegion(), "no email anymore", ApiParams.appsId(SplashActivity.this), "no device id anymore", location.getQuery(), "not use token anymore", location.getCountry(), location.getRegionName()).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                Log.w("user", "user inserted");
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                Log.w("user", "user insert fail");
                            }
                        });
                    } else {
                        // For a non-200 location response, the same registration is sent with
                        // fixed fallback place values and a query marker for this case.
                        userApi.insertUser(ApiParams.authorization(), "Jakarta", "ID", "JK", "no email anymore", ApiParams.appsId(SplashActivity.this), "no device id anymore", "ip-api-return-not-400", "not use token anymore", "Indonesia", "Daerah Khusus Ibukota Jakarta").enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                Log.w("user", "user inserted");
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                Log.w("user", "user insert fail");
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<Location> call, Throwable t) {
                    // When the lookup fails outright, the fallback place values are sent again,
                    // with a query marker that differs from the non-200 case.
                    userApi.insertUser(ApiParams.authorization(), "Jakarta", "ID", "JK", "no email anymore", ApiParams.appsId(SplashActivity.this), "no device id anymore", "ip-api-fail", "not use token anymore", "Indonesia", "Daerah Khusus Ibukota Jakarta").enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            Log.w("user", "user inserted");
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            Log.w("user", "user insert fail");
                        }
                    });
                }
            });
        }
        // This request is sent whether or not the app crashed. Its outcome decides how the screen
        // ends: MainActivity is opened, or the screen finishes.
        userApi.getAdsConfig(ApiParams.authorization(), ApiParams.appsId(this)).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.code() == 200) {
                    // Must be set before openMain, because getAdPage there reads it; later
                    // screens read it too.
                    PlayerState.appConfig = response.body().getData();
                    // indexAdPages runs before any placement or key is read from the category.
                    PlayerState.appConfig.indexAdPages();
                    UnityAds.initialize(SplashActivity.this, PlayerState.appConfig.getUnityId(), new UnityAdsListener());
                    com.adincube.sdk.a_2.a(PlayerState.appConfig.getAdincubeKey());
                    com.adincube.sdk.a_2.b.a(SplashActivity.this);
                    // The flag is cleared only once the config loads. If the config fails after a
                    // crash, the next launch again skips registration and opens MainActivity
                    // directly.
                    if (fromCrash) {
                        SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences("tvguide", MODE_PRIVATE).edit();
                        prefs.putBoolean("from_crash", false);
                        prefs.apply();
                        openMainAfterCrash();
                    } else {
                        openMain();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "error loading config from server", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "error loading config", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    void openMain() {
        // position is advanced before getAdPage, so the interstitial count comes from the next ad
        // page; openMainAfterCrash advances it the same way.
        PlayerState.position++;
        ProgressDialog prog = new ProgressDialog(SplashActivity.this, R.style.dialogColor);
        // The intent is stored for BaseActivity.onActivityResult, which starts it when a result
        // for request 999 arrives.
        PlayerState.launchIntent = new Intent(SplashActivity.this, MainActivity.class);
        InterstitialLauncher launcher = new InterstitialLauncher(SplashActivity.this, getApplicationContext(), false, new RelativeLayout(getApplicationContext()), prog, PlayerState.appConfig.getAdPage(PlayerState.position).getInterstitialCount()) {
            @Override
            public void onDismissed() {
                // MainActivity is opened once the ad is dismissed, and the splash finishes so back
                // does not return to it.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        };
        launcher.showAd();
    }
    void openMainAfterCrash() {
        PlayerState.position++;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // This method is called only when fromCrash is true, so the extra is always true, and no
        // interstitial is shown on this path.
        intent.putExtra("from_crash", fromCrash);
        startActivity(intent);
        SplashActivity.this.finish();
    }
}
