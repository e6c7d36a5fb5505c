package tv.syravia.usa.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One channel category with its channel count and up to three logo URLs.
 */
public class CategoryInfo {
    @SerializedName("category_title")
    private String categoryTitle;
    @SerializedName("total_count")
    private int totalCount;
    /**
     * Comma-separated, e.g. "http://a/1.png,http://a/2.png"; "" when no channel has an image.
     */
    @SerializedName("logo_urls")
    private String logoUrls;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getLogoUrls() {
        return logoUrls;
    }
}
