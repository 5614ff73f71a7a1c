/*
 * Base for the app tests. Before each test it starts a ContentServer over stubs/data and stores
 * its address as BASE_URL; after each test it stops the server. Subclasses start activities
 * through Robolectric, take the intents those activities record, and poll the main looper until
 * network results have been delivered.
 */
package com.obtenia.neex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Runs the app against the content server of stubs/, on a free port that the "Plex" preferences
 * point the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithContentServer {

    protected ContentServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so these tests never clash with StartApp's
        // 8080.
        server = new ContentServer(Paths.get("stubs/data"), 0);
        useServer("http://localhost:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void useServer(String baseUrl) {
        // commit() writes synchronously, so the address is stored before any activity of the test
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Plex", Context.MODE_PRIVATE)
                .edit().putString("BASE_URL", baseUrl).commit();
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static Intent nextStarted() {
        // Takes the next recorded started-activity intent off Robolectric's list, or null when
        // there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall-clock time and is checked only after a failed try, so
        // a condition that already holds never waits.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The pause gives the server and background threads time to post their answers to the
            // looper before the next idle.
            Thread.sleep(20);
        }
    }

    /** Waits until the row at that position of the list is laid out, and returns it. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        until("row " + position, () -> list.getAdapter().getItemCount() > position);
        // A holder exists only for rows that are laid out, so the list is scrolled there and
        // polled until layout has created one.
        list.scrollToPosition(position);
        until("row " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }
}
