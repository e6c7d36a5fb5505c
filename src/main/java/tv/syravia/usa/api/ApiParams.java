package tv.syravia.usa.api;

import android.app.Activity;
import android.content.Context;

import tv.syravia.usa.R;

/**
 * The two values every back-end call sends: the Authorization header and the apps_id.
 */
public class ApiParams {

    private static final String AUTHORIZATION = "tvguide-usa";

    public static String authorization() {
        return AUTHORIZATION;
    }

    public static String appsId(Context context) {
        return context.getString(R.string.apps_id);
    }

    public static String getAppKey(Activity activity) {
        return appsId(activity);
    }

    public static String getLabel(Activity activity) {
        return activity.getString(R.string.app_name);
    }
}
