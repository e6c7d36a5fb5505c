/*
 * Writes channel rows into tb_channels_all and empties that table. Inserts go through the
 * SQLiteOpenHelper passed to the constructor, while clearChannels uses the database this class
 * inherits from DatabaseHelper. Every row written by one instance carries the same created_date,
 * which is taken once at construction.
 */
package tv.syravia.usa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tv.syravia.usa.api.model.Channel;
import tv.syravia.usa.api.model.Programme;
import tv.syravia.usa.ui2.DateUtil;

public class ChannelDao extends DatabaseHelper{

    Context c;
    SQLiteOpenHelper helper;
    SQLiteDatabase db;

    String createdDate;

    public ChannelDao(Context context, SQLiteOpenHelper sh) {
        super(context);
        helper = sh;
        c = context;
        // This value is captured once, so rows inserted hours later by the same instance still get
        // the construction-time date.
        createdDate = DateUtil.currentDate();
    }


    public long insertChannel(Channel channel) {

        db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_id", channel.getChannelId());
        values.put("channel_name", channel.getChannelName());
        values.put("channel_category", channel.getChannelCategory());
        values.put("channel_active", channel.getChannelActive());
        values.put("channel_image", channel.getChannelImage());
        values.put("channel_nameid", channel.getChannelNameId());
        values.put("channel_siteurl", channel.getChannelSiteUrl());
        values.put("created_date", createdDate);

        // channel_id is the primary key, so a repeated id makes insert return -1 instead of a row
        // id.
        return db.insert("tb_channels_all", null, values);

    }


    /**
     * Uses the same column mapping as the Channel overload, reading the channel fields that a
     * Programme carries.
     */
    public long insertChannel(Programme programme) {

        db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_id", programme.getChannelId());
        values.put("channel_name", programme.getChannelName());
        values.put("channel_category", programme.getChannelCategory());
        values.put("channel_active", programme.getChannelActive());
        values.put("channel_image", programme.getChannelImage());
        values.put("channel_nameid", programme.getChannelNameId());
        values.put("channel_siteurl", programme.getChannelSiteUrl());
        values.put("created_date", createdDate);

        return db.insert("tb_channels_all", null, values);

    }


    public void clearChannels() {
        // The always-true where clause "1" deletes every row.
        getWritableDatabase().delete("tb_channels_all","1",new String[]{});
    }


}
