/*
 * Robolectric tests of the home screen's two rows against the content server. A movie tap must
 * carry all nine fields to DetailsMovie_Activity. A channel tap must carry its four values to
 * DetailsTelevision_Activity, except that a channel without an image starts nothing. The channel
 * adapter must also cap its length and accept a loading footer.
 */
package com.obtenia.neex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenia.neex.model.Television;
import com.obtenia.neex.ui.home.adapter.TelevisionHomeAdapter;
import com.obtenia.neex.ui.movie.DetailsMovie_Activity;
import com.obtenia.neex.ui.television.DetailsTelevision_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

public class HomeFragmentTest extends WithContentServer {

    @Test
    public void movieTapOpensItsDetailsWithTheNineExtras() throws Exception {
        MainActivity activity = startMain();
        RecyclerView movies = activity.findViewById(R.id.recycler_movies_home);
        // Row 1 is the second movie, m2; it is read before asserting, so the page has loaded.
        RecyclerView.ViewHolder second = row(movies, 1);
        assertEquals("La Casa del Lago", ((TextView) second.itemView.findViewById(R.id.name_movie_item)).getText().toString());

        second.itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(DetailsMovie_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m2", intent.getStringExtra("Identificador"));
        assertEquals("La Casa del Lago (2006)", intent.getStringExtra("Nombre"));
        assertEquals("La Casa del Lago", intent.getStringExtra("Name"));
        assertEquals("2006", intent.getStringExtra("Año"));
        assertEquals("Drama", intent.getStringExtra("Genero"));
        assertEquals("Una doctora y un arquitecto se escriben cartas a través del tiempo.", intent.getStringExtra("Descripcion"));
        // Image addresses point at the test server, so the expected value is built from its port.
        assertEquals("http://localhost:" + server.getPort() + "/images/movie-m2.png", intent.getStringExtra("Imagen"));
        // Trailer is passed on exactly as the server sent it.
        assertEquals("aBcD1234xyz", intent.getStringExtra("Trailer"));
        assertEquals("https://videos.example.com/m2.mp4", intent.getStringExtra("Video"));
    }

    @Test
    public void channelWithAnImageOpensItsDetailsAndOneWithoutDoesNothing() throws Exception {
        MainActivity activity = startMain();
        RecyclerView channels = activity.findViewById(R.id.recycler_television_home);
        // The first channel has an image, so its tap starts the details screen with the stream
        // under Video.
        row(channels, 0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(DetailsTelevision_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t1", intent.getStringExtra("Identificador"));
        assertEquals("Canal Uno", intent.getStringExtra("Name"));
        assertEquals("http://localhost:" + server.getPort() + "/images/channel-t1.png", intent.getStringExtra("Imagen"));
        assertEquals("https://live.example.com/t1.m3u8", intent.getStringExtra("Video"));

        // Row 4 is a channel without an image; tapping it starts nothing, so nextStarted returns
        // null.
        row(channels, 4).itemView.performClick();
        assertNull(nextStarted());

        ((TelevisionHomeAdapter) channels.getAdapter()).addLoadingFooter();
        row(channels, 5);
    }

    @Test
    public void televisionRowShowsAtMostTen() {
        TelevisionHomeAdapter adapter = new TelevisionHomeAdapter(RuntimeEnvironment.getApplication());
        // All 4 channels are kept; 8 more would make 12, which is cut to 10.
        adapter.addAll(new ArrayList<>(Collections.nCopies(4, new Television())));
        assertEquals(4, adapter.getItemCount());
        adapter.addAll(new ArrayList<>(Collections.nCopies(8, new Television())));
        assertEquals(10, adapter.getItemCount());
    }
}
