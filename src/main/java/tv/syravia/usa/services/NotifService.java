/*
 * Handles each queued intent by briefly toasting its "title" extra and posting a notification
 * built from its "title", "description" and "bigdescription" extras, whose tap opens MainActivity.
 */
package tv.syravia.usa.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import tv.syravia.usa.MainActivity;
import tv.syravia.usa.R;

/**
 * IntentService handles queued intents one at a time on a single worker thread and stops itself
 * once the queue is empty.
 */
public class NotifService extends IntentService {

    /**
     * The system needs a public no-argument constructor to create the service; the string names
     * the worker thread.
     */
    public NotifService(){
        super("Notification Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Copied into a final local so the anonymous Runnable can read it after this method
        // continues.
        final String toastTitle = intent.getStringExtra("title");
        // onHandleIntent runs on a worker thread without a Looper; show the toast on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toastTitle, Toast.LENGTH_SHORT).show();
            }
        });
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this);
        notBuilder.setLargeIcon(bmp);
        notBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notBuilder.setContentTitle(intent.getStringExtra("title"));
        notBuilder.setContentText(intent.getStringExtra("description"));
        // Auto-cancel removes the notification once the user taps it.
        notBuilder.setAutoCancel(true);
        notBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(intent.getStringExtra("bigdescription"));
        notBuilder.setStyle(bigStyle);
        Intent mainIntent = new Intent(this, MainActivity.class);
        // The request code keeps the low 28 bits of the clock, so the result always stays a
        // non-negative int.
        notBuilder.setContentIntent(PendingIntent.getActivity(this, (int)(System.currentTimeMillis() & 0xfffffff), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 999 makes each new notification replace the previous one instead of
        // stacking.
        notManager.notify(999, notBuilder.build());
    }
}
