/*
 * Gson model of one channel record from the channel list endpoints; its fields are read-only text,
 * and getChannelCategory substitutes a placeholder when the category is missing.
 */
package tv.syravia.usa.api.model;

import com.google.gson.annotations.SerializedName;

public class Channel {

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
    @SerializedName("channel_nameid")
    private String channelNameId;
    @SerializedName("channel_siteurl")
    private String channelSiteUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelCategory() {
        // A null or empty category is replaced with "no category", and the field itself is
        // overwritten, so the substitute persists for later reads.
        if(channelCategory == null) {
            channelCategory = "no category";
        }
        else if (channelCategory.equals("")) {
            channelCategory = "no category";
        }
        return channelCategory;
    }

    public String getChannelActive() {
        return channelActive;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public String getChannelSiteUrl() {
        return channelSiteUrl;
    }
}
