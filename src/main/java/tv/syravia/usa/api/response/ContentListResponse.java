/*
 * Gson target that maps the JSON "data" array to a list of CategoryInfo; getData returns that
 * field, which stays null if the member is absent.
 */
package tv.syravia.usa.api.response;

import java.util.List;

import tv.syravia.usa.api.model.CategoryInfo;

public class ContentListResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data")
    private List<CategoryInfo> data;

    public List<CategoryInfo> getData() {
        return this.data;
    }
}
