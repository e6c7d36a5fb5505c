/*
 * Gson target whose JSON "data" member maps to a single AppConfig object, not a list.
 */
package tv.syravia.usa.api.response;

import tv.syravia.usa.api.model.AppConfig;

public class CategoryResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data")
    private AppConfig data;

    public AppConfig getData() {
        return this.data;
    }
}
