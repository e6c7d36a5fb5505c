/*
 * Builds three shared Retrofit clients on first use. Each uses a Gson converter that reads dates
 * as yyyy-MM-dd HH:mm:ss and sends fields typed RequestDeserializer through that class's own
 * adapter. The three builders differ only in their base URL.
 */
package tv.syravia.usa.api;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.gson.GsonConverterFactory;

import tv.syravia.usa.api.model.RequestDeserializer;

/**
 * Each client is built on first use and then shared, one per base URL. Each base URL can be set by a
 * system property (tvguide.tv.url, tvguide.apps.url, tvguide.ip.url) read at that first use.
 */
public class ApiClients {
    private static Retrofit tvClient;
    private static Retrofit appsClient;
    private static Retrofit ipClient;

    public static Retrofit getTvClient() {
        if (tvClient == null) {
            // Relative paths in ApiService resolve against this base, so "{apps_id}/channels" with
            // apps id 7 becomes .../tv/7/channels under the default URL.
            tvClient = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tvguide.tv.url", "https://api.tvlisting.example/tv/"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(RequestDeserializer.class, new RequestDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create()))
                    .build();

        }
        return tvClient;
    }

    public static Retrofit getAppsClient() {
        if (appsClient == null) {
            appsClient = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tvguide.apps.url", "https://api.tvlisting.example/apps/"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(RequestDeserializer.class, new RequestDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create()))
                    .build();
        }
        return appsClient;
    }

    public static Retrofit getIpClient() {
        if (ipClient == null) {
            ipClient = new Retrofit.Builder()
                    .baseUrl(System.getProperty("tvguide.ip.url", "http://ip-api.com"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(RequestDeserializer.class, new RequestDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create()))
                    .build();
        }
        return ipClient;
    }

}
