/*
 * Builds the home screen each time its view is created. It reads the API key from the Plex
 * preferences, starts loading two interstitials into static fields, and attaches two horizontal
 * lists with empty adapters. Then it fires both page-1 requests; their callbacks arrive on the
 * main thread through ApiClient's executor and append to the matching adapter.
 */
package com.obtenia.neex.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obtenia.neex.R;
import com.obtenia.neex.api.ApiClient;
import com.obtenia.neex.api.ApiInterface;
import com.obtenia.neex.model.response.MoviesResponse;
import com.obtenia.neex.model.response.TelevisionResponse;
import com.obtenia.neex.ui.home.adapter.TelevisionHomeAdapter;
import com.obtenia.neex.ui.movie.adapter.AdapterDetailsMovies;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: a row of movies and a row of television channels, both from the first page of the
 * content server. It also makes the interstitials that the details screens show.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so other classes can read them; each onCreateView overwrites both with new ads that
     * are still loading.
     */
    public static InterstitialAd selectTelevision, selectMovie;

    AdapterDetailsMovies moviesAdapter;
    TelevisionHomeAdapter televisionAdapter;
    ApiInterface apiService;
    Context mContext;
    /**
     * Null when the preference is unset, and Retrofit then leaves api_key out of both requests.
     */
    private String TMBDB_API_KEY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();

        SharedPreferences prefs = mContext.getSharedPreferences("Plex", Context.MODE_PRIVATE);
        TMBDB_API_KEY = prefs.getString("TMBDB_API_KEY", null);

        selectTelevision = new InterstitialAd(mContext);
        selectTelevision.loadAd(new AdRequest.Builder().build());
        selectMovie = new InterstitialAd(mContext);
        selectMovie.loadAd(new AdRequest.Builder().build());

        RecyclerView rvMovies = view.findViewById(R.id.recycler_movies_home);
        // Adapters start empty and are attached before the requests go out, so results that arrive
        // later are announced through the adapters' insert notifications.
        moviesAdapter = new AdapterDetailsMovies(mContext);
        rvMovies.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvMovies.setAdapter(moviesAdapter);

        RecyclerView rvTelevision = view.findViewById(R.id.recycler_television_home);
        televisionAdapter = new TelevisionHomeAdapter(mContext);
        rvTelevision.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvTelevision.setAdapter(televisionAdapter);

        // Built per view, so it uses the BASE_URL stored at that moment.
        apiService = ApiClient.getClient(mContext).create(ApiInterface.class);
        // Both requests are queued at once, and their callbacks may arrive in either order; each
        // touches only its own adapter.
        movies();
        television();
        return view;
    }

    private void movies() {
        apiService.getResponseMovies(TMBDB_API_KEY, 1).enqueue(new Callback<MoviesResponse>() {
            @Override
            public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                // A non-2xx status reaches onResponse with a null body, so an error status just
                // leaves the row empty. Only network or parsing errors reach onFailure.
                if (response.body() != null) {
                    moviesAdapter.addAll(response.body().getResults());
                }
            }

            @Override
            public void onFailure(Call<MoviesResponse> call, Throwable t) {
                // Failures are only logged; the row stays empty and nothing retries it.
                t.printStackTrace();
            }
        });
    }

    private void television() {
        apiService.getResponseTelevision(TMBDB_API_KEY, 1).enqueue(new Callback<TelevisionResponse>() {
            @Override
            public void onResponse(Call<TelevisionResponse> call, Response<TelevisionResponse> response) {
                // The same null-body rule applies as for movies.
                if (response.body() != null) {
                    televisionAdapter.addAll(response.body().getResults());
                }
            }

            @Override
            public void onFailure(Call<TelevisionResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
