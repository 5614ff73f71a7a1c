/*
 * Robolectric tests of DetailsMovie_Activity. Each test opens it with the exact intent that a tap
 * on the first home movie produced, so the extras come from the content server rather than being
 * built by hand. They cover the shown fields and back, the similar-movies grid, an error status,
 * play, trailer, report, favourite, a confirmed and a refused download, and both banners.
 */
package com.obtenia.neex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obtenia.neex.player.Web_PlayerActivity;
import com.obtenia.neex.ui.movie.DetailsMovie_Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailsMovieTest extends WithContentServer {

    /**
     * The intent the home adapter's click sent, taken once per test in setup.
     */
    private Intent fromHome;

    @Before
    public void tapFirstHomeMovie() throws Exception {
        RecyclerView movies = startMain().findViewById(R.id.recycler_movies_home);
        row(movies, 0).itemView.performClick();
        // nextStarted returns the intent the click asked to start; it is kept so each test can
        // open the details screen from it.
        fromHome = nextStarted();
    }

    private DetailsMovie_Activity details() {
        // Opens the activity with fromHome, so every test shows El Viaje, id m1.
        return open(DetailsMovie_Activity.class, fromHome);
    }

    @Test
    public void showsTheMovieAndBackFinishes() {
        DetailsMovie_Activity activity = details();
        // The collapsing title uses Nombre with the year, El Viaje (2019), while name_movie shows
        // Name, El Viaje.
        assertEquals("El Viaje (2019)", ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout)).getTitle());
        assertEquals("El Viaje", text(activity.findViewById(R.id.name_movie)));
        assertEquals("2019", text(activity.findViewById(R.id.año_peli)));
        assertEquals("Aventura", text(activity.findViewById(R.id.genero_peli)));
        assertEquals("Dos hermanos cruzan los Andes en busca de su padre.", text(activity.findViewById(R.id.descripcion_peli)));

        activity.findViewById(R.id.back_fragment).performClick();
        // The back control finishes the activity rather than swapping fragments.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void similarMoviesFillTheGridAndOpenTheirDetails() throws Exception {
        DetailsMovie_Activity activity = details();
        RecyclerView similar = activity.findViewById(R.id.recycler_movies_similares);
        // Reading row 0 first means the similar list has loaded before it is counted: 4 movies in
        // 3 columns.
        View first = row(similar, 0).itemView;
        assertEquals(4, similar.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) similar.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linerLayout_movieSimilar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());

        first.performClick();
        // A tap in the grid starts an intent whose Name extra matches the tapped row's text.
        assertEquals(text(first.findViewById(R.id.name_movie_item)), nextStarted().getStringExtra("Name"));
    }

    @Test
    public void aResponseWithoutBodyLeavesTheListHidden() throws Exception {
        // Under /missing/ the similar request gets an error status; the progress bar must still go
        // and the section stay hidden.
        useServer("http://localhost:" + server.getPort() + "/missing/");
        DetailsMovie_Activity activity = details();
        // The request is asynchronous, so the test waits for the progress bar before checking the
        // section.
        until("the progress bar to go", () -> activity.findViewById(R.id.main_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.linerLayout_movieSimilar).getVisibility());
    }

    @Test
    public void playOpensThePlayerWithTheMovieVideo() {
        details().findViewById(R.id.start_play).performClick();
        Intent intent = nextStarted();
        assertEquals(Web_PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1", intent.getStringExtra("Identificador"));
        assertEquals("El Viaje (2019)", intent.getStringExtra("Nombre"));
        // The player gets the movie's Video as LiveVideo and Nombre as its title, and
        // Identificador passes through unchanged.
        assertEquals("https://videos.example.com/m1.mp4", intent.getStringExtra("LiveVideo"));
    }

    @Test
    public void trailerOpensYouTube() {
        details().findViewById(R.id.lottie_trailer_movie).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The trailer opens as an ACTION_VIEW intent for a watch page built from the movie's
        // Trailer value.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=dQw4w9WgXcQ"), intent.getData());
    }

    @Test
    public void reportOpensMessengerOnTheWebOrInItsApp() {
        View report = details().findViewById(R.id.lottie_report);
        report.performClick();
        // With the messaging app absent, report opens the web address and shows a toast saying so.
        assertEquals(Uri.parse("https://www.messenger.com/t/123456789012345/"), nextStarted().getData());
        assertEquals("messenger is not installed , open messenger in browser", ShadowToast.getTextOfLatestToast());

        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        // Installing a package under that name in the shadow package manager makes the next tap
        // use the app's own scheme instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        report.performClick();
        assertEquals(Uri.parse("fb-messenger://user/123456789012345/"), nextStarted().getData());
    }

    @Test
    public void favoriteShowsItsToast() {
        details().findViewById(R.id.lottie_favorite).performClick();
        assertEquals("Añadir a favoritos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedDownloadIsEnqueuedUnderTheMovieName() {
        // The storage permission is granted first, so the positive button goes straight to the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details().confirm();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("El Viaje (2019)", shadowOf(dialog).getTitle());
        assertEquals(R.drawable.ic_download, shadowOf(dialog).getIconId());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(Uri.parse("https://videos.example.com/m1.mp4"), request.getUri());
        // The request fetches the Video address and saves it in the public Downloads folder under
        // Name, with no year or extension.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "El Viaje").getPath(),
                request.getDestination().getPath());
    }

    @Test
    public void downloadWithoutPermissionAsksForItAndNoCancels() {
        DetailsMovie_Activity activity = details();
        activity.confirm();
        // Without the permission, confirming requests it and enqueues nothing, and the toast on
        // this path says the download manager is unavailable.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("Download manager is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        activity.confirm();
        // A second confirm is needed because the first dialog is already used; its negative button
        // only shows the cancelled toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Descarga cancelada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothBannersAreSetUp() {
        DetailsMovie_Activity activity = details();
        // A listener on each AdView shows that setup ran for both banners.
        assertNotNull(((AdView) activity.findViewById(R.id.banner_details_movie_1)).getAdListener());
        assertNotNull(((AdView) activity.findViewById(R.id.banner_details_movie_2)).getAdListener());
    }

    /**
     * The shadow of the app's DownloadManager, where enqueued requests are recorded rather than
     * run.
     */
    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
