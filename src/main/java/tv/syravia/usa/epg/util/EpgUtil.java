/*
 * Static helpers for the programme guide: clock and weekday formatting, image loading through one
 * shared Picasso instance, and minute counts within the current day of a named time zone. The
 * zone-aware helpers all rely on currentTimeIn.
 */
package tv.syravia.usa.epg.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EpgUtil {

    private static final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
    private static Picasso picasso;

    public static String formatTime(long epochMillis) {
        // Prints in Joda's default time zone as a 24-hour clock, such as 09:05.
        return timeFormat.print(epochMillis);

    }

    public static String formatDate(long epochMillis) {
        // Gives the weekday name in the default locale and zone, such as Monday.
        return new LocalDate(epochMillis).dayOfWeek().getAsText();

    }

    public static void loadImage(Context context, String url, int width, int height, Target target) {

        initPicasso(context);
        picasso.load(url).resize(width, height).centerInside().into(target);

    }


    private static void initPicasso(Context context) {
        // Picasso is built only once; later calls reuse that instance and ignore the context they
        // pass.
        if (picasso == null) {



                picasso = new Picasso.Builder(context)
                        .downloader(new OkHttpDownloader(new OkHttpClient()))
                        .listener(new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                                Log.e("EPGUtil", exception.toString());
                            }
                        })
                        .build();

        }

    }


    public static int minutesSinceDayStart(String timeZone) {
        DateTime now = currentTimeIn(timeZone);
        DateTime dayStart = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, 0);
        // dayStart's minute of day is 0, so the result is simply now's minute of day; at 14:30
        // this gives 870.
        return now.getMinuteOfDay() - dayStart.getMinuteOfDay();
    }

    public static int minutesUntilDayEnd(String timeZone) {
        DateTime now = currentTimeIn(timeZone);
        DateTime dayEnd = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 23, 59, 59);
        // 23:59:59 is minute 1439, so at 14:30 this gives 1439 - 870 = 569.
        return dayEnd.getMinuteOfDay() - now.getMinuteOfDay();
    }

    public static DateTime currentTimeIn(String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

        Date now = new Date();
        String formatted = sdf.format(now);
        // The zone's wall-clock time is printed as text and then parsed back without a zone. The
        // resulting fields therefore read as that zone's local time, but the millis treat that
        // time as if it were in the default zone. An unknown zone ID falls back to GMT in
        // TimeZone.getTimeZone.
        return DateTime.parse(formatted, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }



}
