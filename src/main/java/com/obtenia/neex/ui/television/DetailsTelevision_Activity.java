/*
 * Reads the channel's values from the starting intent once, in onCreate, and shows its name and a
 * centre-cropped image. On a play tap it sends the identifier, the name as the player's title, and
 * the stream address to Web_PlayerActivity.
 */
package com.obtenia.neex.ui.television;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obtenia.neex.R;
import com.obtenia.neex.player.Web_PlayerActivity;

/**
 * Channel details: its name and image, and a play control that opens the channel in the player.
 */
public class DetailsTelevision_Activity extends AppCompatActivity {

    /**
     * Kept as fields so the click listener, which runs after onCreate returns, can read them.
     */
    String IDENTIFICADOR, NAME, IMAGE, URL_TELEVISION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_television_activity);

        Bundle extras = getIntent().getExtras();
        IDENTIFICADOR = extras.getString("Identificador");
        NAME = extras.getString("Name");
        IMAGE = extras.getString("Imagen");
        // The stream address arrives under Video, as HomeFragmentTest expects from the home
        // channel row, and leaves under LiveVideo, the key the player reads.
        URL_TELEVISION = extras.getString("Video");

        TextView name = findViewById(R.id.name_television);
        ImageView image = findViewById(R.id.poster_television_detail);
        name.setText(NAME);
        Glide.with(this).load(IMAGE).centerCrop().into(image);

        findViewById(R.id.start_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailsTelevision_Activity.this, Web_PlayerActivity.class);
                intent.putExtra("Identificador", IDENTIFICADOR);
                intent.putExtra("Nombre", NAME);
                intent.putExtra("LiveVideo", URL_TELEVISION);
                startActivity(intent);
            }
        });
    }
}
