/*
 * Three GET endpoints of one shape, relative to the client's base URL. Each sends the key and a
 * page number as query parameters and returns a wrapper holding a results list. Retrofit leaves a
 * null apiKey out of the query string.
 */
package com.obtenia.neex.api;

import com.obtenia.neex.model.response.BanderasResponse;
import com.obtenia.neex.model.response.MoviesResponse;
import com.obtenia.neex.model.response.TelevisionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content server's lists, each asked for a page at a time.
 */
public interface ApiInterface {

    @GET("movies")
    Call<MoviesResponse> getResponseMovies(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("television")
    Call<TelevisionResponse> getResponseTelevision(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("banderas")
    Call<BanderasResponse> getResponseBanderas(@Query("api_key") String apiKey, @Query("page") int page);
}
