/*
 * Shows a two-column grid of flags fetched from the API. When the view is created, it reads an API
 * key from the "Plex" preferences, connects the RecyclerView to a BanderaAdapter and calls
 * retrofit(). That method requests page 1 and passes the results to the adapter. The progress bar
 * and error layout trade visibility through showErrorView and hideErrorView. Both the retry button
 * and the pagination callback run retrofit() again.
 */
package com.obtenia.neex.ui.television.banderas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenia.neex.R;
import com.obtenia.neex.Utils.PaginationAdapterCallback;
import com.obtenia.neex.api.ApiClient;
import com.obtenia.neex.api.ApiInterface;
import com.obtenia.neex.model.Bandera;
import com.obtenia.neex.model.response.BanderasResponse;
import com.obtenia.neex.ui.television.banderas.adapter.BanderaAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BanderasFragment_Television extends Fragment implements PaginationAdapterCallback {
    ProgressBar progressBar;
    Handler mHandler;
    Runnable myRunnable;
    RecyclerView rv;
    LinearLayout errorLayout;
    Button btnRetry;
    Context mContext;
    BanderaAdapter bAdapter;
    GridLayoutManager gridLayoutManager;
    ApiInterface apiService;
    /**
     * Both are read from shared preferences in onCreateView and stay null when the key was never
     * stored; TMBDB_API_KEY is passed unchanged to the request.
     */
    private String TMBDB_API_KEY, ADMOB_PLEX_BANNER_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banderas_television, container, false);
        // onAttach runs first and may have stored the application context; this replaces it with
        // the hosting activity, which the adapter built below keeps for its fragment transaction
        // cast.
        mContext = getActivity();

        SharedPreferences prefs = mContext.getSharedPreferences("Plex", Context.MODE_PRIVATE);
        TMBDB_API_KEY = prefs.getString("TMBDB_API_KEY", null);
        ADMOB_PLEX_BANNER_2 = prefs.getString("ADMOB_PLEX_BANNER_2", null);

        rv = view.findViewById(R.id.main_recycler_bandera);
        progressBar = view.findViewById(R.id.main_progress);
        errorLayout = view.findViewById(R.id.error_layout);
        btnRetry = view.findViewById(R.id.error_btn_retry);
        bAdapter = new BanderaAdapter(mContext);

        // A span count of 2 puts two flags on each row.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(bAdapter);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retrofit();
            }
        });

        // The first load starts as soon as the view exists; each call builds a new service and
        // asks for page 1 again.
        retrofit();

        analytics();

        return view;
    }

    private void analytics() {
        FirebaseAnalytics.getInstance(mContext).setCurrentScreen(getActivity(), "Banderas_Fragment", null);
    }

    private void retrofit() {
        hideErrorView();

        // create an instance of the ApiInterface
        apiService = ApiClient.getClient(mContext).create(ApiInterface.class);

        // fetch the first page of flags as a BanderasResponse
        Call<BanderasResponse> call = apiService.getResponseBanderas(TMBDB_API_KEY, 1);

        // finally, execute the request
        call.enqueue(new Callback<BanderasResponse>() {
            @Override
            public void onResponse(Call<BanderasResponse> call, Response<BanderasResponse> response) {
                // The network call was a success and we got a response
                hideErrorView();
                try {
                    List<Bandera> results = response.body().getResults();
                    // Reached only when the body and its results could be read. Otherwise the
                    // error view is shown.
                    progressBar.setVisibility(View.GONE);
                    // Results are appended to whatever the adapter already holds, and only its
                    // first 20 entries become rows.
                    bAdapter.addAll(results);
                } catch (Exception e) {
                    // an error status (no body) or a malformed response
                    showErrorView(e);
                }
            }

            @Override
            public void onFailure(Call<BanderasResponse> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                // Transport failures such as no connection arrive here instead of onResponse, and
                // they share the same error view.
                showErrorView(t);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is touched only when a runnable has been assigned; all of its pending
        // messages and that runnable are dropped.
        if (myRunnable != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacks(myRunnable);
        }
    }

    @Override
    public void retryPageLoad() {
        retrofit();
    }

    /**
     * Show error View
     *
     * @param throwable the failure that caused the error
     */
    private void showErrorView(Throwable throwable) {
        // Switches only from GONE, so repeated failures leave the views as they are; the throwable
        // itself is not used.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hide error View
     */
    private void hideErrorView() {
        // The progress bar is shown again only when leaving the error state; if the error layout
        // is already GONE, neither view changes.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to the application context only when no context is set yet.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }
}
