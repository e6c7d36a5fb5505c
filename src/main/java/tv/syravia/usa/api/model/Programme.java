/*
 * Gson model of one schedule entry: programme text, start and stop times, and a copy of its
 * channel's fields. The text getters replace null or empty values with placeholders, and the time
 * getters format the Date fields as either HH:mm or yyyy-MM-dd HH:mm:ss. The String setters for
 * start and stop parse that same full pattern, so text from getStartDateTime can be read back
 * through setStart.
 */
package tv.syravia.usa.api.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Programme {
    @SerializedName("programme_id")
    private String programmeId;
    @SerializedName("programme_title")
    private String title;
    @SerializedName("programme_category")
    private String category;
    @SerializedName("programme_desc")
    private String description;
    /**
     * When parsed through the ApiClients converters, Gson fills this Date using their yyyy-MM-dd
     * HH:mm:ss format.
     */
    @SerializedName("programme_start")
    private Date start;
    @SerializedName("programme_stop")
    private Date stop;
    @SerializedName("channel_nameid")
    private String channelNameId;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_category")
    private String channelCategory;
    @SerializedName("channel_active")
    private String channelActive;
    @SerializedName("channel_image")
    private String channelImage;
    @SerializedName("channel_siteurl")
    private String channelSiteUrl;
    /**
     * isonair arrives as a number, and isOnAir treats any nonzero value as on air.
     */
    @SerializedName("isonair")
    private int onAir;

    public String getProgrammeId() {
        return programmeId;
    }

    public void setProgrammeId(String programmeId) {
        this.programmeId = programmeId;
    }

    public String getTitle() {
        // Newlines are removed on each read, so "Late\nNews" is returned as "LateNews"; a title
        // that was never set throws NullPointerException.
        return title.replace("\n", "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        // As in the other text getters, the placeholder overwrites the field, so later reads skip
        // the check.
        if(category == null) {
            category = "no category available";
        }
        else if(category.equals("")) {
            category = "no category available";
        }
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        if(description == null) {
            description = "no description available";
        }
        else if(description.equals("")) {
            description = "no description available";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public void setChannelNameId(String channelNameId) {
        this.channelNameId = channelNameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String name) {
        channelName = name;
    }

    public String getChannelCategory() {
        if(channelCategory == null) {
            channelCategory = "no category available";
        }
        else if (channelCategory.equals("")) {
            channelCategory = "no category available";
        }
        return channelCategory;
    }

    public String getChannelActive() {
        return channelActive;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getChannelSiteUrl() {
        return channelSiteUrl;
    }

    public String getStartTimeText() {
        // A new formatter is made on every call, so no formatter state is shared between calls. It
        // uses the device's default time zone, and Locale.ENGLISH keeps the digits ASCII whatever
        // the device locale. A null start throws.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(start);
    }

    public String getStopTimeText() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(stop);
    }

    public boolean isOnAir() {
        return onAir != 0;
    }

    public void setOnAir(int onAir) {
        this.onAir = onAir;
    }

    public String getStartDateTime() {
        // Gives the same pattern that setStart and setStop parse, so the output can be read back
        // through them.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return format.format(start);
    }

    public String getStopDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return format.format(stop);
    }

    // Falls back to the current time when the text cannot be parsed.
    public void setStart(String start) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        try {
            // Text without the seconds part, such as one in HH:mm form, fails to parse; the
            // finally block then stores the current time.
            date = format.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            this.start = date;
        }
    }

    // Falls back to the current time when the text cannot be parsed.
    public void setStop(String stop) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        try {
            // Same parsing and fallback as setStart, applied to the stop time.
            date = format.parse(stop);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            this.stop = date;
        }
    }
}
