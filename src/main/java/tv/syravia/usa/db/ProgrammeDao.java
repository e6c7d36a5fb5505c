/*
 * Stores programme listings in tb_programmes and reads them back by day. getProgrammesByDate joins
 * each programme to its channel in tb_channels_all on channel_nameid to fill in the channel name
 * and image. getAirDates lists the distinct days that have programmes. Inserts and reads use the
 * SQLiteOpenHelper passed to the constructor, while clearProgrammes uses the inherited
 * DatabaseHelper database.
 */
package tv.syravia.usa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.syravia.usa.api.model.Programme;

public class ProgrammeDao extends DatabaseHelper {

    Context c;
    SQLiteOpenHelper helper;
    SQLiteDatabase db;

    public ProgrammeDao(Context context, SQLiteOpenHelper sh) {
        super(context);
        helper = sh;
        c = context;
    }


    public long insertProgramme(Programme programme) {

        db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // programme_id is the primary key, so inserting an id that is already stored fails and
        // insert returns -1.
        values.put("programme_id", programme.getProgrammeId());
        values.put("programme_title", programme.getTitle());
        values.put("programme_category", programme.getCategory());
        values.put("programme_desc", programme.getDescription());
        values.put("programme_start", programme.getStartDateTime());
        values.put("programme_stop", programme.getStopDateTime());
        values.put("channel_nameid", programme.getChannelNameId());
        // The boolean is stored as 1 or 0 and read back with getInt.
        values.put("isonair", programme.isOnAir() ? 1 : 0);

        return db.insert("tb_programmes", null, values);

    }


    public List<Programme> getProgrammesByDate(String pDate) {
        List<Programme> programmes = Lists.newArrayList();
        // LEFT JOIN keeps programmes whose channel is missing from tb_channels_all; for those,
        // channel_name and channel_image come back null. The filter compares SQLite's
        // year-month-day DATE() of the start with pDate, so pDate must use that same form. A start
        // value that DATE() cannot read yields NULL and never matches.
        String sql = "SELECT * FROM tb_programmes "
                    +"LEFT JOIN tb_channels_all ON (tb_programmes.channel_nameid = tb_channels_all.channel_nameid) "
                    +"WHERE DATE(programme_start) = ?";

        db = helper.getReadableDatabase();
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(pDate)});

        // moveToFirst is false on an empty result, so the method returns an empty list rather than
        // null.
        if (cr.moveToFirst()) {
            do {

                Programme model = new Programme();
                model.setProgrammeId(cr.getString(cr.getColumnIndex("programme_id")));
                model.setTitle(cr.getString(cr.getColumnIndex("programme_title")));
                model.setCategory(cr.getString(cr.getColumnIndex("programme_category")));
                model.setDescription(cr.getString(cr.getColumnIndex("programme_desc")));
                model.setStop(cr.getString(cr.getColumnIndex("programme_stop")));
                model.setStart(cr.getString(cr.getColumnIndex("programme_start")));
                // SELECT * holds channel_nameid twice and getColumnIndex names the joined table's,
                // which is null for a channel not in tb_channels_all; the first is the programme's.
                model.setChannelNameId(cr.getString(Arrays.asList(cr.getColumnNames()).indexOf("channel_nameid")));
                model.setOnAir(cr.getInt(cr.getColumnIndex("isonair")));
                // channel_name and channel_image exist only in tb_channels_all, so these lookups
                // are unambiguous.
                model.setChannelName(cr.getString(cr.getColumnIndex("channel_name")));
                model.setChannelImage(cr.getString(cr.getColumnIndex("channel_image")));

                programmes.add(model);

            } while (cr.moveToNext());
        }
        cr.close();

        return programmes;

    }


    public void clearProgrammes() {
        getWritableDatabase().delete("tb_programmes","1",new String[]{});
    }


    public ArrayList getAirDates() {

        ArrayList list = new ArrayList();
        db = helper.getReadableDatabase();

        // GROUP BY yields one row per distinct start day, however many programmes fall on that
        // day.
        String sql = "SELECT DATE(programme_start) as pa FROM tb_programmes GROUP BY DATE(programme_start)";
        Cursor cr = db.rawQuery(sql, null);

        if (cr.moveToFirst()) {
            do {

                // The parsed Date is midnight of that day in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Falls back to the current date when a stored date cannot be parsed
                Date date = new Date();
                try {
                    date = format.parse(cr.getString(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                } finally {
                    list.add(date);
                }

            } while (cr.moveToNext());
        }
        cr.close();

        return list;
    }

}
