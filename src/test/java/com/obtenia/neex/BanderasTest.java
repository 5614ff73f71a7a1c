/*
 * Robolectric tests of the flags screen, reached through MainActivity's bottom navigation and
 * served by the inherited content server. Each test starts a fresh MainActivity and opens the
 * television tab with openFlags. Some first point the app elsewhere with useServer so the request
 * fails. Together they check the grid's shape and first page, the error view, retry, the tap into
 * PaisFragment_Television and back, and the adapter's cap.
 */
package com.obtenia.neex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtenia.neex.model.Bandera;
import com.obtenia.neex.ui.television.banderas.BanderasFragment_Television;
import com.obtenia.neex.ui.television.banderas.PaisFragment_Television;
import com.obtenia.neex.ui.television.banderas.adapter.BanderaAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

public class BanderasTest extends WithContentServer {

    private MainActivity activity;

    @Before
    public void start() {
        activity = startMain();
    }

    @Test
    public void flagsFillATwoColumnGrid() throws Exception {
        // Fetching row 0 before counting means the first page has arrived when the count is read:
        // 7 flags, the first one Perú.
        RecyclerView flags = openFlags();
        RecyclerView.ViewHolder first = row(flags, 0);
        assertEquals(7, flags.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) flags.getLayoutManager()).getSpanCount());
        assertEquals("Perú", ((TextView) first.itemView.findViewById(R.id.name_bandera)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());

        ((BanderaAdapter) flags.getAdapter()).addLoadingFooter();
        row(flags, 7);
    }

    @Test
    public void errorStatusShowsTheError() throws Exception {
        // The /missing/ prefix gives the flags request an error status instead of a page.
        useServer("http://localhost:" + server.getPort() + "/missing/");
        openFlags();
        View error = activity.findViewById(R.id.error_layout);
        until("the error view", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void failedRequestShowsTheErrorAndRetryAsksAgain() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and the try block closes it again, leaving a port
        // nothing listens on, so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useServer("http://localhost:" + closedPort + "/");
        RecyclerView flags = openFlags();
        View error = activity.findViewById(R.id.error_layout);
        until("the error view", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());

        // The app is pointed back at the working server before the retry click, so the repeated
        // request succeeds.
        useServer("http://localhost:" + server.getPort() + "/");
        activity.findViewById(R.id.error_btn_retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        row(flags, 0);
        assertEquals(7, flags.getAdapter().getItemCount());
    }

    @Test
    public void flagTapOpensTheCountryAndBackReturns() throws Exception {
        RecyclerView flags = openFlags();
        row(flags, 0).itemView.performClick();
        idle();
        // Both toasts must show on a tap: the ad was not ready yet, and the Próximamente notice
        // follows.
        assertTrue(ShadowToast.showedToast("The interstitial wasn't loaded yet."));
        assertTrue(ShadowToast.showedToast("Próximamente"));
        assertTrue(shown() instanceof PaisFragment_Television);
        // The country screen is added under its own tag, and back must return to the flags, so it
        // has to be on the back stack.
        assertEquals(PaisFragment_Television.TAG_PaisTelevision_Fragment, shown().getTag());

        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof BanderasFragment_Television);
    }

    @Test
    public void flagWithoutImageDoesNothing() throws Exception {
        RecyclerView flags = openFlags();
        // Row 6 is the flag without an image; tapping it must show no toast and stay on the flags.
        row(flags, 6).itemView.performClick();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(shown() instanceof BanderasFragment_Television);
    }

    @Test
    public void gridShowsAtMostTwenty() {
        BanderaAdapter adapter = new BanderaAdapter(RuntimeEnvironment.getApplication());
        // 25 flags go in and 20 are kept.
        adapter.addAll(new ArrayList<>(Collections.nCopies(25, new Bandera())));
        assertEquals(20, adapter.getItemCount());
    }

    private RecyclerView openFlags() {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_television);
        idle();
        return activity.findViewById(R.id.main_recycler_bandera);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
