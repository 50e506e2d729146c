/*
 * Wraps a Retrofit client for the SoundCloud tracks endpoint and builds stream URLs for tracks.
 * Each API instance builds its own REST adapter against BASE_SOUNDCLOUD, and search returns an
 * RxJava Observable for GET /tracks with the query and a client ID. Both search and
 * getStreamingURL pick a client ID at random on each call, so two calls may use different IDs.
 */
package com.priratec.musikagratis.api;

import com.priratec.musikagratis.model.SoundCloudResponse;

import java.util.List;
import java.util.Random;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public class API {

    /**
     * Retrofit generates the implementation of this interface at runtime from its annotations.
     */
    private interface BackendService {
        @GET("/tracks")
        Observable<List<SoundCloudResponse.SoundCloudItem>> search(@Query("q") String q, @Query("client_id") String client_ids);
    }

    // The system property soundcloud.url points the app at another server, such as a stand-in.
    private static String BASE_SOUNDCLOUD=System.getProperty("soundcloud.url", "https://api.soundcloud.com");

    private static String[] CLIENT_IDS = {"YOUR_SOUNDCLOUD_CLIENT_ID_1", "YOUR_SOUNDCLOUD_CLIENT_ID_2", "YOUR_SOUNDCLOUD_CLIENT_ID_3"};

    private BackendService backendService;

    public API() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(BASE_SOUNDCLOUD).build();
        backendService = restAdapter.create(BackendService.class);
    }

    public Observable<List<SoundCloudResponse.SoundCloudItem>> search(String q) {
        return backendService.search(q, getClientID());
    }

    /**
     * Built as a plain string rather than through Retrofit; for example, id 42 gives
     * BASE_SOUNDCLOUD + "/tracks/42/stream?client_id=" + the chosen ID + "&.mp3".
     */
    public static String getStreamingURL(String itemId) {
        return BASE_SOUNDCLOUD + "/tracks/" + itemId + "/stream?client_id=" + getClientID() + "&.mp3";
    }

    /**
     * nextInt(len) yields 0 to len-1, so each of the three IDs can be chosen; an empty array would
     * make nextInt throw.
     */
    private static String getClientID() {
        int len = CLIENT_IDS.length;
        return CLIENT_IDS[new Random().nextInt(len)];
    }

}
