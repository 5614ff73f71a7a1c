/*
 * Shows one movie's details from intent extras, loads a shuffled list of other movies into a
 * three-column grid, and offers play, trailer, report and favourite actions. onCreate binds the
 * views, reads a stored API key and the extras, fills the header, and then starts the movie
 * request, analytics and banner loading, in that order. The request runs asynchronously; its
 * callback reveals the similar-movies section and fills the adapter created earlier in onCreate.
 * Taps on the trailer, report and favourite buttons also call show on HomeFragment.selectMovie
 * when it reports isLoaded. A confirm dialog and storage-permission helpers queue a download of
 * the movie URL through DownloadManager.
 */
package com.obtenia.neex.ui.movie;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtenia.neex.R;
import com.obtenia.neex.api.ApiClient;
import com.obtenia.neex.api.ApiInterface;
import com.obtenia.neex.model.Movie;
import com.obtenia.neex.model.response.MoviesResponse;
import com.obtenia.neex.player.Web_PlayerActivity;
import com.obtenia.neex.ui.home.HomeFragment;
import com.obtenia.neex.ui.movie.adapter.AdapterDetailsMovies;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the back, play, trailer, report and favourite views itself, dispatching on
 * view id.
 */
public class DetailsMovie_Activity extends AppCompatActivity implements View.OnClickListener {

    ApiInterface apiService;
    ImageView backMovie;
    TextView title,year,descripcion,genero;
    KenBurnsView imageDetail;
    LinearLayout linearMovieSimil;
    LottieAnimationView lottieTrailer, lottieReport, lottieFavoriteBorder;
    RecyclerView recycler_similarMovie;
    AdapterDetailsMovies adapter;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    ImageView starplay;

    //Obtenemos los datos enviados
    String IDENTIFICADOR,NOMBRE,YEAR,NAME,TRAILER,GENERO,IMAGE,SINOPSIS,URL_MOVIE;

    /**
     * currentPage is only read when building the request, so the similar-movies call always asks
     * for page 1.
     */
    private final static int PAGE_START = 1;
    private int currentPage = PAGE_START;

    private String TMBDB_API_KEY;

    /**
     * Read only in onPause, where they are cleared if myRunnable is set.
     */
    Handler mHandler;
    Runnable myRunnable;

    //TODO: ADMOB
    private AdView banner_detailsMovie_1, banner_detailsMovie_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_movie_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imageDetail = findViewById(R.id.poster_movie_detail);
        title = findViewById(R.id.name_movie);
        year = findViewById(R.id.año_peli);
        descripcion = findViewById(R.id.descripcion_peli);
        genero = findViewById(R.id.genero_peli);

        progressBar = findViewById(R.id.main_progress);
        linearMovieSimil = findViewById(R.id.linerLayout_movieSimilar);
        CollapsingToolbarLayout toolbar_layout = findViewById(R.id.toolbar_layout);
        starplay = findViewById(R.id.start_play);
        backMovie = findViewById(R.id.back_fragment);
        lottieReport = findViewById(R.id.lottie_report);
        lottieFavoriteBorder = findViewById(R.id.lottie_favorite);
        lottieTrailer = findViewById(R.id.lottie_trailer_movie);

        // Read from the app's private preferences; a missing key yields null, which is passed
        // as-is to the API call.
        SharedPreferences shared = getSharedPreferences("Plex", Context.MODE_PRIVATE);
        TMBDB_API_KEY = shared.getString("TMBDB_API_KEY", null);

        //Recibir GUI , URL
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // NOMBRE feeds the toolbar, the player and the download title; NAME is the visible title
        // and the download file name; URL_MOVIE is both the player stream and the download source.
        IDENTIFICADOR = extras.getString("Identificador");
        NOMBRE = extras.getString("Nombre");
        NAME = extras.getString("Name");
        YEAR = extras.getString("Año");
        GENERO = extras.getString("Genero");
        SINOPSIS = extras.getString("Descripcion");
        IMAGE = extras.getString("Imagen");
        TRAILER = extras.getString("Trailer");
        URL_MOVIE = extras.getString("Video");

        // Any exception while filling the header is logged, and the rest of onCreate still runs.
        try {
            toolbar_layout.setTitle(NOMBRE);
            title.setText(NAME);
            year.setText(YEAR);
            genero.setText(GENERO);
            descripcion.setText(SINOPSIS);
            // Both callbacks return false, so Glide places the image or handles the error as
            // usual; the listener adds no behaviour.
            loadImage(IMAGE).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageDetail);
        }catch (Exception e){
            Log.i("TAG :",e.toString());
        }

        //TODO: RECYCLER PELICULAS SIMILARES
        recycler_similarMovie = findViewById(R.id.recycler_movies_similares);
        adapter = new AdapterDetailsMovies(this);
        // Three columns per row for the similar-movies grid.
        gridLayoutManager = new GridLayoutManager(this,3);
        recycler_similarMovie.setLayoutManager(gridLayoutManager);
        recycler_similarMovie.setItemAnimator(new DefaultItemAnimator());
        recycler_similarMovie.setAdapter(adapter);

        //ONCLICK
        backMovie.setOnClickListener(this);
        starplay.setOnClickListener(this);
        lottieTrailer.setOnClickListener(this);
        lottieReport.setOnClickListener(this);
        lottieFavoriteBorder.setOnClickListener(this);

        // Runs after the adapter is attached, because the response callback adds straight into it.
        retrofit();
        analytics();
        Ads();
    }
    private void analytics() {
        //TODO: ANALISTICAS //DetailsMovieSD_Fragment
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "DetailsMovieSD_Fragment", null);
    }

    private RequestBuilder<Drawable> loadImage(@NonNull String posterPath) {
        return Glide
                .with(this)
                .load(posterPath)
                .centerCrop();
    }
    private void retrofit() {
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        // TMBDB_API_KEY and page 1 are the only query inputs; the call is enqueued, so onResponse
        // runs later on the main thread.
        Call<MoviesResponse> call = apiService.getResponseMovies(TMBDB_API_KEY, currentPage);
        call.enqueue(new Callback<MoviesResponse>() {
            @Override
            public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                try {
                    // A null body throws here; the list stays hidden and the progress bar goes.
                    List<Movie> movies = response.body().getResults();
                        linearMovieSimil.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Shuffles the returned list in place, so the grid order changes on each
                        // visit.
                        Collections.shuffle(movies);
                        adapter.addAll(movies);
                }catch (Exception e){
                    progressBar.setVisibility(View.GONE);
                    Log.i("TAG :",e.toString());
                }
            }
            @Override
            public void onFailure(Call<MoviesResponse> call, Throwable t) {
                // A network failure only prints the stack trace; the section stays hidden and the
                // progress bar is left as is.
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_fragment:
                finish();
                break;
            case R.id.start_play:
                openPlayer();
                break;
            case R.id.lottie_trailer_movie:
                //TODO : VER TRAILER YOUTUBE
                String url = "https://www.youtube.com/watch?v=" + TRAILER;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                if (HomeFragment.selectMovie.isLoaded()) {
                    HomeFragment.selectMovie.show();
                }
                break;
            case R.id.lottie_report:
                //TODO : REPORTAR
                String facebookId = "123456789012345";
                String urlNew;
                // Picks the app URI scheme when the package check succeeds, otherwise the web URL,
                // each built from facebookId.
                if (isMessengerAppInstalled())
                {
                    Toast.makeText(getApplicationContext(), "messenger is installed , open app bubble", Toast.LENGTH_SHORT).show();
                    urlNew = "fb-messenger://user/"+ facebookId +"/";
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "messenger is not installed , open messenger in browser", Toast.LENGTH_SHORT).show();
                    urlNew = "https://www.messenger.com/t/"+facebookId+"/";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra(Intent.EXTRA_TEXT,"YOUR TEXT HERE.");
                intent.setType("text/plain");
                // setData clears the type set just before, so the intent is resolved by the URI
                // alone, with the EXTRA_TEXT extra carried along.
                intent.setData(Uri.parse(urlNew));
                startActivity(intent);

                if (HomeFragment.selectMovie.isLoaded()) {
                    HomeFragment.selectMovie.show();
                }
                break;
            case R.id.lottie_favorite:
                // Only shows a toast; nothing is stored.
                Toast.makeText(this, "Añadir a favoritos", Toast.LENGTH_LONG).show();
                if (HomeFragment.selectMovie.isLoaded()) {
                    HomeFragment.selectMovie.show();
                }
                break;
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which maps to
     * false; flag 0 asks for no extra metadata.
     */
    public boolean isMessengerAppInstalled()
    {
        boolean installed;
        try
        {
            getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.orca", 0);
            installed=true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed=false;
        }
        return installed;
    }

    /**
     * The stream URL travels under the key LiveVideo, alongside the identifier and display name.
     */
    private void openPlayer() {
        Intent intent = new Intent(this, Web_PlayerActivity.class);
        intent.putExtra("Identificador", IDENTIFICADOR);
        intent.putExtra("Nombre", NOMBRE);
        intent.putExtra("LiveVideo", URL_MOVIE);
        startActivity(intent);

    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick yes or no; yes
     * checks the permission and then downloads, no shows a toast and cancels.
     */
    public void confirm(){
        AlertDialog.Builder dialogo= new AlertDialog.Builder(this);
        dialogo.setTitle(NOMBRE);
        dialogo.setIcon(R.drawable.ic_download);
        dialogo.setMessage("Por favor confirmé su descarga...").setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When permission is missing, isStoragePermissionGranted has already sent
                        // the request, and this branch only shows a toast; the user must confirm
                        // again after granting.
                        if (isStoragePermissionGranted()) {
                            downloading();
                            Toast.makeText(getApplicationContext(), "Descargando...", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Download manager is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), "Descarga cancelada", Toast.LENGTH_SHORT).show();
                dialogInterface.cancel();
            }
        });
        dialogo.create().show();
    }
    private boolean isStoragePermissionGranted() {
        // From API 23 the permission is checked at runtime and requested with request code 1 if
        // absent, returning false until it is granted; older versions grant it at install, so true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }
    private void downloading() {
        // Rechecks the permission, so a direct call still never enqueues without it.
        if (isStoragePermissionGranted()) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(URL_MOVIE);  //Location of the file to download
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows Wi-Fi or mobile data but not roaming; the file is saved in the public
            // Downloads directory under NAME, with NOMBRE as the notification title.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager
                    .Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(NOMBRE)
                    .setDescription("downloading...")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, NAME);
            downloadManager.enqueue(request);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when myRunnable is set, every pending post on mHandler is dropped, so nothing
        // queued there runs while paused.
        if (myRunnable != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Two banners load with separate AdRequests; their listeners only call the default
     * implementations, so ad events change nothing on this screen.
     */
    private void Ads(){
        //TODO : ADMOB
        banner_detailsMovie_1 = findViewById(R.id.banner_details_movie_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner_detailsMovie_1.loadAd(adRequest);
        banner_detailsMovie_1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        banner_detailsMovie_2 = findViewById(R.id.banner_details_movie_2);
        AdRequest adBannerMovie2 = new AdRequest.Builder().build();
        banner_detailsMovie_2.loadAd(adBannerMovie2);
        banner_detailsMovie_2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }
}
