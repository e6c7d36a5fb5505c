/*
 * Gson target that maps the JSON "data" array to a list of Programme; getData returns that field,
 * which stays null if the member is absent.
 */
package tv.syravia.usa.api.response;

import java.util.List;

import tv.syravia.usa.api.model.Programme;

public class ProgrammeListResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data")
    private List<Programme> data;

    public List<Programme> getData() {
        return this.data;
    }

}
