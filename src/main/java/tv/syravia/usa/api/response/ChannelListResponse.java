/*
 * Gson target that maps the JSON "data" array to a list of Channel; getData returns that field,
 * which stays null if the member is absent.
 */
package tv.syravia.usa.api.response;

import java.util.List;

import tv.syravia.usa.api.model.Channel;

public class ChannelListResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data")
    private List<Channel> data;

    public List<Channel> getData() {
        return this.data;
    }

}
