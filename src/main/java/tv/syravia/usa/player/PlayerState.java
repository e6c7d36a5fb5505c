/*
 * Shared player settings held in static fields for the whole process; selectedIds collects ids
 * that joinSelectedIds turns into one comma-separated string.
 */
package tv.syravia.usa.player;

import android.content.Intent;

import java.util.ArrayList;

import tv.syravia.usa.api.model.AppConfig;

public class PlayerState {

    public static boolean autoPlay;
    public static boolean paused;
    public static boolean muted;
    public static int maxItems = 10;
    public static Intent launchIntent;
    public static AppConfig appConfig;
    public static int position;
    public static boolean unityAdsFailed;

    public static ArrayList selectedIds = new ArrayList();

    /**
     * Joins the elements in list order, so ids [3, 7] give "3" and then "3,7", and an empty list
     * gives "". A comma is added only once ids is non-empty.
     */
    public static String joinSelectedIds() {
        String ids = "";
        for (int i=0; i< PlayerState.selectedIds.size(); i++) {
            if (ids.equals("")) {
                ids += PlayerState.selectedIds.get(i);
            } else {
                ids += "," + PlayerState.selectedIds.get(i);
            }
        }
        return ids;
    }
}
