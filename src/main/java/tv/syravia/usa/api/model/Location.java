/*
 * Gson model of the reply to ApiService.getLocation, with the city, country and region names and
 * codes; any field whose key is absent stays null.
 */
package tv.syravia.usa.api.model;

import com.google.gson.annotations.SerializedName;

public class Location {
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("query")
    private String query;
    @SerializedName("region")
    private String region;
    @SerializedName("regionName")
    private String regionName;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }
}
