/*
 * Takes its title and address from the starting intent's extras, installs the toolbar as the
 * action bar, and points a WebView with JavaScript enabled at the address.
 */
package com.obtenia.neex.player;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obtenia.neex.R;

/**
 * Plays a movie or channel: loads LiveVideo in a WebView, titled with Nombre.
 */
public class Web_PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_player_activity);

        // DetailsTelevision_Activity also sends Identificador, but only the title and the address
        // are read here.
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(extras.getString("Nombre"));
        setSupportActionBar(toolbar);

        WebView webView = findViewById(R.id.web_player);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(extras.getString("LiveVideo"));
    }
}
