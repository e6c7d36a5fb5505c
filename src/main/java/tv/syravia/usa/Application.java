/*
 * Runs once when the process starts, before any screen: it installs a font override for the
 * MONOSPACE family using ar.ttf, starts OneSignal push handling and tags the device with the app's
 * display name.
 */
package tv.syravia.usa;

import com.onesignal.OneSignal;

/**
 * global application context
 */
public final class Application extends android.app.Application {

    /**
     * bootstrap the application component
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FontOverride.setDefaultFont(this, "MONOSPACE", "ar.ttf");
        OneSignal.startInit(this).inFocusDisplaying(
                OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        OneSignal.sendTag("app", getString(R.string.app_name));
    }
}
