/*
 * Each getClient call reads the address again and builds a new Retrofit instance, so a changed
 * BASE_URL only reaches clients built afterwards. Bodies are parsed from JSON with Gson.
 */
package com.obtenia.neex.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the content server. The server's address is the BASE_URL of the
 * "Plex" preferences, the content server on this machine when unset. Callbacks run on the main
 * thread, since the screens touch their views there.
 */
public class ApiClient {

    private static final String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient(Context context) {
        // Retrofit's baseUrl rejects a stored value whose path does not end in a slash, and
        // relative paths such as movies resolve under it.
        String baseUrl = context.getSharedPreferences("Plex", Context.MODE_PRIVATE).getString("BASE_URL", BASE_URL);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
