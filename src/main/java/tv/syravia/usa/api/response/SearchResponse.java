/*
 * Gson target that maps the JSON "data" array to a list of ChannelGroup; getData returns that
 * field, which stays null if the member is absent.
 */
package tv.syravia.usa.api.response;

import java.util.List;

import tv.syravia.usa.api.model.ChannelGroup;

public class SearchResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data")
    private List<ChannelGroup> data;

    public List<ChannelGroup> getData() {
        return this.data;
    }

}
