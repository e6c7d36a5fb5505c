/*
 * Gson model of a channel together with its programmes; getProgrammes returns the parsed list
 * itself, which is null when the JSON has no programmes key.
 */
package tv.syravia.usa.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelGroup {
	@SerializedName("channel_name")
	private String channelName;
	@SerializedName("channel_image")
    private String channelImage;
	@SerializedName("channel_nameid")
	private String channelNameId;
	@SerializedName("programmes")
	private List<Programme> programmes;

	public String getChannelName() {
		return channelName;
	}

	public String getChannelImage() {
		return channelImage;
	}

	public String getChannelNameId() {
		return channelNameId;
	}
	
	public List<Programme> getProgrammes() {
		return programmes;
	}
}
