/*
 * Opens the DBTV SQLite database and defines its four tables. The two channel tables have
 * identical columns, except that tb_channels_all adds created_date. Of the two programme tables,
 * the reminder table adds programme_uniq_pi. Channels and programmes are linked through the text
 * column channel_nameid rather than a foreign key.
 */
package tv.syravia.usa.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    static String dbName = "DBTV";
    /**
     * Raising this number makes onUpgrade run on devices that hold an older version.
     */
    static int dbVersion = 1;

    public DatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // INTEGER PRIMARY KEY makes channel_id the rowid, so ids must be unique within each table.
        db.execSQL("CREATE TABLE tb_channels(channel_id INTEGER PRIMARY KEY,"
                + "channel_name TEXT,"
                + "channel_category TEXT,"
                + "channel_active INTEGER,"
                + "channel_image TEXT,"
                + "channel_nameid TEXT,"
                + "channel_siteurl TEXT)");

        db.execSQL("CREATE TABLE tb_channels_all(channel_id INTEGER PRIMARY KEY,"
                + "channel_name TEXT,"
                + "channel_category TEXT,"
                + "channel_active INTEGER,"
                + "channel_image TEXT,"
                + "channel_nameid TEXT,"
                + "channel_siteurl TEXT,"
                + "created_date DATE)");

        // A DATE column stores whatever text is written to it. ProgrammeDao filters these columns
        // with SQLite's DATE(), so values must be in a year-month-day form that SQLite's date
        // functions can read.
        db.execSQL("CREATE TABLE tb_programmes(programme_id INTEGER PRIMARY KEY,"
                + "programme_title TEXT,"
                + "programme_category TEXT,"
                + "programme_desc TEXT,"
                + "programme_start DATE,"
                + "programme_stop DATE,"
                + "channel_nameid TEXT,"
                + "isonair INTEGER)");


        db.execSQL("CREATE TABLE tb_programmes_reminder(programme_id INTEGER PRIMARY KEY,"
                + "programme_title TEXT,"
                + "programme_category TEXT,"
                + "programme_desc TEXT,"
                + "programme_start DATE,"
                + "programme_stop DATE,"
                + "channel_nameid TEXT,"
                + "programme_uniq_pi TEXT,"
                + "isonair INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all four tables and recreates them, so every stored channel, programme
        // and reminder is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS tb_channels_all");
        db.execSQL("DROP TABLE IF EXISTS tb_channels");
        db.execSQL("DROP TABLE IF EXISTS tb_programmes");
        db.execSQL("DROP TABLE IF EXISTS tb_programmes_reminder");
        onCreate(db);
    }



}
