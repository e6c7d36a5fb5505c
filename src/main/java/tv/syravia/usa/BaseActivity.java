/*
 * Base screen for the app. Each onCreate installs a default crash handler that saves a from_crash
 * flag and then passes the crash on. Its lifecycle callbacks keep PlayerState in step: autoPlay is
 * cleared on resume and set when the user leaves the app, and position is decremented on destroy.
 */
package tv.syravia.usa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import tv.syravia.usa.player.PlayerState;

public class BaseActivity extends AppCompatActivity {
    // The handler in place before the app's own, read once; it is handed each crash so the
    // process still ends.
    static Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remember the crash so the next launch goes straight to the main screen
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences("tvguide", MODE_PRIVATE).edit();
                prefs.putBoolean("from_crash", true);
                // commit writes synchronously, so the flag reaches storage before the previous
                // handler lets the process end.
                boolean result = prefs.commit();
                Log.e("save", String.valueOf(result));
                // previousHandler was captured at class load, so reinstalling the handler in every
                // onCreate never chains one app handler onto another.
                previousHandler.uncaughtException(t, e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerState.autoPlay = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerState.position--;
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        PlayerState.autoPlay = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 starts whatever intent is stored in PlayerState.launchIntent, such as
        // the MainActivity intent that SplashActivity.openMain sets.
        if(requestCode == 999) {
            startActivity(PlayerState.launchIntent);
        }
    }
}
