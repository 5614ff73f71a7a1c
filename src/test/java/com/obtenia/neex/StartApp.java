/*
 * Launches the real MainActivity against a ContentServer bound to the fixed port 8080 and polls
 * until both home rows show entries whose posters have finished loading. It then prints the
 * visible titles and renders the window to a PNG. Unlike WithContentServer, it writes no base
 * address into the preferences, and it shares only the until helper with that class.
 */
package com.obtenia.neex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenia.neex.ui.home.adapter.TelevisionHomeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import contentserver.ContentServer;

/**
 * The start: runs the content server of stubs/ on its default port, launches MainActivity as the
 * launcher would, prints what the home screen shows and saves it as target/home.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The neex.data system property can point at another data folder; binding fails if port
        // 8080 is already taken.
        ContentServer server = new ContentServer(Paths.get(System.getProperty("neex.data", "stubs/data")), 8080);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView movies = activity.findViewById(R.id.recycler_movies_home);
            RecyclerView channels = activity.findViewById(R.id.recycler_television_home);
            WithContentServer.until("the home screen and its posters", () -> loaded(movies) && loaded(channels));

            System.out.println("Home screen (" + MainActivity.CURRENT_TAG + ")\nMovies:");
            // Only rows currently laid out as children are printed, not the adapter's full list.
            for (int i = 0; i < movies.getChildCount(); i++) {
                System.out.println("  " + ((TextView) movies.getChildAt(i).findViewById(R.id.name_movie_item)).getText());
            }
            System.out.println("Television:");
            TelevisionHomeAdapter adapter = (TelevisionHomeAdapter) channels.getAdapter();
            for (int i = 0; i < channels.getChildCount(); i++) {
                // Channel names come from the adapter item at the child's adapter position, not
                // from the child's views.
                System.out.println("  " + adapter.getItem(channels.getChildAdapterPosition(channels.getChildAt(i))).getName());
            }

            View root = activity.getWindow().getDecorView();
            // Relies on setup() having laid out the decor view; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png");
        } finally {
            // Stopping in finally frees port 8080 even when the wait times out or the drawing
            // fails.
            server.stop();
        }
    }

    /** A row is loaded once it shows entries and none of them waits for its poster. */
    private static boolean loaded(RecyclerView row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            // INVISIBLE counts as still waiting, just like VISIBLE; only GONE means the poster is
            // done.
            if (row.getChildAt(i).findViewById(R.id.progressbar).getVisibility() != View.GONE) {
                return false;
            }
        }
        // An empty row does not count as loaded, so the wait goes on until the first entries
        // arrive.
        return row.getChildCount() > 0;
    }
}
