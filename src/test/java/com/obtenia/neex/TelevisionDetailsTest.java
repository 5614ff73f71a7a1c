/*
 * Opens the details screen of the second home channel and checks that Play launches
 * Web_PlayerActivity with that channel's id, name and stream. It also checks that the player shows
 * the name and loads the stream. Robolectric only records the activities started, so each step
 * takes the recorded intent and builds the next activity from it by hand.
 */
package com.obtenia.neex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenia.neex.player.Web_PlayerActivity;
import com.obtenia.neex.ui.television.DetailsTelevision_Activity;

import org.junit.Before;
import org.junit.Test;

public class TelevisionDetailsTest extends WithContentServer {

    private DetailsTelevision_Activity details;

    @Before
    public void openSecondHomeChannel() throws Exception {
        RecyclerView channels = startMain().findViewById(R.id.recycler_television_home);
        // Position 1 is the second channel; the expected values below are those of the t2 entry in
        // stubs/data.
        row(channels, 1).itemView.performClick();
        details = open(DetailsTelevision_Activity.class, nextStarted());
    }

    @Test
    public void playOpensThePlayerOnTheChannel() {
        assertEquals("Noticias 24", ((TextView) details.findViewById(R.id.name_television)).getText().toString());

        details.findViewById(R.id.start_play).performClick();
        Intent intent = nextStarted();
        assertEquals(Web_PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t2", intent.getStringExtra("Identificador"));
        assertEquals("Noticias 24", intent.getStringExtra("Nombre"));
        assertEquals("https://live.example.com/t2.m3u8", intent.getStringExtra("LiveVideo"));
    }

    @Test
    public void playerLoadsTheVideoUnderItsName() {
        details.findViewById(R.id.start_play).performClick();
        Web_PlayerActivity player = open(Web_PlayerActivity.class, nextStarted());
        assertEquals("Noticias 24", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
        // The shadow WebView records the URL passed to it instead of fetching anything.
        assertEquals("https://live.example.com/t2.m3u8", shadowOf((WebView) player.findViewById(R.id.web_player)).getLastLoadedUrl());
    }
}
