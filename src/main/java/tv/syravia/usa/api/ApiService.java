/*
 * Declares the Retrofit endpoints: an IP location lookup, a form POST that registers the user, and
 * GET reads of categories, channels, programmes, search results and ad settings. Every method
 * except getLocation sends the caller's Authorization header. Every GET except getLocation puts an
 * apps id in its path. Each method returns a Call that has not started, so nothing goes over the
 * network until the caller executes or enqueues it.
 */
package tv.syravia.usa.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import tv.syravia.usa.api.model.Location;
import tv.syravia.usa.api.response.BaseResponse;
import tv.syravia.usa.api.response.CategoryResponse;
import tv.syravia.usa.api.response.ChannelListResponse;
import tv.syravia.usa.api.response.ContentListResponse;
import tv.syravia.usa.api.response.ProgrammeListResponse;
import tv.syravia.usa.api.response.ScheduleResponse;
import tv.syravia.usa.api.response.SearchResponse;

public interface ApiService {

    @GET("json")
    Call<Location> getLocation();

    @FormUrlEncoded
    @POST("insert/user")
    Call<BaseResponse> insertUser(
            @Header("Authorization") String auth,
            @Field("city_name") String cityName,
            @Field("country_code") String countryCode,
            @Field("region_code") String regionCode,
            @Field("user_email") String userEmail,
            @Field("apps_id") String appsId,
            @Field("device_id") String deviceId,
            @Field("ip_address") String ipAddress,
            @Field("token") String appKey,
            @Field("country") String country,
            @Field("region") String region
    );

    @GET("{apps_id}/categories")
    Call<ContentListResponse> getCategories(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId
    );

    @GET("{apps_id}/channels")
    Call<ChannelListResponse> getChannels(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId
    );

    /**
     * Same response type as getChannels, narrowed to the category whose id fills c_id.
     */
    @GET("{apps_id}/{c_id}/channels")
    Call<ChannelListResponse> getChannelsByCategory(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId,
            @Path("c_id") String categoryId
    );

    @GET("{apps_id}/onair")
    Call<ProgrammeListResponse> getOnAir(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId
    );

    @GET("{apps_id}/today")
    Call<SearchResponse> getToday(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId
    );

    /**
     * ids fills one path segment, so the caller joins several ids into one string before passing
     * them.
     */
    @GET("{apps_id}/favorites/{ids}")
    Call<ChannelListResponse> getFavorites(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId,
            @Path("ids") String ids
    );

    @GET("{apps_id}/{ch_id}/programmes_all")
    Call<ProgrammeListResponse> getProgrammes(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId,
            @Path("ch_id") String channelId
    );

    /**
     * query fills a path segment and Retrofit URL-encodes it, so a search for "news today" is sent
     * as news%20today.
     */
    @GET("{apps_id}/search/{query}")
    Call<ScheduleResponse> search(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId,
            @Path("query") String query
    );

    @GET("{apps_id}/ads-config")
    Call<CategoryResponse> getAdsConfig(
            @Header("Authorization") String auth,
            @Path("apps_id") String appsId
    );
}
